package com.garritia.smartwyuser.shop.utils;

import android.graphics.Bitmap;

import com.garritia.smartwyuser.view.CustomAffirmAlertDialog;

/**
 * QR images for the shop screens; the app's one QR encoder is CustomAffirmAlertDialog.createQRImage.
 */
public class ZXingUtils {

    public static Bitmap createQRImage(String content, int width, int height) {
        return CustomAffirmAlertDialog.createQRImage(content, width, height);
    }
}
