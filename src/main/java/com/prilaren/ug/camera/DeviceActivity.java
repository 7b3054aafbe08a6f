/*
 * Shows a device tree, fetched through the shared JNI interface, as a drill-down list and starts
 * PlayActivity for a chosen device or channel. onCreate reads the root of the tree whose handle is
 * in WillingOXApp.cameraStream. It makes that root the only entry of the static
 * WillingOXApp.integerList path and fills deviceItems with the root's children. Tapping a
 * folder-like node pushes it onto the path and reloads the list in place, and Back pops the path
 * and reloads the parent. onDestroy releases the tree and disconnects the channel held in
 * WillingOXApp.
 */
package com.prilaren.ug.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.huamaitel.api.HMDefines;
import com.huamaitel.api.HMJniInterface;
import com.prilaren.ug.R;
import com.prilaren.ug.config.AppState;
import com.prilaren.ug.db.WillingOXApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceActivity extends Activity implements View.OnClickListener
{
    private static final String TAG = "DeviceActivity";
    private TextView titleText;
    private ListView deviceList;
    /**
     * Backing rows for the SimpleAdapter, each map holding "type", "id", "name" and "img".
     * loadChildNodes changes this list in place and never replaces it, so the adapter keeps the
     * same object and needs only notifyDataSetChanged.
     */
    private List<Map<String, Object>> deviceItems;
    /**
     * Sent as the video_stream extra on every playback start; nothing in this class changes it.
     */
    private int streamType = 1;
    private Button leftButton;
    

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.device_activity);
       leftButton = (Button) findViewById(R.id.title_btn_left);
       leftButton.setVisibility(View.VISIBLE);
       leftButton.setOnClickListener(this);
 	   titleText = (TextView)findViewById(R.id.title_tv_text);
 	   titleText.setVisibility(View.VISIBLE);
 	   titleText.setText(getString(R.string.demo_getDeviceList));
 	 //初始化列表组件
       deviceList = (ListView)findViewById(R.id.id_device_list);
       
       deviceItems = new ArrayList<Map<String, Object>>();
       
       int DeviceTreeHandle = WillingOXApp.cameraStream;
       int rootId = WillingOXApp.getJniInterface().getRoot(DeviceTreeHandle);
       // The path is static and shared, so clearing it here leaves the root as its only entry,
       // which onKeyDown treats as the top level.
       WillingOXApp.integerList.clear();
       WillingOXApp.integerList.add(rootId);
       loadChildNodes(rootId);
       // Only "img" and "name" are bound to views; "type" and "id" stay in each map for the click
       // handler to read back.
       SimpleAdapter listItemAdapter = new SimpleAdapter(this, deviceItems, 
    		   R.layout.item_device, 
    		   new String[] {"img","name"}, 
    		   new int[]{R.id.id_img_deviceIcon,R.id.id_device_name}
    		   );
       deviceList.setAdapter(listItemAdapter);
       //监听列表组件的单击事件
       deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Map<String, Object> campos = (Map<String, Object>)arg0.getItemAtPosition(arg2);
				
				int nodeType = (Integer) campos.get("type");
				Log.d("DeviceActivity:", "nodeType:"+nodeType);
				int nodeId = (Integer) campos.get("id");
				Log.d("DeviceActivity:", "nodeId:"+nodeId);
				WillingOXApp.unusedIndexI = nodeId;
				//节点类型：1：设备 2:dvs 3:文件夹 4：通道
				if(nodeType == 2||nodeType == 3){//dvs或文件夹
                    // Pushing the id before reloading keeps the last path entry equal to the node
                    // whose children are shown, which onKeyDown relies on to step back.
                    WillingOXApp.integerList.add(nodeId);
					loadChildNodes(nodeId);
	                ((SimpleAdapter)deviceList.getAdapter()).notifyDataSetChanged();
                    Toast.makeText(DeviceActivity.this,"设备不在线！" , Toast.LENGTH_SHORT).show();
				}
				// Channels play through their parent node using the channel's index, while devices
				// open with channel 0. Types 2 and 3 match neither branch and were only expanded
				// above.
				if(nodeType == 4 ){//通道
					//获取dvs节点id
					int parentId = WillingOXApp.getJniInterface().getParentId(nodeId);
					HMDefines.ChannelInfo info = WillingOXApp.getJniInterface().getChannelInfo(nodeId);
					Log.d(TAG, "info:"+info.index+"+"+info.name);
					openPlayer(parentId, info.index, streamType);
					
				}else if(nodeType == 1){//设备 直接打开
					openPlayer(nodeId, 0, streamType);
				}
			}
		});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A zero handle means there is nothing to release, so each call runs only for a non-zero
        // value.
        if(WillingOXApp.cameraStream!=0)
        {
	        WillingOXApp.getJniInterface().releaseTree(WillingOXApp.cameraStream);
        }
        
        if(WillingOXApp.cameraChannel!=0)
        {
        	WillingOXApp.getJniInterface().disconnectServer(WillingOXApp.cameraChannel);
        }
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
    	if(keyCode == KeyEvent.KEYCODE_BACK){
    		// With only the root on the path there is no level to go up to, so Back falls through
    		// to the default key handling.
    		if(WillingOXApp.integerList.size() == 1){
    			return super.onKeyDown(keyCode, event);
    		}else{
    		// Example: path [root, A, B] shows B's children; Back reads A at size-2, removes B,
    		// reloads A's children and leaves [root, A]. Returning true consumes the key, so the
    		// activity stays open.
    		int nodeId = WillingOXApp.integerList.get(WillingOXApp.integerList.size() - 2);
    		WillingOXApp.integerList.remove(WillingOXApp.integerList.size() - 1);
            loadChildNodes(nodeId);
            ((SimpleAdapter)deviceList.getAdapter()).notifyDataSetChanged();
            return true;

    		}
    	}
    	else{
    		return super.onKeyDown(keyCode, event);
    	}  
  	 }  
    
    /**
     * Replaces the contents of deviceItems with one row per child of nodeId, in getChildAt order.
     * A nodeId of 0 leaves the list untouched rather than empty, and callers whose list is already
     * shown must call notifyDataSetChanged afterwards.
     */
    private void loadChildNodes(int nodeId) {
        Log.d(TAG, "getDeviceListByNodeId nodeId: " + nodeId);
        if (nodeId != 0) {
			HMJniInterface hmji = WillingOXApp.getJniInterface();
			
			deviceItems.clear();
			int childnum = hmji.getChildrenCount(nodeId);
			Log.d(TAG, "getChildrenCount: " + childnum);
			for (int i = 0; i < childnum; i++) {
                Map<String, Object> map = new HashMap<String, Object>();
				// 获取子节点句柄
				int childNode = hmji.getChildAt(nodeId, i);
				// 获取子节点类型
				int nodeType = hmji.getNodeType(childNode);	
				map.put("type", nodeType);
				if(nodeType == 3){//文件夹
						map.put("img", R.drawable.folder);
				}else if(nodeType == 1){//设备
						map.put("img", R.drawable.device);
				}else if(nodeType==2){//dvs
					map.put("img", R.drawable.dvs);
				}else if(nodeType==4){//通道
					map.put("img", R.drawable.device);
				}
				Log.d(TAG, " childNode: " + childNode);
				// 根据句柄获取子节点的各种属性
				Log.d(TAG, "childNode Url: " + hmji.getNodeUrl(childNode));
				Log.d(TAG, "childNode sn: " + hmji.getDeviceSn(childNode));
				// The child handle is stored as "id" so a later tap can expand it or pass it to
				// getParentId and getChannelInfo.
				map.put("id", childNode);
				map.put("name", hmji.getNodeName(childNode));
				deviceItems.add(map);               
            }
        }
    }
    
    private void openPlayer(int nodeId, int channel,int stream){
		Intent mIntent=new Intent();
		mIntent.setClass(this, PlayActivity.class);
		mIntent.putExtra("nodeId", nodeId);
		mIntent.putExtra("channel", channel);
		mIntent.putExtra("video_stream", stream);
		// The shared cacheEnabled flag is set on every playback start, before PlayActivity
		// receives node, channel and stream through the extras.
		WillingOXApp.cacheEnabled = true;
		startActivity(mIntent);
	}

	@Override
	public void onClick(View view)
	{
	  switch (view.getId())
	  {
	  case R.id.title_btn_left:
		  AppState.backPressed=true;
		  finish();
		  break;
	  default:
		  break;
	  }
	}
}
