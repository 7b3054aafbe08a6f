/*
 * Serializable holder for one comment on an information item together with a page of its replies.
 * It keeps the commenter's fields, a list of Comment_reply entries, a page row count and a total
 * reply count. Every accessor reads or writes one field directly with no checks, so nulls and any
 * numbers are accepted. rowSize and reply_total are separate from the list, so the list's size
 * need not match reply_total.
 */
package com.prilaren.ug.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @ClassName: CommentReplyInfo
 * @Description: 资讯评论回复信息
 */
public class CommentReplyInfo implements Serializable {
    private String comment_id;//评论ID
    private String info_id;//资讯ID
    private String user_id;//评论用户ID
    private String user_username;//用户名(用户/老师/学校)
    private String comment_context;//评论内容
    private Integer comment_user_flag;//评论用户类型
    private Date createTime;//评论时间
    private String user_head;

    /**
     * Starts as an empty list, so a new object returns non-null from getCommentReplys.
     * setCommentReplys swaps in the caller's reference, so passing null undoes that.
     */
    private List<Comment_reply> commentReplys = new ArrayList<>();
    private Integer rowSize;//每页行数
    private Integer reply_total;//回复条数

    /**
     * Fixed stream identifier: serialized instances load back only into a class that declares this
     * same number.
     */
    private static final long serialVersionUID = -8358586937798158170L;

    public String getUser_head() {
        return user_head;
    }

    public void setUser_head(String user_head) {
        this.user_head = user_head;
    }

    public Integer getReply_total() {
        return reply_total;
    }

    public void setReply_total(Integer reply_total) {
        this.reply_total = reply_total;
    }

    public Integer getRowSize() {
        return rowSize;
    }

    public void setRowSize(Integer rowSize) {
        this.rowSize = rowSize;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getInfo_id() {
        return info_id;
    }

    public void setInfo_id(String info_id) {
        this.info_id = info_id;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to the result changes this object's
     * replies.
     */
    public List<Comment_reply> getCommentReplys() {
        return commentReplys;
    }

    public void setCommentReplys(List<Comment_reply> commentReplys) {
        this.commentReplys = commentReplys;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_username() {
        return user_username;
    }

    public void setUser_username(String user_username) {
        this.user_username = user_username;
    }

    public String getComment_context() {
        return comment_context;
    }

    public void setComment_context(String comment_context) {
        this.comment_context = comment_context;
    }

    public Integer getComment_user_flag() {
        return comment_user_flag;
    }

    public void setComment_user_flag(Integer comment_user_flag) {
        this.comment_user_flag = comment_user_flag;
    }

    /**
     * Returns the stored Date object itself, so calling setTime on it also changes this object's
     * createTime.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
