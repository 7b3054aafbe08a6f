/*
 * Shows short toasts: an icon toast inflated from a layout, made fresh each call, and a plain text
 * toast kept in one shared static instance and reused across calls.
 */
package com.prilaren.ug.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prilaren.ug.R;

/**
 * Toast弹出层工具
 * 
 */
public class ToastUtil {

	protected static Toast toast = null;
	private static String lastMessage;
	/** 被创建的时间 */
	private static long lastShowTime = 0;
	/** 本次显示的时间 */
	private static long currentTime = 0;

	public static void showIconToast(Context context, String msg,
			boolean english, int state) {
		View v = View.inflate(context, R.layout.toast_main, null);
		TextView textView = (TextView) v.findViewById(R.id.u5_toasr_textview);
		ImageView imageView = (ImageView) v.findViewById(R.id.u5_toasr_img);
		// State 1 picks the warning icon; any other value picks the ok icon. The toast is centred
		// and moved 80px down.
		switch (state) {
		case 1:
			imageView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.toastwarn));
			break;
		default:
			imageView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.toastok));
			break;
		}

		textView.setText(msg);
		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(v);
		toast.setGravity(Gravity.CENTER, 0, 80);
		toast.show();
	}

	public static void showToast(Context context, String msg, boolean english,
			int index) {
		// The first call creates the shared toast from this context and shows it; every later call
		// reuses that instance.
		if (toast == null) {
			toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
			toast.show();
			lastShowTime = System.currentTimeMillis();
		} else {
			currentTime = System.currentTimeMillis();
			// A repeated message is shown again only if the clock moved past the last recorded
			// time; a new message replaces the text and is kept for the next comparison.
			if (msg.equals(lastMessage)) {
				if (currentTime - lastShowTime > 0) {
					toast.show();
					toast.setGravity(Gravity.CENTER | Gravity.CENTER, 0, 80);
				}
			} else {
				lastMessage = msg;
				toast.setText(msg);
				toast.show();
				toast.setGravity(Gravity.CENTER | Gravity.CENTER, 0, 80);
			}
		}
		// 记录最后一次Toast显示的时间
		lastShowTime = currentTime;
	}

}
