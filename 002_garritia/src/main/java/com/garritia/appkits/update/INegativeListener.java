package com.garritia.appkits.update;

import android.view.View;

/**
 * Click on CustomDialog's negative button.
 */
public interface INegativeListener {
	void onNegativeClick(View v);
}
