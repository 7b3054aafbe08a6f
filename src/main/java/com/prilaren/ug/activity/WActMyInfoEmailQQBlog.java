/*
 * Edits one of email, QQ or blog, chosen by the "Myinfo2Addemailqqblog" extra that WActMyInfo puts
 * on the launch intent. readInfoType maps that string to infoType 1, 2 or 3, and initViews32 then
 * shows only the matching input row. On the add button the entered text and a "flag" string go
 * onto the launch intent itself, which is returned with result code 2. WActMyInfo then turns that
 * reply into an editInfo request.
 */
package com.prilaren.ug.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilaren.ug.R;

public class WActMyInfoEmailQQBlog extends BaseActivity implements View.OnClickListener {

    private Button leftButton, rightButton;

    private TextView titleText;

    // 1邮箱2Q3微博
    private int infoType;

    private LinearLayout emailLayout, qqLayout, blogLayout;

    private EditText emailInput, qqInput, blogInput;

    private String emailText, qqText, blogText;

    private Button addButton;

    /**
     * 当前Activity的上下文。
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wact_my_info_email_qq_blog);
        context = WActMyInfoEmailQQBlog.this;
        readInfoType();
        // Runs after readInfoType because the row visibility below depends on infoType.
        initViews32();
    }

    private void readInfoType() {
        Intent intent = getIntent();
        String flag = intent.getStringExtra("Myinfo2Addemailqqblog");
        if ("email".equals(flag)) {
            infoType = 1;
        } else if ("qq".equals(flag)) {
            infoType = 2;
        } else if ("blog".equals(flag)) {
            infoType = 3;
        }
    }

    private void initViews32() {
        leftButton = (Button) findViewById(R.id.title_btn_left);
        rightButton = (Button) findViewById(R.id.title_btn_right);
        titleText = (TextView) findViewById(R.id.title_tv_text);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("添加资料");
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);

        emailLayout = (LinearLayout) findViewById(R.id.linearlayout_email);
        qqLayout = (LinearLayout) findViewById(R.id.linearlayout_qq);
        blogLayout = (LinearLayout) findViewById(R.id.linearlayout_blog);

        emailInput = (EditText) findViewById(R.id.et_email);
        qqInput = (EditText) findViewById(R.id.et_qq);
        blogInput = (EditText) findViewById(R.id.et_blog);

        // With infoType 0 none of the branches match, so the rows keep the visibility the layout
        // gives them.
        if (1 == infoType) {
            emailLayout.setVisibility(View.VISIBLE);
            qqLayout.setVisibility(View.GONE);
            blogLayout.setVisibility(View.GONE);
        } else if (2 == infoType) {
            emailLayout.setVisibility(View.GONE);
            qqLayout.setVisibility(View.VISIBLE);
            blogLayout.setVisibility(View.GONE);
        } else if (3 == infoType) {
            emailLayout.setVisibility(View.GONE);
            qqLayout.setVisibility(View.GONE);
            blogLayout.setVisibility(View.VISIBLE);
        }

        addButton = (Button) findViewById(R.id.btn_add_qq_myinfo);
        addButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_btn_left:
                finishWithAnim();
                break;
            case R.id.btn_add_qq_myinfo:
                // Stays null when infoType is 0, and then no "flag" extra is added, so WActMyInfo
                // maps the missing flag to type -1.
                String info = null;
                // Reusing the launch intent means the reply also carries the original
                // "Myinfo2Addemailqqblog" extra next to "flag" and "data".
                Intent intent = getIntent();
                if (1 == infoType) {
                    info = emailInput.getText().toString();
                    intent.putExtra("flag", "email");
                } else if (2 == infoType) {
                    info = qqInput.getText().toString();
                    intent.putExtra("flag", "qq");
                } else if (3 == infoType) {
                    info = blogInput.getText().toString();
                    intent.putExtra("flag", "blog");
                }
                intent.putExtra("data", info);
                // The custom code 2, not RESULT_OK, is what WActMyInfo tests for before submitting
                // the edit.
                setResult(2, intent);
                finish();
                break;
            default:
                break;
        }
    }


}
