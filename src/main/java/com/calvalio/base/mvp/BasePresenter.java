package com.calvalio.base.mvp;

import java.lang.ref.WeakReference;

/** Holds its view weakly, so a closed screen is not kept alive by a request in flight. */
public class BasePresenter<V> {
    public WeakReference<V> view;

    public void attachView(V view) {
        this.view = new WeakReference<>(view);
    }

    /**
     * Null before attachView or once the view has been collected; check before use.
     */
    public V getView() {
        return view == null ? null : view.get();
    }

    public boolean isViewAttached() {
        return getView() != null;
    }

    public boolean isViewDetached() {
        return !isViewAttached();
    }
}
