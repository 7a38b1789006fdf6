package com.garritia.appkits.update;

import android.view.View;

/**
 * Click on CustomDialog's positive button.
 */
public interface IPositiveListener {
	void onPositiveClick(View v);
}
