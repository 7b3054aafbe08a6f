package com.easemob.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the Easemob RedPacket SDK's BankInfo: a card being bound and its SMS check. */
public class BankInfo implements Parcelable {
    public String phoneNo;
    public String smsCode;
    public String billRef;

    public BankInfo() {
    }

    protected BankInfo(Parcel in) {
        phoneNo = in.readString();
        smsCode = in.readString();
        billRef = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phoneNo);
        dest.writeString(smsCode);
        dest.writeString(billRef);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BankInfo> CREATOR = new Creator<BankInfo>() {
        @Override
        public BankInfo createFromParcel(Parcel in) {
            return new BankInfo(in);
        }

        @Override
        public BankInfo[] newArray(int size) {
            return new BankInfo[size];
        }
    };
}
