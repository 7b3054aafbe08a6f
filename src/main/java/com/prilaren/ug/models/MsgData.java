package com.prilaren.ug.models;

import java.io.Serializable;
import java.util.ArrayList;

public class MsgData implements Serializable{

	/**
	 * This value is fixed at 1, so older serialized copies still load after fields are added.
	 * Added fields then come back null or 0, not with the initializers written below.
	 */
	private static final long serialVersionUID = 1L;
	
	public String msgID;// 消息ID
	public int msgType = 0;// 0文字 1文字图片 2图片音频 3通知模板 4信息模板 5活动模板
	public String msgTitle;// 老师名字
	public String msgContent;// 消息内容
	public String photo;// 老师图片
	public int like = 0;// 是否喜欢 0为默认 默认取消喜欢 1为喜欢 2为取消喜欢
	/**
	 * The lists start empty rather than null. Being public, they can still be replaced with null.
	 */
	public ArrayList<ImageData> imgListUrl = new ArrayList<ImageData>();// 图片集合
	public String voiceUrl;// 音频地址
	public String voiceTime;// 音频时长
	public int readNum = 0;// 需要回复的人数
	public int recvCount = 0;// 接收人数
	public int completeNum = 0;// 完成回复人数
	public String sender;// 发件人姓名
	public String senderID;// 发件人ID
	public ArrayList<FuJianData> fuJianList = new ArrayList<FuJianData>();// 附件列表
	public String Date;// 时间
	public String videoUrl;// 视频
	public ArrayList<CommentsData> commentList = new ArrayList<CommentsData>();
	public String toname;// 标记发给谁
	public int readFlag = 0;// 是否已读 0为默认 0:为未读，1为已读

	/**
	 * This prints every field, including each list element through its own toString. toname comes
	 * last, after readFlag.
	 */
	@Override
	public String toString() {
		return "MsgData [msgID=" + msgID + ", msgType=" + msgType
				+ ", msgTitle=" + msgTitle + ", msgContent=" + msgContent
				+ ", photo=" + photo + ", like=" + like + ", imgListUrl="
				+ imgListUrl + ", voiceUrl=" + voiceUrl + ", voiceTime="
				+ voiceTime + ", readNum=" + readNum + ", recvCount="
				+ recvCount + ", completeNum=" + completeNum + ", sender="
				+ sender + ", senderID=" + senderID + ", fuJianList="
				+ fuJianList + ", Date=" + Date + ", videoUrl=" + videoUrl
				+ ", commentList=" + commentList + ", readFlag=" + readFlag
				+ ", toname=" + toname + "]";
	}

}
