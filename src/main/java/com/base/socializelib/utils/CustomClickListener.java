/*
 * Forwards a click to onCustomClick only if over one second has passed since the last forwarded
 * click.
 */
package com.base.socializelib.utils;

import android.view.View;

public abstract class CustomClickListener implements View.OnClickListener{
    private long mLastClickTime;

    protected CustomClickListener() {
    }

    @Override
    public void onClick(View view) {
        //得先加个判断,单击事件的时间间隔
        long mCurrentClickTime = System.currentTimeMillis();
        // mLastClickTime starts at 0, so the first click passes; dropped clicks leave the timer
        // unchanged.
        if ((mCurrentClickTime - mLastClickTime) > 1000) {
            onCustomClick(view);
            mLastClickTime = mCurrentClickTime;
        }
    }

    protected abstract void onCustomClick(View v);
}
