/*
 * Shows the detail screen for one message or one comment, choosing the data source from the
 * launching intent. With a "type" extra it fetches over HTTP: type 4 goes to the comment endpoint
 * and is bound to PYData, and any other type goes to the message-details endpoint and is parsed
 * into MsgData. Without that extra it renders the MsgData already held in app.msgData. Both
 * MsgData paths fill the same header, text, voice bubble, attachment list and image strip, then
 * call markRead, whose reply fills the readers grid through refreshReaders and ReaderAdapter. The
 * right title button calls markRead again with finish set to 1, and FileAdapter rows download
 * attachments to paths checked by resolveDownloadPath.
 */
package com.prilaren.ug.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilaren.ug.R;
import com.prilaren.ug.adapters.FileListAdapter;
import com.prilaren.ug.adapters.ImageListAdapter;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.FuJianData;
import com.prilaren.ug.models.ImageData;
import com.prilaren.ug.models.MsgData;
import com.prilaren.ug.models.PYData;
import com.prilaren.ug.models.UserData;
import com.prilaren.ug.net.HttpTask;
import com.prilaren.ug.net.ResponseParser3;
import com.prilaren.ug.utils.AudioPlayer;
import com.prilaren.ug.views.HorizontalListView;
import com.prilaren.ug.views.MyGridView;
import com.prilaren.ug.views.NoScrollListView;
import com.prilaren.ug.views.PlayVoiceView;
import com.prilaren.ug.views.RoundImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WActCommonDetail extends BaseActivity {
    private TextView titleText, senderView, dateView, titleView, detailView, contentView;
    private RoundImageView headImage;
    private MyGridView receiverGrid;
    private NoScrollListView fileList;
    private HorizontalListView imageList;
    /**
     * Rows shown by ReaderAdapter. showMsgDetail and loadLocalMsg assign a new empty list before
     * attaching the adapter, and refreshReaders refills it from readerJson after each successful
     * markRead reply.
     */
    private ArrayList<UserData> readers;

    private Button leftButton, rightButton;
    /**
     * The "list" array from the last successful markRead reply, kept so refreshReaders can rebuild
     * readers from it.
     */
    private JSONArray readerJson;
    private ReaderAdapter readerAdapter;
    private FileListAdapter fileListAdapter;
    private FileAdapter fileAdapter;
    private ImageListAdapter imageAdapter;

    private PlayVoiceView voicePlayBubble;

    private AudioPlayer voicePlayer;
    private LinearLayout receiverLayout;
    /**
     * Read only on the local path, defaulting to 1. A value of 3 hides the receivers and skips the
     * automatic read mark, and the right button is offered only when it is 1.
     */
    private int jumpCode;
    private String logTag = "WActCommonDetail";

    /**
     * toId, msgId and msgType come from the "toid", "msgid" and "type" extras. A msgType of -1
     * means no type extra was given, which selects the local path in onCreate and local markRead
     * arguments in clickListener.
     */
    private String toId = "";
    private int msgId = 0;
    private int msgType = -1;

    /**
     * Set to 1 by both MsgData paths and handed to refreshReaders from the markRead reply.
     */
    private int dataType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_homeword_detail);
        // Views must be bound before any load, because the show methods and the network callbacks
        // write straight into them.
        initViews22();
        toId = getIntent().getStringExtra("toid");
        msgType = getIntent().getIntExtra("type", -1);
        msgId = getIntent().getIntExtra("msgid", 0);
        // Example: type 1 with msgid 25 calls loadMsgDetail(toId, "25", 1); type 4 with msgid 25
        // calls loadPYDetail("25"); with no type extra, the message in app.msgData is shown.
        if (msgType != -1) {//需要网络加载
            if (msgType != 4) {
                loadMsgDetail(toId, String.valueOf(msgId), msgType);
            } else {
                loadPYDetail(String.valueOf(msgId));
            }
        } else {//直接加载本地静态数据
            loadLocalMsg();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The player exists only when the shown message had a voice url, so the null check covers
        // messages without audio; stopping and releasing it here ends playback when the screen
        // closes.
        if (voicePlayer != null) {
            voicePlayer.stop();
            voicePlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen and still passes the event on to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Binds the header and body views once per creation. The attachment list is not bound here;
     * the two MsgData display methods look it up themselves before using it.
     */
    private void initViews22(){
        leftButton = (Button) findViewById(R.id.title_btn_left);
        rightButton = (Button) findViewById(R.id.title_btn_right);
        titleText = (TextView) findViewById(R.id.title_tv_text);
        // Made visible here because every display path sets its text.
        titleText.setVisibility(View.VISIBLE);
        headImage = (RoundImageView) findViewById(R.id.gmsg_item_headimg);
        senderView = (TextView) findViewById(R.id.gmsg_itemsender);
        dateView = (TextView) findViewById(R.id.gmsg_item_date);
        titleView = (TextView) findViewById(R.id.gmsg_item_title_biaoti);
        detailView = (TextView) findViewById(R.id.gmsg_item_title_detail);
        receiverLayout = (LinearLayout) findViewById(R.id.layout_receivepepeo);
        contentView = (TextView) findViewById(R.id.work_content);
        voicePlayBubble = (PlayVoiceView) findViewById(R.id.work_mplaybubble);
        imageList = (HorizontalListView) findViewById(R.id.work_hv_imglist);
        receiverGrid = (MyGridView) findViewById(R.id.work_hv_receivelist);
    }

    /**
     * Renders a MsgData fetched by loadMsgDetail. It then marks the message read for userid with
     * finish 0, so the server reply supplies the reader list.
     */
    private void showMsgDetail(final MsgData data, String userid) {
        dataType = 1;
        // 有视频时在图片列表首位插入视频占位项
        if (data.videoUrl != null && !"".equals(data.videoUrl)) {
            // The placeholder's imgaddr "video" is what the image click handler tests for. Because
            // the list is rebuilt in place, every real image shifts by one: images A and B become
            // [video, A, B], so A is then at position 1.
            ArrayList<ImageData> newImgList = new ArrayList<ImageData>();
            ImageData icimg = new ImageData();
            icimg.date = "";
            icimg.height = 80;
            icimg.widht = 80;
            icimg.imgaddr = "video";
            icimg.senderName = "张三";
            icimg.isLoacl = false;
            icimg.photoid = "1";
            newImgList.add(icimg);
            newImgList.addAll(data.imgListUrl);
            data.imgListUrl.clear();
            data.imgListUrl.addAll(newImgList);
        }
        headImage.shapeType = 2;
        ImageLoader.getInstance().displayImage(data.photo, headImage,
                WillingOXApp.displayOptions);
        senderView.setText(data.sender);
        dateView.setText(data.Date);
        detailView.setText(data.msgTitle);
        detailView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        String titleStr = "";
        // The title depends on the msgType read from the intent; for types other than 0, 1 and 4
        // it stays empty.
        if (msgType == 0) {
            titleStr = "广播通知";
        } else if (msgType == 1) {
            titleStr = "往期作业";
        } else if (msgType == 4) {
            titleStr = "评语";
        }
        titleText.setText(titleStr);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(clickListener);
        // Only users of type 0 get the right button. While readFlag is below 2 it gets the click
        // listener and its background; at 2 or above it is hidden but keeps its layout space.
        if (WillingOXApp.currentUser.usertype == 0) {
            rightButton.setVisibility(View.VISIBLE);
            if (data.readFlag < 2) {
                rightButton.setOnClickListener(clickListener);
                rightButton
                        .setBackgroundResource(R.drawable.wrokfinshed);
            } else {
                rightButton.setVisibility(View.INVISIBLE);
            }
        }
        receiverGrid.setSelector(new ColorDrawable(0));
        fileList = (NoScrollListView) findViewById(R.id.work_fjlist);

        if (data == null) {
            this.finish();
        }

        contentView.setText(data.msgContent);

        voicePlayBubble.setVisibility(View.GONE);
        // The empty-string test comes first, so a null voiceUrl also lands in the hidden branch
        // without a call on null.
        if ("".equals(data.voiceUrl) || data.voiceUrl == null) {
            voicePlayBubble.setVisibility(View.GONE);
        } else {
            voicePlayBubble.setVisibility(View.VISIBLE);
            // A player is created only for messages with audio. Each tap re-attaches the bubble as
            // the player's listener and plays the message's voiceUrl.
            voicePlayer = new AudioPlayer();
            voicePlayBubble.setOnPlayClike(new PlayVoiceView.OnPlayClickListener() {

                @Override
                public void onPlayClick(boolean isPlay) {
                    voicePlayer.listener = voicePlayBubble;
                    voicePlayer.play(data.voiceUrl);
                }
            });
        }

        fileList.setVisibility(View.GONE);
        // The attachment list stays hidden for an empty fuJianList; otherwise FileAdapter gives
        // each attachment a download link.
        if (data.fuJianList.size() != 0) {
            fileList.setVisibility(View.VISIBLE);
            fileAdapter = new FileAdapter(WActCommonDetail.this,
                    data.fuJianList);
            fileList.setAdapter(fileAdapter);
        }
        imageList.setVisibility(View.GONE);
        // The image strip is shown only when imgListUrl, which already includes any video
        // placeholder, is non-empty.
        if (data.imgListUrl.size() != 0) {
            imageList.setVisibility(View.VISIBLE);
            imageAdapter = new ImageListAdapter(
                    WActCommonDetail.this, data.imgListUrl,
                    1);
            imageList.setAdapter(imageAdapter);
            imageList
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                            if ("video".equals(data.imgListUrl.get(position).imgaddr)) {
                                Uri uri = Uri.parse(data.videoUrl);
                                Intent vin = new Intent(Intent.ACTION_VIEW, uri);
                                vin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                vin.setDataAndType(uri, "video/*");
                                startActivity(vin);
                                return;
                            }
                            Intent in = new Intent(WActCommonDetail.this,
                                    WActImageBrowse.class);
                            in.putExtra("page", position);
                            in.putParcelableArrayListExtra("imglist",
                                    data.imgListUrl);
                            startActivityWithAnim(in);
                        }

                    });
        }

        // The reader grid starts empty and is filled only when the markRead reply arrives. On this
        // path the receiver section stays hidden whatever the reply holds.
        readers = new ArrayList<UserData>();
        readerAdapter = new ReaderAdapter(WActCommonDetail.this);
        receiverGrid.setAdapter(readerAdapter);
        receiverGrid.setOnItemClickListener(emptyItemClickListener);
        receiverLayout.setVisibility(View.GONE);

        // The message is marked read with its own msgID, the type from the intent and the userid
        // passed in, which is the intent's "toid".
        markRead(data.msgID, 0, msgType, userid);
    }

    /**
     * Renders a comment fetched by loadPYDetail. The title and detail lines, the receivers and the
     * voice bubble are hidden, and no markRead call is made, so the reader list and the right
     * button are not set up here.
     */
    private void showPYDetail(final PYData data) {
        receiverLayout.setVisibility(View.GONE);
        headImage.shapeType = 2;
        ImageLoader.getInstance().displayImage(data.getPhoto(), headImage,
                WillingOXApp.displayOptions);
        senderView.setText(data.getSendname());
        dateView.setText(data.getSendtime());
        detailView.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        titleText.setText("评语");
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(clickListener);

        contentView.setText(data.getContent());

        voicePlayBubble.setVisibility(View.GONE);
        imageList.setVisibility(View.GONE);
        // Comment attachments reuse the horizontal strip through FileListAdapter. A tap opens the
        // image browser with "isPY" true and the list put into a Bundle as a Serializable, rather
        // than as a Parcelable list.
        if (data.getFiledata().size() != 0) {
            imageList.setVisibility(View.VISIBLE);
            fileListAdapter = new FileListAdapter(WActCommonDetail.this,
                    data.getFiledata());
            imageList.setAdapter(fileListAdapter);
            imageList
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                            Intent in = new Intent(WActCommonDetail.this,
                                    WActImageBrowse.class);
                            in.putExtra("isPY", true);
                            in.putExtra("page", position);
                            Bundle mBun = new Bundle();
                            mBun.putSerializable("imglist", data.getFiledata());
                            in.putExtras(mBun);
                            startActivityWithAnim(in);
                        }
                    });
        }

    }

    /**
     * Renders the message already stored in app.msgData and does nothing when it is null. The same
     * data also drives imageClickListener later.
     */
    private void loadLocalMsg() {
        if (app.msgData != null) {
            // data is the same object as app.msgData, so rebuilding imgListUrl below changes the
            // shared message that imageClickListener reads at click time.
            MsgData data = app.msgData;
            ArrayList<ImageData> imglist = new ArrayList<ImageData>();
            ArrayList<ImageData> videolist = new ArrayList<ImageData>();
            // The current images are copied out first, because imgListUrl is cleared before being
            // refilled. With a video url the placeholder goes first; otherwise the same images are
            // put back in their old order.
            videolist.addAll(data.imgListUrl);
            // 有视频时在图片列表首位插入视频占位项
            if (data.videoUrl != null && !"".equals(data.videoUrl)) {
                ImageData icimg = new ImageData();
                icimg.date = "";
                icimg.height = 80;
                icimg.widht = 80;
                icimg.imgaddr = "video";
                icimg.senderName = "张三";
                icimg.isLoacl = false;
                icimg.photoid = "1";
                imglist.add(icimg);
                imglist.addAll(videolist);
                data.imgListUrl.clear();
                data.imgListUrl.addAll(imglist);
            } else {
                imglist.addAll(videolist);
                data.imgListUrl.clear();
                data.imgListUrl.addAll(imglist);
            }

            app.msgData = data;

            jumpCode = getIntent().getIntExtra("jumpCode", 1);
            dataType = 1;
            // The receiver section is shown only when jumpCode is not 3 and the current user is of
            // type 1.
            if (jumpCode == 3) {
                receiverLayout.setVisibility(View.GONE);
            } else {
                if (WillingOXApp.currentUser.usertype == 1) {
                    receiverLayout.setVisibility(View.VISIBLE);
                } else {
                    receiverLayout.setVisibility(View.GONE);
                }
            }
            headImage.shapeType = 2;
            ImageLoader.getInstance().displayImage(app.msgData.photo, headImage,
                    WillingOXApp.displayOptions);
            senderView.setText(app.msgData.sender);
            dateView.setText(app.msgData.Date);
            detailView.setText(app.msgData.msgTitle);
            // On this path the screen title comes from the "title" extra instead of being chosen
            // from the type.
            String titletitle = getIntent().getStringExtra("title");
            titleText.setText(titletitle);
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setOnClickListener(clickListener);
            // The right button needs both jumpCode 1 and user type 0. As on the network path,
            // readFlag 2 or above hides it.
            if (jumpCode == 1
                    && WillingOXApp.currentUser.usertype == 0) {
                rightButton.setVisibility(View.VISIBLE);
                if (app.msgData.readFlag < 2) {
                    rightButton.setOnClickListener(clickListener);
                    rightButton
                            .setBackgroundResource(R.drawable.wrokfinshed);
                } else {
                    rightButton.setVisibility(View.INVISIBLE);
                }
            }
            receiverGrid.setSelector(new ColorDrawable(0));
            fileList = (NoScrollListView) findViewById(R.id.work_fjlist);

            if (app.msgData == null) {
                this.finish();
            }

            contentView.setText(app.msgData.msgContent);

            voicePlayBubble.setVisibility(View.GONE);
            if ("".equals(app.msgData.voiceUrl)
                    || app.msgData.voiceUrl == null) {
                voicePlayBubble.setVisibility(View.GONE);
            } else {
                voicePlayBubble.setVisibility(View.VISIBLE);
                voicePlayer = new AudioPlayer();
                voicePlayBubble.setOnPlayClike(new PlayVoiceView.OnPlayClickListener() {

                    @Override
                    public void onPlayClick(boolean isPlay) {
                        voicePlayer.listener = voicePlayBubble;
                        // The url is read from app.msgData when the bubble is tapped, not when the
                        // listener is created.
                        voicePlayer.play(app.msgData.voiceUrl);
                    }
                });
            }

            fileList.setVisibility(View.GONE);
            Log.e(logTag, "附件 fuJianList.size()  ="
                    + app.msgData.fuJianList.size());
            Log.e(logTag, "附件 JSON.toJSONString(willingOXApp.gmsgData.fuJianList)  ="
                    + JSON.toJSONString(app.msgData.fuJianList));
            // The attachment list is shown only for a non-empty fuJianList, with one download row
            // per attachment.
            if (app.msgData.fuJianList.size() != 0) {
                fileList.setVisibility(View.VISIBLE);
                fileAdapter = new FileAdapter(WActCommonDetail.this,
                        app.msgData.fuJianList);
                fileList.setAdapter(fileAdapter);
            }
            imageList.setVisibility(View.GONE);
            Log.e(logTag, "willingOXApp.gmsgData.imgListUrl.size()  ="
                    + app.msgData.imgListUrl.size());
            if (app.msgData.imgListUrl.size() != 0) {
                imageList.setVisibility(View.VISIBLE);
                Log.e(logTag,
                        "JSON.toJSONString(willingOXApp.gmsgData.imgListUrl)  ="
                                + JSON.toJSONString(app.msgData.imgListUrl));
                imageAdapter = new ImageListAdapter(
                        WActCommonDetail.this, app.msgData.imgListUrl,
                        1);
                imageList.setAdapter(imageAdapter);
                // Taps go to imageClickListener, which passes the image browser only the real
                // images.
                imageList
                        .setOnItemClickListener(imageClickListener);
            }

            readers = new ArrayList<UserData>();
            readerAdapter = new ReaderAdapter(WActCommonDetail.this);
            receiverGrid.setAdapter(readerAdapter);
            receiverGrid.setOnItemClickListener(emptyItemClickListener);
            // With jumpCode 3 the grid is hidden and no read mark is sent, so no reader list is
            // fetched. Otherwise the message is marked read with its own msgID and msgType for the
            // current user, with finish 0.
            if (jumpCode == 3) {
                receiverGrid.setVisibility(View.GONE);
            } else {
                markRead(app.msgData.msgID, 0, app.msgData.msgType,
                        WillingOXApp.currentUser.userid);
            }
        }
    }

    private AdapterView.OnItemClickListener imageClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final MsgData data = app.msgData;
            if (data != null) {
                ImageData imgData = data.imgListUrl.get(position);
                if (imgData != null) {
                    if ("video".equals(imgData.imgaddr)) {
                        Uri uri = Uri.parse(data.videoUrl);
                        Intent in = new Intent(Intent.ACTION_VIEW, uri);
                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        in.setType("video/*");
                        in.setDataAndType(uri, "video/*");
                        startActivity(in);
                    } else {
                        Intent in = new Intent(WActCommonDetail.this,
                                WActImageBrowse.class);
                        // The browser gets only real images. For example, with a placeholder and
                        // images A and B, the list passed is [A, B], and "page" is the position
                        // in that list.
                        ArrayList<ImageData> imglist = new ArrayList<ImageData>();
                        for (int j = 0; j < data.imgListUrl.size(); j++) {
                            if (!"video".equals(data.imgListUrl.get(j).imgaddr)) {
                                imglist.add(data.imgListUrl.get(j));
                            }
                        }
                        // imgData was added to imglist by the loop above, so indexOf finds it.
                        // Example: in [video, A, B], tapping B at position 2 sends page 1.
                        in.putExtra("page", imglist.indexOf(imgData));
                        in.putParcelableArrayListExtra("imglist", imglist);
                        startActivityWithAnim(in);
                    }
                }
            }
        }
    };

    // 接收人员列表的点击事件监听器(无操作)
    private AdapterView.OnItemClickListener emptyItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    };

    /**
     * Shared by the title buttons of every display path. The left button finishes with the screen
     * animation.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title_btn_left:
                    WActCommonDetail.this.finishWithAnim();
                    break;
                case R.id.title_btn_right:
                    // Messages loaded over the network are marked with the id and user from the
                    // intent. Locally shown messages, type -1, use app.msgData and the current
                    // user.
                    if (msgType != -1) {
                        markRead(String.valueOf(msgId), 1, msgType, toId);
                    } else {
                        markRead(app.msgData.msgID, 1, app.msgData.msgType,
                                WillingOXApp.currentUser.userid);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Posts userid, msgid and type to readOrFinishNetMessage, plus finish only when it is 1.
     * Example: finish 0 sends three fields, finish 1 sends four. Without a network it only shows a
     * toast and sends nothing.
     */
    private void markRead(final String msgid, final int finish, final int type, String userId) {
        if (!ResponseParser3.isNetworkAvailable(WActCommonDetail.this)) {
            Toast.makeText(WActCommonDetail.this, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT)
                    .show();
        } else {
            ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("userid", userId));
            list.add(new BasicNameValuePair("msgid", msgid));
            list.add(new BasicNameValuePair("type", type + ""));
            // 已经完成字段标记0代表已阅，标记1代表已完成
            if (finish == 1) {
                list.add(new BasicNameValuePair("finish", finish + ""));
            }
            // The wait dialog is shown before the request, and every callback dismisses it first,
            // so it closes on success, on a server error code and on a parse failure.
            showWaitDialog(WActCommonDetail.this, "正在请求...");
            Log.e("url",ApiUrls.baseUrl + "mobileAp/readOrFinishNetMessage.shtml?userid="+userId+"&msgid="+msgid+"&type="+type);
            new HttpTask(ApiUrls.baseUrl
                    + "mobileAp/readOrFinishNetMessage.shtml", list,
                    new HttpTask.ResultListener() {
                        @Override
                        public void onSuccess(Header[] h, String t) {
                            waitDialog.dismiss();
                            JSONObject json;
                            try {
                                json = new JSONObject(t);
                                int resultCode = json.getInt("resultcode");
                                // A non-zero resultcode shows the error text from
                                // HttpTask.getErrorMessage and leaves the reader list and the
                                // right button as they were.
                                if (resultCode != 0) {
                                    Toast.makeText(WActCommonDetail.this,
                                            HttpTask.getErrorMessage(resultCode),
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    // A reply without "list" throws here and is caught below, so
                                    // readers is not refreshed and the button is not changed.
                                    readerJson = json.getJSONArray("list");
                                    refreshReaders(dataType);
                                    // Only a finish request hides the right button and stops its
                                    // clicks; plain read marks leave it in place.
                                    if (finish == 1) {
                                        rightButton.setText("已完成");
                                        rightButton.setVisibility(View.INVISIBLE);
                                        rightButton.setClickable(false);
                                    }
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String t) {
                            waitDialog.dismiss();
                            Toast.makeText(WActCommonDetail.this, t,
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
        }

    }

    /**
     * 获取网络消息详情
     *
     * @param msgId
     * @param msgType
     */
    private void loadMsgDetail(final String userId, String msgId, int msgType) {
        // Without a network only a toast is shown and nothing is rendered, so the screen keeps its
        // empty views.
        if (!ResponseParser3
                .isNetworkAvailable(WActCommonDetail.this)) {
            Toast.makeText(WActCommonDetail.this, "无网络,请检查网络是否打开!",
                    Toast.LENGTH_SHORT).show();
        } else {
            // The msgId parameter shadows the field of the same name; the request uses the value
            // passed in.
            ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("userid", userId));
            list.add(new BasicNameValuePair("msgid", msgId));
            list.add(new BasicNameValuePair("type", String.valueOf(msgType)));
            showWaitDialog(WActCommonDetail.this, "正在请求...");
            Log.e("url接口", ApiUrls.netMessageDetailsUrl + "?userid=" + userId + "&msgid=" + msgId + "&type=" + msgType);
            new HttpTask(ApiUrls.netMessageDetailsUrl, list,
                    new HttpTask.ResultListener() {
                        @Override
                        public void onSuccess(Header[] h, String t) {
                            waitDialog.dismiss();
                            JSONObject json;
                            try {
                                json = new JSONObject(t);
                                int resultCode = json.getInt("resultcode");
                                if (resultCode != 0) {
                                    Toast.makeText(WActCommonDetail.this,
                                            HttpTask.getErrorMessage(resultCode),
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    // The "pDto" object is parsed by ResponseParser3.parseMsg and
                                    // rendered for the same userId, which showMsgDetail then uses
                                    // to mark the message read.
                                    JSONObject m_json = json.getJSONObject("pDto");
                                    ResponseParser3 parser = new ResponseParser3();
                                    MsgData msgData = parser.parseMsg(m_json, 0);
                                    Log.e(logTag, "JSON.toJSONString(msgData)  =="
                                            + JSON.toJSONString(msgData));
                                    showMsgDetail(msgData, userId);
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String t) {
                            waitDialog.dismiss();
                            Toast.makeText(WActCommonDetail.this, t,
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * 获取评语详情
     *
     * @param msgId
     */
    private void loadPYDetail(String msgId) {
        if (!ResponseParser3
                .isNetworkAvailable(WActCommonDetail.this)) {
            Toast.makeText(WActCommonDetail.this, "无网络,请检查网络是否打开!",
                    Toast.LENGTH_SHORT).show();
        } else {
            // Only msgid is sent; the comment endpoint needs no user or type.
            ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("msgid", msgId));
            showWaitDialog(WActCommonDetail.this, "正在请求...");
            Log.e("url接口", ApiUrls.searchCommentUrl + "?msgid=" + msgId);
            new HttpTask(ApiUrls.searchCommentUrl, list,
                    new HttpTask.ResultListener() {
                        @Override
                        public void onSuccess(Header[] h, String t) {
                            waitDialog.dismiss();
                            JSONObject json;
                            try {
                                json = new JSONObject(t);
                                int resultcode = json.getInt("resultcode");
                                if (resultcode != 0) {
                                    Toast.makeText(WActCommonDetail.this,
                                            HttpTask.getErrorMessage(resultcode),
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    // The "data" object is turned back into text and bound to
                                    // PYData by fastjson. A missing "data" key throws here and is
                                    // only printed, leaving the screen empty.
                                    JSONObject m_json = json.getJSONObject("data");
                                    PYData pyData = JSON.parseObject(m_json.toString(),
                                            PYData.class);
                                    showPYDetail(pyData);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String t) {
                            waitDialog.dismiss();
                            Toast.makeText(WActCommonDetail.this, t,
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Builds the save path as filesPath followed by the attachment name, with no separator added
     * between them. It returns that path only when its canonical form lies inside the canonical
     * filesPath directory, and null for a null name, for a path outside it or when resolving
     * throws IOException.
     */
    private String resolveDownloadPath(String fileName) {
        if (fileName == null) {
            return null;
        }
        String path = WillingOXApp.filesPath + fileName;
        try {
            String basePath = new File(WillingOXApp.filesPath).getCanonicalPath();
            String targetPath = new File(path).getCanonicalPath();
            // The trailing separator keeps a sibling directory from matching. With base "/base",
            // the target "/base2/x" starts with "/base" but not with "/base/", so it returns null.
            String prefix = basePath.endsWith(File.separator) ? basePath
                    : basePath + File.separator;
            // Example: with filesPath "/base/", the name "a.doc" resolves to "/base/a.doc" and is
            // returned, while "../a.doc" resolves to "/a.doc" and gives null. The returned value
            // is the joined path, not its canonical form.
            if (!targetPath.startsWith(prefix)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return path;
    }

    /**
     * Rebuilds readers from readerJson, one UserData per entry, taking user_id, realname, photo
     * and isread, and then tells the grid adapter to redraw. The type argument is not read.
     */
    private void refreshReaders(int type) {
        readers.clear();
        try {
            // With no stored reply the list is just emptied and the adapter is not notified.
            if (readerJson != null) {
                for (int i = 0; i < readerJson.length(); i++) {
                    JSONObject readerObject = readerJson.getJSONObject(i);
                    int isread = readerObject.getInt("isread");
                    UserData ud = new UserData();
                    ud.userid = readerObject.getString("user_id");
                    ud.realname = readerObject.getString("realname");
                    ud.photo = readerObject.getString("photo");
                    ud.isread = isread;
                    readers.add(ud);
                }
                Log.e(logTag, "JSON.toJSONString(nsListData)   =="
                        + JSON.toJSONString(readers));
                readerAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Supplies the receiver grid straight from the outer readers list. getItem and getItemId
     * return fixed values, so the grid's item listener, which does nothing, gets no data from
     * them.
     */
    class ReaderAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        WActSafetyDetail.DayViewHolder holder;

        public ReaderAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return readers.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row layout is inflated only when no recycled view is given. Its holder is stored
            // in the tag so later binds skip the view lookups.
            if (convertView == null) {
                ReaderHolder readerHolder = new ReaderHolder();
                convertView = inflater.inflate(R.layout.nslist_item, null);
                readerHolder.nameView = (TextView) convertView
                        .findViewById(R.id.contact_list_item_name);
                readerHolder.hasReadView = (ImageView) convertView
                        .findViewById(R.id.imageView_hasread);
                convertView.setTag(readerHolder);
            }

            ReaderHolder holder = (ReaderHolder) convertView.getTag();
            // isread 0 gives the unread background and hides the check image; any other value
            // gives the read background and shows it. Both branches set both views, so recycled
            // rows never keep the old state.
            if (readers.get(position).isread == 0) {
                holder.nameView.setBackgroundResource(R.drawable.noread);
                holder.hasReadView.setVisibility(View.GONE);
            } else {
                holder.nameView.setBackgroundResource(R.drawable.hasread);
                holder.hasReadView.setVisibility(View.VISIBLE);
            }
            holder.nameView.setText(readers.get(position).realname);
            return convertView;
        }

        class ReaderHolder {
            TextView nameView;
            ImageView hasReadView;
        }
    }

    /**
     * Lists the given attachments with name, size and an underlined download link. It keeps the
     * list it was given, and a null list counts as empty.
     */
    public class FileAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<FuJianData> files;

        public FileAdapter(Context context, ArrayList<FuJianData> data) {
            inflater = LayoutInflater.from(context);
            files = data;
        }

        @Override
        public int getCount() {

            return files == null ? 0 : files.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                FileHolder fileHolder = new FileHolder();
                convertView = inflater.inflate(
                        R.layout.chectscore_detail_item_file, null);
                fileHolder.nameView = (TextView) convertView
                        .findViewById(R.id.score_item_km);
                fileHolder.sizeView = (TextView) convertView
                        .findViewById(R.id.score_item_chj);
                fileHolder.downloadView = (TextView) convertView
                        .findViewById(R.id.score_item_py);
                convertView.setTag(fileHolder);
            }
            FileHolder holder = (FileHolder) convertView.getTag();
            holder.nameView.setText(files.get(position).name);
            holder.sizeView.setText(files.get(position).size);
            holder.downloadView.setVisibility(View.VISIBLE);
            holder.downloadView.setText("下载");
            // setFlags replaces the paint's whole flag set with the underline flag alone.
            holder.downloadView.getPaint().setFlags(
                    Paint.UNDERLINE_TEXT_FLAG);
            // Each bind sets a new listener that captures the current position, so a recycled row
            // always downloads the attachment it now shows.
            holder.downloadView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The attachment name becomes the file name under filesPath. When
                    // resolveDownloadPath returns null the tap does nothing and shows no message.
                    String savePath = resolveDownloadPath(files.get(position).name);
                    if (savePath == null) {
                        return;
                    }
                    showWaitDialog(WActCommonDetail.this, "正在下载文件...");
                    // The attachment url and the checked path are handed to HttpTask. Both
                    // callbacks only close the wait dialog, so the user gets no result message.
                    new HttpTask(files.get(position).url,
                            savePath,
                            new HttpTask.ResultListener() {

                                @Override
                                public void onSuccess(Header[] h, String t) {
                                    waitDialog.dismiss();
                                }

                                @Override
                                public void onFailure(String t) {
                                    waitDialog.dismiss();
                                }
                            });
                }
            });
            return convertView;
        }

        class FileHolder {
            TextView nameView, sizeView, downloadView;
        }

    }
}
