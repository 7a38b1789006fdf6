package com.garritia.smartwyuser.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;

import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwyuser.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Photo helpers: EXIF rotation, down-sampled decoding, saving under Contants.SDUrl, and the door
 * QR code with the app logo in its middle.
 */
public class PhotoBitmapUtils {

    private static Logger logger = LoggerFactory.getLogger(PhotoBitmapUtils.class);

    /** Longest side of a decoded photo. */
    private static final int MAX_SIDE = 1280;

    /**
     * The rotation (0, 90, 180 or 270) the photo's EXIF orientation asks for; 0 when unknown.
     */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            logger.warn("readPictureDegree() - {}", e.getMessage());
            return 0;
        }
    }

    /**
     * Saves an upright copy of a rotated photo and returns its path; "" when the photo needs no
     * turn (or cannot be read).
     */
    public static String amendRotatePhoto(String path, Context context) {
        if (readPictureDegree(path) == 0) {
            return "";
        }
        Bitmap bitmap = getCompressPhoto(path);
        if (bitmap == null) {
            return "";
        }
        return savePhotoToSD(bitmap, context);
    }

    /**
     * Decodes the photo down-sampled to at most MAX_SIDE and turned upright by its EXIF
     * orientation; null when it cannot be decoded.
     */
    public static Bitmap getCompressPhoto(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        int degree = readPictureDegree(path);
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * Writes the bitmap as a JPEG under Contants.SDUrl (the app's cache folder when that cannot
     * be created) and returns the file's path; "" when nothing was written.
     */
    public static String savePhotoToSD(Bitmap bitmap, Context context) {
        if (bitmap == null) {
            return "";
        }
        File dir = new File(Contants.SDUrl);
        if (!dir.exists() && !dir.mkdirs()) {
            dir = context.getCacheDir();
        }
        File file = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file.getPath();
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return "";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    logger.warn(e.getMessage());
                }
            }
        }
    }

    /**
     * A width x height QR code of content with the app logo (a fifth of the width) in its
     * middle; null for blank content or when encoding fails.
     */
    public static Bitmap createQRImageAddLogo(Context context, String content, int width, int height) {
        if (content == null || content.length() == 0 || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            // H tolerates the logo covering the centre
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_logo_icon);
            if (logo != null) {
                int side = Math.min(width, height) / 5;
                int left = (width - side) / 2;
                int top = (height - side) / 2;
                Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(logo, null, new Rect(left, top, left + side, top + side), null);
            }
            return bitmap;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return null;
        }
    }
}
