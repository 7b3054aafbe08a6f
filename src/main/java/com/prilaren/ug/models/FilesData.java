/*
 * Holds one File paired with a picked flag; the flag starts false and changes only through
 * setSelect.
 */
package com.prilaren.ug.models;

import java.io.File;

/**
 * A file of the file manager list and whether it is picked.
 */
public class FilesData {
	private File files;
	private boolean select;

	public File getFiles() {
		return files;
	}

	public void setFiles(File files) {
		this.files = files;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
