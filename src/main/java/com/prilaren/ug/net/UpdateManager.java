/*
 * Checks a server for a newer app version and, if the user agrees, downloads and installs it. An
 * AsyncTask posts a form request off the main thread and hands the reply to a Handler, which
 * compares version codes and shows an update dialog. Accepting that dialog shows a progress dialog
 * and starts a download thread that streams the APK to disk, reporting progress and completion
 * back through the same Handler. The instance fields downloadUrl, savePath, progress and cancelled
 * are shared between the UI thread and the background thread.
 */
package com.prilaren.ug.net;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prilaren.ug.R;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.HttpMsg;
import com.prilaren.ug.utils.VersionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateManager {

    /**
     * Handler message codes: MSG_CHECK carries the HttpMsg reply in obj, while MSG_PROGRESS and
     * MSG_INSTALL are empty and read shared fields instead.
     */
    private static final int MSG_CHECK = 1;
    private static final int MSG_PROGRESS = 4;
    private static final int MSG_INSTALL = 5;

    /**
     * Used for toasts, both dialogs, the version lookup and starting the install activity.
     */
    private Context context;

    private String logTag = "UpdateManager";
    /**
     * Set by DownloadThread from WillingOXApp.downloadPath at the start of each run, so installApk
     * finds the file only after a download has run.
     */
    private String savePath;
    private String apkName = "WillingOX.apk";
    /**
     * Filled either from the server's "androidurl" field or by downloadUpdate, then read by
     * DownloadThread.
     */
    private String downloadUrl = "";

    private ProgressBar progressBar;
    private Dialog progressDialog;
    private TextView progressText;

    /**
     * Static, so shared by every instance: checkUpdate clears it and handling MSG_CHECK sets it
     * again.
     */
    public static boolean enabled = true;
    /**
     * When false, no toast is shown if no newer version exists or the check returned null.
     */
    public boolean showToast = false;

    /**
     * Written by the cancel button on the UI thread and read by the download thread after each
     * chunk; startDownload resets it.
     */
    private boolean cancelled = false;
    /**
     * Percentage written by the download thread and read by the Handler on MSG_PROGRESS.
     */
    private int progress;

    HashMap<String, String> params;

    /**
     * Created without a Looper argument, so messages run on the thread that built this
     * UpdateManager, which lets the download thread update views indirectly.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHECK:
                    HttpMsg result = (HttpMsg) msg.obj;
                    // Re-enabled before parsing, so every result path, including errors, clears
                    // the in-progress state.
                    enabled = true;
                    if (result != null) {
                        try {
                            JSONObject temp = new JSONObject(result.content);
                            int resultCode = temp.getInt("resultcode");

                            // A nonzero resultcode is a server-side error: its message is shown by
                            // code and the break skips the version comparison.
                            if (resultCode != 0) {
                                Toast.makeText(context,
                                        com.prilaren.ug.net.HttpTask.getErrorMessage(resultCode),
                                        Toast.LENGTH_SHORT).show();
                                break;
                            }

                            int newVersion = temp.getInt("androidversion");
                            int code = getVersionCode(context);
                            Log.e(logTag, "newCode == " + newVersion + " code == " + code);

                            // Example: server 12 and installed 11 shows the dialog, while 11
                            // against 11 shows at most the toast.
                            if (newVersion > code) {
                                Log.e(logTag, "n== ");
                                downloadUrl = temp.getString("androidurl");
                                // The "update" text is treated as HTML and rendered with
                                // Html.fromHtml in the dialog.
                                showUpdateDialog("更新内容:<br/>" + temp.getString("update"));
                            } else {
                                if (showToast)
                                    Toast.makeText(context, "您用的已是最新版本了!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // Malformed JSON or a missing key is only logged, with no toast.
                            e.printStackTrace();
                        }

                    } else {
                        // A null result covers no network, a non-200 status or a request
                        // exception, all reported like "already up to date".
                        if (showToast) {
                            Toast.makeText(context, "您用的已是最新版本了!", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case MSG_PROGRESS:
                    progressBar.setProgress(progress);
                    progressText.setText("正在下载.....     " + progress + "%");
                    break;
                case MSG_INSTALL:
                    installApk();
                    break;
            }
        }
    };

    public UpdateManager(Context context) {
        this.context = context;
    }

    public void checkUpdate() {
        enabled = false;
        // Runs the request in the background, and the answer returns later through MSG_CHECK.
        new VersionCheckTask(context).execute("");
    }

    /** 用户已同意更新: 显示进度框，下载 url 的安装包后安装 */
    public void downloadUpdate(String url) {
        // Skips the version check and dialog and goes straight to the progress dialog and
        // download.
        downloadUrl = url;
        showProgressDialog();
    }

    public int getVersionCode(Context context) {
        return VersionUtils.getVersionCode(context);
    }

    /**
     * Returns an empty string if the package lookup fails.
     */
    public String getVersionName(Context context) {
        PackageManager mPackageManager = context.getPackageManager();
        String versionName = "";
        try {
            versionName = mPackageManager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    private void showUpdateDialog(String msg) {
        final Dialog updataDialog = new Dialog(context,
                R.style.UsrXgDialog);
        updataDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        updataDialog.setContentView(R.layout.upsoftdialg_lay);
        updataDialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        TextView dialog_title = (TextView) updataDialog
                .findViewById(R.id.dialg_tv_title);
        dialog_title.setTextColor(Color.BLACK);
        dialog_title.setText(Html.fromHtml(msg));
        // The view with id dialg_btn_ok becomes the postpone button, and dialg_btn_cancl becomes
        // the confirm button.
        Button btn_next = (Button) updataDialog
                .findViewById(R.id.dialg_btn_ok);
        btn_next.setText("稍后");
        Button btn_ok = (Button) updataDialog
                .findViewById(R.id.dialg_btn_cancl);
        btn_ok.setText("更新");
        btn_ok.setWidth(160);
        btn_next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Postponing only dismisses; nothing is stored, so the next check offers the
                // update again.
                updataDialog.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updataDialog.dismiss();
                // Confirming reuses downloadUrl set from the server reply just before this dialog
                // was shown.
                showProgressDialog();
            }
        });
        updataDialog.show();
    }

    private void showProgressDialog() {
        // The dialog is built once and reused, but its views and listener are looked up and set
        // again on each call.
        if (progressDialog == null) {
            progressDialog = new Dialog(context,
                    R.style.UsrXgDialog);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.softupdate_progress);
        }
        progressDialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        progressBar = (ProgressBar) progressDialog
                .findViewById(R.id.update_progress);
        progressText = (TextView) progressDialog
                .findViewById(R.id.updata_progtext);
        progressText.setText("等待下载...");
        Button btn_cancel = (Button) progressDialog
                .findViewById(R.id.dialg_btn_ok);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The thread notices the flag only after its current chunk, then stops without
                // posting MSG_INSTALL.
                progressDialog.dismiss();
                cancelled = true;
            }
        });
        progressDialog.show();
        // The download starts right away; there is no separate start button.
        startDownload();
    }

    private void startDownload() {
        // Reset so a cancel from an earlier download does not stop this one.
        cancelled = false;
        new DownloadThread().start();
    }

    private void installApk() {
        File apkFile = new File(savePath, apkName);
        // Does nothing if the file is absent, for example when the connection failed before it was
        // created.
        if (!apkFile.exists())
            return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A file URI with the package-archive MIME type lets the system installer handle the APK.
        intent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    private class DownloadThread extends Thread {

        @Override
        public void run() {
            try {
                savePath = WillingOXApp.downloadPath;
                URL url = new URL(downloadUrl);
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                conn.connect();
                // The server's Content-Length is the denominator for the percentage.
                int length = conn.getContentLength();
                InputStream ins = conn.getInputStream();
                File file = new File(savePath);
                if (!file.exists()) {
                    // mkdir creates only the last directory level, not missing parents.
                    file.mkdir();
                }
                File apkFile = new File(savePath, apkName);
                FileOutputStream fos = new FileOutputStream(apkFile);
                int count = 0;
                byte buf[] = new byte[1024];
                // Reads up to 1024 bytes at a time: a positive count is written, and read
                // returning -1 at end of stream posts MSG_INSTALL and ends the loop.
                do {
                    int readLength = ins.read(buf);
                    count += readLength;
                    // Example: 1024 of 4096 bytes gives (0.25 * 100) + 1 = 26.
                    progress = (int) (((float) count / length) * 100) + 1;
                    messageHandler.sendEmptyMessage(MSG_PROGRESS);
                    if (readLength > 0) {
                        fos.write(buf, 0, readLength);
                    } else {
                        messageHandler.sendEmptyMessage(MSG_INSTALL);
                        break;
                    }
                    // Cancellation is checked only after a chunk has been written.
                    if (cancelled)
                        break;
                } while (true);
                fos.close();
                ins.close();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached after completion, cancellation or an IOException, so the progress dialog
            // closes in each case.
            progressDialog.dismiss();
        }
    }

    /**
     * Fetches version info off the main thread and forwards the reply to messageHandler as
     * MSG_CHECK.
     */
    private class VersionCheckTask extends
            AsyncTask<String, Integer, HttpMsg> {
        private Context context;

        public VersionCheckTask(Context context) {
            this.context = context;
        }

        @Override
        protected HttpMsg doInBackground(String... params) {
            HttpMsg result = null;
            try {
                Log.e("UpdateManager", "UpDataTask is doing");
                // An IOException leaves result null, which the Handler treats as "no update".
                result = fetchVersionInfo(params[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(HttpMsg result) {
            // onPostExecute already runs on the main thread; the result still goes through the
            // Handler so one switch handles it.
            onVersionResult(result);
        }

        protected void onVersionResult(HttpMsg result) {
            Message msg = messageHandler.obtainMessage();
            msg.what = MSG_CHECK;
            msg.obj = result;
            messageHandler.sendMessage(msg);
            Log.e(logTag, "result == " + result);
        }

        /**
         * POSTs a form with the device id as "IMEI" to the version endpoint under ApiUrls.baseUrl.
         */
        public HttpMsg fetchVersionInfo(String sUrl) throws IOException {
            String requestUrl = ApiUrls.baseUrl
                    + "mobileAp/getVersion.shtml";
            List<NameValuePair> httpParams = new ArrayList<NameValuePair>();
            httpParams.add(new BasicNameValuePair("IMEI", WillingOXApp.deviceId));

            // Without a network connection it returns null and sends no request.
            if (ResponseParser3.isNetworkAvailable(context)) {
                HttpPost httpPost = new HttpPost(requestUrl);
                HttpMsg resInfo = null;
                try {
                    httpPost.setEntity(new UrlEncodedFormEntity(httpParams,
                            HTTP.UTF_8));
                    HttpClient httpClient = new DefaultHttpClient();
                    // 设置连接超时
                    httpClient.getParams().setParameter(
                            CoreConnectionPNames.CONNECTION_TIMEOUT, 360 * 1000);
                    HttpResponse response = httpClient.execute(httpPost);
                    int statuscode = response.getStatusLine().getStatusCode();
                    // Only status 200 builds an HttpMsg; its content stays unset if the response
                    // has no entity.
                    if (statuscode == HttpStatus.SC_OK) {
                        resInfo = new HttpMsg();
                        HttpEntity entity = response.getEntity();
                        if (entity != null) {
                            String resultstr = EntityUtils.toString(entity);
                            resInfo.content = resultstr;
                        }
                        return resInfo;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
                // Reached after a non-200 status or a caught exception; resInfo is null unless the
                // failure came while reading a 200 body.
                return resInfo;
            } else {
                return null;
            }
        }
    }
}
