package com.garritia.appkits.ui;

import android.content.Context;

/**
 * 屏幕适配: sizes are given on a design canvas (750x1334) and scaled to the screen, value * screen
 * / design, truncated to whole pixels.
 */
public class AdaptiveUtil {

	public static int getScreenWidthPixels(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeightPixels(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Font size in px for a design size in px. Note the order: design width before screen width.
	 */
	public static int getFontSize(int designPx, int designWidth, int screenWidth) {
		return scale(designPx, 1.0f, screenWidth, designWidth);
	}

	/** Width scaled by the screen width, times ratio. */
	public static int getScaleW(int value, float ratio, int screenW, int designW) {
		return scale(value, ratio, screenW, designW);
	}

	/** Height scaled by the screen height, times ratio. */
	public static int getScaleH(int value, float ratio, int screenH, int designH) {
		return scale(value, ratio, screenH, designH);
	}

	/** Horizontal offset scaled by the screen width. */
	public static int getTranslateX(int value, int screenW, int designW) {
		return scale(value, 1.0f, screenW, designW);
	}

	/** Vertical offset scaled by the screen height. */
	public static int getTranslateY(int value, int screenH, int designH) {
		return scale(value, 1.0f, screenH, designH);
	}

	private static int scale(int value, float ratio, int screen, int design) {
		return (int) (value * ratio * screen / design);
	}
}
