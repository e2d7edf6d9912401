/*
 * Builds the account login dialog: a username and password form, a drop-down list of saved
 * accounts, a password visibility toggle, and buttons for login, phone registration, one-key
 * registration and password recovery. Builder.create inflates the layout, binds the saved-account
 * adapter, fills the fields from the stored account list and wires the buttons to an
 * OnLoginDialogClickListener, which does the actual login and registration work. The adapter
 * reports selections and deletions through MyOnUserChangeListener, which edits the same fields the
 * buttons read. The listener has to be set before create, because the buttons are wired only when
 * it is present.
 */
package com.ixtano.hc.d;

import android.annotation.SuppressLint;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.hc.u.UserServiceUtils;
import com.ixtano.hc.v.PreventDoubleClick;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.toast.SOToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述： 显示登录界面
 */
public class HCLoginDialog extends Dialog {

    /**
     * All three constructors only forward to Dialog; Builder.create uses the themed one.
     */
    public HCLoginDialog(Context context, boolean cancelable,
                         DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public HCLoginDialog(Context context, int theme) {
        super(context, theme);
    }

    public HCLoginDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        // Exceptions from showing are printed and swallowed, so a caller never sees show() fail;
        // clearing FLAG_NOT_FOCUSABLE afterwards lets the username and password fields take
        // keyboard focus.
        try {
            SystemUiUtils.getInstance().hideSystemUi(HCLoginDialog.this);
            super.show();
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } catch (Exception ignored) {
        	ignored.printStackTrace();
        }
    }


    @SuppressLint("NewApi")
    public static class Builder {
        private Context mContext;
        private static final int SELECTED_LOGIN = 801;
        private static final int SELECTED_REGISTER = 802;
        /**
         * Whether the login password is currently shown; it starts hidden and the eye button flips
         * it.
         */
        private boolean isShowPwd_Login = false;
        private boolean isShowPwd_Register = true;
        private String mTitle;

        // ----------------登录
        private OnLoginDialogClickListener mLoginDialogClickListener;
        private EditText etUsername;
        private EditText etPassword;
        private TextView tvFindPwd;
        private TextView hc_phone_Register;
        private TextView tvLogin;
        private TextView tvRegister;
        private ImageButton ibShowPwd;
        private ListView lvUserList;
        private ImageButton ibUserList;
        private TextView tvTitle;
        /**
         * Drawable ids are resolved in create and are 0 until then, so the toggles and adapter
         * callbacks depend on create having run.
         */
        private int mHcRes_arrow_up;
        private int mHcRes_arrow_down;
        private int mHcRes_eye_close;
        private int mHcRes_eye_open;
        /**
         * Created in the constructor with an empty list and filled by obtainLastUserInfo; its
         * count also gates one-key registration.
         */
        private UserAdapter mAdapter;

        private RelativeLayout hc_layout_service;
        private TextView hc_tv_service;
        private RelativeLayout hc_list_root;

        public Builder(Context context) {
            mContext = context;
            // The default title is read here; create applies it only when it is non-empty.
            mTitle = SOCommonUtil.S(context, "hc_title_login");
            mAdapter = new UserAdapter(context, new ArrayList<UserModel>(),new MyOnUserChangeListener());
        }


        /**
         * 函数名称: setOnLoginDialogClickListener
         * 功能描述: 将listener传到构造器中
         * @param loginDialogClickListener
         * An interface definition written <code>OnLoginDialogClickListener</code> for callback
         *  when clicked.
         * @return Builder
         */
        public Builder setOnLoginDialogClickListener(
                OnLoginDialogClickListener loginDialogClickListener) {
            mLoginDialogClickListener = loginDialogClickListener;
            return this;
        }

        // 创建自定义样式的Dialog
        public HCLoginDialog create() {
            // The style, like every layout, id and drawable in this class, is fetched by name
            // through SOCommonUtil rather than by an R constant.
            final HCLoginDialog dialog = new HCLoginDialog(mContext, SOCommonUtil.getRes4Sty(mContext, "HcUserDialog"));

            // initView must come before the adapter binding and obtainLastUserInfo, which use the
            // view fields it assigns.
            View layout = initView();
            lvUserList.setAdapter(mAdapter);
            // null takes the stored-list branch: the first saved account fills the form and the
            // adapter gets the whole list.
            obtainLastUserInfo(null);
            if (!TextUtils.isEmpty(mTitle)) {
                tvTitle.setText(mTitle);
            }

            mHcRes_arrow_up = SOCommonUtil.getRes4Mip(mContext, "hc_login_user_arrow_up");
            mHcRes_arrow_down = SOCommonUtil.getRes4Mip(mContext, "hc_login_user_arrow_down");
            mHcRes_eye_close = SOCommonUtil.getRes4Mip(mContext, "hc_login_user_eye_close");
            mHcRes_eye_open = SOCommonUtil.getRes4Mip(mContext, "hc_login_user_eye_open");

            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toast shows only when HCUtils.setDEVELOPER_COUNT() returns true for this
                    // tap.
                    if (HCUtils.setDEVELOPER_COUNT()) {
                        SOToastUtil.showShort("68");
                    }

                }
            });

            ibUserList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both values come from the visibility before the change: GONE gives arrow_up
                    // and VISIBLE, and any other state gives arrow_down and GONE, so each tap
                    // flips the list.
                    int resid = (hc_list_root.getVisibility() == View.GONE) ? mHcRes_arrow_up
                            : mHcRes_arrow_down;
                    int visible = (hc_list_root.getVisibility() == View.GONE) ? View.VISIBLE
                            : View.GONE;
                    ibUserList.setImageResource(resid);
                    hc_list_root.setVisibility(visible);
                }
            });
            ibShowPwd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Trace from the initial false: the icon becomes eye_open, the input type 144
                    // and the flag true; the next tap sets eye_close and 129 and flips it back,
                    // and each time the cursor is put at the end of the text.
                    int resid = isShowPwd_Login ? mHcRes_eye_close : mHcRes_eye_open;
                    int inputType = isShowPwd_Login ? 129 : 144;
                    ibShowPwd.setImageResource(resid);
                    etPassword.setInputType(inputType);
                    isShowPwd_Login = !isShowPwd_Login;
                    etPassword.setSelection(etPassword.getText().length());
                }
            });

            // 服务条款
            UserServiceUtils.setUserService(mContext,hc_layout_service , hc_tv_service);

                // Without a listener none of the four action buttons is wired and taps on them do
                // nothing, so setOnLoginDialogClickListener must be called before create.
                if (mLoginDialogClickListener != null) {
                    PreventDoubleClick.setOnClickListener(tvLogin, new PreventDoubleClick.OnPreventDoubleClickListener() {
                            @Override
                            public void onClick(View v) {
                            // The username is trimmed but the password is passed exactly as typed,
                            // and isFirstInit is always true from this button.
                            mLoginDialogClickListener.login(
                                    dialog,
                                    etUsername.getText().toString().trim(),
                                    etPassword.getText().toString(), true);
                        }
                    });
                    hc_phone_Register.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The fixed string "Register_phone" is the only register type this
                            // dialog sends.
                            mLoginDialogClickListener.register("Register_phone");
                        }
                    });
                    tvFindPwd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLoginDialogClickListener.forgetPwd();
                        }
                    });
                    tvRegister.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // One-key registration is refused while the saved-account adapter
                            // holds any entry; it goes ahead only when the list is empty.
                            if (mAdapter.getCount() > 0) {
                                SOToastUtil.showShort(mContext.getString
                                        (SOCommonUtil.getRes4Str(mContext,"hc_one_key_hint")));
                                return;
                            }
                            // The EditText views themselves are handed over, not their text, which
                            // gives the listener direct access to the form fields.
                            mLoginDialogClickListener.oneKeyRegister(dialog, etUsername,
                                    etPassword);
                        }
                    });

                }

            // Not cancelable: back and outside taps are ignored, so the dialog closes only when
            // code dismisses it.
            dialog.setCancelable(false);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);
            // System UI is hidden once here and again on every show().
            SystemUiUtils.getInstance().hideSystemUi(dialog);
            return dialog;

        }

        /**
         * Only inflates and looks up views; no listeners or data are attached here.
         */
        private View initView() {


            // 设置dialog布局
            View layout = LayoutInflater.from(mContext).inflate(
                    SOCommonUtil.getRes4Lay(mContext, "hc_dialog_login"),
                    null);
            tvTitle =  (TextView) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_login_title_name"));
            hc_layout_service =  (RelativeLayout) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_user_service_root"));
            hc_tv_service =  (TextView) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_user_service_tv"));
            etUsername =  (EditText) layout
                    .findViewById(SOCommonUtil.getRes4Id(mContext, "hc_et_login_username"));
            etPassword =  (EditText) layout
                    .findViewById(SOCommonUtil.getRes4Id(mContext, "hc_et_login_password"));
            ibShowPwd =  (ImageButton) layout
                    .findViewById(SOCommonUtil.getRes4Id(mContext, "hc_ib_login_showpwd"));
            tvFindPwd =  (TextView) layout
                    .findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_login_find_password"));
            tvLogin =  (TextView) layout
                    .findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_login_now_login"));
            hc_phone_Register = (TextView)layout.findViewById(SOCommonUtil.getRes4Id(mContext , "hc_tv_login_phone_register"));
            tvRegister =  (TextView) layout
                    .findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_login_onekey_register"));
            ibUserList =  (ImageButton) layout.findViewById(SOCommonUtil
                    .getRes4Id(mContext, "hc_ib_login_userlist"));
            lvUserList =  (ListView) layout.findViewById(SOCommonUtil
                    .getRes4Id(mContext, "hc_lv_login_userlist"));
            hc_list_root =  (RelativeLayout) layout
                    .findViewById(SOCommonUtil.getRes4Id(mContext, "hc_lv_login_list_root"));

            return layout;
        }

        /**
         * Valid only after create, since it writes to the view fields. A non-empty username fills
         * the username, blanks the password and leaves the adapter as it is; null or empty reloads
         * the saved list from HCUtils, fills the form from its first entry and refreshes the
         * adapter.
         */
        public void obtainLastUserInfo(String username) {
            if (!TextUtils.isEmpty(username)) {
                etUsername.setText(username);
                etPassword.setText("");
            } else {
                List<UserModel> userEntityList = HCUtils.getUserModelList();
                if (userEntityList != null && userEntityList.size() > 0) {
                    UserModel userEntity = (userEntityList).get(0);
                    etUsername.setText(userEntity.getUsername());
                    etPassword.setText(userEntity.getPassword());
                }
                // Called even when the list is null or empty, so on this branch the adapter always
                // gets the current stored state.
                mAdapter.notifyUserDataChanged(userEntityList);
            }
            // Cursors go to the end of each field whichever branch ran; an empty field gives
            // position 0.
            etUsername.setSelection(etUsername.getText().toString().length());
            etPassword.setSelection(etPassword.getText().toString().length());
        }

        /**
         * Receives the adapter's callbacks and keeps the form and the drop-down in step with the
         * account list.
         */
        private class MyOnUserChangeListener implements UserAdapter.OnUserChangeListener {

            @Override
            public void selectAccount(UserModel um) {
                // Choosing an account copies its stored username and password into the form and
                // collapses the list.
                etUsername.setText(um.getUsername());
                etPassword.setText(um.getPassword());
                hc_list_root.setVisibility(View.GONE);
                ibUserList.setImageResource(mHcRes_arrow_down);
            }

            @Override
            public void deleteUser(String username) {
                if (TextUtils.isEmpty(username)) {
                    return;
                }
                // Fields are cleared only when the deleted name exactly equals the current
                // username text; deleting any other account leaves the form alone.
                if (username.equals(etUsername.getText().toString())) {
                    etUsername.setText("");
                    etPassword.setText("");
                }
            }

            @Override
            public void hideUserListView() {
                // Collapses the list and, unlike selectAccount, also empties both fields.
                ibUserList.setImageResource(mHcRes_arrow_down);
                hc_list_root.setVisibility(View.GONE);
                etUsername.setText("");
                etPassword.setText("");
            }
        }

    }

    /**
     * Implemented by the owner. The dialog only collects input and calls these methods, passing
     * itself where a method takes a Dialog.
     */
    public interface OnLoginDialogClickListener {

        /**
         * 函数名称: login 功能描述: 登录（account账号，就是平常所说的用户名）
         *
         * @param dialog
         * @param account
         * @param password
         * @param isFirstInit
         */
        void login(Dialog dialog, String account, String password, boolean isFirstInit);

        /**
         * 函数名称: oneKeyRegister
         * 功能描述: 一键注册，只在无账号时调用（即登陆界面为空的情况下）
         */
        void oneKeyRegister(Dialog dialog, EditText objEtUsername, EditText objEtPassword);

        /**
         * 函数名称: register
         * 功能描述: 跳转到账号注册界面
         */
        void register(String registerType);


        /**
         * 函数名称: 忘记密码 功能描述: 跳转到账号忘记密码界面
         */
        void forgetPwd();

    }
}
