/*
 * Composes a post of text plus picked images and publishes it either as a personal post with a
 * public or private choice, or as a space post when the "isClass" extra is true. Picked image
 * paths live in imagePaths and are shown by GridImageAdapter, with the picker and preview
 * activities returning through onActivityResult. Sending with images first fetches an upload
 * token, then passes the current image to StringUtils2.uploadImage along with uploadHandler. The
 * handler then continues with the next image on message 1, or publishes on message 0 using the
 * uploaded image list as text. PersonalPublishTask or SpacePublishTask then posts content and
 * imageUrls, and their success sends message 2, which sets the result and closes the screen.
 * Without images, the upload step is skipped and imageUrls is empty.
 */
package com.prilaren.ug.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.foamtrace.photopicker.h;
import com.foamtrace.photopicker.intent.PhotoPickerIntent;
import com.foamtrace.photopicker.intent.PhotoPreviewIntent;
import com.prilaren.ug.R;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;
import com.prilaren.ug.fragment.WFgmtClass;
import com.prilaren.ug.net.ResponseParser3;
import com.prilaren.ug.utils.StringUtils2;
import com.prilaren.ug.views.HorizontalListView;
import com.prilaren.ug.views.MyGridView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：发布个人动态
 */
public class Personal_dynamics extends BaseActivity implements
        View.OnClickListener {

    Button sendButton, leftButton;

    // 0 公开，1 不公开
    private int privacy = 0;
    HorizontalListView imageList;
    private GridImageAdapter gridAdapter;
    MyGridView gridView;
    EditText contentEdit;
    /**
     * Comes from the "isClass" extra. It chooses between space and personal publishing and hides
     * the privacy choice for space posts.
     */
    private boolean inSpace = false;

    TextView titleText, openYesText, openNoText;
    View titleBarView;
    LinearLayout openLayout, noOpenLayout, visibilityGroup;
    ImageView openIcon, noOpenIcon;
    /**
     * These request codes let onActivityResult tell picker results apart from preview results.
     */
    private static final int REQUEST_SELECT_IMAGES = 11;
    private static final int REQUEST_PREVIEW_IMAGES = 22;
    private Button multiButton;

    /**
     * Local paths of the picked images. After setImages, GridImageAdapter holds this same list
     * object, so deleting a tile also removes the path from here.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private String extraInfo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.personal_dynamics);
        // Views must be looked up before onInitData uses them, and onInitData creates
        // uploadHandler before any send can happen.
        initData();
        onInitData();
        initListeners();
    }

    @Override
    public void initData() {
        openYesText = (TextView) findViewById(R.id.select_open_yes);
        openNoText = (TextView) findViewById(R.id.select_open_no);
        contentEdit = (EditText) findViewById(R.id.send_et_content);
        imageList = (HorizontalListView) findViewById(R.id.send_hv_imglist);
        sendButton = (Button) findViewById(R.id.btn_send);
        leftButton = (Button) findViewById(R.id.title_btn_left);
        titleText = (TextView) findViewById(R.id.title_tv_text);
        openLayout = (LinearLayout) findViewById(R.id.ll_open);
        noOpenLayout = (LinearLayout) findViewById(R.id.ll_no_open);
        visibilityGroup = (LinearLayout) findViewById(R.id.linearlayout_open);
        openIcon = (ImageView) findViewById(R.id.iv_open);
        noOpenIcon = (ImageView) findViewById(R.id.iv_no_open);
        titleBarView = findViewById(R.id.view_titile);
        multiButton = (Button) findViewById(R.id.btnMuilt);
        gridView = (MyGridView) findViewById(R.id.gridView);

    }

    @Override
    public void onInitData() {
        inSpace = getIntent().getBooleanExtra("isClass", false);
        if (inSpace) {
            titleText.setText("空间动态");
            visibilityGroup.setVisibility(View.GONE);
            titleBarView.setVisibility(View.GONE);
        } else {
            titleText.setText("个人动态");
            visibilityGroup.setVisibility(View.VISIBLE);
            titleBarView.setVisibility(View.VISIBLE);
        }
        titleText.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.VISIBLE);

        // Must exist before sending, because UploadTokenTask passes it to the uploader and both
        // publish tasks post message 2 to it.
        uploadHandler = new UploadHandler();
    }

    @Override
    public void initListeners() {
        leftButton.setOnClickListener(this);
        multiButton.setOnClickListener(this);
        openLayout.setOnClickListener(this);
        noOpenLayout.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        // Tapping a grid cell opens the preview at that index; the edited list returns under
        // REQUEST_PREVIEW_IMAGES.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PhotoPreviewIntent intent = new PhotoPreviewIntent(Personal_dynamics.this);
                intent.a(position);
                intent.a(imagePaths);
                startActivityForResult(intent, REQUEST_PREVIEW_IMAGES);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnMuilt:
                PhotoPickerIntent intent = new PhotoPickerIntent(this);
                intent.a(h.MULTI);
                intent.a(true);
                intent.a(9);
                intent.a(imagePaths);
                startActivityForResult(intent, REQUEST_SELECT_IMAGES);
                break;
            case R.id.title_btn_left:
                finishWithAnim();
                break;
            case R.id.ll_open:
                // privacy 0 marks the post as public: the open option is highlighted green and the
                // other is reset. PersonalPublishTask sends this value as a string.
                privacy = 0;
                openYesText.setTextColor(Color.parseColor("#4EB234"));
                openNoText.setTextColor(Color.parseColor("#221815"));
                openIcon.setBackgroundResource(R.drawable.select_green);
                noOpenIcon.setBackgroundResource(R.drawable.not_select);
                break;
            case R.id.ll_no_open:
                privacy = 1;
                openNoText.setTextColor(Color.parseColor("#4EB234"));
                openYesText.setTextColor(Color.parseColor("#221815"));
                openIcon.setBackgroundResource(R.drawable.not_select);
                noOpenIcon.setBackgroundResource(R.drawable.select_green);
                break;
            case R.id.btn_send:
                if (!ResponseParser3
                        .isNetworkAvailable(Personal_dynamics.this)) {
                    Toast.makeText(Personal_dynamics.this, "无网络,请检查网络是否打开!",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // A post needs at least one image or some non-blank text. Whitespace-only text
                // with no images is rejected.
                if (imagePaths.size() == 0
                        && TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
                    Toast.makeText(Personal_dynamics.this, "内容为空！", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    send();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 发布个人
     */
    private void publishPersonal() {
        showWaitDialog(Personal_dynamics.this, "正在发送...");
        new PersonalPublishTask().execute();
    }

    /**
     * 发布空间
     */
    private void publishSpace() {
        showWaitDialog(Personal_dynamics.this, "正在发送...");
        new SpacePublishTask().execute();
    }

    /**
     * Handed to the uploader to collect per-image results. It is cleared on every send so that a
     * new attempt does not carry entries from an earlier one.
     */
    JSONArray uploadResult = new JSONArray();
    private String uploadToken;

    /**
     * 点击发送按钮,先上传图片
     */
    private void send() {
        //获取图片uri和评论内容上传
        uploadIndex = 0;

        if (imagePaths.size() != 0) {
            showWaitDialog(Personal_dynamics.this, "正在上传图片...");
            uploadResult.clear();
            uploadImages();
        } else {
            // With no images, imageUrls is set to empty so the publish task sends no stale list
            // from an earlier attempt.
            imageUrls = "";
            content = contentEdit.getText().toString().trim();
            if (inSpace) {
                publishSpace();
            } else {
                publishPersonal();
            }
        }

    }

    /**
     * Index into imagePaths of the image currently being uploaded. It is advanced by message 1 and
     * reset by message 0 and by send.
     */
    private int uploadIndex = 0;

    /**
     * Every call, including each message-1 continuation, fetches a fresh token before uploading
     * imagePaths.get(uploadIndex).
     */
    public void uploadImages() {
        new UploadTokenTask().execute();
    }

    private UploadHandler uploadHandler;

    /**
     * Routes messages from the image uploader and from the publish tasks back to this activity;
     * each what code is labelled below.
     */
    private class UploadHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) return;
            switch (msg.what) {
                // 全部图片上传完成
                case 0:
                    uploadIndex = 0;
                    // msg.obj must be non-null; its text form becomes the imageUrls sent by the
                    // publish task.
                    imageUrls = msg.obj.toString();
                    content = contentEdit.getText().toString().trim();
                    if (inSpace) {
                        publishSpace();
                    } else {
                        publishPersonal();
                    }
                    break;
                // 继续上传下一张
                case 1:
                    uploadIndex++;
                    uploadImages();
                    break;
                // 发布成功
                case 2:
                    // RESULT_OK tells the launching screen that a post was published before this
                    // screen closes.
                    setResult(RESULT_OK);
                    WFgmtClass.isRefreshNeeded = true;
                    finishWithAnim();
                    break;
                default:
                    break;
            }
        }
    }

    private class UploadTokenTask extends AsyncTask<Void, Void, ApiResult> {
        @Override
        protected ApiResult doInBackground(Void... params) {
            // The upload token is read from the data returned by getVersionInfo, which must be a
            // JSON object with an "uploadToken" key.
            return new ApiService().getVersionInfo();
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            // resultCode 1 counts as success. Otherwise the wait dialog is dismissed, a toast is
            // shown, and no image is uploaded.
            if (result != null && result.resultCode == 1) {
                try {
                    JSONObject data = new JSONObject(result.data);
                    uploadToken = data.getString("uploadToken");
                    // Passes the current path, the total image count, the shared result array and
                    // the handler; progress comes back as message 1 or 0.
                    StringUtils2.uploadImage(Personal_dynamics.this, uploadToken, imagePaths.get(uploadIndex), uploadHandler, imagePaths.size(), uploadResult, 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                waitDialog.dismiss();
                Toast.makeText(Personal_dynamics.this, "获取token失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private String imageUrls;
    private String content;

    private class PersonalPublishTask extends AsyncTask<Void, Void, ApiResult> {
        @Override
        protected ApiResult doInBackground(Void... params) {
            // privacy goes out as "0" or "1", taken from the choice made in onClick.
            return new ApiService().postClassPost(content, privacy + "", imageUrls);
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            if (result != null && result.resultCode == 1) {
                waitDialog.dismiss();
                Message msg = new Message();
                // Both publish tasks finish through message 2, so the closing steps live in one
                // place, the handler.
                msg.what = 2;
                uploadHandler.sendMessage(msg);
                Toast.makeText(Personal_dynamics.this, "发布成功", Toast.LENGTH_SHORT).show();
            } else {
                waitDialog.dismiss();
                Toast.makeText(Personal_dynamics.this, "发布失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class SpacePublishTask extends AsyncTask<Void, Void, ApiResult> {
        @Override
        protected ApiResult doInBackground(Void... params) {

            // Space posts always send "0" in place of the privacy choice.
            return new ApiService().postClassFeedback(content,0+"", imageUrls);
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            if (result != null && result.resultCode == 1) {
                waitDialog.dismiss();
                Message msg = new Message();
                msg.what = 2;
                uploadHandler.sendMessage(msg);
                Toast.makeText(Personal_dynamics.this, "发布成功", Toast.LENGTH_SHORT).show();
            } else {
                waitDialog.dismiss();
                Toast.makeText(Personal_dynamics.this, "发布失败", Toast.LENGTH_SHORT).show();
            }
        }
    }



    /*加载图片*/
    private void setImages(ArrayList<String> list) {
        // The list is refilled in place rather than replaced, so listeners that hold imagePaths
        // keep seeing the current paths. A new adapter is then built over it.
        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
        }
        imagePaths.clear();
        imagePaths.addAll(list);
        gridAdapter = new GridImageAdapter((ArrayList<String>) imagePaths);
        gridView.setAdapter(gridAdapter);
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SELECT_IMAGES:
                    // After the first pick, the standalone button is hidden and the grid's add
                    // tile takes over.
                    multiButton.setVisibility(View.GONE);
                    setImages(data.getStringArrayListExtra("select_result"));
                    break;
                case REQUEST_PREVIEW_IMAGES:
                    ArrayList<String> result = data.getStringArrayListExtra("preview_result");
                    if (result != null) {
                        // The preview result is applied only when its size differs. A preview that
                        // returns the same number of paths leaves the list and the grid unchanged.
                        if (result.size() != imagePaths.size()) {
                            setImages(result);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }


    private class GridImageAdapter extends BaseAdapter {

        private ArrayList<String> images;

        public GridImageAdapter(ArrayList<String> list) {
            images = list;
        }

        @Override
        public int getCount() {
            // One extra cell is reserved for the trailing add tile. For example, 3 images give 4
            // cells, and cell 3 is the add tile.
            return images.size() + 1;
        }

        @Override
        public Object getItem(int arg0) {
            return getItemAt(arg0);
        }

        public String getItemAt(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(Personal_dynamics.this).inflate(
                        R.layout.childgrid_item, null);
                holder.imageView = (ImageView) convertView
                        .findViewById(R.id.child_iv);
                holder.deleteButton = (Button) convertView
                        .findViewById(R.id.child_delete);
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The cell at index images.size() is the add tile; every lower index shows a picked
            // image.
            if (position == images.size()) {
                holder.imageView.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.drawable.icon_addpic));
                holder.deleteButton.setVisibility(View.GONE);

                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position == images.size()) {
                            PhotoPickerIntent intent = new PhotoPickerIntent(Personal_dynamics.this);
                            intent.a(h.MULTI);
                            intent.a(true);
                            intent.a(9);
                            intent.a(imagePaths);
                            startActivityForResult(intent, REQUEST_SELECT_IMAGES);
                        }
                    }
                });

                // With nine images the add tile sits at position 9 and is hidden.
                if (position == 9) {
                    holder.imageView.setVisibility(View.GONE);
                }
            } else {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.deleteButton.setVisibility(View.VISIBLE);
                com.bumptech.glide.Glide.with(Personal_dynamics.this).load(new File(getItemAt(position))).error(R.mipmap.default_error)
                        .placeholder(R.mipmap.default_error).centerCrop()
                        .crossFade().into(holder.imageView);

                holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This removes the path from images, which is imagePaths itself. Setting
                        // the adapter again rebuilds every cell, so the positions captured by the
                        // listeners match the shortened list.
                        images.remove(position);
                        gridView.setAdapter(gridAdapter);
                    }
                });

                // Tapping an image cell opens the preview at that image's index.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhotoPreviewIntent intent = new PhotoPreviewIntent(Personal_dynamics.this);
                        intent.a(position);
                        intent.a(imagePaths);
                        startActivityForResult(intent, REQUEST_PREVIEW_IMAGES);
                    }
                });
            }
            return convertView;
        }

    }

    /**
     * Caches a cell's image and delete button in the view's tag, so recycled cells skip the
     * lookups.
     */
    public class ViewHolder {
        public ImageView imageView;
        public Button deleteButton;
    }
}
