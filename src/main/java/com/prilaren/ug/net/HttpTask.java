/*
 * Runs one HTTP request on its own thread and reports the outcome to a ResultListener through a
 * Handler. Each constructor stores its inputs and picks a request mode: 0 for a URL-encoded form
 * POST, 1 for a multipart upload and 2 for a file download. All of them except the listener-less
 * multipart constructor start the thread at once. run dispatches on that mode. Each request method
 * fills one Message with what 1 (success) or 2 (failure) plus the body or an error text, and sends
 * it from a finally block. MessageHandler then calls onSuccess or onFailure on the thread whose
 * Looper it was bound to.
 */
package com.prilaren.ug.net;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.prilaren.ug.models.UpFormFiles;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpTask extends Thread{
	
	private String url;
	private ResultListener listener;
	
	private String filePath;
	
	private MessageHandler messageHandler;
	/**
	 * Only postForm fills this, on a 200 reply, so onSuccess receives null headers after an upload
	 * or download.
	 */
	private Header [] headers;
	private int requestMode ;
	private List<? extends NameValuePair> params ;
	
	//表单文件上传
	private Map<String,String> formFields ;
	/**
	 * When this is null or empty, uploadMultipart sends a single empty file part named fileMap
	 * instead.
	 */
	private ArrayList<UpFormFiles> files;
	
	/**
	 * 构造函数  post
	 * @param url                 请求地址
	 * @param parameters          List.add(new BasicNameValuePair(key,value));
	 * @param listener            处理逻辑类
	 */
	public HttpTask(String url ,List<? extends NameValuePair> parameters ,ResultListener listener){
		this.url = url ;
		this.params = parameters ;
		this.listener = listener ;
		// The no-argument Handler constructor binds to the current thread's Looper, so a task must
		// be built on a thread that has one, and callbacks run there.
		this.messageHandler = new MessageHandler(this);
		
		requestMode = 0 ;
		
		Log.e("NetWorkHelper", "url="+url) ;
		// parameters must be non-null: it is iterated here before the thread starts and later
		// wrapped in the form entity.
		for (NameValuePair mParam : parameters) {
			Log.e("NetWorkHelper", "param name=" + mParam.getName()) ;
		}
		
		// The thread starts inside the constructor, after every field it reads has been assigned
		// above.
		start() ;
	}
	
	public HttpTask(String url,Map<String,String> formfields,ArrayList<UpFormFiles> ufiles,ResultListener listener){
		this.url = url ;
		this.formFields = formfields ;
		this.files = ufiles ;
		
		requestMode = 1 ;
		this.listener = listener ;
		this.messageHandler = new MessageHandler(this);
		
		Log.e("NetWorkHelper", "UpFormFiles url="+url) ;
		// formfields must be non-null, as it is iterated both here and in uploadMultipart.
		for (Map.Entry<String, String> mf : formfields.entrySet()) {
			Log.e("NetWorkHelper", "requestPostString map key == " +mf.getKey()) ;
		}
		
		start() ;
	}
	
	/**
	 * Does not set a listener or start the thread; the caller must call setListener and then
	 * start, or the handler drops the result.
	 */
	public HttpTask(String url,Map<String,String> formfields,ArrayList<UpFormFiles> ufiles){
		this.url = url ;
		this.formFields = formfields ;
		this.files = ufiles ;
		
		requestMode = 1 ;
		this.messageHandler = new MessageHandler(this);
		
	}
	
	public HttpTask(String url,String filePath,ResultListener listener){
		this.url = url ;
		this.filePath = filePath ;
		this.listener = listener ;
		this.messageHandler = new MessageHandler(this);
		
		requestMode = 2 ;
		
		start() ;
	}
	
	/**
	 * The handler reads this field only when it handles the result message, not when the request
	 * begins.
	 */
	public void setListener(ResultListener listener){
		this.listener = listener ;
	}
	
	@Override
	public void run() {
		// Every constructor sets 0, 1 or 2, so exactly one request method runs per task.
		if(requestMode == 0){
			postForm() ;
		}else if(requestMode == 1){
			uploadMultipart() ;
		}else if(requestMode == 2){
			downloadFile() ;
		}
		
		super.run();
	}
	
	/**
	 * Post请求实现
	 */
	private void postForm() {
		HttpPost httpRequest = new HttpPost(url);
		
		// The message is taken before any work so that the finally block can always send it, even
		// when a step throws.
		Message msg = messageHandler.obtainMessage();
		HttpClient httpClient = new DefaultHttpClient();
		try {
			// 设置请求参数
			httpRequest.setEntity(new UrlEncodedFormEntity(params,HTTP.UTF_8));
			// 连接数据的时间
			httpClient.getParams().setParameter("http.connection.timeout", 36000);
			// 读取数据的时间
			httpClient.getParams().setParameter("http.socket.timeout", 36000);
			
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			// Only status 200 counts as success. Any other code gives what 2 with fixed text, and
			// the headers are not kept.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 获取返回数据
				HttpEntity entity = httpResponse.getEntity();
				// Headers are stored on the task before the message is sent, because the handler
				// reads them from the task rather than from the message.
				HttpTask.this.headers = httpResponse.getAllHeaders();
				msg.what = 1 ;
				// With no entity, obj stays null and the handler passes an empty string to
				// onSuccess.
				if (entity != null) {
					String ret = EntityUtils.toString(entity);
					msg.obj = ret ;
				}
			} else {
				msg.what = 2 ;
				msg.obj = "请求服务器出错了!" ;
			}
		} catch (UnsupportedEncodingException e) {
			msg.what = 2 ;
			msg.obj = "数据编码出错!" ;
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			msg.what = 2 ;
			msg.obj = "请求数据出错!" ;
			e.printStackTrace();
		} catch (IOException e) {
			msg.what = 2 ;
			msg.obj = e.toString() ;
			e.printStackTrace();
		} catch (Exception e) {
			msg.what = 2 ;
			msg.obj = "请求出错了!" ;
		}finally {
			this.messageHandler.sendMessage(msg);
		}
	}

	private void uploadMultipart(){
		Message msg = messageHandler.obtainMessage();
		
		HttpURLConnection conn = null ;
		String result = "";
		DataOutputStream output = null ;
		InputStream is = null ;
		BufferedReader input = null ;
		try {
			
			// A random UUID boundary makes a clash with field values or file bytes unlikely.
			final String boundary = UUID.randomUUID().toString();
			URL uri = new URL(url);
			conn = (HttpURLConnection)uri.openConnection();
			conn.setReadTimeout(20 * 1000); //设置读取超时为20秒  
			conn.setConnectTimeout(60 * 1000);
			conn.setDoInput(true);// 允许输入流  
			conn.setDoOutput(true);// 允许输出流  
			// Chunked streaming sends the body in 1 MiB chunks instead of buffering the whole
			// upload in memory first.
			conn.setChunkedStreamingMode(1024 * 1024);// 分块大小 1M
			// This system property applies to the whole process, not just this connection.
			System.setProperty("http.keepAlive", "false"); 
			conn.setRequestMethod("POST"); // 请求方式  
			conn.setRequestProperty("connection", "keep-alive");// 使用keep-alive模式
			conn.setRequestProperty("Charsert", HTTP.UTF_8);//设置编码
			conn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + boundary);
			output = new DataOutputStream(conn.getOutputStream());
			StringBuilder _builder = new StringBuilder();
			
			// Each field becomes one part: a boundary line, its headers, a blank line, the value
			// and CRLF. A RuntimeException here escapes every catch, but finally still sends the
			// message with what 0, which the handler reports as a failure with empty text.
			for(Map.Entry<String, String> mf : formFields.entrySet()){
				_builder.append("--");
				_builder.append(boundary);
				_builder.append("\r\n");
				_builder.append("Content-Disposition: form-data; name=\"" + mf.getKey() + "\"\r\n");
				_builder.append("Content-Type: text/plain; charset="+HTTP.UTF_8+"\r\n");
				_builder.append("Content-Transfer-Encoding: 8bit" + "\r\n");
				_builder.append("\r\n");
				_builder.append(mf.getValue());
				_builder.append("\r\n");
			}
			
			
			output.write(_builder.toString().getBytes());
			
			if(files != null && files.size() > 0){
				for(UpFormFiles uff : files){
					StringBuilder sb = new StringBuilder();
					sb.append("--");
					sb.append(boundary);
					sb.append("\r\n");
					sb.append("Content-Disposition: form-data; name=\"" + uff.parameterName + "\"; filename=\"" + uff.filename + "\"\r\n");
					sb.append("Content-Type: multipart/form-data; charset="+HTTP.UTF_8+"\r\n");
					sb.append("\r\n");
					byte[] sbtmp = sb.toString().getBytes() ;
					output.write(sbtmp);
				
					is = new FileInputStream(uff.file);
					
					int len = -1 ;
					byte[] buffer = new byte[1024] ;
					while((len = is.read(buffer)) != -1){
						output.write(buffer, 0, len);
					}
					
					// CRLF ends the file's bytes before the next boundary line.
					byte[] _tmp = "\r\n".getBytes() ;
					output.write(_tmp);
					if(is != null){
						is.close() ;
					}
				}
			}else{
				// 没有文件时发送空的 fileMap 字段
				StringBuilder sb = new StringBuilder();
				sb.append("--");
				sb.append(boundary);
				sb.append("\r\n");
				sb.append("Content-Disposition: form-data; " + "name=\"fileMap\"; " + "filename=\"\"" + "\r\n");
				sb.append("Content-Type: multipart/form-data; charset="+HTTP.UTF_8+"\r\n");
				sb.append("\r\n");
				sb.append("\r\n");
				
				byte[] sbtmp = sb.toString().getBytes() ;
				output.write(sbtmp);
			}
			
			// The closing delimiter is the boundary followed by "--", which ends the multipart
			// body.
			byte[] endTmp = ("--" + boundary + "--\r\n").getBytes();
			
			output.write(endTmp);
			output.flush();
			
			// getResponseCode completes the request and waits for the status line; only 200 is
			// treated as success.
			int res = conn.getResponseCode();
			if (res == 200){
				input = new BufferedReader(new InputStreamReader(
						conn.getInputStream()));
				String inputLine = "";

				while ((inputLine = input.readLine()) != null) {
					// readLine strips line ends, so a body of "a\nb" is delivered as "ab".
					result += inputLine;
				}
				msg.what = 1 ;
				msg.obj = result ;
			} else {
				msg.what = 2 ;
				msg.obj = "发送失败!" ;
			}
			
		}catch (UnknownHostException e) {
			msg.what = 2 ;
			msg.obj = "服务器无响应!" ;
			e.printStackTrace();
		}catch (MalformedURLException e) {
			msg.what = 2 ;
			msg.obj = "请求地址格式错误!" ;
			e.printStackTrace();
		}catch (ConnectTimeoutException e) {
			msg.what = 2 ;
			msg.obj = "连接超时了!" ;
			e.printStackTrace();
		}catch (SocketException e) {
			msg.what = 2 ;
			msg.obj = "网络中断,请重新上传!" ;
			e.printStackTrace();
		}catch (EOFException e) {
			msg.what = 2 ;
			msg.obj = "返回数据异常结束!" ;
			e.printStackTrace();
		}catch (IOException e) {
			msg.what = 2 ;
			msg.obj = e.toString() ;
			e.printStackTrace();
		}finally {
			try{
				// The result is sent before the streams are closed. An IOException while closing
				// is only printed and does not change the reported outcome.
				messageHandler.sendMessage(msg);
				
				if(is != null){
					is.close() ;}
				if(output != null){
					output.close() ;}
				if(input != null){
					input.close() ;}
				
				if (conn != null) {  
					conn.disconnect();  
				}  
			}catch (IOException e) {
				e.printStackTrace();
			}
		}

	}
	
	private void downloadFile(){
		final Message msg = messageHandler.obtainMessage();
		File file = new File(filePath);
		try {
			// 如果文件已经存在。不允许重复下载
			if (!file.exists()) {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(this.url);
				HttpResponse response = client.execute(get);
				HttpEntity entity = response.getEntity();
				InputStream input = entity.getContent();

				FileOutputStream fileout = null;
				// The content stream is fetched before the status check. Only a 200 reply with a
				// stream is written to disk.
				if (input != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					fileout = new FileOutputStream(file);
					int len = -1;
					byte[] buffer = new byte[1024];
					while ((len = input.read(buffer)) != -1) {
						fileout.write(buffer, 0, len);
					}
					fileout.flush();
					if (fileout != null) {
						fileout.close();
					}
					
					msg.what = 1 ;
					msg.obj = "下载成功" ;
				} else {
					msg.what = 2 ;
					msg.obj = "文件下载错,请重试!" ;
					if (file.exists()) {
						file.delete();
					}
				}

			} else {
				msg.what = 2 ;
				msg.obj = "文件存在,请匆重复下载!" ;
			}
		} catch (IllegalStateException e) {
			msg.what = 2 ;
			msg.obj = "文件下载错,请重试!" ;
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = 2 ;
			msg.obj = "文件下载错,请重试!" ;
			// A partial file is removed so that the exists check above does not block a retry.
			if (file.exists()) {
				file.delete();
			}
		}finally {
			messageHandler.sendMessage(msg) ;
		}
	}
	
	/**
	 * Maps server result codes 0 to -12 to display text. Any other code falls through and keeps
	 * the initial success text; for example, -5 gives the username/password text and 7 gives "成功".
	 */
	public static String getErrorMessage(int code){
		String msg = "成功" ;
		switch (code) {
			case 0:{
				msg = "成功";
			}break ;
			case -1:{
				msg = "网络通讯错误";
			}break ;
			case -2:{
				msg = "业务操作失败";
			}break ;
			case -3:{
				msg = "对方未登录,发送失败!";
			}break ;
			case -4:{
				msg = "网络参数错误";
			}break ;
			case -5:{
				msg = "用户名或密码错误";
			}break ;
			case -6:{
				msg = "无权使用";
			}break ;
			case -7:{
				msg = "无权操作";
			}break ;
			case -8:{
				msg = "验证码错误";
			}break ;
			case -9:{
				msg = "此号码已注册";
			}break ;
			case -10:{
				msg = "无数据";
			}break ;
			case -11:{
				msg = "去添加角色";
			}break ;
			case -12:{
				msg = "未注册";
			}break ;
		}
		return msg;
	}
	
	/**
	 * 默认回调接口
	 */
	public static interface ResultListener{
		/**
		 * headers is null unless the task was a form POST that returned 200.
		 */
		public void onSuccess(Header[] headers,String result);   //请求成功  headers 响应头信息  响应结果
		public void onFailure(String msg);
	}
	
	private static class MessageHandler extends Handler{
		private final HttpTask task ;
		public MessageHandler(HttpTask task){
			this.task = task ;
		}
		
		@Override
		public void handleMessage(Message msg) {
			// With no listener, the result is dropped silently.
			if(task == null || task.listener == null){
				return;
			}
			
			switch (msg.what) {
				case 1:{
					task.listener.onSuccess(task.headers, msg.obj == null? "" : msg.obj.toString()); 
				}break ;
				case 2:{
					task.listener.onFailure(msg.obj == null? "" : msg.obj.toString());
				}break ;
				// Catches what 0, which the upload path leaves set when a RuntimeException skips
				// all its catch branches.
				default:{
					task.listener.onFailure(msg.obj == null? "" : msg.obj.toString());
				}break ;
			}
			
			super.handleMessage(msg);
		}
	}
}
