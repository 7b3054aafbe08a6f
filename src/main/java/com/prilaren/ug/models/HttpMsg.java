/*
 * Holds one HTTP reply; its strings start empty and headers null.
 */
package com.prilaren.ug.models;

import org.apache.http.Header;

public class HttpMsg {
	public String response_code = "";
	public String response_msg = "";
	public Header[] headers; 
	public String content = "";
}
