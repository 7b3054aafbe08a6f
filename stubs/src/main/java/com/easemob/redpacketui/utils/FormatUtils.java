package com.easemob.redpacketui.utils;

/** Stand-in for the Easemob RedPacket UI's FormatUtils. */
public class FormatUtils {
    /** Hides the middle of an 11-digit phone number: "13812345678" shows as "138****5678". */
    public static String maskPhoneNo(String phoneNo) {
        if (phoneNo == null || phoneNo.length() < 11) {
            return phoneNo;
        }
        return phoneNo.substring(0, 3) + "****" + phoneNo.substring(phoneNo.length() - 4);
    }
}
