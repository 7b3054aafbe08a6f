/*
 * Shows the signed-in account's roles, lets the user make one of them the current user, and then
 * signs the chat client in again as that role. loadRoles fills userList from
 * WillingOXApp.fetchUserList, sets the profile-complete flag from the first role, and binds
 * RoleAdapter, which reads userList directly. A row click or selectFirstRole writes the chosen
 * role to WillingOXApp.currentUser and writes its camera credentials to prefs, and login3 then
 * logs out and logs in again. The int extra "jumpCode" sets the mode: 0 forces the first role and
 * closes the screen after the login callback, 2 shows unread badges, and any other value closes
 * like a plain back.
 */
package com.prilaren.ug.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.prilaren.ug.R;
import com.prilaren.ug.config.AppState;
import com.prilaren.ug.db.AppDatabaseHelper;
import com.prilaren.ug.db.DbHelper;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.fragment.WFgmtClass;
import com.prilaren.ug.models.UserData;
import com.prilaren.ug.net.StatusHandler;
import com.prilaren.ug.views.RoundImageView;

import java.util.ArrayList;

public class WActRolesList extends BaseActivity implements OnClickListener {
    private String tag = "WActRolesList";
    private Context context = null;
    private RoleAdapter adapter;
    private ArrayList<UserData> userList;
    private ListView listView;
    private Button leftButton, rightButton,addUserButton;
    private TextView titleText;
    /**
     * Read from the intent in initViews33 with a default of 0, so it is set before loadRoles runs.
     */
    private int jumpCode;
    /**
     * Set to true when login3 starts and back to false only when the progress dialog is cancelled.
     */
    private boolean loginInProgress;
    /**
     * Sent as the "typeFlag" extra: "1" when the profile is complete, "0" otherwise.
     */
    private String typeFlag="";
    /**
     * Mirrors the "isPerfectIfo" pref and decides both the label and the target of the add-user
     * button.
     */
    private boolean isPerfect=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews33 must run before loadRoles, because loadRoles uses listView, addUserButton
        // and jumpCode.
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.act_file_list);
        initViews33();
        loadRoles();
    }


@Override
protected void onResume() {
	super.onResume();
	// Reloading on every resume picks up changes made by the screens started from here; on first
	// start the list is loaded twice, once here and once in onCreate.
	loadRoles();

}

    @Override
    protected boolean shouldInterceptBack() {
        // In mode 0, back goes to WActHome and closes this screen; the method returns false only
        // in mode 2.
        if (jumpCode == 0) {
            startActivityWithAnim(new Intent(this, WActHome.class));
            finish();
        }
        return jumpCode != 2;
    }

    private void initViews33() {
        leftButton = (Button) findViewById(R.id.title_btn_left);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(titleLeftClickListener);
        rightButton = (Button) findViewById(R.id.title_btn_right);
        titleText = (TextView) findViewById(R.id.title_tv_text);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("身份切换");
        addUserButton=(Button)findViewById(R.id.btn_addUser);
        jumpCode = getIntent().getIntExtra("jumpCode", 0);
        listView = (ListView) findViewById(R.id.gmsg_listview);
        addUserButton.setOnClickListener(this);
    }

    private OnClickListener titleLeftClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title_btn_left:
                    AppState.backPressed = true;
                    // Mode 0 makes the first role current and signs in again; the screen then
                    // closes from inside the login callbacks, not here.
                    if (jumpCode == 0) {
                        selectFirstRole();
                        login3();

                    } else {
                        finishWithAnim();
                    }

                    break;
            }
        }

    };

    /**
     * getItem and getItemId return placeholders, so the click listener indexes userList by
     * position, not through the adapter.
     */
    private class RoleAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public RoleAdapter(Context ctx) {
            this.inflater = LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {
        	

            return userList.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled through a ViewHolder kept in the view tag, so each field set below
            // must be set on every call or stale values from another row will show.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.roleslist_item, null);
                holder.avatar = (RoundImageView) convertView.findViewById(R.id.group_indicator);
                holder.nameText = (TextView) convertView.findViewById(R.id.group_name);
                holder.msgNumText = (TextView) convertView.findViewById(R.id.group_textview_num);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.grouptreeitem_cb);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            holder.avatar.shapeType = 3;

            ImageLoader.getInstance().displayImage(userList.get(position).photo, holder.avatar, WillingOXApp.displayOptions);


            // Role label: usertype 0 gives parent, usertype 1 with roleId 4 gives head teacher,
            // any other usertype 1 gives teacher, and any other usertype falls to parent through
            // the first check.
            String str = "教师";
            if (1 != userList.get(position).usertype) {
                str = "家长";
            }
            if (userList.get(position).usertype == 0) {
                str = "家长";
            } else if (userList.get(position).usertype == 1) {
                if (userList.get(position).roleId == 4) {
                    str = "班主任";
                } else {
                    str = "教师";
                }
            }
            WillingOXApp.prefs.edit().putString("roles", str).commit();
            // Null fields become "" so the concatenation below never prints "null".
            String corpName = userList.get(position).corpname;
            if (corpName == null) {
                corpName = "";
            } else {
                corpName = userList.get(position).corpname;
            }
            String gradeName = userList.get(position).gradename;
            if (gradeName == null) {
                gradeName = "";
            } else {
                gradeName = userList.get(position).gradename;
            }
            String typeName = userList.get(position).typeName;
            if (typeName == null) {
                typeName = "";
            } else {
                typeName = userList.get(position).typeName;
            }
            String className = userList.get(position).classname;
            if (className == null) {
                className = "";
            } else {
                className = userList.get(position).classname;
            }
            
            // typeName is not part of this check. If corp, grade and class are all empty, one line
            // "realname - label" is shown; otherwise a second line follows, e.g. corp "A",
            // typeName "", grade "G3", class "C2" gives "A - G3 - C2".
            if (corpName.equals("") && gradeName.equals("") && className.equals("")) {
                holder.nameText.setText(userList.get(position).realname + " - " + str);
            } else {
                holder.nameText.setText(userList.get(position).realname + " - " + str + "\n"
                        + corpName + " - "
                        + typeName + gradeName + " - "
                        + className);
            }

            // The badge is touched only in mode 2; in other modes it keeps the visibility set by
            // the layout.
            if (jumpCode == 2) {
                if (userList.get(position).msgNum > 0) {
                    holder.msgNumText.setVisibility(View.VISIBLE);
                    holder.msgNumText.setText(userList.get(position).msgNum + "");
                } else {
                    holder.msgNumText.setVisibility(View.GONE);
                }

            }

            // INVISIBLE rather than GONE keeps the space for the check mark, so row text stays
            // aligned whether or not a row is active.
            if (1 == userList.get(position).rolesActivate) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        class ViewHolder {
            RoundImageView avatar;
            TextView nameText;
            TextView msgNumText;
            ImageView checkIcon;
        }

    }


  //加载身份
    private void loadRoles() {
    	// fetchUserList(true) is used in mode 2, the same mode that shows msgNum badges. The steps
    	// below read userList.get(0), so the list must hold at least one role.
    	userList=new ArrayList<UserData>();
        if (jumpCode == 2) {
        	userList = WillingOXApp.fetchUserList(true);
        } else {
        	userList = WillingOXApp.fetchUserList(false);
        }

        // A "1" sets the flag to true and a "0" sets it to false; any other value, including
        // "null" from a null isPer, leaves the stored flag unchanged.
        String  perfectFlg=userList.get(0).isPer+"";
		if(perfectFlg!=null && !perfectFlg.equals("0")){
			if(perfectFlg.equals("1")){
				WillingOXApp.prefs.edit().putBoolean("isPerfectIfo",true).commit();
			}
		}else{
			WillingOXApp.prefs.edit().putBoolean("isPerfectIfo",false).commit();
		}
		isPerfect  = WillingOXApp.prefs.getBoolean("isPerfectIfo", false);
		WillingOXApp.prefs.edit().putString("roles", userList.get(0).realname).commit();
    	
        // Only mode 0 forces the first role to be current; in other modes the previous current
        // user stays and is saved again below.
        if (jumpCode == 0) {
        	WillingOXApp.currentUser = userList.get(0);

        }
        WillingOXApp.prefs.getBoolean("isPerfectIfo", false);
        
        Log.e(tag,"身份列表  userList.size() =="+userList.size());
        // A new adapter is built on each load because the adapter reads the userList field that
        // was just replaced.
        adapter = new RoleAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);
        if(isPerfect){
        	addUserButton.setText("添加新身份");
        }else{
        	addUserButton.setText("完善用户信息");
        }
        
        WillingOXApp.saveUserData(WillingOXApp.currentUser);
        
    }

    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Exactly one row ends with rolesActivate 1: the clicked one.
            int i = 0;
            int count = userList.size();
            for (; i < count; i++) {
                userList.get(i).rolesActivate = i == position ? 1 : 0;
            }
            try {
            	WillingOXApp.currentUser = userList.get(position);
            	WillingOXApp.saveUserData(WillingOXApp.currentUser);
            	// usertype 1 takes the teacher camera account and 0 takes the parent one; any
            	// other type keeps the stored username, while password and cardSN are always
            	// overwritten.
            	if(WillingOXApp.currentUser.usertype==1){
            		WillingOXApp.prefs.edit().putString("username", WillingOXApp.currentUser.teacherCameraAccount).commit();
            	}else if(WillingOXApp.currentUser.usertype==0){
            		WillingOXApp.prefs.edit().putString("username", WillingOXApp.currentUser.parentCameraAccount).commit();
            	} 
            	WillingOXApp.prefs.edit().putString("password", WillingOXApp.currentUser.camerakey).commit();
            	WillingOXApp.prefs.edit().putString("cardSN", WillingOXApp.currentUser.cardSN).commit();
            	 
            	// isPer is used without string conversion here, so null takes the else branch and
            	// stores false.
            	String perfectFlg=WillingOXApp.currentUser.isPer;
            	if(perfectFlg!=null && !perfectFlg.equals("0")){
            		if(perfectFlg.equals("1")){
            			WillingOXApp.prefs.edit().putBoolean("isPerfectIfo",true).commit();
            		}
            	}else{
            		WillingOXApp.prefs.edit().putBoolean("isPerfectIfo",false).commit();
            	}
            	isPerfect  = WillingOXApp.prefs.getBoolean("isPerfectIfo", false);
                // The order matters: the rows redraw their check marks, the class fragment is
                // flagged to refresh, the button label is posted to handler24, and login3 then
                // switches the chat account. An exception stops the remaining steps, and any
                // writes already made stay in place.
                adapter.notifyDataSetChanged();
                AppState.backPressed = true;
                WFgmtClass.isRefreshNeeded=true;
                handler24.obtainMessage(0, currentText).sendToTarget();
                login3();


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The logout result is only logged; login3 calls this and goes on at once without waiting for
     * it to finish.
     */
    void logout(){
		DbHelper.getInstanceNoContext().logout(false,new EMCallBack() {
			
			@Override
			public void onSuccess() {
				Log.d(tag, "logout: onSuccess");
			}
			
			@Override
			public void onProgress(int progress, String status) {
				Log.d(tag, "logout: onProgress");
			}
			
			@Override
			public void onError(int code, String message) {
				Log.d(tag, "logout: onError"+code);
			}
		});
	}
    
    /**
     * The dialog cannot be dismissed by touching outside it, but back can cancel it; cancelling
     * only clears loginInProgress and the login keeps going.
     */
    public void login3() {
        
        logout();
        
        loginInProgress = true;
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Log.d(tag, "EMClient.getInstance().onCancel");
                loginInProgress = false;

            }
        });
        pd.setMessage("正在加载...     ");

        pd.show();

        // The local database is closed and DbHelper is set to the bare userAcc before login, and
        // then to the combined id after success.
        AppDatabaseHelper.getInstance(this).close2();
        DbHelper.getInstanceNoContext().setCurrentUser(WillingOXApp.currentUser.userAcc);
        System.currentTimeMillis();
        Log.d(tag, "EMClient.getInstance().login");
        // The chat id is used as both username and password; e.g. userAcc "t01" and userid "42"
        // give "t01_42".
        String cha = WillingOXApp.currentUser.userAcc+"_"+WillingOXApp.currentUser.userid;
        EMClient.getInstance().login(cha, cha, new EMCallBack() {

            @Override
            public void onSuccess() {
                Log.d(tag, "login: onSuccess");
                Log.v(tag, "login: onSuccess");
                // ** manually load all local groups and conversation
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();

                if (!EMClient.getInstance().pushManager().updatePushNickname(
                        WillingOXApp.currentUser.getRealname())) {
                    Log.e("ChatLoginActivity", "update current user nick fail");
                }
                DbHelper.getInstanceNoContext().getContactSyncHelper().init(WActRolesList.this);
               DbHelper.getInstanceNoContext().getContactSyncHelper().setAvatar(WillingOXApp.currentUser.photo);

                DbHelper.getInstanceNoContext().setCurrentUser(WillingOXApp.currentUser.userAcc+"_"+WillingOXApp.currentUser.userid);
                DbHelper.getInstanceNoContext().getCurrentUser2();
                
                DbHelper.getInstanceNoContext().getContactSyncHelper().sync();
                Log.i("", "chatLogin is login: onSuccess");

                WillingOXApp.chatVersion="3";
                
                // Dismissed only if still showing, because onProgress may already have closed the
                // dialog.
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                if(jumpCode==0){
                	AppState.backPressed=true;
                	WActRolesList.this.finish();
                }
            }

            // In mode 0 the first progress report closes the screen and the dialog before login
            // completes.
            @Override
            public void onProgress(int progress, String status) {
                Log.d(tag, "login: onProgress");
                if(jumpCode==0){
                	AppState.backPressed=true;
                	WActRolesList.this.finish();
                }
                pd.dismiss();
            }

            @Override
            public void onError(final int code, final String message) {
                Log.d(tag, "login: onError: " + code);
                if(jumpCode==0){
                	AppState.backPressed=true;
                	WActRolesList.this.finish();
                }
     
                pd.dismiss();
            	}
            	
        });

    }
    
    
    /**
     * Clears every check mark rather than marking the first row, makes role 0 current, and writes
     * its camera credentials the same way as a row click. Unlike a row click, it does not update
     * isPerfect or the button label.
     */
    public void selectFirstRole(){
    	int i = 0;
        int count = userList.size();
        for (; i < count; i++) {
            userList.get(i).rolesActivate = 0;
        }
        try {
        	WillingOXApp.currentUser = userList.get(0);
        	WillingOXApp.saveUserData(WillingOXApp.currentUser);
        	if(WillingOXApp.currentUser.usertype==1){
        		WillingOXApp.prefs.edit().putString("username", WillingOXApp.currentUser.teacherCameraAccount).commit();
        	}else if(WillingOXApp.currentUser.usertype==0){
        		WillingOXApp.prefs.edit().putString("username", WillingOXApp.currentUser.parentCameraAccount).commit();
        	} 
        	WillingOXApp.prefs.edit().putString("password", WillingOXApp.currentUser.camerakey).commit();
        	WillingOXApp.prefs.edit().putString("cardSN", WillingOXApp.currentUser.cardSN).commit();
        	
        	adapter.notifyDataSetChanged();
            AppState.backPressed = true;


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint({ "HandlerLeak", "HandlerLeak" })
	private Handler handler24 = new StatusHandler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                	
               
                	if(isPerfect){
                		addUserButton.setText("添加新身份");
                	}else{
                		addUserButton.setText("完善用户信息");
                	}
                	
                   
                    break;
        
            }
        }
    };

    @Override
    public void onClick(View v) {
    	Intent intent=null;
		switch (v.getId()) {
		case R.id.btn_addUser:
			if(isPerfect){
				typeFlag="1";
			}else{
				typeFlag="0";
			}
			intent=new Intent(WActRolesList.this, isPerfect ? WActAddIdentify.class : RegisterPerfectinformation.class);
			intent.putExtra("typeFlag", typeFlag);
			startActivityWithAnim(intent);
			break;
			
		default:
			break;
		}
	}

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			AppState.backPressed = true;
            if (jumpCode == 0) {
                selectFirstRole();
                login3();

            } else {
                finishWithAnim();
            }
			break;
	
		}
		return true;
	}
}
