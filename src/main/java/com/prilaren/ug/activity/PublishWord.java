/*
 * Builds an article as an ordered list of paragraphs and publishes it with a title. Each paragraph
 * is a WordBean with optional text (bewrite) and an optional image URL (src). The edit panel holds
 * one pending paragraph: the add button first reveals it, then commits its contents to words and
 * resets it. Picking an image from the camera or gallery runs UploadTask, which fetches a token
 * and hands the file to StringUtils2.uploadImage; the resulting URL reaches ImageHandler and
 * becomes imageUrl. Send validates the input, appends any pending paragraph, serialises words with
 * Gson and runs PublishTask; on failure it removes that appended paragraph, so a retry does not
 * duplicate it.
 */
package com.prilaren.ug.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.prilaren.ug.R;
import com.prilaren.ug.adapters.WordGridAdapter;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.WordBean;
import com.prilaren.ug.net.ResponseParser3;
import com.prilaren.ug.utils.StringUtils2;
import com.prilaren.ug.views.ExpandListView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 美文发布页面
 */
public class PublishWord extends BaseActivity implements View.OnClickListener {
    TextView titleView;
    EditText titleEdit,noteEdit;
    Button sendButton,backButton;
    ExpandListView listView;
    ImageView addButton,imageView,deleteButton;
    RelativeLayout picPanel;
    WordGridAdapter wordAdapter;
    private AlertDialog pickDialog;

    /**
     * Name of the camera capture file. showImageDialog sets it before launching the camera, and
     * onActivityResult reads it to rebuild the same path, because the camera result carries no
     * file path here.
     */
    private String photoName = "";
    /**
     * Request codes let onActivityResult tell gallery picks apart from camera captures.
     */
    private static final int REQUEST_PICK_IMAGE = 5;
    private static final int REQUEST_CAPTURE_IMAGE = 6;
    /**
     * A Handler built with no arguments binds to the constructing thread's Looper; activities are
     * constructed on the main thread, so handleMessage can touch views directly.
     */
    private ImageHandler imageHandler = new ImageHandler();
    /**
     * Shared with StringUtils2.uploadImage and cleared before every upload, so each upload starts
     * from an empty array.
     */
    JSONArray uploadResults = new JSONArray();

    /**
     * The same list instance is given to wordAdapter, so adding or removing entries only needs
     * notifyDataSetChanged to refresh the list view.
     */
    private ArrayList<WordBean> words = new ArrayList<>();

    /**
     * True when the last send appended the edit panel's content to words as a paragraph.
     */
    private boolean appendedAtSend;

    /**
     * title and wordsJson are written in onClick before PublishTask starts, and read by its
     * background thread. imageUrl holds the pending paragraph's uploaded image URL and is empty
     * when there is none.
     */
    private String title,wordsJson,imageUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_word);
        initData();
        onInitData();
        initListeners();
    }

    @Override
    public void initData() {
        titleEdit = (EditText) findViewById(R.id.send_et_content);
        noteEdit = (EditText) findViewById(R.id.et_note);
        sendButton = (Button) findViewById(R.id.btn_send);
        backButton = (Button) findViewById(R.id.title_btn_left);
        titleView = (TextView) findViewById(R.id.title_tv_text);
        listView = (ExpandListView) findViewById(R.id.listview);
        addButton = (ImageView) findViewById(R.id.iv_add);
        imageView = (ImageView) findViewById(R.id.iv_img);
        deleteButton = (ImageView) findViewById(R.id.iv_del);
        picPanel = (RelativeLayout) findViewById(R.id.rl_adapter);
    }

    @Override
    public void onInitData() {
        titleView.setText("美文发布");
        titleView.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        // The adapter wraps the words list itself rather than a copy of it.
        wordAdapter = new WordGridAdapter(this,words);
        listView.setAdapter(wordAdapter);
        wordAdapter.notifyDataSetChanged();
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        imageView.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_btn_left:
                finishWithAnim();
                break;
            case R.id.btn_send:
                // The network check runs first, so an offline send leaves words and the panel
                // untouched.
                if (!ResponseParser3.isNetworkAvailable(this)){
                    Toast.makeText(this,"无网络,请检查网络是否打开!",Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(titleEdit.getText().toString().trim())){
                    Toast.makeText(this,"标题为空！",Toast.LENGTH_SHORT).show();
                    break;
                }else if (words.size() == 0 && TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(noteEdit.getText().toString().trim())){
                    Toast.makeText(this,"内容为空！",Toast.LENGTH_SHORT).show();
                    break;
                }

                title = titleEdit.getText().toString().trim();
                // The pending panel counts if it has text or an image. The flag lets
                // handlePublishResult undo exactly this append. The editors are not cleared here,
                // so the text remains available for a retry.
                appendedAtSend = !TextUtils.isEmpty(noteEdit.getText().toString().trim()) || !TextUtils.isEmpty(imageUrl);
                if (appendedAtSend){
                    WordBean word = new WordBean();
                    word.setBewrite(noteEdit.getText().toString().trim());
                    word.setSrc(imageUrl);
                    words.add(word);
                }
                // Serialising after the append means the pending paragraph is included in
                // wordsJson.
                wordsJson = new Gson().toJson(words);
                try {
                    URLEncoder.encode(title, "UTF-8");
                    URLEncoder.encode(wordsJson, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                publishWord();
                break;
            case R.id.iv_img:
                showImageDialog();
                break;
            case R.id.iv_add:
                // The first tap only reveals the panel. Later taps commit the pending content as a
                // new paragraph and reset the placeholder image, the text and imageUrl, while the
                // panel stays visible for the next paragraph.
                if (picPanel.getVisibility() == View.VISIBLE){
                    // A paragraph is committed only if it has an image or text.
                    if (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(noteEdit.getText().toString().trim())){
                        Toast.makeText(this,"请输入图片或内容!",Toast.LENGTH_SHORT).show();
                        break;
                    }
                    WordBean word = new WordBean();
                    word.setSrc(imageUrl);
                    word.setBewrite(noteEdit.getText().toString().trim());
                    words.add(word);
                    imageView.setImageResource(R.drawable.icon_addpic);
                    noteEdit.setText("");
                    wordAdapter.notifyDataSetChanged();
                    imageUrl = "";
                }else {
                    picPanel.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_del:
                // Deleting hides the panel and discards the pending content; paragraphs already
                // committed to words are untouched.
                picPanel.setVisibility(View.GONE);
                imageUrl = "";
                imageView.setImageResource(R.drawable.icon_addpic);
                noteEdit.setText("");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK) {
            if (data != null) {
                String filePath;
                Uri uri = data.getData();
                // A Uri with an authority, such as a content Uri, is resolved to a file path
                // through the MediaStore DATA column. A Uri without one, such as a file Uri, has
                // its path used directly.
                if (!TextUtils.isEmpty(uri.getAuthority())) {
                    Cursor cursor = getContentResolver().query(uri, new String[]{
                            MediaStore.Images.Media.DATA
                    }, null, null, null);
                    if (null == cursor) {
                        Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    // A missing column or an empty cursor is treated as image not found; the
                    // cursor is closed on both the failure and the success path.
                    if (columnIndex < 0 || !cursor.moveToFirst()) {
                        cursor.close();
                        Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    filePath = cursor.getString(columnIndex);
                    cursor.close();

                    uploadResults.clear();
                    uploadImage(filePath);
                } else {
                    filePath = uri.getPath();
                    uploadResults.clear();
                    uploadImage(filePath);
                }

            }
        } else if (requestCode == REQUEST_CAPTURE_IMAGE && resultCode == RESULT_OK) {

            // The camera wrote to this file because showImageDialog passed the same folder and
            // photoName as EXTRA_OUTPUT.
            File file = new File(WillingOXApp.externalFilesPath + "/photo/", photoName);
            String filePath = file.getAbsolutePath();

            uploadResults.clear();
            uploadImage(filePath);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The wait dialog shown here is dismissed either by ImageHandler after the upload or by
     * handleUploadTokenResult when the token step fails.
     */
    public void uploadImage(String filePath) {
        showWaitDialog(this, "正在处理图片...");
        UploadTask uploadTask = new UploadTask(filePath);
        uploadTask.execute();
    }

    private void showImageDialog() {
        // The dialog is built lazily on first use and reused afterwards.
        if (pickDialog == null) {
            pickDialog = new AlertDialog.Builder(this)
                    .setItems(new String[]{"相机", "相册"},
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // which is the item index: 0 is the first item (camera), and
                                    // anything else opens the gallery.
                                    if(which == 0){//相机
                                        String sdStatus = Environment.getExternalStorageState();
                                        // Without mounted external storage the camera is not
                                        // launched, and nothing is shown to the user.
                                        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) return;
                                        try {
                                            photoName = "";
                                            // The current time in milliseconds plus ".jpg" gives
                                            // each capture a distinct file name, as long as two
                                            // captures fall in different milliseconds.
                                            photoName = String.valueOf(new Date().getTime())+ ".jpg";

                                            File folder = new File(WillingOXApp.externalFilesPath + "/photo/");
                                            if (!folder.exists()) {
                                                folder.mkdirs();
                                            }
                                            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                            File file = new File(folder,photoName);
                                            Uri uri = Uri.fromFile(file);
                                            // 设置系统相机拍摄照片完成后图片文件的存放地址
                                            intent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
                                            // EXTRA_OUTPUT makes the camera app write the full
                                            // image to this file.
                                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                            startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
                                        } catch (ActivityNotFoundException e) {
                                        }

                                    }else {//相册
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_PICK);
                                        intent.setType("image/*");
                                        startActivityForResult(intent, REQUEST_PICK_IMAGE);
                                    }
                                }
                            }).create();
        }

        // This guard keeps repeated taps from showing the dialog again while it is already open.
        if (!pickDialog.isShowing()) {
            pickDialog.show();
        }
    }

    /**
     * Only what 0 is handled. msg.obj's string form is parsed as a JSON array, and its first
     * element is taken as the uploaded image URL; the image is then shown in the panel and the
     * wait dialog is dismissed.
     */
    private class ImageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    JSONArray array = JSON.parseArray(msg.obj.toString());
                    // This replaces any earlier pending image URL.
                    imageUrl = array.get(0).toString();
                    ImageLoader.getInstance().displayImage(imageUrl,imageView,WillingOXApp.avatarOptions);
                    waitDialog.dismiss();
                    break;
            }
        }
    }

    /**
     * Fetches an upload token in the background. Then, on the main thread, it passes the token and
     * imagePath to StringUtils2.uploadImage along with imageHandler.
     */
    private class UploadTask extends AsyncTask<Void, Integer, ApiResult> {

        /**
         * File path of the image to upload, fixed when the task is created.
         */
        private String imagePath;

        @Override
        protected ApiResult doInBackground(Void... params) {
            return this.getUploadToken(params);
        }

        @Override
        protected void onPostExecute(ApiResult apiResult) {
            handleUploadTokenResult(apiResult);
        }

        UploadTask(String path) {
            this.imagePath = path;
        }

        /**
         * Runs on the background thread. handleUploadTokenResult reads the result's data as a JSON
         * object holding an "uploadToken" string.
         */
        protected ApiResult getUploadToken(Void... params) {
            ApiService apiService = new ApiService();
            return apiService.getVersionInfo();
        }

        protected void handleUploadTokenResult(ApiResult apiResult) {
            // A resultCode of 1 counts as success. Any other result, or null, dismisses the wait
            // dialog and shows a toast. If the JSON cannot be parsed, the dialog is dismissed with
            // no message.
            if (apiResult != null && apiResult.resultCode == 1) {
                JSONObject obj;
                try {
                    obj = new JSONObject(apiResult.data);
                    String uploadToken = obj.getString("uploadToken");
                    StringUtils2.uploadImage(PublishWord.this,uploadToken, imagePath,imageHandler,1,uploadResults,0);
                } catch (JSONException e) {
                    waitDialog.dismiss();
                    e.printStackTrace();
                }
            } else {
                waitDialog.dismiss();
                Toast.makeText(PublishWord.this, "获取token失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The wait dialog is dismissed in both branches of handlePublishResult.
     */
    public void publishWord(){
        showWaitDialog(this,"正在发布...");
        PublishTask task = new PublishTask();
        task.execute();
    }

    private class PublishTask extends AsyncTask<Void, Void, ApiResult>{
        @Override
        protected void onPostExecute(ApiResult apiResult) {
            handlePublishResult(apiResult);
        }

        @Override
        protected ApiResult doInBackground(Void... params) {
            return publish(params);
        }

        protected ApiResult publish(Void... params){
            ApiService apiService = new ApiService();
            // Uses the title and wordsJson that onClick prepared before the task started.
            return apiService.publishNotice(title,wordsJson);
        }

        protected void handlePublishResult(ApiResult apiResult){
            // On success the static MyWord.needReload flag is set and this screen finishes.
            if (apiResult != null && apiResult.resultCode == 1){
                waitDialog.dismiss();
                Toast.makeText(PublishWord.this,"发布成功",Toast.LENGTH_SHORT).show();
                MyWord.needReload = true;
                finish();
            }else {
                waitDialog.dismiss();
                // The appended paragraph is always the last element, because onClick added it just
                // before publishing. Removing it restores the committed list, and resetting the
                // flag keeps a later failure from removing a second paragraph.
                if (appendedAtSend) {
                    words.remove(words.size() - 1);
                    appendedAtSend = false;
                }
                wordAdapter.notifyDataSetChanged();
                Toast.makeText(PublishWord.this,"发布失败，请重试",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
