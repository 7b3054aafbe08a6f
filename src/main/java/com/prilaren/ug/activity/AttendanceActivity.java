/*
 * Shows an attendance notice that arrived as a notification. The "content" intent extra fills the
 * text view, the title is fixed, and the back button closes the screen with BaseActivity's
 * animation.
 */
package com.prilaren.ug.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prilaren.ug.R;

/**
 * 接收到通知的考勤信息来源
 */
public class AttendanceActivity extends BaseActivity implements View.OnClickListener {

    private Button titleBackButton;
    private TextView contentText, titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_attendance);
        // Views are looked up first, because onInitData and initListeners both use these fields.
        initData();
        onInitData();
        initListeners();
    }

    @Override
    public void initData() {
        titleBackButton = (Button) findViewById(R.id.title_btn_left);
        titleText = (TextView) findViewById(R.id.title_tv_text);
        //显示内容
        contentText = (TextView) findViewById(R.id.et_content);
    }

    @Override
    public void onInitData() {
        String info = getIntent().getStringExtra("content");
        titleText.setVisibility(View.VISIBLE);
        titleBackButton.setVisibility(View.VISIBLE);
        // setText takes the extra as it is. If "content" is missing, the text view is left empty.
        contentText.setText(info);
        titleText.setText("考勤通知");
    }

    @Override
    public void initListeners() {
        titleBackButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_btn_left:
                finishWithAnim();
                break;
        }
    }
}
