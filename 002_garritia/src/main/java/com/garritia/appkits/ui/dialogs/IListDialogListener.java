package com.garritia.appkits.ui.dialogs;

public interface IListDialogListener {
	/**
	 * 在列表中选择某项
	 * 
	 * @param item
	 *            显示内容
	 * @param idx
	 *            显示位置
	 */
	void onListItemSelected(String item, int idx);
}
