/*
 * Callback run when the simple dialog with the given code is cancelled.
 */
package com.garritia.appkits.ui.dialogs;

public interface ISimpleDialogCancelListener {

	void onCancelled(int dialogCode);

}
