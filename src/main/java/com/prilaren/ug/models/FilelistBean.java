/*
 * Serializable, so it can travel between screens; fileType is compared as a number, and 4 marks a
 * voice clip.
 */
package com.prilaren.ug.models;

import java.io.Serializable;

/**
 * A file attached to a post, notice, message or shop item. fileType 4 is a voice
 * clip; newFileName is its address.
 */
public class FilelistBean implements Serializable {
	private int fileSize;
	private int id;
	private int fileType;
	private String fileName;
	private String newFileName;

	/**
	 * The empty constructor lets a JSON library create the object before filling its fields.
	 */
	public FilelistBean() {
	}

	/**
	 * Sets all five fields; fileSize, id and fileName have no getters in this class.
	 */
	public FilelistBean(int fileSize, int id, int fileType, String fileName, String newFileName) {
		this.fileSize = fileSize;
		this.id = id;
		this.fileType = fileType;
		this.fileName = fileName;
		this.newFileName = newFileName;
	}

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public String getNewFileName() {
		return newFileName;
	}

	public void setNewFileName(String newFileName) {
		this.newFileName = newFileName;
	}
}
