/*
 * Downloads one image over HTTP on a new thread and shows it in an ImageView. load stores the URL
 * and target view in fields and starts a thread running downloadTask. That task reads the whole
 * body into imageData and posts what 1 to the handler. The handler, bound to the Looper of the
 * thread that built the loader, decodes the bytes and sets the bitmap. Because these fields belong
 * to the instance, a second load before the first finishes replaces both url and imageView.
 */
package com.prilaren.ug.net;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoader2 {
	private String url;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A non-200 reply or an IOException posts nothing, so the view keeps its old image. If
			// decoding fails, decodeByteArray returns null and the view is cleared.
			if(msg.what == 1 ){
				if(imageData != null){
					Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
					imageView.setImageBitmap(bitmap);
				}
			}
		}

	};
	private ImageView imageView;
	Runnable downloadTask = new Runnable() {

		@Override
		public void run() {
			try {
				URL url2 = new URL(url);
				HttpURLConnection httpUrlConnection = (HttpURLConnection) url2.openConnection();
				httpUrlConnection.setRequestMethod("GET");
				httpUrlConnection.setReadTimeout(10 * 1000);
				int code = httpUrlConnection.getResponseCode();
				if(code == 200){
					InputStream is = httpUrlConnection.getInputStream();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					int len = 0;
					byte[] buffer = new byte[1024];
					while((len=is.read(buffer))!=-1){
						bos.write(buffer, 0, len);
					}
					imageData = bos.toByteArray();
					bos.close();
					is.close();
					Message msg=new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		
	};
	private byte[] imageData;
	public void load(String url,ImageView imageView){
		this.url = url;
		this.imageView = imageView;
		new Thread(downloadTask).start();
	}
}
