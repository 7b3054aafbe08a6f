package com.huamaitel.api;

/**
 * Stand-in for the Huamai camera SDK's HMDefines (the SDK is not served by any registry here):
 * the records its calls take and give.
 */
public class HMDefines {
    public static class LoginServerInfo {
        public String ip;
        public short port;
        public String user;
        public String password;
        public String model;
        public String version;
    }

    public static class UserInfo {
        public int useTransferService;
    }

    public static class ChannelInfo {
        public int index;
        public String name;
    }

    public static class OpenVideoParam {
        public int channel;
        public int codeStream;
    }

    public static class OpenVideoRes {
    }

    public static class DeviceInfo {
    }

    public static class ChannelCapacity {
    }
}
