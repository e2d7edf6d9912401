/*
 * Wraps a view's click listener so that an accepted click disables that view and blocks further
 * wrapped clicks for 1 second. The lock is a single static flag, so every view wrapped this way is
 * blocked together.
 */
package com.ixtano.hc.v;

import android.os.Handler;
import android.view.View;

/**
 * 防止按钮连续点击的工具类
 */

public class PreventDoubleClick {
	public static interface OnPreventDoubleClickListener {
		/**
		 * 处理点击事件
		 */
		void onClick(View v);
	}

	private static boolean lock = false;

	public static synchronized void setOnClickListener(final View v, final OnPreventDoubleClickListener l) {
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (clickSleep(v)) {
					l.onClick(v);
				}

			}
		});
	}

	private static synchronized boolean clickSleep(final View v) {
		if (lock) {

			return false;
		} else {
			lock = true;
			v.setEnabled(false);
			// The handler uses the calling thread's looper, normally the main thread in a click
			// callback, and re-enables the view there after 1000 ms.
			Handler handler = new Handler();
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					lock = false;
					v.setEnabled(true);
				}
			};

			// 1秒后解除锁定并恢复按钮可用
			handler.postDelayed(runnable, 1000);
			return true;
		}
	}
}
