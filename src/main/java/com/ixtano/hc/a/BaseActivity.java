/*
 * Gives SDK activities a shared lifecycle. On creation, each activity is registered with a common
 * activity list and then runs the four setup hooks in a fixed order. On destruction, it is removed
 * from that list. Resources come back with a default configuration, views are found by resource
 * name, and toasts are dropped on pause.
 */
package com.ixtano.hc.a;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.ixtano.hc.u.ActivityUtils;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.toast.SOToastUtil;

abstract class BaseActivity extends Activity implements Base {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registration here is paired with removal in onDestroy.
		ActivityUtils.getInstance().addActivity(this);
		// The hooks run in this order, so listeners can attach to views that initView has already
		// built.
		initExecute();
		initData(savedInstanceState);
		initView();
		initListener();
	}

	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		// Resetting the configuration on every call discards system settings such as font scale.
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	protected View backViewByName(String str) {

		return findViewById(SOCommonUtil.getRes4Id(this, str));
	}
	protected void setRequestedOrientation() {
		Log.e("HCSDK >>>>","setRequestedOrientation() in");
		try {
			int request_orientation = HCUtils.getScreenType();
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O
					&& HCUtils.isTranslucentOrFloating()) {
				Log.e("HCSDK >>>>", "onCreate fullscreen activities" + request_orientation);
				// On API 26, a translucent or floating activity falls back to unspecified (-1).
				request_orientation = -1;
			}
			// Only 7, 6 and unspecified are applied; any other value leaves the orientation
			// unchanged.
			if (request_orientation == 7) {
				setRequestedOrientation(request_orientation);
			} else if (request_orientation == 6) {
				setRequestedOrientation(request_orientation);
			} else if (request_orientation== ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
				setRequestedOrientation(request_orientation);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("HCSDK >>>>", "fullscreen activities and setRequestedOrientation Exception" + e.getMessage());
		}
	}

	@Override
	protected void onPause() {

		SOToastUtil.destoryToast();
		super.onPause();
	}

	@Override
	protected void onDestroy() {

		ActivityUtils.getInstance().removeActivity(this);
		super.onDestroy();
	}

}
