/*
 * Public fields set by the constructor: the file to send, its name, the form field and the content
 * type, all kept as given.
 */
package com.prilaren.ug.models;

import java.io.File;

/**
 * A file to upload in a multipart form, under the form field parameterName.
 */
public class UpFormFiles {
	public String filename;
	public File file;
	public String parameterName;
	public String contentType;

	public UpFormFiles(String filename, File file, String parameterName, String contentType) {
		this.filename = filename;
		this.file = file;
		this.parameterName = parameterName;
		this.contentType = contentType;
	}
}
