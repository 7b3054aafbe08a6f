package com.huamaitel.api;

/**
 * Stand-in for the Huamai camera SDK's HMJniInterface, a native client of the camera server.
 * That server cannot be reached here, so the client answers as with no server: connecting fails
 * with -1 and an error text, and every later call finds no connection (a non-zero result, no
 * user, an empty device tree, no device online to log in to or play).
 */
public class HMJniInterface {
    private static final int FAILED = -1;

    public int init() {
        return 0;
    }

    public int uninit() {
        return 0;
    }

    public int connectServer(HMDefines.LoginServerInfo info, StringBuilder errorInfo) {
        errorInfo.append("无法连接服务器 ").append(info.ip).append(':').append(info.port);
        return FAILED;
    }

    public int disconnectServer(int channel) {
        return FAILED;
    }

    public int getDeviceList(int channel) {
        return FAILED;
    }

    public HMDefines.UserInfo getUserInfo(int channel) {
        return null;
    }

    public int getTransferInfo(int channel) {
        return FAILED;
    }

    public int getTree(int channel) {
        return 0;
    }

    public int releaseTree(int tree) {
        return FAILED;
    }

    public int getRoot(int tree) {
        return 0;
    }

    public int getChildrenCount(int node) {
        return 0;
    }

    public int getChildAt(int node, int index) {
        return 0;
    }

    public int getNodeType(int node) {
        return 0;
    }

    public int getParentId(int node) {
        return 0;
    }

    public String getNodeName(int node) {
        return "";
    }

    public String getNodeUrl(int node) {
        return "";
    }

    public String getDeviceSn(int node) {
        return "";
    }

    public HMDefines.ChannelInfo getChannelInfo(int node) {
        return null;
    }

    /** The device's user id, 0 when the device is not online. */
    public int login(int node) {
        return 0;
    }

    public int logout(int userId) {
        return FAILED;
    }

    /** The video's handle, 0 when no video could be opened. */
    public int startVideo(int userId, HMDefines.OpenVideoParam param, HMDefines.OpenVideoRes res) {
        return 0;
    }

    public int stopVideo(int videoHandle) {
        return FAILED;
    }
}
