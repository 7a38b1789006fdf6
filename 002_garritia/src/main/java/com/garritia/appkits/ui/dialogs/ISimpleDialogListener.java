/*
 * Callbacks for the three buttons of a simple dialog, each keyed by the dialog code.
 */
package com.garritia.appkits.ui.dialogs;

public interface ISimpleDialogListener {

	void onNegativeButtonClicked(int dialogCode);

	void onPositiveButtonClicked(int dialogCode);

	void onNeutralButtonClicked(int dialogCode);

}
