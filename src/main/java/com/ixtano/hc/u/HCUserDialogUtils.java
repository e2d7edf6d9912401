/*
 * Process-wide singleton that builds, caches and wires up the account dialogs: login,
 * registration, password recovery, identity and phone binding, protocol text, the permission hint
 * and anti-addiction notices. Most creators reuse a cached dialog while the activity is unchanged,
 * and their builder methods attach listeners that forward user input to HCNetWorkUtils with the
 * caller's Handler or open the next dialog in the flow, such as login to register and back. The
 * builders overwrite the shared mActivity field and the listeners read it when clicked, so
 * callbacks act on the activity passed most recently. releaseDialog() dismisses the cached
 * dialogs.
 */
package com.ixtano.hc.u;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.EditText;

import com.ixtano.hc.c.HCDialogCallback;
import com.ixtano.hc.d.HCBindIdentityDialog;
import com.ixtano.hc.d.HCBindPhoneDialog;
import com.ixtano.hc.d.HCForgetDialog;
import com.ixtano.hc.d.HCLoginDialog;
import com.ixtano.hc.d.HCProtocolDialog;
import com.ixtano.hc.d.HCRegisterDialog;
import com.ixtano.hc.u.permission.PermissionUtils;
import com.ixtano.util.common.SOCommonUtil;

import java.util.List;

public class HCUserDialogUtils {
    private static HCUserDialogUtils instance;
    /**
     * Written by most builder methods and by createForgetPwdDialog; listeners read it at click
     * time instead of keeping their own activity.
     */
    private Activity mActivity;

    //访问权限
    private XiPuDialog mPermissionListHintDialog;

    //防沉迷
    private XiPuDialog antiAddictionDialog;
    // 登录
    private HCLoginDialog hcLoginDialog;
    /**
     * Kept so a reused login dialog can be refreshed through obtainLastUserInfo without being
     * rebuilt.
     */
    private HCLoginDialog.Builder hcLoginBuilder;
    /**
     * The login dialog's owner is tracked here rather than through setOwnerActivity as the other
     * cached dialogs are.
     */
    private Activity hcLoginActivity;
    // 注册
    private HCRegisterDialog hcRegisterDialog;
    /**
     * Kept so a reused register dialog can be switched to another register type.
     */
    private HCRegisterDialog.Builder hcRegisterBuilder;

    // 协议dialog
    private HCProtocolDialog protocolDialog;

    // 找回密码dialog
    private HCForgetDialog hcForgetDialog;
    // 绑定身份证dialog
    private HCBindIdentityDialog hcBindIdentityDialog;
    //绑定手机号
    private HCBindPhoneDialog hcBindPhoneDialog;

    /**
     * Double-checked lazy creation; every caller gets the same instance for the process.
     */
    public static HCUserDialogUtils getInstance() {
        if (instance == null) {
            synchronized (HCUserDialogUtils.class) {
                if (instance == null) {
                    instance = new HCUserDialogUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 申请权限提示对话框
     *
     * @param unPermissionList 未授权权限名称
     */
    public void showPermissionListHintDialog(Context context, List<String> unPermissionList, final HCDialogCallback dialogCallback) {
        // Rebuilt on every call; the field only keeps it so releaseDialog() can dismiss it. The
        // message is the localized hint followed by the names PermissionUtils returns for the
        // missing permissions.
        mPermissionListHintDialog = new XiPuDialog.Builder(context)
                .setCancelable(false)
                .setTitle(SOCommonUtil.getRes4LocaleStr(context, "hc_permission_prompt"))
                .setMessage(SOCommonUtil.getRes4LocaleStr(context, "hc_permission_hint")
                        + PermissionUtils.getInstance().getPermissionNames(unPermissionList))
                .setCancel(SOCommonUtil.getRes4LocaleStr(context, "hc_permission_agree_continue"))
                .setNegativeButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Not cancelable, so this button is the only user path onward; the dialog
                        // closes before onConfirm runs.
                        dialog.dismiss();
                        dialogCallback.onConfirm();
                    }
                }).create();
        mPermissionListHintDialog.show();
    }

    /**
     * 登录dialog
     */
    public synchronized HCLoginDialog createLoginDialog(final Activity activity, final Handler loginHandler, String account) {
        // The first call for an activity builds and caches the dialog; later calls with the same
        // activity reuse it and only refresh the last user info for the given account, so the
        // handler from the building call stays in use.
        if (hcLoginDialog == null || hcLoginActivity != activity) {
            hcLoginActivity = activity;
            hcLoginDialog = createLoginDialogBuilder(activity, loginHandler).create();
        } else {
            // account may be null here, as the register, forget-password and identity dialogs pass
            // when returning to login.
            hcLoginBuilder.obtainLastUserInfo(account);
        }
        return hcLoginDialog;
    }

    private HCLoginDialog.Builder createLoginDialogBuilder(final Activity activity, final Handler loginHandler) {
        mActivity = activity;
        hcLoginBuilder = new HCLoginDialog.Builder(mActivity);
        hcLoginBuilder.setOnLoginDialogClickListener(new HCLoginDialog.OnLoginDialogClickListener() {
            @Override
            public void login(Dialog dialog, String username, String password, boolean isRememberPassword) {
                // Login uses the handler captured when the dialog was built, together with the
                // remember-password flag.
                HCNetWorkUtils.getInstance().doLogin(mActivity, username, password, loginHandler, isRememberPassword);
            }

            @Override
            public void register(String registerType) {
                // The next dialog is not opened while the shared activity is finishing, so no
                // window is shown on a closing activity.
                if (!mActivity.isFinishing()) {
                    HCUserDialogUtils.getInstance().createRegisterAccount(mActivity, registerType, loginHandler).show();
                }
            }

            @Override
            public void forgetPwd() {
                if (!mActivity.isFinishing()) {
                    HCUserDialogUtils.getInstance().createForgetPwdDialog(mActivity, loginHandler).show();
                }
            }

            @Override
            public void oneKeyRegister(Dialog dialog, EditText username, EditText userpwd) {
                // Unlike register(), this uses the build-time activity, skips the finishing check
                // and always opens the account-type form.
                createRegisterAccount(activity, DialogTypeUtils.REGISTER_ACCOUNT, loginHandler).show();
            }

        });
        return hcLoginBuilder;
    }

    /**
     * 注册账号dialog
     */
    public synchronized HCRegisterDialog createRegisterAccount(Activity activity, String registerType, Handler loginHandler) {
        if (hcRegisterDialog == null || hcRegisterDialog.getOwnerActivity() != activity) {
            hcRegisterDialog = createRegisterDialogBuilder(activity, registerType, loginHandler).create();
            hcRegisterDialog.setOwnerActivity(activity);
        } else {
            // A reused dialog keeps the listener and handler from its build call; only the
            // register type changes, passed with true where the build passes false.
            hcRegisterBuilder.setRegisterType(registerType, true);
        }
        return hcRegisterDialog;
    }

    private synchronized HCRegisterDialog.Builder createRegisterDialogBuilder(final Activity activity, final String registerType, final Handler loginHandler) {
        mActivity = activity;
        hcRegisterBuilder = new HCRegisterDialog.Builder(activity);
        hcRegisterBuilder.setRegisterType(registerType, false);
        hcRegisterBuilder.setOnRegisterDialogClickListener(new HCRegisterDialog.OnRegisterDialogClickListener() {
            @Override
            public void registerAccount(Dialog dialog, String username, String password) {
                // Account registration uses the activity captured at build time, while the phone
                // path below reads the shared mActivity.
                HCNetWorkUtils.getInstance().doRegisterAccount(activity, username, password, loginHandler, dialog);
            }

            @Override
            public void registerPhone(Dialog dialog, String phone, String code, String paw) {
                HCNetWorkUtils.getInstance().doRegisterPhone(mActivity, phone, code, paw, loginHandler, dialog);
            }

            @Override
            public void haveAccount() {
                if (!mActivity.isFinishing()) {
                    // Returns to login with a null account; a login dialog cached for mActivity is
                    // reused with its original handler.
                    HCUserDialogUtils.getInstance().createLoginDialog(mActivity, loginHandler, null).show();
                }
            }

            @Override
            public void sendCode(final Dialog dialog, final String phone, final Handler handler) {
                // The handler here is the one the dialog supplies, not loginHandler, so the
                // send-code result goes back to the dialog.
                HCNetWorkUtils.getInstance().sendCode(mActivity, phone, handler);
            }

            @Override
            public void showProtocol() {
                HCNetWorkUtils.getInstance().showAgreementContent(mActivity);
            }
        });
        return hcRegisterBuilder;
    }

    //显示协议编辑框
    public synchronized HCProtocolDialog createProtocolDialog(Activity activity, String content) {
        // The content of the activity's first call is kept; later content strings are ignored once
        // the dialog exists.
        if (protocolDialog == null || protocolDialog.getOwnerActivity() != activity) {
            protocolDialog = createProtocolBuilder(activity, content).create();
            protocolDialog.setOwnerActivity(activity);
        }
        return protocolDialog;
    }

    private HCProtocolDialog.DiaLogBuilder createProtocolBuilder(Activity activity, String content) {
        HCProtocolDialog.DiaLogBuilder builder = new HCProtocolDialog.DiaLogBuilder(activity);
        builder.setMessage(content);
        // Back presses and outside touches do not close the protocol dialog.
        builder.setCancelable(false);
        return builder;
    }

    /**
     * 找回密码dialog
     */
    public synchronized HCForgetDialog createForgetPwdDialog(final Activity activity, final Handler loginHandler) {
        // Set before the cache check, so even a reused dialog's listener acts on this activity.
        mActivity = activity;
        if (hcForgetDialog == null || hcForgetDialog.getOwnerActivity() != activity) {
            // Built directly with a listener rather than a builder; the listener keeps the
            // loginHandler of the first call for this activity.
            hcForgetDialog = new HCForgetDialog(activity, new HCForgetDialog.onForgetPwdDialogListener() {

                @Override
                public void onLoginDialog() {
                    if (!mActivity.isFinishing()) {
                        HCUserDialogUtils.getInstance().createLoginDialog(mActivity, loginHandler, null).show();
                    }
                }

                @Override
                public void onSendCode(String phone, Handler handler) {
                    HCNetWorkUtils.getInstance().sendCode(mActivity, phone, handler);
                }

                @Override
                public void onConfirm(Dialog dialog, String phone, String code, String password) {
                    HCNetWorkUtils.getInstance().forgetForSetNewPwd(dialog, mActivity, phone, code, password, loginHandler);
                }
            });
            hcForgetDialog.setOwnerActivity(activity);
        }
        return hcForgetDialog;
    }

    /**
     * 绑定信息dialog
     */
    public synchronized HCBindIdentityDialog createBindIdentityDialog(Activity activity, final Handler loginHandler) {
        if (hcBindIdentityDialog == null || hcBindIdentityDialog.getOwnerActivity() != activity) {
            hcBindIdentityDialog = createBindIdentityDialogBuilder(activity, loginHandler).create();
            hcBindIdentityDialog.setOwnerActivity(activity);
        }
        return hcBindIdentityDialog;
    }

    private HCBindIdentityDialog.Builder createBindIdentityDialogBuilder(final Activity activity, final Handler loginHandler) {
        mActivity = activity;
        HCBindIdentityDialog.Builder builder = new HCBindIdentityDialog.Builder(activity);
        builder.setOnBindIdentityClickListener(new HCBindIdentityDialog.OnBindIdentityClickListener() {
            @Override
            public void confirm(Dialog dialog, String name, String id) {
                HCNetWorkUtils.getInstance().bindIdentity(mActivity, name, id, loginHandler, dialog);
            }

            @Override
            public void jump() {
                // Skipping identity binding posts the fixed code 15550 to the login handler, the
                // same code the phone-binding skip posts.
                loginHandler.sendEmptyMessage(15550);
            }

            @Override
            public void backToLogin() {
                // Uses the build-time activity with no finishing check, unlike the register and
                // forget-password paths back to login.
                HCUserDialogUtils.getInstance().createLoginDialog(activity, loginHandler, null).show();
            }
        });
        return builder;
    }

    /**
     * 绑定手机号
     */
    public synchronized HCBindPhoneDialog createBindPhoneDialog(Activity activity, final Handler loginHandler) {
        if (hcBindPhoneDialog == null || hcBindPhoneDialog.getOwnerActivity() != activity) {
            hcBindPhoneDialog = createBindPhoneDialogBuilder(activity, loginHandler).create();
            hcBindPhoneDialog.setOwnerActivity(activity);
        }
        return hcBindPhoneDialog;
    }

    private HCBindPhoneDialog.Builder createBindPhoneDialogBuilder(final Activity activity, final Handler loginHandler) {
        mActivity = activity;
        HCBindPhoneDialog.Builder builder = new HCBindPhoneDialog.Builder(activity);
        builder.setBindPhoneClickListener(new HCBindPhoneDialog.OnBindPhoneClickListener() {
            @Override
            public void sendCode(Dialog dialog, String phone, Handler handler) {
                HCNetWorkUtils.getInstance().sendCode(mActivity, phone, handler);
            }

            @Override
            public void confirm(Dialog dialog, String phone, String code) {
                HCNetWorkUtils.getInstance().bindPhone(mActivity, phone, code, loginHandler, dialog);
            }

            @Override
            public void jump(Dialog dialog, boolean isRemind) {
                // When isRemind is set, the current username is saved as not to be reminded about
                // phone binding; HCUtils.getUserModel() has to be non-null for that.
                if (isRemind) {
                    HCUtils.setNotRemindBindPhone(mActivity, HCUtils.getUserModel().getUsername());
                }
                loginHandler.sendEmptyMessage(15550);
            }
        });
        return builder;
    }

    /**
     * 防沉迷对话框
     */
    public synchronized XiPuDialog createAntiAddictionDialog(Activity activity,
                                                             String message, final int is_quit, final Handler handle) {
        // Each answer gets its own dialog with its message and is_quit; the one on screen goes first.
        checkDialog(antiAddictionDialog);
        antiAddictionDialog = createAntiAddictionBuilder(activity, message, is_quit, handle).create();
        return antiAddictionDialog;
    }

    private XiPuDialog.Builder createAntiAddictionBuilder(Activity activity, String message, final int is_quit, final Handler handle) {
        mActivity = activity;
        XiPuDialog.Builder upgradeBuilder = new XiPuDialog.Builder(mActivity);
        upgradeBuilder.setTitle(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_dialog_tip"))
                .setMessage(message)
                .setCancel(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_confirm"))
                .setCancelable(false);
        upgradeBuilder.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // is_quit of 0 only closes the notice; any other value, e.g. 1, leaves it open and
                // posts ANTIADDICTION_EXIT (4008) for the handler to act on.
                if (is_quit == 0) {
                    dialog.dismiss();
                } else {
                    handle.sendEmptyMessage(HandlerConfig.ANTIADDICTION_EXIT);
                }
            }
        });
        return upgradeBuilder;
    }

    /**
     * Dismisses when non-null and leaves the reference in place.
     */
    private void checkDialog(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * References are not cleared, so a later create call for the same activity returns these same
     * instances; the anti-addiction dialog is dismissed only when a new one replaces it.
     */
    public void releaseDialog() {
        checkDialog(mPermissionListHintDialog);
        checkDialog(hcLoginDialog);
        checkDialog(hcRegisterDialog);
        checkDialog(hcForgetDialog);
        checkDialog(hcBindPhoneDialog);
        checkDialog(hcBindIdentityDialog);
        checkDialog(protocolDialog);
    }
}
