/*
 * Builds six single-digit numeric EditTexts in the constructor, each with a text watcher and a key
 * listener that capture its index. Typing into a box calls onDigit, which moves focus forward and
 * then rebuilds the code from all the boxes, reporting it only when none is empty. Delete on an
 * empty box clears the previous box and moves focus to it.
 */
package com.garritia.smartwyuser.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A row of one-digit boxes for an SMS code. Typing a digit moves on to the next box, delete on an
 * empty box goes back one; when every box holds a digit the listener gets the whole code.
 */
public class VerificationCodeInput extends LinearLayout {

	private static final int BOX_COUNT = 6;

	private final EditText[] boxes = new EditText[BOX_COUNT];
	private Listener listener;

	public interface Listener {
		void onComplete(String content);
	}

	public VerificationCodeInput(Context context) {
		this(context, null);
	}

	public VerificationCodeInput(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		// This one 4 dp value serves as each box's side margin and, halved, as its border stroke
		// width.
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		for (int i = 0; i < BOX_COUNT; i++) {
			// The final copy gives each anonymous listener its own box index rather than the loop
			// variable.
			final int index = i;
			EditText box = new EditText(context);
			box.setGravity(Gravity.CENTER);
			box.setInputType(InputType.TYPE_CLASS_NUMBER);
			// The one-character filter means length() > 0 in a box always means exactly one digit.
			box.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1) });
			box.setTextColor(Color.BLACK);
			GradientDrawable bg = new GradientDrawable();
			bg.setColor(Color.WHITE);
			bg.setStroke(margin / 2, 0xFFCCCCCC);
			box.setBackground(bg);
			box.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Clearing a box also fires this watcher, with empty text; the check keeps
					// that from moving focus forward.
					if (s.length() > 0) {
						onDigit(index);
					}
				}
			});
			box.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// The listener acts only on ACTION_DOWN, so one press steps back once, and the
					// first box (index 0) has no box before it to go back to.
					if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
							&& boxes[index].length() == 0 && index > 0) {
						// This setText("") fires the previous box's watcher with empty text, which
						// the length check above ignores.
						boxes[index - 1].setText("");
						boxes[index - 1].requestFocus();
						return true;
					}
					return false;
				}
			});
			// Width 0 with weight 1 gives the six boxes equal shares of the row.
			LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
			params.setMargins(margin, 0, margin, 0);
			addView(box, params);
			boxes[i] = box;
		}
	}

	public void setOnCompleteListener(Listener listener) {
		this.listener = listener;
	}

	private void onDigit(int index) {
		// The last box keeps focus, since there is no next box.
		if (index < BOX_COUNT - 1) {
			boxes[index + 1].requestFocus();
		}
		StringBuilder code = new StringBuilder();
		for (EditText box : boxes) {
			// The method returns at the first empty box, so a partial code is never reported; once
			// all six are full, retyping any box reports the code again.
			if (box.length() == 0) {
				return;
			}
			code.append(box.getText());
		}
		if (listener != null) {
			listener.onComplete(code.toString());
		}
	}
}
