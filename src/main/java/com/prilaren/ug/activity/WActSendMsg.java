/*
 * Lets the user compose and send a message or class-space post with a title, text, receivers,
 * several images, a recorded voice clip and a video. The "jumpCode" extra sets the screen's mode,
 * which decides the layout, any fixed receiver, the checks run on send and the message type sent
 * to the server. On send, clickListener checks the input and calls prepareUploadAndSend. Images
 * are then uploaded one at a time, each after its own token fetch, with progress reported back
 * through MessageHandler. The voice clip goes up the same way, and sendMessage finally posts
 * either through SendMessageTask or, for modes 6 and 7, through a multipart HttpTask in
 * sendZoneLog. selectedImages, receiverList and selectedFiles are the same lists the adapters
 * display, so edits made on screen change what gets sent.
 */
package com.prilaren.ug.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.foamtrace.photopicker.intent.PhotoPickerIntent;
import com.prilaren.ug.R;
import com.prilaren.ug.adapters.ImageListAdapter;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.ImageData;
import com.prilaren.ug.models.UpFormFiles;
import com.prilaren.ug.net.HttpTask;
import com.prilaren.ug.net.ResponseParser3;
import com.prilaren.ug.utils.AudioPlayer;
import com.prilaren.ug.utils.StringUtils2;
import com.prilaren.ug.views.HorizontalListView;
import com.prilaren.ug.views.MyGridView;
import com.prilaren.ug.views.PlayVoiceView;
import com.prilaren.ug.views.VoiceRecorder;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class WActSendMsg extends BaseActivity {
	private String logTag="WActSendMsg";
	
	private Context context;
	private EditText etTitle,etContent;
	private Button btnBack2,btnSend,btnSend2,btnSelectReceiver;
	private Button btnVoice,btnVideo,btnFile;
	private PlayVoiceView playVoiceView;
	private ImageButton voiceDelButton,videoDelButton;
	private HorizontalListView fileListView;
	private ImageButton videoPlayButton;
	private GridView receiverGrid;
	private ReceiverAdapter receiverAdapter;
	private Button btnCancel;
	private Button btnMultiPick;
	private Button btnRight;
	private LinearLayout titleLayout;
	private View titleDivider;
	private RelativeLayout receiverLayout;
	private LinearLayout bodyLayout;

	private TextView titleView;

	private VoiceRecorder voiceRecorder;
	private AudioPlayer voicePlayer;
	
	
	private String voicePath="";
	
	/**
	 * Receiver names shown as chips. Every ReceiverAdapter built in onResume wraps this same list
	 * object, so tapping a chip away removes it here too. The list is for display only; sending
	 * uses classId and receiverId.
	 */
	private List<String> receiverList=new ArrayList<String>();

	
    /**
     * Screen mode read from the "jumpCode" extra, default 1. It picks the layout in initViews, the
     * fixed-receiver rules for modes 4, 6 and 7, the content checks on send, which receiver picker
     * opens, and msgType in sendMessage.
     */
    private int jumpCode;
	
	MyGridView imageGridView;

	/**
	 * Holds only the seed entry added in initViews; showPickerDialog scans it for an entry whose
	 * imgaddr is "addvideo".
	 */
	private ArrayList<ImageData> imageDataList;
	/**
	 * File path of the picked video, or "" after video_del. Whether a video is sent depends on
	 * videoPlayButton being visible, not on this value.
	 */
	private String videoPath="";
	/**
	 * Together with receiverId, this must be non-empty before the send button goes on. It is set
	 * by mode 4, by modes 6 and 7 when usertype is 0, or by a RESULT_OK from the receiver picker.
	 */
	private String classId="";
	private String receiverId="";
	/**
	 * Multipart parts rebuilt by each prepareUploadAndSend: the video first when shown, then the
	 * voice, then the selected files. sendZoneLog relies on this order when it takes index 0 as
	 * the video.
	 */
	private ArrayList<UpFormFiles> upFormFiles;
	private String receiverNames;
	/**
	 * Upload results taken from MessageHandler's msg.obj, or "" when there was nothing to upload.
	 * Both are sent as form fields.
	 */
	private String uploadedImageUrls;
	private String uploadedVoiceUrl;
	/**
	 * Position in selectedImages of the image now being uploaded. MessageHandler advances it on
	 * what 1 and resets it on what 0.
	 */
	private int uploadIndex=0;
	/**
	 * Read from the "uploadToken" key of the token task's result data and passed to each upload.
	 */
	private String uploadToken;
	
	/**
	 * Built with the no-argument Handler constructor during field setup, so it is bound to the
	 * looper of the thread that creates the activity, the main thread. Upload callbacks therefore
	 * run where views may be touched.
	 */
	private MessageHandler messageHandler=new MessageHandler();
	/**
	 * Server message type, mapped from jumpCode in sendMessage. Codes outside 1 to 5 leave it at
	 * its previous value, which starts at 0.
	 */
	private int msgType=0;
	
	
	ArrayList<ImageData> images=new ArrayList<ImageData>();
	/**
	 * Result collector handed to StringUtils2.uploadImage. It is cleared before an image batch
	 * starts and again before the voice upload.
	 */
	JSONArray uploadResults=new JSONArray();
	
	private String captureFileName="";
	

	private ImageListAdapter imageDataAdapter;
	
	private String toClassName;
	private ImageGridAdapter imageGridAdapter;
	/**
	 * These request codes tell onActivityResult which launched screen is answering. Only
	 * REQUEST_SELECT_RECEIVER, REQUEST_PICK_PHOTO and REQUEST_PICK_VIDEO are handled there.
	 */
	private final static int REQUEST_PICK_IMAGE =100;
	private final static int REQUEST_CAPTURE_IMAGE =101;
	private final static int REQUEST_PICK_VIDEO =103;
	private static final int REQUEST_PICK_FILE = 104;
	private static final int REQUEST_SELECT_RECEIVER=300;//选择接受者
	/**
	 * Shared with FileListAdapter. Each file becomes a "fileMap" part in prepareUploadAndSend.
	 */
	private ArrayList<File> selectedFiles;
	private FileListAdapter fileListAdapter;
	private String titleText;
	private String contentText;

    private static final int REQUEST_PICK_PHOTO=11;//多图选择
	
	/**
	 * Built lazily by showPickerDialog and set back to null on dismiss, so the next call builds it
	 * again with the allowVideo value passed at that time.
	 */
	private AlertDialog pickerDialog;
	
	/**
	 * Local paths of the picked images. ImageGridAdapter holds this same list, so deleting a
	 * thumbnail shrinks it and lowers the number of images uploaded.
	 */
	private ArrayList<String> selectedImages=new ArrayList<String>();
	private String voicePathUnused="";

	/**
	 * The content view must be set before initViews, because initViews looks up every widget in
	 * it. this is kept as context for the adapters.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_sendmsg);
    	context=this;
		initViews();
	}
	
	/**
	 * Rebuilds the receiver adapter on every resume. Android delivers onActivityResult before
	 * onResume, so chips added from the receiver picker appear as soon as the screen returns.
	 */
	protected void onResume() {
		super.onResume();
		
		receiverAdapter=new ReceiverAdapter(context,receiverList);
		receiverGrid.setAdapter(receiverAdapter);
	}
	
	
	/**
	 * 页面销毁的时候的处理
	 */
	protected void onDestroy(){
		// Stops playback and releases the player before the activity goes away.
		if(voicePlayer!=null){
			voicePlayer.stop();
			voicePlayer.release();
		}
		
		super.onDestroy();
	}

	
	/**
	 * 初始化页面控件
	 */
	private void initViews() {
		btnBack2=(Button) findViewById(R.id.title_btn_left);
		btnRight = (Button) findViewById(R.id.title_btn_right);
		btnMultiPick = (Button) findViewById(R.id.btnMuilt);
		imageGridView=(MyGridView) findViewById(R.id.gridView);
		titleView=(TextView) findViewById(R.id.title_tv_text);
		receiverLayout = (RelativeLayout) findViewById(R.id.rl_layout);
		bodyLayout = (LinearLayout) findViewById(R.id.ll_layout);
		titleView.setVisibility(View.VISIBLE);
		String title=getIntent().getStringExtra("title");
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
		btnBack2.setVisibility(View.VISIBLE);

		btnBack2.setOnClickListener(clickListener);

       // Defaults to mode 1 when the extra is absent.
       jumpCode=getIntent().getIntExtra("jumpCode", 1);

		btnSelectReceiver=(Button) findViewById(R.id.sent_btn_name);
		btnSend2=(Button) findViewById(R.id.send_btn_send);
		btnSend=(Button) findViewById(R.id.btn_send);
		etTitle=(EditText) findViewById(R.id.send_et_title);
		etContent=(EditText) findViewById(R.id.send_et_content);
		btnVoice=(Button) findViewById(R.id.send_Btn_voice);
		btnVideo=(Button) findViewById(R.id.send_Btn_video);
		btnFile=(Button) findViewById(R.id.send_btn_fj);
		
		
		playVoiceView=(PlayVoiceView) findViewById(R.id.send_mplaybubble);
		voiceDelButton=(ImageButton) findViewById(R.id.voice_del);
		
		fileListView=(HorizontalListView) findViewById(R.id.send_hv_fileslist);
		
		videoPlayButton=(ImageButton) findViewById(R.id.send_imglay);
		videoDelButton=(ImageButton) findViewById(R.id.video_del);
		
		titleLayout = (LinearLayout) findViewById(R.id.linearlayout_titile);
		titleDivider = findViewById(R.id.view_titile);
		
		receiverGrid=(GridView) findViewById(R.id.gridView_addreceiver);
		btnCancel=(Button) findViewById(R.id.send_btn_cancel);

		btnCancel.setOnClickListener(clickListener);
		btnSelectReceiver.setOnClickListener(clickListener);
		btnSend2.setOnClickListener(clickListener);
		btnSend.setOnClickListener(clickListener);
		videoDelButton.setOnClickListener(clickListener);
		btnVideo.setOnClickListener(clickListener);
		btnFile.setOnClickListener(clickListener);
		videoPlayButton.setOnClickListener(clickListener);
		voiceDelButton.setOnClickListener(clickListener);
		btnMultiPick.setOnClickListener(clickListener);
		
		playVoiceView.setVisibility(View.GONE);
		voiceDelButton.setVisibility(View.GONE);
		voicePlayer = new AudioPlayer();
		voiceRecorder = new VoiceRecorder(this);
		// On success the bubble and its delete button appear. Later, the bubble's visibility is
		// what tells prepareUploadAndSend to upload WillingOXApp.voicePath + "voice.mp3".
		voiceRecorder.setListener(new VoiceRecorder.VoiceRecordListener() {
			@Override
			public void onRecordSuccess() {
				playVoiceView.setVisibility(View.VISIBLE);
				playVoiceView.setOnPlayClike(new PlayVoiceView.OnPlayClickListener() {
					@Override
					public void onPlayClick(boolean isPlaying) {
						// Points the player's listener at the bubble before each play so the
						// bubble can follow the playback.
						voicePlayer.listener=playVoiceView;
						voicePlayer.play(WillingOXApp.voicePath+"voice.mp3");
					}
				});
				voiceDelButton.setVisibility(View.VISIBLE);
			}

			@Override
			public void onRecordFailed() {
				// Resets only while a bubble is showing, putting voiceRecorder.state back to 0 as
				// the voice_del handler does.
				if(playVoiceView.isShown()){
					playVoiceView.setVisibility(View.GONE);
					voiceDelButton.setVisibility(View.GONE);
					voiceRecorder.state = 0;
				}
			}
		});
		btnVoice.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				// Pressing starts recording, releasing stops it, and dragging far enough away
				// cancels it.
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					voiceRecorder.startRecording();
					break;
				case MotionEvent.ACTION_UP:
					voiceRecorder.stopRecording();
					break;
				case MotionEvent.ACTION_MOVE:
					Log.e(logTag, "event..getX() == " + event.getX()); // 当前控件中x 坐标
					Log.e(logTag, "event..getY() == " + event.getY()); // 当前控件中y 坐标
					// getY is relative to the button, so the absolute value measures distance from
					// its top edge in either direction. A finger at y = -200 gives 200 > 150 and
					// cancels; y = 40 keeps recording.
					int y = (int) Math.abs(event.getY());
					Log.e(logTag, "y == " + y);
					if (y > 150) {
						voiceRecorder.cancelRecording();
					}
					break;
				}
				// Returning false leaves the Button's own touch handling in effect.
				return false;
			}
		});


		// Mode 2 hides the title row and the body section and shows the receiver section; every
		// other mode does the reverse.
		if(jumpCode==2){
			titleLayout.setVisibility(View.GONE);
			titleDivider.setVisibility(View.GONE);
			receiverLayout.setVisibility(View.VISIBLE);
			bodyLayout.setVisibility(View.GONE);
		}else{
			titleLayout.setVisibility(View.VISIBLE);
			titleDivider.setVisibility(View.VISIBLE);
			receiverLayout.setVisibility(View.GONE);
			bodyLayout.setVisibility(View.VISIBLE);
		}
		// Seeded with a single entry whose imgaddr is "add".
		imageDataList=new ArrayList<ImageData>();
		
		ImageData id=new ImageData();
		id.date="";
		id.height=80;
		id.widht=80;
		id.imgaddr="add";
		id.senderName= "张三";
		id.isLoacl=false;
		id.photoid="1";
		imageDataList.add(id);
		
		imageDataAdapter = new ImageListAdapter(this, imageDataList,1);
		imageDataAdapter.deletable = true;
		
		// The file strip reads selectedFiles directly, so the adapter can be attached while the
		// list is still empty.
		fileListView.setVisibility(View.VISIBLE);
		selectedFiles=new ArrayList<File>();
		fileListAdapter=new FileListAdapter(this);
		fileListView.setAdapter(fileListAdapter);


		
		if (jumpCode == 4) {

			// Mode 4 sends to a fixed receiver: the logged-in user when usertype is 0, otherwise
			// app.contactsData. A comma-separated name list becomes one chip per name,
			// and picking receivers is disabled.
			if (WillingOXApp.currentUser.usertype == 0) {
				receiverId = WillingOXApp.currentUser.userid;//接收者id
				receiverNames = WillingOXApp.currentUser.realname;
			} else {
				receiverId = app.contactsData.ID;
				receiverNames = app.contactsData.name;
			}

			// Splits the names on commas, so "A,B" yields two chips and a single name yields one.
			for (int i = 0; i < receiverNames.split(",").length; i++) {
				receiverList.add(receiverNames.split(",")[i]);
			}

			btnSelectReceiver.setClickable(false);
			btnSelectReceiver.setVisibility(View.GONE);

		}

		// In the class-space modes, a usertype 0 user posts to their own class. classId is fixed,
		// one chip is shown and the receiver picker is hidden.
		if((jumpCode==6||jumpCode==7)&&(WillingOXApp.currentUser.usertype==0)){
			classId=WillingOXApp.currentUser.classid;
			receiverList.add("本班");
			btnSelectReceiver.setClickable(false);
			btnSelectReceiver.setVisibility(View.GONE);
		}
		
		btnFile.setVisibility(View.GONE);
		
	}

	
	/**
	 * Offers a two-item list, camera or album, so which is 0 or 1 in the click handler. The cached
	 * dialog is reused while it lives, and its dismiss listener is set again on every call.
	 */
	private void showPickerDialog(final boolean allowVideo){
		for(ImageData id:imageDataList){
			if(id!=null){
				Log.v(logTag,"id.imgaddr == " + id.imgaddr);
				if("addvideo".equals(id.imgaddr)){
				}
			}
		}
		
		String[] items = null;
		items = new String[] { "相机", "相册" };
		if(pickerDialog==null){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			pickerDialog=builder.setItems(items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Log.i(logTag,"witch == " + which);
					switch (which) {
					case 0:
						Intent cameraIntent = new Intent(
								android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							// The file name is the current time in milliseconds plus ".jpg",
							// inside WillingOXApp.photoPath. When storage is not mounted, no
							// EXTRA_OUTPUT is attached to the camera intent.
							captureFileName="";
							captureFileName= String.valueOf(new Date().getTime()) + ".jpg";
							cameraIntent.putExtra(
									MediaStore.Images.ImageColumns.ORIENTATION, 0);
							// 保存照片的目录
							File photoFile = new File(WillingOXApp.photoPath, captureFileName);
							Uri imageUri = Uri.fromFile(photoFile);
							cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
						}
						startActivityForResult(cameraIntent,REQUEST_CAPTURE_IMAGE);
						break;
					case 1:
						Intent pickImageIntent = new Intent();
						pickImageIntent.setAction(Intent.ACTION_PICK);
						pickImageIntent.setType("image/*");
						startActivityForResult(pickImageIntent, REQUEST_PICK_IMAGE );
						break;
					case 2:
						if(allowVideo){
							boolean videoExisits = false;
							for(ImageData id:imageDataList){
								if(id!=null){
									Log.e(logTag,"id.imgaddr == " + id.imgaddr);
									if("addvideo".equals(id.imgaddr)){
										videoExisits = true;
									}
								}
							}

							if(!videoExisits){
								//可选视频
								Intent i = new Intent();
								i.setType("video/*");
								i.setAction(Intent.ACTION_GET_CONTENT);
								startActivityForResult(i,
										REQUEST_PICK_VIDEO);
							}else{
								//不可选择视频,可选择其他文件
								Intent fi = new Intent(WActSendMsg.this, ActFileManager.class);
								startActivityForResult(fi, REQUEST_PICK_FILE);
							}
						}
						break;
					case 3:
						Intent fi = new Intent(WActSendMsg.this, ActFileManager.class);
						startActivityForResult(fi, REQUEST_PICK_FILE);
					break;
					default:
						break;
					}
				}
			}).create();
		}
		pickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				pickerDialog=null;
			}
		});
		if(!pickerDialog.isShowing()){
			pickerDialog.show();
		}
	}
	
	
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		// A receiver-picker result replaces the previous selection through all four extras. On a
		// cancel, classId and receiverId keep their old values, although receiverList was already
		// cleared when the picker opened.
		if(REQUEST_SELECT_RECEIVER==requestCode){
			if(resultCode==RESULT_OK){
				classId="";
				toClassName="";
				receiverId="";
				receiverNames="";
				classId=data.getStringExtra("toclassid");
				toClassName=data.getStringExtra("toclassName");
				receiverId=data.getStringExtra("tocontactsid");
				receiverNames=data.getStringExtra("tocontactsName");

				// Chip text is the class name, the contact names, or both joined with no
				// separator, then split on commas. An empty result adds no chips.
				String selectReceivers="";
				if("".equals(toClassName)){
					if(receiverNames==null){
						selectReceivers="";
					}else{
						selectReceivers=receiverNames;
					}
				}else{
					if(receiverNames==null){
						selectReceivers=toClassName;
					}else{
						selectReceivers=toClassName+receiverNames;
					}
				}
				Log.e("返回的数据=======", selectReceivers);
				if(selectReceivers.length()==0){
				}else{
					for(int i=0;i<selectReceivers.split(",").length;i++){
						receiverList.add(selectReceivers.split(",")[i]);
					}
				}
				Log.e("返回的mAddReList=======", "~"+receiverList.size());
				System.out.println("toClassName:"+toClassName+"     toContactsName:"+receiverNames);
			}
		}
		// This check runs for every request code, including the receiver-picker result handled
		// above.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
				case REQUEST_PICK_PHOTO:
					btnMultiPick.setVisibility(View.GONE);
					// The picker's "select_result" list replaces the current selection. The
					// multi-pick button is hidden because the grid's add tile takes over from it.
					setSelectedImages(data.getStringArrayListExtra("select_result"));
					break;
				// The picked video (jumpCode 6) is shown and goes with the post.
				case REQUEST_PICK_VIDEO:
					// Resolves the content Uri to a file path through the DATA column and falls
					// back to the Uri's own path if the query gives nothing. The cursor is closed
					// before the views change.
					Cursor cursor=getContentResolver().query(data.getData(), new String[]{MediaStore.Video.Media.DATA}, null, null, null);
					videoPath=cursor!=null&&cursor.moveToFirst()?cursor.getString(0):data.getData().getPath();
					if(cursor!=null){
						cursor.close();
					}
					videoPlayButton.setVisibility(View.VISIBLE);
					videoDelButton.setVisibility(View.VISIBLE);
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	/**
	 * 设置已选择的照片
	 */
	private void setSelectedImages(ArrayList<String> images){
		// Replaces rather than appends, using the full "select_result" list. A new adapter is
		// bound over the same list object each time.
		if(this.selectedImages==null){
			selectedImages=new ArrayList<String>();
		}
		selectedImages.clear();
		selectedImages.addAll(images);


		imageGridAdapter = new ImageGridAdapter(selectedImages);
		imageGridView.setAdapter(imageGridAdapter);
		imageGridAdapter.notifyDataSetChanged();
	}
	
	//发送短信
	private void sendMessage(){

		// An offline attempt closes the wait dialog its caller opened, so it leaves no dialog behind.
		if(!ResponseParser3.isNetworkAvailable(this)){
			waitDialog.dismiss();
			Toast.makeText(this, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Maps the mode to the server's message type: 1 gives 1, 2 gives 4, 3 gives 0, 4 gives 3,
		// and 5 gives 10. Modes 6 and 7 never use msgType because they branch to sendZoneLog
		// below.
		if(jumpCode==1){
			msgType=1;
		}else if(jumpCode==2){
			msgType=4;
		}else if(jumpCode==3){
			msgType=0;
		}else if(jumpCode==4){
			msgType=3;
		}else if(jumpCode==5){
			msgType=10;
		}
		
		
		showWaitDialog(this, "正在发送...");
		if(jumpCode==6||jumpCode==7){
			sendZoneLog();
			return;
		}
		SendMessageTask smTask=new SendMessageTask();
		smTask.execute();
	}
	
	
	/**
	 * Posts the message through ApiService off the main thread and reports the result on it. Only
	 * a resultCode of 0 counts as success, and success closes the screen.
	 */
	private class SendMessageTask extends AsyncTask<Void, Void, ApiResult>{
		@Override
		protected ApiResult doInBackground(Void... params) {
			return requestSend();
		}
		
		@Override
		protected void onPostExecute(ApiResult result) {
			onSendResult(result);
		}
		
		protected ApiResult requestSend(){
			ApiResult result=null;
			ApiService apiService = new ApiService();
			
			// Every value comes from fields filled before the task starts: the ids from the
			// receiver choice, the text trimmed at the send click, and the URLs from
			// MessageHandler.
			String ok_id = classId;
			String msgtype = msgType+"";
			String all_cols = receiverId;
			String seof_title = titleText+"";
			String seof_content = contentText;
			String scof_photo = uploadedImageUrls;
			String scof_voice = uploadedVoiceUrl;
			
			result = apiService.sendClassMessage(ok_id, msgtype, all_cols, seof_title, seof_content, scof_photo, scof_voice);
			return result;
		}
		
		protected void onSendResult(ApiResult result){
			if(result!=null&&result.resultCode==0){
				waitDialog.dismiss();
				Toast.makeText(WActSendMsg.this, "发送成功", Toast.LENGTH_SHORT).show();
			
				finish();
			}else{
				waitDialog.dismiss();
				Toast.makeText(WActSendMsg.this, "发送失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	
	/**
	 * 班级空间: 7 posts a class dynamic, 6 a class video (type 1). Images and voice are already
	 * uploaded; the video goes as a part of the form (upFormFiles). Success reloads BanjiKjAc
	 * through "com.wox.datachange".
	 */
	private void sendZoneLog(){
		// userid always comes from the logged-in user, while classid is whatever the receiver
		// choice left in classId.
		Map<String,String> fields=new HashMap<String,String>();
		fields.put("userid", WillingOXApp.currentUser.userid);
		fields.put("classid", classId);
		fields.put("title", titleText);
		fields.put("content", contentText);
		fields.put("type", jumpCode==6?"1":"0");
		fields.put("upImageArr", uploadedImageUrls);
		fields.put("upMp3", uploadedVoiceUrl);
		ArrayList<UpFormFiles> video=new ArrayList<UpFormFiles>();
		// Attaches only the first prepared part, which prepareUploadAndSend puts there only when
		// the video is visible. The voice and any files are not attached here; the voice has
		// already gone up as uploadedVoiceUrl.
		if(videoPlayButton.isShown()){
			video.add(upFormFiles.get(0));
		}
		new HttpTask(ApiUrls.baseUrl+"mobileAp/addZoneLog.shtml", fields, video, new HttpTask.ResultListener() {
			@Override
			public void onSuccess(Header[] headers, String result) {
				waitDialog.dismiss();
				try {
					// The response body is parsed for "resultcode". A code of 0 shows success; any
					// other code shows HttpTask's message for that code. A body that is not JSON
					// is only logged, after the wait dialog has already closed.
					int code=new JSONObject(result).getInt("resultcode");
					Toast.makeText(WActSendMsg.this, code==0?"发送成功":HttpTask.getErrorMessage(code), Toast.LENGTH_SHORT).show();
					if(code==0){
						sendBroadcast(new Intent("com.wox.datachange"));
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String error) {
				waitDialog.dismiss();
				Toast.makeText(WActSendMsg.this, error, Toast.LENGTH_SHORT).show();
			}
		});
	}

	//发送前首先上传资源
	private void prepareUploadAndSend(){
		// Rebuilds the parts list from what is visible at send time, so a hidden video or voice
		// bubble is left out.
		if(upFormFiles==null){
			upFormFiles=new ArrayList<UpFormFiles>();
		}
		upFormFiles.clear();
		
		if(videoPlayButton.isShown()){
			File vediofile = new File(videoPath);
			UpFormFiles vd = new UpFormFiles(vediofile.getName(),vediofile,"fileMap", "*/*");//map key为fileMap
			upFormFiles.add(vd);
			Log.e("WActSendMsg", "pb_video " + vd.filename);
		}
		
		if(playVoiceView.isShown()){
			UpFormFiles vc=new UpFormFiles("voice.mp3", new File(WillingOXApp.voicePath+"voice.mp3"),"fileMap","*/*");//map key为fileMap
			upFormFiles.add(vc);
			// voicePath is set here rather than when recording ends. A later voice_del clears it
			// again.
			voicePath = WillingOXApp.voicePath+"voice.mp3";
			Log.e("WActSendMsg", "pb_Play i:  " + vc.filename);
		}
		
		uploadIndex=0;
		for(int i=0;i<selectedFiles.size();i++){
			File file=(File) selectedFiles.get(i); 
			UpFormFiles vc=new UpFormFiles(file.getName(), new File(file.getAbsolutePath()),"fileMap", "*/*");  //map key为fileMap
			upFormFiles.add(vc);
			Log.e("WActSendMsg", "file i:  " + vc.filename);
		}
		
		
		// Uploads run in order: images, then voice, then the message. With images, ImageUploadTask
		// starts a chain that MessageHandler continues. Without images, the voice is uploaded if
		// voicePath is set; otherwise the message is sent at once.
		if(selectedImages.size()!=0){
			showWaitDialog(this, "正在上传图片...");
			uploadResults.clear();
			uploadImages();
		}else{
			showWaitDialog(this, "正在发送...");
			uploadedImageUrls="";
			if(!voicePath.equals("")){
				uploadVoice();
			}else{
				uploadedVoiceUrl="";
				sendMessage();
			}
		}
	}
	
	
	/**
	 * 循环上传图片，并获取返回图片的url
	 */
	public void uploadImages(){
		// Called once per image, because MessageHandler calls it again for each next uploadIndex,
		// and every call fetches a fresh token.
		ImageUploadTask iv = new ImageUploadTask();
		iv.execute();
	}
	
	/**
	 * 上传语音，并获取返回语音的url
	 */
	public void uploadVoice(){
		TokenUploadTask tt=new TokenUploadTask();
		tt.execute();
	}

	
	/**
	 * Fetches an upload token off the main thread, then uploads selectedImages at uploadIndex
	 * along with the total count, sharing uploadResults and reporting through messageHandler. A
	 * token fetch succeeds on resultCode 1, unlike the 0 used for sends.
	 */
	private class ImageUploadTask extends AsyncTask<Void, Void, ApiResult>{
		@Override
		protected ApiResult doInBackground(Void... params) {
			return requestUploadToken();
		}
		
		@Override
		protected void onPostExecute(ApiResult result) {
			onImageTokenResult(result);
		}
	
		protected ApiResult requestUploadToken(){
			ApiResult result = null;
			ApiService apiService = new ApiService();
			
			result =  apiService.getVersionInfo();
			
			return result;
		}
		
		protected void onImageTokenResult(ApiResult result){
			if(result != null && result.resultCode == 1){
				JSONObject obj;
				try {
					obj = new JSONObject(result.data);
					uploadToken = obj.getString("uploadToken");
					StringUtils2.uploadImage(WActSendMsg.this, uploadToken,selectedImages.get(uploadIndex),messageHandler,selectedImages.size(),uploadResults,0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				// Any other token result closes the wait dialog, shows a failure toast and ends
				// the upload chain.
				waitDialog.dismiss();
				Toast.makeText(WActSendMsg.this, "获取token失败", Toast.LENGTH_SHORT).show();
				
			}
		}
	}
	
	/**
	 * Same token fetch as ImageUploadTask, but it uploads the single voice file with a count of 1.
	 * uploadResults is cleared first so image results do not mix into the voice result.
	 */
	private class TokenUploadTask extends AsyncTask<Void, Void, ApiResult>{
		@Override
		protected ApiResult doInBackground(Void... params) {
			return requestUploadToken();
		}
		
		@Override
		protected void onPostExecute(ApiResult result) {
			onVoiceTokenResult(result);
		}

		protected ApiResult requestUploadToken(){
			ApiResult result = null;
			ApiService apiService = new ApiService();
			
			result =  apiService.getVersionInfo();
			
			return result;
		}
		
		protected void onVoiceTokenResult(ApiResult result){
			if(result != null && result.resultCode == 1){
				JSONObject obj;
				try {
					obj = new JSONObject(result.data);
					uploadToken = obj.getString("uploadToken");
					uploadResults.clear();
					StringUtils2.uploadImage(WActSendMsg.this, uploadToken,voicePath,messageHandler,1,uploadResults,1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				waitDialog.dismiss();
				Toast.makeText(WActSendMsg.this, "获取token失败", Toast.LENGTH_SHORT).show();
				
			}
		}
	}
	
	public class ImageGridHolder{
		public ImageView imageView;
		public Button deleteButton;
	}
	
	/**
	 * In modes 4, 6 and 7 the receiver is fixed and chips are not clickable; in other modes,
	 * tapping a chip removes it from the shared list. Removing a chip does not touch classId or
	 * receiverId, so the send still uses the picker's ids.
	 */
	class ReceiverAdapter extends BaseAdapter{
		private Context context;
		private List<String> receivers;
		
		public ReceiverAdapter(Context context,List<String> receivers) {
			this.context = context;
			this.receivers=receivers;
		}
		
		@Override
		public int getCount() {
			return receivers.size();
		}

		@Override
		public Object getItem(int position) {
			return receivers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View contentView, ViewGroup parent) {
			ReceiverItemHolder holder=null;
			if(contentView==null){
				holder=new ReceiverItemHolder();
				contentView=LayoutInflater.from(context).inflate(R.layout.act_sendmsg_gridviewi_tem, null);
				holder.nameView=(TextView) contentView.findViewById(R.id.tv_addreceive);
				contentView.setTag(holder);
			}else{
				holder=(ReceiverItemHolder) contentView.getTag();
			}
			
			holder.nameView.setText(receivers.get(position));
			if(jumpCode==4||jumpCode==6||jumpCode==7){
				holder.nameView.setClickable(false);
			}else{
				holder.nameView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
							receivers.remove(position);
							notifyDataSetChanged();
					}
				});
			}
			
			return contentView;
		}
		
		class ReceiverItemHolder{
			private TextView nameView;
		}
		
	}
	
	
	/**
	 * Shows selectedFiles by name, each with a delete button, and getCount treats a null list as
	 * empty. getItem and getItemId return fixed values, so rows are known only by position.
	 */
	public class FileListAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		public FileListAdapter(Context context){
	       inflater = LayoutInflater.from(context);
		}
		
		public int getCount() {
			return selectedFiles == null?0:selectedFiles.size();
		}
		
		public Object getItem(int arg0) {
			return null;
		}
		
		public long getItemId(int arg0) {
			return 0;
		}
		
		public View getView(final int position, View convertView, ViewGroup parent) {
			FileItemHolder holder=null;
			if(convertView==null){
				holder=new FileItemHolder();
				convertView=inflater.inflate(R.layout.selectfilelist_item, null);
				holder.fileNameView=(TextView) convertView.findViewById(R.id.file_name);
				holder.deleteButton=(ImageButton) convertView.findViewById(R.id.file_imgBtn_del);
				convertView.setTag(holder);
			}else{
				holder=(FileItemHolder) convertView.getTag();
			}
			
			holder.fileNameView.setText(selectedFiles.get(position).getName());
			// The listener is attached again on every bind so that a recycled row deletes its
			// current position.
			holder.deleteButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedFiles.remove(position);
					notifyDataSetChanged();
				}
			});
			
			return convertView;
		}
		
		class FileItemHolder{
			TextView fileNameView;
			ImageButton deleteButton;
		}
	}


	/**
	 * Shows the picked images followed by one add tile: with 3 images, getCount is 4 and position
	 * 3 is the tile. It holds selectedImages itself, not a copy.
	 */
	private class ImageGridAdapter extends BaseAdapter{

		private ArrayList<String> imagePaths;
		
		public Object getItem(int position) {
			return getImagePath(position);
		}

		public ImageGridAdapter(ArrayList<String> list){
			imagePaths=list;
		}

		@Override
		public int getCount() {
			return  imagePaths.size()+1;
		}

		public String getImagePath(int position){
			return imagePaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

	
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ImageGridHolder holder=null;
			if(convertView==null){
				holder=new ImageGridHolder();
				convertView=LayoutInflater.from(WActSendMsg.this).inflate(R.layout.childgrid_item, null);
				holder.imageView=(ImageView) convertView.findViewById(R.id.child_iv);
				holder.deleteButton=(Button) convertView.findViewById(R.id.child_delete);
				
				holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				
				convertView.setTag(holder);
			}else{
				holder=(ImageGridHolder) convertView.getTag();
			}

			// The add tile hides its delete button and reopens the photo picker under
			// REQUEST_PICK_PHOTO, passing it selectedImages.
			if(position==imagePaths.size()){
				holder.imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic));
				holder.deleteButton.setVisibility(View.GONE);
				holder.imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(position==imagePaths.size()){
							PhotoPickerIntent intent = new PhotoPickerIntent(WActSendMsg.this);
							intent.a(com.foamtrace.photopicker.h.MULTI);
							intent.a(true);
							intent.a(9);
							intent.a(selectedImages);
							startActivityForResult(intent, REQUEST_PICK_PHOTO);
						}
					}
				});

				// With nine images, the tile lands at position 9 and is hidden.
				if(position==9){
					holder.imageView.setVisibility(View.GONE);
				}

			}
			else{
				// Restores the visibility that a recycled add-tile view may have turned off.
				holder.imageView.setVisibility(View.VISIBLE);
				holder.deleteButton.setVisibility(View.VISIBLE);
				
				// Glide loads the local file center-cropped and uses default_error both as the
				// placeholder and on failure.
				com.bumptech.glide.Glide.with(WActSendMsg.this)
				.load(new File((getImagePath(position))))
				.error(R.mipmap.default_error)
				.placeholder(R.mipmap.default_error)
				.centerCrop()
				.crossFade()
				.into(holder.imageView);
				
				holder.deleteButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Removal shifts every later position down by one, so the adapter is
						// attached again to rebind every cell and the position each one captured.
						imagePaths.remove(position);
						imageGridView.setAdapter(imageGridAdapter);

					}
				});
			}

			return convertView;
		}
	}

	
	private OnClickListener clickListener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				/**
				 * 发送按钮
				 */
				case R.id.send_btn_send:
				case R.id.btn_send:
					// A send needs a class id or a contact id. Mode 4, and modes 6 and 7 for
					// usertype 0, set one in initViews; the other modes need the receiver picker.
					if("".equals(classId)&&"".equals(receiverId)){
						Toast.makeText(WActSendMsg.this, "没有选择接收者!", Toast.LENGTH_SHORT).show();
						return;
					}

					contentText=etContent.getText().toString().trim();
					titleText=etTitle.getText().toString().trim();
                    uploadIndex=0;
					// Mode 2 needs text or images, and modes 1, 3, 4 and 5 need a title as well.
					// Modes 6 and 7 go through even with empty text.
					if(jumpCode==2&&contentText.equals("")
                            &&selectedImages.size()==0){
						Toast.makeText(WActSendMsg.this, "内容为空！", Toast.LENGTH_SHORT).show();
						return;
					}else if(jumpCode==1||jumpCode==3||jumpCode==4||jumpCode==5){
						if(contentText.equals("")
                                &&selectedImages.size()==0){
							Toast.makeText(WActSendMsg.this, "内容为空！", Toast.LENGTH_SHORT).show();
							return;
						}
						if(titleText.equals("")){
							Toast.makeText(WActSendMsg.this, "标题为空！", Toast.LENGTH_SHORT).show();
							return;
						}
					}
					prepareUploadAndSend();
					break;
					
					
				case R.id.sent_btn_name:
					// Chips are cleared before the picker opens, so its result replaces them. The
					// ids change only if the picker returns RESULT_OK.
					receiverList.clear();
					
					// Modes 6 and 7 pick a class with picker mode 2. Mode 5 opens the contacts
					// picker in its mode 5, and other modes open it in mode 1; mode 2 also passes
					// "ispy".
					if (jumpCode != 6 && jumpCode != 7) {
						Intent intent_sendmsg = new Intent(WActSendMsg.this,WActContacts.class);
						
						if(jumpCode==5){
							intent_sendmsg.putExtra("jumpCode", 5);
							intent_sendmsg.putExtra("title", "选择老师");
						}else{
							intent_sendmsg.putExtra("jumpCode", 1);
							intent_sendmsg.putExtra("title", "选择学生");
						}
						intent_sendmsg.putExtra("isSelect", true);
						
						if(jumpCode==2){
							intent_sendmsg.putExtra("ispy", true);
						}
						startActivityForResult(intent_sendmsg,REQUEST_SELECT_RECEIVER);
					} else {
						Intent intent = new Intent(WActSendMsg.this,WActGrageAndClass.class);
						intent.putExtra("title", "选择班级");
						intent.putExtra("jumpCode", 2);
						startActivityForResult(intent, REQUEST_SELECT_RECEIVER);
					}
					break;
				case R.id.voice_del:
					if(playVoiceView.isShown()){
						playVoiceView.setVisibility(View.GONE);
						voiceDelButton.setVisibility(View.GONE);
						// Clearing voicePath makes prepareUploadAndSend and MessageHandler skip
						// the voice upload.
						voiceRecorder.state = 0;
						voicePath="";
						uploadedVoiceUrl="";
					}
					break;
				case R.id.send_Btn_video:
					Intent i = new Intent();
					i.setType("video/*");
					i.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(i,
							REQUEST_PICK_VIDEO );

					break;
				case R.id.send_imglay:
					// Intent.setType clears any data Uri, so setDataAndType sets the Uri and the
					// type together again.
					Uri uri = Uri.parse(videoPath);
					Intent it = new Intent(Intent.ACTION_VIEW,uri);
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					it.setType("video/*");
					it.setDataAndType(uri, "video/*");
					startActivity(it);
					break;
				case R.id.video_del:
					videoPlayButton.setVisibility(View.GONE);
					videoDelButton.setVisibility(View.GONE);
					// Hiding the play button is what keeps the video out of the next send.
					videoPath="";
					break;
				case R.id.btnMuilt:
					PhotoPickerIntent intent = new PhotoPickerIntent(WActSendMsg.this);
					intent.a(com.foamtrace.photopicker.h.MULTI);
					intent.a(true);
					intent.a(9);
					intent.a(selectedImages);
					startActivityForResult(intent, REQUEST_PICK_PHOTO);
					break;

				case R.id.send_btn_fj:
					Intent failnIntent = new Intent(WActSendMsg.this, ActFileManager.class);
					startActivityForResult(failnIntent, REQUEST_PICK_FILE );
					break;
				/**
				 * 取消按钮 
				 */
				case R.id.send_btn_cancel:
					finish();
					break;
					case R.id.title_btn_left:
							finishWithAnim();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Drives the upload chain on the main thread, with StringUtils2.uploadImage deciding which
	 * code arrives and when. what 1 moves on to the next image and fetches a new token. what 0
	 * stores msg.obj as the image result and moves on to the voice upload or to sending. what 2
	 * stores msg.obj as the voice result and sends.
	 */
	private class MessageHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0://图片上传成功
					uploadIndex=0;
					uploadedImageUrls=msg.obj.toString();
					if(!voicePath.equals("")){
						uploadVoice();
					}else{
						uploadedVoiceUrl="";
						// The wait dialog is closed before sendMessage, which opens its own.
						waitDialog.dismiss();
						WActSendMsg.this.sendMessage();
					}
					break;
				case 1:
					uploadIndex=uploadIndex+1;
					uploadImages();
					break;
				case 2://上传语音成功
					waitDialog.dismiss();
					uploadedVoiceUrl=msg.obj.toString();
					WActSendMsg.this.sendMessage();
					
					break;
				default:
					break;
			}
		}
	};

}
