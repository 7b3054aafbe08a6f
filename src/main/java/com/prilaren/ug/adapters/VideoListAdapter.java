/*
 * Drives a video feed of HomeVideoBean entries, each row holding a player, avatar, sender name,
 * like and reply counts and a two-state like icon. A like tap checks the "isLogin" preference,
 * then either stores the row in selectedPosition and runs VideoLikeTask or offers a login dialog.
 * The task updates the entry's like state and count and posts an EventCase for that position on
 * the default EventBus. A reply tap opens VideoCommentListActivity with the row's data.
 * refreshItemView redraws one row's text and icons without touching the player.
 */
package com.prilaren.ug.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilaren.ug.R;
import com.prilaren.ug.activity.LoginActivity;
import com.prilaren.ug.activity.VideoCommentListActivity;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.EventCase;
import com.prilaren.ug.models.HomeVideoBean;
import com.prilaren.ug.views.ConfirmDialog;
import com.prilaren.ug.views.RoundImageView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class VideoListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The constructor replaces this initial list, and getCount calls size() without a null check,
     * so callers must pass a non-null list.
     */
    public ArrayList<HomeVideoBean> videoList = new ArrayList<>();
    /**
     * Row whose like request is being sent; -1 until the first tap. VideoLikeTask reads this field
     * instead of taking a parameter.
     */
    private int selectedPosition = -1;

    public VideoListAdapter(Context c, ArrayList<HomeVideoBean> videoList) {
        context = c;
        this.videoList = videoList;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return videoList.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        // The row id is the position itself.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final VideoViewHolder holder;
        if (convertView == null) {
            holder = new VideoViewHolder();
            convertView = inflater.inflate(R.layout.homevideo, null);
            holder.player = (JCVideoPlayer) convertView.findViewById(R.id.videocontroller1);
            holder.avatar = (RoundImageView) convertView.findViewById(R.id.iv_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.zanCountText = (TextView) convertView.findViewById(R.id.item_bjkj_zanbtn);
            holder.msgCountText = (TextView) convertView.findViewById(R.id.item_bjkj_msgbtn);
            holder.zanIcon = (ImageView) convertView.findViewById(R.id.iv_zan);
            holder.zanIconActive = (ImageView) convertView.findViewById(R.id.iv_zan1);
            holder.msgIcon = (ImageView) convertView.findViewById(R.id.iv_msg);
            holder.zanLayout = (LinearLayout) convertView.findViewById(R.id.ll_zan);
            holder.replyLayout = (LinearLayout) convertView.findViewById(R.id.ll_reply);
            convertView.setTag(holder);
        }
        else {
            holder = (VideoViewHolder) convertView.getTag();
        }

        holder.player.a(videoList.get(position).getUrl(),
                videoList.get(position).getPic(), videoList.get(position).getTitle());

        holder.avatar.shapeType = 2;
        ImageLoader.getInstance().displayImage(videoList.get(position).getPhoto(), holder.avatar, WillingOXApp.avatarOptions);
        holder.nameText.setText(videoList.get(position).getSendname());
        // Appending an empty string turns each count into its decimal text.
        holder.zanCountText.setText(videoList.get(position).getLikes() + "");
        holder.msgCountText.setText(videoList.get(position).getReplys() + "");

        // isLike 0 shows the plain icon and any other value the active one; both visibilities are
        // set each time, so a recycled row never shows both icons or neither.
        if (videoList.get(position).getIsLike() == 0) {
            holder.zanIcon.setVisibility(View.VISIBLE);
            holder.zanIconActive.setVisibility(View.GONE);
        }
        else {
            holder.zanIcon.setVisibility(View.GONE);
            holder.zanIconActive.setVisibility(View.VISIBLE);
        }
        // Both handlers are created anew on every bind, so each captures the position this row is
        // currently bound to.
        holder.zanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing "isLogin" preference counts as logged out because the default is
                // false.
                if (WillingOXApp.prefs.getBoolean("isLogin", false)) {
                    // The position must be stored before execute, since the task reads
                    // selectedPosition in doInBackground and again in onPostExecute.
                    selectedPosition = position;
                    new VideoLikeTask().execute();
                }
                else {
                    // The positive button opens LoginActivity from the adapter's context and then
                    // dismisses the dialog; the negative button only dismisses it.
                    ConfirmDialog.DialogBuilder dialog = new ConfirmDialog
                            .DialogBuilder(context)
                            .setTitle("温馨提示")
                            .setMessage("请先登录或注册！")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    context.startActivity(intent);
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.create().show();
                }
            }
        });
        holder.replyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment screen receives the row's position, its vId and its reply list under
                // the keys "position", "vId" and "replylist".
                Intent intent = new Intent(context, VideoCommentListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putString("vId", videoList.get(position).getvId());
                bundle.putSerializable("replylist", videoList.get(position).getReplylist());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    public class VideoViewHolder {
        JCVideoPlayer player;
        TextView nameText;
        TextView zanCountText;
        TextView msgCountText;
        RoundImageView avatar;
        ImageView zanIcon;
        ImageView zanIconActive;
        ImageView msgIcon;
        LinearLayout zanLayout;
        LinearLayout replyLayout;
    }

    /**
     * Redraws the avatar, name, counts and like icon of one row from videoList at the given
     * position, leaving the player and the click handlers as they are. The view must be a row
     * built by getView, since its tag is cast to VideoViewHolder; its child views are looked up
     * again with the same ids and stored back in that holder. A null view is ignored.
     */
    public void refreshItemView(View view, int position) {
        if (view != null) {
            VideoViewHolder holder = (VideoViewHolder) view.getTag();
            holder.avatar = (RoundImageView) view.findViewById(R.id.iv_img);
            holder.nameText = (TextView) view.findViewById(R.id.tv_name);
            holder.zanCountText = (TextView) view.findViewById(R.id.item_bjkj_zanbtn);
            holder.msgCountText = (TextView) view.findViewById(R.id.item_bjkj_msgbtn);
            holder.zanIcon = (ImageView) view.findViewById(R.id.iv_zan);
            holder.zanIconActive = (ImageView) view.findViewById(R.id.iv_zan1);
            holder.msgIcon = (ImageView) view.findViewById(R.id.iv_msg);
            holder.zanLayout = (LinearLayout) view.findViewById(R.id.ll_zan);
            holder.replyLayout = (LinearLayout) view.findViewById(R.id.ll_reply);

            holder.avatar.shapeType = 2;
            ImageLoader.getInstance().displayImage(videoList.get(position).getPhoto(), holder.avatar, WillingOXApp.avatarOptions);
            holder.nameText.setText(videoList.get(position).getSendname());
            holder.zanCountText.setText(videoList.get(position).getLikes() + "");
            holder.msgCountText.setText(videoList.get(position).getReplys() + "");

            if (videoList.get(position).getIsLike() == 0) {
                holder.zanIcon.setVisibility(View.VISIBLE);
                holder.zanIconActive.setVisibility(View.GONE);
            }
            else {
                holder.zanIcon.setVisibility(View.GONE);
                holder.zanIconActive.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Calls ApiService.getVideoDetail with the selected entry's vId on a background thread, then
     * applies the result code to that entry on the UI thread.
     */
    private class VideoLikeTask extends AsyncTask<Void, Void, ApiResult> {
        @Override
        protected ApiResult doInBackground(Void... voids) {
            ApiResult result = new ApiService().getVideoDetail(videoList.get(selectedPosition).getvId());
            return result;
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            super.onPostExecute(result);
            // Code 1 marks the entry liked and adds one like, so 7 becomes 8; code -2 marks it not
            // liked and removes one, so 8 becomes 7. Each of these posts an EventCase with the
            // position, and the adapter does not redraw anything itself. A null result or any
            // other code leaves the entry unchanged and shows a failure toast.
            if (result != null && result.resultCode == 1) {
                videoList.get(selectedPosition).setIsLike(1);
                videoList.get(selectedPosition).setLikes(videoList.get(selectedPosition).getLikes() + 1);
                EventBus.getDefault().post(new EventCase(selectedPosition));
            }
            else if (result != null && result.resultCode == -2) {
                videoList.get(selectedPosition).setIsLike(0);
                videoList.get(selectedPosition).setLikes(videoList.get(selectedPosition).getLikes() - 1);
                EventBus.getDefault().post(new EventCase(selectedPosition));
            }
            else {
                Toast.makeText(context, "点赞失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
