/*
 * Shows a confirm dialog offering to switch the stored location to values held in AppState.
 * Choosing 切换 writes them to LocationStore2, shows a toast and sets RESULT_OK; either button
 * dismisses the dialog, and the dismiss listener finishes the activity, so the caller gets
 * RESULT_OK only after a switch.
 */
package com.prilaren.ug.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.prilaren.ug.config.AppState;
import com.prilaren.ug.utils.LocationStore2;
import com.prilaren.ug.views.ConfirmDialog;

public class CityDialogActivity extends BaseActivity {

	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ConfirmDialog.DialogBuilder confirmDialog = new ConfirmDialog.DialogBuilder(this);
		confirmDialog.setTitle("提示").setMessage("您当前的位置为'" + AppState.lastSchoolId
				+ AppState.lastQuery + "',是否切换？").setPositiveButton("切换", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// lastQuery is stored as the area and lastSchoolId as the city, in the same order
				// they appear in the message.
				LocationStore2.setArea(AppState.lastQuery);
				LocationStore2.setCity(AppState.lastSchoolId);
				LocationStore2.setGeocode(AppState.lastGradeId);
				Toast.makeText(CityDialogActivity.this,
						"切换为" + AppState.lastSchoolId + AppState.lastQuery,
						Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
				dialog.dismiss();
			}
		});
		confirmDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		ConfirmDialog confirm = confirmDialog.create();
		confirm.show();
		confirm.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
	}
}
