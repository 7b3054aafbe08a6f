/*
 * Base for fragments that load lazily: each visibility change updates isVisibleToUser, and
 * becoming visible calls the subclass's lazyLoad, which decides whether to load.
 */
package com.prilaren.ug.fragment;

/**
 * Fragment懒加载类
 *
 */

public abstract class LazyFragment extends BaseFgmt {
    /**
     * 是否可见
     */
    protected boolean isVisibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getUserVisibleHint()) {
            this.isVisibleToUser = true;
            onVisible();
        } else {
            this.isVisibleToUser = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    /**
     * Does nothing here; subclasses may override it to react when hidden.
     */
    protected void onInvisible() {
    }

    /**
     * 加载数据
     */
    protected abstract void lazyLoad();

}
