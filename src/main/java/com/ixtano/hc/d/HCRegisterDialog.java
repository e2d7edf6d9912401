/*
 * Builds and runs a registration dialog that offers either a username-and-password form or a phone
 * form with an SMS code, and a type string picks which form is shown. The Builder inflates the
 * layout, caches its views and picks the visible form. It wires the buttons to an
 * OnRegisterDialogClickListener that does the actual code sending and registering, and that
 * listener must be set before create() or no action handlers, timer or code button get attached.
 * For the code countdown the listener is handed a Handler, and a message whose what is 15509
 * starts the HCTimer and focuses the code field. Dismissing stops the timer, drops pending handler
 * messages and clears the inputs.
 */
package com.ixtano.hc.d;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtano.hc.c.HCRandomAccountCallback;
import com.ixtano.hc.u.HCNetWorkUtils;
import com.ixtano.hc.u.HCTimer;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.hc.u.UserServiceUtils;
import com.ixtano.hc.v.PreventDoubleClick;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.toast.SOToastUtil;

/**
 * 注册信息框
 **/
public class HCRegisterDialog extends Dialog {
    /*register通用*/
    public HCRegisterDialog(Context context) {
        super(context);
    }

    public HCRegisterDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public HCRegisterDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /*******************************************************************************************************************************************************************************************
     * 重写show()方法
     *******************************************************************************************************************************************************************************************/
    @Override
    public void show() {
        try {
            // hideSystemUi runs before super.show(), and FLAG_NOT_FOCUSABLE is cleared afterwards
            // so the shown window can take focus for typing; any exception thrown along the way is
            // printed and not rethrown, so callers never see show() fail.
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // register页面点击回调
    public interface OnRegisterDialogClickListener {

        // 已有账号
        void haveAccount();

        // 点击协议
        void showProtocol();

        // 验证码
        void sendCode(Dialog dialog, String phoneNo, Handler handler);

        // 注册方式
        void registerAccount(Dialog dialog, String accountName, String accountPaw);

        /**
         * Receives the trimmed phone number and the code and password exactly as typed, and is
         * called only after all three fields are non-empty.
         */
        void registerPhone(Dialog dialog, String phoneNo, String phoneCode, String phonePaw);
    }

    /*******************************************************************************************************************************************************************************************
     * 以下是Builder的内部类，主要是操作dialog的布局显示，以及点击确认取消按钮后的逻辑处理
     *******************************************************************************************************************************************************************************************/
    @SuppressLint("NewApi")
    public static class Builder {

        // 注册页面回调
        private OnRegisterDialogClickListener mOnRegisterDialogClickListener;

        /**
         * Used for inflating, resource lookup, toasts and the random-account request; the dialog
         * itself is created on this Activity.
         */
        private Activity mActivity;// 上下文对象

        private String mTitle;// 页面title

        /**
         * create() passes this to chooseRegisterView, which reacts only to "Register_phone" or
         * "Register_account"; any other value leaves form visibility and title unchanged.
         */
        private String registerType;

        /****************************************************************/
        /* 控件 START */
        /***************************************************************/
        // 顶部bar
        private TextView tvTitle;// 标题
        private ImageButton imgBack;// 返回键
        private RelativeLayout hc_layout_service;
        private TextView hc_tv_service;
        private ImageView user_identify_jump;

        // 账号注册
        private RelativeLayout rootAccountRegister;
        private EditText etAccountUsername;
        private EditText etAccountPassword;
        private ImageButton ibAccountShowPwd;
        /**
         * True means the next eye tap hides the password; the click handler flips it after each
         * tap.
         */
        private boolean isShowPwd_Login = true;// 点击小眼睛开关
        private TextView tvAccountRegister;

        // 手机注册
        private RelativeLayout rootPhoneRegister;
        private EditText etPhoneNo;
        private EditText etPhoneCode;
        private TextView tvPhoneSendCode;
        private EditText etPhoneRegisterPaw;
        private TextView tvPhoneRegister;

        // 协议
        private CheckBox mHCCb_register_account_protocol;
        private TextView mHCTv_register_account_jump;
        private CheckBox mHCCb_register_phone_protocol;
        private TextView mHCTv_register_phone_jump;
        /****************************************************************/
        /* 控件 END */
        /***************************************************************/

        // 小眼睛开关变量
        private int mXpRes_eye_close;
        /**
         * Both are resolved by name in create(), before the eye button can be tapped.
         */
        private int mXpRes_eye_open;

        // 倒计时工具器
        private HCTimer timer;

        /**
         * The title defaults to the account-registration string until chooseRegisterView replaces
         * it with the title of the chosen form.
         */
        public Builder(Activity context) {

            this.mActivity = context;

            this.mTitle = SOCommonUtil.S(context, "hc_register_account");// 默认账号注册
        }

        public Builder setOnRegisterDialogClickListener(OnRegisterDialogClickListener listener) {
            mOnRegisterDialogClickListener = listener;
            return this;
        }

        /**
         * With isInit false the type is only stored for the next create(); with true the visible
         * form and title switch at once, which relies on the views that create() has already
         * looked up.
         */
        public void setRegisterType(String registerType, boolean isInit) {
            this.registerType = registerType;
            if (isInit) {
                chooseRegisterView(registerType);
            }
        }

        /**
         * Order matters here: initView() must run before the title, the eye resources and
         * chooseRegisterView touch the cached views, and the listener field is read once, so a
         * listener set after create() attaches no handlers.
         */
        @SuppressWarnings("deprecation")
        public HCRegisterDialog create() {

            // 创建dialog
            final HCRegisterDialog dialog = new HCRegisterDialog(mActivity, SOCommonUtil.getRes4Sty(mActivity, "HcUserDialog"));

            // 创建布局
            View layout = initView();

            // 显示Title
            if (!TextUtils.isEmpty(mTitle)) {
                tvTitle.setText(mTitle);
            }

            // 标题条 最左侧的返回按钮
            imgBack.setVisibility(View.VISIBLE);

            mXpRes_eye_close = SOCommonUtil.getRes4Mip(mActivity, "hc_login_user_eye_close");
            mXpRes_eye_open = SOCommonUtil.getRes4Mip(mActivity, "hc_login_user_eye_open");

            // Runs after the default title was applied, so a recognised type overwrites it with
            // the phone or account title, and the account type also starts a random-account
            // request.
            chooseRegisterView(registerType);

            // 点击返回事件
            imgBack.setOnClickListener(new android.view.View.OnClickListener() {
                // 返回登录
                @Override
                public void onClick(View v) {
                    // The back arrow is the only close control wired here, since the dialog is
                    // made non-cancelable below; it dismisses first and then tells the listener to
                    // go back to login.
                    dialog.dismiss();
                    if (null != mOnRegisterDialogClickListener) {
                        mOnRegisterDialogClickListener.haveAccount();
                    }
                }
            });

            // 设置Dialog dimiss时监听事件
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                // Stopping the timer and removing every pending handler message keeps a late
                // countdown message from restarting the timer after close; clearing the fields
                // means a reshown dialog starts empty.
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // 中止计时
                    if (timer != null) {
                        timer.stop();
                    }

                    // 停止执行计时发送Code任务
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }

                    // 清空编辑框内容以及焦点
                    etAccountUsername.setText("");
                    etAccountPassword.setText("");

                    etAccountUsername.clearFocus();
                    etAccountPassword.clearFocus();

                    // 清空编辑框内容
                    etPhoneNo.setText("");
                    etPhoneRegisterPaw.setText("");
                    etPhoneCode.setText("");
                }
            });

            ibAccountShowPwd.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Trace: isShowPwd_Login starts true, so the first tap sets the closed-eye
                    // icon and input type 129 and makes the flag false; the second tap sets the
                    // open-eye icon and 144 and makes it true again.
                    int res;
                    int inputType;
                    // 点击 显示or隐藏 密码
                    if (isShowPwd_Login) {
                        res = mXpRes_eye_close;
                        inputType = 129;
                    } else {
                        res = mXpRes_eye_open;
                        inputType = 144;
                    }
                    ibAccountShowPwd.setImageResource(res);// 切换背景
                    etAccountPassword.setInputType(inputType);// 切换input type
                    // The flag flips only after the icon and input type are applied, so the branch
                    // above reads the state from before this tap.
                    if (isShowPwd_Login) {
                        isShowPwd_Login = false;
                    } else {
                        isShowPwd_Login = true;
                    }
                }
            });

            // 客服
            UserServiceUtils.setUserService(mActivity, hc_layout_service, hc_tv_service);

            // All action handlers, the countdown timer and the code button are wired only when a
            // listener exists at this point; without one those controls do nothing.
            if (null != mOnRegisterDialogClickListener) {

                // 点击协议前面的checkbox
                PreventDoubleClick.setOnClickListener(mHCCb_register_phone_protocol, new PreventDoubleClick.OnPreventDoubleClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Records the phone box's checked state as it is after the tap, through
                        // HCUtils.
                        HCUtils.setIsPhoneProtocol(mHCCb_register_phone_protocol.isChecked());
                    }
                });

                // 点击协议
                PreventDoubleClick.setOnClickListener(mHCTv_register_phone_jump, new PreventDoubleClick.OnPreventDoubleClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 显示服务协议
                        mOnRegisterDialogClickListener.showProtocol();
                    }
                });

                // 点击协议前面的checkbox
                PreventDoubleClick.setOnClickListener(mHCCb_register_account_protocol, new PreventDoubleClick.OnPreventDoubleClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Records the account box's checked state after the tap, through its own
                        // HCUtils setter, separate from the phone box.
                        HCUtils.setIsAccountProtocol(mHCCb_register_account_protocol.isChecked());
                    }
                });

                // 点击协议
                PreventDoubleClick.setOnClickListener(mHCTv_register_account_jump, new PreventDoubleClick.OnPreventDoubleClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 显示服务协议
                        mOnRegisterDialogClickListener.showProtocol();
                    }
                });

                // 账号注册
                PreventDoubleClick.setOnClickListener(tvAccountRegister, new PreventDoubleClick.OnPreventDoubleClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Validation stops at the first empty field and shows a toast naming it;
                        // once both pass, the username is trimmed and the password is sent as
                        // typed, together with this dialog.
                        if (TextUtils.isEmpty(etAccountUsername.getText().toString())) {
                            SOToastUtil.showShort(mActivity.getString(SOCommonUtil.getRes4Str(mActivity, "hc_hint_username")));
                            return;
                        }
                        if (TextUtils.isEmpty(etAccountPassword.getText().toString())) {
                            SOToastUtil.showShort(mActivity.getString(SOCommonUtil.getRes4Str(mActivity, "hc_hint_password")));
                            return;
                        }
                        mOnRegisterDialogClickListener.registerAccount(dialog, etAccountUsername.getText().toString().trim(), etAccountPassword.getText().toString());
                    }
                });

                // 手机注册
                PreventDoubleClick.setOnClickListener(tvPhoneRegister, new PreventDoubleClick.OnPreventDoubleClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Phone, code and password are checked in that order, with a toast for the
                        // first empty one; only the phone number is trimmed before registerPhone.
                        if (TextUtils.isEmpty(etPhoneNo.getText().toString())) {
                            SOToastUtil.showShort(mActivity.getString(SOCommonUtil.getRes4Str(mActivity, "hc_hint_phone")));
                            return;
                        }
                        if (TextUtils.isEmpty(etPhoneCode.getText().toString())) {
                            SOToastUtil.showShort(mActivity.getString(SOCommonUtil.getRes4Str(mActivity, "hc_hint_code")));
                            return;
                        }
                        if (TextUtils.isEmpty(etPhoneRegisterPaw.getText().toString())) {
                            SOToastUtil.showShort(mActivity.getString(SOCommonUtil.getRes4Str(mActivity, "hc_hint_password")));
                            return;
                        }

                        mOnRegisterDialogClickListener.registerPhone(dialog, etPhoneNo.getText().toString().trim(), etPhoneCode.getText().toString(), etPhoneRegisterPaw.getText().toString());
                    }
                });

                // 新建计时器
                timer = new HCTimer(tvPhoneSendCode);

                // 获取验证码
                tvPhoneSendCode.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Requesting a code needs only a phone number; the listener gets the
                        // countdown handler so it can post the message that starts the timer.
                        if (TextUtils.isEmpty(etPhoneNo.getText().toString())) {
                            SOToastUtil.showShort(mActivity.getString(SOCommonUtil.getRes4Str(mActivity, "hc_hint_phone")));
                            return;
                        }
                        mOnRegisterDialogClickListener.sendCode(dialog, etPhoneNo.getText().toString().trim(), handler);
                    }
                });
            }

            // The back key and outside taps can't close the dialog, so leaving goes through the
            // back arrow or a listener dismissing the dialog it was handed.
            dialog.setCancelable(false);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);

            // Applied here and again inside show(), so system UI is hidden both when the dialog is
            // built and each time it is displayed.
            SystemUiUtils.getInstance().hideSystemUi(dialog);

            return dialog;
        }

        // 选择注册方式显示布局
        private void chooseRegisterView(String registerType) {

            // The phone type hides the account form and sets the phone title, and no random
            // account is requested for it.
            if (registerType.equals("Register_phone")) {
                rootAccountRegister.setVisibility(View.GONE);
                rootPhoneRegister.setVisibility(View.VISIBLE);

                // 重新设置title
                mTitle = SOCommonUtil.S(mActivity, "hc_register_phone");
                tvTitle.setText(mTitle);
            } else if (registerType.equals("Register_account")) {
                rootPhoneRegister.setVisibility(View.GONE);
                rootAccountRegister.setVisibility(View.VISIBLE);

                // 重新设置title
                mTitle = SOCommonUtil.S(mActivity, "hc_register_account");
                tvTitle.setText(mTitle);

                // 生成随机账号密码
                HCNetWorkUtils.getInstance().createRandomAccount(mActivity, new HCRandomAccountCallback() {

                    @Override
                    public void onSuccess(String userName, String password) {

                        etAccountUsername.setText(userName);
                        etAccountPassword.setText(password);

                    }

                    @Override
                    public void onFailed(String message) {

                        // Falls back to a locally made pair, reading index 0 as the username and
                        // index 1 as the password.
                        String[] registerInfo = HCNetWorkUtils.getInstance().createRandomAccountFromLocal();

                        etAccountUsername.setText(registerInfo[0]);
                        etAccountPassword.setText(registerInfo[1]);

                    }
                });
            }
        }

        // 允许输入编辑框
        private void requestEditFocus(EditText view) {
            // The focusable flags are set before requestFocus so the field can take focus; this
            // moves the cursor into the code field when the countdown starts.
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();// 获取焦点
        }

        // 倒计时的handler
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only a message whose what is 15509 starts the timer and focuses the code field,
                // and other messages are ignored; the no-argument Handler is bound to the Looper
                // of the thread that constructs the Builder.
                switch (msg.what) {
                    // 倒计时开始
                    case 15509:
                        timer.start();// 启动计时器
                        requestEditFocus(etPhoneCode);
                        break;
                }
            }
        };

        // 初始化View
        private View initView() {

            // Inflated with a null parent, then each view is looked up by resource name through
            // SOCommonUtil and cached in the fields that create() and the click handlers use.
            View layout = LayoutInflater.from(mActivity).inflate(SOCommonUtil.getRes4Lay(mActivity, "hc_dialog_register"), null);

            tvTitle = (TextView) layout.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_tv_login_title_name"));// 标题

            imgBack = (ImageButton) layout.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_ib_login_back_img_back"));// 设置返回按钮

            hc_layout_service = (RelativeLayout) layout.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_user_service_root"));

            hc_tv_service = (TextView) layout.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_user_service_tv"));

            user_identify_jump = (ImageView) layout.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_user_identity_jump"));
            // The identity icon is hidden in this dialog whatever the register type.
            user_identify_jump.setVisibility(View.GONE);

            // 账号注册
            rootAccountRegister = (RelativeLayout) layout.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_layout_login_register_account"));
            etAccountUsername = (EditText) layout.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_et_register_account"));
            etAccountPassword = (EditText) layout.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_et_register_account_password"));
            ibAccountShowPwd = (ImageButton) layout.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_ib_register_showpwd"));
            tvAccountRegister = (TextView) layout.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_tv_register_account_register"));

            // 手机注册
            rootPhoneRegister = (RelativeLayout) layout.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_layout_login_register_phone"));
            etPhoneNo = (EditText) layout.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_et_register_phone"));
            etPhoneCode = (EditText) layout.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_et_register_code"));
            tvPhoneSendCode = (TextView) layout.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_tv_register_sendcode"));
            etPhoneRegisterPaw = (EditText) layout.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_et_register_phone_password"));
            tvPhoneRegister = (TextView) layout.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_tv_register_phone_register"));

            // 协议
            mHCCb_register_account_protocol = (CheckBox) layout.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_cb_register_account_agree_protocol"));// 同意协议
            mHCTv_register_account_jump = (TextView) layout.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_tv_register_account_agree_protocol2"));// 协议
            mHCCb_register_phone_protocol = (CheckBox) layout.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_cb_register_phone_agree_protocol"));// 同意协议
            mHCTv_register_phone_jump = (TextView) layout.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_tv_register_phone_agree_protocol2"));// 协议

            return layout;
        }

    }

}
