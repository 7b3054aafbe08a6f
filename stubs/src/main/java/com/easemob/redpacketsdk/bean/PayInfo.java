package com.easemob.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Easemob RedPacket SDK's PayInfo: how a red packet is paid (payType 0 change,
 * 3 Alipay, 4 WeChat), the change balance and the limits the tips dialog quotes.
 */
public class PayInfo implements Parcelable {
    public int payType;
    public double balance;
    public boolean isShowNoPwdPrompt;
    public double maxJdAvailable;
    public double remain;
    public double singleRemain;
    public double transferRemain;
    public boolean isRecharge;
    public boolean isTransfer;

    public PayInfo() {
    }

    protected PayInfo(Parcel in) {
        payType = in.readInt();
        balance = in.readDouble();
        isShowNoPwdPrompt = in.readInt() != 0;
        maxJdAvailable = in.readDouble();
        remain = in.readDouble();
        singleRemain = in.readDouble();
        transferRemain = in.readDouble();
        isRecharge = in.readInt() != 0;
        isTransfer = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(payType);
        dest.writeDouble(balance);
        dest.writeInt(isShowNoPwdPrompt ? 1 : 0);
        dest.writeDouble(maxJdAvailable);
        dest.writeDouble(remain);
        dest.writeDouble(singleRemain);
        dest.writeDouble(transferRemain);
        dest.writeInt(isRecharge ? 1 : 0);
        dest.writeInt(isTransfer ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PayInfo> CREATOR = new Creator<PayInfo>() {
        @Override
        public PayInfo createFromParcel(Parcel in) {
            return new PayInfo(in);
        }

        @Override
        public PayInfo[] newArray(int size) {
            return new PayInfo[size];
        }
    };
}
