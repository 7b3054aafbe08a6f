/*
 * Groups nine public String fields, read and written directly with no accessors, defaults or
 * checks.
 */
package com.prilaren.ug.models;

public class VideoData {

    public String msgContent;
    public String Date;
    public String sender;
    public String msgTitle;
    public String className;
    public String videoUrl;
    public String sendId;
    public String msgID;
    public String userAvatar;

}
