/*
 * Pairs a String id with an int image id; setId writes the capitalized field Id.
 */
package com.prilaren.ug.models;

/**
 * 欢迎界面的Model
 */
public class Model_Wel {
	private String Id;
	private int imgId;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public int getImgId() {
		return imgId;
	}

	public void setImgId(int imgId) {
		this.imgId = imgId;
	}

}
