/*
 * Shows a themed dialog with an image and optional confirm and cancel buttons, configured through
 * a Builder that collects texts, listeners, a highlighted button and cancelability before
 * create(QuitModel). create inflates the layout, loads the model's image through PicUtils and
 * makes a tap on it open the model's URL in a viewing activity. It hides any button whose text is
 * null or empty, paints the chosen button white on red, and routes clicks to
 * DialogInterface.OnClickListener callbacks with the dialog and a which value. No click dismisses
 * the dialog by itself, so closing is left to the callbacks or to cancelation.
 */
package com.ixtano.hc.d;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.ixtano.hc.m.QuitModel;
import com.ixtano.hc.u.PicUtils;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.hc.v.RoundedImageView;
import com.ixtano.util.common.SOCommonUtil;

public class HCWithImageDialog extends Dialog {
    /**
     * Values 1 and 2 are for setButtonState and pick which button is highlighted; 3 is passed as
     * which to the image listener, next to the platform's BUTTON_POSITIVE and BUTTON_NEGATIVE used
     * for the two buttons.
     */
    public static final int BTN_STATE_CONFIRM = 1;
    public static final int BTN_STATE_CANCEL = 2;
    public static final int BTN_STATE_IMAGE = 3;

    public HCWithImageDialog(Context context) {
        super(context);
    }

    /**
     * Only this constructor, the one create() uses, hides system UI at construction; show() hides
     * it again for every instance.
     */
    public HCWithImageDialog(Context context, int theme) {
        super(context, theme);
        SystemUiUtils.getInstance().hideSystemUi(this);
    }

    protected HCWithImageDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /*******************************************************************************************************************************************************************************************
     * 重写show()方法
     *******************************************************************************************************************************************************************************************/
    @Override
    public void show() {
        // hideSystemUi runs before super.show() and FLAG_NOT_FOCUSABLE is cleared afterwards so
        // the window can take focus; any exception while showing is printed and not rethrown.
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*******************************************************************************************************************************************************************************************
     * 以下是Builder的内部类，主要是操作dialog的布局显示，以及点击确认取消按钮后的逻辑处理
     *******************************************************************************************************************************************************************************************/
    @SuppressLint("InflateParams")
    public static class Builder {
        private QuitModel mQuitModel;
        private Context mContext;
        private OnClickListener mPositiveButtsetOnClickListener;
        private OnClickListener mImageClickListener;
        private OnClickListener mNegativeButtsetOnClickListener;
        private String mConfirm;
        private String mCancel;
        /**
         * Defaults to cancel, so without setButtonState the cancel button gets the highlight; a
         * value other than 1 or 2 highlights neither button.
         */
        private int mBtnState = BTN_STATE_CANCEL; // 显示时按钮默认状态，1：确认 2：取消
        private boolean mCancelable = true; // 是否可以取消弹框

        public Builder(Context mActivity) {
            this.mContext = mActivity;

        }

        // 设置 确认文本
        public Builder setConfirm(String s) {
            this.mConfirm = s;
            return this;
        }

        // 设置 取消文本
        public Builder setCancel(String s) {
            this.mCancel = s;
            return this;
        }

        // 设置 确认按钮
        public Builder setPositiveButton(OnClickListener listener) {
            mPositiveButtsetOnClickListener = listener;
            return this;
        }

        // 设置 取消按钮
        public Builder setNegativeButton(OnClickListener listener) {
            mNegativeButtsetOnClickListener = listener;
            return this;
        }

        // 设置图片点击事件
        public Builder setImageButton(OnClickListener listener) {
            mImageClickListener = listener;
            return this;
        }

        // 显示时按钮默认状态，1：确认 2：取消
        public Builder setButtonState(int mBtnState) {
            this.mBtnState = mBtnState;
            return this;
        }

        // 是否可以取消弹框
        public Builder setCancelable(boolean cancelable) {
            this.mCancelable = cancelable;
            return this;
        }

        // 创建Dialog对象
        public HCWithImageDialog create(QuitModel quitModel) {
            // Every setter must be called before this, since the builder's values are read only
            // here.
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final HCWithImageDialog xsDialog = new HCWithImageDialog(mContext, SOCommonUtil.getRes4Sty(mContext, "HcDialog"));

            // 加载dialog布局文件
            View layout = inflater.inflate(SOCommonUtil.getRes4Lay(mContext, "hc_layout_dialog_image"), null);

            // 修改弹框图片
            mQuitModel = quitModel;
            // With a null model the image keeps whatever the layout shows and gets no link
            // listener, though an image listener set on the builder still attaches below.
            if (null != mQuitModel) {
                RoundedImageView imageView = (RoundedImageView) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_dialog_image"));
                imageView.setImageBitmap(PicUtils.getInstance().getHttpBitmap(quitModel.getImage()));
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // 若链接不为空 打开链接
                        if (!TextUtils.isEmpty(mQuitModel.getUrl())) {
                            Uri uri = Uri.parse(mQuitModel.getUrl());
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            try {
                                mContext.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

            // 设置确定按钮
            Button confirmView = (Button) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_btn_dialog_confirm"));
            // Example: setConfirm("OK") labels and shows the button, while passing "" or never
            // calling setConfirm hides it; the cancel button below follows the same rule.
            if (mConfirm != null && !"".equals(mConfirm)) {
                confirmView.setText(mConfirm);
            } else {
                confirmView.setVisibility(View.GONE);
            }

            // 设置取消按钮
            Button cancelView = (Button) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_btn_dialog_cancel"));
            if (mCancel != null && !"".equals(mCancel)) {
                cancelView.setText(mCancel);
            } else {
                cancelView.setVisibility(View.GONE);
            }

            // The highlighted button gets white text and the red background drawable, and the
            // other one keeps its layout styling.
            if (mBtnState == BTN_STATE_CONFIRM) {
                confirmView.setTextColor(mContext.getResources().getColor(android.R.color.white));
                confirmView.setBackgroundResource(SOCommonUtil.getRes4Dra(mContext, "hc_bg_tv_red"));
            } else if (mBtnState == BTN_STATE_CANCEL) {
                cancelView.setTextColor(mContext.getResources().getColor(android.R.color.white));
                cancelView.setBackgroundResource(SOCommonUtil.getRes4Dra(mContext, "hc_bg_tv_red"));
            }

            // 设置确定按钮点击事件
            if (mPositiveButtsetOnClickListener != null) {
                // Finds the same view as confirmView; the callback receives this dialog and
                // BUTTON_POSITIVE, and the dialog stays open unless the listener closes it.
                Button btnOK = (Button) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_btn_dialog_confirm"));
                btnOK.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mPositiveButtsetOnClickListener.onClick(xsDialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });

            }

            // 设置取消按钮点击事件
            if (mNegativeButtsetOnClickListener != null) {
                // The callback receives this dialog and BUTTON_NEGATIVE, with no automatic
                // dismiss.
                Button btnCancle = (Button) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_btn_dialog_cancel"));
                btnCancle.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        mNegativeButtsetOnClickListener.onClick(xsDialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }

            // 设置Image按钮点击事件
            if (mImageClickListener != null) {
                // An image listener replaces the URL-opening listener attached above, since a view
                // holds one click listener; its callback receives which equal to 3.
                RoundedImageView imageView = (RoundedImageView) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_dialog_image"));
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mImageClickListener.onClick(xsDialog, BTN_STATE_IMAGE);
                    }
                });
            }

            // 设置是否可以会话框取消
            xsDialog.setCancelable(mCancelable);

            xsDialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            xsDialog.setContentView(layout);
            // 隐藏虚拟按键
            SystemUiUtils.getInstance().hideSystemUi(xsDialog);
            return xsDialog;
        }
    }
}
