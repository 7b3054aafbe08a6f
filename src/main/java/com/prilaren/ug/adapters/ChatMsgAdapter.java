/*
 * Feeds a chat list view from a shared list of ChatMsgData. Each row uses a left or right layout
 * depending on whether the sender id equals the current user's id. A row shows avatar, name and
 * formatted time, then either text whose face codes become image spans through buildFaceText, an
 * image that opens a full-size browser activity, or a voice bubble played through the shared
 * AudioPlayer. Outgoing rows also switch between a sending progress bar and a resend button; a
 * resend click marks the message, refreshes the list and calls the ResendListener. prependMessages
 * and appendMessages do not refresh the view, so callers must call notifyDataSetChanged
 * afterwards.
 */
package com.prilaren.ug.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilaren.ug.R;
import com.prilaren.ug.activity.WActChatImageBrowse;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.ChatMsgData;
import com.prilaren.ug.utils.AudioPlayer;
import com.prilaren.ug.utils.StringUtils;
import com.prilaren.ug.views.ChatItemImageView;
import com.prilaren.ug.views.PlayVoiceView;
import com.prilaren.ug.views.RoundImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatMsgAdapter extends BaseAdapter {
	/**
	 * Holds the caller's list itself rather than a copy, so changes the owner makes appear on the
	 * next refresh. It is public, so other code can replace it.
	 */
	public LinkedList<ChatMsgData> messages;
	private LayoutInflater inflater;
	private Context context;
	private String logTag="ChatMsgAdp";
	/**
	 * Stays null until setResendListener is called; the click handler checks for null before using
	 * it.
	 */
	private ResendListener resendListener ;
	/**
	 * A single player shared by every voice row; each play click stops it and moves its listener
	 * to the clicked bubble.
	 */
	private AudioPlayer voicePlayer;

	/**
	 * Called after the adapter has already set sendCoder to 1 and refreshed the list. It receives
	 * no position or message, so the implementer must work out what to resend.
	 */
	public interface ResendListener {
		public void onResendClick();
	}

	public void setResendListener(ResendListener resendListener) {
		this.resendListener = resendListener;
	}

	public ChatMsgAdapter(Context context, LinkedList<ChatMsgData> messages,AudioPlayer voicePlayer) {	
		this.context=context;
		this.inflater = LayoutInflater.from(context);
		this.voicePlayer=voicePlayer;
		this.messages = messages;
		// A null list becomes an empty one, so getView and the add methods can use messages
		// without a null check.
		if(this.messages==null){
			this.messages=new LinkedList<ChatMsgData>();
		}
	}

	/**
	 * Inserts the batch ahead of the current messages and keeps its order: adding [c,d] to [a,b]
	 * gives [c,d,a,b]. Because item ids are positions, every existing row's id shifts by the batch
	 * size.
	 */
	public void prependMessages(ArrayList<ChatMsgData> messages){
		this.messages.addAll(0, messages);
	}
	
	/**
	 * Adds the batch after the last message; the list is not redrawn until notifyDataSetChanged is
	 * called.
	 */
	public void appendMessages(ArrayList<ChatMsgData> messages){
		this.messages.addAll(messages); 
	}
	
	@Override
	public int getCount() {
		return (messages == null ? 0 : messages.size());
	}

	@Override
	public Object getItem(int position) {
		return messages == null ? null : messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ChatMsgData cmd = messages.get(position);
		// The holder's tag key includes the position, so a recycled view is reused only for the
		// same position and the same side. Anything else inflates a fresh view whose left or
		// right layout matches that message's sender.
		boolean isRight = new WillingOXApp().currentUser.userid.equals(cmd.sendUserid);
		if (convertView == null || convertView.getTag(R.id.base_adapter_tag+position) == null
				|| ((ChatMsgViewHolder) convertView.getTag(R.id.base_adapter_tag+position)).isRight != isRight) {
			final ChatMsgViewHolder holder = new ChatMsgViewHolder();
			View view = null;
			Log.e(logTag, "new WillingOXApp().userData.userid  1=="+new WillingOXApp().currentUser.userid);
			Log.e(logTag, "cmd.sendUserid  1=="+cmd.sendUserid);
			// Inflates the right-hand layout for the current user's own messages and the left-hand
			// one for everyone else's; holder.isRight records which one was used.
			if (new WillingOXApp().currentUser.userid.equals(cmd.sendUserid)) {
				view = inflater.inflate(R.layout.chat_item_right, null);
			} else {
				view = inflater.inflate(R.layout.chat_item_left, null);
			}
			holder.avatarView = (RoundImageView) view
					.findViewById(R.id.img_msgitem_photo);
			holder.nameView = (TextView) view
					.findViewById(R.id.tex_msgitem_name);
			holder.timeView = (TextView) view
					.findViewById(R.id.tex_msgitem_time);
			holder.contentView = (TextView) view
					.findViewById(R.id.tex_msgitem_text);
			holder.imageView = (ChatItemImageView) view
					.findViewById(R.id.img_msgitem_image);
			holder.voiceView = (PlayVoiceView) view
					.findViewById(R.id.mplaybubble);
			holder.sendingProgress = (ProgressBar) view
					.findViewById(R.id.progress);
			holder.resendButton = (ImageButton) view
					.findViewById(R.id.btn_msgitem_resend);
			holder.isRight = isRight;
			// The tag key is offset by position, so this holder is found only when the same
			// position is bound to this view again.
			view.setTag(R.id.base_adapter_tag+position, holder);
			convertView = view;
		}
		final ChatMsgViewHolder holder = (ChatMsgViewHolder) convertView
				.getTag(R.id.base_adapter_tag+position);
		holder.timeView.setVisibility(View.VISIBLE);
		holder.timeView.setText(StringUtils.formatTime(cmd.sendTime));
		holder.nameView.setText(cmd.sendName);
		holder.avatarView.shapeType=2;
		// The current user's own messages show the stored profile photo; other messages show the
		// photo carried in the message.
		ImageLoader.getInstance().displayImage(new WillingOXApp().currentUser.userid.equals(cmd.sendUserid)?WillingOXApp.currentUser.photo:cmd.photo, holder.avatarView,
				WillingOXApp.avatarOptions);
		
		Log.e(logTag, "new WillingOXApp().userData.userid 2 =="+new WillingOXApp().currentUser.userid);
		Log.e(logTag, "cmd.sendUserid 2 =="+cmd.sendUserid);
		// Only outgoing rows update the progress bar and the resend button; incoming rows keep
		// them as the left layout inflated them.
		if (new WillingOXApp().currentUser.userid.equals(cmd.sendUserid)) {
			// First step: isSending shows the progress bar and hides resend. For example,
			// isSending false with sendCoder 0 ends with progress hidden and resend shown.
			if (cmd.isSending) {
				holder.sendingProgress.setVisibility(View.VISIBLE);
				holder.resendButton.setVisibility(View.GONE);
			} else {
				holder.sendingProgress.setVisibility(View.GONE);
				holder.resendButton.setVisibility(View.VISIBLE);
			}
			// sendCoder 1 hides resend whatever isSending is, so isSending false with sendCoder 1
			// leaves both controls hidden. Any other code makes resend the opposite of the
			// progress bar.
			if (cmd.sendCoder == 1) {
				holder.resendButton.setVisibility(View.GONE);
			} else {
				if (holder.sendingProgress.getVisibility() == View.VISIBLE) {
					holder.resendButton.setVisibility(View.GONE);
				} else {
					holder.resendButton.setVisibility(View.VISIBLE);
				}
				// Captures this position and holder. Setting sendCoder to 1 keeps the button
				// hidden on later binds even while isSending is still false.
				holder.resendButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						holder.resendButton.setVisibility(View.GONE);
						holder.sendingProgress.setVisibility(View.VISIBLE);
						messages.get(position).sendCoder = 1;
						notifyDataSetChanged();
						if(resendListener!=null){
							resendListener.onResendClick();
						}
					}
				});
			}
		}
		// 文本
		if (cmd.msgtype == 1) {
			// SPANNABLE buffer type keeps the ImageSpans that buildFaceText attached.
			holder.contentView.setText(buildFaceText(cmd.newmsg), TextView.BufferType.SPANNABLE);	
			holder.contentView.setVisibility(View.VISIBLE);
			holder.imageView.setVisibility(View.GONE);
			holder.voiceView.setVisibility(View.GONE);
		}// 图片
		else if (cmd.msgtype == 2) {
			holder.contentView.setVisibility(View.GONE);
			holder.imageView.setVisibility(View.VISIBLE);
			holder.voiceView.setVisibility(View.GONE);
			holder.imageView.setImgUrl(cmd.newmsg);
			// setLeft is true for other people's images, which matches the left layout.
			holder.imageView.setLeft(new WillingOXApp().currentUser.userid.equals(cmd.sendUserid)?false:true);
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				//展示大图
				@Override
				public void onClick(View v) {
					// Reads the URL from the list when the click happens, not when the row was
					// bound.
					Intent intent=new Intent(context, WActChatImageBrowse.class);
					intent.putExtra("imgurl", messages.get(position).newmsg);
					context.startActivity(intent);
				}
			});
		}// 语音
		else if (cmd.msgtype == 3) {
			holder.contentView.setVisibility(View.GONE);
			holder.imageView.setVisibility(View.GONE);
			holder.voiceView.setVisibility(View.VISIBLE);
			holder.voiceView.setLeft(new WillingOXApp().currentUser.userid.equals(cmd.sendUserid)?false:true);
			// A null voiceTime shows as empty text until a play click fills it.
			holder.voiceView.timeText.setText(messages.get(position).voiceTime==null?"":messages.get(position).voiceTime);
			holder.voiceView.setOnPlayClike(new PlayVoiceView.OnPlayClickListener() {
				
				@Override
				public void onPlayClick(boolean isPlaying) { 
					// Stops any current playback before pointing the listener at this bubble, so
					// only one bubble reacts to player events.
					voicePlayer.notifyStopped(); 
					voicePlayer.listener=holder.voiceView; 
					voicePlayer.play(messages.get(position).newmsg);
					// Copies the player's duration straight after play starts; the text view shows
					// it on the next bind of this row.
					messages.get(position).voiceTime=voicePlayer.duration;
				}
			}); 
		}
		return convertView;
	}

	/**
	 * isRight records the side of the inflated layout so getView can tell when a recycled view
	 * cannot be reused.
	 */
	class ChatMsgViewHolder {
		RoundImageView avatarView;
		TextView nameView;
		TextView timeView;
		TextView contentView;
		ImageButton resendButton;
		ProgressBar sendingProgress;
		ChatItemImageView imageView;
		PlayVoiceView voiceView;
		boolean isRight;
	}

	
	/**
	 * Matches the shortest run of non-whitespace characters between square brackets; in "[ab][cd]"
	 * it finds "[ab]" and then "[cd]".
	 */
	public final static Pattern facePattern = Pattern
			.compile("\\[(\\S+?)\\]");

	// Replaces known face codes like "[xx]" with their emoji images
	private CharSequence buildFaceText(String msgData) {
		CharSequence text;
		// When the whole message begins with '[' and ends with ']', a trailing space is added, so
		// the last match no longer ends at the end of the text.
		if(msgData.startsWith("[")&&msgData.endsWith("]")){
			msgData+=" ";
		}
		SpannableString span = SpannableString.valueOf(msgData);
		Matcher matcher = facePattern.matcher(span);
		while (matcher.find()) {
			String key = matcher.group(0);
			String value = key;
			int start = matcher.start();
			int end = matcher.end();
			// The key includes its brackets. Matches 8 or more characters long are skipped, so
			// "[abcdef]" (8) never becomes an image; so are codes missing from emojiMap.
			if(end-start>=8 || !WillingOXApp.emojiMap.containsKey(value)) continue;
			int resId = WillingOXApp.emojiMap.get(value);
			// A resource that fails to decode returns null, and the code text is then left as
			// plain characters.
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),resId);
			if (bitmap != null) {
				ImageSpan imgSpan = new ImageSpan(context, bitmap,
						ImageSpan.ALIGN_BASELINE);
				// EXCLUSIVE_EXCLUSIVE stops the image from spreading over text inserted at either
				// edge of the code.
				span.setSpan(imgSpan, start,
						end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		text = span;
		return text;
	}
}
