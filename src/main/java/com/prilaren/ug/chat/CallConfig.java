/*
 * A process-wide holder of the SharedPreferences file "call_config", read through typed getters
 * that return -1, "" or false when a key is absent.
 */
package com.prilaren.ug.chat;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Parameters of the chat service's voice and video calls, kept in their own preferences. A number
 * of -1 or an empty resolution means "not set", and DbHelper then keeps the SDK's default.
 */
public class CallConfig {
	private static CallConfig instance;
	/**
	 * Opened in private mode, so only this app reads or writes it.
	 */
	private SharedPreferences prefs;

	private CallConfig(Context context) {
		prefs = context.getSharedPreferences("call_config", Context.MODE_PRIVATE);
	}

	/**
	 * Must run before getInstance, which returns null until then; later calls keep the first
	 * instance and ignore their context.
	 */
	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new CallConfig(context);
		}
	}

	public static CallConfig getInstance() {
		return instance;
	}

	public int getMinVideoKbps() {
		return prefs.getInt("min_video_kbps", -1);
	}

	public int getMaxVideoKbps() {
		return prefs.getInt("max_video_kbps", -1);
	}

	public int getMaxVideoFrameRate() {
		return prefs.getInt("max_video_frame_rate", -1);
	}

	public int getAudioSampleRate() {
		return prefs.getInt("audio_sample_rate", -1);
	}

	/** "<width>x<height>", or "" when not set. */
	public String getVideoResolution() {
		return prefs.getString("video_resolution", "");
	}

	/**
	 * A fixed value that does not depend on the stored preferences.
	 */
	public String getDefaultVideoResolution() {
		return "640x480";
	}

	public boolean isFixedVideoResolution() {
		return prefs.getBoolean("fixed_video_resolution", false);
	}
}
