/*
 * Builds a confirmation dialog with a title, a date line, an address line, an image and a hint.
 * Every size is given in pixels of a 750x1334 design and scaled to the real screen through
 * setViewParams and AdaptiveUtil. imageType picks the image source: a local file, a network URL
 * handed to PhotoUtils, or a QR code drawn by createQRImage. dw and dh are filled at the start of
 * onCreate, and all later scaling reads them. Each button closes the dialog and then calls the
 * optional listener, and confirm also hands over a bitmap snapshot of the content panel.
 */
package com.garritia.smartwyuser.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.util.PhotoUtils;
import com.garritia.smartwyuser.R;

import java.util.Hashtable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomAffirmAlertDialog extends Dialog {
	private static Logger logger = LoggerFactory.getLogger(CustomAffirmAlertDialog.class);

	/**
	 * Reference design size: every margin, size and font figure passed in onCreate is in these
	 * units and is scaled against dw and dh.
	 */
	public int designWidth = 750;
	public int designHeight = 1334;
	/**
	 * Screen width and height in pixels. They stay zero until onCreate reads the display metrics,
	 * so any scaling done earlier would work from zero.
	 */
	public int dw = 0;
	public int dh = 0;
	
	/**
	 * Optional. When it is null, every button only closes the dialog and no snapshot is taken.
	 */
	private CustomAffirmAlertDialogListener affirmAlertDialogListener = null;

	private String contentDate = "";
	private String contentAddress = "";
	private String title = "";
	private String info = "";
	private String imageStr = null;
	private int imageType = 0;  //2：本地文件，3：网络路径，其他：二维码
	private int buttonType = 0; //0:默认，1：第一步情况
	
	/**
	 * Only stores the arguments; views are looked up and sized later in onCreate, once the layout
	 * is set.
	 */
	public CustomAffirmAlertDialog(Context context, String title, String contentdate, String contentaddress, String infoStr, String imageStr, int imageType, int buttonType) {
		super(context, R.style.alert_dialog);
		
		this.title = title;
		this.contentDate = contentdate;
		this.contentAddress = contentaddress;
		this.info = infoStr;
		this.imageStr = imageStr;
		this.imageType = imageType;
		this.buttonType = buttonType;
		
		// The back key may close the dialog, but touches outside it do not.
		setCancelable(true);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.affirm_alert_dialog);

        //获取屏幕密度
 		DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();

 		//获取屏幕分辨率
 		dw = displayMetrics.widthPixels; // 屏幕宽（像素，如：480px）
 		dh = displayMetrics.heightPixels; // 屏幕高（像素，如：800px）
		
 		/// 对控件布局进行适配||每个控件都要进行适配
 		
 		/// 主容器
 		RelativeLayout rl_pop_main = (RelativeLayout) this.findViewById(R.id.rl_pop_main);
 		// Width and height are both given, so setViewParams keeps the 655:890 shape by using the
 		// smaller of the two scale factors.
 		setViewParams(rl_pop_main, null, null, 655, 890);
 		
 		RelativeLayout rl_pop_content = (RelativeLayout) this.findViewById(R.id.rl_pop_content);
 		setViewParams(rl_pop_content, null, null, 600, 700);
 		
 		/// 标题名称
 		TextView tv_title_text = (TextView) findViewById(R.id.tv_title_text);
 		tv_title_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(33, designWidth, dw));
 		// Only top margin and width are set; with height null, the width is scaled on its own axis
 		// and the layout's height stays.
 		setViewParams(tv_title_text, null, 60, 600, null);
 		if (!StringUtils.isBlank(title)) {
 			tv_title_text.setText(title);
		}
 		
 		/// 显示日期
 		TextView tv_content_text_date = (TextView) findViewById(R.id.tv_content_text_date);
 		tv_content_text_date.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
 		setViewParams(tv_content_text_date, null, null, 600, null);
 		
 		if (!StringUtils.isBlank(contentDate)) {
 			tv_content_text_date.setText(contentDate);
		}
 		
 		TextView tv_content_text_address = (TextView) findViewById(R.id.tv_content_text_address);
 		tv_content_text_address.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
 		setViewParams(tv_content_text_address, null, null, 600, null);
 		
 		if (!StringUtils.isBlank(contentAddress)) {
 			tv_content_text_address.setText(contentAddress);
		}
 		
 		/// 自适应二维码宽高
 		int wid = AdaptiveUtil.getScaleW(300, 1f, dw, designWidth);
		// wid and hei are scaled per axis separately for the QR bitmap, while iv_image below gets
		// both sides and so the smaller common factor; the two sizes match only on a screen with
		// the design's aspect ratio.
		int hei = AdaptiveUtil.getScaleH(300, 1f, dh, designHeight);
		
		ImageView iv_image = (ImageView)findViewById(R.id.iv_image);
 		setViewParams(iv_image, null, 50, 300, 300);
 		
 		// A blank imageStr skips every image branch and shows a placeholder drawable; further
 		// down, the same case also hides the button row.
 		if (!StringUtils.isBlank(imageStr)) {
 			if (imageType == 2) {//本地文件
 				if (!StringUtils.isBlank(imageStr)) {
 					Bitmap bitmap = BitmapFactory.decodeFile(imageStr);
 					iv_image.setVisibility(View.VISIBLE);
 					iv_image.setImageBitmap(bitmap);
				}else {
					iv_image.setVisibility(View.GONE);
				}
			}else if (imageType == 3) {//网络路径
				if (!StringUtils.isBlank(imageStr)) {
					// The network case passes the view on to imageLoad, which uses the same fixed
					// file path on every call.
					imageLoad(iv_image, imageStr);
				}else {
					iv_image.setVisibility(View.GONE);
				}
			}else {//二维码
				if (!StringUtils.isBlank(imageStr)) {
					iv_image.setVisibility(View.VISIBLE);
					// createQRImage returns null when the text is empty or encoding throws, and
					// that null is then handed to the view.
					Bitmap bitmap = createQRImage(imageStr, wid, hei);
					iv_image.setImageBitmap(bitmap);
				}else {
					iv_image.setVisibility(View.GONE);
				}
			}
		}else {
			iv_image.setImageResource(R.drawable.img_not_photo_img);
		}
 		
 		RelativeLayout rl_info_str = (RelativeLayout) this.findViewById(R.id.rl_info_str);
 		setViewParams(rl_info_str, null, 50, 530, 73);
 		
 		TextView tv_info_text = (TextView) findViewById(R.id.tv_info_text);
 		tv_info_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(23, designWidth, dw));
 		setViewParams(tv_info_text, null, null, null, null);
 		
 		logger.debug("onCreate() - info:{}", info);
 		if (!StringUtils.isBlank(info)) {
 			tv_info_text.setText(info);
		}
 		
 		RelativeLayout rl_button = (RelativeLayout) this.findViewById(R.id.rl_button);
 		// Only top and height are passed, so the row keeps its layout width and gets 110 design
 		// pixels of height, scaled vertically.
 		setViewParams(rl_button, null, 60, null, 110);
		
 	 	Button cancel_button = (Button)findViewById(R.id.cancel_button);
 	 	setViewParams(cancel_button, null, null, 256, 80);
 	 	cancel_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
 	 	cancel_button.setOnClickListener(new View.OnClickListener() {

             @Override
             public void onClick(View view) {
                 // The dialog is closed before the listener is told, even when no listener is set.
                 dismiss();
                 cancel();
                 if(affirmAlertDialogListener!=null){
                	 affirmAlertDialogListener.onCancelClick();
                 }
             }
         });
 	 	
 	 	// buttonType 1 gives the cancel button one fixed label; any other value, including the
 	 	// default 0, gives the other.
 	 	if (buttonType == 1) {
 	 		cancel_button.setText("关闭");
		}else {
			cancel_button.setText("上一步");
		}
 	 	
 	 	Button confirm_button = (Button)findViewById(R.id.confirm_button);
 	 	setViewParams(confirm_button, 30, null, 256, 80);
 	 	confirm_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
 	 	confirm_button.setOnClickListener(new View.OnClickListener() {

             @Override
             public void onClick(View view) {
                 dismiss();
                 cancel();
                 if(affirmAlertDialogListener!=null){
                	 // The snapshot of the content panel is taken only when a listener exists to
                	 // receive it. The dialog is already dismissed here, and convertViewToBitmap
                	 // measures and lays the panel out again itself.
                	 Bitmap bitmapNew = convertViewToBitmap(rl_pop_content);
                	 affirmAlertDialogListener.onConfirmClick(bitmapNew);
                 }
             }
         });
 	 	
 	 	// This runs after the info text was set above, so a blank imageStr replaces whatever info
 	 	// held with the fixed warning. With the button row gone, only btn_close or the back key
 	 	// can end the dialog.
 	 	if (StringUtils.isBlank(imageStr)) {
 	 		rl_button.setVisibility(View.GONE);
 	 		
 	 		tv_info_text.setText("温馨提示：信息有误，无法进行操作");
		}else {
			rl_button.setVisibility(View.VISIBLE);
		}
 	 	
 	 	Button btn_close = (Button)findViewById(R.id.btn_close);
 	 	setViewParams(btn_close, 530, 30, 48, 48);
 	 	btn_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Reports onCloseClick rather than onCancelClick, so a listener can tell the
                // corner button from the cancel button.
                dismiss();
                cancel();
                if(affirmAlertDialogListener!=null){
               	 	affirmAlertDialogListener.onCloseClick();
                }
            }
        });
	}
	
    // 将View 转化为Bitmap
    public  Bitmap convertViewToBitmap(View view){
        
        // UNSPECIFIED specs let the view measure to its own wanted size, ignoring the dialog's
        // bounds. layout then places it at the origin with that size before the drawing cache is
        // built.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        //必须调用measure和layout方法才能成功保存可视组件的截图
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        
        //获取可视组件的截图
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();

        return bitmap;
    }
	
   // 返回二维码Bitmap
   public static Bitmap createQRImage(String url, final int width, final int height)
   {
       // A null or empty text returns null before anything is encoded, and any exception from
       // encoding or bitmap creation is caught below and also yields null.
       try {
           // 判断URL合法性
           if (url == null || "".equals(url) || url.length() < 1) {
               return null;
           }
           Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
           // Error correction level H keeps the code readable with the most damage, and UTF-8 lets
           // non-ASCII text be encoded.
           hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
           hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
           // 图像数据转换，使用了矩阵转换
           BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hints);
           // One int per pixel in row-major order: with width 300, the module at x=5, y=2 lands at
           // index 2*300+5 = 605.
           int[] pixels = new int[width * height];
           // 下面这里按照二维码的算法，逐个生成二维码的图片，
           // 两个for循环是图片横列扫描的结果 
           Log.i("tag","---1-----2-------->");
           for (int y = 0; y < height; y++) {
               for (int x = 0; x < width; x++) {
                   if (bitMatrix.get(x, y)) {
                       // Set modules become opaque black and the rest opaque white, both with full
                       // alpha, so the ARGB_8888 bitmap has no transparent pixels.
                       pixels[y * width + x] = 0xff000000;
                   } else {
                       pixels[y * width + x] = 0xffffffff;
                   }
               }
           }

           // 生成二维码图片的格式，使用ARGB_8888
           Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
           Log.i("tag", "---1---------3---->");
           bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
           Log.i("tag", "---1---------3---->" + (bitmap == null));
           return bitmap;
       } catch (Exception e) {
           e.printStackTrace();
           return null;
       }
   }
   
   /**
    * Each callback runs after the dialog is dismissed; onConfirmClick receives the snapshot of the
    * content panel.
    */
   public interface CustomAffirmAlertDialogListener {
	   public abstract void onConfirmClick(Bitmap bitmap);
       public abstract void onCancelClick();
       public abstract void onCloseClick();
   }

   public CustomAffirmAlertDialogListener getAlertDialogListener() {
       return affirmAlertDialogListener;
   }

   public void setAlertDialogListener(CustomAffirmAlertDialogListener alertDialogListener) {
       this.affirmAlertDialogListener = alertDialogListener;
   }
   
 /**
  * Hands the view, a fixed path under Contants.SDUrl and the URL to PhotoUtils; every call passes
  * the same path.
  */
 public void imageLoad(ImageView imageView, String fileUrl)
 {   		
 	String saveDir = Contants.SDUrl + "/img.jpg";
 	PhotoUtils.displayImageCacheElseNetworkl(imageView, saveDir, fileUrl, null);
 }
	
	/**
	 * Applies design-pixel margins and sizes to a view inside a RelativeLayout; each null argument
	 * leaves that setting as the layout file had it. Example: if getScaleW turns width 600 into
	 * 480 (factor 0.8) and getScaleH turns height 700 into 630 (factor 0.9), the smaller factor
	 * 0.8 wins and the view becomes 480 by 560.
	 */
	public void setViewParams(View view, Integer left, Integer top, Integer width, Integer height)
    {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		if(null == lp){
			lp =  (android.widget.RelativeLayout.LayoutParams) new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		
		if(null != left){
			// Each margin is scaled on its own axis: left against screen width, top against screen
			// height.
			lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);
		}
		if(null != top){
			lp.topMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);
		}
		
		if(null != width && null != height){
			int wid = AdaptiveUtil.getScaleW(width, 1f, dw, designWidth);
			float ratio = (float)wid/width;
			int hei = AdaptiveUtil.getScaleH(height, 1f, dh, designHeight);
			float ratioH = (float)hei/height;
			
			// Taking the smaller factor keeps the design's aspect and makes sure neither side
			// outgrows its own scaled bound.
			ratio = ratio < ratioH ? ratio : ratioH;
			
			lp.width = (int)(width*ratio);
			lp.height = (int)(height*ratio);
		}else{
			if(null != width){
				// With only one side given, that side is scaled on its own axis and no aspect is
				// kept.
				int wid = AdaptiveUtil.getScaleW(width, 1f, dw, designWidth);
				lp.width = wid;
			}
			
			if(null != height){
				int hei = AdaptiveUtil.getScaleH(height, 1f, dh, designHeight);
				lp.height = hei;
			}
		}
		
		view.setLayoutParams(lp);
    }
}
