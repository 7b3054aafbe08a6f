/*
 * Binds a list of MyZoneData posts to reusable list rows and handles what each row offers: liking,
 * commenting, deleting, locking or unlocking, browsing images and opening a detail screen. getView
 * fills a cached ViewHolder for each row and wires listeners that capture that row's position.
 * Like and comment requests go through HttpTask callbacks, while delete and lock requests run as
 * AsyncTasks. Those tasks read their input from the fields selectedLogId, selectedType and
 * lockState, which the click handlers write just before calling execute, so the writes must come
 * first. Server replies change the zoneList entry at the captured position, or remove an entry,
 * and then call notifyDataSetChanged so the list rebinds.
 */
package com.prilaren.ug.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilaren.ug.R;
import com.prilaren.ug.activity.BanjiKjDetailAc;
import com.prilaren.ug.activity.LoginActivity;
import com.prilaren.ug.activity.WActImageBrowse;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.FilelistBean;
import com.prilaren.ug.models.MyZoneData;
import com.prilaren.ug.models.ReplyData;
import com.prilaren.ug.net.HttpTask;
import com.prilaren.ug.net.ResponseParser3;
import com.prilaren.ug.views.ConfirmDialog;
import com.prilaren.ug.views.MyGridView;
import com.prilaren.ug.views.NoScrollListView;
import com.prilaren.ug.views.RoundImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter whose rows are all inflated from item_zwzs. When headerMode is 1, row 0 also carries the
 * owner's profile header, so the header does not add a row of its own.
 */
public class MyZoneAdapter2 extends BaseAdapter {
    /**
     * Used to inflate rows, show toasts and dialogs, reach the input method service and start the
     * login, image and detail screens.
     */
    private Context context;

    /**
     * Replaced in both constructors by the caller's list object itself. Removals and like or reply
     * updates made here therefore also show in the list the caller holds.
     */
    private ArrayList<MyZoneData> zoneList = new ArrayList<MyZoneData>();

    /**
     * A boxed Boolean that is unboxed by !isClass in getView and confirmDelete, so it must not be
     * null. True routes likes, replies and deletes to the Zone endpoints with the post type, and
     * hides the lock toggles. False routes them to the Open endpoints and shows the toggles.
     */
    private Boolean isClass;
    /**当前编辑评论的position*/
    private int focusedPosition = -1;
    /**
     * Created once from context in each constructor and reused for every new row.
     */
    private LayoutInflater inflater;
    /**
     * Starts the detail screen when a whole row is clicked. After a reply succeeds, its current
     * focus supplies the window token used to hide the keyboard.
     */
    private Activity activity;

    /**
     * Overwritten with the reply list of each row as it is bound, so it only ever holds the list
     * of the row bound most recently.
     */
    private ArrayList<ReplyData> replies = new ArrayList<ReplyData>();

    /**
     * Set to 1 by a tap on lockLayout and to 0 by a tap on unlockLayout. LockZoneTask then sends
     * it to setLogOpen along with selectedLogId.
     */
    private int lockState;

    /**如果此字段为1，则Header启用，否则Header不启用*/
    private int headerMode = 0;
    /**
     * These six header values are shown only on row 0 when headerMode is 1, and stay null until
     * setHeaderInfo is called.
     */
    private String myZoneCount;
    private String fansCount;
    private String followCount;
    private String userName;
    private String headImageUrl;
    private String school;

    /**
     * viewerMode为 0： 是查看自己的我的空间
     */
    private int viewerMode = -1;

    // Variables to store values of user in selected or active.
    /**
     * 事件的id
     */
    private int selectedLogId;
    /**
     * 事件的类型
     */
    private int selectedType;

    private String targetUserId;
    /**关注操作对应的position*/
    private int followPosition = -1;
    /**是否隐藏底部分隔线*/
    private boolean hideDivider = false;

    /**
     * @param isClass  是否为班级圈
     * @param viewerMode 查看自己的空间还是别人的空间
     */
    public MyZoneAdapter2(Context context, ArrayList zoneList, Boolean isClass,
                          Activity activity, int viewerMode) {
        // headerMode keeps its default of 0 here, so this constructor never shows the profile
        // header.
        this.context = context;
        this.zoneList = zoneList;
        this.isClass = isClass;
        this.activity = activity;
        this.viewerMode = viewerMode;
        // The inflater comes from the context passed in, so rows inflate with that context's
        // theme.
        inflater = LayoutInflater.from(context);
    }

    /**
     * @param isClass  是否为班级圈
     * @param viewerMode 　看自己的空间还是别人的
     */
    public MyZoneAdapter2(Context context, ArrayList zoneList, Boolean isClass,
                          Activity activity, int headerMode, int viewerMode) {
        // Same as the other constructor, but it also takes headerMode. A value of 1 turns row 0
        // into a header plus post.
        this.context = context;
        this.zoneList = zoneList;
        this.isClass = isClass;
        this.activity = activity;
        this.headerMode = headerMode;
        this.viewerMode = viewerMode;
        inflater = LayoutInflater.from(context);
    }

    /**
     * HeaderView need data
     */
    public void setHeaderInfo(String myZoneCount, String fansCount, String followCount, String userName,
                              String headImageUrl, String school, boolean hideDivider) {
        // Only stores the values and does not rebind. They appear the next time row 0 is bound,
        // for example after the caller calls notifyDataSetChanged.
        this.myZoneCount = myZoneCount;
        this.fansCount = fansCount;
        this.followCount = followCount;
        this.userName = userName;
        this.headImageUrl = headImageUrl;
        this.school = school;
        this.hideDivider = hideDivider;
    }



    /**
     * The header shares row 0 with the first post, so the count equals the number of posts. An
     * empty list shows no rows and therefore no header.
     */
    @Override
    public int getCount() {
        return zoneList.size();
    }

    @Override
    public Object getItem(int position) {
        return zoneList.get(position);
    }

    /**
     * Uses the row position as the id, so ids shift when deleting a post removes an earlier entry.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every visibility is set on both branches because a recycled row keeps the last state it was
     * given. Listeners are replaced on each bind so they capture the current position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated and its views are looked up once. The holder is stored in the tag
        // so a recycled row skips findViewById.
        if (convertView == null) {
            holder = new MyZoneAdapter2.ViewHolder();
            // Inflated with no parent, so the layout parameters on the root of item_zwzs are not
            // applied. The ListView gives the row its default parameters instead.
            convertView = inflater.inflate(R.layout.item_zwzs, null);
            holder.headImage = (RoundImageView) convertView.findViewById(R.id.item_zwzs_headimg);
            holder.ownerHeadImage = (RoundImageView) convertView.findViewById(R.id.ig_headImg);
            holder.userNameView = (TextView) convertView.findViewById(R.id.tv_userName);
            holder.schoolView = (TextView) convertView.findViewById(R.id.tv_school);
            holder.myZoneCountView = (TextView) convertView.findViewById(R.id.tv_myzonecount);
            holder.fansCountView = (TextView) convertView.findViewById(R.id.tv_fans);
            holder.followCountView = (TextView) convertView.findViewById(R.id.tv_follow);
            holder.followButton = (TextView) convertView.findViewById(R.id.tv_guanzhu);
            holder.followButtonAlt = (TextView) convertView.findViewById(R.id.tv_guanzhu1);
            holder.senderName = (TextView) convertView.findViewById(R.id.item_zwzs_sendname);
            holder.sendDateView = (TextView) convertView.findViewById(R.id.item_zwzs_senddate);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.item_zwzs_delbtn);
            holder.zanIcon = (ImageView) convertView.findViewById(R.id.iv_zan);
            holder.zanIconActive = (ImageView) convertView.findViewById(R.id.iv_zan1);
            holder.msgIcon = (ImageView) convertView.findViewById(R.id.iv_msg);
            holder.contentView = (TextView) convertView.findViewById(R.id.item_zwzs_content);
            holder.expandText = (TextView) convertView.findViewById(R.id.tv_alltext);
            holder.imageGrid = (MyGridView) convertView.findViewById(R.id.item_zwzs_imgview);
            holder.msgButton = (TextView) convertView.findViewById(R.id.item_bjkj_msgbtn);
            holder.zanButton = (TextView) convertView.findViewById(R.id.item_bjkj_zanbtn);
            holder.sendButton = (Button) convertView.findViewById(R.id.item_bjkj_sendcommentbtn);
            holder.commentInput = (EditText) convertView.findViewById(R.id.item_bjkj_commentinfo);
            holder.commentList = (NoScrollListView) convertView.findViewById(R.id.item_bjkj_commentlistview);
            holder.zanLayout = (LinearLayout) convertView.findViewById(R.id.ll_zan);
            holder.replyLayout = (LinearLayout) convertView.findViewById(R.id.ll_reply);
            holder.lockLayout = (LinearLayout) convertView.findViewById(R.id.ll_lock);
            holder.unlockLayout = (LinearLayout) convertView.findViewById(R.id.ll_unlock);
            holder.zoneLayout = (LinearLayout) convertView.findViewById(R.id.ll_zone);
            holder.fansLayout = (LinearLayout) convertView.findViewById(R.id.ll_fensi);
            holder.followLayout = (LinearLayout) convertView.findViewById(R.id.ll_guanzhu);
            holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.ll_info);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
            holder.separator = convertView.findViewById(R.id.view);
            holder.divider = convertView.findViewById(R.id.divider);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // Only row 0 in header mode shows infoLayout with the owner's avatar, school, name and
        // three counts. Every other row hides it.
        if (headerMode == 1 && position == 0) {
            holder.infoLayout.setVisibility(View.VISIBLE);
            holder.ownerHeadImage.shapeType = 2;
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(headImageUrl, holder.ownerHeadImage, WillingOXApp.avatarOptions);
            holder.schoolView.setText(school);
            holder.userNameView.setText(userName);
            holder.myZoneCountView.setText(myZoneCount);
            holder.fansCountView.setText(fansCount);
            holder.followCountView.setText(followCount);
            // With hideDivider true, row 0 hides its post body (itemLayout) and divider, so only
            // the header is visible and the first post's content is not shown.
            if (hideDivider) {
                holder.itemLayout.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            } else{
                holder.itemLayout.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
            }
        } else {
            // 不显示header，在复用时旧的状态Gone
            holder.infoLayout.setVisibility(View.GONE);
            // Reset to visible because this view may be a recycled row 0 whose body was hidden by
            // hideDivider.
            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
        }
        // For non-class posts, getOpen() == 0 shows unlockLayout and any other value shows
        // lockLayout. Class posts show neither.
        if (!isClass) {
            if (zoneList.get(position).getOpen() == 0) {
                holder.unlockLayout.setVisibility(View.VISIBLE);
                holder.lockLayout.setVisibility(View.GONE);
            } else {
                holder.unlockLayout.setVisibility(View.GONE);
                holder.lockLayout.setVisibility(View.VISIBLE);
            }
        } else {
            holder.lockLayout.setVisibility(View.GONE);
            holder.unlockLayout.setVisibility(View.GONE);
        }
        // 隐藏关注按钮
        holder.followButton.setVisibility(View.GONE);
        // Both follow buttons are hidden on every bind, and no code here makes them visible again.
        holder.followButtonAlt.setVisibility(View.GONE);

        // isLike 0 shows the plain zanIcon. Any other value shows zanIconActive.
        if (zoneList.get(position).getIsLike() == 0) {
            holder.zanIcon.setVisibility(View.VISIBLE);
            holder.zanIconActive.setVisibility(View.GONE);
        } else {
            holder.zanIcon.setVisibility(View.GONE);
            holder.zanIconActive.setVisibility(View.VISIBLE);
        }

        // 只有在登录状态下才显示 删除按钮
        if (WillingOXApp.prefs.getBoolean("isLogin", false)) {
            // The delete icon needs the current user's id string to equal the sender id turned
            // into text, and viewerMode must be 0. For example, userid "42" matches a sendid of 42
            // because "" + 42 gives "42".
            if (WillingOXApp.currentUser.userid.equals("" + zoneList.get(position).getSendid())
                    && viewerMode == 0) {
                holder.deleteButton.setVisibility(View.VISIBLE);
            } else{
                holder.deleteButton.setVisibility(View.GONE);
            }
        } else{
            holder.deleteButton.setVisibility(View.GONE);
        }

        holder.headImage.shapeType = 2;
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(zoneList.get(position).getPhoto(), holder.headImage,
                WillingOXApp.displayOptions);
        holder.senderName.setText(zoneList.get(position).getSendname());
        holder.sendDateView.setText(zoneList.get(position).getStime());

        // Empty or null content hides the text view. setText still runs after this so a recycled
        // row does not keep the previous post's text.
        if (TextUtils.isEmpty(zoneList.get(position).getContent())) {
            holder.contentView.setVisibility(View.GONE);
        } else {
            holder.contentView.setVisibility(View.VISIBLE);
        }
        holder.contentView.setText(zoneList.get(position).getContent());

        if (zoneList.get(position).getReplylist() != null) {
            // Shows the reply count in brackets, for example "(3)" for three replies.
            holder.msgButton.setText("(" + zoneList.get(position).getReplylist().size() + ")");
        }
        // Shows the like count the same way, for example "(5)". A like or unlike reply changes
        // this number by one.
        holder.zanButton.setText("(" + zoneList.get(position).getLike() + ")");

        // Posted so it runs after the TextView has been laid out. Before that, getLayout() can
        // return null and the line count is unknown.
        holder.contentView.post(new Runnable() {
            @Override
            public void run() {
                Layout layout = holder.contentView.getLayout();
                if (layout != null) {
                    int lines = layout.getLineCount();
                    Log.e("MyZoneAdapter", "lines = " + lines);
                    if (lines > 0) {
                        // The text was cut only if the last laid-out line has ellipsized
                        // characters. In that case the expandText hint is shown, otherwise it is
                        // hidden.
                        if (layout.getEllipsisCount(lines-1) > 0) {
                            holder.expandText.setVisibility(View.VISIBLE);
                        } else {
                            holder.expandText.setVisibility(View.GONE);
                        }
                    }
                } else {
                    Log.e("MyZoneAdapter", "Layout is null");
                }
            }
        });


        // A fresh CommentListAdapter is built on every bind over this row's reply list. The
        // replies and replyAdapter fields both end up holding the most recently bound row's data.
        replies = zoneList.get(position).getReplylist();
        replyAdapter = new CommentListAdapter(context, replies);
        holder.commentList.setAdapter(replyAdapter);

        // Toggles this row's comment list and separator, and switches the message icon and the
        // selected state of msgButton. isShown is true only if the list and all its ancestors are
        // visible.
        holder.replyLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (holder.commentList.isShown()) {
                    holder.commentList.setVisibility(View.GONE);
                    holder.separator.setVisibility(View.GONE);
                    holder.msgButton.setSelected(false);
                    holder.msgIcon.setBackgroundResource(R.drawable.icon_msg);
                } else {
                    holder.commentList.setVisibility(View.VISIBLE);
                    holder.separator.setVisibility(View.VISIBLE);
                    holder.msgIcon.setBackgroundResource(R.drawable.icon_msged);
                    holder.msgButton.setSelected(true);
                }
            }
        });

        // Records which post to change, sets lockState to 1 and swaps the icons at once, before
        // the server replies. LockZoneTask reads both fields when it runs on its worker thread.
        holder.lockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedLogId = zoneList.get(position).getLogid();
                lockState = 1;
                holder.lockLayout.setVisibility(View.GONE);
                holder.unlockLayout.setVisibility(View.VISIBLE);
                new LockZoneTask().execute();
            }
        });

        // The mirror of the lock tap. It sets lockState to 0, shows lockLayout and sends the same
        // request.
        holder.unlockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedLogId = zoneList.get(position).getLogid();
                lockState = 0;
                holder.lockLayout.setVisibility(View.VISIBLE);
                holder.unlockLayout.setVisibility(View.GONE);
                new LockZoneTask().execute();
            }
        });

        // A logged-in user likes the post through the Open or Zone endpoint, depending on isClass.
        // Otherwise a dialog offers to open LoginActivity.
        holder.zanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (WillingOXApp.prefs.getBoolean("isLogin", false)) {
                    if (!isClass) {
                        likeOpenLog("" + zoneList.get(position).getLogid(), position);
                    } else {
                        likeZoneLog("" + zoneList.get(position).getLogid(), position,
                                zoneList.get(position).getType());
                    }
                } else {
                    new ConfirmDialog.DialogBuilder(context).setTitle("温馨提示").setMessage("请先登录或注册！")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    context.startActivity(intent);
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                }
            }
        });

        // The trimmed text must be non-empty. The input is cleared right after the request is
        // handed off, before any result, so the text is not kept if the request fails.
        holder.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WillingOXApp.prefs.getBoolean("isLogin", false)) {
                    String replyText = holder.commentInput.getText().toString().trim();
                    if ("".equals(replyText)) {
                        Toast.makeText(context, "评论不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!isClass) {
                            replyOpenLog("" + zoneList.get(position).getLogid(), replyText, position);
                        } else {
                            replyZoneLog("" + zoneList.get(position).getLogid(), replyText,
                                    zoneList.get(position).getType(), position);
                        }
                        // Clearing the text also fires this row's TextWatcher, which puts the send
                        // button back to icon_send.
                        holder.commentInput.setText("");
                    }
                } else {
                    new ConfirmDialog.DialogBuilder(context).setTitle("温馨提示").setMessage("请先登录或注册！")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    context.startActivity(intent);
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                }
            }
        });

        // The image grid shows only when the post has at least one file. A null or empty list
        // hides it.
        ArrayList<FilelistBean> imagelist = zoneList.get(position).getFilelist();
        if (imagelist != null && imagelist.size() > 0) {
            holder.imageGrid.setVisibility(View.VISIBLE);
            // The adapter is rebuilt on each bind. A ColorDrawable of 0 gives a transparent
            // selector, and setVerticalSpacing takes 20 in pixels, between three columns.
            FileListAdapter2 imageAdapter = new FileListAdapter2(context, imagelist);
            holder.imageGrid.setSelector(new ColorDrawable(0));
            holder.imageGrid.setNumColumns(3);
            holder.imageGrid.setVerticalSpacing(20);
            holder.imageGrid.setAdapter(imageAdapter);
            holder.imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int photposition,
                                        long id) {
                    // A photo with a file name opens the browser at the tapped photo with isPY
                    // set. Without one, the browser opens at the tapped photo without isPY.
                    String imageUrl = zoneList.get(position).getFilelist().get(photposition)
                            .getNewFileName();
                    // The outer test already rules out a null name, so the inner null check is
                    // never true inside this branch.
                    if (imageUrl != null && !"".equals(imageUrl)) {
                        if (zoneList.get(position).getFilelist().get(photposition)
                                .getNewFileName() == null) {
                            Toast.makeText(context, "图片地址错误!", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(context, WActImageBrowse.class);
                            intent.putExtra("isPY", true);
                            // photposition is the zero-based index of the tapped cell, so the
                            // browser opens at that image of imglist.
                            intent.putExtra("page", photposition);// 相应的传值
                            Bundle b = new Bundle();
                            b.putSerializable("imglist", zoneList.get(position).getFilelist());
                            intent.putExtras(b);
                            context.startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(context, WActImageBrowse.class);
                        intent.putExtra("page", photposition);// 相应的传值
                        Bundle b = new Bundle();
                        b.putSerializable("imglist", zoneList.get(position).getFilelist());
                        intent.putExtras(b);
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            holder.imageGrid.setVisibility(View.GONE);
        }

        // Saves the post's log id and type into the shared fields before asking for confirmation.
        // Tapping delete on another row before confirming would overwrite them.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedLogId = zoneList.get(position).getLogid();
                selectedType = zoneList.get(position).getType();
                confirmDelete();
            }
        });

        // Remembers which row's input the user touched, so a rebind can give focus back to it.
        // Returning false lets the EditText handle the touch itself and open the keyboard.
        holder.commentInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    focusedPosition = position;
                }
                return false;
            }
        });

        // A tap on the whole row opens the detail screen with isClass, position and the post. Row
        // 0 is skipped, so it does nothing there, whether or not a header is shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position != 0) {
                    Intent intent = new Intent(context, BanjiKjDetailAc.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isClass", isClass);
                    bundle.putInt("position", position);
                    bundle.putSerializable("zoneDetail", (Serializable) zoneList.get(position));
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            }
        });

        // The post body opens the same detail screen with no position check, so it also works on
        // row 0. It starts the screen from context rather than activity.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BanjiKjDetailAc.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isClass", isClass);
                bundle.putInt("position", position);
                bundle.putSerializable("zoneDetail", (Serializable) zoneList.get(position));
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // 复用时只让正在编辑评论的那一项的输入框重新获得焦点
        holder.commentInput.clearFocus();
        // Only the row whose input was last touched takes focus again, with the cursor moved to
        // the end of its text. -1 means no input has been touched yet.
        if (focusedPosition != -1 && focusedPosition == position) {
            holder.commentInput.requestFocus();
            holder.commentInput.setSelection(holder.commentInput.getText().length());
        }

        // The send button shows icon_sended while the input holds any text and icon_send when it
        // is empty.
        holder.commentInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (holder.commentInput.getText().length() != 0) {
                    holder.sendButton.setBackgroundResource(R.drawable.icon_sended);
                } else {
                    holder.sendButton.setBackgroundResource(R.drawable.icon_send);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return convertView;
    }

    /**
     * Assigned in getView to the reply adapter of the row bound last.
     */
    private CommentListAdapter replyAdapter = null;

    /**
     * Caches the views of one row. The first eight fields are the header views, which are used
     * only on row 0 in header mode.
     */
    class ViewHolder {
        TextView userNameView;
        TextView schoolView;
        TextView myZoneCountView;
        TextView fansCountView;
        TextView followCountView;
        TextView followButton;
        TextView followButtonAlt;
        RoundImageView ownerHeadImage;

        RoundImageView headImage;
        TextView senderName;
        TextView sendDateView;
        ImageView deleteButton;
        ImageView zanIcon;
        ImageView zanIconActive;
        ImageView msgIcon;
        TextView contentView;
        TextView expandText;
        MyGridView imageGrid;
        NoScrollListView commentList;
        TextView msgButton;
        TextView zanButton;
        Button sendButton;
        EditText commentInput;
        LinearLayout lockLayout;
        LinearLayout unlockLayout;
        LinearLayout zoneLayout;
        LinearLayout fansLayout;
        LinearLayout followLayout;
        LinearLayout infoLayout;
        LinearLayout itemLayout;
        LinearLayout zanLayout;
        LinearLayout replyLayout;
        View separator;
        View divider;
    }

    /**
     * The button set through setPositiveButton, labelled 取消, only dismisses the dialog. The one
     * set through setNegativeButton, labelled 确认, starts the delete task that matches isClass and
     * uses the ids saved by the delete tap.
     */
    public void confirmDelete() {
        new ConfirmDialog.DialogBuilder(context)
                .setTitle("确认删除？")
                .setMessage("删除之后将从动态中删除！")
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("确认", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        if (!isClass) {
                            new DeleteOpenLogTask().execute();
                        } else {
                            new DeleteZoneLogTask().execute();
                        }
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /** 空间点赞 */
    protected void likeOpenLog(String logid, final int position) {
        // Returns right after a toast when there is no network, so no request is made and the
        // count does not change.
        if (!ResponseParser3.isNetworkAvailable(context)) {
            Toast.makeText(context, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Sends the current user's id and the post's log id. The user must be logged in, because
        // currentUser.userid is read here.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userid", WillingOXApp.currentUser.userid));// 点赞人Id
        params.add(new BasicNameValuePair("logid", logid));// 事件Id

        new HttpTask(ApiUrls.baseUrl + "mobileAp/addOpenLogLike.shtml",params,
                new HttpTask.ResultListener() {
                    @Override
                    public void onSuccess(Header[] headers, String response) {
                        // { "resultcode":1 }
                        try {
                            JSONObject json = new JSONObject(response);
                            int resultcode = json.getInt("resultcode");
                            // A resultcode of 1 is a new like and -2 is an unlike. For example, a
                            // like count of 5 becomes 6 with isLike 1, or 4 with isLike 0. Any
                            // other code shows HttpTask's message for it.
                            if (1 == resultcode) {
                                zoneList.get(position).setLike(zoneList.get(position).getLike() + 1);
                                zoneList.get(position).setIsLike(1);
                                MyZoneAdapter2.this.notifyDataSetChanged();
                            } else if (-2 == resultcode) {
                                // 取消点赞
                                zoneList.get(position).setLike(zoneList.get(position).getLike() - 1);
                                zoneList.get(position).setIsLike(0);
                                MyZoneAdapter2.this.notifyDataSetChanged();
                            } else {
                                Toast.makeText(context, HttpTask.getErrorMessage(resultcode),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A reply without a resultcode, or with bad JSON, is only logged and
                            // leaves the post unchanged.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // The failure message from HttpTask is shown as is, and the like state
                        // stays untouched.
                        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /** 班级空间点赞 */
    protected void likeZoneLog(String logid, final int position, final int type) {
        // Works like likeOpenLog but goes to the zone endpoint, which also needs the post type.
        if (!ResponseParser3.isNetworkAvailable(context)) {
            Toast.makeText(context, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userid", WillingOXApp.currentUser.userid));// 点赞人Id
        params.add(new BasicNameValuePair("logid", logid));
        // type is the post's getType() value, sent as text.
        params.add(new BasicNameValuePair("type",type + ""));// 事件类型

        new HttpTask(ApiUrls.baseUrl + "mobileAp/addZoneLogLike.shtml",params,
                new HttpTask.ResultListener() {
                    @Override
                    public void onSuccess(Header[] headers, String response) {
                        // { "resultcode":1 }
                        try {
                            JSONObject json = new JSONObject(response);
                            int resultcode = json.getInt("resultcode");
                            // Same handling of the result codes as likeOpenLog: 1 adds one like
                            // and -2 removes one, both at the position captured when the row was
                            // tapped.
                            if (1 == resultcode) {
                                zoneList.get(position).setLike(zoneList.get(position).getLike() + 1);
                                zoneList.get(position).setIsLike(1);
                                MyZoneAdapter2.this.notifyDataSetChanged();
                            } else if (-2 == resultcode) {
                                // 取消点赞
                                zoneList.get(position).setLike(zoneList.get(position).getLike() - 1);
                                zoneList.get(position).setIsLike(0);
                                MyZoneAdapter2.this.notifyDataSetChanged();
                            } else {
                                Toast.makeText(context, HttpTask.getErrorMessage(resultcode),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /** 空间评论 */
    private void replyOpenLog(String logid, String replycontent, final int position) {
        // No network means a toast and no request. The input box has already been cleared by the
        // caller in either case.
        if (!ResponseParser3.isNetworkAvailable(context)) {
            Toast.makeText(context, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
            return;
        }

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userid", WillingOXApp.currentUser.userid));// 评论人Id
        params.add(new BasicNameValuePair("logid", logid));
        params.add(new BasicNameValuePair("replycontent", replycontent));
        // 参数传递
        new HttpTask(ApiUrls.baseUrl + "mobileAp/addOpenLogReply.shtml", params,
                new HttpTask.ResultListener() {
                    @Override
                    public void onSuccess(Header[] headers, String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            int resultcode = json.getInt("resultcode");
                            // On success the server returns the post's full reply list, which
                            // replaces the old one instead of being appended to it.
                            if (1 == resultcode) {
                                Toast.makeText(context, "评论成功！", Toast.LENGTH_SHORT).show();
                                JSONArray jsonArr = json.getJSONArray("replylist");
                                // An empty replylist returns early after a toast. The post keeps
                                // its old replies and the keyboard stays open.
                                if (jsonArr.length() == 0) {
                                    Toast.makeText(context, "没有数据~!", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // fastjson maps each element of the array to a ReplyData.
                                List<ReplyData> reply = JSON.parseArray(jsonArr.toString(),
                                        ReplyData.class);
                                // 新建列表，避免改动其他条目正在使用的评论列表
                                ArrayList<ReplyData> newReplies = new ArrayList<ReplyData>(reply);
                                zoneList.get(position).setReplylist(newReplies);
                                // The rebind shows the new reply count and list. Hiding the soft
                                // keyboard then uses the window token of the activity's currently
                                // focused view.
                                MyZoneAdapter2.this.notifyDataSetChanged();
                                InputMethodManager inputManager = (InputMethodManager) context
                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.hideSoftInputFromWindow(activity.getCurrentFocus()
                                        .getWindowToken(), 0);
                            } else {
                                Toast.makeText(context, HttpTask.getErrorMessage(resultcode),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The class-circle version of replyOpenLog, which also sends the post type. Note that the
     * parameter order puts type before position.
     */
    private void replyZoneLog(String logid, String replyContent, final int type,
                              final int position) {
        if (!ResponseParser3.isNetworkAvailable(context)) {
            Toast.makeText(context, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userid", WillingOXApp.currentUser.userid));// 评论人Id
        params.add(new BasicNameValuePair("logid", logid));
        params.add(new BasicNameValuePair("replycontent", replyContent));
        params.add(new BasicNameValuePair("type", type + ""));
        // 参数传递
        new HttpTask(ApiUrls.baseUrl + "mobileAp/addZoneLogReply.shtml", params,
                new HttpTask.ResultListener() {
                    @Override
                    public void onSuccess(Header[] headers, String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            int resultcode = json.getInt("resultcode");
                            // Handles the result the same way as replyOpenLog: the server's reply
                            // list replaces the post's list, an empty list stops early, and the
                            // keyboard is hidden after the rebind.
                            if (1 == resultcode) {
                                Toast.makeText(context, "评论成功！", Toast.LENGTH_SHORT).show();
                                JSONArray jsonArr = json.getJSONArray("replylist");
                                if (jsonArr.length() == 0) {
                                    Toast.makeText(context, "没有数据~!", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                List<ReplyData> reply = JSON.parseArray(jsonArr.toString(),
                                        ReplyData.class);
                                // 新建列表，避免改动其他条目正在使用的评论列表
                                ArrayList<ReplyData> newReplies = new ArrayList<ReplyData>(reply);
                                zoneList.get(position).setReplylist(newReplies);
                                MyZoneAdapter2.this.notifyDataSetChanged();
                                InputMethodManager inputManager = (InputMethodManager) context
                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.hideSoftInputFromWindow(activity.getCurrentFocus()
                                        .getWindowToken(), 0);

                            } else {
                                Toast.makeText(context, HttpTask.getErrorMessage(resultcode),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Runs ApiService.getLogDetail(selectedLogId) on a worker thread. The result comes back on the
     * UI thread, where resultCode 1 removes the matching post.
     */
    private class DeleteOpenLogTask extends AsyncTask<Void, Void, ApiResult> {
        @Override
        protected ApiResult doInBackground(Void... params) {
            // selectedLogId is read here, when the task runs, not when it was created, so it holds
            // the value of the latest delete tap.
            return requestDeleteOpenLog(params);
        }

        protected void onPostExecute(ApiResult result) {
            onDeleteOpenLog(result);
        }

        protected ApiResult requestDeleteOpenLog(Void... params) {
            return new ApiService().getLogDetail(selectedLogId);
        }


        protected void onDeleteOpenLog(ApiResult apiResult) {
            super.onPostExecute(apiResult);
            // A null result or any code other than 1 leaves the list as it is. It rebinds, shows a
            // failure toast and returns.
            if (apiResult == null || apiResult.resultCode != 1) {
                MyZoneAdapter2.this.notifyDataSetChanged();
                Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                return;
            }
            // Removes only the first entry with the same log id. break stops the loop right after
            // remove shifts the later entries down.
            for (int i = 0; i < zoneList.size(); i++) {
                if (selectedLogId == zoneList.get(i).getLogid()) {
                    zoneList.remove(i);
                    break;
                }
            }
            MyZoneAdapter2.this.notifyDataSetChanged();
            Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Runs ApiService.getLogByType(selectedLogId, selectedType) for class posts. On the UI thread
     * it handles the result the same way as DeleteOpenLogTask.
     */
    private class DeleteZoneLogTask extends AsyncTask<Void, Void, ApiResult> {

        protected ApiResult doInBackground(Void... params) {
            return requestDeleteZoneLog(params);
        }

        protected void onPostExecute(ApiResult result) {
            onDeleteZoneLog(result);
        }

        protected ApiResult requestDeleteZoneLog(Void... params) {
            return new ApiService().getLogByType(selectedLogId, selectedType);
        }

        protected void onDeleteZoneLog(ApiResult apiResult) {
            super.onPostExecute(apiResult);
            if (apiResult == null || apiResult.resultCode != 1) {
                MyZoneAdapter2.this.notifyDataSetChanged();
                Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                return;
            }
            // Both the log id and the type must match, so an entry with the same log id but
            // another type stays in the list.
            for (int i = 0; i < zoneList.size(); i++) {
                if (selectedLogId == zoneList.get(i).getLogid()
                        && selectedType == zoneList.get(i).getType()) {
                    zoneList.remove(i);
                    break;
                }
            }
            MyZoneAdapter2.this.notifyDataSetChanged();
            Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends ApiService.setLogOpen(selectedLogId, lockState) from a worker thread. The icons were
     * already swapped in the click handler, and a failed result does not swap them back.
     */
    private class LockZoneTask extends AsyncTask<Void, Void, ApiResult> {

        protected ApiResult doInBackground(Void... params) {
            return requestLock(params);
        }

        protected void onPostExecute(ApiResult result) {
            onLocked(result);
        }

        protected ApiResult requestLock(Void... params) {
            return new ApiService().setLogOpen(selectedLogId, lockState);
        }

        /**
         * Only checks the result. It neither rebinds nor changes the post's open value in
         * zoneList.
         */
        protected void onLocked(ApiResult apiResult) {
            super.onPostExecute(apiResult);
            if (apiResult == null || apiResult.resultCode != 1) {
                return;
            }
        }
    }


    /**
     * Sends ApiService.getFollowDetail(targetUserId). On resultCode 1 it sets isFollow to 1 on the
     * entry at followPosition, without calling notifyDataSetChanged.
     */
    private class FollowTask extends AsyncTask<Void, Void, ApiResult> {

        protected ApiResult doInBackground(Void... params) {
            return requestFollow(params);
        }

        protected void onPostExecute(ApiResult result) {
            onFollowed(result);
        }

        protected ApiResult requestFollow(Void... params) {
            return new ApiService().getFollowDetail(targetUserId);
        }

        protected void onFollowed(ApiResult apiResult) {
            super.onPostExecute(apiResult);
            if (apiResult == null || apiResult.resultCode != 1) {
                return;
            }
            zoneList.get(followPosition).setIsFollow(1);
        }
    }


    /**
     * Sends ApiService.cancelFollow(targetUserId). On resultCode 1 it sets isFollow to 0 on the
     * entry at followPosition, without rebinding.
     */
    private class UnfollowTask extends AsyncTask<Void, Void, ApiResult> {

        protected ApiResult doInBackground(Void... params) {
            return requestUnfollow(params);
        }

        protected void onPostExecute(ApiResult result) {
            onUnfollowed(result);
        }

        protected ApiResult requestUnfollow(Void... params) {
            return new ApiService().cancelFollow(targetUserId);
        }

        protected void onUnfollowed(ApiResult apiResult) {
            super.onPostExecute(apiResult);
            if (apiResult == null || apiResult.resultCode != 1) {
                return;
            }
            zoneList.get(followPosition).setIsFollow(0);
        }
    }
}
