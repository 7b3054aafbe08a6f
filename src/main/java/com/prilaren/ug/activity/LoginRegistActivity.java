/*
 * Shows a splash-style screen that opens WActHome about three seconds after creation, or at once
 * when the jump view is tapped. onCreate binds the views, attaches one shared click listener and
 * posts a delayed MSG_GO_HOME to uiHandler. The autoJump flag is cleared by the tap, so the
 * pending message does not open WActHome a second time. uiHandler also accepts MSG_PLAT_CONTENT
 * with a JSON string and, when the code is successful, loads the returned image path into
 * platImage with Picasso.
 */
package com.prilaren.ug.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.squareup.picasso.Picasso;
import com.prilaren.ug.R;
import com.prilaren.ug.models.Info_plat;
import com.prilaren.ug.models.Result1;
import com.prilaren.ug.utils.StringUtils;

public class LoginRegistActivity extends BaseActivity {
	private static final int MSG_PLAT_CONTENT = 0;
	private static final int MSG_GO_HOME = 1002;
	private ImageView loginView, registView, platImage, jumpView;
	private static final long SPLASH_DELAY_MS = 3000;
	private Context context;
	public static LoginRegistActivity instance = null;
	private Intent jumpIntent;
	/**
	 * Starts true and is cleared only by a tap on the jump view; after that, the pending
	 * MSG_GO_HOME does nothing.
	 */
	public boolean autoJump = true;

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only R.id.jump has a case, so taps on the login and regist views reach this switch
			// but take no action here.
			switch (v.getId()) {
			case R.id.jump:
				autoJump = false;
				jumpIntent = new Intent(LoginRegistActivity.this, WActHome.class);
				startActivity(jumpIntent);
				finish();
				break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Field initializers run before onCreate, so uiHandler is already built when it is handed
		// to the base class here.
		super.initActivity(savedInstanceState, this, uiHandler);
		setContentView(R.layout.loginregist);

		instance = this;
		context = this;
		platImage = (ImageView) findViewById(R.id.imageView1);
		jumpView = (ImageView) findViewById(R.id.jump);
		loginView = (ImageView) findViewById(R.id.login);
		registView = (ImageView) findViewById(R.id.regist);

		setClickListeners();
		// delay 3 seconds to jump.
		uiHandler.sendEmptyMessageDelayed(MSG_GO_HOME, SPLASH_DELAY_MS);
	}

	private void setClickListeners() {
		jumpView.setOnClickListener(clickListener);
		loginView.setOnClickListener(clickListener);
		registView.setOnClickListener(clickListener);
	}

	@SuppressLint("HandlerLeak")
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
				case MSG_PLAT_CONTENT: {
					if (msg.obj == null || StringUtils.isEmpty(msg.obj.toString())) {
						return;
					}
					// The anonymous TypeReference keeps the generic argument, so getResult yields
					// an Info_plat rather than a plain map.
					Result1<Info_plat> result = JSON.parseObject(msg.obj.toString(), new TypeReference<Result1<Info_plat>>() {
					});

					if (result != null && isSuccess(result.getCode())) {
						Info_plat plat = result.getResult();
						String imagePath = plat.getInfo_plat_content();
						Picasso.with(context).load(imagePath).into(platImage);
					}
				}
					break;
				case MSG_GO_HOME: // jump to home acitivty.
				{
					// With SPLASH_DELAY_MS at 3000, this runs about 3 s after onCreate and
					// navigates only if the jump view was not tapped first.
					if (autoJump) {
						Intent i = new Intent(LoginRegistActivity.this, WActHome.class);
						startActivity(i);
						finish();
					}
				}
					break;

				}
				super.handleMessage(msg);
			}

		}
	};

}
