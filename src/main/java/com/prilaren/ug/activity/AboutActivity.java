/*
 * Shows an about screen with the installed app's version name, a scrollable text block, a back
 * button and a call button. onCreate runs the inherited hooks in the order initData (find views),
 * onInitData (fill them) and initListeners (attach clicks), and each step relies on fields set by
 * the one before it. The call button asks for confirmation in a ConfirmDialog before opening the
 * phone dialer.
 */
package com.prilaren.ug.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prilaren.ug.R;
import com.prilaren.ug.views.ConfirmDialog;

/**
 *
 * name：AboutActivity.java
 *
 * 关于页面
 *
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private TextView versionText;

    private TextView titleText;

    private TextView contentText;

    private Button backButton;

    private Button telButton;

    /**
     * Static reference set to the current instance in onCreate, so code outside this class can
     * reach the screen.
     */
    public static Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        activity = this;
        // Views must be looked up here before onInitData writes to them and before initListeners
        // attaches to them, or those calls would hit null fields.
        initData();
        onInitData();
        initListeners();
    }


    @Override
    public void initData() {
        super.initData();
        titleText = (TextView) findViewById(R.id.title_tv_text);
        backButton = (Button) findViewById(R.id.title_btn_left);
        versionText = (TextView) findViewById(R.id.tv_version);
        contentText = (TextView) findViewById(R.id.tv_content);
        // ScrollingMovementMethod lets the TextView scroll its own text when the text is taller
        // than the view.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        telButton = (Button) findViewById(R.id.tel);
    }

    @Override
    public void onInitData() {
        super.onInitData();
        try {
            // Looks up this app's own package with flags 0. NameNotFoundException is checked and
            // must be caught; if it is thrown, versionText keeps whatever text the layout gives
            // it.
            PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            versionText.setText("当前版本：V "+info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        titleText.setText("关于示例");
        titleText.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        backButton.setOnClickListener(this);
        telButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_btn_left:
                finishWithAnim();
                break;
            case R.id.tel:
                // The dialog only offers the call; nothing is dialed unless the positive button is
                // pressed.
                new ConfirmDialog.DialogBuilder(AboutActivity.this).setTitle("提示")
                        .setMessage("是否拨打 400-000-0000 ？")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // ACTION_DIAL opens the dialer with the number filled in but does
                                // not place the call, so the user still presses call and no call
                                // permission is required.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
                break;
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only asks the VM for a collection after teardown; the VM is free to ignore it.
        Runtime.getRuntime().gc();
        System.gc();

    }
}
