/*
 * Listener contract with one hook for when a WheelView starts scrolling and one for when it
 * finishes.
 */
package com.garritia.smartwyuser.shop.view.wheel;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);
    
    void onScrollingFinished(WheelView wheel);
}
