/*
 * Public fields filled directly by the parser, with no accessors or checks.
 */
package com.prilaren.ug.models;

/**
 * A reply under a post, read by ResponseParser3.
 */
public class CommentsData {
	public String id;
	public String sendid;
	public String name;
	public String photo;
	public String content;
	public String date;
}
