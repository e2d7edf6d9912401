/*
 * Builds and shows a non-cancelable real-name binding dialog. Builder.create inflates the layout,
 * fills the title and the user-agreement row, and, when a listener was set, wires the back, skip
 * and confirm controls to OnBindIdentityClickListener. The listener receives the dialog and the
 * trimmed name and ID card text and decides what happens next, because only the skip path
 * dismisses the dialog itself. Whether skip is offered depends on HCUtils.getForceIdentity at the
 * moment create runs.
 */
package com.ixtano.hc.d;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.hc.u.UserServiceUtils;
import com.ixtano.hc.v.PreventDoubleClick;
import com.ixtano.util.common.SOCommonUtil;

/**
 * 绑定实名
 */

public class HCBindIdentityDialog extends Dialog {
    public HCBindIdentityDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public HCBindIdentityDialog(Context context, int theme) {
        super(context, theme);
    }

    public HCBindIdentityDialog(Context context) {
        super(context);
    }

    /**
     * Hides the system UI before showing, then clears FLAG_NOT_FOCUSABLE so the window can take
     * input focus and the name and card fields can receive typing. Any exception, such as one
     * thrown when the context can no longer host a window, is printed and swallowed, so callers
     * are never told that the dialog did not appear.
     */
    @Override
    public void show() {
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class Builder {
        private Context mContext;
        private OnBindIdentityClickListener mOnBindIdentityClickListener;
        private String mTitle;

        public Builder(Context context) {
            this.mContext = context;
            mTitle = SOCommonUtil.S(mContext, "hc_title_bind_identity");
        }

        public Builder setOnBindIdentityClickListener(OnBindIdentityClickListener onBindIdentityClickListener) {
            this.mOnBindIdentityClickListener = onBindIdentityClickListener;
            return this;
        }



        private RelativeLayout hc_bind_identify_layout_service;
        private TextView hc_bind_identify_tv_service;
        /**
         * Each call makes a new dialog and new views, and overwrites the two agreement view fields
         * with this call's views.
         */
        public HCBindIdentityDialog create() {
            final HCBindIdentityDialog dialog = new HCBindIdentityDialog(mContext, SOCommonUtil.getRes4Sty(mContext, "HcUserDialog"));
            View layout = LayoutInflater.from(mContext).inflate(SOCommonUtil.getRes4Lay(mContext, "hc_dialog_bind_identity"), null);

            if (!TextUtils.isEmpty(mTitle)) {
                TextView title = (TextView) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_login_title_name"));
                title.setText(mTitle);
            }

            // 用户协议
            hc_bind_identify_layout_service = (RelativeLayout) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_user_service_root"));
            hc_bind_identify_tv_service = (TextView) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_user_service_tv"));
            UserServiceUtils.setUserService(mContext,hc_bind_identify_layout_service,hc_bind_identify_tv_service);

            // Without a listener, none of the back, skip or confirm controls get click handlers,
            // and the input fields are never read.
            if (null != mOnBindIdentityClickListener) {
                TextView btnOK = (TextView) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_bind_identity_confirm"));//确定
                final EditText etName = (EditText) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_et_bind_identity_name"));
                final EditText etCard = (EditText) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_et_bind_identity_card"));
                final ImageView btnCancle = (ImageView) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_user_identity_jump"));//跳过
                ImageButton backBtn = (ImageButton) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_ib_login_back_img_back"));//返回

                backBtn.setVisibility(View.VISIBLE);
                // Back only notifies the listener; the dialog stays showing unless backToLogin
                // dismisses it.
                backBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnBindIdentityClickListener.backToLogin();
                    }
                });

                //强制绑定就不显示跳过
                //1强制
                if("1".equals(HCUtils.getForceIdentity())){
                    btnCancle.setVisibility(View.GONE);
                }else {
                    btnCancle.setVisibility(View.VISIBLE);
                    btnCancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismiss runs before jump, so the listener sees a dialog that is
                            // already dismissed.
                            dialog.dismiss();
                            mOnBindIdentityClickListener.jump();
                        }
                    });
                }

                PreventDoubleClick.setOnClickListener(btnOK, new PreventDoubleClick.OnPreventDoubleClickListener() {
                    @Override
                    public void onClick(View v) {
                       // Both fields are trimmed but not checked here, so empty strings can reach
                       // confirm; validation and dismissal are left to the listener.
                       mOnBindIdentityClickListener.confirm(dialog,etName.getText().toString().trim(),etCard.getText().toString().trim());
                    }
                });
            }
           // Always non-cancelable, so the back key and outside touches do not close it.
           dialog.setCancelable(false);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);
            //设置状态栏显示隐藏
            SystemUiUtils.getInstance().hideSystemUi(dialog);
            return dialog;
        }
    }

    /**
     * Implemented by the caller; only jump follows a dismissal done by the dialog, while
     * backToLogin and confirm leave the dialog open.
     */
    public interface OnBindIdentityClickListener {
        /***
         * 点击跳过
         */
        public void jump();

        /**
         * 返回到登录
         */
        void backToLogin();

        /**
         * 点击确认
         */
        public void confirm(Dialog dialog, String name, String idCard);
    }
}
