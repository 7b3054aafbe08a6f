/*
 * A dialog-style screen that shows the version name and release notes passed in by its caller and
 * returns the user's choice as the activity result. OK sets RESULT_OK before finishing. Cancel
 * finishes without setting a result, so the caller sees the default RESULT_CANCELED.
 */
package com.prilaren.ug.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prilaren.ug.R;

public class UpdateDialogActivity extends BaseActivity {

	private int versionCode;
	private String updateContent;
	private String versionName;

    TextView contentText;
    Button okButton;
    Button cancelButton;
		
		
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updateapk_dialog);
		// initData binds the views first, because onInitData writes contentText and initListeners
		// attaches to both buttons.
		initData();
		onInitData();
		initListeners();
		
	}

	@Override
	public void initData() {
        contentText = (TextView) this
                .findViewById(R.id.tv_update_content);
        okButton = (Button) this
                .findViewById(R.id.btn_update_id_ok);
        cancelButton = (Button) this
                .findViewById(R.id.btn_update_id_cancel);
	}

	@Override
	public void onInitData() {
		versionCode = getIntent().getIntExtra("versionCode", 0);
        updateContent = getIntent().getStringExtra("updateContent");
        versionName= getIntent().getStringExtra("versionName");
        // The text is a fixed label followed by versionName, a newline and updateContent; a
        // missing extra shows as the text "null" through string concatenation.
        contentText.setText("最新版本" +
                versionName + "\n" +
                updateContent);
	}

	@Override
	public void initListeners() {
		okButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
	}

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.btn_update_id_ok:
                // Callers that started this screen for a result treat RESULT_OK as consent to
                // update.
                setResult(RESULT_OK);
                finish();

                break;
            case R.id.btn_update_id_cancel:
                // No setResult call here, so the result stays at the default RESULT_CANCELED.
                finish();
                break;
            default:
                break;
            }
        }
    };

}
