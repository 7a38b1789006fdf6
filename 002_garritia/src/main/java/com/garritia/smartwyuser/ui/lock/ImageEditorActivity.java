/*
 * Lets the user rotate a picture and hand the result back to the caller. onCreate decodes the file
 * named by the EDIT_IMAGE_PATH extra and, if that fails, ends with RESULT_CANCELED. Otherwise
 * roundClick shows the picture, each press of the round button rotates the current bitmap and
 * replaces it, and save writes the bitmap through PhotoBitmapUtils and returns its path as the
 * NewImagePath extra. The bitmap field is the state that both buttons share.
 */
package com.garritia.smartwyuser.ui.lock;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garritia.appkits.system.StringUtils;
import com.garritia.smartwylib.base.BaseActivity;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.util.PhotoBitmapUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * IMAGE编辑界面
 *
 */
public class ImageEditorActivity extends BaseActivity {
	private static Logger logger = LoggerFactory.getLogger(ImageEditorActivity.class);
	public static final String EDIT_IMAGE_PATH = "ImagePath";
	private String imagePath = null;
	private String newImagePath = null;
	private ImageView iv_image = null;
	private Bitmap bitmap;
	private int width;
	private int height;
	/**
	 * Never assigned in this class, so it stays 0 and getRoll(rotation) always yields 90; each
	 * press therefore turns the already rotated bitmap by a further 90 degrees.
	 */
	private int rotation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.image_editor_layout);

		initStutasBar();

		iv_image = (ImageView) findViewById(R.id.iv_image);
		setViewParams(iv_image, null, null, null, 500);

		RelativeLayout rl_button = (RelativeLayout) findViewById(R.id.rl_button);
		setViewParams(rl_button, null, 1170, null, 70);

		Button round = (Button) findViewById(R.id.round);
		setViewParams(round, null, null, 64, 64);

		round.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				roundClick(true);
			}
		});

		Button save = (Button) findViewById(R.id.save);
		setViewParams(save, 30, null, 50, 50);

		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				newImagePath = PhotoBitmapUtils.savePhotoToSD(bitmap, ImageEditorActivity.this);
				Intent data = new Intent(ImageEditorActivity.this, AddVisitorAuthAcitvity.class);
				// A blank path from savePhotoToSD only omits the extra; the result is still
				// RESULT_OK, so the caller has to check whether NewImagePath is present.
				if (!StringUtils.isBlank(newImagePath)) {
					data.putExtra("NewImagePath", newImagePath);
				}
				setResult(RESULT_OK, data);
				finish();
			}
		});

		imagePath = getIntent().getStringExtra(EDIT_IMAGE_PATH);
		// 获取位图
		bitmap = imagePath == null ? null : BitmapFactory.decodeFile(imagePath);
		logger.debug("onCreate() - imagePath:{}", imagePath);
		// The early return keeps roundClick from running on a null bitmap.
		if (bitmap == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		// 显示图片
		roundClick(false);
	}

	/**
	 * 图片旋转
	 */
	private void roundClick(boolean isRotate) {
		logger.debug("roundClick() - ");
		Matrix matrix = new Matrix();
		if (isRotate) {
			matrix.setRotate(getRoll(rotation));
		} else {
			matrix.setRotate((float) 0);
		}

		// 获取图片宽度和高度
		width = bitmap.getWidth();
		height = bitmap.getHeight();

		// createBitmap with filtering on draws the rotated copy; assigning it back to bitmap makes
		// the next rotation and the save start from this copy.
		Bitmap dst = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		// 加载旋转后的图片
		BitmapDrawable dstbmpDraw = new BitmapDrawable(dst);
		iv_image.setImageDrawable(dstbmpDraw);
		bitmap = dst;
	}

	public int getRoll(int i) {
		int curRotate;
		// Maps i % 4 to an angle: 0 gives 90, 1 gives 180, 2 gives 270, 3 gives 0; for example
		// getRoll(5) gives 180. A negative i leaves a negative remainder such as -1 and falls to
		// the default of 360.
		switch (i % 4) {
			case 0:
				curRotate = 90;
				break;
			case 1:
				curRotate = 180;
				break;
			case 2:
				curRotate = 270;
				break;
			case 3:
				curRotate = 0;
				break;
			default:
				curRotate = 360;
				break;
		}
		return curRotate;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 设置stutas_bar的高度
	 */
	private void initStutasBar() {
		try {
			if (Contants.IS_SHOW_TRANSLUCENT_BARS) {
				RelativeLayout rl_stutas_bar = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
				rl_stutas_bar.setVisibility(View.VISIBLE);
				rl_stutas_bar.getLayoutParams().height = UiUtil.getStatusBarHeight(getApplicationContext());
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

}
