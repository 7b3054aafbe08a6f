/*
 * Displays a received notification message whose title and body come from the "titleContent" and
 * "content" intent extras. Each extra falls back to an empty string when absent. The title-bar
 * back button closes the screen through finishWithAnim.
 */
package com.prilaren.ug.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prilaren.ug.R;

/**
 * 接收的通知消息
 */
public class AttendanceMessage extends BaseActivity {
    private Button backButton;
    private TextView titleView, contentView;
    private String titleContent, content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kao_qin_tong_zhi);
        initViews();
    }

    /**
     * Created as a field initializer, so it already exists when onCreate calls initViews and
     * attaches it to the back button.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title_btn_left:// 返回
                    finishWithAnim();
                    break;
            }
        }
    };


    private void initViews() {
        // Each extra is read twice: once for the null check and once for the value. A missing
        // extra becomes "", so the TextViews always get a string.
        titleContent = getIntent().getStringExtra("titleContent") == null ? "" : getIntent().getStringExtra("titleContent");
        content = getIntent().getStringExtra("content") == null ? "" : getIntent().getStringExtra("content");

        backButton = (Button) findViewById(R.id.title_btn_left);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(backClickListener);

        titleView = (TextView) findViewById(R.id.title_tv_text);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(titleContent);

        contentView = (TextView) findViewById(R.id.tv_content);
        contentView.setText(content);

    }
}
