/*
 * View-based wheel data contract: it returns a View for each index and for empty slots, given a
 * convertView and parent, reports the item count, and registers or unregisters DataSetObservers.
 */
package com.garritia.smartwyuser.shop.view.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    void registerDataSetObserver(DataSetObserver observer);
    
    void unregisterDataSetObserver(DataSetObserver observer);
    
    View getItem(int index, View convertView, ViewGroup parent);
    
    int getItemsCount();
    
    View getEmptyItem(View convertView, ViewGroup parent);
}
