/*
 * A RelativeLayout that wraps an inflated GalleryView together with a row of dot ImageViews.
 * setAdapter rebuilds one dot per adapter.getTotalCount() and lights the first one. The selection
 * listener then lights the dot at the selected position modulo that count. The remaining public
 * methods forward the auto-scroll flag, the step period and the touch state to the GalleryView.
 */
package com.garritia.smartwyuser.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.adapter.GalleryAdapter;

public class MyGallery extends RelativeLayout {
	private GalleryView gallery;
	private LinearLayout dotLayout;
	private int mPosition = 0;
	private boolean mAutoScroll = true;
	private static final int SCROLL = 0x03e9;
	private int totalCount = 0;

	public MyGallery(Context context) {
		super(context);
		initViews(context);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public MyGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public void setcanScroll(boolean scroll) {
		gallery.setmAutoScroll(scroll);
	}

	public void sleeptime(int time) {
		gallery.setsleeptime(time);
	}

	public void settouch(Boolean touch) {
		gallery.setmOnTouch(touch);
	}

	public void setdotLayoutvisibility(Boolean visible) {
		if (visible) {
			dotLayout.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the row's space in the layout, so hiding the dots does not shift the
			// gallery.
			dotLayout.setVisibility(View.INVISIBLE);
		}
	}

	private void initViews(Context context) {
		View v = LayoutInflater.from(context).inflate(R.layout.gallery_layout,
				null);
		// The cast relies on gallery_layout declaring the gallery id as a GalleryView.
		gallery = (GalleryView) v.findViewById(R.id.gallery);
		dotLayout = (LinearLayout) v.findViewById(R.id.dot_layout);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		this.addView(v, params);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				for (int i = 0; i < dotLayout.getChildCount(); i++) {
					ImageView child = (ImageView) dotLayout.getChildAt(i);
					child.setPadding(5, 5, 5, 5);
					// Positions wrap onto the dots, e.g. totalCount 4 and position 9 light dot 1;
					// totalCount comes from the last setAdapter call.
					if (position % totalCount == i) {
						child.setImageResource(R.drawable.zl6);
					} else {
						child.setImageResource(R.drawable.zl7);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	public void setAdapter(GalleryAdapter adapter) {
		if (gallery != null) {
			// The first call here also starts the GalleryView's auto-scroll thread.
			gallery.setAdapter(adapter);
		}
		try {
			dotLayout.removeAllViews();
		} catch (Exception e) {
		}
		// Stored for the modulo in the selection listener, so the number of dots and the wrap
		// length stay equal.
		totalCount = adapter.getTotalCount();
		for (int i = 0; i < adapter.getTotalCount(); i++) {
			ImageView child = new ImageView(this.getContext());
			child.setPadding(5, 5, 5, 5);
			// The first dot is lit until the first selection event redraws the row.
			if (i == 0) {
				child.setImageResource(R.drawable.zl6);
			} else {
				child.setImageResource(R.drawable.zl7);
			}
			dotLayout.addView(child, i);
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		if (gallery != null) {
			gallery.setOnItemClickListener(onItemClickListener);
		}
	}

}
