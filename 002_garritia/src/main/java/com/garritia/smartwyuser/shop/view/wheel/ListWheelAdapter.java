/*
 * Backs a wheel with a list of strings. The AbstractWheelTextAdapter base asks getItemsCount for
 * the size and getItemText for each label, and both read the list reference passed to the
 * constructor.
 */
package com.garritia.smartwyuser.shop.view.wheel;

import android.content.Context;

import com.garritia.smartwylib.view.wheel.adapter.AbstractWheelTextAdapter;

import java.util.List;

public class ListWheelAdapter extends AbstractWheelTextAdapter {
	
    private List<String> items;

    public ListWheelAdapter(Context context, List<String> items) {
        super(context);
        this.items = items;
    }
    
    @Override
    public CharSequence getItemText(int index) {
    	CharSequence text = null;
    	// An index outside 0..size−1 yields null instead of throwing.
    	if(index >=0 && index < items.size()){
    		text = items.get(index);
    		if (!(text instanceof CharSequence)) {
    			text = text.toString();
    		}
    	}
      return text;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }
}
