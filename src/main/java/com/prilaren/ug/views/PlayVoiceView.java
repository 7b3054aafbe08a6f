/*
 * Voice-message bubble that shows a duration, a wave icon, a progress bar and an error icon, and
 * follows an audio player's callbacks. Taps on the bubble go to OnPlayClickListener with the
 * current playing flag, which leaves starting or stopping to the listener. onStateChanged then
 * switches the visuals among loading, playing, stopped and error. The side, left or right, picks
 * which bubble layout is inflated and which icons are used.
 */
package com.prilaren.ug.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilaren.ug.R;
import com.prilaren.ug.ResourceIds;
import com.prilaren.ug.utils.AudioPlayer;

public class PlayVoiceView extends LinearLayout implements AudioPlayer.PlayerCallback{

	private static final String TAG = "PlayVoiceView";
	private boolean isLeft = true;// 语音播放在左边
	public TextView timeText;
	private ImageView waveImage;// 语音播放是显示的图片
	private ImageView errorImage;// 语音播放失败时显示的图片
	private ViewGroup bubbleContainer;// 样式容器
	private RelativeLayout mainLayout;// 主控制
	private ProgressBar progressBar;
	private AnimationDrawable waveAnimation;// 动画
	private Context context;
	private boolean playing = false;

	public PlayVoiceView(Context context) {
		super(context);

		this.context = context;
		initViews();
	}

	public PlayVoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		// The boolean at index 0 of this styleable array sets the side, defaulting to left. It
		// must be read before initViews, which chooses the layout from it.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.SlideMenuStyleable.PlayBubble);

		boolean isLeft = typedArray.getBoolean(0, true);
		this.isLeft = isLeft;
		initViews();
	}

	private void initViews() {

		LayoutInflater inflater = LayoutInflater.from(context);
		if (this.isLeft) {
			// Inflating with a null root drops the layout parameters declared on the inflated
			// root, so addView gives the bubble default ones.
			bubbleContainer = (ViewGroup) inflater.inflate(R.layout.audio_bubble, null);

		} else {
			bubbleContainer = (ViewGroup) inflater.inflate(R.layout.audio_bubble_r, null);
		}

		waveImage = (ImageView) bubbleContainer.findViewById(R.id.img_bubble_wave);
		timeText = (TextView) bubbleContainer.findViewById(R.id.text_bubble_time);
		mainLayout = (RelativeLayout) bubbleContainer.findViewById(R.id.layout_bubble_main);
		progressBar = (ProgressBar) bubbleContainer.findViewById(R.id.progressbar_audio_prepareing);
		errorImage = (ImageView) bubbleContainer.findViewById(R.id.img_audio_error);

		mainLayout.setEnabled(true);
		if (this.isLeft) {
			waveImage.setImageResource(R.drawable.ic_bubble_normal);
		} else {
			waveImage.setImageResource(R.drawable.ic_bubble_normalr);
		}
		mainLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (playListener != null) {
					// playing reflects the last state callback rather than the tap, so repeated
					// taps before a callback send the same value.
					playListener.onPlayClick(playing);
				}
			}
		});

		addView(bubbleContainer);
	}

	public interface OnPlayClickListener {
		void onPlayClick(boolean playing);
	}

	public OnPlayClickListener playListener;

	public void setOnPlayClike(OnPlayClickListener l) {
		playListener = l;
	}

	private void startWaveAnimation() {
		if (this.isLeft) {
			// The anim resources are expected to be animation lists; the drawable is fetched back
			// after setting it so that it can be started.
			waveImage.setImageResource(R.anim.bubble_anim);
		} else {
			waveImage.setImageResource(R.anim.bubble_anim_r);
		}
		waveAnimation = (AnimationDrawable) waveImage.getDrawable();
		waveAnimation.start();

		progressBar.setVisibility(View.GONE);

		// errorImage is left as it is here; only the stopped and loading states hide it.
		mainLayout.setEnabled(true);
	}

	private void stopWaveAnimation() {
		Log.v(TAG, "stop view");
		if (waveAnimation != null && waveAnimation.isRunning()) {
			waveAnimation.stop();
		}
		if (this.isLeft) {
			waveImage.setImageResource(R.drawable.ic_bubble_normal);
		} else {
			waveImage.setImageResource(R.drawable.ic_bubble_normalr);
		}
		mainLayout.setEnabled(true);
		progressBar.setVisibility(View.GONE);
		errorImage.setVisibility(View.GONE);
	}

	private void showErrorState() {
		Log.v(TAG, "error view");

		errorImage.setVisibility(View.VISIBLE);

		progressBar.setVisibility(View.GONE);

		if (waveAnimation != null && waveAnimation.isRunning()) {
			waveAnimation.stop();
		}
		if (this.isLeft) {
			waveImage.setImageResource(R.drawable.ic_bubble_normal);
		} else {
			waveImage.setImageResource(R.drawable.ic_bubble_normalr);
		}
		mainLayout.setEnabled(true);
	}

	private void showLoadingState() {
		Log.v(TAG, "loading view");

		errorImage.setVisibility(View.GONE);

		progressBar.setVisibility(View.VISIBLE);

		// Disabling the bubble ignores taps while loading; every other state re-enables it.
		mainLayout.setEnabled(false);
	}

	/**
	 * Only the idle icon changes; the bubble layout inflated at construction keeps its original
	 * side.
	 */
	public void setLeft(boolean isLeft) {
		this.isLeft = isLeft;
		if (this.isLeft) {
			waveImage.setImageResource(R.drawable.ic_bubble_normal);
		} else {
			waveImage.setImageResource(R.drawable.ic_bubble_normalr);
		}
	}

	@Override
	public void onDurationReady(String duration) {
		// The duration string is shown exactly as the player gives it.
		timeText.setText(duration);
	}
	@Override
	public void onStateChanged(int state) {
		// 110 loading, 111 playing, 112 stopped, 113 error
		switch(state){
		// Codes other than these four leave the view unchanged.
		case 110:
			showLoadingState();
			break;
		case 111:
			playing = true;
			startWaveAnimation();
			break;
		case 112:
			playing = false;
			stopWaveAnimation();
			break;
		case 113:
			playing = false;
			showErrorState();
			break;
		}
		
	}
}
