/*
 * Callbacks for a date dialog's two buttons, each passing the dialog code and date.
 */
package com.garritia.appkits.ui.dialogs;

import java.util.Date;

public interface IDateDialogListener {

	void onPositiveButtonClicked(int dialogCode, Date date);

	void onNegativeButtonClicked(int dialogCode, Date date);

}
