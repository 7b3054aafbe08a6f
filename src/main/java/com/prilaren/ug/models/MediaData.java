/*
 * Groups a media id, url and type flag as public String fields, initially null.
 */
package com.prilaren.ug.models;

public class MediaData {
	public String mediaId;
	public String url;// url
	public String flag;// 区分是视频还是音频
}
