/*
 * Callback for a date dialog that was cancelled, passing its code and date.
 */
package com.garritia.appkits.ui.dialogs;

import java.util.Date;

public interface IDateDialogCancelListener {

	void onCancelled(int dialogCode, Date date);

}
