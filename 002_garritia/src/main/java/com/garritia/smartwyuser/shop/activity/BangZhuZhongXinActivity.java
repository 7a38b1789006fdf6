/*
 * Shows a screen with no behaviour of its own: onCreate only inflates activity_bang_zhu_zhong_xin
 * after the KLBaseActivity setup.
 */
package com.garritia.smartwyuser.shop.activity;

import android.os.Bundle;

import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.baseactivitys.KLBaseActivity;

public class BangZhuZhongXinActivity extends KLBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bang_zhu_zhong_xin);
	}
	
}
