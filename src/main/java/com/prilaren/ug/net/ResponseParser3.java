/*
 * Checks the device's network state and turns JSON arrays from the server's mobileAp endpoints
 * into lists of model objects (users, contact groups, messages, scores, albums, news, activities
 * and more). Each parser walks its array in index order and builds one model per element. Most
 * parsers stop at the first JSONException and return what they built so far, so one bad element
 * drops itself and every later element. A few parsers wrap optional keys in their own try blocks.
 * Shared static state is touched in two places: parseUserList reads and may replace
 * WillingOXApp.currentUser and asks WillingOXApp.httpManager for unread counts, and parseNewsList
 * replaces AppState.consultList on every call.
 */
package com.prilaren.ug.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.prilaren.ug.config.AppState;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.BackgroundImg;
import com.prilaren.ug.models.ChatMsgData;
import com.prilaren.ug.models.CommentsData;
import com.prilaren.ug.models.ContactGroupData;
import com.prilaren.ug.models.ContactsData;
import com.prilaren.ug.models.EduResEntity;
import com.prilaren.ug.models.FamilysData;
import com.prilaren.ug.models.FilelistBean;
import com.prilaren.ug.models.FuJianData;
import com.prilaren.ug.models.GradeData;
import com.prilaren.ug.models.HdEntity;
import com.prilaren.ug.models.ImageData;
import com.prilaren.ug.models.JiFenBean;
import com.prilaren.ug.models.KeChengData;
import com.prilaren.ug.models.Label1;
import com.prilaren.ug.models.MsgData;
import com.prilaren.ug.models.MyCollectBean;
import com.prilaren.ug.models.MySchoolBean;
import com.prilaren.ug.models.PhotoAlbumData;
import com.prilaren.ug.models.ScoreDetailData;
import com.prilaren.ug.models.ScoreListData;
import com.prilaren.ug.models.UserData;
import com.prilaren.ug.models.VideoData;
import com.prilaren.ug.models.ZiXun_Entity;
import com.prilaren.ug.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络连接工具类
 *
 */
public class ResponseParser3 {
	
	/**
	 * Returns whether the active default network reports itself as available. getActiveNetworkInfo
	 * gives null when there is no active network, and that case is treated as no network. The
	 * Context must be able to supply the connectivity system service.
	 */
	public static  boolean isNetworkAvailable(Context context){
		ConnectivityManager cManager =  (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo activeNetworkInfo = cManager.getActiveNetworkInfo();
		if (activeNetworkInfo != null) {
			return activeNetworkInfo.isAvailable(); 
		}else {
			return false;
		}
	}
	/**
	 * 判断wifi网络是否连接
	 */
	public static boolean isWifiConnected(Context context){
		// Returns true only when an active network exists and its type name equals "WIFI" exactly.
		// No active network, or any other type name such as a mobile one, gives false. The result
		// depends on the type name alone.
		ConnectivityManager cManager =  (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo activeNetworkInfo = cManager.getActiveNetworkInfo();
		if (activeNetworkInfo != null && activeNetworkInfo.getTypeName().equals("WIFI")) {
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * Endpoint paths relative to the server root, all under mobileAp with the .shtml suffix; none
	 * holds a host, so a base address has to come before them. integralUrl and integralPathUrl are
	 * separate constants with the same path, so editing one leaves the other unchanged.
	 */
	public static  final String	zoneLogListUrl			="mobileAp/getZoneLogList.shtml",
			addZoneLogUrl			="mobileAp/addZoneLog.shtml",
			delZoneLogUrl			="mobileAp/delZoneLog.shtml",
			addZoneLogReplyUrl		="mobileAp/addZoneLogReply.shtml",
			addZoneLogLikeUrl		="mobileAp/addZoneLogLike.shtml",
			chatMessageUrl			="mobileAp/getChatMessage.shtml",
			sendChatMessageUrl		="mobileAp/sendChatMessage.shtml",
			bindAppPushUrl			="mobileAp/bindAppPush.shtml",
			versionUrl				="mobileAp/getVersion.shtml",
			integralUrl				="mobileAp/getIntegral.shtml",
			homeNewsUrl				="mobileAp/getHomeNews.shtml",
			coopAppUrl				="mobileAp/getCoopApp.shtml",
			activityUrl				="mobileAp/getActivity.shtml",
			enrollActivityUrl		="mobileAp/enrollActivity.shtml",
			alipayResultUrl			="mobileAp/alipayResult.shtml",
			collectUrl				="mobileAp/collect.shtml",
			cancelCollectUrl		="mobileAp/cancelCollect.shtml",
			myActivityListUrl		="mobileAp/getMyActivityList.shtml",
			myLogListUrl			="mobileAp/getMyLogList.shtml",
			delMyLogUrl				="mobileAp/delMyLog.shtml",
			orgsUrl					="mobileAp/getOrgs.shtml",
			goodsUrl				="mobileAp/getGoods.shtml",
			putOrderUrl				="mobileAp/putOrder.shtml",
			payOrderUrl				="mobileAp/payOrder.shtml",
			ordersUrl				="mobileAp/getOrders.shtml",
			orderDetailUrl			="mobileAp/getOrderDetail.shtml",
			launcherImagesUrl		="mobileAp/getLauncherImages.shtml",
			addOpenLogReplyUrl		="mobileAp/addOpenLogReply.shtml",
			classAttendanceUrl		="mobileAp/getClassAttendance.shtml",
			netMessageDetailsUrl	="mobileAp/netMessageDetails.shtml",
			checkOrderUrl			="mobileAp/checkOrder.shtml",
			alipayReturnInfoUrl		="mobileAp/alipayReturnInfo.shtml",
			alipayActReturnInfoUrl	="mobileAp/alipayActReturnInfo.shtml",
			allProvinceUrl			="mobileAp/getAllProvince.shtml",
			allSchoolUrl			="mobileAp/getAllSchool.shtml",
			allGradeUrl				="mobileAp/getAllGrade.shtml",
			allLabelsUrl			="mobileAp/getAllLabels.shtml",
			editInfoUrl				="mobileAp/editInfo.shtml",
			addAcLikeUrl			="mobileAp/addAcLike.shtml",
			actTypesUrl				="mobileAp/getACTypes.shtml",
			actTypeExtracurrUrl		="mobileAp/getActTypeExtracurr.shtml",
			actTypeVoteUrl			="mobileAp/getActTypeVote.shtml",
			actTypeMechanismUrl		="mobileAp/getActTypeMechanism.shtml",
			actDetailsUrl           ="mobileAp/getActDetailsById.shtml",
			orgDetailUrl			="mobileAp/getOrgDetailById.shtml",
			checkCodeUrl            ="mobileAp/getCheckCode.shtml",
			registerUrl				="mobileAp/register.shtml",
			registerUserUrl			="mobileAp/registeruser.shtml",
			collectListUrl			="mobileAp/getCollect.shtml",
			ecListUrl				="mobileAp/getEcList.shtml",
			addMyLogUrl				="mobileAp/addMyLog.shtml",
			integralPathUrl			="mobileAp/getIntegral.shtml",
			openMyLogListUrl		="mobileAp/getOpenMyLogList.shtml",
			sendOverMsgUrl			="mobileAp/querySendOverMsg.shtml",
			backgroundListUrl		="mobileAp/getBackgroundList.shtml",
			addOpenLogLikeUrl		="mobileAp/addOpenLogLike.shtml",
			loginUrl                ="mobileAp/login.shtml",
			loginOutUrl             ="mobileAp/loginOut.shtml",
			teacherUrl				="mobileAp/getTeacher.shtml",
			classStudentParentListUrl="mobileAp/getTecherClassStudentParentList.shtml",
			searchUserCardLogUrl					="mobileAp/searchUserCardLog.shtml",
			addUserCardLogUrl="mobileAp/addUserCardLog.shtml",
			courseTableUrl			="mobileAp/getCourseTable.shtml",
			uploadMyPhotoUrl		="mobileAp/uploadMyPhoto.shtml",
			editPwdUrl              ="mobileAp/editPwd.shtml",
			sendIdeaMsgUrl          ="mobileAp/sendIdeaMsg.shtml",
			addUserCardUrl			="mobileAp/addUserCard.shtml",
			forgotPasswordUrl		="mobileAp/forgotPassword.shtml",
			sendStudentCommentUrl	="mobileAp/sendStudentComment.shtml",
			sendUserMessageUrl		="mobileAp/sendUserMessage.shtml",
			uploadFileUrl			="mobileAp/uploadFile.shtml",
			searchRecvNetMessageUrl	="mobileAp/searchRecvNetMessage.shtml",
			searchMsgUrl			="mobileAp/searchMsg.shtml",
			readOrFinishNetMessageUrl="mobileAp/readOrFinishNetMessage.shtml",
			searchSendNetMessageUrl	="mobileAp/searchSendNetMessage.shtml",
			albumListUrl			="mobileAp/getAlbumList.shtml",
			teacherClassListUrl		="mobileAp/getTecherClassList.shtml",
			addAlbumUrl				="mobileAp/addAlbum.shtml",
			addAlbumPhotoUrl        ="mobileAp/addAlbumPhoto.shtml",
			delAlbumUrl				="mobileAp/delAlbum.shtml",
			delAlbumPhotoUrl		="mobileAp/delAlbumPhoto.shtml";
		
	/**
	 * Builds one UserData per element. Each entry copies the signed-in account and password from
	 * WillingOXApp.currentUser and fills its other fields from the JSON. When isFilter is true,
	 * the element whose userid matches the current user is left out. For every kept entry it calls
	 * httpManager once for an unread count. As a side effect, it can make the first element the
	 * current user.
	 */
	public ArrayList<UserData> parseUserList(JSONArray jary,boolean isFilter){
    	ArrayList<UserData> userlist = new ArrayList<UserData>();
    	int len  = jary.length();
		Log.e("NetsHelper", "len == "+len);
    	for(int i = 0;i<len;i++){
    		try {
				JSONObject jo = jary.getJSONObject(i);
				UserData ud = new UserData();
				// Every entry carries the signed-in user's credentials, not credentials of the
				// listed user, which the JSON does not contain.
				ud.userAcc =WillingOXApp.currentUser.userAcc;
				ud.userPwd =WillingOXApp.currentUser.userPwd;
				// All field reads share one catch. A missing or mistyped key stops filling the
				// remaining fields of this entry but does not drop it: the entry is still stamped
				// and added below. For example, with no "photo" key, photo and every field read
				// after it (isPer, classname and onward) keep their defaults.
				try {
					ud.userid = jo.getString("userid");  
					// The filtered entry skips the unread-count lookup, the login stamp and the
					// add, because continue jumps straight to the next index.
					if ((isFilter) && ud.userid.equals(WillingOXApp.currentUser.userid))
					continue;
					// The unread count comes from httpManager for this userid and is narrowed to
					// int. It is fetched once per kept entry, in array order.
					ud.msgNum = (int)WillingOXApp.httpManager.getUnreadCountByUser(ud.userid);//获取对应用户的未读消息数目
					ud.usertype = jo.getInt("usertype");
					ud.realname = jo.getString("realname")==null?"":jo.getString("realname");
					ud.classid = jo.getString("classid")==null?"":jo.getString("classid");
					ud.corpname = jo.getString("corpname")==null?"":jo.getString("corpname");
					ud.typeName = jo.getString("typeName")==null?"":jo.getString("typeName");
					ud.ecid = jo.getString("ecid")==null?"":jo.getString("ecid");
					ud.photo = jo.getString("photo")==null?"":jo.getString("photo");
					ud.isPer = jo.getString("isPer")==null?"":jo.getString("isPer");
					ud.classname = jo.getString("classname")==null?"":jo.getString("classname");
					ud.gradename = jo.getString("gradename")==null?"":jo.getString("gradename");
					
					ud.teacherCameraAccount = jo.getString("teacherCameraAccount")==null?"":jo.getString("teacherCameraAccount");
					ud.parentCameraAccount = jo.getString("parentCameraAccount")==null?"":jo.getString("parentCameraAccount");
					ud.camerakey = jo.getString("camerakey")==null?"":jo.getString("camerakey");
					
					ud.cardSN = jo.getString("cardSN")==null?"":jo.getString("cardSN");

					// The JSON key is "groupsId" while the field is groupId.
					ud.groupId = jo.getString("groupsId")==null?"":jo.getString("groupsId");
					
					// roleId is read last, so any earlier failure in this block leaves it at its
					// default.
					ud.roleId = jo.getInt("roleId");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The login time and loginFlag 1 are set on every added entry, including entries
				// whose field reads failed partway.
				ud.logInDate=WillingOXApp.getCurrentTime();
				ud.loginFlag=1;
					
					
				// When no current user id is known yet, the element at index 0 itself becomes
				// WillingOXApp.currentUser. This happens after its fields are read, so the new
				// current user has this element's userid. Example: current id empty and an array
				// of three users, so element 0 becomes currentUser and the check below then marks
				// it active.
				if ((WillingOXApp.currentUser.userid == null || "".equals(WillingOXApp.currentUser.userid)) && i==0) {//这是第一个解析的用户索引为 userlist[0]
					WillingOXApp.currentUser=ud;
				}
				
				// Only the entry whose userid equals the current user's id gets rolesActivate 1;
				// every other entry keeps its default. After the replacement above, this includes
				// the index-0 entry.
				if (WillingOXApp.currentUser.userid != null && ud.userid.equals(WillingOXApp.currentUser.userid)) {//0代表未激活 1代表激活  一开始就是激活用户
					ud.rolesActivate=1;
				}
				userlist.add(ud);
				
    		} catch (JSONException e) {
				e.printStackTrace();
				break;
			}
		}
    	Log.e("NetsHelper", "userlist.size == "+userlist.size());
		return userlist;
    }
	
	/**
	 * Each element is a role group with roleid and rolename and a "user" array of contacts. Every
	 * contact gets the group's roleid as groupID, so a contact can be traced back to its group.
	 * Every key is required: one missing key in a group or in any of its contacts throws, which
	 * drops that whole group and stops the loop.
	 */
	public ArrayList<ContactGroupData> parseContactGroups(JSONArray jary){
		ArrayList<ContactGroupData> groupList = new ArrayList<ContactGroupData>();
		int len = jary.length();
		for (int i = 0; i < len; i++) {
			try {
				JSONObject jo = jary.getJSONObject(i);
				ContactGroupData cgd = new ContactGroupData();
				cgd.roleid = jo.getString("roleid");
				cgd.rolename = jo.getString("rolename");
				JSONArray  js= jo.getJSONArray("user");
				int len2 = js.length();
				for (int j = 0; j < len2; j++) {
					JSONObject  jb= js.getJSONObject(j);
					ContactsData  cd= new ContactsData();
					cd.avatarUr = jb.getString("photo");
					cd.ID = jb.getString("userid");
					cd.name = jb.getString("realname");
					cd.mobilephone = jb.getString("mobile");
					cd.clientID = jb.getString("clientid");
					// Copies the group id into each contact after the group's own keys have been
					// read, so it is never empty when the group had a roleid.
					cd.groupID = cgd.roleid;
					cgd.contactList.add(cd);
				}
				groupList.add(cgd);
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}
			
		}
		return groupList;
	}
	
	/**
	 * Reuses the ContactGroupData shape for classes: classid and classname are stored in roleid
	 * and rolename. Each "student" becomes a ContactsData whose ID is the studentid, with one
	 * FamilysData per "parent" entry holding the relation and mobile. The nesting goes three
	 * levels deep, and a missing key at any level drops the current class and every class after
	 * it.
	 */
	public ArrayList<ContactGroupData> parseClassContactGroups(JSONArray jary){
		ArrayList<ContactGroupData> groupList = new ArrayList<ContactGroupData>();
		int len = jary.length();
		for (int i = 0; i < len; i++) {
			try {
				JSONObject jo = jary.getJSONObject(i);
				ContactGroupData cgd = new ContactGroupData();
				cgd.roleid = jo.getString("classid");
				cgd.rolename = jo.getString("classname");
				JSONArray  js= jo.getJSONArray("student");
					int len2 = js.length();
					for (int j = 0; j < len2; j++) {
						JSONObject  jb= js.getJSONObject(j);
						ContactsData  cd= new ContactsData();
						cd.avatarUr = jb.getString("photo");
						cd.ID = jb.getString("studentid");
						cd.name = jb.getString("studentname");
						cd.mobilephone = jb.getString("mobile");
						cd.clientID = jb.getString("clientid");
						JSONArray  fam= jb.getJSONArray("parent");
						int len3 = fam.length();
						for (int k = 0; k < len3; k++) {
							JSONObject jsk = fam.getJSONObject(k);
							// Writes each parent object to standard output while parsing.
							System.out.println(jsk.toString());
							FamilysData f = new FamilysData();
							f.relationship = jsk.getString("relation");
							f.mobliePhone = jsk.getString("mobile");
							cd.familys.add(f);
						}
						// The class id links each student back to the class group, just as the
						// role id does in parseContactGroups.
						cd.groupID = cgd.roleid;
						cgd.contactList.add(cd);
						
					}
					groupList.add(cgd);
				
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}
			
		}
		return groupList;
	}

	/**
	 * Builds a map from each element's "num" to that element's subjects. Every KeChengData carries
	 * both num and its own weekday. Example: [{num:1,
	 * weekdaykm:[{weekday:1,kmname:A},{weekday:2,kmname:B}]}] gives {1: [(1,1,A),(1,2,B)]}.
	 */
	public HashMap<Integer, ArrayList<KeChengData>> parseCourseTables(JSONArray jAry){
		HashMap<Integer, ArrayList<KeChengData>> publicKechengList = new HashMap<Integer, ArrayList<KeChengData>>();
		ArrayList<KeChengData> kecList = new ArrayList<KeChengData>();
		int len = jAry.length();
		for (int i = 0; i < len; i++) {
			try {
				JSONObject jo = jAry.getJSONObject(i);
				int dayNum = jo.getInt("num");
				JSONArray jyKemu = jo.getJSONArray("weekdaykm");
				int ChangKeLen = jyKemu.length();
				 // A fresh list per element is required. If one list were reused, every map value
				 // would point at the same list and it would hold every subject.
				 kecList = new ArrayList<KeChengData>();
				for (int j = 0; j < ChangKeLen; j++) {
					KeChengData kcd = new KeChengData();
					kcd.num=dayNum;
					JSONObject jyJ = jyKemu.getJSONObject(j);
					kcd.weeknum = jyJ.getInt("weekday");
					kcd.keMu = jyJ.getString("kmname");
					kecList.add(kcd);
				}
				// If two elements share a num, the later put replaces the earlier list.
				publicKechengList.put(dayNum, kecList);
			} catch (JSONException e) {
				e.printStackTrace();
				// Stops at the first malformed element; lists already put into the map remain.
				break;
			}
		}
		return publicKechengList;
	}
	
	/**
	 * Strict parser: every listed key is required, and one failure drops the message being built
	 * and all later ones. When flag is 0 it also reads "isread"; any other flag leaves readFlag at
	 * its default.
	 */
	public ArrayList<MsgData> parseMsgList(JSONArray jary,int flag){
		ArrayList<MsgData> msgList = new ArrayList<MsgData>();
		int len = jary.length();
		for (int i = 0; i < len; i++) {
			try {
				MsgData sd = new MsgData();
				JSONObject jo = jary.getJSONObject(i);
				sd.msgID = jo.getString("msgid");
				sd.sender = jo.getString("sendname");
				sd.senderID = jo.getString("sendid");
				sd.photo = jo.getString("photo");
				sd.Date = jo.getString("stime");
				sd.msgTitle = jo.getString("title");
				sd.msgContent = jo.getString("content");
				sd.recvCount = jo.getInt("recvCount");
				sd.readNum =jo.getInt("readCount");
				sd.toname = jo.getString("toname");
				if (flag==0) {
					sd.readFlag = jo.getInt("isread");
				}
				sd.msgType = jo.getInt("type");
				JSONArray flAry = jo.getJSONArray("filelist");
				int flLen = flAry.length();
				for (int j = 0; j < flLen; j++) {
					JSONObject flJo = flAry.getJSONObject(j);
					// Decides by fileType. 0 becomes an attachment with its name, a size formatted
					// by FileUtils and the stored file name as url. 3 and 5 both add an image. 4
					// sets voiceUrl, and a later 4 overwrites an earlier one. Any other type is
					// ignored. Example: types [3,0,4,4] give one image, one attachment and the
					// voiceUrl of the last entry.
					int fileType = flJo.getInt("fileType");
					if (fileType == 0) {
						FuJianData fjd = new FuJianData();
						fjd.name = flJo.getString("fileName");
						fjd.size = FileUtils.formatFileSize(flJo.getLong("fileSize"));
						fjd.url  = flJo.getString("newFileName");
						sd.fuJianList.add(fjd);
					}else if (fileType == 3) {
						ImageData imgd = new ImageData();
						imgd.imgaddr=flJo.getString("newFileName");
						sd.imgListUrl.add(imgd);
					}else if (fileType ==4) {
						sd.voiceUrl = flJo.getString("newFileName");
					}else if (fileType ==5) {
						ImageData imgd = new ImageData();
						imgd.imgaddr=flJo.getString("newFileName");
						sd.imgListUrl.add(imgd);
					}
				}
				// A message is added only after all its keys and attachments have parsed.
				msgList.add(sd);
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}
		}
		return msgList;
	}
	
	/**
	 * Tolerant variant of parseMsgList. "photo", "isread" (read only when flag is 0) and
	 * "filelist" may be missing: their failures are caught and logged, and their fields keep
	 * defaults. It does not read "toname". The other keys, and every key inside each filelist
	 * entry, stay required, and a JSONException from them ends the loop just as in parseMsgList.
	 */
	public ArrayList<MsgData> parseMsgListTolerant(JSONArray jary,int flag){
		ArrayList<MsgData> msgList = new ArrayList<MsgData>();
		int len = jary.length();
		for (int i = 0; i < len; i++) {
			MsgData sd = null;
			try {
				 sd = new MsgData();
				 JSONObject jo = jary.getJSONObject(i);
					sd.msgID = jo.getString("msgid");
					sd.sender = jo.getString("sendname");
					sd.senderID = jo.getString("sendid");
					try {
						sd.photo = jo.getString("photo");
					} catch (Exception e) {
						e.printStackTrace();
					}
					sd.Date = jo.getString("stime");
					sd.msgTitle = jo.getString("title");
					sd.msgContent = jo.getString("content");
					sd.recvCount = jo.getInt("recvCount");
					sd.readNum =jo.getInt("readCount");
					if (flag==0) {
						try {
							sd.readFlag = jo.getInt("isread");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					sd.msgType = jo.getInt("type");
					JSONArray flAry = null;
					try {
						flAry = jo.getJSONArray("filelist");
					} catch (Exception e) {
						e.printStackTrace();
					}
					// A null filelist means the key was missing or was not an array. The message
					// is still added, with no attachments.
					if (flAry!=null) {
						int flLen = flAry.length();
						for (int j = 0; j < flLen; j++) {
							JSONObject flJo = flAry.getJSONObject(j);
							int fileType = flJo.getInt("fileType");
							if (fileType == 0) {
								FuJianData fjd = new FuJianData();
								fjd.name = flJo.getString("fileName");
								fjd.size = FileUtils.formatFileSize(flJo.getLong("fileSize"));
								fjd.url  = flJo.getString("newFileName");
								sd.fuJianList.add(fjd);
							}else if (fileType == 3) {
								ImageData imgd = new ImageData();
								imgd.imgaddr=flJo.getString("newFileName");
								sd.imgListUrl.add(imgd);
							}else if (fileType ==4) {
								sd.voiceUrl = flJo.getString("newFileName");
							}else if (fileType ==5) {
								ImageData imgd = new ImageData();
								imgd.imgaddr=flJo.getString("newFileName");
								sd.imgListUrl.add(imgd);
							}
						}
					}else {
						Log.e("NetsHelper", "jsonary is null");
					}
					// Logs every parsed message at error level through its toString.
					Log.e("NetsHelper", "cgd.toString() = "+sd.toString());
					msgList.add(sd);
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("NetsHelper", ""+e.getMessage());
				break;
			}
		}
		return msgList;
	}
	
	/**
	 * Parses a single message object with the same keys and fileType handling as parseMsgList,
	 * except "toname". The MsgData is created before any key is read. So on a JSONException the
	 * partly filled object is returned: fields after the failing key keep defaults, and
	 * attachments parsed so far are kept. The caller cannot tell from the return value whether
	 * parsing finished.
	 */
	public MsgData parseMsg(JSONObject jo,int flag){
		MsgData sd = null;
				try {
					sd = new MsgData();
					sd.msgID = jo.getString("msgid");
					sd.sender = jo.getString("sendname");
					sd.senderID = jo.getString("sendid");
					sd.photo = jo.getString("photo");
					sd.Date = jo.getString("stime");
					sd.msgTitle = jo.getString("title");
					sd.msgContent = jo.getString("content");
					sd.recvCount = jo.getInt("recvCount");
					sd.readNum =jo.getInt("readCount");
					if (flag==0) {
						sd.readFlag = jo.getInt("isread");
					}
					sd.msgType = jo.getInt("type");
					JSONArray jary = jo.getJSONArray("filelist");
					int len = jary.length();
					for (int i = 0; i < len; i++) {
						JSONObject flJo = jary.getJSONObject(i);
						int fileType = flJo.getInt("fileType");
						if (fileType == 0) {
							FuJianData fjd = new FuJianData();
							fjd.name = flJo.getString("fileName");
							fjd.size = FileUtils.formatFileSize(flJo.getLong("fileSize"));
							fjd.url  = flJo.getString("newFileName");
							sd.fuJianList.add(fjd);
						}else if (fileType == 3) {
							ImageData imgd = new ImageData();
							imgd.imgaddr=flJo.getString("newFileName");
							sd.imgListUrl.add(imgd);
						}else if (fileType ==4) {
							sd.voiceUrl = flJo.getString("newFileName");
						}else if (fileType ==5) {
							ImageData imgd = new ImageData();
							imgd.imgaddr=flJo.getString("newFileName");
							sd.imgListUrl.add(imgd);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
		return sd;
	}
	
	/**
	 * Each element is one exam with a name ("ksname") and a date ("kstime"). Its "result" array
	 * becomes ScoreDetailData entries of subject name and result. Example: {ksname:Mid,
	 * result:[{kmname:Math,kmresult:"90"}]} gives one ScoreListData holding one detail.
	 */
	public ArrayList<ScoreListData> parseScoreList(JSONArray jary){
		ArrayList<ScoreListData> slist = new ArrayList<ScoreListData>();
		int len = jary.length();
		for (int i = 0; i < len; i++) {
			try {
				ScoreListData sd = new ScoreListData();
				JSONObject jo = jary.getJSONObject(i);
				sd.name = jo.getString("ksname");
				sd.date = jo.getString("kstime");
				JSONArray jarySub = jo.getJSONArray("result");
				int arylen = jarySub.length();
				for (int j = 0; j < arylen; j++) {
					JSONObject joJ = jarySub.getJSONObject(j);
					ScoreDetailData sdd = new ScoreDetailData();
					sdd.name = joJ.getString("kmname");
					// The result is kept as the string the server sent, so non-numeric marks pass
					// through unchanged.
					sdd.score = joJ.getString("kmresult");
					sd.detailList.add(sdd);
				}
				slist.add(sd);
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}
		}
		return slist;
	}
	
	/**
	 * Album fields go into PhotoAlbumData's message-style fields: albumid into msgID, albumname
	 * into msgTitle, cdate into Date. Each "photolist" entry becomes an ImageData whose imgaddr is
	 * the "photolarge" address, along with its own sender, avatar and date. A missing key in an
	 * album or in any of its photos stops the loop.
	 */
	public ArrayList<PhotoAlbumData> parsePhotoAlbums(JSONArray jary){
		ArrayList<PhotoAlbumData> albs = new ArrayList<PhotoAlbumData>();
		int len = jary.length();
		for (int i = 0; i < len; i++) {
			try {
				PhotoAlbumData sd = new PhotoAlbumData();
				JSONObject jo = jary.getJSONObject(i);
				sd.msgID = jo.getString("albumid");
				sd.msgTitle = jo.getString("albumname");
				sd.Date = jo.getString("cdate");
				sd.sendId=jo.getString("sendid");
				sd.sender=jo.getString("sendname");
				sd.userAvatar=jo.getString("photo");
				sd.className=jo.getString("classname");
				JSONArray uaj = jo.getJSONArray("photolist");
				int len2 = uaj.length();
				for (int j = 0; j < len2; j++) {
					JSONObject ujo = uaj.getJSONObject(j);
					ImageData uad = new ImageData();
					uad.photoid=ujo.getString("photoid");
					uad.imgaddr = ujo.getString("photolarge");
					uad.userID  = ujo.getString("sendid");
					uad.senderName  = ujo.getString("sendname");
					uad.userAvatar = ujo.getString("photo");
					uad.date = ujo.getString("cdate");
					sd.imgListUrl.add(uad);
				}
				albs.add(sd);
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}
			
		}
		return albs;
	}
	
	/**
	 * Maps class id and name into GradeData's roleid and rolename. isSelect starts false for every
	 * entry.
	 */
	public ArrayList<GradeData> parseGrades(JSONArray jary){
		ArrayList<GradeData> gds =new ArrayList<GradeData>();
		int len =  jary.length();
		for (int i = 0; i < len; i++) {
			try {
				GradeData gd = new GradeData();
				JSONObject jo = jary.getJSONObject(i);
				gd.roleid = jo.getString("classid");
				gd.rolename = jo.getString("classname");
				gd.isSelect = false;
				gds.add(gd);
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}
		}
		return gds;
	}
	/**
	 * Builds one VideoData per log entry. Only filelist entries with fileType 5 are used, and each
	 * one overwrites videoUrl, so with several the last wins; with none, videoUrl keeps its
	 * default. Entries of other types are read for their type only.
	 */
	public ArrayList<VideoData> parseVideos(JSONArray jary){
		ArrayList<VideoData> Vds =new ArrayList<VideoData>();
		int len =  jary.length();
		for (int i = 0; i < len; i++) {
			try {
				VideoData vd = new VideoData();
				JSONObject jo = jary.getJSONObject(i);
				vd.msgID = jo.getString("logid");
				vd.sender = jo.getString("sendname");
				vd.sendId = jo.getString("sendid");
				vd.userAvatar=jo.getString("photo");
				vd.Date = jo.getString("stime");
				vd.msgTitle = jo.getString("title");
				vd.msgContent = jo.getString("content");
				vd.className=jo.getString("classname");
				JSONArray jay = jo.getJSONArray("filelist");
				int len2 = jay.length();
				for (int j = 0; j < len2; j++) {
					JSONObject jaJ = jay.getJSONObject(j);
					int type = jaJ.getInt("fileType");
					if (type==5) {
						vd.videoUrl = jaJ.getString("newFileName");
					}
				}
				Vds.add(vd);
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}
		}
		return Vds;
	}
	
	/**
	 * The most lenient parser. "like", "sendname", "photo", "filelist" and "replylist" may be
	 * missing. A missing sendname or photo becomes "", and a missing like keeps its default.
	 * "logid", "sendid", "stime", "title" and "content" are required. Attachments use the same
	 * fileType handling as parseMsgList, and replies become CommentsData with the same keys as
	 * parseComments.
	 */
	public ArrayList<MsgData> parseZoneLogs(JSONArray jary){
		ArrayList<MsgData> cgds = new ArrayList<MsgData>();
		int len = jary.length();
		for (int i = 0; i < len; i++) {
			try {
				MsgData cgd = new MsgData();
				JSONObject jo = jary.getJSONObject(i);
				cgd.msgID = jo.getString("logid");
				try {
					cgd.like = jo.getInt("like");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					cgd.sender= jo.getString("sendname")==null?"":jo.getString("sendname");
				} catch (Exception e) {
					e.printStackTrace();
					cgd.sender= "";
				}
				cgd.senderID= jo.getString("sendid")==null?"":jo.getString("sendid");
				try {
					cgd.photo=jo.getString("photo");
				} catch (Exception e) {
					e.printStackTrace();
					cgd.photo="";
				}
				cgd.Date = jo.getString("stime");
				cgd.msgTitle = jo.getString("title");
				cgd.msgContent = jo.getString("content");
				JSONArray aryFj = null;
				try {
					aryFj = jo.getJSONArray("filelist");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (aryFj!=null) {
					int len2 = aryFj.length();
					for (int j = 0; j < len2; j++) {
						// Inside the attachment and reply loops every key is still required. A bad
						// entry throws to the outer catch, which drops this log and all later
						// ones.
						JSONObject jaJ = aryFj.getJSONObject(j);
						int fileType = jaJ.getInt("fileType");
						if (fileType == 0) {
							FuJianData fjd = new FuJianData();
							fjd.name = jaJ.getString("fileName");
							fjd.size = FileUtils.formatFileSize(jaJ.getLong("fileSize"));
							fjd.url  = jaJ.getString("newFileName");
							cgd.fuJianList.add(fjd);
						}else if (fileType == 3) {
							ImageData imgd = new ImageData();
							imgd.imgaddr=jaJ.getString("newFileName");
							cgd.imgListUrl.add(imgd);
						}else if (fileType ==4) {
							cgd.voiceUrl = jaJ.getString("newFileName");
						}else if (fileType ==5) {
							ImageData imgd = new ImageData();
							imgd.imgaddr=jaJ.getString("newFileName");
							cgd.imgListUrl.add(imgd);
						}
					}
				}else {
					Log.w("NetsHelper", "jsonary is null");
				}
				JSONArray aryFj1 = null;
				try {
					aryFj1 = jo.getJSONArray("replylist");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A null replylist means the key was missing or was not an array. The log is then
				// added with no comments.
				if (aryFj1!=null) {
					int len3 = aryFj1.length();
					for (int j = 0; j < len3; j++) {
						JSONObject jaO = aryFj1.getJSONObject(j);
						CommentsData cd = new CommentsData();
						cd.id = jaO.getString("replyid");
						cd.sendid = jaO.getString("sendid");
						cd.name = jaO.getString("sendname");
						cd.photo=jaO.getString("photo");
						cd.content = jaO.getString("content");
						cd.date = jaO.getString("stime");
						cgd.commentList.add(cd);
					}
				}
				Log.e("NetsHelper", "cgd == "+cgd.toString());
				cgds.add(cgd);
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("NetsHelper", ""+e.getMessage());
				break;
			}
		}
		return cgds;
	}
	
	/**
	 * Every reply needs all six keys: replyid, sendid, sendname, photo, content and stime.
	 * parseZoneLogs reads the same set from its replylist, so a change to the reply format affects
	 * both.
	 */
	public ArrayList<CommentsData> parseComments(JSONArray jary){
		ArrayList<CommentsData> cmsList = new ArrayList<CommentsData>();
		int len = jary.length();
		for (int i = 0; i < len; i++) {
			try {
				JSONObject jo = jary.getJSONObject(i);
				CommentsData cd = new CommentsData();
				cd.id = jo.getString("replyid");
				cd.sendid = jo.getString("sendid");
				cd.name = jo.getString("sendname");
				cd.photo=jo.getString("photo");
				cd.content = jo.getString("content");
				cd.date = jo.getString("stime");
				cmsList.add(cd);
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}
		}
		return cmsList;
	}
	
	/**
	 * Each chat row's sender client id comes from "sclientid", its recipient from "toid" and its
	 * integer type from "messagetype". Every key is required, and the first failure ends the list.
	 */
	public ArrayList<ChatMsgData> parseChatMessages(JSONArray jary){
		ArrayList<ChatMsgData> cms = new ArrayList<ChatMsgData>();
		int len = jary.length();
		for (int i = 0; i < len; i++) {
			try {
				JSONObject jo = jary.getJSONObject(i);
				ChatMsgData cmd = new ChatMsgData();
				cmd.msgid=jo.getString("msgid");
				cmd.clientID=jo.getString("sclientid");
				cmd.sendUserid=jo.getString("sendid");
				cmd.photo=jo.getString("photo");
				cmd.sendTime=jo.getString("stime");
				cmd.isFromSelf();
				cmd.sendName=jo.getString("sendname");
				cmd.msgtype=jo.getInt("messagetype");
				cmd.newmsg=jo.getString("content");
				cmd.receiveId=jo.getString("toid");
				cms.add(cmd);
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}
		}
		return cms;
	}
	
	/**
	 * 解析资讯新闻和头条新闻
	 * */
	public static List<ZiXun_Entity> parseNewsList(JSONArray jary, List<ZiXun_Entity> zixunList){
		// Splits news items by "newstype". Type 0 items are appended to the caller's zixunList and
		// also to AppState.consultList. zixunList is not cleared, so repeated calls keep adding to
		// it. Type 1 items, which also carry "top" and "labelType", go into the returned list, and
		// other types are dropped. Only "newstype" is required; the other keys use opt reads and
		// default to "" or 0. Example: types [0,1,2] add one item to zixunList and consultList and
		// return one item.
		List<ZiXun_Entity> toutiaoList = new ArrayList<ZiXun_Entity>();
		// consultList is replaced on every call, before any parsing. It therefore holds only this
		// call's type-0 items, and an empty array leaves it empty.
		AppState.consultList = new ArrayList<ZiXun_Entity>();
		int len = jary.length();
		for (int i = 0; i < len; i++) {
			try {
				int fileSize;
				int id;
				int fileType;
				String fileName;
				String newFileName;
				List<FilelistBean> filelists = new ArrayList<FilelistBean>();
				filelists.clear();
				JSONObject jo = jary.getJSONObject(i);
				int newstype = jo.getInt("newstype");
				
				String content = jo.optString("content");
				String title = jo.optString("title");
				String file_code = jo.optString("file_code");
				String imageurl = jo.optString("imageurl");
				String ctime = jo.optString("ctime");
				int newsid = jo.optInt("newsid");
				String url = jo.optString("url");
				JSONArray filelist = jo.optJSONArray("filelist");
				// The null check in the loop condition treats a missing filelist as no
				// attachments. getJSONObject(j) still throws if an element is not an object, and
				// that ends the whole parse.
				for (int j = 0; filelist != null && j < filelist.length(); j++) {
					JSONObject jsonObject = filelist.getJSONObject(j);
					fileSize = jsonObject.optInt("fileSize");
					id = jsonObject.optInt("id");
					fileType = jsonObject.optInt("fileType");
					fileName = jsonObject.optString("fileName");
					newFileName = jsonObject.optString("newFileName");
					FilelistBean filelistBean = new FilelistBean(fileSize,
							id, fileType, fileName, newFileName);
					filelists.add(filelistBean);
				}
				//zixun类型 newsType==0
				if(newstype == 0){
					ZiXun_Entity ziXun = new ZiXun_Entity(content, title,
							file_code, imageurl, newstype, ctime, newsid, url,
							filelists);
					zixunList.add(ziXun);
					AppState.consultList.add(ziXun);
				}//toutiao newsType==1
				else if(newstype == 1){
					int top = jo.optInt("top");
					int labeltype = jo.optInt("labelType");
					ZiXun_Entity ziXun2 = new ZiXun_Entity(top, labeltype, content, title,
							file_code, imageurl, newstype, ctime, newsid, url,
							filelists);	
					toutiaoList.add(ziXun2);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				// Items before the bad element remain in zixunList, consultList and the returned
				// list.
				break;
			}
		}
		return toutiaoList;
	}
	
	/**教育资源商城**/
	public static ArrayList<EduResEntity> parseEduResources(JSONArray jary){
		// Each element becomes an EduResEntity with a long id from "appid" plus a name, url, icon
		// and corpname. All five keys are required, and the first failure returns the resources
		// parsed so far.
		ArrayList<EduResEntity> reslist = new ArrayList<EduResEntity>();
		int len = jary.length();
		
		for (int i = 0; i < len; i++) {
			try {
				EduResEntity res = new EduResEntity();
				JSONObject jo = jary.getJSONObject(i);
				res.resID = jo.getLong("appid");
				res.resName = jo.getString("appname");
				res.resUrl = jo.getString("appurl");
				res.imgUrl = jo.getString("appicon");
				res.corpname = jo.getString("corpname");
				reslist.add(res);
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}
		}
		return reslist;
	}
	
	/**解析字典名称**/
	public static ArrayList<Label1> parseLabels(JSONArray jary){
		// Reads an integer "id" and a "name" into each Label1. A missing or non-integer id stops
		// the loop.
		ArrayList<Label1> labels = new ArrayList<Label1>();
		int len = jary.length();
		for (int i = 0; i < len; i++) {
			try {
				Label1 label = new Label1();
				JSONObject jo = jary.getJSONObject(i);
				label.id = jo.getInt("id");
				label.label_name = jo.getString("name");
				labels.add(label);
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}
		}
		return labels;
	}
	
	
	/**
	 * 解析活动列表
	 * */
	public static List<HdEntity> parseActivities(JSONArray jary){
		// Builds one HdEntity per activity. "like", "islike" and "enroll_num" are kept as strings.
		// Only "hdBMUrl" may be missing, and then its field keeps its default. Any other missing
		// key ends the list at that element.
		List<HdEntity> hdlist = new ArrayList<HdEntity>();
		int len = jary.length();
		for (int i = 0; i < len; i++) {
			try {
				HdEntity hd = new HdEntity();
				JSONObject jo = jary.getJSONObject(i);
				hd.hdID = jo.getString("actid");
				hd.hdName = jo.getString("title");
				hd.hdZhBF = jo.getString("sponsor");
				hd.hdImgUrl = jo.getString("imageurl");
				hd.like = jo.getString("like");
				hd.islike = jo.getString("islike");
				try {
					hd.hdBMUrl = jo.getString("hdBMUrl");
				} catch (Exception e) {
					e.printStackTrace();					
				}
				hd.hdUrl = jo.getString("url");
				hd.hdStartDate = jo.getString("begindate");
				hd.hdEndDate = jo.getString("enddate");
				hd.phoneNum = jo.getString("kfphone");
				hd.enroll_num=jo.getString("enroll_num");//活动报名人数
				hdlist.add(hd);
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}
		}
		return hdlist;
	}
	
	/**解析积分列表数据**/
	public ArrayList<JiFenBean> parseIntegralList(JSONArray jary){
		// Keeps year, month and integral as strings exactly as the server sent them. The first
		// element missing any of them ends the list.
		ArrayList<JiFenBean> jfBeans = new ArrayList<JiFenBean>();
		int len = jary.length();
		for (int i = 0; i < len; i++) {
			try {
				JiFenBean jfBean = new JiFenBean();
				JSONObject jo = jary.getJSONObject(i);
				jfBean.year = jo.getString("year");
				jfBean.month = jo.getString("month");
				jfBean.integral = jo.getString("integral");
				jfBeans.add(jfBean);
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}
		}
		return jfBeans;
	}
	
	//解析我的收藏的数据
	public ArrayList<MyCollectBean> parseMyCollects(JSONArray jsonArray) {
		// Each favourite needs an id, a name, an integer "type" and a url. A non-integer type
		// counts as a failure and stops the loop.
		ArrayList<MyCollectBean> collect = new ArrayList<MyCollectBean>();
		int len = jsonArray.length();
		for (int i = 0; i < len; i++) {	
			try {
				JSONObject jo = jsonArray.getJSONObject(i);
				MyCollectBean mycollect = new MyCollectBean();
				mycollect.id = jo.getString("id");
				mycollect.name = jo.getString("name");
				mycollect.type = jo.getInt("type");
				mycollect.url = jo.getString("url");
				collect.add(mycollect);
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}
			}
		return collect;
	}
	
	//返回指定值的学校数据
	public ArrayList<MySchoolBean> parseMySchools(JSONArray jsonschool){
		// Copies only "id" and "name" into each MySchoolBean, in array order.
		ArrayList<MySchoolBean>  schoolbean = new ArrayList<MySchoolBean>();
		int len = jsonschool.length();
		for (int i = 0; i < len; i++) {	
		try {
			JSONObject jo = jsonschool.getJSONObject(i);
			MySchoolBean myschool = new MySchoolBean();
			myschool.id = jo.getString("id");
			myschool.name = jo.getString("name");
			schoolbean.add(myschool);
		} catch (JSONException e) {
			e.printStackTrace();
			break;
			}			
		}
		
		return schoolbean;
	}
	//启动图片集合
	public ArrayList<BackgroundImg> parseBackgroundImages(JSONArray jsonArray){
		// Each entry holds an image url and an integer fileType, kept in the server's order. A
		// malformed entry ends the list there.
		ArrayList<BackgroundImg> bacInfos = new ArrayList<BackgroundImg>();
		int len = jsonArray.length();
		for (int i = 0; i < len; i++) {
			try {
				JSONObject jo = jsonArray.getJSONObject(i);
				BackgroundImg bacInfo = new BackgroundImg();
				bacInfo.imageurl = jo.getString("imageurl");
				bacInfo.fileType = jo.getInt("fileType");
				bacInfos.add(bacInfo);
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}
		}
		return bacInfos;
	}
}
