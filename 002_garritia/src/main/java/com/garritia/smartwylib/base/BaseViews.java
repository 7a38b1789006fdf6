package com.garritia.smartwylib.base;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The view helpers the base classes share: setViewParams (as in BaseExpandableListAdapterNew),
 * the press effect, image loading and finishAll.
 */
final class BaseViews {
	private static Logger logger = LoggerFactory.getLogger(BaseViews.class);

	private BaseViews() {
	}

	/**
	 * A null argument leaves that property unchanged. Left and top become margins. Failures are
	 * logged and the view is left as it was.
	 */
	static void setViewParams(View view, Integer left, Integer top, Integer width, Integer height,
			int dw, int dh, int designWidth, int designHeight) {
		if (view == null) {
			logger.error("setViewParams() - view is null.");
			return;
		}
		try {
			// The view must have RelativeLayout params. Any other type throws ClassCastException,
			// which the catch below logs.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
			if (lp == null) {
				lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			}
			if (left != null) {
				lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);
			}
			if (top != null) {
				lp.topMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);
			}
			if (width != null && height != null) {
				// keep the aspect ratio by using the smaller of the two scale factors
				float scaleW = (float) AdaptiveUtil.getScaleW(width, 1.0F, dw, designWidth) / width;
				float scaleH = (float) AdaptiveUtil.getScaleH(height, 1.0F, dh, designHeight) / height;
				float scale = scaleW < scaleH ? scaleW : scaleH;
				lp.width = (int) (width * scale);
				lp.height = (int) (height * scale);
			} else {
				if (width != null) {
					lp.width = AdaptiveUtil.getScaleW(width, 1.0F, dw, designWidth);
				}
				if (height != null) {
					lp.height = AdaptiveUtil.getScaleH(height, 1.0F, dh, designHeight);
				}
			}
			view.setLayoutParams(lp);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * 设置点击效果: while view is pressed, effect shows at pressedAlpha. Clicks still reach the
	 * view's OnClickListener.
	 */
	static void setOnClickStyle(View view, final View effect, final float pressedAlpha) {
		if (view == null || effect == null) {
			return;
		}
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					effect.setAlpha(pressedAlpha);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					effect.setAlpha(1.0f);
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Shows the image at url through Universal Image Loader, which MyApplication initialises.
	 */
	static void imageLoad(ImageView imageView, String url) {
		if (imageView == null || StringUtils.isBlank(url)) {
			return;
		}
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			logger.warn("imageLoad() - ImageLoader is not initialised, url:{}", url);
			return;
		}
		loader.displayImage(url, imageView);
	}

	/** Finishes every activity in the list of open ones, and empties it. */
	static void finishAll(List<? extends Activity> activities) {
		List<Activity> open;
		synchronized (activities) {
			open = new ArrayList<Activity>(activities);
			activities.clear();
		}
		for (Activity activity : open) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
