package com.ixtano.hc.c;

/**
 * 弹出框的回调,注意这里回调后各自处理dialog是否要消失
 *
 */
public interface HCDialogCallback {
    /**
     * 确定回调
     */
    void onConfirm();

    /**
     * 取消回调
     */
    void onCancel();
}
