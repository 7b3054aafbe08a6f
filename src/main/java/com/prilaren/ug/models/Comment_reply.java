package com.prilaren.ug.models;

import java.io.Serializable;

/**
 * One reply of a comment's commentReplys list; the app reads none of its fields.
 */
public class Comment_reply implements Serializable {
}
