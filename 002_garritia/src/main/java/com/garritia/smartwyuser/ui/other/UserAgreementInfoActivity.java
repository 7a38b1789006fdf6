package com.garritia.smartwyuser.ui.other;

import android.os.Bundle;

import com.garritia.smartwylib.base.BaseActivity;
import com.garritia.smartwyuser.R;

/**
 * 用户服务协议 (opened from the register screen): shows a fixed layout only.
 */
public class UserAgreementInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_agreement_info_layout);
	}
}
