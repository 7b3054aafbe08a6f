/*
 * Drives a one-to-one chat screen: it builds text, emoji, camera or gallery image and hold-to-talk
 * voice messages, appends each to the adapter's list at once, and uploads it. It also fills that
 * list from the local store or from the server. Pull-to-refresh is the single entry point for
 * loading: onHeaderRefresh either reloads history through onFooterRefresh and loadLocalMessages,
 * falling back to loadMessagesFromServer when the store is empty, or fetches the waiting message
 * id held in lastMsg through onMessageReceived. lastMsg and pageIndex are the shared state that
 * steers these paths. "0" in lastMsg means no id is waiting, and pageIndex decides whether a load
 * replaces or prepends rows and which refresh indicator gets completed. initViews18 must bind the
 * views before initData2 attaches the adapter and recorder, and initFacePager depends on both.
 */
package com.prilaren.ug.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.prilaren.ug.R;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.adapters.ChatMsgAdapter;
import com.prilaren.ug.adapters.FaceAdapter;
import com.prilaren.ug.adapters.FacePageAdeapter;
import com.prilaren.ug.config.AppState;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.ChatMsgData;
import com.prilaren.ug.models.UpFormFiles;
import com.prilaren.ug.net.HttpTask;
import com.prilaren.ug.net.ResponseParser3;
import com.prilaren.ug.utils.AudioPlayer;
import com.prilaren.ug.utils.ImageUtils;
import com.prilaren.ug.utils.StringUtils2;
import com.prilaren.ug.views.CirclePageIndicator;
import com.prilaren.ug.views.FaceViewPager;
import com.prilaren.ug.views.PullToRefreshView;
import com.prilaren.ug.views.VoiceRecorder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WActChat extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {




	Button voiceButton, moreButton, sendButton, expressionButton, imageButton, softKeyButton,
			cameraButton;
	EditText inputEdit;
	LinearLayout toolMorePanel, facePanel;// 视频/图片等其他功能的面板,表情的面板
	ListView msgListView;
	FrameLayout panelLayout;// 这个布局包含，语音的布局，表情的面板，其他功能的面板
	RelativeLayout voiceLayout;// 按住说话的布局
	GridView panelGrid;// 其他操作的panel 视频/图片

	FaceViewPager facePager;// 表情的面板
	CirclePageIndicator pageIndicator;// 图片下面的小圆点

	InputMethodManager inputMethodManager;
	private String TAG = "WActChat";
	Context context;
	private int currentFacePage = 0;
	private  Button titleLeftButton;
	private  Button titleRightButton;
	private  TextView titleText;
	private List<String> faceNames;
	private LinkedList<ChatMsgData> chatMsgList;
	private ChatMsgAdapter chatAdapter;
	private PullToRefreshView refreshView;
	private String cameraImagePath;
	private VoiceRecorder voiceRecorder;
	private AudioPlayer chatConnection;
	private String toClientId, toUserId;
	private String lastMsg;
	private String photoUrl;
	private boolean fromHistory;
	private int pageIndex;
	private static final int JUMP_NORMAL = 0;
	private static final int JUMP_FROM_PUSH = 1;
	private int jumpCode;
	private static final int MAX_PAGE_COUNT = 10;
	private FaceViewPager.TransitionEffect[] transitionEffects = {
			FaceViewPager.TransitionEffect.Standard, FaceViewPager.TransitionEffect.Tablet,
			FaceViewPager.TransitionEffect.CubeIn, FaceViewPager.TransitionEffect.CubeOut,
			FaceViewPager.TransitionEffect.FlipVertical, FaceViewPager.TransitionEffect.FlipHorizontal,
			FaceViewPager.TransitionEffect.Stack, FaceViewPager.TransitionEffect.ZoomIn,
			FaceViewPager.TransitionEffect.ZoomOut, FaceViewPager.TransitionEffect.RotateUp,
			FaceViewPager.TransitionEffect.RotateDown, FaceViewPager.TransitionEffect.Accordion };
	/**
	 * Resend always sends the adapter's last message again; sendMessage updates that same object's
	 * status fields, so no new row is added.
	 */
	public ChatMsgAdapter.ResendListener adapterListener = new ChatMsgAdapter.ResendListener() {

		@Override
		public void onResendClick() {

			sendMessage(chatAdapter.messages.getLast());

		}
	};
	/**
	 * Static flag set true in onResume and set false only in onDestroy, so it stays true while the
	 * screen is paused but not destroyed.
	 */
	public static boolean isForeground = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_chat);
		context = this;
		// finish() only schedules the close, so the setup below still runs in this call.
		if (!WillingOXApp.prefs.getBoolean("isLogin", false)) {
			startActivityWithAnim(new Intent(this, WActWelcome.class));
			finish();
		}
		// The order matters: initData2 sets the adapter on msgListView, which initViews18 must
		// already have found, and face clicks read faceNames, which initData2 fills.
		initViews18();
		initData2();

		initFacePager();
		jumpCode = getIntent().getIntExtra("jumpcode", JUMP_NORMAL);
		// With jumpcode 100, the message id in "msg" is looked up first, so the peer ids and the
		// title come from that stored message. Otherwise lastMsg stays "0" (none waiting).
		if (jumpCode == 100) {
			lastMsg = getIntent().getStringExtra("msg");

			loadMessageById(lastMsg);
			pageIndex = 1;
		}
		refreshView.headerRefreshing();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Each new intent re-targets the waiting message; without a "msg" extra, lastMsg becomes
		// "0" and the refresh below reloads history instead.
		jumpCode = intent.getIntExtra("jumpcode", JUMP_NORMAL);
		lastMsg = intent.getStringExtra("msg") != null ? intent.getStringExtra("msg") : "0";
		if (jumpCode == 100) {
			pageIndex =1;
			loadMessageById(lastMsg);
		}
		refreshView.headerRefreshing();
		super.onNewIntent(intent);

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (AppState.backPressed) {
			AppState.backPressed = false;
		}
		isForeground = true;
		// App-wide value that is 1 while this screen is resumed and 2 once it is destroyed;
		// onPause does not change it.
		WillingOXApp.pageIndex = 1;

	}

	@Override
	protected void onPause() {
		// The keyboard and the face panel are closed on pause, but the tool panel keeps whatever
		// visibility it had.
		inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
		facePanel.setVisibility(View.GONE);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		isForeground = false;
		WillingOXApp.pageIndex = 2;
		// This player is the same instance the adapter was given for voice playback, so it is
		// stopped and released once the screen goes away.
		if (chatConnection != null) {

			chatConnection.stop();
			chatConnection.release();
		}
		super.onDestroy();
	}

	/**
	 * Sets the starting state, pageIndex 1 and lastMsg "0" (no waiting id), and reads the peer ids
	 * and photo from the intent. The chat list is created empty here, so the selection index stays
	 * 0 and the first rows come from the refresh that onCreate starts.
	 */
	private void initData2() {
		pageIndex = 1;
	    fromHistory = true;
		lastMsg = "0";
		toClientId = getIntent().getStringExtra("toClientID");
		toUserId = getIntent().getStringExtra("toUserID");
		photoUrl = getIntent().getStringExtra("photo");
		Log.e(TAG,"toClientID ==" + toClientId + ",toUserID==" + toUserId + ",photo =" +photoUrl);

		chatConnection = new AudioPlayer();
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		// faceNames follows the emoji map's key order; face clicks index both this list and the
		// map's values() with one position, so the two stay aligned only while the map is
		// unchanged.
		Set<String> keys = WillingOXApp.emojiMap.keySet();
		faceNames = new ArrayList<String>();
		faceNames.addAll(keys);
		chatMsgList = new LinkedList<ChatMsgData>();
		int index = 0;
		if (chatMsgList.size() > 0) {
			index = chatMsgList.size() - 1;
		}

		// The adapter and this class share one list through chatAdapter.messages; every add, clear
		// or prepend below edits it directly and then needs notifyDataSetChanged to redraw.
		chatAdapter = new ChatMsgAdapter(this, chatMsgList, chatConnection);

		chatAdapter.setResendListener(adapterListener);
		msgListView.setAdapter(chatAdapter);
		msgListView.setSelection(index);

		voiceRecorder = new VoiceRecorder(this);
		voiceRecorder.setListener(new VoiceRecorder.VoiceRecordListener() {

            // 录音成功 1接口更新 2列表更新 3发送消息
            @Override
            public void onRecordSuccess() {
                // Voice messages are type 3, and newmsg holds the recorded file's full path;
                // because the type is above 1, sendMessage attaches that file to the upload.
                ChatMsgData chatMsgSend = new ChatMsgData();
                chatMsgSend.clientID = toClientId;
                chatMsgSend.sendUserid = WillingOXApp.currentUser.userid;
                chatMsgSend.msgtype = 3;
                chatMsgSend.newmsg = WillingOXApp.voicePath + voiceRecorder.fileName;
                chatMsgSend.comeFromSelf = true;// 来自自己
                chatMsgSend.receiveId = toUserId;
                chatMsgSend.photo = photoUrl;
                chatMsgSend.sendName = titleText.getText().toString().trim();
                chatMsgSend.sendTime = StringUtils2.formatTime(0);
                // The message must be appended before sendMessage runs, because sendMessage
                // scrolls to the last row.
                chatAdapter.messages.addLast(chatMsgSend);
                chatMsgSend.fileName = voiceRecorder.fileName;
                sendMessage(chatMsgSend);

            }

            @Override
            public void onRecordFailed() {

            }
        });
	}



	/**
	 * Binds every widget and sends taps to onClick and touches on the input box, the message list
	 * and the voice area to onTouch; the fields set here must exist before initData2 and
	 * initFacePager run.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public void initViews18() {
		titleLeftButton = (Button) findViewById(R.id.title_btn_left);
		titleLeftButton.setVisibility(View.VISIBLE);
		titleLeftButton.setOnClickListener(this);

		titleRightButton = (Button) findViewById(R.id.title_btn_right);

		titleText = (TextView) findViewById(R.id.title_tv_text);
		String title = getIntent().getStringExtra("title");
		titleText.setText(title);
		refreshView = (PullToRefreshView) findViewById(R.id.chat_ptrView);
		refreshView.pullEnabled = true;
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);


		voiceButton = (Button) findViewById(R.id.btn_msgsend_govoice);
		moreButton = (Button) findViewById(R.id.btn_msgsend_more2);
		sendButton = (Button) findViewById(R.id.btn_msgsend_send);
		inputEdit = (EditText) findViewById(R.id.edt_msgsend_text);

		softKeyButton = (Button) findViewById(R.id.btn_msgsend_softkey);
		voiceLayout = (RelativeLayout) findViewById(R.id.btn_msgsend_voice);
		toolMorePanel = (LinearLayout) findViewById(R.id.editor_tool_more);
		panelLayout = (FrameLayout) findViewById(R.id.panelLayout);
		facePanel = (LinearLayout) findViewById(R.id.face_ll);
		msgListView = (ListView) findViewById(R.id.msg_listView);
		expressionButton = (Button) findViewById(R.id.btn_tool_expression);
		imageButton = (Button) findViewById(R.id.btn_tool_image);
		cameraButton = (Button) findViewById(R.id.btn_tool_camera);
		panelGrid = (GridView) findViewById(R.id.panel);
		facePager = (FaceViewPager) findViewById(R.id.face_pager);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

		// 设置监听
		voiceButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		softKeyButton.setOnClickListener(this);
		expressionButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		imageButton.setOnClickListener(this);
		inputEdit.setOnTouchListener(this);
		msgListView.setOnTouchListener(this);
		voiceLayout.setOnTouchListener(this);

		inputEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {


			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The send button is turned off each time the box becomes empty and back on once
				// it holds any character.
				if (s.length() == 0) {
					// 禁用发送按钮
					sendButton.setEnabled(false);

				} else {

					sendButton.setEnabled(true);
				}
			}
		});




	}

	/**
	 * 初始化表情面板内容
	 */
	private void initFacePager() {
		// Builds four fixed grid pages of faces. The indicator is given the page-change listener,
		// and the currentFacePage it records is what face clicks use to turn a cell position into
		// an emoji index.
		List<View> mListViews = new ArrayList<View>();
		int totalpage = 4;
		for (int i = 0; i < totalpage; i++) {

			mListViews.add(createFacePage(i));
		}
		FacePageAdeapter viewPageAdapter = new FacePageAdeapter(mListViews, facePager);
		facePager.setAdapter(viewPageAdapter);

		facePager.setCurrentItem(currentFacePage);
		facePager.setTransitionEffect(transitionEffects[0]);

		CirclePageIndicator circlePageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

		circlePageIndicator.setViewPager(facePager);

		viewPageAdapter.notifyDataSetChanged();
		// The face panel starts hidden; only togglePanel(facePanel) shows it.
		facePanel.setVisibility(View.GONE);

		circlePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentFacePage = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	@Override
	protected boolean shouldInterceptBack() {
		// For jump code 100, back opens the home screen, closes this one and returns true to
		// report the press as handled; other codes use the base behaviour.
		if (jumpCode == 100) {
			startActivityWithAnim(new Intent(this, WActHome.class));
			finish();
			return true;
		}else {
			return super.shouldInterceptBack();
		}

	}

	/**
	 * 对listener进行分发
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Voice mode swaps the input box and send button for the hold-to-talk area and shows the
		// keyboard button that switches back.
		case R.id.btn_msgsend_govoice:
			// 要显示声音的按钮，要让输入框消失，但是要显示一个软键盘的按钮
			voiceButton.setVisibility(View.GONE);
			softKeyButton.setVisibility(View.VISIBLE);
			inputEdit.setVisibility(View.GONE);
			voiceLayout.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.GONE);
			toolMorePanel.setVisibility(View.GONE);


			StringUtils2.setupVoiceButton(voiceButton, context);


			break;
		// Returning to text mode does not reopen the tool panel that voice mode hid.
		case R.id.btn_msgsend_softkey:
			// 要显示软键盘的按钮
			voiceButton.setVisibility(View.VISIBLE);
			softKeyButton.setVisibility(View.GONE);
			inputEdit.setVisibility(View.VISIBLE);
			voiceLayout.setVisibility(View.GONE);
			sendButton.setVisibility(View.VISIBLE);


			break;
		case R.id.btn_msgsend_more2:
			// The keyboard is hidden first, then this thread pauses 80 ms before the tool panel is
			// shown.
			inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
			try {
				Thread.sleep(80);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			togglePanel(toolMorePanel);

			break;
		case R.id.btn_msgsend_send:

			Log.e(TAG,"send msg toClientID == "+toClientId +"toUserID == " + toUserId);
			// Text messages are type 1; the "text" fileName is never uploaded, because sendMessage
			// attaches a file only for types above 1.
			ChatMsgData chatMsgSend = new ChatMsgData();

			chatMsgSend.clientID = toClientId;
			chatMsgSend.sendUserid = WillingOXApp.currentUser.userid;
			chatMsgSend.msgtype = 1;
			chatMsgSend.newmsg = inputEdit.getText().toString();
			chatMsgSend.comeFromSelf = true;// 来自自己
			chatMsgSend.receiveId = toUserId;
			chatMsgSend.photo = photoUrl;
			chatMsgSend.sendName = titleText.getText().toString().trim();
			chatMsgSend.sendTime = StringUtils2.formatTime(0);
			// Appended before sendMessage for the same reason as the voice path: sendMessage
			// scrolls to the last entry of the list.
			chatAdapter.messages.addLast(chatMsgSend);
			chatMsgSend.fileName = "text";
			sendMessage(chatMsgSend);
			// Clearing the box also fires afterTextChanged, which disables the send button again.
			inputEdit.setText("");
			break;
		case R.id.btn_tool_expression:

			togglePanel(facePanel);

			break;
		case R.id.btn_tool_image:
			// Request code 1 marks a gallery pick and 0 a camera shot; onActivityResult branches
			// on these two values.
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, 1);

			break;
		case R.id.btn_tool_camera:
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			try {
				// 拍照保存的absolutePath
				File file = new File(WillingOXApp.photoPath, "chat_temp.jpg");
				cameraImagePath = file.getAbsolutePath();
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				startActivityForResult(cameraIntent, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case R.id.title_btn_left:
			// Same routing as the back key: a jump-100 screen goes to home, others just close.
			if (jumpCode == 100) {
				startActivityWithAnim(new Intent(this, WActHome.class));
				finish();
			}else {
				finishWithAnim();
			}
			break;
		default:
			break;

		}

	}

	/**
	 * facepager里面创建每一页的gridview
	 */
	private GridView createFacePage(int num) {
		// Each page is a 7-column grid backed by FaceAdapter for page num; the cell at position
		// maxEmojiCount acts as the delete key, and every other cell inserts a face.
		GridView view = new GridView(this);
		view.setNumColumns(7);

		view.setSelector(new ColorDrawable(Color.TRANSPARENT));
		view.setBackgroundColor(Color.TRANSPARENT);
		view.setCacheColorHint(0);

		view.setHorizontalSpacing(1);
		view.setVerticalSpacing(1);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		view.setGravity(Gravity.CENTER);

		view.setAdapter(new FaceAdapter(this, num));
		view.setOnTouchListener(createPanelTouchListener());
		view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// Delete key: if the text from one character before the cursor to the end is
				// exactly "]", it removes from the last "[" up to the cursor; otherwise it removes
				// one character. Example: "hi[smile]" with the cursor at 9 gives substring(8) =
				// "]", lastIndexOf("[") = 2, and delete(2, 9) leaves "hi".
				if (position == WillingOXApp.maxEmojiCount) {

					int selection = inputEdit.getSelectionStart();
					String text = inputEdit.getText().toString();
					if (selection > 0) {
						String text2 = text.substring(selection - 1);
						if ("]".equals(text2) && text.lastIndexOf("[") >= 0) {
							int start = text.lastIndexOf("[");
							int end = selection;
							inputEdit.getText().delete(start, end);
							return;
						}
						inputEdit.getText().delete(selection - 1, selection);
					}
				} else {

					// The grid position is turned into a global emoji index using the page the
					// indicator last reported; with maxEmojiCount cells per page, position 3 on
					// page 2 gives 2 * maxEmojiCount + 3.
					int count = currentFacePage * WillingOXApp.maxEmojiCount + position;

					Bitmap bitmap = null;

					bitmap = BitmapFactory.decodeResource(getResources(),
							(Integer) (WillingOXApp.emojiMap.values().toArray()[count]));

					if (bitmap != null) {
						int rawheight = bitmap.getHeight();
						int rawwidth = bitmap.getHeight();
						int newWidth = 40;
						int newHeight = 40;
						// 计算缩放因子

						float heightScale = ((float) newHeight) / rawheight;
						float widthScale = ((float) newWidth) / rawwidth;
						// 新建立矩阵
						Matrix matrix = new Matrix();
						matrix.postScale(heightScale, widthScale);
						// 压缩后图片的宽和高以及kB大小均会变化
						bitmap = Bitmap.createBitmap(bitmap, 0, 0, rawwidth, rawheight, matrix, true);
						// The span covers the face name from "[" through "]" inclusive, so the
						// editor draws the image while the underlying text still holds the
						// bracketed name that gets sent.
						ImageSpan imageSpan = new ImageSpan(WActChat.this, bitmap);
						String faceText = faceNames.get(count);
						SpannableString spannable = new SpannableString(faceText);
						spannable.setSpan(imageSpan, faceText.indexOf('['),
								faceText.indexOf(']') + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						int cursor = inputEdit.getSelectionStart();
						inputEdit.getText().insert(cursor, spannable);
					} else {
						// Without a bitmap, the plain face name is inserted at the cursor and the
						// cursor moves just past it.
						String faceText = faceNames.get(count);

						String orignalText = inputEdit.getText().toString();
						int start = inputEdit.getSelectionStart();
						StringBuilder builder = new StringBuilder(orignalText);
						builder.insert(start, faceText);
						inputEdit.setText(builder.toString());
						inputEdit.setSelection(start + faceNames.get(count).length());
					}

				}
			}
		});

		return view;
	}

	/**
	 * The returned listener swallows move events so the face grid itself does not scroll; all
	 * other actions return false, so taps still reach the item click handler.
	 */
	private View.OnTouchListener createPanelTouchListener() {
		return new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					return true;
				case MotionEvent.ACTION_UP:

					break;
				}
				return false;
			}
		};
	}

	/**
	 * touch事件
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Always returns false, so each view's own touch handling (focus and keyboard for the edit
		// box, scrolling for the list) still runs after the panel changes.
		switch (view.getId()) {
		case R.id.msg_listView:
			togglePanel(null);
			break;
		case R.id.edt_msgsend_text:

			// The input method manager is passed only as a key telling togglePanel to close both
			// panels; the edit box itself brings up the keyboard.
			togglePanel(inputMethodManager);

			break;
		case R.id.btn_msgsend_voice:

			event.getAction();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 开始录制
				voiceRecorder.startRecording();

				break;
			case MotionEvent.ACTION_MOVE:
				Log.e(TAG, "event..getX() == " + event.getX());
				Log.e(TAG, "event..getY() == " + event.getY());
				// The y position is relative to the voice area, so a move more than 150 px from
				// its top edge, above or below, cancels. For example, y = -160 gives 160 > 150.
				int y = (int) Math.abs(event.getY());
				Log.e(TAG, "y == " + y);
				if (y > 150) {
					// 取消录制
					voiceRecorder.cancelRecording();
				}
				break;
			case MotionEvent.ACTION_UP:

				voiceRecorder.stopRecording();

				break;
			}

			break;
		}
		return false;
	}

	/**
	 * 触发判断,工具栏上点击切换更多和表情
	 * 
	 * @param panel
	 */

	void togglePanel(Object panel) {

		if (panel == null) {
			// 点击消息列表把输入法,表情面板和工具面板都隐藏
			toolMorePanel.setVisibility(View.GONE);
			facePanel.setVisibility(View.GONE);
			inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);

		} else if (panel.equals(facePanel)) {

			// 点击表情按钮，输入法不可见，表情可见，右边功能按钮面板隐藏

			inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
			toolMorePanel.setVisibility(View.GONE);
			facePanel.setVisibility(View.VISIBLE);

		} else if (panel.equals(toolMorePanel)) {

			// 点击功能按钮，输入法不可见，表情不可见，右边功能按钮面板可见

			inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
			facePanel.setVisibility(View.GONE);
			toolMorePanel.setVisibility(View.VISIBLE);
		} else if (panel.equals(inputMethodManager)) {
			// 点击软键盘，输入法可见，表情不可见，右边功能按钮面板不可见
			facePanel.setVisibility(View.GONE);
			toolMorePanel.setVisibility(View.GONE);
		}

	}



	/**
	 * 其他操作结果返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			if (resultCode == Activity.RESULT_OK) {
				// Panels are closed first; the shot is registered with the media scanner and a
				// scaled copy is sent as a type 2 image whose newmsg and fileName both point at
				// that copy.
				togglePanel(null);
				try {
					WillingOXApp.scanMediaFile(this, cameraImagePath);
					// 对相机拍摄的图片进行压缩处理
					String imagePath = ImageUtils.saveScaledToTemp(cameraImagePath);
					ChatMsgData chatMsgSend = new ChatMsgData();
					chatMsgSend.clientID = toClientId;
					chatMsgSend.sendUserid = WillingOXApp.currentUser.userid;
					chatMsgSend.msgtype = 2;
					chatMsgSend.newmsg = imagePath;
					chatMsgSend.comeFromSelf = true;// 来自自己
					chatMsgSend.receiveId = toUserId;
					chatMsgSend.photo = photoUrl;
					chatMsgSend.sendName = titleText.getText().toString().trim();
					chatMsgSend.sendTime = StringUtils2.formatTime(0);

					chatAdapter.messages.addLast(chatMsgSend);
					chatMsgSend.fileName = imagePath;
					sendMessage(chatMsgSend);

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// A cancelled or failed capture deletes the temporary camera file.
				ImageUtils.deleteFile(cameraImagePath);
			}
		} else if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				togglePanel(null);

				try {
					// 得到图片的全路径
					Uri uri = data.getData();
					ContentResolver cr = this.getContentResolver();
					String[] proj = { MediaStore.Images.Media.DATA };
					@SuppressWarnings("deprecation")
					Cursor cursor = cr.query(uri, proj, null, null, null);
					cursor.moveToFirst();
					String path = cursor.getString(cursor.getColumnIndex(proj[0]));
					cursor.close();
					String imagePath = ImageUtils.saveScaledToTemp(path);

					ChatMsgData chatMsgSend = new ChatMsgData();
					chatMsgSend.clientID = toClientId;
					chatMsgSend.sendUserid = WillingOXApp.currentUser.userid;
					chatMsgSend.msgtype = 2;
					chatMsgSend.newmsg = imagePath;
					chatMsgSend.comeFromSelf = true;// 来自自己
					chatMsgSend.receiveId = toUserId;
					chatMsgSend.photo = photoUrl;
					chatMsgSend.sendName = titleText.getText().toString().trim();
					chatMsgSend.sendTime = StringUtils2.formatTime(0);
					chatMsgSend.fileName = imagePath;
					chatAdapter.messages.addLast(chatMsgSend);
					Log.e(TAG, TAG + "聊天界面的聊天消息 ==chatMsgSend.photo==" + chatMsgSend.photo);
					Log.e(TAG, TAG + "聊天界面的聊天消息 ==chatMsgSend==" + JSON.toJSONString(chatMsgSend));
					Log.e(TAG, TAG + "聊天界面的聊天消息 ==chatMstAdp.chatMsgList==" + JSON.toJSONString(chatAdapter.messages));
					sendMessage(chatMsgSend);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}



	@Override
	public void onIntentReceived(Intent intent) {
		// Only this chat action is handled; lastMsg takes the "msg" id whatever the type, but only
		// type 14 is loaded now, and any other id stays waiting for the next header refresh.
		if ("com.f150301d.willingox.act.CHAT_MSG_ACTION".equals(intent.getAction())) {
			int msgType = intent.getIntExtra("msgType", 0);
			lastMsg = intent.getStringExtra("msg");


                if (msgType == 14) {
                    onMessageReceived(lastMsg);
                }

		}
		super.onIntentReceived(intent);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

		// Trace from onCreate with no waiting id: pageIndex becomes 2, then onFooterRefresh resets
		// it to 1 and loads page 1 locally. With a waiting id, onMessageReceived runs with
		// pageIndex already raised, which loadMessagesFromServer's branches depend on.
		pageIndex++;
		fromHistory = false;
		// "0" means no incoming message id is waiting, so the header refresh (also the one
		// onCreate starts) loads the history.
		if ("0".equals(lastMsg)) {
			onFooterRefresh(view);
		} else {
			onMessageReceived(lastMsg);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// History loading always restarts at page 1 and drops any waiting id, so the load that
		// follows replaces the whole list.
		pageIndex = 1;
		fromHistory = true;
		if (pageIndex > MAX_PAGE_COUNT) {
			Toast.makeText(this, "没有历史消息了!", Toast.LENGTH_SHORT).show();
			refreshView.onHeaderRefreshComplete();
			return;
		}
		lastMsg = "0";


        loadLocalMessages();

	}

    /**
     * The message is already in the list when this runs. It scrolls to the last row and redraws,
     * then uploads and reports the outcome through isSending and sendCoder (1 sent, 2 failed) on
     * the same object.
     */
    public void sendMessage(final ChatMsgData chatMsgSend) {

        int index = 0;
        if (chatAdapter.messages.size() > 0) {
            index = chatAdapter.messages.size() - 1;
        }
        msgListView.setSelection(index);
        chatAdapter.notifyDataSetChanged();


        // Offline, the row stays visible but is returned from before isSending is set, so
        // sendCoder keeps its old value.
        if (!ResponseParser3.isNetworkAvailable(this)) {
            Toast.makeText(this, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
            return;
        }
        // A missing or empty peer client id blocks the upload and only shows a toast.
        if (chatMsgSend.clientID != null && !chatMsgSend.clientID.equals("")) {
            Map<String, String> editParams = new HashMap<>();
            editParams.put("userid", chatMsgSend.sendUserid);
            editParams.put("clientid", WillingOXApp.clientId);
            editParams.put("dclientid", chatMsgSend.clientID);
            editParams.put("toid", chatMsgSend.receiveId);
            editParams.put("msgtype", chatMsgSend.msgtype + "");
            editParams.put("content", chatMsgSend.newmsg);
            ArrayList<UpFormFiles> upFormFiles = new ArrayList<>();
            // Image (2) and voice (3) messages upload the file at newmsg under the part name
            // "fileMap".
            if (chatMsgSend.msgtype > 1) {
                upFormFiles.add(new UpFormFiles(chatMsgSend.fileName, new File(chatMsgSend.newmsg), "fileMap", "*/*"));
            }
            chatMsgSend.isSending = true;
            new HttpTask(ApiUrls.baseUrl + "mobileAp/sendChatMessage.shtml", editParams, upFormFiles, new HttpTask.ResultListener() {
                @Override
                public void onSuccess(Header[] headers, String responseString) {
                    chatMsgSend.isSending = false;
                    try {
                        JSONObject resultJB = new JSONObject(responseString);
                        int resultCode = resultJB.getInt("resultcode");
                        // A non-zero resultcode shows the mapped error and leaves sendCoder
                        // unchanged; the finally block still redraws.
                        if (resultCode != 0) {
                            Toast.makeText(WActChat.this, HttpTask.getErrorMessage(resultCode), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        chatMsgSend.sendCoder = 1;
                        chatMsgSend.msgid = resultJB.getString("msgid");
                        // For media messages, the local path in newmsg is replaced by the server's
                        // fileurl before the message is saved to the local store.
                        if (chatMsgSend.msgtype > 1) {
                            chatMsgSend.newmsg = resultJB.getString("fileurl");
                        }
                        Log.e(TAG, TAG + "聊天界面的聊天消息 ==chatMstAdp.chatMsgList.getLast  ==" + JSON.toJSONString(chatMsgSend));
                        WillingOXApp.httpManager.saveChatMsg(chatMsgSend);
                    } catch (JSONException e) {
                        // A response that cannot be parsed marks the message failed.
                        chatMsgSend.sendCoder = 2;
                        chatMsgSend.isSending = false;
                        e.printStackTrace();
                    } finally {
                        chatAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(String error) {
                    chatMsgSend.isSending = false;
                    chatMsgSend.sendCoder = 2;
                    chatAdapter.notifyDataSetChanged();
                    Toast.makeText(WActChat.this, error, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, "对方未登录或未安装应用!", Toast.LENGTH_SHORT).show();

        }

    }


	/**
	 * Only fills the peer ids and title from a stored message; it does not add a row, and an
	 * unknown id leaves the current values as they are.
	 */
	private void loadMessageById(String msgId) {
		ChatMsgData chatMsg = WillingOXApp.httpManager.getChatMsg(msgId);
		if (chatMsg != null) {
			toClientId = chatMsg.clientID;
			toUserId = chatMsg.sendUserid;
			titleText.setText(chatMsg.sendName);
		}
	}

    /**
     * A stored message is shown only if its sender is the current peer, and it is then marked seen
     * both in memory and in the store. An id not found locally is fetched with
     * loadMessagesFromServer using the current pageIndex.
     */
    public void onMessageReceived(String msgId) {
        ChatMsgData chatMsg = WillingOXApp.httpManager.getChatMsg(msgId);
        if (chatMsg != null) {

            // A message from another sender is not shown here, but the header refresh is still
            // completed.
            if (chatMsg.sendUserid.equals(toUserId)) {
                chatAdapter.messages.addLast(chatMsg);
                int index = 0;
                if (chatAdapter.messages.size() > 0) {
                    index = chatAdapter.messages.size() - 1;
                }
                msgListView.setSelection(index);
                chatMsg.isLook = true;
                WillingOXApp.httpManager.setChatMsgLook(chatMsg.msgid, chatMsg.isLook);
                chatAdapter.notifyDataSetChanged();
                // The id is consumed, so the next header refresh reloads history instead of this
                // message.
                lastMsg = "0";

            }

            refreshView.onHeaderRefreshComplete();
        }else {
            loadMessagesFromServer(msgId);
        }

    }
	/**
	 * Reads one page of stored history for this peer and the current user. Page 1 replaces the
	 * list, scrolls to the bottom and marks the conversation read; later pages are prepended. An
	 * empty page falls back to the server with id "0".
	 */
	public void loadLocalMessages() {

        ArrayList<ChatMsgData> chatlist = WillingOXApp.httpManager.getChatHistory(toUserId, WillingOXApp.currentUser.userid,
                pageIndex);
        Log.e("DbHelper", "chatlist.size() == " + chatlist.size());
        if (chatlist.size() > 0) {
            if (pageIndex == 1) {
                // The indicator to complete is picked from pageIndex before it is advanced below.
                refreshView.onHeaderRefreshComplete();
            } else {
                refreshView.onFooterRefreshComplete();
            }
            int index = 0;
            if (pageIndex == 1) {
                chatAdapter.messages.clear();
                chatAdapter.messages.addAll(chatlist);
                if (chatAdapter.messages.size() > 0) {
                    index = chatAdapter.messages.size() - 1;
                }
                msgListView.setSelection(index);
                WillingOXApp.httpManager.markChatMsgsRead(toUserId, WillingOXApp.currentUser.userid);
            } else if (pageIndex > 1) {
                chatAdapter.messages.addAll(0, chatlist);
            }
            // pageIndex advances only after a non-empty local page, so the next local read asks
            // for the following page.
            pageIndex++;
            chatAdapter.notifyDataSetChanged();
        }else {
            loadMessagesFromServer("0");
        }



	}
	/**
	 * Row to select after a server load, posted once the adapter has redrawn.
	 */
	private int selectedIndex = 0;// 刷新后列表要定位到的行
	/**
	 * Requests messages for this peer, either history pages (msgId "0") or one specific message
	 * id, using pageIndex as the server page. Every exit path completes the header indicator when
	 * pageIndex is 1 and the footer one otherwise.
	 */
	public void loadMessagesFromServer(final String msgId) {
		if (!ResponseParser3.isNetworkAvailable(this)) {
			Toast.makeText(this, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
			if (pageIndex == 1) {
				refreshView.onHeaderRefreshComplete();
			} else {
				refreshView.onFooterRefreshComplete();
			}

			return;
		}
		ArrayList<BasicNameValuePair> editParams = new ArrayList<>();
		editParams.add(new BasicNameValuePair("userid", WillingOXApp.currentUser.userid));
		editParams.add(new BasicNameValuePair("msgid", msgId));
		editParams.add(new BasicNameValuePair("sendid", toUserId));
		editParams.add(new BasicNameValuePair("sPage", pageIndex + ""));
		Log.e(TAG,"toUserID  ==" + toUserId + ",=========page===" + pageIndex);
		System.out.println(toUserId+"=========page===" + pageIndex);
		new HttpTask(ApiUrls.baseUrl + "mobileAp/getChatMessage.shtml", editParams,
				new HttpTask.ResultListener() {
					@Override
					public void onSuccess(Header[] headers, String responseString) {
						if (pageIndex == 1) {
							refreshView.onHeaderRefreshComplete();
						} else {
							refreshView.onFooterRefreshComplete();
						}
						try {
							JSONObject resultJB = new JSONObject(responseString);
							int resultCode = resultJB.getInt("resultcode");
							if (resultCode != 0 && -10 != resultCode) { // 0和-10算成功
								Toast.makeText(WActChat.this, HttpTask.getErrorMessage(resultCode),
										Toast.LENGTH_SHORT).show();
								return;
							}
							JSONArray jsonArray = resultJB.getJSONArray("list");
							// An empty list ends the load with a toast worded by pageIndex: page 1
							// means no history, later pages mean no new messages.
							if (jsonArray.length() == 0) {


								if (pageIndex == 1) {
									Toast.makeText(WActChat.this, "没有历史消息了~!", Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(WActChat.this, "没有新消息了~!", Toast.LENGTH_SHORT).show();
								}

								return;
							}
							ArrayList<ChatMsgData> messages = new ResponseParser3().parseChatMessages(jsonArray);
                            if (messages.size() > 0) {
                                // On a jump-100 screen whose list is still empty, when the id is
                                // already stored, the stored message supplies the peer ids and
                                // title and another header refresh is started instead of showing
                                // this response.
                                if (jumpCode == 100 && chatAdapter.messages.size() == 0
                                        && WillingOXApp.httpManager.getChatMsg(msgId) != null) {

                                    loadMessageById(msgId);
                                    refreshView.headerRefreshing();
                                } else {
                                    // First history page: replaces the list and selects the last
                                    // row.
                                    if (msgId.equals("0") && pageIndex == 1) {

                                        chatAdapter.messages.clear();
                                        chatAdapter.messages.addAll(messages);
                                        if (chatAdapter.messages.size() > 0) {
                                            selectedIndex = (chatAdapter.messages.size() - 1);
                                        }
                                        System.out.println("index==1===: " + selectedIndex);
                                    } else if (msgId.equals("0") && pageIndex > 1) {
                                        // Older page: rows go in front, and selection moves to the
                                        // first previously shown row. For example, 10 new rows
                                        // ahead of 15 old ones select row 10.
                                        chatAdapter.messages.addAll(0, messages);
                                        if (chatAdapter.messages.size() > messages.size()) {
                                            selectedIndex = messages.size();
                                        }
                                        System.out.println("index===>1==: " + selectedIndex);
                                    } else if (!msgId.equals("0") && pageIndex != 1) {
                                        messages.get(0).isLook = false;
                                        WillingOXApp.httpManager.saveChatMsg(messages.get(0));

                                        if (messages.get(0).sendUserid.equals(toUserId)) {
                                            chatAdapter.messages.addAll(messages);
                                            if (chatAdapter.messages.size() > 0) {
                                                selectedIndex = (chatAdapter.messages.size() - 1);
                                            }
                                            messages.get(0).isLook = true;
                                            WillingOXApp.httpManager.setChatMsgLook(messages.get(0).msgid, messages.get(0).isLook);
                                        }

                                        lastMsg = "0";

                                    }

                                    chatAdapter.notifyDataSetChanged();
                                    // Posting defers the selection until this callback has
                                    // returned and the list has taken the data change, so
                                    // selectedIndex refers to the new rows.
                                    Handler handler = new Handler();
                                    handler.post(new Runnable() {

                                        @Override
                                        public void run() {

                                            msgListView.requestFocus();
                                            msgListView.setSelection(selectedIndex);
                                        }
                                    });
                                }
                            }
						} catch (JSONException e) {
							// A malformed response completes the matching indicator without
							// changing the list.
							if (pageIndex == 1) {
								refreshView.onHeaderRefreshComplete();
							} else {
								refreshView.onFooterRefreshComplete();
							}
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String error) {
						if (pageIndex == 1) {
							refreshView.onHeaderRefreshComplete();
						} else {
							refreshView.onFooterRefreshComplete();
						}
						Toast.makeText(WActChat.this, error, Toast.LENGTH_SHORT).show();
					}
				});
	}
}
