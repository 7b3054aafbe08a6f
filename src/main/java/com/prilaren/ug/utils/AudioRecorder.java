/*
 * Records from the microphone into one AMR narrowband file under the voice directory, one
 * recording per start and stop pair. Each start builds a fresh MediaRecorder; stop and
 * getAmplitude treat a null recorder as idle, so calling them after a failed start, or calling
 * stop twice, just returns.
 */
package com.prilaren.ug.utils;

import android.media.MediaRecorder;

import com.prilaren.ug.db.WillingOXApp;

import java.io.IOException;

/**
 * 用 MediaRecorder 把麦克风录音写到 WillingOXApp.voicePath + fileName。
 */
public class AudioRecorder {

	private final String path;
	private MediaRecorder recorder;

	public AudioRecorder(String fileName) {
		path = WillingOXApp.voicePath + fileName;
	}

	public void start() {
		recorder = new MediaRecorder();
		// Source, output format, encoder and output file are set in this order because
		// MediaRecorder requires that order before prepare.
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(path);
		try {
			recorder.prepare();
			recorder.start();
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			// On failure the recorder is released and set to null, so a later stop returns at once
			// and getAmplitude reports 0.
			recorder.release();
			recorder = null;
		}
	}

	/** 停止并释放；录音太短时 MediaRecorder.stop 会抛异常，此时文件无效 */
	public void stop() {
		if (recorder == null) {
			return;
		}
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		recorder.release();
		recorder = null;
	}

	/** 上次调用以来的最大振幅，未在录音时为 0 */
	public double getAmplitude() {
		return recorder == null ? 0 : recorder.getMaxAmplitude();
	}
}
