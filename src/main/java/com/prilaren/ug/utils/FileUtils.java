/*
 * Static helpers for listing files. They split a name at its last dot and sort it by extension
 * into a TYPE_* code, which getFileIcon maps to a drawable. They also format sizes and
 * modification times for display and read a whole text asset.
 */
package com.prilaren.ug.utils;

import android.content.Context;

import com.prilaren.ug.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * 文件名、文件大小和 assets 读取工具
 */
public class FileUtils {

	/**
	 * Category codes returned by getFileType and accepted by getFileIcon; any other value falls to
	 * the default icon.
	 */
	public static final int TYPE_OTHER = 0;
	public static final int TYPE_IMAGE = 1;
	public static final int TYPE_AUDIO = 2;
	public static final int TYPE_VIDEO = 3;
	public static final int TYPE_DOC = 4;

	/** 文件名去掉最后一个点及其后的扩展名 */
	public static String getBaseName(String name) {
		// Only the last dot counts: a.tar.gz gives a.tar here and gz from getExtension.
		int dot = name.lastIndexOf('.');
		return dot < 0 ? name : name.substring(0, dot);
	}

	/** 最后一个点之后的扩展名，没有时为空串 */
	public static String getExtension(String name) {
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1);
	}

	/** 按扩展名分类，取值为 TYPE_* */
	public static int getFileType(String name) {
		// Lowercasing with a fixed locale lets PHOTO.JPG match jpg; matches must cover the whole
		// extension, so a name without a dot, whose extension is empty, is TYPE_OTHER.
		String ext = getExtension(name).toLowerCase(Locale.US);
		if (ext.matches("jpg|jpeg|png|gif|bmp|webp")) {
			return TYPE_IMAGE;
		} else if (ext.matches("mp3|amr|wav|aac|m4a|ogg")) {
			return TYPE_AUDIO;
		} else if (ext.matches("mp4|3gp|avi|mkv|mov|rmvb|flv")) {
			return TYPE_VIDEO;
		} else if (ext.matches("txt|doc|docx|xls|xlsx|ppt|pptx|pdf|wps")) {
			return TYPE_DOC;
		}
		return TYPE_OTHER;
	}

	/** getFileType 的分类对应的图标 */
	public static int getFileIcon(int type) {
		switch (type) {
		case TYPE_IMAGE:
			return R.drawable.file_image;
		case TYPE_AUDIO:
			return R.drawable.file_audio;
		case TYPE_VIDEO:
			return R.drawable.file_video;
		case TYPE_DOC:
			return R.drawable.file_doc;
		default:
			return R.drawable.file_other;
		}
	}

	/** 字节数显示为 B、KB、MB 或 GB，保留两位小数 */
	public static String formatFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		// Below 1024 the raw count is shown without decimals; otherwise the largest unit the size
		// reaches is used, so 1536 gives 1.50KB.
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	/** 修改时间按系统设置显示日期和时间 */
	public static String formatTime(Context context, long time) {
		return android.text.format.DateUtils.formatDateTime(context, time,
				android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_SHOW_TIME);
	}

	/** 读出 assets 中的文本文件(UTF-8)，读取失败时返回空串 */
	public static String readAsset(Context context, String fileName) {
		try {
			InputStream in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
