/*
 * Builds and shows a non-cancelable phone-binding dialog with a phone field, a verification-code
 * field, a send-code control with a countdown, and a remind checkbox. Builder.create wires the
 * controls to OnBindPhoneClickListener. Send-code passes the phone and the builder's Handler to
 * the listener, and the countdown on the send-code text starts only when a message with what 15509
 * reaches that Handler. Confirm checks for empty input before calling the listener, and skip
 * dismisses the dialog and reports the checkbox state. Dismissal stops the timer and clears
 * pending Handler messages.
 */
package com.ixtano.hc.d;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtano.hc.u.HCTimer;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.hc.u.UserServiceUtils;
import com.ixtano.hc.v.PreventDoubleClick;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.toast.SOToastUtil;

/**
 * 绑定手机
 */

public class HCBindPhoneDialog extends Dialog {
    public HCBindPhoneDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public HCBindPhoneDialog(Context context, int theme) {
        super(context, theme);
    }

    public HCBindPhoneDialog(Context context) {
        super(context);
    }

    /**
     * Same sequence as the other dialogs: hide the system UI, show, then clear FLAG_NOT_FOCUSABLE
     * so the phone and code fields can take keyboard focus; failures are printed and swallowed.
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
        private OnBindPhoneClickListener mBindPhoneClickListener;
        private String mTitle;

        public Builder(Context context) {
            this.mContext = context;
            mTitle = SOCommonUtil.S(mContext, "hc_title_bind_phone");
        }

        public Builder setBindPhoneClickListener(OnBindPhoneClickListener bindPhoneClickListener) {
            this.mBindPhoneClickListener = bindPhoneClickListener;
            return this;
        }

        private EditText etPhone;
        private TextView mTvSendCode;
        /**
         * Replaced on each create call; the handler and the dismiss listener both reach the latest
         * timer through this field.
         */
        private HCTimer timer;
        /**
         * Created by the no-argument constructor when the Builder is constructed, so it runs on
         * that thread's Looper, and the Builder must be built on a thread that has one. A message
         * with what 15509 starts the countdown; any other what value is ignored.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 15509){//开始计时
                    timer.start();
                }
            }
        };
        private RelativeLayout hc_bind_phone_layout_service;
        private TextView hc_bind_phone_tv_service;
        public HCBindPhoneDialog create() {
            final HCBindPhoneDialog dialog = new HCBindPhoneDialog(mContext, SOCommonUtil.getRes4Sty(mContext, "HcUserDialog"));
            View layout = LayoutInflater.from(mContext).inflate(SOCommonUtil.getRes4Lay(mContext, "hc_dialog_bind_phone"), null);

            if (!TextUtils.isEmpty(mTitle)) {
                TextView title = (TextView) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_login_title_name"));
                title.setText(mTitle);
            }


            final CheckBox cbRemind = (CheckBox) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_cb_bind_phone_remind"));
            TextView tvRemind = (TextView) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_bind_phone_remind"));
            // 用户协议
            hc_bind_phone_layout_service = (RelativeLayout) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_user_service_root"));
            hc_bind_phone_tv_service = (TextView) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_user_service_tv"));
            UserServiceUtils.setUserService(mContext,hc_bind_phone_layout_service,hc_bind_phone_tv_service);

            // Tapping the label text flips the checkbox, so checked becomes unchecked and back;
            // its value is read again when skip is pressed.
            tvRemind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("", "onClick: "+cbRemind.isChecked() );
                    boolean flag = cbRemind.isChecked();
                    cbRemind.setChecked(!flag);

                }
            });
            //获取验证码
            mTvSendCode = (TextView) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_bind_sendcode"));
            // The timer is bound to the send-code text view and exists even without a listener, so
            // the dismiss listener can always stop it.
            timer = new HCTimer(mTvSendCode);
            // The phone field and the send-code, confirm and skip handlers are wired only when a
            // listener is set; without one the timer exists but nothing starts it.
            if (null != mBindPhoneClickListener) {
                etPhone = (EditText) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_et_bind_phone"));
                mTvSendCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The empty check uses the raw text, so a phone of only spaces passes and
                        // is sent untrimmed, while confirm trims it.
                        if (TextUtils.isEmpty(etPhone.getText().toString())) {
                            SOToastUtil.showShort(mContext.getString(SOCommonUtil.getRes4Str(mContext, "hc_hint_phone")));
                        } else {
                            // sendCode does not start the countdown itself; the listener starts it
                            // by sending what 15509 to the passed handler, for example after the
                            // request succeeds.
                            mBindPhoneClickListener.sendCode(dialog, etPhone.getText().toString(), handler);
                        }
                    }
                });
                //确定
                TextView btnOK = (TextView) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_bind_phone_confirm"));
                final EditText etCode = (EditText) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_et_bind_code"));
                PreventDoubleClick.setOnClickListener(btnOK, new PreventDoubleClick.OnPreventDoubleClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Phone is checked before code, so with both empty only the phone hint is
                        // shown; confirm gets trimmed values, and the dialog stays open for the
                        // listener to dismiss.
                        if (TextUtils.isEmpty(etPhone.getText().toString())) {
                            SOToastUtil.showShort(mContext.getString(SOCommonUtil.getRes4Str(mContext, "hc_hint_phone")));
                        } else if (TextUtils.isEmpty(etCode.getText().toString())) {
                            SOToastUtil.showShort(mContext.getString(SOCommonUtil.getRes4Str(mContext, "hc_hint_code")));
                        } else {
                            mBindPhoneClickListener.confirm(dialog, etPhone.getText().toString().trim(), etCode.getText().toString().trim());
                        }
                    }
                });
                //跳过
                TextView btnCancel = (TextView) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_bind_phone_jump"));
                PreventDoubleClick.setOnClickListener(btnCancel, new PreventDoubleClick.OnPreventDoubleClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing first runs the dismiss listener, which stops the countdown,
                        // before jump receives the remind checkbox state.
                        dialog.dismiss();
                        mBindPhoneClickListener.jump(dialog, cbRemind.isChecked());
                    }
                });


                // 用户协议
                RelativeLayout hc_layout_service = (RelativeLayout) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_user_service_root"));
                TextView hc_tv_service = (TextView) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_user_service_tv"));
                UserServiceUtils.setUserService(mContext,hc_layout_service,hc_tv_service);
            }

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Stopping the timer and dropping queued messages keeps a late 15509 message
                    // from restarting a countdown on a dismissed dialog.
                    if (timer != null) {
                        timer.stop();
                    }
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                }
            });
            // Non-cancelable, so the back key and outside touches do not close it.
            dialog.setCancelable(false);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);
            //设置状态栏显示隐藏
            SystemUiUtils.getInstance().hideSystemUi(dialog);
            return dialog;
        }
    }

    /**
     * jump's boolean is the remind checkbox state at the moment skip is pressed.
     */
    public interface OnBindPhoneClickListener {
        /***
         * 点击跳过
         */
        public void jump(Dialog dialog, boolean b);

        void sendCode(Dialog dialog, String phone, Handler handler);

        /**
         * 点击确认
         */
        public void confirm(Dialog dialog, String phone, String code);
    }
}
