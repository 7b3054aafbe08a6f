/*
 * Shows a menu of order categories and sends each button tap to the matching order screen.
 * onCreate inflates the layout, then runs initData, onInitData and initListeners in that order,
 * because the later two use the views that initData looks up. The activity itself is the one click
 * listener for all five buttons and chooses the target screen by view id.
 */
package com.prilaren.ug.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prilaren.ug.R;

public class OrderTypeActivity extends BaseActivity implements View.OnClickListener{
	
	 Button jiayouButton;
	 Button myBookButton  ;
	 Button myShopButton;
	 Button myCourseButton;
	 Button titleLeftButton;
	 TextView titleText ;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {   
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.order_type);    
	    // Must follow setContentView, since findViewById searches the layout inflated just above.
	    initData();  
		onInitData();  
		initListeners();  
	}
	
	@Override
	public void initData() {
		jiayouButton = (Button)findViewById(R.id.jiayou);
		myBookButton = (Button)findViewById(R.id.mybook);
		myShopButton = (Button)findViewById(R.id.myshop);
		myCourseButton = (Button)findViewById(R.id.mycourse);
		titleLeftButton = (Button)findViewById(R.id.title_btn_left);
    	titleText = (TextView)findViewById(R.id.title_tv_text);
	}
	
	@Override
	public void onInitData() {
    	titleLeftButton.setVisibility(View.VISIBLE);
    	titleText.setVisibility(View.VISIBLE);
    	titleText.setText("订单详情");
	}
	
	@Override
	public void initListeners() {
		titleLeftButton.setOnClickListener(this);
		jiayouButton.setOnClickListener(this);
		myBookButton.setOnClickListener(this);
		myShopButton.setOnClickListener(this);
		myCourseButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_btn_left:
			// The title bar's back button closes this screen through the base class's animated
			// finish.
			finishWithAnim();
			break;
		case R.id.jiayou:
			startActivityWithSlide(OrderTypeActivity.this,OrderListActivity.class);
			break;
		case R.id.mybook:
			Intent intent = new Intent(OrderTypeActivity.this,MyBookOrderActivity.class);
			// Both the book and shop buttons open MyBookOrderActivity and differ only in the
			// "type" extra: 1 for the book button, 0 for the shop button.
			intent.putExtra("type", 1);
			OrderTypeActivity.this.startActivity(intent);
			break;
		case R.id.myshop:
			Intent stintent = new Intent(OrderTypeActivity.this,MyBookOrderActivity.class);
			stintent.putExtra("type", 0);
			OrderTypeActivity.this.startActivity(stintent);
			break;
		case R.id.mycourse: 
			startActivityWithSlide(OrderTypeActivity.this, CourseOrderListActivity.class);
		}
	}
	
}
