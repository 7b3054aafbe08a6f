/*
 * Sends user requests as Gson-built JSON to ApiConfig addresses through HttpHelper.postMessage and
 * turns the reply text into response objects with the inherited parsers. Each call logs both the
 * request and the reply through logMessage. login and sendPassApprove parse the reply together
 * with its list payload and fall back to the bare envelope if that throws. getMyTrackList returns
 * the typed data of a TerminalResponse2.
 */
package com.prilaren.ug.net;

import android.app.Activity;

import com.google.gson.Gson;
import com.prilaren.ug.config.ApiConfig;
import com.prilaren.ug.models.BaseModel;
import com.prilaren.ug.models.LoginTReturnModel;
import com.prilaren.ug.models.TerminalResponse;
import com.prilaren.ug.models.TerminalResponse2;
import com.prilaren.ug.models.UserModel;
import com.prilaren.ug.task.HttpHelper;

import java.util.ArrayList;
import java.util.List;

public class UserApi extends ResponseParser {
	public TerminalResponse login(Activity activity, String user) {
		LoginTReturnModel returnDatas = new LoginTReturnModel();
		UserModel userModel = new UserModel();
		userModel.setUserAccount(user);
		// The os field is set to 1 for every login.
		userModel.setOs("1");
		Gson gson = new Gson();
		String jsonSend = gson.toJson(userModel);
		logMessage("login", jsonSend);
		String resTR = HttpHelper.postMessage(ApiConfig.projectIndexUrl, jsonSend);
		logMessage("login", resTR);
		//只用返回值列表数据
        TerminalResponse response = new TerminalResponse();

		// The list form is tried first; if it throws, the reply is parsed again as a bare
		// envelope, and if that also fails, the empty response made above is returned.
		try{
			//列表数据
			response = parseResponseWithList(resTR, LoginTReturnModel.class);
		}catch(Exception e){
			try{
				//单独数据数据
				response = parseResponse(resTR);
			}catch(Exception ee){
				ee.printStackTrace();
			}
		}
		return response;
	}

	public List<BaseModel> getMyTrackList(BaseModel u){
		List<BaseModel> dataList = new ArrayList<BaseModel>();
		String jsonSend = gson.toJson(u);
		logMessage("getMyTrackList", jsonSend);
		String resTR = HttpHelper.postMessage(ApiConfig.myTrackUrl, jsonSend);
		logMessage("getMyTrackList", resTR);

		try {
			//列表数据
			TerminalResponse2<BaseModel> response2 = parseTerminalResponse2(resTR, BaseModel.class);
			// If parsing throws, dataList stays the empty list made above.
			dataList = response2.getData();
			logMessage("getMyTrackList", response2.getCode() + response2.getReason());
			response2.getCode();
		} catch (Exception e) {
			e.printStackTrace();
			e.getMessage();
			e.getStackTrace();
		}
		return dataList;
	}

	public TerminalResponse sendPassApprove(BaseModel u){
		LoginTReturnModel returnDatas = new LoginTReturnModel();
		Gson gson = new Gson();
		String jsonSend = gson.toJson(u);
		logMessage("sendPassApprove", jsonSend);
		String resTR = HttpHelper.postMessage(ApiConfig.passApproveUrl, jsonSend);
		logMessage("sendPassApprove", resTR);
		//只用返回值列表数据
		TerminalResponse response = new TerminalResponse();

		// Same parse-then-fallback order as login, with BaseModel as the list item type.
		try{
			//列表数据
			response = parseResponseWithList(resTR, BaseModel.class);
		}catch(Exception e){
			try{
				//单独数据数据
				response = parseResponse(resTR);
			}catch(Exception ee){
				ee.printStackTrace();
			}
		}
		return response;
	}
}
