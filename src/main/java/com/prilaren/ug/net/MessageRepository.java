/*
 * Builds JSON requests with gson, posts them through HttpHelper and turns the replies into
 * response objects using the parse helpers inherited from ResponseParser. Each method gets the
 * reply string straight back from HttpHelper.postMessage, so the calling thread waits for the
 * server before parsing starts.
 */
package com.prilaren.ug.net;

import com.prilaren.ug.config.AltApiConfig;
import com.prilaren.ug.config.ApiConfig;
import com.prilaren.ug.models.BaseModel;
import com.prilaren.ug.models.BasesModel;
import com.prilaren.ug.models.GetActDetailsByIdBackModel;
import com.prilaren.ug.models.TerminalResponse;
import com.prilaren.ug.models.TerminalResponse2;
import com.prilaren.ug.task.HttpHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息相关数据的获取：活动详情（置顶消息）和关注列表
 */
public class MessageRepository extends ResponseParser {

    /**
     * 根据活动 ID 和用户 ID 获取活动详情（置顶消息）
     *
     * @param btnStatus    活动 ID
     * @param searchDetail 用户 ID
     * @return 活动详情响应结果
     */
    public TerminalResponse fetchTopMessage(String btnStatus, String searchDetail) {
        BasesModel params = new BasesModel();
        params.setUserid(searchDetail);
        params.setActid(btnStatus);

        String jsonRequest = gson.toJson(params);
        GetActDetailsByIdBackModel model = new GetActDetailsByIdBackModel();

        // Waits for the server's answer; the raw reply is logged before any parsing.
        String jsonResponse = HttpHelper.postMessage(AltApiConfig.getActDetailsUrl, jsonRequest);
        logMessage("getTopMsgBackDatas", jsonResponse);

        TerminalResponse result = new TerminalResponse();
        GetActDetailsByIdBackModel dt;

        // Parsing is tried twice: first as a list-bearing response, and if that or the cast of its
        // data throws, as a plain response. The value returned is the last response either parser
        // produced, or the empty TerminalResponse from above when both parsers threw.
        try {
            result = parseResponseWithList(jsonResponse, GetActDetailsByIdBackModel.class);
            dt = (GetActDetailsByIdBackModel) result.getData();
        } catch (Exception ex) {
            try {
                result = parseResponse(jsonResponse);
                dt = (GetActDetailsByIdBackModel) result.getData();
            } catch (Exception ex1) {
                ex1.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 获取关注列表
     *
     * @return 关注列表数据
     */
    public List<BaseModel> fetchTrackList() {
        // Starts empty so that when parsing throws, the caller gets an empty list rather than
        // null.
        List<BaseModel> trackList = new ArrayList<BaseModel>();
        String postJson = "";
        postJson = gson.toJson(postJson);

        logMessage("getMyTrackList", postJson);
        String backInfo = HttpHelper.postMessage(ApiConfig.oftenQuestionUrl, postJson);
        logMessage("getMyTrackList", backInfo);

        TerminalResponse2 resp;
        try {
            // Data items are parsed as BaseModel; the code and reason are logged but do not affect
            // the returned list.
            resp = parseTerminalResponse2(backInfo, BaseModel.class);
            trackList = resp.getData();
            try {
                logMessage("getMyTrackList", resp.getCode() + resp.getReason());
                resp.getCode();
            } catch (Exception e) {
                e.printStackTrace();
                e.getMessage();
                e.getStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
            e.getStackTrace();
        }
        return trackList;
    }
}
