/*
 * Callback contract taking the MyScrollview that scrolled plus its new and old x and y offsets.
 */
package com.garritia.smartwyuser.shop.view;

public interface OnScrollListener {
	void onScrollChanged(MyScrollview source, int x, int y, int oldx, int oldy);
}
