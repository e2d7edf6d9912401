/*
 * Runs a one-minute resend countdown on a TextView: start() disables the view and shows the
 * remaining seconds once per second, and either the natural finish or stop() restores the text
 * captured at construction and re-enables the view.
 */
package com.ixtano.hc.u;

import android.os.CountDownTimer;
import android.widget.TextView;

public class HCTimer {

    private long millis = 60 * 1000;

    private CountDownTimer timer;

    private TextView mTv;

    private String defStr;

    public HCTimer(TextView textview) {
        mTv = textview;
        defStr = mTv.getText().toString();
    }

    public void start() {
        // While a countdown is running, start() does nothing.
        if (timer == null) {
            timer = new CountDownTimer(millis, 1000) {//参数依次为总时长,和计时的时间间隔
                @Override
                public void onTick(long millisUntilFinished) {//计时过程显示
                    millis = millisUntilFinished;
                    // Integer division truncates, so 59 400 ms left is shown as 59.
                    String surplusTime = millisUntilFinished / 1000 + "秒后重发";
                    mTv.setText(surplusTime);
                }

                @Override
                public void onFinish() {//计时完毕时触发
                    timeClear();
                }
            };
            timer.start();//开始计时
            mTv.setEnabled(false);
        }
    }

    public void stop() {
        if (timer == null) {
            return;
        }

        timer.cancel();

        timeClear();
    }

    private void timeClear() {
        if (mTv != null) {
            mTv.setEnabled(true);
            mTv.setText(defStr);
        }
        millis = 60 * 1000;
        timer = null;
    }
}
