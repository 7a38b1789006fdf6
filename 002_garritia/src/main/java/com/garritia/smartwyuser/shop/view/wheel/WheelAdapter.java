/*
 * Text-based wheel data contract: the string at an index, the item count and a maximum length.
 */
package com.garritia.smartwyuser.shop.view.wheel;

public interface WheelAdapter {
    
    String getItem(int index);
    
    int getItemsCount();
    
    int getMaximumLength();
}
