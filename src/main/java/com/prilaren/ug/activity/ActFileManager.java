/*
 * Lets the user browse folders from the app's SD card root path and tick up to two files of at
 * most 5 MB each, returning their absolute paths to the caller. fileDataList holds only the
 * entries of currentDir: loadFiles refills and sorts it, and FileListAdapter renders it. Every
 * navigation step (tapping a folder, the up button, the back key) reloads the list and then
 * notifies the adapter, and because selections live in the FilesData entries, leaving a directory
 * drops them. An App Indexing client is connected between onStart and onStop.
 */
package com.prilaren.ug.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.prilaren.ug.R;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.FilesData;
import com.prilaren.ug.utils.FileSorter;
import com.prilaren.ug.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActFileManager extends BaseActivity{

	private LinearLayout bottomLayout;
	private Button okButton;
	private Button cancelButton;
	
	private String TAG = "ActFileManager";
	private Button leftButton;
	private Button rightButton;
	private TextView titleText;
	private GoogleApiClient apiClient;
	
	
	private ListView fileListView;
	private List<FilesData> fileDataList;
	private FileListAdapter fileAdapter;
	private File currentDir;
	/**
	 * Set by the first back press at the root; while true, the next back press at the root closes
	 * the screen.
	 */
	private boolean exitPending;
	/**
	 * isSelectionFull reports full once this many entries of the current list are selected.
	 */
	private final int maxFileCount = 2;
	/**
	 * 1024 * 1024 * 5 = 5,242,880 bytes; a file one byte longer is refused by isFileTooLarge.
	 */
	private final int maxFileSize = 1024*1024*5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_file_list);
		initViews2();
		apiClient = new GoogleApiClient.Builder(this)
	    .addApi(AppIndex.API).build();
	}
	
	private void initViews2() {
	    leftButton = (Button) findViewById(R.id.title_btn_left);
	    leftButton.setVisibility(View.VISIBLE);
	    leftButton.setOnClickListener(buttonClickListener);
	    rightButton = (Button) findViewById(R.id.title_btn_right);
	    rightButton.setVisibility(View.VISIBLE);
	    rightButton.setText("上级目录");
	    rightButton.setOnClickListener(buttonClickListener);
	    titleText = (TextView) findViewById(R.id.title_tv_text);
	    titleText.setText("文件管理");
	    
	    fileListView = (ListView) findViewById(R.id.gmsg_listview);
		// The list must exist before loadFiles below, which clears and fills it.
		fileDataList = new ArrayList<FilesData>();
		
		currentDir = new File(WillingOXApp.sdCardPath);
		loadFiles(currentDir);
		
		fileAdapter = new FileListAdapter(this);
		fileListView.setAdapter(fileAdapter);
		fileListView.setOnItemClickListener(itemClickListener);
		
		
		bottomLayout = (LinearLayout) findViewById(R.id.txl_bot_lay);
		bottomLayout.setVisibility(View.VISIBLE);
		okButton = (Button) findViewById(R.id.ok);
		cancelButton = (Button) findViewById(R.id.cancle);
		okButton.setOnClickListener(buttonClickListener);
		cancelButton.setOnClickListener(buttonClickListener);
	}

	private View.OnClickListener buttonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0){
			switch (arg0.getId()) {
			case R.id.title_btn_left:
				finishWithAnim();
				break;
			case R.id.title_btn_right:
				goUp();
				break;
			case R.id.ok:
				// Collects absolute paths of the selected entries in list order; with nothing
				// ticked, an empty list is still returned with RESULT_OK.
				ArrayList<String> fileList = new ArrayList<String>();
				for (int i = 0; i < fileDataList.size(); i++) {
					if (fileDataList.get(i).isSelect()) {
						fileList.add(fileDataList.get(i).getFiles().getAbsolutePath());
					}
				}
				Log.e(TAG, "fileList.size() ==" + fileList.size());
				Intent intent = new Intent();
				intent.putStringArrayListExtra("filepath", fileList);
				setResult(RESULT_OK, intent);
				finishWithAnim();
				break;
			case R.id.cancle:
				// Clears every selection in the current directory and redraws; the screen stays
				// open.
				for (int i = 0; i < fileDataList.size(); i++) {
					fileDataList.get(i).setSelect(false);
				}
				fileAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (fileDataList.get(position).getFiles().isDirectory()) {
				currentDir = fileDataList.get(position).getFiles();
				loadFiles(currentDir);
			}else if(!isFileTooLarge(fileDataList.get(position).getFiles()) || fileDataList.get(position).isSelect()){
				if (!isSelectionFull() || fileDataList.get(position).isSelect()) {
					fileDataList.get(position).setSelect(!fileDataList.get(position).isSelect());
				}else {
					return;
				}
			}else{
				return;
			}
			fileAdapter.notifyDataSetChanged();
		}
	};
	
	/**
	 * Compares File.length() in bytes with maxFileSize and shows a toast when returning true;
	 * callers rely on that toast as the only feedback.
	 */
	private boolean isFileTooLarge(File file) {
		if (file.length() > maxFileSize) {
			Toast.makeText(this, "文件大小不能超过5M!", Toast.LENGTH_SHORT).show();
			return true;
		}else {
			return false;
		}
	}
	/**
	 * Counts selected entries in the current list: with one selected it returns false, with two it
	 * toasts and returns true.
	 */
	private boolean isSelectionFull() {
		int count = 0;
		for (int i = 0; i < fileDataList.size(); i++) {
			if (fileDataList.get(i).isSelect()) {
				count++;
			}
		}
		if (count >= maxFileCount) {
			Toast.makeText(this, "最多只能上传两个附件!", Toast.LENGTH_SHORT).show();
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Replaces the list with the children of file, each unselected, then sorts with FileSorter's
	 * comparator. It does not notify the adapter, so callers must.
	 */
	private void loadFiles(File file){
		fileDataList.clear();
		// 无法读取的目录返回 null
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				FilesData filedata = new FilesData();
				filedata.setFiles(f);
				filedata.setSelect(false);
				fileDataList.add(filedata);
			}
		}
		
		Collections.sort(fileDataList, new FileSorter().getComparator());
		
	}
	/**
	 * Returns true with a toast when currentDir's absolute path equals sdCardPath; otherwise moves
	 * to the parent, reloads, redraws and returns false. onKeyDown uses the true result to begin
	 * exiting.
	 */
	private boolean goUp(){
		if(WillingOXApp.sdCardPath.equals(currentDir.getAbsolutePath())){
			Toast.makeText(this, "已是根目录!", Toast.LENGTH_SHORT).show();
			return true;
		}else{
			currentDir = currentDir.getParentFile();
			loadFiles(currentDir);
			fileAdapter.notifyDataSetChanged();
		}
		return false;
	}
	
	
	
	class FileViewHolder{
		ImageView iconView;
		TextView fileNameText;
		CheckBox checkBox;
		TextView infoText;
	}
	
	private class FileListAdapter extends BaseAdapter{

		private LayoutInflater inflater;
		public FileListAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return fileDataList.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			FileViewHolder holder = null;
			// Inflates and caches the row's child views once per recycled row; reused rows take
			// them back from the tag.
			if (convertView==null) {
				holder = new FileViewHolder();
				convertView = inflater.inflate(R.layout.filelist_item, null);
				holder.iconView = (ImageView)convertView.findViewById(R.id.group_indicator);
				holder.fileNameText = (TextView)convertView.findViewById(R.id.group_name);
				holder.infoText = (TextView)convertView.findViewById(R.id.file_data);
				holder.checkBox = (CheckBox)convertView.findViewById(R.id.grouptreeitem_cb);
				convertView.setTag(holder);
			}else {
				holder = (FileViewHolder)convertView.getTag();
			}
			
			final File file = fileDataList.get(position).getFiles();
			holder.fileNameText.setText(file.getName());
			if (file.isDirectory()) {
				holder.iconView.setImageResource(R.drawable.folder);
				// INVISIBLE rather than GONE keeps the checkbox's space, so folder and file rows
				// stay aligned.
				holder.checkBox.setVisibility(View.INVISIBLE);
				holder.infoText.setText(FileUtils.formatTime(ActFileManager.this, file.lastModified()));
			}else {
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.iconView.setImageResource(FileUtils.getFileIcon(FileUtils.getFileType(file.getName())));
				
				holder.checkBox.setChecked(fileDataList.get(position).isSelect());
				holder.infoText.setText(
				        FileUtils.formatTime(ActFileManager.this, file.lastModified())+
				        "      "+
				        FileUtils.formatFileSize(file.length()));
				// The box has already toggled itself when this runs, so when a selection is
				// refused notifyDataSetChanged rebinds the row and setChecked above restores the
				// unchecked state; an accepted click only flips the flag, since the box already
				// shows it.
				holder.checkBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(isFileTooLarge(file) && !fileDataList.get(position).isSelect()){
							notifyDataSetChanged();
						}else if(isSelectionFull() && !fileDataList.get(position).isSelect()){
							notifyDataSetChanged();
						}else {
							fileDataList.get(position).setSelect(!fileDataList.get(position).isSelect());
						}
					}
				});
			}
			return convertView;
		}
		
	}
	
    // 构建 App Indexing 的页面浏览动作
    public Action buildIndexAction() {
        Thing object = new Thing.Builder()
              .setName("ActFileManager Page")
              .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
              .build();

        return new Action.Builder("http://schema.org/ViewAction")
            .setObject(object)
            .setActionStatus("http://schema.org/CompletedActionStatus")
            .build();
    }

    @Override
    public void onStart() {
        super.onStart();
        apiClient.connect();
        // The client is connected before the view is started here, and onStop ends the view before
        // disconnecting.
        AppIndex.AppIndexApi.start(apiClient, buildIndexAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(apiClient, buildIndexAction());
        apiClient.disconnect();
    }
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK 
				&& event.getRepeatCount() == 0) {
			if (goUp()) {
				if (!exitPending) {
					Toast.makeText(this, "再按一次返回!", Toast.LENGTH_SHORT).show();
					exitPending = true;
					
				}else{
					finish();
				}
			}
		}
		return true;
	}
	
	
}
