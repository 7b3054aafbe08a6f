package com.easemob.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the Easemob RedPacket SDK's RedPacketInfo: the amount of a red packet and its trade. */
public class RedPacketInfo implements Parcelable {
    public String redPacketAmount;
    public String tradeNo;

    public RedPacketInfo() {
    }

    protected RedPacketInfo(Parcel in) {
        redPacketAmount = in.readString();
        tradeNo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(redPacketAmount);
        dest.writeString(tradeNo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RedPacketInfo> CREATOR = new Creator<RedPacketInfo>() {
        @Override
        public RedPacketInfo createFromParcel(Parcel in) {
            return new RedPacketInfo(in);
        }

        @Override
        public RedPacketInfo[] newArray(int size) {
            return new RedPacketInfo[size];
        }
    };
}
