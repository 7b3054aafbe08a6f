/*
 * Each show builds the sheet anew from the current items: a vertical LinearLayout of TextView rows
 * inside a focusable PopupWindow placed at the bottom of the anchor's window. The listener is read
 * only when a row is tapped, so it can be set after show; popup holds the latest popup, which
 * every row click dismisses.
 */
package com.prilaren.ug.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Menu that rises from the bottom of the screen: one row per item and a cancel row. Tapping an
 * item closes the sheet and passes the item's index to the listener.
 */
public class ActionSheet {

	public interface ActionSheetListener {
		void onMenuAction(int index);
	}

	private final Context context;
	/**
	 * Empty by default, so show without items gives only the cancel row.
	 */
	private String[] items = new String[0];
	private ActionSheetListener listener;
	private PopupWindow popup;

	public ActionSheet(Context context) {
		this.context = context;
	}

	public void setItems(String[] items) {
		this.items = items;
	}

	public void setListener(ActionSheetListener listener) {
		this.listener = listener;
	}

	public void show(View anchor) {
		LinearLayout sheet = new LinearLayout(context);
		sheet.setOrientation(LinearLayout.VERTICAL);
		sheet.setBackgroundColor(0xFFF2F2F2);
		for (int i = 0; i < items.length; i++) {
			sheet.addView(row(items[i], i));
		}
		sheet.addView(row("取消", -1));
		popup = new PopupWindow(sheet, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A transparent background drawable is set because PopupWindow uses it for outside touches
		// to dismiss the popup.
		popup.setBackgroundDrawable(new ColorDrawable(0));
		popup.setOutsideTouchable(true);
		popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	/** A row for the item at index; -1 is the cancel row, which only closes the sheet. */
	private TextView row(String text, final int index) {
		TextView row = new TextView(context);
		// 14dp in pixels, for example 42 at density 3.
		int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The 1px top margin lets the grey sheet background show through as a divider; the cancel
		// row gets a gap of half the padding.
		params.topMargin = index == -1 ? padding / 2 : 1;
		row.setLayoutParams(params);
		row.setText(text);
		row.setTextSize(16);
		row.setTextColor(0xFF333333);
		row.setGravity(Gravity.CENTER);
		row.setPadding(padding, padding, padding, padding);
		row.setBackgroundColor(0xFFFFFFFF);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
				if (index >= 0 && listener != null) {
					listener.onMenuAction(index);
				}
			}
		});
		return row;
	}
}
