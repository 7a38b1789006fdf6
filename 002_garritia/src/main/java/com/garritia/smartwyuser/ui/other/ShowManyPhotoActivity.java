/*
 * Full-screen viewer for one image taken from the launching intent, given either as a local file
 * path or as a URL; tapping the root layout closes it. When both extras are given, the file is
 * decoded first and then the URL load runs on the same view. upImageSize is a static helper that
 * scales a bitmap to cover a given screen size.
 */
package com.garritia.smartwyuser.ui.other;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garritia.appkits.system.StringUtils;
import com.garritia.smartwylib.base.BaseActivity;
import com.garritia.smartwyuser.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * [Description]
 * 展示多张图片
 *
 */
public class ShowManyPhotoActivity extends BaseActivity implements View.OnClickListener {

    private static Logger logger = LoggerFactory.getLogger(ShowManyPhotoActivity.class);
    private ImageView iv_photo = null;

    /**
     * Intent extra keys: either or both may be set, and a blank value is skipped.
     */
    public static final String FILE_PATH = "filePath";
    public static final String FILE_URL = "fileUrl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_many_photo_layout);

        RelativeLayout rl_main = (RelativeLayout) findViewById(R.id.rl_main);
        rl_main.setOnClickListener(this);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);

        Intent intent = this.getIntent();
        String filePath = intent.getStringExtra(FILE_PATH);
        String fileUrl = intent.getStringExtra(FILE_URL);
        logger.debug("onCreate() - filePath:{}, fileUrl:{}", filePath, fileUrl);

        try {
            if(!StringUtils.isBlank(filePath)) {
                // decodeFile returns null when the file cannot be decoded, which leaves the view
                // empty.
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                iv_photo.setImageBitmap(bitmap);
            }
            if(!StringUtils.isBlank(fileUrl)) { this.imageLoad(iv_photo, fileUrl); }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Scales bmp to cover the whole screen while keeping its aspect ratio, by multiplying both
     * sides by the larger of the width and height ratios; the new sizes are truncated to int, and
     * null input returns null. For a 1080x1920 screen and a 540x480 image, imgX is 2 and imgY is
     * 4, so both sides are multiplied by 4, giving 2160x1920.
     */
    public static Bitmap upImageSize(Context context, Bitmap bmp, int screenWidth, int screenHigth) {
        if(bmp == null) { return null; }
        Bitmap imgBmp;
        float imgWidth = bmp.getWidth();
        float imgHeight = bmp.getHeight();
        // 缩放比例
        float imgX = (float) screenWidth / imgWidth;
        float imgY = (float) screenHigth / imgHeight;

        int newWidth = 0;
        int newHeight = 0;
        if(imgX > imgY) {// 取较大的缩放比例
            newWidth = (int) (imgWidth * imgX); // 取x轴方向的缩放比
            newHeight = (int) (imgHeight * imgX);
        } else if(imgX <= imgY)// 取y轴方向的缩放比
        {
            newWidth = (int) (imgWidth * imgY);
            newHeight = (int) (imgHeight * imgY);
        }

        imgBmp = Bitmap.createScaledBitmap(bmp, newWidth, newHeight, true);
        return imgBmp;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_main:
                finish();
                break;

            default:
                break;
        }
    }
}
