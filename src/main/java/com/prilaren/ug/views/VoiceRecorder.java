/*
 * Records a voice clip with an AudioRecorder while showing a full-screen dialog whose image
 * follows the input level. startRecording creates the recorder, marks the state as recording,
 * shows the dialog and starts a MessageThread whose listener polls the amplitude every 200 ms and
 * counts elapsed seconds in shared static fields. Message 17 refreshes the level image and message
 * 16 stops recording. stopRecording reports to the listener and fails clips shorter than one
 * second, while cancelRecording only shows a toast.
 */
package com.prilaren.ug.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prilaren.ug.R;
import com.prilaren.ug.utils.AudioRecorder;
import com.prilaren.ug.utils.MessageThread;

public class VoiceRecorder {
	// 定义状态
	public static final int RESULT_OK = 0;
	public static final int RESULT_FAILED = 1;

	public static final int STATE_IDLE = 0;
	public static final int STATE_RECORDING = 1;
	/**
	 * stopRecording and cancelRecording both move a recording to STATE_CANCELLED, which ends the
	 * polling loop; only a too-short stop with a listener sets STATE_IDLE again.
	 */
	public static final int STATE_CANCELLED = 2;

	public interface VoiceRecordListener {
		public void onRecordSuccess();

		public void onRecordFailed();
	}
	
	private AudioRecorder recorder;
	private Context context;

	public static boolean shortRecordShown = false;

	public int state = STATE_IDLE;
	/**
	 * Static, so elapsed time and level are shared by all instances; the polling loop writes them
	 * and the message handling reads them.
	 */
	private static float mSeconds = 0;
	public String fileName = "voice.mp3";
	private static double mVolume = 0;

	private VoiceRecordListener listener;
	private Dialog dialog;
	private ImageButton voiceBtn;

	public VoiceRecorder(Context ctx) {
		context = ctx;
		state = STATE_IDLE;
	}

	public void setListener(VoiceRecordListener l) {
		listener = l;
	}

	private MessageThread.MessageListener recordTask = new MessageThread.MessageListener() {
		@Override
		public void onHandlerReady(MessageThread.MessageHandler handler) {
			mSeconds = 0;

			// Runs until another call moves state off STATE_RECORDING; each pass adds 0.2 s, so
			// six passes give about 1.2 s, past the 1 s minimum stopRecording requires.
			while (state == STATE_RECORDING) {
				if (mSeconds >= 0.0F) {
				}
				try {
					Thread.sleep(200);
					mSeconds += 0.2;

					// 获取音量
					if (state == VoiceRecorder.STATE_RECORDING) {
						mVolume = recorder.getAmplitude();
						// 17: 更新音量
						handler.sendEmptyMessage(17);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onMessage(Message msg) {
			switch (msg.what) {
			case 16: // 停止录音
				VoiceRecorder.this.stopRecording();
				break;
			case 17: // 更新音量
				updateVolumeImage();
				break;
			}
		}

	};
	private MessageThread recordThread;

	public void startRecording() {
		if (state != STATE_RECORDING) {
			// A new recorder for each start; calls made while already recording are ignored.
			// showDialog runs before the thread starts so voiceBtn is set before any level update
			// arrives.
			recorder = new AudioRecorder(fileName);
			state = STATE_RECORDING;

			recordThread = new MessageThread();
			recordThread.setListener(recordTask);

			showDialog();
			
			recorder.start();

			recordThread.start();
		}
	}

	public boolean stopRecording() {
		boolean ret = false;
		if (state == STATE_RECORDING) {
			// State changes first so the polling loop stops. Without a listener nothing is
			// reported and false is returned; with one, a clip under 1 s shows a toast, reports
			// failure and resets to STATE_IDLE, otherwise it reports success and returns true.
			// Example: 0.8 s fails, 1.2 s succeeds.
			state = STATE_CANCELLED;
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			recorder.stop();

			mVolume = 0;

			if (listener != null) {
				if (mSeconds < 1.0F) {
					showTooShortToast();
					listener.onRecordFailed();
					state = STATE_IDLE;
				} else {
					listener.onRecordSuccess();
					ret = true;
				}
			}
		}

		return ret;
	}
	
	public boolean cancelRecording() {
		// Same teardown as stopRecording but with no listener call, and the result is false in
		// every case.
		if (state == STATE_RECORDING) {
			state = STATE_CANCELLED;
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			recorder.stop();

			mVolume = 0;

			showCancelToast();
		}

		return false;
	}

	private void showDialog() {
		// Built once and reused by later starts; the button is looked up again each time.
		if(dialog == null) {
			dialog = new Dialog(context, R.style.DialogStyle);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		    dialog.setCanceledOnTouchOutside(false);
		    
			dialog.setContentView(R.layout.talk_layout); 
			dialog.setOnKeyListener(new Dialog.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
					// Back without repeat stops the recording; returning false leaves the dialog's
					// normal back handling in place.
					if(i == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount()==0) {
						stopRecording();
					}
					return false;
				}
			});
		}
		voiceBtn = (ImageButton) dialog.findViewById(R.id.talk_log);
		dialog.show();
	}

	private void showTooShortToast() {
		// Marks that the too-short message has been shown.
		shortRecordShown = true;
		
		Toast toast = new Toast(context);
		LinearLayout lay =  new LinearLayout(context);
		lay.setOrientation(LinearLayout.VERTICAL);
		lay.setPadding(20, 20, 20, 20);
		
		ImageView ch_img = new ImageView(context);
		ch_img.setImageResource(R.drawable.icon_chat_talk_no);
		TextView tv = new TextView(context);
		tv.setText("时间太短   录音失败");
		tv.setTextSize(14);
		tv.setTextColor(Color.WHITE);
		
		lay.addView(ch_img);
		lay.addView(tv);
		lay.setGravity(Gravity.CENTER);
		
		lay.setBackgroundResource(R.drawable.record_bg);
		toast.setView(lay);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	private void showCancelToast() {
		Toast toast = new Toast(context);
		LinearLayout lay =  new LinearLayout(context);
		lay.setOrientation(LinearLayout.VERTICAL);
		lay.setPadding(20, 20, 20, 20);
		
		
		ImageView ch_img = new ImageView(context);
		ch_img.setImageResource(R.drawable.icon_chat_talk_no);
		TextView tv = new TextView(context);
		tv.setText("松开手指 已取消发送");
		tv.setTextSize(14);
		tv.setTextColor(Color.WHITE);
		
		lay.addView(ch_img);
		lay.addView(tv);
		lay.setGravity(Gravity.CENTER);
		
		lay.setBackgroundResource(R.drawable.record_bg);
		toast.setView(lay);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	private void updateVolumeImage() {
		// Maps the amplitude to 14 images by band, e.g. 1000 gives image 04 and 30000 gives image
		// 14; a value exactly on a bound such as 200 or 400 matches no band and leaves the image
		// unchanged.
		if(mVolume < 200.0) {
			voiceBtn.setImageResource(R.drawable.record_animate_01);
		}else if (mVolume>200.0 && mVolume< 400) {
			voiceBtn.setImageResource(R.drawable.record_animate_02);
		}else if (mVolume>400.0 && mVolume<800) {
			voiceBtn.setImageResource(R.drawable.record_animate_03);
		}else if (mVolume>800.0 && mVolume<1600) {
			voiceBtn.setImageResource(R.drawable.record_animate_04);
		}else if (mVolume>1600.0 && mVolume<3200) {
			voiceBtn.setImageResource(R.drawable.record_animate_05);
		}else if (mVolume>3200.0 && mVolume<5000) {
			voiceBtn.setImageResource(R.drawable.record_animate_06);
		}else if (mVolume>5000.0 && mVolume<7000) {
			voiceBtn.setImageResource(R.drawable.record_animate_07);
		}else if (mVolume>7000.0 && mVolume<10000.0) {
			voiceBtn.setImageResource(R.drawable.record_animate_08);
		}else if (mVolume>10000.0 && mVolume<14000.0) {
			voiceBtn.setImageResource(R.drawable.record_animate_09);
		}else if (mVolume>14000.0 && mVolume<17000.0) {
			voiceBtn.setImageResource(R.drawable.record_animate_10);
		}else if(mVolume>17000.0 && mVolume<20000.0) {
			voiceBtn.setImageResource(R.drawable.record_animate_11);
		}else if (mVolume>20000.0 && mVolume<24000) {
			voiceBtn.setImageResource(R.drawable.record_animate_12);
		}else if (mVolume>24000.0 && mVolume<28000.0) {
			voiceBtn.setImageResource(R.drawable.record_animate_13);
		}else if (mVolume>28000.0) {
			voiceBtn.setImageResource(R.drawable.record_animate_14);
		}
	}
	
}
