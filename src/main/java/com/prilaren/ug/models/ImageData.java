/*
 * Image record passed between Android components as a Parcel or through Java serialization. The
 * Parcel constructor must read fields in the exact order writeToParcel writes them: photoid,
 * imgaddr, widht, height, senderName, date, userAvatar, userID, then isLoacl as an int. Any change
 * to one side must be mirrored in the other.
 */
package com.prilaren.ug.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ImageData implements Parcelable,Serializable {

	private static final long serialVersionUID = 1L;
	public String imgaddr = "";
	public int widht = 0;
	public int height= 0;
	public boolean isLoacl = false;
	/**
	 * Not written to the Parcel, so a copy rebuilt from one has fileName back at its initial empty
	 * value.
	 */
	public String fileName="";

	
	public ImageData(){

		
	}
	
	public ImageData(Parcel source){		
		this.photoid = source.readString();
		this.imgaddr = source.readString();
		this.widht = source.readInt();
		this.height = source.readInt();
		this.senderName = source.readString();
		this.date = source.readString();
		this.userAvatar = source.readString();
		this.userID = source.readString();
		// The boolean travels as 1 or 0, and only 1 reads back as true.
		this.isLoacl = (source.readInt()==1);
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.photoid);
		dest.writeString(this.imgaddr);
		dest.writeInt(widht); 
		dest.writeInt(height);
		dest.writeString(senderName);
		dest.writeString(date);	
		dest.writeString(userAvatar);
		dest.writeString(userID);
		dest.writeInt(isLoacl?1:0);		
	}
	
    public static final Parcelable.Creator<ImageData> CREATOR = new Parcelable.Creator<ImageData>(){

		@Override
		public ImageData createFromParcel(android.os.Parcel source) {
			return new ImageData(source);
		}

		@Override
		public ImageData[] newArray(int size) {
			return new ImageData[size];
		}
    };

	public String photoid;
	public String senderName;
	public String date;
	public String userAvatar;
	public String userID;
	
	
}
