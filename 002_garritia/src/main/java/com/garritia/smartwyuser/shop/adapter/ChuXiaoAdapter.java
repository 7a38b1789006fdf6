/*
 * Shows promotional goods as list rows, each with an image, name, description, promotion price,
 * specifications and a cart button. Tapping the button sends an add-to-cart request through
 * HttpHelper.AddCart when MyApplication.uidflag is true; otherwise it calls
 * AppContext.toLoginActivity. The reply arrives at a Handler created inside the click. On success
 * that Handler calls the RefreshCarListener supplied by the constructor or the setter; on failure
 * it shows a toast.
 */
package com.garritia.smartwyuser.shop.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseAdapterNew;
import com.garritia.smartwyuser.MyApplication;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.bean.ChuxiaoShangPingInfo;
import com.garritia.smartwyuser.shop.utils.AppContext;
import com.garritia.smartwyuser.shop.utils.HttpHelper;
import com.garritia.smartwyuser.shop.utils.HttpURL;

import java.text.DecimalFormat;
import java.util.List;

/******************************************************************************
 * 促销商品列表适配器
 ******************************************************************************/
public class ChuXiaoAdapter extends BaseAdapterNew {
    Context context;
    List<ChuxiaoShangPingInfo> list;
    LayoutInflater inflater;
    /**
     * May stay null; the success path checks it before calling, so a null listener only skips the
     * refresh.
     */
    private RefreshCarListener refreshCarListener = null;

    public ChuXiaoAdapter(Context context, List<ChuxiaoShangPingInfo> list, int screenWidth, int screenHight, RefreshCarListener reCarListener) {
        this.dw = screenWidth;
        this.dh = screenHight;
        this.list = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.refreshCarListener = reCarListener;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Assumes list is non-null and position is in range.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so each row's click
        // listener captures only its own final info.
        View view = inflater.inflate(R.layout.item_chaoshi_tuijian_new, null);
        final ChuxiaoShangPingInfo info = list.get(position);

        RelativeLayout rl_item_main = (RelativeLayout) view.findViewById(R.id.rl_item_main);
        setViewParams(rl_item_main, null, null, null, 287);

        ImageView img = (ImageView) view.findViewById(R.id.img);
        setViewParams(img, 30, null, 200, 200);

        RelativeLayout rl_info_content = (RelativeLayout) view.findViewById(R.id.rl_info_content);
        setViewParams(rl_info_content, 30, null, null, 230);


        TextView name = (TextView) view.findViewById(R.id.name);
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(32, designWidth, dw));
        setViewParams(name, null, 20, 440, null);

        TextView content = (TextView) view.findViewById(R.id.content);
        content.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
        setViewParams(content, null, 10, 440, null);

        RelativeLayout rl_price = (RelativeLayout) view.findViewById(R.id.rl_price);
        setViewParams(rl_price, null, null, null, 60);


        TextView zhehoujia = (TextView) view.findViewById(R.id.zhehoujia);
        zhehoujia.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(40, designWidth, dw));


        TextView gouwuche = (TextView) view.findViewById(R.id.gouwuche);
        gouwuche.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(26, designWidth, dw));
        setViewParams(gouwuche, 600, 190, null, null);


        TextView yuan = (TextView) view.findViewById(R.id.yuan);
        yuan.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(23, designWidth, dw));
        setViewParams(yuan, null, 17, null, null);


        TextView yuanjia = (TextView) view.findViewById(R.id.yuanjia);
        yuanjia.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(23, designWidth, dw));
        setViewParams(yuanjia, null, 17, null, null);


        TextView tv_line = (TextView) view.findViewById(R.id.tv_line);
        setViewParams(tv_line, null, null, 670, null);

        imageLoad(img, HttpURL.PictureURL + info.getLOGOIMG());
        name.setText(info.getGOODSNAME());
        content.setText(info.getDESCRIPTION());
        // Formats the promotion price with exactly two decimals: "12.5" becomes "12.50" and "3"
        // becomes "3.00". A null or non-numeric PROMOTIONPRICE throws from Double.parseDouble.
        DecimalFormat df = new DecimalFormat("0.00");
        zhehoujia.setText(df.format(Double.parseDouble(info.getPROMOTIONPRICE())));

        String specifications = info.getSPECIFICATIONS();
        // Non-blank specifications are shown after two leading spaces; otherwise the field is set
        // to empty text.
        if (!StringUtils.isBlank(specifications)) {
            yuanjia.setText("  " + specifications);
        } else {
            yuanjia.setText("");
        }
        // The field named yuanjia holds the specifications here, not a price, and always gets the
        // shouye_hong colour.
        yuanjia.setTextColor(context.getResources().getColor(R.color.shouye_hong));

        gouwuche.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When MyApplication.uidflag is false, no request is sent and
                // AppContext.toLoginActivity is called instead.
                if (MyApplication.uidflag) {
                    // The Handler is built without a Looper argument, so it binds to the thread
                    // running onClick, the UI thread, and the toasts and listener call run there.
                    // GOODSTYPE is turned into a string by appending an empty string.
                    HttpHelper.AddCart(new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // Only what == 1 is parsed: the text of msg.obj is read as JSON with a
                            // boolean SUCCESS and a string MSG. Any other what shows the fixed
                            // failure toast.
                            if (msg.what == 1) {
                                String reslut = msg.obj.toString();
                                JSONObject object = JSON.parseObject(reslut);
                                boolean isture = object.getBoolean("SUCCESS");
                                String string = object.getString("MSG");
                                if (isture) {
                                    // The refresh happens only when SUCCESS is true, arg1 is 0 and
                                    // a listener is set; a successful reply with another arg1
                                    // shows nothing.
                                    if (msg.arg1 == 0 && refreshCarListener != null) {
                                        refreshCarListener.onRefreshCar();
                                    }
                                } else {
                                    // When SUCCESS is false, the MSG text from the reply is shown
                                    // unchanged.
                                    Toast.makeText(context, string,
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(context, "请求失败",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, context, info.getGOODS_ID(), info.getSTORE_ID(), info.getGOODSTYPE() + "", 0);
                } else {
                    AppContext.toLoginActivity(context);
                }
            }
        });
        return view;
    }

    public RefreshCarListener getRefreshCarListener() {
        return refreshCarListener;
    }

    /**
     * Replacing the listener also affects requests still in flight, because the handler reads the
     * field when the reply arrives, not when the click happens.
     */
    public void setRefreshCarListener(RefreshCarListener refreshCarListener) {
        this.refreshCarListener = refreshCarListener;
    }

    /********************************************************************
     * 加入购物车成功后刷新购物车的回调接口
     ******************************************************************************/
    public interface RefreshCarListener {
        /**
         * Called on the UI thread after a reply with SUCCESS true and arg1 0.
         */
        public void onRefreshCar();
    }

}
