package com.easemob.redpacketsdk.presenter;

/** Stand-in for the Easemob RedPacket SDK's IBasePresenter: a presenter bound to one view. */
public interface IBasePresenter<V> {
    void attach(V view);

    void detach(boolean retainInstance);
}
