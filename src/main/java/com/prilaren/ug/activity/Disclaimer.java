/*
 * Shows the privacy statement screen. onInitData sets the title and builds the body text around a
 * DisclaimerSpan link. Back and disagree both close the screen with an animation, and agree opens
 * LoginRegister with a slide.
 */
package com.prilaren.ug.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.prilaren.ug.R;

/** 
 * 描述:声明页面
 *
 */
public class Disclaimer extends BaseActivity implements OnClickListener {
	Button backButton,disagreeButton,agreeButton;
	TextView titleText;
	TextView contentText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.disclaimer);
	    initData();
	    onInitData();
	    initListeners();
	}

	@Override
	public void initData() {
		titleText = (TextView)findViewById(R.id.title_tv_text);
		backButton = (Button)findViewById(R.id.title_btn_left);
		disagreeButton = (Button)findViewById(R.id.btn_no);
		agreeButton = (Button)findViewById(R.id.btn_yes);
		contentText = (TextView)findViewById(R.id.tv_bottom);
	}

	@Override
	public void onInitData() {
		titleText.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.VISIBLE);
		titleText.setText("乐知隐私政策");
        String str1="《乐知免责声明》"; 
        SpannableString span = new SpannableString(str1);   
        // The span covers the whole bracketed title, from 0 to its length, so the full text is the
        // link.
        span.setSpan(new DisclaimerSpan("《乐知免责声明》",this), 0, "《乐知免责声明》".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);  
        contentText.setText("          如您同意");
        contentText.append(span);
        contentText.append("请点击“同意”开始使用我们的产品和服务，我们尽全力保护您的个人信息安全。");
        // Without LinkMovementMethod, the TextView would not pass taps to the span and the link
        // would do nothing.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());   
	}

	@Override
	public void initListeners() {
		backButton.setOnClickListener(this);
		disagreeButton.setOnClickListener(this);
		agreeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left:
			finishWithAnim();
			break;
		case R.id.btn_no:
			// Disagreeing only closes this screen, the same as the back button.
			finishWithAnim();
			break;
		case R.id.btn_yes:
			//跳转到登录注册页面
			startActivityWithSlide(Disclaimer.this, LoginRegister.class);
			break;
		default:
			break;
		}
		
	}

}
