/*
 * Click callback receiving the clicked View and an int index i.
 */
package com.garritia.smartwyuser.shop.utils;

import android.view.View;

/**
 * item 事件
 * 
 *
 */
public interface MyItemclick {
	public void onItemClick(View v,int i);
}
