/*
 * Turns server JSON text into TerminalResponse objects using parser methods inherited from
 * ResponseParser. Each parse method first tries a typed list parse for a model class and, if that
 * throws, falls back to the plain one-argument parseResponse. If the fallback also throws, the
 * error is printed and the TerminalResponse created at the start is returned. The Safe variants
 * differ only in using parseResponseWithDataList for the first attempt. storeDiscounts converts a
 * BasesModel's discounts JSON into a list held in AppState.gradeClassList.
 */
package com.prilaren.ug.net;

import android.content.Context;

import com.google.gson.Gson;
import com.prilaren.ug.config.AppState;
import com.prilaren.ug.models.BasesModel;
import com.prilaren.ug.models.EventTypeReturnModel;
import com.prilaren.ug.models.TerminalResponse;
import com.prilaren.ug.models.UserData;
import com.prilaren.ug.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ResponseParser2 extends ResponseParser {
	public Context context;
	public TerminalResponse login(String str){
		TerminalResponse response = new TerminalResponse();
		try {
			response = parseResponseWithList(str, UserData.class);
		}catch (Exception e1) {
			try {
				response = parseResponse(str);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return response;
	}
	
	public TerminalResponse parseEventResponse(String jsonStr){
		TerminalResponse response = new TerminalResponse();
		try {
			response = parseResponseWithList(jsonStr, EventTypeReturnModel.class);
		}catch (Exception e1) {
			try {
				response = parseResponse(jsonStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return response;
	}
	
	public TerminalResponse parseEventResponseSafe(String jsonStr){
		TerminalResponse response = new TerminalResponse();
		try {
			response = parseResponseWithDataList(jsonStr, EventTypeReturnModel.class);
		}catch (Exception e1) {
			try {
				response = parseResponse(jsonStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return response;
	}
	
	/**
	 * Overloads the inherited one-argument parseResponse, which serves as its fallback when the
	 * typed parse with cls throws.
	 */
	public TerminalResponse parseResponse(String str,Class cls){
		TerminalResponse response = new TerminalResponse();
		try {
			response = parseResponseWithList(str, cls);
		}catch (Exception e1) {
			try {
				response = parseResponse(str);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return response;
	}
	
	public TerminalResponse parseResponseSafe(String str,Class cls){
		TerminalResponse response = new TerminalResponse();
		try {
			response = parseResponseWithDataList(str, cls);
		}catch (Exception e1) {
			try {
				response = parseResponse(str);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return response;
	}
	
	public void storeDiscounts(BasesModel basesModel) {
		try{
			// getDiscounts must return JSON array text. Any parse or conversion error is printed
			// and leaves AppState.gradeClassList unchanged, because it is assigned only after
			// conversion succeeds.
			JSONArray discountsArray = new JSONArray(basesModel.getDiscounts());
			List discounts=new ArrayList();
			Gson gson= new Gson();
			discounts=(List) JsonUtils.toList(BasesModel.class, discountsArray);
			AppState.gradeClassList=discounts;
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
