/*
 * Splash screen that shows the xp_activity_welcome layout, lets the content extend into the
 * display cutout on API 28 and later, and closes itself three seconds after onCreate. Every resume
 * hides the system UI again so the screen stays fullscreen.
 */
package com.ixtano.tsdk.bili;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.util.common.SOCommonUtil;

/****
 * B站融合SDK：启动界面
 */
public class BILIWelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SOCommonUtil.getRes4Lay(this,"xp_activity_welcome"));
        // The cutout mode field exists only from API 28, so older devices skip this step.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // The delay counts from onCreate, not from when the screen is first shown, and the
        // runnable only closes this activity; nothing here starts another one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("HCSDK >>>>", "splash destory ");
                finish();
            }
        }, 3000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 全屏显示
        SystemUiUtils.getInstance().hideSystemUi(this);
    }




}
