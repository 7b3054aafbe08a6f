/*
 * Shows the comment list for one video and lets a logged-in user post a new comment. It is opened
 * with the extras "vId", "replylist" (a serialized list of ReplyData) and "position". The
 * ListView's CommentListAdapter wraps the replies list. submitComment posts the comment through
 * HttpTask; on success it replaces that list's contents in place with the server's replylist,
 * refreshes the adapter, hides the keyboard and posts a ReplyDatas event on the default EventBus
 * carrying the launch position and the refreshed list. Users who are not logged in get a dialog
 * that can open LoginActivity.
 */
package com.prilaren.ug.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.prilaren.ug.R;
import com.prilaren.ug.adapters.CommentListAdapter;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.ReplyData;
import com.prilaren.ug.models.ReplyDatas;
import com.prilaren.ug.net.HttpTask;
import com.prilaren.ug.net.ResponseParser3;
import com.prilaren.ug.views.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoCommentListActivity extends BaseActivity implements View.OnClickListener{

    private TextView titleText;
    private ListView listView;
    private Button titleLeftButton;
    private String videoId;
    private EditText commentInput;
    private String commentContent;
    private Button sendButton;
    private CommentListAdapter commentAdapter = null;
    /**
     * The empty default is replaced by the intent's list in onInitData. The adapter holds that
     * same instance, so updates change its contents in place and never reassign it.
     */
    private ArrayList<ReplyData> replies = new ArrayList<ReplyData>();
    /**
     * Stays -1 when no "position" extra is given, and is passed back unchanged in the ReplyDatas
     * event.
     */
    private int replyPosition=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.video_list);

        // initData must bind the views before onInitData fills them and before initListeners
        // attaches to the buttons and the input.
        initData();
        onInitData();
        initListeners();
    }

    @Override
    public void initData() {
        titleText = (TextView) findViewById(R.id.title_tv_text);
        titleLeftButton = (Button) findViewById(R.id.title_btn_left);
        listView = (ListView) findViewById(R.id.lv_list);
        commentInput = (EditText) findViewById(R.id.item_bjkj_commentinfo);
        sendButton = (Button) findViewById(R.id.item_bjkj_sendcommentbtn);

    }

    @Override
    public void onInitData() {
        replyPosition=getIntent().getIntExtra("position",-1);

        // getExtras() returns null for an intent without extras, so this assumes the launcher
        // always supplies them.
        videoId=getIntent().getExtras().getString("vId");
        // This cast is unchecked; the list's element type is not verified at runtime.
        replies= (ArrayList<ReplyData>) getIntent().getExtras().getSerializable("replylist");

        titleText.setVisibility(View.VISIBLE);
        titleText.setText("评论");
        titleLeftButton.setVisibility(View.VISIBLE);

        // The adapter is built around the same list object that submitComment later clears and
        // refills.
        commentAdapter = new CommentListAdapter(
                this, replies);
        listView.setAdapter(commentAdapter);
    }

    @Override
    public void initListeners() {
        titleLeftButton.setOnClickListener(this);
        sendButton.setOnClickListener(
            new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if(WillingOXApp.prefs.getBoolean("isLogin",false)){

                        // The input is trimmed, so input made only of spaces counts as empty and
                        // triggers the empty-comment toast.
                        commentContent = commentInput.getText().toString().trim();

                        if ("".equals(commentContent)) {
                            Toast.makeText(VideoCommentListActivity.this, "评论不能为空",
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            // The input is cleared as soon as the request starts, not when the
                            // server answers.
                            submitComment(ApiUrls.addVideoReplyUrl, videoId, commentContent);
                            commentInput.setText("");

                        }

                    }else {

                        // The positive button opens LoginActivity and the negative one only closes
                        // the dialog; both dismiss it.
                        new ConfirmDialog.DialogBuilder(VideoCommentListActivity.this)
                                .setTitle("温馨提示")
                                .setMessage("请先登录或注册！")
                                .setPositiveButton(
                                        "确定",
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                Intent intent = new Intent(
                                                        VideoCommentListActivity.this,
                                                        LoginActivity.class);
                                                startActivity(intent);
                                                dialog.dismiss();

                                            }
                                        })
                                .setNegativeButton(
                                        "取消",
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                dialog.dismiss();

                                            }
                                        }).create().show();

                    }

                }

            }
                );

        commentInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // The send button shows one drawable while the input has text and another when it
                // is empty, updated on each text change.
                if (commentInput.getText().length() != 0) {
                    sendButton.setBackgroundResource(R.drawable.icon_sended);

                } else {
                    sendButton.setBackgroundResource(R.drawable.icon_send);

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.title_btn_left:
                finish();
                break;

            default:
                break;
        }

    }

    /**
     * 提交评论
     */
    private void submitComment(String url, String pid, String content) {

        // Offline, neither the wait dialog nor the request is started; only a toast is shown.
        if (!ResponseParser3.isNetworkAvailable(this)) {

            Toast.makeText(this,"无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();

        } else {

            ArrayList<NameValuePair> rawParams = new ArrayList<>();
            // The request is sent as form parameters: the app-wide current user's id, the video id
            // under "vId" and the trimmed text.
            rawParams.add(new BasicNameValuePair("userid", WillingOXApp.currentUser.userid));
            rawParams.add(new BasicNameValuePair("vId", pid));
            rawParams.add(new BasicNameValuePair("replycontent", content));
            // The wait dialog is shown before the request; both onSuccess and onFailure dismiss
            // it.
            showWaitDialog(this, "正在发送评论...");
            new HttpTask(url, rawParams, new HttpTask.ResultListener() {
                @Override
                public void onSuccess(Header[] headers, String body) {
                    // The dialog is dismissed before parsing, so it also closes when the body is
                    // not valid JSON.
                    waitDialog.dismiss();

                    try {
                        JSONObject jobj = new JSONObject(body);
                        int returnCode = jobj.getInt("resultcode");
                        // Any resultcode other than 1 is turned into a message by
                        // HttpTask.getErrorMessage and shown as a toast.
                        if (1 != returnCode) {
                            Toast.makeText(VideoCommentListActivity.this, HttpTask.getErrorMessage(returnCode),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(VideoCommentListActivity.this, "评论成功！", Toast.LENGTH_SHORT)
                                    .show();

                            // getJSONArray throws if "replylist" is missing, which the catch below
                            // handles. An empty array leaves the shown list unchanged and posts no
                            // event.
                            JSONArray arr = jobj.getJSONArray("replylist");
                            if (arr.length() == 0) {

                                Toast.makeText(VideoCommentListActivity.this, "没有数据~!", Toast.LENGTH_SHORT).show();

                            } else {

                                // The org.json array is turned back into text so fastjson can bind
                                // it to ReplyData. The local replies shadows the field, which is
                                // why the field is reached through VideoCommentListActivity.this.
                                List<ReplyData> replies = JSON.parseArray(
                                        arr.toString(), ReplyData.class);

                                // clear plus addAll keeps the list instance shared with the
                                // adapter, so notifyDataSetChanged shows the new rows.
                                VideoCommentListActivity.this.replies.clear();
                                VideoCommentListActivity.this.replies.addAll(replies);
                                commentAdapter.notifyDataSetChanged();

                                InputMethodManager imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                // The keyboard is hidden using the window token of the currently
                                // focused view.
                                imm.hideSoftInputFromWindow(VideoCommentListActivity.this.getCurrentFocus().getWindowToken(),0);

                                // The event pairs the launch position with the refreshed list so
                                // subscribers know which entry it belongs to.
                                ReplyDatas datas=new ReplyDatas(replyPosition,
                                        VideoCommentListActivity.this.replies);

                                EventBus.getDefault().post(datas);

                            }

                        }

                    } catch (JSONException e) {
                        // A parse failure is only printed; the success toast may already have
                        // appeared before it.
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(String errorString) {
                    waitDialog.dismiss();
                    // On transport failure HttpTask's error string is shown as it is.
                    Toast.makeText(VideoCommentListActivity.this, errorString, Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

}
