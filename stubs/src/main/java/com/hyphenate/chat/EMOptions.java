package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate chat SDK's EMOptions. The settings would shape the connection to
 * the chat server and its push channels; with no server here they are accepted and shape nothing.
 */
public class EMOptions {
    public void setAcceptInvitationAlways(boolean value) {
    }

    public void setRequireAck(boolean value) {
    }

    public void setRequireDeliveryAck(boolean value) {
    }

    public void setGCMNumber(String number) {
    }

    public void setMipushConfig(String appId, String appKey) {
    }

    public void setHuaweiPushAppId(String appId) {
    }

    public void setRestServer(String server) {
    }

    public void setIMServer(String server) {
    }

    public void setImPort(int port) {
    }

    public void setAppKey(String appKey) {
    }

    public void allowChatroomOwnerLeave(boolean value) {
    }

    public void setDeleteMessagesAsExitGroup(boolean value) {
    }

    public void setAutoAcceptGroupInvitation(boolean value) {
    }
}
