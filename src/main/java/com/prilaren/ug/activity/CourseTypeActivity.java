/*
 * Shows a two-option sign-up type chooser and returns the choice to the caller. Tapping the yes
 * row or the no row only updates courseType and restyles both rows. The ensure button returns
 * courseType under "flag" with RESULT_OK and closes; cancel returns flag 0 the same way.
 * CourseWebView starts it with request code 0 and treats flag 0 as no choice.
 */
package com.prilaren.ug.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilaren.ug.R;

/**
 * 报名youwu对话框
 *
 */
public class CourseTypeActivity extends BaseActivity implements OnClickListener {
	 /**
	  * Starts at 2, so confirming without tapping a row returns the no option; 1 means the yes
	  * row, and 0 is used only by cancel.
	  */
	 private int courseType = 2;
	 private  LinearLayout yesLayout;
     private  LinearLayout noLayout;
     private TextView cancelText,ensureText;
     private  TextView selectYesText,selectNoText;
     private ImageView noIcon,yesIcon;
	
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_type_dialog);
		// Views must be bound before initListeners runs, or the listener calls would hit null
		// fields.
		initData();
		onInitData();
		initListeners();
	}

	@Override
	public void initData() {
	     yesLayout = (LinearLayout)findViewById(R.id.ll_yes);
	     noLayout = (LinearLayout)findViewById(R.id.ll_no);
	     cancelText = (TextView)findViewById(R.id.tv_cancel);
	     ensureText = (TextView)findViewById(R.id.tv_ensure);
	     selectYesText = (TextView)findViewById(R.id.select_yes);
	     selectNoText = (TextView)findViewById(R.id.select_no);
	     yesIcon = (ImageView)findViewById(R.id.iv_yes);
	     noIcon = (ImageView)findViewById(R.id.iv_no);
	}

	@Override
	public void onInitData() {

	}

	@Override
	public void initListeners() {
		 yesLayout.setOnClickListener(this);
	     noLayout.setOnClickListener(this);
	     cancelText.setOnClickListener(this);
	     ensureText.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// The intent is only a carrier for the result extras; this activity never launches
		// CourseWebView with it.
		Intent intent = new Intent(this,CourseWebView.class);
		switch (v.getId()) {
		case R.id.ll_yes:
			// Selecting a row only changes state and colours; nothing is sent back until ensure is
			// tapped.
			courseType = 1;
			selectYesText.setTextColor(getResources().getColor(R.color.app_green));
			selectNoText.setTextColor(getResources().getColor(R.color.gray));
			yesIcon.setBackgroundResource(R.drawable.select_green);
			noIcon.setBackgroundResource(R.drawable.not_select);
			break;
		case R.id.ll_no:
			courseType = 2;
			selectYesText.setTextColor(getResources().getColor(R.color.gray));
			selectNoText.setTextColor(getResources().getColor(R.color.app_green));
			yesIcon.setBackgroundResource(R.drawable.not_select);
			noIcon.setBackgroundResource(R.drawable.select_green);
			break;
		case R.id.tv_cancel:
			// Cancel still reports RESULT_OK, so the caller tells it apart by flag 0 rather than
			// by the result code.
			intent.putExtra("flag", 0);
			setResult(RESULT_OK, intent);
			finish();
			break;
			
		case R.id.tv_ensure:
			 intent.putExtra("flag", courseType);
			 setResult(RESULT_OK, intent);
			 finish();
			 break;
		
		default:
			break;
		}
		
}
	
	  
}
