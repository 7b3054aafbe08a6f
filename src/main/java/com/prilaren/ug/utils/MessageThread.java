/*
 * Passes a Handler to a listener from a background thread, then routes each message that Handler
 * handles to the same listener's onMessage, as long as a listener is set.
 */
package com.prilaren.ug.utils;

import android.os.Handler;
import android.os.Message;

/**
 * 自定义Message消息线程
 */
public class MessageThread extends Thread {
    public final static int MSG_STATE_ONE = 1;
    public final static int MSG_STATE_TWO = 2;

    /**
     * Created while the object is constructed, so the handler binds to the constructing thread's
     * Looper and its messages are delivered there, not on this thread.
     */
    private MessageHandler handler = new MessageHandler(this);
    private MessageListener listener;

    public MessageThread() {

    }

    /**
     * Starts the thread immediately, after the listener is assigned, so run sees it; the
     * no-argument constructor leaves starting to the caller.
     */
    public MessageThread(MessageListener l) {
        listener = l;
        start();
    }

    public void setListener(MessageListener l) {
        listener = l;
    }

    @Override
    public void run() {

        if (listener != null) {
            listener.onHandlerReady(handler);
        }
        super.run();
    }

    /**
     * 消息机制回调接口
     */
    public interface MessageListener {
        void onHandlerReady(MessageHandler handler);

        void onMessage(Message message);
    }

    public static class MessageHandler extends Handler {
        private final MessageThread thread;

        public MessageHandler(MessageThread thread) {
            this.thread = thread;
        }

        @Override
        public void handleMessage(Message message) {

            // Messages that arrive while no listener is set are dropped.
            if (thread != null && thread.listener != null) {
                thread.listener.onMessage(message);
                super.handleMessage(message);
            }
        }
    }

}
