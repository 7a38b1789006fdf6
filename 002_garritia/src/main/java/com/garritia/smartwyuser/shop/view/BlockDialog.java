/*
 * A fixed-size, centred modal dialog built from a layout resource, with an optional hint text and
 * a helper that can show it from any thread. The convenience constructors chain to the main one,
 * which sets the content view and sizes the window in density-independent units. They then set the
 * hint and whether outside touches dismiss it. showBlockDialog posts show() onto the context's
 * main looper, so callers off the UI thread can use it.
 */
package com.garritia.smartwyuser.shop.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garritia.smartwyuser.R;

public class BlockDialog extends Dialog{
	/**
	 * Sizes are in dp and are scaled by the display density in the main constructor, e.g. 160 x
	 * 120 at density 2.0 gives a 320 x 240 pixel window.
	 */
	private static int default_width = 160;
	private static int default_height = 120;
	Context context;
	String hintString = "";
	View view;
	TextView message;
	
	public BlockDialog(Context context, int width, int height, int layout, int style) {
		super(context, style);
		// The content view is set before the window attributes, so the dialog's layout is in place
		// when the size is applied.
		setContentView(layout);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		float density = getDensity(context);
		// The cast truncates rather than rounds, e.g. width 150 at density 1.33 gives 199.5 and
		// becomes 199.
		params.width = (int) (width*density);
		params.height = (int) (height*density);
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		this.context = context;
	}
	
	public BlockDialog(Context context){
		this(context, default_width, default_height, R.layout.layout_block_dialog, R.style.Theme_dialog);
		this.context = context;
		// Only touches outside the window are ignored; cancelable is left at its default, so the
		// back key can still close the dialog.
		setCanceledOnTouchOutside(false);
	}
	
	public BlockDialog(Context context, String hintString) {
		this(context, default_width, default_height, R.layout.layout_block_dialog, R.style.Theme_dialog);
		view = LayoutInflater.from(context).inflate(R.layout.layout_block_dialog, null, false);
		// the hint goes into the dialog's own content view, which is the one shown
		message = (TextView) findViewById(R.id.message);
		this.hintString = hintString;
		message.setText(hintString);
		this.context = context;
		setCanceledOnTouchOutside(false);
	}

	public BlockDialog(Context context, boolean outCancle) {
		this(context, default_width, default_height, R.layout.layout_block_dialog, R.style.Theme_dialog);
		this.context = context;
		setCanceledOnTouchOutside(outCancle);
	}

	private float getDensity(Context context) {
		Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		return dm.density;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public static void showBlockDialog(final Context mContext, final BlockDialog mDialog) {
		new Handler(mContext.getMainLooper()).post(
				new Runnable() {
					@Override
					public void run() {
						try{
							mDialog.show();
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}
		);
	}
}
