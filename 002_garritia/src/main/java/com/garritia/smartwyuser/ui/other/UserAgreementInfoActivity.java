package com.garritia.smartwyuser.ui.other;

import com.garritia.smartwyuser.R;

/**
 * 用户服务协议 (opened from the register screen): the help screen with the agreement's title and text.
 */
public class UserAgreementInfoActivity extends HelpInfoActivity {

	@Override
	protected int layout() {
		return R.layout.user_agreement_info_layout;
	}
}
