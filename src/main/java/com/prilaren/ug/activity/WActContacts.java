/*
 * Shows the signed-in user's contacts as a grouped, expandable list with a pinned group header,
 * loaded from the server. From there the user can open a contact, pick contacts to return to the
 * caller, or send an attendance sign-in or sign-out for selected people. Intent extras read in
 * initViews23 decide which buttons appear and what a tap does. The startup refresh runs
 * onFooterRefresh, which calls loadTeachers or loadStudents; both fill the shared groups list that
 * ContactsAdapter reads directly. Selection lives in each group's isSelect and selectedNum and in
 * each contact's isSelect, which the adapter toggles, the bottom bar buttons and sendCard and
 * buildResult all read and write.
 */
package com.prilaren.ug.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilaren.ug.R;
import com.prilaren.ug.net.ResponseParser3;
import com.prilaren.ug.chat.ChatActivity;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.config.AppState;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.ContactGroupData;
import com.prilaren.ug.models.ContactsData;
import com.prilaren.ug.net.HttpTask;
import com.prilaren.ug.views.ActionSheet;
import com.prilaren.ug.views.PullToRefreshView;
import com.prilaren.ug.views.RoundImageView;
import com.prilaren.ug.views.TreeListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系人列表
 * 
 */
public class WActContacts extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener, ActionSheet.ActionSheetListener{
	private Button leftButton;
	private TextView titleText;
	private Button rightButton;
	private Button shareButton;
	/**
	 * Expandable list that pins the current group's header. It calls back into ContactsAdapter's
	 * TreeAdapter methods to draw and hit-test that header.
	 */
	private TreeListView listView;
	private PullToRefreshView refreshView;
	private LayoutInflater inflater;
	/**
	 * Created only after groups is initialised, because every adapter method reads groups
	 * directly.
	 */
	private ContactsAdapter adapter;
	//联系人组
	private ArrayList<ContactGroupData> groups;
	//跳转类型：联系人(1),安全考勤(2),成长历程(3),成绩查看(4),老师(5)
	private int jumpCode;
	//是否多选模式
	private boolean selectMode;
	/** 家校通进入标志，为"3"时显示群聊按钮 */
	private String intoFlag="";
	/** 签退/签到 菜单 */
	private ActionSheet popupMenu;
	//全选,确认,取消
	private Button allSelectButton,okButton,cancelButton;
	//底部条
	private LinearLayout bottomLayout;
	//ispy 标志，为真时按联系人构建结果
	private boolean isPySource;
	//签到签退标志
	private int cardFlag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_contacts_list);
		// All intent parsing, view binding and the first data load happen here, so the views are
		// ready before any callback can fire.
		initViews23();
		
	}
	
	private void initViews23() {
		// Defaults to 1, the plain contact mode, when the caller passes no jumpCode.
		jumpCode=getIntent().getIntExtra("jumpCode", 1);
		isPySource=getIntent().getBooleanExtra("ispy", false);
		shareButton =(Button) findViewById(R.id.title_btn_fenxiang);
		shareButton.setBackgroundResource(R.drawable.chat_group_icon);
		// Normalised to "" so the later equals("3") checks cannot hit a null.
		intoFlag=getIntent().getStringExtra("intoJxtFlag")==null?"":getIntent().getStringExtra("intoJxtFlag");
		if(intoFlag.equals("3")){
			shareButton.setVisibility(View.VISIBLE);
			shareButton.setOnClickListener(clickListener);
		}else{
			shareButton.setVisibility(View.INVISIBLE);
		}
		//是否多选
		selectMode=getIntent().getBooleanExtra("isSelect", false);
		leftButton = (Button) findViewById(R.id.title_btn_left);
		rightButton = (Button) findViewById(R.id.title_btn_right);
		titleText = (TextView) findViewById(R.id.title_tv_text);
		titleText.setVisibility(View.VISIBLE);
		String title=getIntent().getStringExtra("title");
		titleText.setText(title);
		
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(clickListener);
		//底部条
		bottomLayout=(LinearLayout) findViewById(R.id.txl_bot_lay);
		//安全考勤
		if(jumpCode==2){
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText("考勤");
			rightButton.setOnClickListener(clickListener);
			allSelectButton=(Button) findViewById(R.id.all_select_bt);
			okButton=(Button) findViewById(R.id.ok);
			cancelButton=(Button) findViewById(R.id.cancle);
			allSelectButton.setOnClickListener(clickListener);
			okButton.setOnClickListener(clickListener);
			cancelButton.setOnClickListener(clickListener);
			popupMenu = new ActionSheet(this);
			popupMenu.setItems(new String[] { "签退", "签到" });
			popupMenu.setListener(this);
		}
		
		
		// Callers that ask for multi-select get the bottom bar from the start. The same three
		// buttons are looked up again, which is harmless if jumpCode is also 2.
		if(selectMode){
			bottomLayout.setVisibility(View.VISIBLE);
			allSelectButton=(Button) findViewById(R.id.all_select_bt);
			okButton=(Button) findViewById(R.id.ok);
			cancelButton=(Button) findViewById(R.id.cancle);
			allSelectButton.setOnClickListener(clickListener);
			okButton.setOnClickListener(clickListener);
			cancelButton.setOnClickListener(clickListener);
		}
		inflater = LayoutInflater.from(this);
		listView = (TreeListView) findViewById(R.id.contact_listview);
		refreshView = (PullToRefreshView) findViewById(R.id.contact_pull_refresh_view);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		// Only the header pull can start a load; pulling up for more is switched off.
		refreshView.setEnablePullLoadMoreDataStatus(false);
		// Starts the refresh animation, and through onHeaderRefresh the first load of the list.
		refreshView.headerRefreshing();
		// The pinned header is inflated from the same layout as group rows, so setHeaderAlpha and
		// isHeaderTouched can find group_name, online_count and grouptreeitem_cb in it.
		listView.setHeaderView(inflater.inflate(R.layout.contacts_group_item,listView, false));
		// Removes the default expand arrow; getGroupView draws its own indicator image instead.
		listView.setGroupIndicator(null);
		groups = new ArrayList<ContactGroupData>();
		adapter = new ContactsAdapter();
		listView.setAdapter(adapter);
		listView.setOnChildClickListener(clickListenerChild);
	}
	
	@Override
	public void onMenuAction(int position) {
		// Position follows the order of the menu items set in initViews23: 0 for "签退", 1 for "签到".
		// sendCard sends this value as cardflag.
		cardFlag=position;
		selectMode=true;
		bottomLayout.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * The header refresh (started in initViews23) loads the list, as onFooterRefresh does.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		onFooterRefresh(view);
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Load choice: jumpCode 5 and usertype 0 always load teachers. Usertype 1 loads teachers
		// when entered with intoFlag "3", and loadTeachers then appends class students. Any other
		// usertype 1 entry clears the list and loads students only.
		if(jumpCode==5){
			//获取老师
			loadTeachers();
		}else{
			if(WillingOXApp.currentUser.usertype==0){
				//获取老师
				loadTeachers();
			}else if(WillingOXApp.currentUser.usertype==1){
				//家校通进入
				if(intoFlag.equals("3")){
					//获取老师
					loadTeachers();
				}else{
					//获取班级学生
					//因为老师和班级学生共用一个list
					if (groups != null && groups.size() != 0) {
						// Cleared here because loadStudents appends with addAll instead of
						// replacing the list.
						groups.clear();
					}
					loadStudents();
				}
			}
		}
		
		
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				//全选
				case R.id.all_select_bt:
					// Marks every group and contact as selected and sets each selectedNum to its
					// contact count, keeping the "n/total" header text consistent.
					if (selectMode) {
						int groupCount = groups.size();
						for (int i = 0; i < groupCount; i++) {
							groups.get(i).isSelect = true;
							int childCount = groups.get(i).contactList.size();
							groups.get(i).selectedNum = childCount;
							for (int j = 0; j < childCount; j++) {
								groups.get(i).contactList.get(j).isSelect = true;
							}
						}
						adapter.notifyDataSetChanged();
					}
					if (jumpCode == 2) {
					}
					break;
				//确定
				case R.id.ok:
					// In attendance mode OK sends the card at once. Otherwise, in select mode, the
					// picks go back to the caller and the screen closes.
					if(jumpCode==2){
						sendCard();
					}else if (selectMode) {
						buildResult();
						finishWithAnim();
					}
					// Both branches leave select mode. sendCard has already read the selected
					// flags synchronously before this runs.
					bottomLayout.setVisibility(View.GONE);
					selectMode=false;
					adapter.notifyDataSetChanged();
					break;
				//取消
				case R.id.cancle:
					// Clears every flag and count. Only attendance mode also leaves select mode; a
					// caller-requested multi-select keeps its checkboxes so the user can pick
					// again.
					int groupCount = groups.size();
					for (int i = 0; i < groupCount; i++) {
						groups.get(i).isSelect = false;
						int childCount = groups.get(i).contactList.size();
						groups.get(i).selectedNum = 0;
						for (int j = 0; j < childCount; j++) {
							groups.get(i).contactList.get(j).isSelect = false;
						}
					}
					if(jumpCode==2){
						bottomLayout.setVisibility(View.GONE);
						selectMode=false;
					}
					adapter.notifyDataSetChanged();
					break;
				
				case R.id.title_btn_left:
					finishWithAnim();
					break;
				case R.id.title_btn_right:
					// Only bound when jumpCode is 2, which is also the only case where popupMenu
					// is created.
					popupMenu.show(view);
					break;
				case R.id.title_btn_fenxiang:
					// Opens the group chat for the user's group id. An empty or null id shows a
					// no-permission toast instead.
					String id=WillingOXApp.currentUser.getGroupId();
	        		if (id==null||id.equals("")) {
						showToast(WActContacts.this, "           无权限！            ");
					}else {
						// The "chatFlag" preference is set to "1" before the chat screen opens, as
						// in the contact-detail path.
						WillingOXApp.prefs.edit().putString("chatFlag", "1").commit();
						Intent intent2 = new Intent(WActContacts.this, ChatActivity.class);
						intent2.putExtra("chatType", 2);
						intent2.putExtra("userId", id);
						startActivityForResult(intent2, 0);
					}
					
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * 构建选择结果
	 */
	private void buildResult(){
		// Each value is a comma-joined list with a trailing comma. Example: a fully selected group
		// with roleid 7 and rolename "A", plus contacts 3 and 5 picked in another group, gives
		// toclassid "7,", toclassName "A,", tocontactsid "3,5,".
		int groupCount = groups.size();
		//组id,组名称,联系人id,联系人名称
		StringBuffer classid=new StringBuffer();
		StringBuffer classname=new StringBuffer();
		StringBuffer contactsid=new StringBuffer();
		StringBuffer contactsname=new StringBuffer();
		
		for (int i = 0; i < groupCount; i++) {
			ContactGroupData groupData = groups.get(i);
			//整组选中
			if(!isPySource&&groupData.isSelect&&jumpCode!=5){
				classid.append(groupData.roleid).append(",");
				classname.append(groupData.rolename).append(",");
			}else{
				int childCount = groupData.contactList.size();
				for (int j = 0; j < childCount; j++) {
					//根据联系人是否被选中构建结果
					ContactsData contactsData = groupData.contactList.get(j);
					//选中
					if(contactsData.isSelect){
						contactsid.append(contactsData.ID).append(",");
						// The check is a substring test on the whole buffer, so a name is skipped
						// whenever it already occurs anywhere in the text built so far. IDs get no
						// such check.
						if(!contactsname.toString().contains(contactsData.name)){
							contactsname.append(contactsData.name).append(",");
						}
					}
					
				}
			}
			
		}
		Intent result=new Intent();
		Log.e("WActContacts", "tocontactsName.toString()"+contactsname.toString());
		result.putExtra("toclassid", classid.toString());
		result.putExtra("toclassName", classname.toString());
		result.putExtra("tocontactsid", contactsid.toString());
		result.putExtra("tocontactsName", contactsname.toString());
		// Only sets the result; the OK handler calls finishWithAnim right after.
		setResult(RESULT_OK, result);
	}
	
	/**
	 * 获取班级学生
	 */
	private void loadStudents() {
		// Without a network, the refresh animation is still stopped so the header does not spin
		// forever.
		if (!(ResponseParser3.isNetworkAvailable(this))) {
			Toast.makeText(this, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
			refreshView.onHeaderRefreshComplete();
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("userid", WillingOXApp.currentUser.userid));
			Log.e("获取学生班级url", ApiUrls.baseUrl+ "mobileAp/getTecherClassStudentParentList.shtml?userid="+ WillingOXApp.currentUser.userid);
			new HttpTask(ApiUrls.baseUrl + "mobileAp/getTecherClassStudentParentList.shtml",
					params, new HttpTask.ResultListener() {

						@Override
						public void onSuccess(Header[] responseHeaders,	String response) {
							refreshView.onHeaderRefreshComplete();
							try {
								JSONObject json = new JSONObject(response);
								int resultcode = json.getInt("resultcode");
								// A non-zero resultcode shows the message that HttpTask maps to
								// that code, and the list is left untouched.
								if (resultcode != 0) {
									Toast.makeText(WActContacts.this, HttpTask.getErrorMessage(resultcode),Toast.LENGTH_SHORT).show();
									return;
								}else {
									JSONArray jsonArray=json.getJSONArray("list");
									if (jsonArray.length()==0) {
										Toast.makeText(WActContacts.this, "没有了", Toast.LENGTH_SHORT).show();
									}else {
										ResponseParser3 parser3=new ResponseParser3();
										// Appends rather than replaces, so class groups follow any
										// teacher groups already loaded by loadTeachers. Callers
										// clear groups first when they need a fresh list.
										groups.addAll(parser3.parseClassContactGroups(jsonArray));
										adapter.notifyDataSetChanged();
									}
									
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(String msg) {
							refreshView.onHeaderRefreshComplete();
							Toast.makeText(WActContacts.this, msg, Toast.LENGTH_SHORT).show();
						}
					});
		}
	}
	
	/**
	 * 发送签到签退
	 */
	private void sendCard() {
		if (!(ResponseParser3.isNetworkAvailable(this))) {
			Toast.makeText(this, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("userid", WillingOXApp.currentUser.userid));
			// Collects the IDs of all selected contacts in every group as one comma list. Example:
			// IDs 12 and 34 give "12,34,".
			int groupCount = groups.size();
			StringBuffer tousersb=new StringBuffer();
			for (int i = 0; i < groupCount; i++) {
				int childCount = groups.get(i).contactList.size();
				for (int j = 0; j < childCount; j++) {
					ContactsData contactsData = groups.get(i).contactList.get(j);
					if(contactsData.isSelect){
						tousersb.append(contactsData.ID).append(",");
					}
				}
			}
			params.add(new BasicNameValuePair("touserid", tousersb.toString()));
			//签到签退标志，取自菜单位置
			params.add(new BasicNameValuePair("cardflag", cardFlag+""));
			// waitDialog comes from showWaitDialog and is dismissed in both callbacks.
			showWaitDialog(this, "正在发送...");
			new HttpTask(ApiUrls.baseUrl + "mobileAp/addUserCardLog.shtml",
					params, new HttpTask.ResultListener() {

						@Override
						public void onSuccess(Header[] responseHeaders,	String response) {
							waitDialog.dismiss();
							try {
								JSONObject json = new JSONObject(response);
								int resultcode = json.getInt("resultcode");
								if (resultcode != 0) {
									Toast.makeText(WActContacts.this, HttpTask.getErrorMessage(resultcode),Toast.LENGTH_SHORT).show();
								}else {
									// The AppState.backPressed flag is set only after a successful
									// send.
									AppState.backPressed=true;
									Toast.makeText(WActContacts.this, HttpTask.getErrorMessage(0),Toast.LENGTH_SHORT).show();
									// After a successful send every selection is cleared, so the
									// next sign-in starts from an empty selection.
									int groupCount = groups.size();
									for (int i = 0; i < groupCount; i++) {
										groups.get(i).isSelect = false;
										int childCount = groups.get(i).contactList.size();
										groups.get(i).selectedNum = 0;
										for (int j = 0; j < childCount; j++) {
											groups.get(i).contactList.get(j).isSelect = false;
										}
									}
									
									adapter.notifyDataSetChanged();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(String msg) {
							waitDialog.dismiss();
							Toast.makeText(WActContacts.this, msg, Toast.LENGTH_SHORT).show();
						}
					});
		}
	}
	
	/**
	 * 获取老师
	 */
	private void loadTeachers() {
		if (!(ResponseParser3.isNetworkAvailable(this))) {
			Toast.makeText(this, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
			refreshView.onHeaderRefreshComplete();
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("userid", WillingOXApp.currentUser.userid));
			Log.e("获取老师联系人url", ApiUrls.baseUrl+ "mobileAp/getTeacher.shtml?userid="+ WillingOXApp.currentUser.userid);
			new HttpTask(ApiUrls.baseUrl + "mobileAp/getTeacher.shtml",params, new HttpTask.ResultListener() {

						@Override
						public void onSuccess(Header[] responseHeaders,	String response) {
							// The refresh indicator is stopped here for every usertype.
							refreshView.onHeaderRefreshComplete();
							try {
								JSONObject json = new JSONObject(response);
								int resultcode = json.getInt("resultcode");
								// For usertype 0 an error or an empty teacher list is not
								// reported. The list is cleared and class students are loaded
								// instead.
								if (resultcode != 0) {
									//usertype为0时改为获取班级学生
									if(WillingOXApp.currentUser.usertype==0){
										groups.clear();
										loadStudents();
									}else{
										Toast.makeText(WActContacts.this, HttpTask.getErrorMessage(resultcode),Toast.LENGTH_SHORT).show();
										return;
									}
								}else {
									JSONArray jsonArray=json.getJSONArray("list");
									if (jsonArray.length()==0) {
										//usertype为0时改为获取班级学生
										if(WillingOXApp.currentUser.usertype==0){
											groups.clear();
											loadStudents();
										}else{
											Toast.makeText(WActContacts.this, "没有了", Toast.LENGTH_SHORT).show();
										}
									}else {
										if (groups.size()>0) {
											groups.clear();
										}
										ResponseParser3 parser3=new ResponseParser3();
										// Replaces the groups reference with a new list. The
										// adapter still sees it because it reads the outer field
										// on every call, not a saved copy.
										groups=parser3.parseContactGroups(jsonArray);
										adapter.notifyDataSetChanged();
										//家校通进入时再获取班级学生
										if(intoFlag.equals("3")){
											loadStudents();
										}
									}
									
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(String msg) {
							refreshView.onHeaderRefreshComplete();
							Toast.makeText(WActContacts.this, msg, Toast.LENGTH_SHORT).show();
						}
					});
		}
	}
	
	/**
	 * One holder shape is shared by group and child rows. For groups, stateText holds the count
	 * and avatarView holds the expand indicator.
	 */
	class ItemHolder {
		TextView nameText;
		TextView stateText;
		RoundImageView avatarView;
		CheckBox checkBox;
	}

	
	public class ContactsAdapter extends BaseExpandableListAdapter
			implements TreeListView.TreeAdapter {
		/**
		 * Per-group header state stored by TreeListView through setGroupState. Groups never set
		 * read back as 0.
		 */
		private HashMap<Integer, Integer> selectedPositions = new HashMap<Integer, Integer>();
		ItemHolder groupHolder;
		ItemHolder childHolder;

		
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return groups.get(groupPosition).contactList.get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Positions double as IDs while hasStableIds returns true.
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Returns 0 for an empty list so header callbacks made before data arrives do not
			// index into it.
			return groups.size() == 0 ? 0 : groups.get(groupPosition).contactList
					.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groups.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return groups.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getChildView(final int groupPosition,final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.contacts_item, null);
				childHolder = new ItemHolder();
				childHolder.nameText = (TextView) convertView
						.findViewById(R.id.contact_list_item_name);
				childHolder.stateText = (TextView) convertView
						.findViewById(R.id.cpntact_list_item_state);
				childHolder.avatarView = (RoundImageView) convertView
						.findViewById(R.id.icon);
				childHolder.checkBox = (CheckBox) convertView
						.findViewById(R.id.treeitem_cb);

				convertView.setTag(childHolder);
			}
			// Read from the tag on every bind, so recycled rows reuse their already-found child
			// views.
			childHolder = (ItemHolder) convertView.getTag();
			childHolder.avatarView.shapeType=2;
			ImageLoader.getInstance().displayImage(groups.get(groupPosition).contactList.get(childPosition).avatarUr,childHolder.avatarView,WillingOXApp.displayOptions);
			childHolder.nameText
					.setText(Html
							.fromHtml(wrapName(groups.get(groupPosition).contactList
									.get(childPosition).name,groups.get(groupPosition).contactList
									.get(childPosition).clientID)));
			String mobilePhone= groups.get(groupPosition).contactList
					.get(childPosition).mobilephone;
			String phone="";
			// Numbers of 11 or more characters are masked in the middle. Example: "13812345678"
			// becomes "138****5678"; anything shorter shows "无手机号".
			if(mobilePhone.length()<11){
				phone="无手机号";
			}else{
				phone=mobilePhone.substring(0,3)+"****"+mobilePhone.substring(7);
			}
			childHolder.stateText
					.setText(phone);
			if (selectMode) {
				childHolder.checkBox.setVisibility(View.VISIBLE);
				childHolder.checkBox.setChecked(groups.get(groupPosition).contactList
						.get(childPosition).isSelect);
				// The listener is attached again on every bind because a recycled row may now show
				// a different group and child position.
				childHolder.checkBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toggleChildSelect(groupPosition, childPosition);
					}
				});
			} else {
				childHolder.checkBox.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

		private String wrapName(String name, String ID) {

			StringBuffer nameStringBuffer = new StringBuffer();
			nameStringBuffer.append("</font>").append(name);
			return nameStringBuffer.toString();
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {

			if (convertView == null) {
				// Group rows come from the same layout as the pinned header.
				convertView = inflater.inflate(R.layout.contacts_group_item,
						null);
				groupHolder = new ItemHolder();
				groupHolder.nameText = (TextView) convertView
						.findViewById(R.id.group_name);
				groupHolder.stateText = (TextView) convertView
						.findViewById(R.id.online_count);
				groupHolder.avatarView = (RoundImageView) convertView
						.findViewById(R.id.group_indicator);
				groupHolder.checkBox = (CheckBox) convertView
						.findViewById(R.id.grouptreeitem_cb);

				convertView.setTag(groupHolder);
			}
			groupHolder = (ItemHolder) convertView.getTag();
			groupHolder.nameText.setText(groups.get(groupPosition).rolename);
			groupHolder.stateText.setText("" + getChildrenCount(groupPosition));
			if (isExpanded) {
				groupHolder.avatarView
						.setImageResource(R.drawable.indicator_expanded);
			} else {
				groupHolder.avatarView
						.setImageResource(R.drawable.indicator_unexpanded);
			}
			if (selectMode) {
				groupHolder.checkBox.setVisibility(View.VISIBLE);
				// In select mode the count reads "selected/total", for example "2/5".
				groupHolder.stateText.setText(groups.get(groupPosition).selectedNum+ "/"+ getChildrenCount(groupPosition));
				// The group flag is recomputed from the count on each draw. It is true only when
				// selectedNum is above 0 and equals the child count, so an empty group never shows
				// as checked.
				groups.get(groupPosition).isSelect = groups.get(groupPosition).selectedNum>0 
													&& groups.get(groupPosition).selectedNum == getChildrenCount(groupPosition);
				// A click listener, not a checked-change listener, so the setChecked call below
				// does not start a toggle.
				groupHolder.checkBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toggleGroupSelect(groupPosition);
					}
				});
				groupHolder.checkBox
						.setChecked(groups.get(groupPosition).isSelect);
			} else {
				groupHolder.checkBox.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

		private void toggleChildSelect(int groupPosition, int childPosition) {
			groups.get(groupPosition).contactList.get(childPosition).isSelect = !groups
					.get(groupPosition).contactList.get(childPosition).isSelect;
			// Selecting raises selectedNum until it reaches the child count. Example: with 3
			// contacts and selectedNum 2, selecting the third makes it 3, and getGroupView then
			// marks the group checked.
			if (groups.get(groupPosition).contactList.get(childPosition).isSelect) {
				if (groups.get(groupPosition).selectedNum < getChildrenCount(groupPosition)) {
					groups.get(groupPosition).selectedNum++;
				} else {
					groups.get(groupPosition).isSelect = true;
				}
			} else {
				// Deselecting lowers the count, clamped at 0, and clears the group flag once
				// nothing is left.
				groups.get(groupPosition).selectedNum--;
				if (groups.get(groupPosition).selectedNum <= 0) {
					groups.get(groupPosition).selectedNum = 0;
					groups.get(groupPosition).isSelect = false;
				}
			}
			notifyDataSetChanged();
		}

		private void toggleGroupSelect(int groupPosition) {
			int childCount = groups.get(groupPosition).contactList.size();
			// Flips the group flag and forces every contact to match it. selectedNum becomes the
			// full count or 0, so header text and checkboxes agree.
			groups.get(groupPosition).isSelect = !groups.get(groupPosition).isSelect;
			if (groups.get(groupPosition).isSelect) {
				for (int i = 0; i < childCount; i++) {
					groups.get(groupPosition).contactList.get(i).isSelect = true;
				}
				groups.get(groupPosition).selectedNum = getChildrenCount(groupPosition);
			} else {
				for (int i = 0; i < childCount; i++) {
					groups.get(groupPosition).contactList.get(i).isSelect = false;
				}
				groups.get(groupPosition).selectedNum = 0;
			}
			notifyDataSetChanged();
		}

		@Override
		public int getHeaderState(int groupPosition, int childPosition) {
			// 置顶组头状态：组内最后一项为2，未展开的组头为0，其余为1
			final int childCount = getChildrenCount(groupPosition);
			// Example: for a group of 4, childPosition 3 returns 2. For an empty group the count
			// minus 1 is -1, so the group row itself (childPosition -1) also returns 2.
			if (childPosition == childCount - 1) {
				return 2;
			} else if (childPosition == -1&& !listView.isGroupExpanded(groupPosition)) {
				return 0;
			} else {
				return 1;
			}
		}

		@Override
		public void setHeaderAlpha(View header, int groupPosition,
				int childPosition, int alpha) {
			// Redraws the pinned header with the same name, count and checkbox rules as
			// getGroupView, so it matches the row it covers.
			String groupData = groups.get(groupPosition).rolename;
			((TextView) header.findViewById(R.id.group_name)).setText(groupData);
			String groupCount = null;
			CheckBox checkBox = (CheckBox) header.findViewById(R.id.grouptreeitem_cb);
			if(selectMode){
				checkBox.setVisibility(View.VISIBLE);
				groupCount = groups.get(groupPosition).selectedNum + "/" + getChildrenCount(groupPosition);
				checkBox.setChecked(groups.get(groupPosition).isSelect);
			}else {
				checkBox.setVisibility(View.INVISIBLE);
				groupCount = getChildrenCount(groupPosition) + "";
			}
			((TextView) header.findViewById(R.id.online_count)).setText(groupCount);
		}

		@Override
		public boolean isHeaderTouched(MotionEvent event, View header, final int groupPosition) {
			boolean retValue = false;
			CheckBox checkBox = (CheckBox) header
					.findViewById(R.id.grouptreeitem_cb);
			int headerWidth = header.getMeasuredWidth();
			int headerHeight = header.getMeasuredHeight();
			// The hit area is a strip at the header's right edge, as wide as the checkbox's height
			// plus 10 px. Example: header width 720 and checkbox height 48 accept x from 662 to
			// 719.
			if (event.getX() >= (headerWidth - checkBox.getHeight() - 10)&& event.getX() < headerWidth
					&& event.getY() <= headerHeight) {
				// The header's checkbox is flipped by hand because this header view is drawn by
				// the list, not laid out as a normal row. Returning true tells the list the touch
				// was handled.
				checkBox.setChecked(!checkBox.isChecked());
				toggleGroupSelect(groupPosition);
				listView.invalidate();
				retValue = true;
			}
			return retValue;
		}

		@Override
		public void setGroupState(int groupPosition, int state) {
			selectedPositions.put(groupPosition, state);
		}

		@Override
		public int getGroupState(int groupPosition) {
			if (selectedPositions.containsKey(groupPosition)) {
				return selectedPositions.get(groupPosition);
			} else {
				return 0;
			}
		}
	}

	/** 联系人详情(1,5),安全考勤(2),成长历程(3),成绩查看(4) */
	private ExpandableListView.OnChildClickListener clickListenerChild = new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// The tapped contact is stored on app before branching, which is how the detail
				// screen reached below gets its contact; it is given no extras.
				app.contactsData = groups.get(groupPosition).contactList.get(childPosition);
				// In select mode a tap in contact or teacher lists toggles the contact and returns
				// true to consume the click. Other modes open a screen even while in select mode.
				if (jumpCode==1||jumpCode==5) {
					//是否多选
					if (selectMode) {
						//选择
						adapter.toggleChildSelect(groupPosition, childPosition);
						return true;
					}else {
						
						WillingOXApp.prefs.edit().putString("chatFlag", "1").commit();
						
						Intent intent = new Intent(WActContacts.this,WActContactsDetail.class);
						startActivityWithAnim(intent);
					}
				}else if (jumpCode==2) {
					Intent intent = new Intent(WActContacts.this,WActSafetyDetail.class);
					intent.putExtra("jumpCode", 2);
					intent.putExtra("userid", app.contactsData.ID);
					intent.putExtra("title", app.contactsData.name);
					startActivityWithAnim(intent);
				}else if (jumpCode==3) {
					Intent intent = new Intent(WActContacts.this,WActGrowthProcess.class);
					intent.putExtra("userid", app.contactsData.ID);
					intent.putExtra("title", app.contactsData.name);
					startActivityWithAnim(intent);
				}else if (jumpCode==4) {
					Intent intent = new Intent(WActContacts.this,WActChectScore.class);
					intent.putExtra("userid", app.contactsData.ID);
					intent.putExtra("title", app.contactsData.name);
					startActivityWithAnim(intent);
				}
				
				// False lets the list run its default child-click handling after a screen has been
				// opened.
				return false;
			}
		};

	
}
