/*
 * Image address and size carried as a Parcel or through Java serialization. The Parcel constructor
 * reads imgaddr, widht and height in the same order writeToParcel writes them, so both must change
 * together.
 */
package com.prilaren.ug.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ImageEntity implements Parcelable,Serializable {

	private static final long serialVersionUID = 1L;
	public String imgaddr = "";
	public int widht = 0;
	public int height= 0;

	public ImageEntity(){

		
	}
	
	public ImageEntity(Parcel source){		
		this.imgaddr = source.readString();
		this.widht = source.readInt();
		this.height = source.readInt();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.imgaddr);
		dest.writeInt(widht); 
		dest.writeInt(height);
	}
	
    /**
     * Android looks up this static CREATOR field to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<ImageEntity> CREATOR = new Parcelable.Creator<ImageEntity>(){

		@Override
		public ImageEntity createFromParcel(android.os.Parcel source) {
			return new ImageEntity(source);
		}

		@Override
		public ImageEntity[] newArray(int size) {
			return new ImageEntity[size];
		}
    };
	
	
}
