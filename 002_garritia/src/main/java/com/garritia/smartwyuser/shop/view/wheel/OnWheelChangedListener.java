/*
 * Listener contract receiving a WheelView with its previous and new item index.
 */
package com.garritia.smartwyuser.shop.view.wheel;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
