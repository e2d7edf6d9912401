/*
 * Shows a centered loading dialog built from the HcProgressDialog style and the hc_loadingprogress
 * layout, with system UI hidden at construction and again on each show(). Only the Activity
 * constructor is public, so callers always get that style.
 */
package com.ixtano.hc.d;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.WindowManager;

import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.util.common.SOCommonUtil;

public class LoadingProgressDialog extends Dialog{

    /*******************************************************************************************************************************************************************************************
     * 以下为自定义弹框内容
     *******************************************************************************************************************************************************************************************/
    // 默认构造器
    public LoadingProgressDialog(Activity activity) {
        this(activity, SOCommonUtil.getRes4Sty(activity, "HcProgressDialog"));
    }

    // 自定义风格构造器
    private LoadingProgressDialog(Activity activity, int dialogStyle) {
        super(activity, dialogStyle);

        setContentView(SOCommonUtil.getRes4Lay(activity, "hc_loadingprogress"));

        // Gravity is set on the window's current attributes object, and this step is skipped when
        // the dialog has no window.
        if (null != getWindow()) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
        }
        // 隐藏虚拟按键
        SystemUiUtils.getInstance().hideSystemUi(this);
    }
    /*******************************************************************************************************************************************************************************************
     * 重写show()方法
     *******************************************************************************************************************************************************************************************/
    @Override
    public void show() {
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
            // Clearing FLAG_NOT_FOCUSABLE after super.show() lets the window take focus; any
            // exception while showing is printed, not thrown.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
