/*
 * Runs a leave-request form where the user picks begin and end dates in Date_Picker, marks whether
 * they leave school, writes a reason and can attach up to 9 photos. On start, FetchTeacherTask
 * loads the homeroom teacher's id, name and mobile, and UploadHandler message 2 shows them. On
 * send, the form is checked first. Any photos are then uploaded one at a time: FetchTokenTask gets
 * a token and StringUtils2.uploadImage reports to UploadHandler, where message 1 moves to the next
 * image and message 0 hands the URL string on. SubmitLeaveTask then posts the request. The
 * imagePaths list is shared by the grid adapter, the photo picker, the preview and the upload
 * chain.
 */
package com.prilaren.ug.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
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
import com.bumptech.glide.Glide;
import com.foamtrace.photopicker.SelectModel;
import com.foamtrace.photopicker.intent.PhotoPickerIntent;
import com.foamtrace.photopicker.intent.PhotoPreviewIntent;
import com.prilaren.ug.R;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;
import com.prilaren.ug.models.ImageData;
import com.prilaren.ug.net.ResponseParser3;
import com.prilaren.ug.utils.DateUtils2;
import com.prilaren.ug.utils.StringUtils2;
import com.prilaren.ug.views.ConfirmDialog;
import com.prilaren.ug.views.MyGridView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请假申请
 */
public class Ask_leave extends BaseActivity implements View.OnClickListener {

    /**
     * These request codes let onActivityResult tell results apart. The two date codes only count
     * when the result code is 2, and the photo-pick code only counts with RESULT_OK.
     */
    private final static int REQUEST_BEGIN_DATE = 0x08;
    private final static int REQUEST_END_DATE = 0x09;
    private final static int REQUEST_PICK_PHOTO = 0x0b;
    private static final int REQUEST_PREVIEW_PHOTO = 0x16;

    TextView titleText, openYesText, openNoText, beginText, endText, teacherNameText, callText;
    /**
     * 内容
     */
    EditText contentEdit;
    /**
     * 提交
     */
    Button sendButton, leftButton;
    ImageView openIcon, noOpenIcon, callIcon;
    /**
     * 图片
     */
    MyGridView imageGrid;
    LinearLayout openLayout, noOpenLayout;
    /**
     * 是否外出 0 表示选中是 1 表示选中否
     */
    private int openFlag = 0;
    /**
     * Both times hold the digit strings from DateUtils2.toDigitString. They are compared as numbers
     * and sent to the server as they are.
     */
    private String beginTime;
    private String endTime;
    private String content;
    /**
     * Created in onInitData before loadTeacherInfo runs, so FetchTeacherTask always finds it set
     * when it posts message 2.
     */
    private UploadHandler uploadHandler;
    /**
     * 上传的token
     */
    private String uploadToken;
    private String teacherId;
    private String teacherName;
    /**
     * 上传的索引值
     */
    private int uploadIndex = 0;
    /**
     * 上传图片后返回的结果
     */
    private String uploadedImageUrls;
    /**
     * 上传结果
     */
    JSONArray uploadResults = new JSONArray();
    /**
     * 保存ImageData的集合
     */
    private ArrayList<ImageData> selectedImages;
    /**
     * The same list object is passed to ImageGridAdapter, PhotoPickerIntent and
     * PhotoPreviewIntent. refreshImageGrid refills it in place rather than replacing it, so a
     * delete in the grid also changes which files get uploaded.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * 适配器
     */
    private ImageGridAdapter imageAdapter;

    private Button pickPhotoButton;
    /**
     * Set together with teacherId and teacherName when FetchTeacherTask succeeds, and null until
     * then. It is used by the call dialog, the dial intent and the submission.
     */
    private String teacherMobile;
    private String pendingText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave);
        // The order matters: onInitData and initListeners use the view fields that initData looks
        // up, so calling them earlier would use null fields.
        initData();
        onInitData();
        initListeners();
    }

    /**
     * 初始化view
     */
    @Override
    public void initData() {
        openYesText = (TextView) findViewById(R.id.select_open_yes);
        openNoText = (TextView) findViewById(R.id.select_open_no);
        beginText = (TextView) findViewById(R.id.tv_begin);
        endText = (TextView) findViewById(R.id.tv_end);
        callText = (TextView) findViewById(R.id.tv_call);
        teacherNameText = (TextView) findViewById(R.id.tv_teachername);
        contentEdit = (EditText) findViewById(R.id.send_et_content);
        sendButton = (Button) findViewById(R.id.btn_send);
        leftButton = (Button) findViewById(R.id.title_btn_left);
        titleText = (TextView) findViewById(R.id.title_tv_text);
        openLayout = (LinearLayout) findViewById(R.id.ll_open);
        noOpenLayout = (LinearLayout) findViewById(R.id.ll_no_open);
        openIcon = (ImageView) findViewById(R.id.iv_open);
        noOpenIcon = (ImageView) findViewById(R.id.iv_no_open);
        callIcon = (ImageView) findViewById(R.id.iv_call);
        pickPhotoButton = (Button) findViewById(R.id.btnMuilt);
        imageGrid = (MyGridView) findViewById(R.id.gridView);
    }

    /**
     * 初始化数据
     */
    @Override
    public void onInitData() {
        selectedImages = new ArrayList<>();
        titleText.setText("请假申请");
        titleText.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.VISIBLE);
        // Must exist before loadTeacherInfo, whose result is posted to this handler.
        uploadHandler = new UploadHandler();
        //获取班主任信息
        loadTeacherInfo();
    }

    /**
     * 初始化监听各个控制
     */
    @Override
    public void initListeners() {
        leftButton.setOnClickListener(this);
        openLayout.setOnClickListener(this);
        noOpenLayout.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        beginText.setOnClickListener(this);
        endText.setOnClickListener(this);
        callText.setOnClickListener(this);
        callIcon.setOnClickListener(this);
        pickPhotoButton.setOnClickListener(this);
        //绑定gridview
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the preview at the tapped cell over the shared path list.
                PhotoPreviewIntent intent = new PhotoPreviewIntent(Ask_leave.this);
                intent.setCurrentItem(position);
                intent.setPhotoPaths(imagePaths);
                startActivityForResult(intent, REQUEST_PREVIEW_PHOTO);
            }
        });
    }

    /**
     * 加载班主任信息
     */
    public void loadTeacherInfo() {
        FetchTeacherTask fetchTeacherTask = new FetchTeacherTask();
        fetchTeacherTask.execute();
    }

    /**
     * 监听按钮
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnMuilt:
                // The picker is capped at 9 and given the current paths so earlier choices show as
                // selected. Its result replaces the whole selection.
                PhotoPickerIntent intent = new PhotoPickerIntent(this);
                intent.setSelectModel(SelectModel.MULTI);  // 选择模式
                intent.setShowCarema(true); // 是否显示拍照
                intent.setMaxTotal(9);    // 最多选择照片数量
                intent.setSelectedPaths(imagePaths);   // 已选中的照片地址
                startActivityForResult(intent, REQUEST_PICK_PHOTO);
                break;
            case R.id.btn_send:
                try {
                    // Both date fields must hold text before anything is converted.
                    if (TextUtils.isEmpty(beginText.getText().toString().trim()) ||
                            TextUtils.isEmpty(endText.getText().toString().trim())) {
                        Toast.makeText(this, "请选择时间！", Toast.LENGTH_SHORT).show();
                    } else {
                        //转换时间格式
                        beginTime = beginText.getText().toString().trim();
                        beginTime = DateUtils2.toDigitString(beginTime);
                        endTime = endText.getText().toString().trim();
                        endTime = DateUtils2.toDigitString(endTime);

                        /**
                         * 判断结束时间是否大于开始时间
                         */
                        if (Long.valueOf(endTime) <= Long.valueOf(beginTime)) {
                            Toast.makeText(this, "请假结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
                            // Leaves the switch from inside the try, which skips
                            // validateAndSubmit.
                            break;
                        }
                        //开始提交数据请假数据
                        validateAndSubmit();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_open:
                /**
                 * 是否离校
                 */
                openFlag = 0;
                openYesText.setTextColor(Color.parseColor("#4EB234"));
                openNoText.setTextColor(Color.parseColor("#221815"));
                openIcon.setBackgroundResource(R.drawable.select_green);
                noOpenIcon.setBackgroundResource(R.drawable.not_select);
                break;
            case R.id.ll_no_open:
                /**
                 * 是否离校
                 */
                openFlag = 1;
                openNoText.setTextColor(Color.parseColor("#4EB234"));
                openYesText.setTextColor(Color.parseColor("#221815"));
                openIcon.setBackgroundResource(R.drawable.not_select);
                noOpenIcon.setBackgroundResource(R.drawable.select_green);
                break;
            case R.id.tv_begin:
                /**
                 * 开始时间
                 */
                Intent intent1 = new Intent(this, Date_Picker.class);
                startActivityForResult(intent1, REQUEST_BEGIN_DATE);
                break;
            case R.id.tv_end:
                /**
                 * 结束时间
                 */
                Intent ani = new Intent(this, Date_Picker.class);
                startActivityForResult(ani, REQUEST_END_DATE);
                break;

            case R.id.iv_call:
            case R.id.tv_call:
                // 联系班主任
                showCallDialog();
                break;
            case R.id.title_btn_left://返回按钮
                finishWithAnim();
                break;
        }
    }

    /**
     * 拨打电话对话框
     */
    public void showCallDialog() {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself. If teacher info has not loaded, the message and the number contain "null".
        new ConfirmDialog.DialogBuilder(Ask_leave.this).setTitle("提示")
                .setMessage("是否联系班主任 " + teacherMobile + "？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                //敲出电话
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + teacherMobile));
                startActivity(intent);
            }
        }).create().show();
    }

    /**
     * 提交验证
     */
    private void validateAndSubmit() {
        //获取内容
        content = contentEdit.getText().toString().trim();
        // The network check comes first. teacherName stays null if FetchTeacherTask failed, and
        // TextUtils.isEmpty treats null as empty, so in that case the form is blocked.
        if (ResponseParser3.isNetworkAvailable(this)) {
            // 判空
            if (TextUtils.isEmpty(teacherName)) {
                Toast.makeText(this, "该班级无班主任，不能提交请假！", Toast.LENGTH_SHORT).show();
                return;
            }
            /**
             * 数据都填充完整了
             * 如果未选择相片，直接提交
             */
            uploadIndex = 0;
            // Without photos the reason text must be non-empty. With photos it is not checked here
            // and is read again in UploadHandler case 0. Setting uploadedImageUrls to "" keeps
            // URLs from an earlier attempt out of this submission.
            if (imagePaths.size() == 0) {
                if (TextUtils.isEmpty(content.trim())) {
                    Toast.makeText(Ask_leave.this, "内容为空！", Toast.LENGTH_SHORT).show();
                } else {
                    uploadedImageUrls = "";
                    submitLeave();
                }
            } else {
                /**
                 * 选择了图片，向服务器上传图片
                 */
                showWaitDialog(this, "正在上传图片...");
                // Cleared so that results from an earlier upload attempt are not sent to the
                // uploader again.
                uploadResults.clear();
                uploadImages();
            }
        } else {
            Toast.makeText(this, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
        }
    }

    public void uploadImages() {
        // Each call starts a new task, so a fresh token is requested before every image in the
        // chain.
        FetchTokenTask fetchTokenTask = new FetchTokenTask();
        fetchTokenTask.execute();
    }

    /**
     * 打开日历弹出相对应的时间到日历中
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Date_Picker results are accepted only with result code 2 and carry the chosen text in
        // the "date" extra.
        if (requestCode == REQUEST_BEGIN_DATE && resultCode == 2) {
            String date = data.getExtras().getString("date");//得到新Activity 关闭后返回的数据
            beginText.setText(date);
        } else if (requestCode == REQUEST_END_DATE && resultCode == 2) {
            String date = data.getExtras().getString("date");//得到新Activity 关闭后返回的数据
            endText.setText(date);
        }
        // This check is separate from the date branch above, because a date result arrives with
        // code 2, not RESULT_OK. The picker's "select_result" list replaces the selection. The
        // button is hidden because the grid's trailing add cell takes over picking.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_PHOTO:
                    pickPhotoButton.setVisibility(View.GONE);
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");
                    refreshImageGrid(list);
                    break;
            }
        }
    }

    /**
     * 刷新图片列表
     *
     * @param list
     */
    private void refreshImageGrid(ArrayList<String> list) {
        if (imagePaths == null) {
            imagePaths = new ArrayList<String>();
        }
        // Clearing and refilling keeps the same list object that the picker and preview intents
        // already hold.
        imagePaths.clear();
        imagePaths.addAll(list);
        // A fresh adapter wraps the shared list, and setAdapter rebuilds every grid cell.
        imageAdapter = new ImageGridAdapter(imagePaths);
        imageGrid.setAdapter(imageAdapter);
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * 图片ViewHolder
     */
    public class ViewHolder {
        public ImageView imageView;
        public Button deleteButton;
    }

    /**
     * ImageGrid的Adapter
     */
    private class ImageGridAdapter extends BaseAdapter {
        /**
         * The same object as the activity's imagePaths, because refreshImageGrid passes that field
         * in.
         */
        private ArrayList<String> imagePaths;

        @Override
        public Object getItem(int i) {
            return getImagePath(i);
        }

        public ImageGridAdapter(ArrayList<String> imagePaths) {
            this.imagePaths = imagePaths;
        }

        @Override
        public int getCount() {
            // 最后多出一个添加图片的item
            return imagePaths.size() + 1;
        }

        public String getImagePath(int i) {
            return imagePaths.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup paramViewGroup) {
            final ViewHolder holder;
            // Reuses a recycled cell's holder. Only newly inflated cells look up their child
            // views.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(Ask_leave.this).inflate(R.layout.childgrid_item, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.child_iv);
                holder.deleteButton = (Button) convertView.findViewById(R.id.child_delete);
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            /**
             * 判断位置
             */
            if (position == imagePaths.size()) {
                holder.imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic));
                holder.deleteButton.setVisibility(View.GONE);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is checked again at click time against the current list
                        // size, since the list can shrink after the cell was bound.
                        if (position == imagePaths.size()) {
                            PhotoPickerIntent intent = new PhotoPickerIntent(Ask_leave.this);
                            intent.setSelectModel(SelectModel.MULTI);  // 选择模式
                            intent.setShowCarema(true); // 是否显示拍照
                            intent.setMaxTotal(9);    // 最多选择照片数量
                            intent.setSelectedPaths(Ask_leave.this.imagePaths);   // 已选中的照片地址
                            startActivityForResult(intent, REQUEST_PICK_PHOTO);

                        }
                    }
                });
                // With 9 photos the add cell lands at position 9 and is hidden, which matches the
                // picker's limit of 9.
                if (position == 9) {
                    holder.imageView.setVisibility(View.GONE);
                }
            } else {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.deleteButton.setVisibility(View.VISIBLE);
                // Glide loads the local file, and the same drawable serves as both placeholder and
                // error image.
                Glide.with(Ask_leave.this).load(new File(getImagePath(position))).
                        error(R.mipmap.default_error).placeholder(R.mipmap.default_error)
                        .centerCrop().crossFade().into(holder.imageView);
                holder.deleteButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Removes the photo from the shared list. Setting the adapter again
                        // rebinds every cell, so the positions captured by the click listeners
                        // match the shortened list.
                        imagePaths.remove(position);
                        imageGrid.setAdapter(imageAdapter);
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * 获取上传token并上传图片
     */
    private class FetchTokenTask extends AsyncTask<Void, Void, ApiResult> {
        @Override
        protected ApiResult doInBackground(Void... voids) {
            // The network call runs off the main thread. onPostExecute then runs on the UI thread,
            // where views and the wait dialog can be touched.
            return requestToken(voids);
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            onTokenResult(result);
        }

        protected ApiResult requestToken(Void... params) {
            return new ApiService().getVersionInfo();
        }

        protected void onTokenResult(ApiResult result) {
            // A resultCode of 1 means success, and data is a JSON string holding "uploadToken".
            // The image at uploadIndex is uploaded with the total count, the shared uploadResults
            // array and uploadHandler, which receives messages 1 and 0.
            if (result != null && result.resultCode == 1) {
                try {
                    JSONObject data = new JSONObject(result.data);
                    uploadToken = data.getString("uploadToken");
                    StringUtils2.uploadImage(Ask_leave.this, uploadToken, imagePaths.get(uploadIndex), uploadHandler, imagePaths.size(), uploadResults, 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Closes the dialog that validateAndSubmit opened before uploading.
                waitDialog.dismiss();
                Toast.makeText(Ask_leave.this, "获取token失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 异步获取班主任信息
     */
    private class FetchTeacherTask extends AsyncTask<Void, Void, ApiResult> {
        @Override
        protected ApiResult doInBackground(Void... params) {
            return requestTeacherInfo(params);
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            onTeacherInfoResult(result);
        }

        protected ApiResult requestTeacherInfo(Void... params) {
            return new ApiService().getUserSummary();
        }

        protected void onTeacherInfoResult(ApiResult data) {
            // On success, the three teacher fields are read from the JSON data. Message 2 then
            // makes UploadHandler show the name and number.
            if (data != null && data.resultCode == 1) {
                try {
                    JSONObject jsonObject = new JSONObject(data.data);
                    teacherId = jsonObject.getString("teacherId");
                    teacherName = jsonObject.getString("teacherName");
                    teacherMobile = jsonObject.getString("teacherMobile");
                    Message message = new Message();
                    message.what = 2;
                    uploadHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(Ask_leave.this, "获取班主任信息失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 异步发送请假信息
     */
    private class SubmitLeaveTask extends AsyncTask<Void, Void, ApiResult> {
        @Override
        protected ApiResult doInBackground(Void... params) {
            return submitRequest(params);
        }

        @Override
        protected void onPostExecute(ApiResult data) {
            onSubmitResult(data);
        }

        protected ApiResult submitRequest(Void... params) {
            ApiService apiService = new ApiService();
            // The form asks no leave type ("1": 事假). openFlag is sent in its own slot, "0" for
            // leaving school and "1" for staying.
            return apiService.submitLeaveRequest(teacherId, content, "1", openFlag + "", beginTime, endTime, teacherName, teacherMobile, uploadedImageUrls);
        }

        protected void onSubmitResult(ApiResult data) {
            // Each of the three branches closes the wait dialog opened by submitLeave. Only
            // success closes the activity.
            if (data != null && data.resultCode == 1) {
                waitDialog.dismiss();
                Toast.makeText(Ask_leave.this, "提交成功", Toast.LENGTH_SHORT).show();
                Ask_leave.this.finish();
            } else if (data != null) {
                waitDialog.dismiss();
                // Shows the server's reason text for a non-success result code.
                Toast.makeText(Ask_leave.this, data.reason, Toast.LENGTH_SHORT).show();
            } else {
                // A null result counts as a failure: the form stays open.
                waitDialog.dismiss();
                Toast.makeText(Ask_leave.this, "提交失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 提交的时候把内容发送出去
     */
    public void submitLeave() {
        // The dialog is closed in SubmitLeaveTask.onSubmitResult.
        showWaitDialog(this, "正在发送...");
        SubmitLeaveTask submitLeaveTask = new SubmitLeaveTask();
        submitLeaveTask.execute();
    }

    /**
     * 上传图片及显示班主任信息的Handler
     * 0=上传完成 ，1=继续上传，2=显示班主任信息
     */
    private class UploadHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // This class sends only message 2. Messages 0 and 1 can only come from
            // StringUtils2.uploadImage, which is given this handler.
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                // msg.obj holds the uploaded image URLs as text. The reason text is read again
                // from the field so the current input is submitted, and uploadIndex is reset for
                // any later attempt.
                case 0:
                    uploadIndex = 0;
                    uploadedImageUrls = msg.obj.toString();
                    content = contentEdit.getText().toString().trim();
                    submitLeave();
                    break;
                case 1:
                    // Moves to the next image and fetches a new token. The upload therefore runs
                    // as a chain: token, upload, message 1, and so on until message 0.
                    uploadIndex++;
                    uploadImages();
                    break;
                case 2:
                    //设置班主任姓名
                    teacherNameText.setText(teacherName + "班主任");
                    //设置手机号
                    callText.setText(teacherMobile);
                    break;
            }
        }
    }
}
