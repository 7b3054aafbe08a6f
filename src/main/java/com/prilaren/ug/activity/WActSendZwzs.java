/*
 * Composes a post with a title, text and optional media, then uploads it. The intent's jumpCode
 * decides which inputs are shown and where the receiver comes from. initViews sends every control
 * to one shared click listener. Pickers report back through onActivityResult, and picked photos
 * pass through ImageCompressTask before they join imageDataList. The draft lives in fields that
 * these paths share: imageDataList, selectedFiles, videoPath, imageFileName, and whether the voice
 * and video views are visible. On send, buildUploadParts turns that state into multipart parts,
 * and publishMyLog posts them with the form fields.
 */
package com.prilaren.ug.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prilaren.ug.R;
import com.prilaren.ug.adapters.ImageListAdapter;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.ImageData;
import com.prilaren.ug.models.UpFormFiles;
import com.prilaren.ug.net.HttpTask;
import com.prilaren.ug.net.ResponseParser3;
import com.prilaren.ug.utils.AppConstants;
import com.prilaren.ug.utils.AudioPlayer;
import com.prilaren.ug.utils.ImageUtils;
import com.prilaren.ug.views.HorizontalListView;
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

/**
 * Keeps the draft in instance fields between user actions. Each picker result and each compression
 * result changes those fields, and the send path reads them all back when it builds the request.
 */
public class WActSendZwzs extends BaseActivity {

    // 回调标记

    private static final int REQUEST_PICK_IMAGE = 100;

    // 照相

    private static final int REQUEST_CAPTURE_IMAGE = 101;
    // 选择视频

    private static final int REQUEST_PICK_VIDEO = 103;
    //选择文件
    private static final int REQUEST_PICK_FILE = 104;
    // 选择接收人
    private static final int REQUEST_SELECT_RECEIVER = 300;
    // 最大发送图片数
    private static final int MAX_IMAGE_COUNT = 3;

    /**
     * Log tag for the chooser and file-pick messages; the send path logs under its own literal tag
     * instead.
     */
    private String TAG = "WActSendZwzs";

    /**
     * Receiver contact IDs as one string. For code 4 they come from the current user or
     * app.contactsData; otherwise they come from the chooser result.
     */
    private String toContactsId = "";
    /**
     * Receiver class ID. For codes 6 and 7 with usertype 0 it is preset to the user's own class,
     * and sendZoneLog sends it as the classid field.
     */
    private String toClassId = "";
    private Context context;
    /**
     * Passed as the tag argument to buildUploadParts on each send.
     */
    private String uploadTag = "";
    /**
     * Comma-separated receiver names, split into receiverList for display in the grid.
     */
    private String receiverNames;
    /**
     * Class name returned by the class chooser; when it is not empty it is put in front of the
     * contact names.
     */
    private String toClassName;

    /**
     * File name, not path, of the JPEG that the next ImageCompressTask writes under
     * WillingOXApp.photoPath. Both the background step and onCompressed read it, so it must not
     * change between setting it and the compressed entry being added.
     */
    private String imageFileName = "";

    /**
     * Local path of the picked video, empty when there is none. Playback reads it, and so do both
     * places in buildUploadParts that add a video part.
     */
    private String videoPath = "";

    /**
     * Names shown in the receiver grid. The same list object is handed to every new
     * ReceiverAdapter, so a tap that removes a name in the grid changes this field directly.
     */
    private List<String> receiverList = new ArrayList<String>();
    private Button nameButton;


    // 图片列表

    private ImageListAdapter imageAdapter;
    /**
     * Lists selectedFiles by name; it is created only for codes 1, 3, 4 and 5.
     */
    private FileListAdapter fileAdapter;
    /**
     * Backs the horizontal image list. It holds photo paths plus marker entries whose imgaddr is
     * add, addvideo or addfujian. It stays null for codes 2 and 6 and for any code initViews does
     * not handle.
     */
    private ArrayList<ImageData> imageDataList;
    /**
     * Attachments returned by the file manager; the list is created only for code 7 and codes 1,
     * 3, 4 and 5.
     */
    private ArrayList<File> selectedFiles;

    // 需上传的文件列表

    private ArrayList<UpFormFiles> uploadFiles;

    // 选择照片或者视频的对话框

    private AlertDialog sourceDialog;

    private Button titleLeftButton;
    private Button titleRightButton;
    private TextView titleText;
    private Button voiceButton, videoButton, fileButton, sendButton;

    private PlayVoiceView voicePlayer;
    private ImageButton voiceDelButton;
    private HorizontalListView imageListView, fileListView;
    private ImageButton videoDelButton, videoPreviewButton;

    private VoiceRecorder voiceRecorder;
    private AudioPlayer voiceController;

    private EditText titleEdit, contentEdit;

    private Button cancelButton;

    /**
     * Screen mode read from the launching intent. initViews gives 2, 6, 7 and the group 1, 3, 4, 5
     * different layouts, and codes 4, 6 and 7 also preset the receivers.
     */
    private int jumpCode;

    private GridView receiverGridView;

    /**
     * Recreated on every resume over the shared receiverList.
     */
    private ReceiverAdapter receiverAdapter;

    private LinearLayout receiverLayout, openLayout;

    private TextView openYesView, openNoView;
    private View openDivider;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wact_send_zwzs);

        context = this;

        // Must run after setContentView, because it looks up every view in the inflated layout.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on each resume so that names added in onActivityResult appear in the grid.
        // Android delivers that result before onResume.
        receiverAdapter = new ReceiverAdapter(context, receiverList);
        receiverGridView.setAdapter(receiverAdapter);
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the player created in initViews, if there is one.
        if (null != voiceController) {
            voiceController.stop();
            voiceController.release();
        }
        super.onDestroy();
    }

    private void initViews() {
        titleLeftButton = (Button) this.findViewById(R.id.title_btn_left);
        titleRightButton = (Button) this.findViewById(R.id.title_btn_right);
        titleText = (TextView) findViewById(R.id.title_tv_text);
        String strTitle = getIntent().getStringExtra("title");
        titleText.setText(strTitle);
        titleLeftButton.setVisibility(View.VISIBLE);
        titleLeftButton.setOnClickListener(clickListener);
        // Falls back to 1 when the intent carries no jumpCode.
        jumpCode = getIntent().getIntExtra("jumpCode", 1);
        nameButton = (Button) findViewById(R.id.sent_btn_name);
        sendButton = (Button) findViewById(R.id.send_btn_send);
        titleEdit = (EditText) findViewById(R.id.send_et_title);
        contentEdit = (EditText) findViewById(R.id.send_et_content);
        voiceButton = (Button) findViewById(R.id.send_Btn_voice);
        videoButton = (Button) findViewById(R.id.send_Btn_video);
        fileButton = (Button) findViewById(R.id.send_btn_fj);
        voicePlayer = (PlayVoiceView) findViewById(R.id.send_mplaybubble);
        voiceDelButton = (ImageButton) findViewById(R.id.voice_del);
        imageListView = (HorizontalListView) findViewById(R.id.send_hv_imglist);
        fileListView = (HorizontalListView) findViewById(R.id.send_hv_fileslist);
        videoPreviewButton = (ImageButton) findViewById(R.id.send_imglay);
        videoDelButton = (ImageButton) findViewById(R.id.video_del);

        receiverGridView = (GridView) findViewById(R.id.gridView_addreceiver);

        cancelButton = (Button) findViewById(R.id.send_btn_cancel);
        cancelButton.setOnClickListener(clickListener);
        receiverLayout = (LinearLayout) findViewById(R.id.linearlayout_receiver);
        openLayout = (LinearLayout) findViewById(R.id.linearlayout_open);
        openDivider = (View) findViewById(R.id.view_hengxian_openshow);
        openYesView = (TextView) findViewById(R.id.select_open_yes);
        openNoView = (TextView) findViewById(R.id.select_open_no);
        // 隐藏
        openLayout.setVisibility(View.GONE);

        openYesView.setOnClickListener(clickListener);
        openNoView.setOnClickListener(clickListener);
        nameButton.setOnClickListener(clickListener);
        sendButton.setOnClickListener(clickListener);
        videoDelButton.setOnClickListener(clickListener);
        videoButton.setOnClickListener(clickListener);
        fileButton.setOnClickListener(clickListener);
        videoPreviewButton.setOnClickListener(clickListener);
        voiceDelButton.setOnClickListener(clickListener);

        // The voice bubble and its delete button start hidden. Their visibility later signals
        // whether a recording exists, and buildUploadParts checks exactly that.
        voicePlayer.setVisibility(View.GONE);
        voiceDelButton.setVisibility(View.GONE);
        imageListView.setVisibility(View.GONE);

        // One player and one recorder per screen. Both the play click and the upload read
        // voice.mp3 under WillingOXApp.voicePath.
        voiceController = new AudioPlayer();
        voiceRecorder = new VoiceRecorder(WActSendZwzs.this);
        voiceRecorder
                .setListener(new VoiceRecorder.VoiceRecordListener() {
                    @Override
                    public void onRecordSuccess() {
                        // 加载音频
                        voicePlayer
                                .setVisibility(View.VISIBLE);
                        // The play listener is attached after each successful recording. It hands
                        // the bubble to voiceController as its listener before every play.
                        voicePlayer
                                .setOnPlayClike(new PlayVoiceView.OnPlayClickListener() {

                                    @Override
                                    public void onPlayClick(
                                            boolean isBeginPlay) {
                                        voiceController.listener = voicePlayer;
                                        voiceController
                                                .play(WillingOXApp.voicePath
                                                        + "voice.mp3");
                                    }
                                });

                        voiceDelButton.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onRecordFailed() {
                        // Resets only while a bubble is showing. Hiding the bubble keeps the
                        // recording out of the next upload, because buildUploadParts checks
                        // voicePlayer.isShown().
                        if (voicePlayer
                                .isShown()) {
                            voicePlayer
                                    .setVisibility(View.GONE);
                            voiceDelButton
                                    .setVisibility(View.GONE);
                            voiceRecorder.state = 0;
                        }
                    }
                });

        voiceButton
                .setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View arg0,
                                           MotionEvent event) {
                        // Pressing starts recording and releasing stops it, so a clip lasts as
                        // long as the finger stays down.
                        int action = event.getAction();
                        switch (action) {
                            case MotionEvent.ACTION_DOWN: {
                                // 按下
                                voiceRecorder
                                        .startRecording();
                                break;
                            }
                            case MotionEvent.ACTION_UP: {
                                // 松开
                                voiceRecorder
                                        .stopRecording();
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                        // Returning false leaves the event unconsumed, so the button's own touch
                        // handling still runs.
                        return false;
                    }
                });
        // Code 2 hides every media input, leaving only title, text and receivers.
        if (jumpCode == 2) {
            voiceButton.setVisibility(View.GONE);
            imageListView.setVisibility(View.GONE);
            fileButton.setVisibility(View.GONE);
            imageListView.setVisibility(View.GONE);
            videoButton.setVisibility(View.GONE);
            videoPreviewButton
                    .setVisibility(View.GONE);
            voiceDelButton.setVisibility(View.GONE);
            videoDelButton.setVisibility(View.GONE);
        } else if (jumpCode == 6) {
            // Code 6 keeps only the video button. imageDataList stays null here, so a picked video
            // shows up as the preview button rather than as a list tile.
            voiceButton.setVisibility(View.GONE);
            imageListView.setVisibility(View.GONE);
            fileButton.setVisibility(View.GONE);
            imageListView.setVisibility(View.GONE);
            voiceDelButton.setVisibility(View.GONE);
            videoPreviewButton
                    .setVisibility(View.GONE);
            videoDelButton.setVisibility(View.GONE);
        } else if (jumpCode == 7) {
            // Code 7 shows the image list with an add tile at index 0. It hides the receiver row
            // and shows the public/private choice in its place.
            fileButton.setVisibility(View.GONE);
            fileListView.setVisibility(View.GONE);
            videoPreviewButton
                    .setVisibility(View.GONE);
            voiceDelButton.setVisibility(View.GONE);
            videoDelButton.setVisibility(View.GONE);
            imageListView.setVisibility(View.VISIBLE);
            receiverLayout.setVisibility(View.GONE);
            openLayout.setVisibility(View.VISIBLE);
            openDivider.setVisibility(View.GONE);

            // 图片列表的“添加”项
            imageDataList = new ArrayList<ImageData>();
            // The add tile is recognised only by its imgaddr value add. Both the item click and
            // buildUploadParts test that value.
            ImageData data = new ImageData();
            data.date = "";
            data.height = 80;
            data.widht = 80;
            data.imgaddr = "add";
            data.senderName = "李明";
            data.isLoacl = false;
            data.photoid = "1";
            imageDataList.add(data);
            imageAdapter = new ImageListAdapter(
                    WActSendZwzs.this, imageDataList, 1);
            imageAdapter.deletable = true;
            imageListView
                    .setAdapter(imageAdapter);
            // 图片列表单击事件
            imageListView
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(
                                AdapterView<?> arg0,
                                View arg1, int pos,
                                long arg3) {

                            // 弹出选择发送照片或视频对话框
                            ImageData id = imageDataList
                                    .get(pos);
                            // Only the add tile reacts to a tap; taps on photo tiles do nothing
                            // here.
                            if (null != id
                                    && "add".equals(id.imgaddr)) {

                                // 照片最多三张
                                if (imageDataList
                                        .size() - 1 >= MAX_IMAGE_COUNT) {
                                    // Subtracting one discounts the add tile, and every other
                                    // entry counts, including video and attachment tiles. Example:
                                    // the add tile plus three photos gives 4 - 1 = 3, which
                                    // reaches MAX_IMAGE_COUNT, so the toast is shown and nothing
                                    // opens.
                                    Toast.makeText(
                                            WActSendZwzs.this,
                                            "图片不能超过"
                                                    + MAX_IMAGE_COUNT
                                                    + "张!",
                                            Toast.LENGTH_SHORT)
                                            .show();
                                } else {
                                    // True allows the video item; the chooser still leaves it out
                                    // once an addvideo entry exists.
                                    showMediaChooser(true);
                                }
                            }
                        }
                    });

            // 发送文件
            selectedFiles = new ArrayList<File>();
        } else if (jumpCode == 1
                || jumpCode == 3 || jumpCode == 4 || jumpCode == 5) {
            // Codes 1, 3, 4 and 5 hide video input. Their image list starts empty with no add
            // tile, and attachments are shown in the file list.
            videoButton.setVisibility(View.GONE);
            videoPreviewButton
                    .setVisibility(View.GONE);
            voiceDelButton.setVisibility(View.GONE);
            videoDelButton.setVisibility(View.GONE);
            imageDataList = new ArrayList<ImageData>();

            imageAdapter = new ImageListAdapter(
                    WActSendZwzs.this, imageDataList, 1);
            imageAdapter.deletable = true;
            imageListView
                    .setAdapter(imageAdapter);

            // 发送文件
            selectedFiles = new ArrayList<File>();
            fileAdapter = new FileListAdapter(
                    WActSendZwzs.this);
            fileListView.setAdapter(fileAdapter);
        }

        // For code 4 the receiver is fixed. A usertype of 0 makes the current user the receiver;
        // any other usertype takes the ID and name from app.contactsData.
        if (jumpCode == 4) {
            if (WillingOXApp.currentUser.usertype == 0) {
                // 自己是接收人
                toContactsId = WillingOXApp.currentUser.userid;
                receiverNames = WillingOXApp.currentUser.realname;
            } else {
                toContactsId = app.contactsData.ID;
                receiverNames = app.contactsData.name;

            }
            // Splitting on commas turns A,B into two grid entries. Java's split drops trailing
            // empty pieces, so A,B, gives the same two.
            for (int i = 0; i < receiverNames.split(",").length; i++) {
                receiverList.add(receiverNames.split(",")[i]);
            }

            // 接收人不可选择

            nameButton.setClickable(false);
        }

        if (jumpCode == 6 || jumpCode == 7) {
            // With usertype 0, codes 6 and 7 post to the user's own class, shown as one fixed
            // label. Other user types pick a class through the name button.
            if (WillingOXApp.currentUser.usertype == 0) {

                toClassId = WillingOXApp.currentUser.classid;
                receiverList.add("本班");

                // 接收人不可选择

                nameButton.setClickable(false);
            }
        }
        // Hides the attachment button for every code, whatever the branches above did.
        fileButton.setVisibility(View.GONE);

    }


    /**
     * One listener serves all buttons and dispatches on view ID. It is a field initializer, so it
     * already exists when onCreate calls initViews.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sent_btn_name:
                    // Clearing first means the grid is rebuilt only from the chooser's result. A
                    // cancelled pick leaves it empty after onResume.
                    receiverList.clear();
                    // Codes 6 and 7 pick a class through WActGrageAndClass in its mode 2; every
                    // other code picks contacts.
                    if (jumpCode == 6 || jumpCode == 7) {
                        // 自我展示
                        Intent intent2 = new Intent((Context) WActSendZwzs.this,
                                WActGrageAndClass.class);
                        intent2.putExtra("title", "选择班级");
                        intent2.putExtra("jumpCode", 2);
                        startActivityForResult(intent2, REQUEST_SELECT_RECEIVER);
                    } else {
                        Intent intent = new Intent(
                                (Context) WActSendZwzs.this,
                                WActContacts.class);
                        // Code 5 passes its own mode on to the contacts screen; every other code
                        // asks for mode 1.
                        if (jumpCode==5) {
                            intent.putExtra("jumpCode",
                                    5);
                        }else {

                            intent.putExtra("jumpCode",
                                    1);
                        }
                        intent.putExtra(
                                "isSelect", true);
                        intent.putExtra("title", "选择学生");
                        // Only code 2 adds the ispy flag to the request.
                        if (jumpCode == 2) {
                            intent.putExtra("ispy", true);
                        }
                        startActivityForResult(intent,
                                REQUEST_SELECT_RECEIVER);
                    }
                    break;
                case R.id.voice_del:
                    // Same reset as a failed recording: the hidden bubble keeps voice.mp3 out of
                    // the next upload.
                    if (voicePlayer
                            .isShown()) {
                        voicePlayer
                                .setVisibility(View.GONE);
                        voiceDelButton
                                .setVisibility(View.GONE);
                        voiceRecorder.state = 0;
                    }
                    break;
                case R.id.send_Btn_video:
                    // 选择视频
                    Intent intent = new Intent();
                    // ACTION_GET_CONTENT with a video type lets an installed picker return a
                    // content URI. onActivityResult then resolves that URI to a file path.
                    intent.setType("video/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent, REQUEST_PICK_VIDEO);

                    break;
                case R.id.send_imglay:
                    // 视频播放
                    Uri uri = Uri.parse(videoPath);
                    Intent intentVideo = new Intent(
                            Intent.ACTION_VIEW, uri);
                    intentVideo
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intentVideo.setType("video/*");

                    // setType clears the data that the constructor set, so setDataAndType puts the
                    // URI back together with the type.
                    intentVideo.setDataAndType(uri,
                            "video/*");
                    startActivity(intentVideo);
                    break;
                case R.id.video_del:
                    // Hiding the preview is what removes the video from the upload; clearing
                    // videoPath also drops the stored path.
                    videoPreviewButton
                            .setVisibility(View.GONE);
                    videoDelButton.setVisibility(View.GONE);
                    videoPath = "";
                    break;
                case R.id.send_btn_fj:

                    // 附件
                    Intent intent3 = new Intent(
                            WActSendZwzs.this,
                            ActFileManager.class);
                    WActSendZwzs.this.startActivityForResult(intent3,
                            REQUEST_PICK_FILE);
                    break;
                case R.id.send_btn_send:
                    Log.e("WActSendMsg", "jumpCode == " + jumpCode);
                    String endContent = contentEdit.getText()
                            .toString();
                    String endTitle = titleEdit.getText()
                            .toString();

                    // Only codes 6 and 7 publish from this button. openState carries the
                    // visibility choice and stays 0 unless public was chosen.
                    if (jumpCode == 6 || jumpCode == 7) {
                        Log.e("WActSendMsg", "sendVideoOrLog is called");
                        Log.e("WActSendMsg", "sWActSendMsg  endAddMyLog   mWhere  ==" + openState);
                        publishMyLog(endTitle, endContent,
                                String.valueOf(openState));

                    }
                    break;
                case R.id.send_btn_cancel:
                    finish();
                    break;
                case R.id.select_open_yes:// 公开
                    setOpenState(1);
                    break;
                case R.id.select_open_no:// 不公开
                    setOpenState(0);
                    break;
                case R.id.title_btn_left:

                    finishWithAnim();
                    break;

            }

        }

    };


    /**
     * 0 for private, 1 for public, sent as the open field. It is changed only through
     * setOpenState.
     */
    private int openState = 0;

    /**
     * 设置公开or不公开
     */
    private void setOpenState(int state) {
        // Marks the chosen view by swapping the two colours between the pair. Values other than 0
        // and 1 change nothing.
        switch (state) {
            case 0:
                openState = 0;
                openYesView.setBackgroundColor(Color
                        .parseColor("#FFFFFF"));
                openYesView.setTextColor(Color
                        .parseColor("#1F7F5A"));
                openNoView.setBackgroundColor(Color
                        .parseColor("#1F7F5A"));
                openNoView.setTextColor(Color
                        .parseColor("#FFFFFF"));
                break;
            case 1:
                openState = 1;
                openNoView.setBackgroundColor(Color
                        .parseColor("#FFFFFF"));
                openNoView.setTextColor(Color
                        .parseColor("#1F7F5A"));
                openYesView.setBackgroundColor(Color
                        .parseColor("#1F7F5A"));
                openYesView.setTextColor(Color
                        .parseColor("#FFFFFF"));
                break;
        }
    }

    /**
     * Offers camera and gallery, plus a video item when showVideoItem is true and no video is
     * attached yet.
     */
    private void showMediaChooser(final boolean showVideoItem) {
        boolean needShowVideoItem = false;

        // Looks for an addvideo entry, so a second video pick is not offered.
        for (ImageData id : imageDataList) {
            if (null != id) {
                Log.v(TAG, "id.imgaddr == " + id.imgaddr);

                if ("addvideo".equals(id.imgaddr)) {
                    needShowVideoItem = true;
                }
            }
        }

        List<String> items = new ArrayList<String>();
        items.add("相机");
        items.add("相册");
        if (showVideoItem && !needShowVideoItem) {
            items.add("视频");
        }
        final String[] phoneItems = items
                .toArray(new String[items.size()]);
        // The dialog is built only when no cached one exists. The dismiss listener set below nulls
        // the cache, so the next call rebuilds the items from the current list.
        if (sourceDialog == null) {
            sourceDialog = new AlertDialog.Builder(this)
                    .setItems(
                            phoneItems,
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int witch) {
                                    Log.i(TAG, "witch == "
                                            + witch);
                                    switch (witch) {
                                        case 0:
                                            // The output name is the current time in milliseconds
                                            // plus .jpg. The camera is pointed at it only when
                                            // external storage is mounted, and the capture result
                                            // later compresses that same path.
                                            Intent intentCamera = new Intent(
                                                    MediaStore.ACTION_IMAGE_CAPTURE);
                                            // 照片路径
                                            if (Environment
                                                    .getExternalStorageState()
                                                    .equals(Environment.MEDIA_MOUNTED)) {
                                                imageFileName = "";
                                                imageFileName = new Date()
                                                        .getTime()
                                                        + ".jpg";
                                                intentCamera
                                                        .putExtra(
                                                                MediaStore.EXTRA_OUTPUT,
                                                                Uri.fromFile(new File(
                                                                        WillingOXApp.photoPath,
                                                                        imageFileName)));
                                            }
                                            // Starts the camera even without mounted storage; in
                                            // that case no EXTRA_OUTPUT is set.
                                            startActivityForResult(
                                                    intentCamera,
                                                    REQUEST_CAPTURE_IMAGE);
                                            break;
                                        case 1:
                                            // The gallery result arrives as REQUEST_PICK_IMAGE and
                                            // is resolved to a file path before compression.
                                            Intent intentGallery = new Intent();
                                            intentGallery
                                                    .setAction(Intent.ACTION_PICK);
                                            intentGallery
                                                    .setType("image/*"); // 选择图片
                                            startActivityForResult(
                                                    intentGallery,
                                                    REQUEST_PICK_IMAGE);
                                            break;
                                        case 2:
                                            if (showVideoItem) {
                                                // Repeats the addvideo scan when the item is tapped.
                                                // If a video is already listed, the file manager
                                                // opens instead of a second video pick.
                                                boolean needShowVideoItem = false;
                                                for (ImageData id : imageDataList) {
                                                    if (null != id) {
                                                        Log.e(TAG, "id.imgaddr == " + id.imgaddr);

                                                        if ("addvideo".equals(id.imgaddr)) {
                                                            needShowVideoItem = true;
                                                        }
                                                    }
                                                }

                                                if (!needShowVideoItem) {
                                                    Intent intentVideo = new Intent();
                                                    intentVideo
                                                            .setType("video/*");
                                                    intentVideo
                                                            .setAction(Intent.ACTION_GET_CONTENT);
                                                    startActivityForResult(
                                                            intentVideo,
                                                            REQUEST_PICK_VIDEO);
                                                } else {
                                                    Intent intent5 = new Intent(
                                                            WActSendZwzs.this,
                                                            ActFileManager.class);
                                                    WActSendZwzs.this.startActivityForResult(intent5,
                                                            REQUEST_PICK_FILE);

                                                }

                                            }
                                            break;
                                        case 3:
                                            Intent intent5 = new Intent(
                                                    WActSendZwzs.this,
                                                    ActFileManager.class);
                                            WActSendZwzs.this.startActivityForResult(intent5,
                                                    REQUEST_PICK_FILE);
                                            break;
                                        default:
                                            break;
                                    }// end switch

                                }
                            }).create();
        }

        // Set on every call, so both a new and a reused dialog clear the cached reference when
        // closed.
        sourceDialog
                .setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface arg0) {

                        sourceDialog = null;
                    }
                });
        // Keeps the same dialog from being shown twice.
        if (!sourceDialog.isShowing()) {
            sourceDialog.show();
        }
    }


    /**
     * Dispatches on request code, and every branch runs only on RESULT_OK. A cancelled picker
     * leaves this activity's state as the method found it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (REQUEST_SELECT_RECEIVER == requestCode
                && resultCode == Activity.RESULT_OK) {
            // getStringExtra returns null for a missing extra, so the reads below can replace
            // these empty strings with null.
            toClassId = "";
            toContactsId = "";
            receiverNames = "";
            toClassName =  "";

            toClassId = data.getStringExtra("toclassid");
            toClassName = data.getStringExtra("toclassName");
            toContactsId = data.getStringExtra("tocontactsid");
            receiverNames = data.getStringExtra("tocontactsName");

            String names;
            // Builds the display text as the class name followed by the contact names, with no
            // separator between them. Example: an empty class name and names A,B put A and B in
            // the grid.
            if ("".equals(toClassName)) {
                if (receiverNames == null) {
                    names = "";
                } else {
                    names = receiverNames;
                }
            } else {
                names = toClassName + (receiverNames == null ? "" : receiverNames);

            }
            Log.e("返回的数据=======", names);

            // When there are no names at all, one empty entry is added, so the grid shows a single
            // blank cell.
            if (names.length() == 0) {

                receiverList.add("");
            } else {

                for (int i = 0; i < names.split(",").length; i++) {
                    receiverList.add(names.split(",")[i]);
                }
            }
            Log.e("返回mAddReList=======", "~" + receiverList.size());

            System.out.println("toClassName:" + toClassName + "     toContactsName:" + receiverNames);
        } else if (REQUEST_PICK_IMAGE == requestCode
                && resultCode == Activity.RESULT_OK) {// 选择照片
            try {
                // Resolves the picked URI to a file path through the MediaStore DATA column. Any
                // exception here, such as from a null cursor, falls back to the URI's own path.
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = getContentResolver().query(
                        selectedImage, filePathColumn, null, null,
                        null);
                cursor.moveToFirst();

                int columnIndex = cursor
                        .getColumnIndex(filePathColumn[0]);
                String picturePath = cursor
                        .getString(columnIndex);
                cursor.close();
                // 压缩照片

                imageFileName = "";
                // Each pick gets a fresh name from the current time; the compressed copy is
                // written there.
                imageFileName = new Date().getTime() + ".jpg";
                new ImageCompressTask()
                        .execute(picturePath);

            } catch (Exception e) {
                String pickPath = data.getData().getPath();
                imageFileName = new Date().getTime() + ".jpg";
                new ImageCompressTask().execute(pickPath);
                e.printStackTrace();
            }
        } else if (REQUEST_CAPTURE_IMAGE == requestCode
                && resultCode == Activity.RESULT_OK) {// 照相返回
            // The camera wrote to this path, so the compression reads and writes the same file.
            new ImageCompressTask()
                    .execute(WillingOXApp.photoPath + imageFileName);

        } else if (REQUEST_PICK_VIDEO == requestCode
                && resultCode == Activity.RESULT_OK) {// 选择视频
            try {
                // Uses the shared DATA column to turn the video URI into a file path.
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = getContentResolver().query(
                        selectedImage, filePathColumn, null, null,
                        null);
                cursor.moveToFirst();

                int columnIndex = cursor
                        .getColumnIndex(filePathColumn[0]);
                String videoAddress = cursor
                        .getString(columnIndex);
                cursor.close();

                videoPath = videoAddress;

                // Without an image list, the video appears as the preview button. Otherwise it
                // becomes an addvideo tile, whose file buildUploadParts takes from videoPath.
                if (null == imageDataList) {
                    videoPreviewButton.setVisibility(View.VISIBLE);
                    videoDelButton.setVisibility(View.VISIBLE);
                } else {
                ImageData video = new ImageData();
                video.date = "";
                video.height = 80;
                video.widht = 80;
                video.imgaddr = "addvideo";
                video.senderName = "李明";
                video.isLoacl = false;
                video.photoid = "1";
                imageDataList.add(video);
                imageAdapter
                        .notifyDataSetChanged();
                }

            } catch (Exception e) {
                // Failures are only logged; videoPath keeps its earlier value if resolving failed
                // before the assignment.
                e.printStackTrace();
            }
        } else if (REQUEST_PICK_FILE == requestCode
                && resultCode == Activity.RESULT_OK) {// 选择文件
            // The file manager returns a filepath string list, which replaces the previous
            // attachment set completely.
            ArrayList<String> mFiles = new ArrayList<String>();
            mFiles = data.getStringArrayListExtra("filepath");
            selectedFiles.clear();// 清空原有数据
            for (int i = 0; i < mFiles.size(); i++) {
                File file = new File(mFiles.get(i));
                selectedFiles.add(file);
            }
            fileAdapter.notifyDataSetChanged();
            Log.e(TAG, "filesList.size() ==" + selectedFiles.size());
            // Old attachment tiles are removed while walking a copy, so removing from
            // imageDataList does not shift the indices being walked. One addfujian tile per file
            // is then appended. Example: two old tiles and three new files leave three tiles.
            List<ImageData> needRemoveDatas = new ArrayList<ImageData>();
            needRemoveDatas.addAll(imageDataList);
            for (int i = 0; i < needRemoveDatas.size(); i++) {
                if (needRemoveDatas.get(i).imgaddr.equals("addfujian")) {
                    imageDataList.remove(needRemoveDatas.get(i));
                }
            }
            for (int i = 0; i < selectedFiles.size(); i++) {
                ImageData fuImg = new ImageData();
                fuImg.date = "";
                fuImg.height = 80;
                fuImg.widht = 80;
                fuImg.imgaddr = "addfujian";
                fuImg.senderName = "李明";
                fuImg.isLoacl = false;
                fuImg.photoid = "1";
                fuImg.fileName = selectedFiles.get(i)
                        .getName();
                imageDataList.add(fuImg);
            }
            imageAdapter.notifyDataSetChanged();
        }
        // Passes the result on to the base activity after the local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 发布我的展示
     */
    private void publishMyLog(String title, String content, String ifOpen) {
        // Checks connectivity first; with no network, nothing is built or sent.
        if (!ResponseParser3.isNetworkAvailable(this)) {
            Toast.makeText(
                    WActSendZwzs.this,
                    "无网络,请检查网络是否打开!",
                    Toast.LENGTH_SHORT).show();
        } else {
            // Parts are rebuilt right before the request, because they come from the current view
            // visibility and lists.
            buildUploadParts(uploadTag);
            Map<String, String> params = new HashMap<String, String>();
            params.put("userid",
                    WillingOXApp.currentUser.userid);
            params.put("title", title);

            params.put("content", content);
            params.put("open", ifOpen);
            showWaitDialog(WActSendZwzs.this,
                    "正在发布自我展示...");
            // Posts the fields and uploadFiles to addMyLog under ApiUrls.baseUrl; the listener
            // below handles the reply.
            new HttpTask(ApiUrls.baseUrl + "mobileAp/addMyLog.shtml",
                    params, uploadFiles, new HttpTask.ResultListener() {

                @Override
                public void onSuccess(Header[] headers,
                                      String response) {
                    // Dismissed before parsing, so the dialog closes whatever the outcome,
                    // including malformed JSON, which is only logged.
                    waitDialog.dismiss();
                    try {
                        JSONObject jo = new JSONObject(response);
                        final int nRet = jo
                                .getInt("resultcode");
                        // resultcode 0 means success; HttpTask.getErrorMessage maps any other
                        // value to the toast text.
                        if (nRet != 0) {
                            Toast.makeText(
                                    WActSendZwzs.this,
                                    HttpTask.getErrorMessage(nRet),
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(
                                    WActSendZwzs.this,
                                    "发布我的展示成功",
                                    Toast.LENGTH_SHORT)
                                    .show();



                            // Result code 11 tells the caller that a post was made, and the
                            // broadcast lets other listeners refresh.
                            setResult(11);
                            // 发个广播
                            Intent i = new Intent();
                            i.setAction(AppConstants.ACTION_USER_INFO_CHANGE);
                            WActSendZwzs.this
                                    .getApplication()
                                    .getApplicationContext()
                                    .sendBroadcast(i);

                            finishWithAnim();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String message) {

                    waitDialog.dismiss();
                    Toast.makeText(WActSendZwzs.this, message,
                            Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 创建上传文件的使用部件
     */
    private void buildUploadParts(String tag) {
        // The list is created on first use and cleared on every call, so a repeated send never
        // carries parts from an earlier attempt.
        if (null == uploadFiles) {
            uploadFiles = new ArrayList<UpFormFiles>();
        }
        uploadFiles.clear();
        // pb_video
        if (videoPreviewButton.isShown()) {
            File file = new File(videoPath);
            UpFormFiles uf = new UpFormFiles(file.getName(),
                    file, "fileMap", "*/*");
            uploadFiles.add(uf);
            Log.e("WActSendMsg", "pb_video " + uf.filename);
        }
        // pb_Play
        if (voicePlayer.isShown()) {
            // voice.mp3 is sent only while its bubble is showing.
            UpFormFiles uf = new UpFormFiles("voice.mp3",
                    new File(WillingOXApp.voicePath
                            + "voice.mp3"), "fileMap", "*/*");
            uploadFiles.add(uf);
            Log.e("WActSendMsg", "pb_Play i:  " + uf.filename);
        }
        // imgd || video

        if (imageDataList != null) {
            // The "add" tile (index 0 in code 7 only) is skipped. Attachment entries are skipped
            // because the selectedFiles loop below sends those files. An "addvideo" entry is sent
            // from videoPath.
            for (int i = 0; i < imageDataList.size(); i++) {
                if (!"addfujian".equals(imageDataList.get(i).imgaddr) && !"add".equals(imageDataList.get(i).imgaddr)) {
                    ImageData img = imageDataList.get(i);
                    File file = new File("addvideo".equals(img.imgaddr) ? videoPath
                            : img.imgaddr);
                    UpFormFiles uf = new UpFormFiles(file.getName(),
                            file, "fileMap", "*/*");
                    uploadFiles.add(uf);
                    Log.e("WActSendMsg", "imgd || video i:  "
                            + uf.filename);
                }
            }
        }

        // file
        if (selectedFiles != null) {
            // Attachments are sent by absolute path, one part per file in selection order.
            for (int i = 0; i < selectedFiles.size(); i++) {// if we have selected
                // some files
                File file = selectedFiles.get(i);
                UpFormFiles uf = new UpFormFiles(file.getName(),
                        new File(file.getAbsolutePath()), "fileMap",
                        "*/*");
                uploadFiles.add(uf);
                Log.e("WActSendMsg", "file i:  " + uf.filename);
            }
        }
    }

    /**
     * 发送班级空间日志
     */
    private void sendZoneLog(String title, String content) {
        // Same flow as publishMyLog, but it posts to addZoneLog and adds classid and a type. The
        // type is 1 for code 6, which requires a visible video preview, and 0 otherwise.
        if (!ResponseParser3.isNetworkAvailable(this)) {
            Toast.makeText(
                    WActSendZwzs.this,
                    "无网络,请检查网络是否打开!",
                    Toast.LENGTH_SHORT).show();
        } else {
            int type = 0;
            if (jumpCode == 6) {
                // 视频
                type = 1;
                if (!videoPreviewButton
                        .isShown()) {
                    Toast.makeText(
                            WActSendZwzs.this,
                            "请添加视频后在上传!", Toast.LENGTH_SHORT)
                            .show();
                    // Returns before building parts or showing the wait dialog.
                    return;
                }
            } else if (jumpCode == 7) {
                type = 0;
            }
            buildUploadParts(uploadTag);
            Map<String, String> params = new HashMap<String, String>();
            params.put("userid",
                    WillingOXApp.currentUser.userid);
            params.put("classid", toClassId);
            params.put("title", title);

            params.put("content", content);
            params.put("type", "" + type);
            showWaitDialog(WActSendZwzs.this,
                    "正在发送...");

            // Logs each part's file name before the request starts.
            for (UpFormFiles uff : uploadFiles) {
                Log.v("WActSendMsg", "uff " + uff.filename);
            }
            new HttpTask(ApiUrls.baseUrl + "mobileAp/addZoneLog.shtml",
                    params, uploadFiles, new HttpTask.ResultListener() {

                @Override
                public void onSuccess(Header[] headers,
                                      String response) {
                    waitDialog.dismiss();
                    try {
                        JSONObject jo = new JSONObject(response);
                        final int nRet = jo
                                .getInt("resultcode");

                        // On resultcode 0 it shows the message that HttpTask maps to 0, broadcasts
                        // com.wox.datachange and closes without an animation.
                        if (nRet == 0) {

                            Toast.makeText(
                                    WActSendZwzs.this,
                                    HttpTask.getErrorMessage(nRet),
                                    Toast.LENGTH_SHORT).show();

                            Intent i = new Intent();
                            i.setAction("com.wox.datachange");
                            sendBroadcast(i);

                            finish();
                        } else {
                            Toast.makeText(
                                    WActSendZwzs.this,
                                    HttpTask.getErrorMessage(nRet),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String message) {

                    waitDialog.dismiss();
                    Toast.makeText(WActSendZwzs.this, message,
                            Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    // 异步图片压缩处理

    class ImageCompressTask extends
            AsyncTask<String, Void, Boolean> {

        /**
         * Compresses off the UI thread, between a wait dialog opened in onPreExecute and closed in
         * onCompressed. Both steps read imageFileName for the target name.
         */
        public ImageCompressTask() {

        }

        @Override
        protected void onPreExecute() {
            showWaitDialog(WActSendZwzs.this,
                    "正在处理...");

            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return compressImage(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onCompressed(result);
            super.onPostExecute(result);
        }

        /**
         * Only the first path is used. It writes to photoPath plus imageFileName with the limits
         * 720 and 1280 and returns the ImageUtils result.
         */
        protected Boolean compressImage(String... paths) {
            return ImageUtils.compressFileTo(paths[0],
                    WillingOXApp.photoPath + imageFileName,
                    720, 1280);
        }

        /**
         * A false result only closes the dialog. On success, the new local entry is appended after
         * any existing tiles and the list is made visible.
         */
        protected void onCompressed(Boolean result) {
            waitDialog.dismiss();
            if (result) {
                ImageData id = new ImageData();
                id.isLoacl = true;
                // imgaddr holds the full path, which buildUploadParts later opens as the photo
                // file.
                id.imgaddr = WillingOXApp.photoPath
                        + imageFileName;
                id.userAvatar = imageFileName;
                imageDataList.add(id);
                imageListView
                        .setVisibility(View.VISIBLE);
                imageAdapter.notifyDataSetChanged();

            }
        }
    }

    /**
     * Lists selectedFiles by name, with a delete button on each row. It reads the activity field
     * directly, so changes to that list show after notifyDataSetChanged.
     */
    public class FileListAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public FileListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reports zero while selectedFiles has not been created.
            return selectedFiles == null ? 0 : selectedFiles.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            FileViewHolder holder = null;
            // Inflates a row only when no recycled view is offered; recycled rows reuse the holder
            // stored in their tag.
            if (convertView == null) {
                holder = new FileViewHolder();
                convertView = inflater.inflate(
                        R.layout.selectfilelist_item, null);
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.file_name);
                holder.deleteButton = (ImageButton) convertView
                        .findViewById(R.id.file_imgBtn_del);
                convertView.setTag(holder);
            } else {
                holder = (FileViewHolder) convertView
                        .getTag();
            }
            final FileViewHolder tempHolder = holder;

            // 加载数据
            tempHolder.nameView
                    .setText(selectedFiles.get(position)
                            .getName());

            // A new listener is bound on every getView with the row's current position. After a
            // removal, notifyDataSetChanged rebinds the rows, so the captured positions are
            // refreshed.
            tempHolder.deleteButton
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 删除文件

                            selectedFiles.remove(position);
                            FileListAdapter.this
                                    .notifyDataSetChanged();
                        }
                    });

            return convertView;

        }

        class FileViewHolder {

            TextView nameView;
            ImageButton deleteButton;

        }
    }

    /**
     * Renders receiver names in the grid. Tapping a name removes it from the list passed in, which
     * in this activity is receiverList itself.
     */
    class ReceiverAdapter extends BaseAdapter {

        private Context context;

        private List<String> receivers;

        public ReceiverAdapter(Context context, List<String> receivers) {
            this.context = context;
            this.receivers = receivers;
        }

        @Override
        public int getCount() {
            // Counts the shared list directly, so additions made elsewhere show after the next
            // refresh.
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
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ReceiverViewHolder viewHolder;

            if (convertView == null) {

                viewHolder = new ReceiverViewHolder();
                convertView = LayoutInflater.from(context)
                        .inflate(
                                R.layout.act_sendmsg_gridviewi_tem,
                                null);
                viewHolder.textView = (TextView) convertView
                        .findViewById(R.id.tv_addreceive);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ReceiverViewHolder) convertView
                        .getTag();
            }

            viewHolder.textView.setText(receivers.get(position));
            // Rebound on each getView with the current position, so a tap removes the name that
            // row shows at that moment.
            viewHolder.textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    receivers.remove(position);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        /**
         * Caches the row's text view to avoid repeated lookups on recycled views.
         */
        class ReceiverViewHolder {
            private TextView textView;
        }

    }
}
