/*
 * Listener contract receiving a WheelView and the index of the clicked item.
 */
package com.garritia.smartwyuser.shop.view.wheel;

public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
