/*
 * Serializable article record that also holds display-side fields (id, title, sendDate, jumpUrl,
 * jianJe), each exposed both as a public field and through accessors. Its pictures exist in two
 * forms: a List of Picurl in pic_url and one semicolon-joined string in picUrl. getPic_url and
 * setPic_url convert between them. The getter builds a list from the string when no list is
 * stored, and the setter fills the string from the list only while the string is still null. Every
 * other accessor reads or assigns its field directly.
 */
package com.prilaren.ug.models;

import c.a.a.a.a.FieldName;
import c.a.a.a.a.SerialField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//资讯实体类
public class HomeInformations implements Serializable{
	/**
	 * Fixed stream version id; changing it makes instances serialized with the old value fail to
	 * deserialize.
	 */
	@SerialField
	private static final long serialVersionUID = -8358586937798158170L;
	@FieldName(name="info_id")
	private String info_id;//资讯id
	private String info_title;//资讯标题
	private String pic_id;//图片id
	private String info_keyword;//关键词
	private Integer info_clickcount;//点击量
	private Integer info_sharecount;//分享量
	private Integer info_colcount;//收藏量
	private Integer info_commentcount;//评论数量
	private String info_context;//资讯内容
	private Date info_deploytime;//发表时间
	private String info_author;//资讯作者
	private String info_from;//资讯来源
	private Integer info_hot_flg;//是否热点（0：否  1：是）
	private Integer info_head_flg;//推荐头条（0：否   1：是）
	private Integer deleteflag;//删除标志
	private Date updateTime;//更新时间
	private Date createTime;//创建时间
	private String user_id;
	private String cityid;//市级id
	private String areaid;//区级id
	private String provinceid;//省级id
	/**
	 * Nothing in this class cuts the text to any length; whatever the setter receives is kept as
	 * is.
	 */
	private String info_abstract;//概要（前面的50字）
	private List<Picurl> pic_url;//图片链接
	private Integer info_used_flg;//是否使用分类标签
	private Integer info_ad_flg;//广告
	private String info_ad_url;//广告链接地址
	private Integer info_code_flg;//代码 促销标记
	/***
	 * 自定义layer布局
	 */
    private int channel_id;
    /**
     * Set directly through setPicUrl or filled once by setPic_url, and read by getPic_url only
     * when pic_url is null.
     */
    private String picUrl;//图片路径，多个以";"分隔
    private Integer label_id;//标签id
    /**
     * id, like channel_id, is primitive, so it reads 0 until assigned, whereas the boxed Integer
     * fields start null.
     */
    public long id;
    public String title;//标题
    public String sendDate;//发布时间
    public String jumpUrl;//跳转地址
    public String jianJe;//简介
	public String getInfo_id() {
		return info_id;
	}
	public void setInfo_id(String info_id) {
		this.info_id = info_id;
	}
	public String getInfo_title() {
		return info_title;
	}
	public void setInfo_title(String info_title) {
		this.info_title = info_title;
	}
	public String getPic_id() {
		return pic_id;
	}
	public void setPic_id(String pic_id) {
		this.pic_id = pic_id;
	}
	public String getInfo_keyword() {
		return info_keyword;
	}
	public void setInfo_keyword(String info_keyword) {
		this.info_keyword = info_keyword;
	}
	public Integer getInfo_clickcount() {
		return info_clickcount;
	}
	public void setInfo_clickcount(Integer info_clickcount) {
		this.info_clickcount = info_clickcount;
	}
	public Integer getInfo_sharecount() {
		return info_sharecount;
	}
	public void setInfo_sharecount(Integer info_sharecount) {
		this.info_sharecount = info_sharecount;
	}
	public Integer getInfo_colcount() {
		return info_colcount;
	}
	public void setInfo_colcount(Integer info_colcount) {
		this.info_colcount = info_colcount;
	}
	public Integer getInfo_commentcount() {
		return info_commentcount;
	}
	public void setInfo_commentcount(Integer info_commentcount) {
		this.info_commentcount = info_commentcount;
	}
	public String getInfo_context() {
		return info_context;
	}
	public void setInfo_context(String info_context) {
		this.info_context = info_context;
	}
	public Date getInfo_deploytime() {
		return info_deploytime;
	}
	public void setInfo_deploytime(Date info_deploytime) {
		this.info_deploytime = info_deploytime;
	}
	public String getInfo_author() {
		return info_author;
	}
	public void setInfo_author(String info_author) {
		this.info_author = info_author;
	}
	public String getInfo_from() {
		return info_from;
	}
	public void setInfo_from(String info_from) {
		this.info_from = info_from;
	}
	public Integer getInfo_hot_flg() {
		return info_hot_flg;
	}
	public void setInfo_hot_flg(Integer info_hot_flg) {
		this.info_hot_flg = info_hot_flg;
	}
	public Integer getInfo_head_flg() {
		return info_head_flg;
	}
	public void setInfo_head_flg(Integer info_head_flg) {
		this.info_head_flg = info_head_flg;
	}
	public Integer getDeleteflag() {
		return deleteflag;
	}
	public void setDeleteflag(Integer deleteflag) {
		this.deleteflag = deleteflag;
	}
	public Date getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	
	public String getCityid() {
		return cityid;
	}
	public void setCityid(String cityid) {
		this.cityid = cityid;
	}
	public String getAreaid() {
		return areaid;
	}
	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}
	public String getProvinceid() {
		return provinceid;
	}
	public void setProvinceid(String provinceid) {
		this.provinceid = provinceid;
	}
	public String getInfo_abstract() {
		return info_abstract;
	}
	public void setInfo_abstract(String info_abstract) {
		this.info_abstract = info_abstract;
	}
   	/**
   	 * Returns the stored list when there is one. Otherwise it splits picUrl on ";" into a fresh
   	 * list of Picurl, one per piece. That list is built anew on every call and never stored, so
   	 * edits to it are lost. Example: picUrl "a.jpg;b.jpg" with pic_url null gives two Picurl
   	 * objects built from "a.jpg" and "b.jpg".
   	 */
   	public List<Picurl> getPic_url() {
   		//没有列表时由picUrl拆分出新列表，不保存到字段
   		List<Picurl> list;
   		// When both pic_url and picUrl are null the else branch runs and the method returns null.
   		if(pic_url == null&&picUrl!=null) {
    		// String.split drops trailing empty pieces, so "a.jpg;b.jpg;" still yields two
    		// entries. A leading or doubled ";" yields an empty piece that still becomes a Picurl.
    		String urlArray[] = picUrl.split(";");
    		list = new ArrayList<Picurl>();
    		for(int i=0;i<urlArray.length;i++) {
    			Picurl p = new Picurl(urlArray[i]);
    			list.add(p);
    		}
    	} else {
    		list = pic_url;
    	}
		return list;
	}
	/**
	 * Always stores the given list, but writes picUrl only while picUrl is null and the list is
	 * non-empty. Once picUrl holds a value, later lists leave it unchanged, and the getter returns
	 * the stored list anyway because pic_url is non-null.
	 */
	public void setPic_url(List<Picurl> pic_url) {
		this.pic_url = pic_url;
		if(picUrl==null) {
			// A null or empty list leaves picUrl null. The size check also guarantees the builder
			// holds at least one ";" before it is trimmed.
			if(pic_url!=null&&pic_url.size()!=0) {
				StringBuilder sb = new StringBuilder();
				for(int i=0;i<pic_url.size();i++) {
					sb.append(pic_url.get(i).getPic_url()+";");
				}
				// Drops the last separator. Example: urls "a.jpg" and "b.jpg" build
				// "a.jpg;b.jpg;", which is trimmed to "a.jpg;b.jpg".
				picUrl = sb.substring(0, sb.length()-1);
			}
			
		}
	}
	public Integer getInfo_used_flg() {
		return info_used_flg;
	}
	public void setInfo_used_flg(Integer info_used_flg) {
		this.info_used_flg = info_used_flg;
	}
	public Integer getInfo_ad_flg() {
		return info_ad_flg;
	}
	public void setInfo_ad_flg(Integer info_ad_flg) {
		this.info_ad_flg = info_ad_flg;
	}
	public String getInfo_ad_url() {
		return info_ad_url;
	}
	public void setInfo_ad_url(String info_ad_url) {
		this.info_ad_url = info_ad_url;
	}
	public Integer getInfo_code_flg() {
		return info_code_flg;
	}
	public void setInfo_code_flg(Integer info_code_flg) {
		this.info_code_flg = info_code_flg;
	}
	public int getChannel_id() {
		return channel_id;
	}
	public void setChannel_id(int channel_id) {
		this.channel_id = channel_id;
	}
	public String getPicUrl() {
		return picUrl;
	}
	/**
	 * Assigns only the string; if pic_url is already set, getPic_url keeps returning that list and
	 * ignores this value.
	 */
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public Integer getLabel_id() {
		return label_id;
	}
	public void setLabel_id(Integer label_id) {
		this.label_id = label_id;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSendDate() {
		return sendDate;
	}
	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}
	public String getJumpUrl() {
		return jumpUrl;
	}
	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}
	public String getJianJe() {
		return jianJe;
	}
	public void setJianJe(String jianJe) {
		this.jianJe = jianJe;
	}
	/**
	 * Static accessor for the serialization constant, so it returns the same value whichever
	 * instance is involved.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
