/*
 * Base class of a game SDK that ties login, payment, role reporting, a floating menu ball and
 * lifecycle hooks to one host Activity kept in static state. Start-up begins in onResume once the
 * privacy check passes: an upgrade check is posted 2 s later, and its completion message calls
 * nextInit. nextInit activates the device or queries the H5 channel, loads saved users and starts
 * two background loops. One loop drains a shared synchronized request queue with growing retry
 * delays; the other sends a heartbeat while the game is started and refreshes the anti-addiction
 * state. Login results and the dialogs that follow login pass between threads through Handler
 * message codes and end in loginSuccess. Subclasses supply third-party login, payment, ads, user
 * saving and config checks through the abstract methods.
 */
package com.ixtano.hc.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.ixtano.hc.a.BPActivity;
import com.ixtano.hc.a.BrowserActivity;
import com.ixtano.hc.a.ForumWebActivity;
import com.ixtano.hc.a.ImageNotifyActivity;
import com.ixtano.hc.a.WebNotifyActivity;
import com.ixtano.hc.c.HCCallback;
import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.c.HCInsideCallback;
import com.ixtano.hc.d.HCDialog;
import com.ixtano.hc.d.HCLoginDialog;
import com.ixtano.hc.invoke.jpush.JPUSHPkgConfig;
import com.ixtano.hc.invoke.ttad.TTADPkgConfig;
import com.ixtano.hc.m.AnnouncementModel;
import com.ixtano.hc.m.AntiAddictionModel;
import com.ixtano.hc.m.AppModel;
import com.ixtano.hc.m.BallMenuModel;
import com.ixtano.hc.m.ConfigModel;
import com.ixtano.hc.m.PayReportModel;
import com.ixtano.hc.m.RequestModel;
import com.ixtano.hc.m.RoleModel;
import com.ixtano.hc.m.UpgradeModel;
import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.u.ActivityUtils;
import com.ixtano.hc.u.HCCommonDialogUtils;
import com.ixtano.hc.u.HCJSONObject;
import com.ixtano.hc.u.HCNetWorkUtils;
import com.ixtano.hc.u.HCUserDialogUtils;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.OaidHelper;
import com.ixtano.hc.u.ThreadManager;
import com.ixtano.hc.v.HintRadioButton;
import com.ixtano.hc.v.MenuBallImageView;
import com.ixtano.hc.v.SwitchBall;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;
import com.ixtano.util.http.SOCallBack;
import com.ixtano.util.http.SOHttpConnection;
import com.ixtano.util.http.SOJsonMapper;
import com.ixtano.util.http.SOMiddleJsonObject;
import com.ixtano.util.http.SOMiddleJsonResult;
import com.ixtano.util.http.SORequestParams;
import com.ixtano.util.http.SOServertReturnErrorException;
import com.ixtano.util.lang.LocaleHelper;
import com.ixtano.util.log.SOLogUtil;
import com.ixtano.util.network.SONetworkUtil;
import com.ixtano.util.string.SOStringUtil;
import com.ixtano.util.toast.SOToastUtil;
import com.ixtano.xipu.ttad.callback.TTAdErrorCallback;
import com.ixtano.xipu.ttad.callback.TTAdRewardedAdCallback;
import com.ixtano.xipu.ttad.manager.TTAdManagerHolder;
import com.ixtano.xipu.ttad.utils.TTAdUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every Handler below is created with new Handler(), so it binds to the Looper of the thread that
 * builds this object, and its messages run on that thread. The class must therefore be
 * instantiated on a thread with a Looper, normally the main thread.
 */
@SuppressLint("HandlerLeak")
public abstract class BSDK implements ISDK {
    /**
     * Host activity stored by init. Dialogs, toasts, handlers and both background threads all use
     * it, so init must run before any other entry point.
     */
    protected static Activity mActivity;
    /**
     * Host map taken from the AppModel in init. In this class only the "send_pay_success" entry is
     * read, through HCUtils.jointUrl in handlerPaySuccessOrder.
     */
    private static HashMap<String, String> mHosts;
    /**
     * Set by nextInit after its one start-up run and cleared by updateLanguage. onResume and
     * nextInit both check it to skip start-up work.
     */
    private static boolean isInitSDK;
    /**
     * Set when the upgrade step reports completion (message 4003). onResume and updateLanguage
     * clear it before each new check.
     */
    static protected boolean isCheckUpdate;
    private HCDialog checkUpgradeDialog;
    private HCLoginDialog loginDialog;
    private HCDialog hcDialog;
    /**
     * Stored position and fraction of the switch ball. initShowThirdBall does nothing when either
     * value is negative.
     */
    private int mLocation;
    private float mPercent;
    /**
     * Queue shared between the producers (activate, the role reports and the pay-success reports)
     * and the single worker in runRequestThread. The synchronized wrapper makes each add, get and
     * remove atomic on its own. Only the worker removes entries.
     */
    private static List<RequestModel> mRequestModels = Collections.synchronizedList(new ArrayList<RequestModel>());
    private static MenuBallImageView mBallIV;
    private static SwitchBall mSwitchBall;
    /**
     * Order number from the latest third-party pay reply. handlerPaySuccessOrder sets isCallBack
     * only for the stored order equal to this value.
     */
    protected static String mOutTradeNo;
    /**
     * Set by login. onNewIntent uses it to reopen login when login was requested but no user is
     * held.
     */
    private static boolean isLogin;
    /**
     * Config snapshot that the heartbeat loop re-reads at the start of every pass.
     */
    private ConfigModel mConfig;
    /**
     * Count of menu items that show a badge. It is shared by all balls, raised while the menu is
     * built, lowered on each item click, and drawn on the ball.
     */
    private static int badgeCount = 0;
    /**
     * Tags stored in each RequestModel. sendRequest reads the response body only for the activate
     * and pay-success tags; for other tags any 200 reply ends the request.
     */
    private String THREAD_NAME_ACTIVATE = "activate";
    private String THREAD_NAME_CREATE_ROLE = "createRole";
    private String THREAD_NAME_LOGIN_ROLE = "loginRole";
    private String THREAD_NAME_UPGRADE_ROLE = "upgradeRole";
    private String THREAD_NAME_SEND_PAY_SUCCESS = "sendPaySuccess";
    private static HashMap<String, String> mThirdLoginMaps;
    /**
     * Attempts made by queryChannelTask in the current round. It is reset to 0 only on success.
     */
    private int queryChannelCount = 0;
    /**
     * Runs the delayed upgrade check posted by onResume. onDestroy clears it and sets it to null.
     */
    private Handler delayHandler = new Handler();
    private RelativeLayout mBallIVRl;

    /**
     * Drives the channel query through messages: 15504 runs one attempt, 15505 reports success and
     * 15506 reports failure. Trace: attempts 1, 2 and 3 fail and each posts 15504 again. The
     * fourth 15504 finds the count at 3 and posts 15506, so at most three requests are sent per
     * round.
     */
    private Handler queryChannelHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 15504) {
                queryChannelTask();
            } else if (msg.what == 15505) {
                // Resetting gives a later queryChannel call three fresh attempts.
                queryChannelCount = 0;
                // The URL given to the callback is built after onSuccess has stored the channel
                // and GAME_BASE_URL, so generateUrl sees the new values.
                getCallback().queryH5Success(HCUtils.generateUrl(mActivity));
            } else if (msg.what == 15506) {
                getCallback().queryH5Failure();
            }
        }
    };

    /**
     * Receives the upgrade-check outcome. This handler is passed to HCNetWorkUtils.upgrade and to
     * the check-upgrade dialog. Code 4001 carries an UpgradeModel in msg.obj; 4002 opens the check
     * dialog; 4003 marks the check done.
     */
    private Handler upgradeHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 4001) { // show the upgrade dialog
                checkUpgradeDialog = HCCommonDialogUtils.createUpgradeDialog(mActivity, (UpgradeModel) msg.obj);
                checkUpgradeDialog.show();
            } else if (msg.what == 4002) { // show the check-upgrade dialog
                checkUpgradeDialog = HCCommonDialogUtils.createCheckUpgradeDialog(mActivity, upgradeHandler);
                checkUpgradeDialog.show();
            } else if (msg.what == 4003) { // upgrade check done, continue initialization
                // This is the only call site of nextInit, so start-up stops here until a 4003
                // message arrives.
                isCheckUpdate = true;
                if (checkUpgradeDialog != null) {
                    checkUpgradeDialog.dismiss();
                }
                nextInit();
            }
        }
    };

    /**
     * Code 4009 is posted by the heartbeat after it stores a new anti-addiction model. The dialog
     * it opens receives this same handler. Code 4008 clears the started flag, which makes the
     * heartbeat loop skip its requests, and then reports exit to the game.
     */
    private Handler antiAddictionHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 4008) {
                HCUtils.setIsStart(false);
                getCallback().exit();
            } else if (msg.what == 4009) {
                AntiAddictionModel antiAddictionModel = HCUtils.getAntiAddictionModel();
                // A missing model or empty alert text shows no dialog.
                if (antiAddictionModel != null && !TextUtils.isEmpty(antiAddictionModel.getAlert_text())) {
                    HCUserDialogUtils.getInstance().createAntiAddictionDialog(mActivity, antiAddictionModel.getAlert_text(), antiAddictionModel.getIs_quit(), antiAddictionHandler).show();
                }
            }
        }
    };

    /**
     * Delivers the login result to the callbacks.
     */
    public Handler sendLoginUIDHandler = new Handler() {
        // The progress dialog is cancelled before either outcome, so both success (15502) and
        // failure (15503) remove it. HTTP callbacks post here so that loginSuccess and
        // loginFailure run on this handler's thread.
        public void handleMessage(Message msg) {
            HCUtils.cancelProgress();
            if (msg.what == 15502) {
                loginSuccess();
            } else if (msg.what == 15503) {
                loginFailure("");
            }
        }
    };

    /**
     * Ordered list of post-login dialogs. userCallBack fills it and each runDialog call removes
     * the head.
     */
    private ArrayList<HCConfigInfo.USERCALLBACK_TYPE> dialogList = new ArrayList<>();
    /**
     * Code 15550 advances the dialog chain by one step. The message comes from loginHandler and
     * from onActivityResult when an announcement activity returns.
     */
    private Handler dialogHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 15550) {
                runDialog();
            }
        }
    };

    /**
     * Passed to the login, bind-phone and bind-identity dialogs, so each of them can report
     * through these codes.
     */
    protected Handler loginHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 15507) {
                // Code 15507 closes the login dialog and starts the post-login dialog chain. Code
                // 15508 opens a new self-login dialog.
                releaseDialog(loginDialog);
                userCallBack();
            } else if (msg.what == 15508) {
                loginDoSelf(mActivity);
            } else if (msg.what == 15550) {
                // Forwarded instead of handled here, so both entry points of the chain go through
                // dialogHandler.
                dialogHandler.sendEmptyMessage(15550);
            }
        }
    };

    /**
     * Removes the ball together with its wrapping RelativeLayout from the content root. If the
     * ball has no parent or grandparent it returns early, and mBallIV keeps its reference.
     */
    private static void hideSDKBall() {
        Log.d("HCSDK >>>>", "BSDK hideSDKBall()");
        if (mBallIV != null) {
            // An open menu popup is dismissed before the views are removed.
            if (mBallIV.popupWindow != null) {
                mBallIV.popupWindow.dismiss();
            }

            RelativeLayout parentView = (RelativeLayout) mBallIV.getParent();
            if (parentView == null) return;
            ViewGroup root = (ViewGroup) parentView.getParent();
            if (root == null) return;
            root.removeView(parentView);
            mBallIV = null;
        }
    }

    /**
     * Builds and attaches the floating menu ball inside runOnUiThread. The synchronized modifier
     * covers only the posting of the Runnable, not the view work that runs later.
     */
    @SuppressLint({"InflateParams", "UseSparseArrays", "NewApi"})
    synchronized private static void showSDKBall(final Activity activity, final int location) {
        Log.d("HCSDK >>>>", "BSDK showSDKBall()");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No ball is shown without a logged-in user. An existing ball is removed first, so
                // each call leaves at most one ball from this method.
                if (HCUtils.getUserModel() == null) return;
                if (mBallIV != null) {
                    hideSDKBall();
                }

                ViewGroup mBallIVRoot = (ViewGroup) activity.findViewById(android.R.id.content);
                // Wrapper that holds the tip bar and the ball. This local variable shadows the
                // field of the same name, so removeThirdBall never sees it.
                RelativeLayout mBallIVRl = new RelativeLayout(activity);

                // hint bar shown at the bottom while the ball is being moved
                RelativeLayout tipLayout = new RelativeLayout(activity);
                // The tip bar is 56 dp tall, fills the width and is pinned to the bottom of the
                // wrapper.
                RelativeLayout.LayoutParams tipRootLayoutLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        SODensityUtil.dip2px(activity, 56.0F));
                tipRootLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                tipLayout.setBackground(activity.getResources().getDrawable(SOCommonUtil.getRes4Dra(activity, "hc_shadow_tip_ball")));
                tipLayout.setLayoutParams(tipRootLayoutLayoutParams);

                TextView tipTextView = new TextView(activity);

                RelativeLayout.LayoutParams tipTextLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                tipTextLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                tipTextView.setText(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_move_ball"));
                tipTextView.setTextColor(Color.WHITE);
                tipTextView.setTextSize(12);
                tipTextView.setLayoutParams(tipTextLayoutParams);
                tipLayout.addView(tipTextView);

                // mBallIV must be assigned before setupMenuItem runs, because badge updates inside
                // it call mBallIV.isShowBadge.
                mBallIV = new MenuBallImageView(activity, location, new MenuBallImageView.OnBallMoveListener() {

                    @Override
                    public void showTips() {
                        tipLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void hideTips() {
                        tipLayout.setVisibility(View.GONE);
                    }
                });
                // The tip bar starts hidden; the move listener shows it and hides it again.
                tipLayout.setVisibility(View.GONE);
                mBallIV.setClickable(true);
                List<BallMenuModel> menuEntitys = HCUtils.getMenuModelList();
                RadioGroup menuLayout = setupMenuItem(activity, menuEntitys);

                // Menu width in dp is 38 per visible item plus 69. With 3 visible items it is
                // 3*38+69 = 183 dp, which is then converted to pixels for setMenuLayout.
                int width = SODensityUtil.dip2px(activity, obtainShowIndex(menuEntitys) * 38 + 69);
                mBallIV.setMenuLayout(menuLayout, width);

                mBallIVRl.addView(tipLayout);
                mBallIVRl.addView(mBallIV);
                mBallIVRoot.addView(mBallIVRl);
            }
        });
    }

    /**
     * Counts entries whose is_show equals 1; any other value counts as hidden. An empty list gives
     * 0, which yields the minimum width of 69 dp.
     */
    private static int obtainShowIndex(List<BallMenuModel> menuEntitys) {
        int showIndex = 0;
        for (int i = 0; i < menuEntitys.size(); i++) {
            showIndex = showIndex + ((menuEntitys.get(i).getIs_show() == 1) ? 1 : 0);
        }
        return showIndex;
    }

    /**
     * Builds a horizontal radio row 40 dp high, with one inflated button per visible entry, in
     * list order.
     */
    private static RadioGroup setupMenuItem(final Activity activity, List<BallMenuModel> menuEntitys) {
        RadioGroup radioGroup = new RadioGroup(activity);
        radioGroup.setOrientation(LinearLayout.HORIZONTAL);
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                SODensityUtil.dip2px(activity, 40.0F));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        radioGroup.setLayoutParams(layoutParams);

        for (int i = 0; i < menuEntitys.size(); i++) {
            final BallMenuModel ballMenuModel = menuEntitys.get(i);
            if (ballMenuModel.getIs_show() == 1) {
                final HintRadioButton mBtn = (HintRadioButton) LayoutInflater.from(activity)
                        .inflate(SOCommonUtil.getRes4Lay(activity, "hc_bubble_item"), null);

                if (ballMenuModel.getBadge() == 1) {
                    mBtn.isShowBadge(true);
                    // Each badged item raises the shared count by one, and the ball redraws its
                    // badge with the new total.
                    badgeCount++;
                    mBallIV.isShowBadge(badgeCount);
                }
                if (!TextUtils.isEmpty(ballMenuModel.getIcon())) {
                    // List index, including hidden entries, captured for the fallback icon choice
                    // in onLoadStarted.
                    final int finalI = i;
                    // Custom Glide target: only onLoadStarted and onResourceReady do anything. The
                    // other lifecycle hooks are empty, and getRequest returns null.
                    Glide.with(activity).load(ballMenuModel.getIcon()).into(new Target<GlideDrawable>() {

                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            if (resource != null) {
                                // Loaded icons are given 50x50 px bounds and set as the top
                                // compound drawable, replacing the fallback.
                                resource.setBounds(0, 0, 50, 50);
                                mBtn.setCompoundDrawables(null, resource, null, null);
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        }

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onStop() {
                        }

                        @Override
                        public void onDestroy() {
                        }

                        @Override
                        public void getSize(SizeReadyCallback cb) {
                        }

                        @Override
                        public void setRequest(Request request) {
                        }

                        @Override
                        public Request getRequest() {
                            return null;
                        }

                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            // The fallback icon name cycles over five resources by index. Entry 7
                            // uses hc_icon_bubble_2, because 7 % 5 = 2.
                            Drawable drawable = activity.getResources().getDrawable(SOCommonUtil.getRes4Mip(activity, "hc_icon_bubble_" + (finalI % 5)));
                            // bounds must be set, otherwise the drawable is not shown
                            drawable.setBounds(0, 0, 50, 50);
                            mBtn.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }
                    });
                }

                mBtn.setText(ballMenuModel.getMenu_name());
                // Every button shares the same click behaviour, built with its own entry and
                // button.
                mBtn.setOnClickListener(MenuItemOnClickListen(activity, ballMenuModel, mBtn));
                mBtn.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT));
                radioGroup.addView(mBtn);
            }
        }

        return radioGroup;
    }

    /**
     * Click handler: hides this button's badge, lowers the shared count, redraws the ball badge
     * and opens the entry's base_url through HCUtils.openUrl.
     */
    private static View.OnClickListener MenuItemOnClickListen(final Activity activity, final BallMenuModel model, final HintRadioButton button) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button.isShowBadge(false);
                badgeCount--;
                mBallIV.isShowBadge(badgeCount);
                HCUtils.openUrl(activity, model.getBase_url());
            }
        };
    }

    /**
     * Stores the host activity and host map, registers the activity so exit can finish it, reads
     * the stored ball position and applies the AppModel config. No network work starts here; that
     * begins from onResume.
     */
    @Override
    public void init(Activity activity, AppModel appModel) {
        Log.d("HCSDK >>>>", "BSDK init()");

        // A long toast appears only when the fixed API address literal contains "test".
        if ("https://api.platform.example/v1/".contains("test")) {
            Toast.makeText(activity, "\u6d4b\u8bd5\u73af\u5883", Toast.LENGTH_LONG).show();
        }
        mActivity = activity;
        ActivityUtils.getInstance().addActivity(mActivity);
        mHosts = appModel.getHosts();

        // position of the switch-account ball
        mLocation = HCUtils.getSwitchBallLocation();
        mPercent = HCUtils.getSwitchBallPercent();
        HCUtils.loadAppModelConfig(activity, appModel);
    }

    /**
     * One-time start-up run from the 4003 upgrade message. H5 builds query the channel; other
     * builds queue device activation. Then saved users are loaded, the request worker and
     * heartbeat threads start, and checkConfigData runs. The guard turns later calls into no-ops
     * until updateLanguage clears isInitSDK.
     */
    private void nextInit() {
        if (!isInitSDK) {
            if (HCUtils.isH5()) {
                queryChannel();
            } else {
                activate(mActivity);
            }
            loadUserInfo(mActivity);
            // worker that sends queued requests and retries failed ones
            runRequestThread(mActivity);
            sendHeartbeat();
            checkConfigData(mActivity);
            isInitSDK = true;
            Log.d("HCSDK >>>>", "BSDK is already init");
        }
    }

    /**
     * Loads the saved user list.
     *
     * @param activity
     */
    public void loadUserInfo(Activity activity) {
        // Called by nextInit during start-up, before the background threads start.
        HCUtils.loadUserList(activity);
    }

    @Override
    public void splash(Activity activity) {
    }

    /**
     * Starts a query round through the handler, so each attempt begins on the handler's thread.
     */
    public void queryChannel() {
        queryChannelHandler.sendEmptyMessage(15504);
    }

    /**
     * Runs one channel query attempt. The count check runs first and ends the round with 15506
     * once three attempts are used.
     */
    private void queryChannelTask() {
        if (queryChannelCount >= 3) {
            queryChannelHandler.sendEmptyMessage(15506);
            return;
        }
        queryChannelCount++;
        HashMap<String, String> paramsMap = HCUtils.getCommonParams(mActivity);
        paramsMap.put("app_id", HCUtils.getAppID());

        SORequestParams params = new SORequestParams("https://api.platform.example/v1/device/query_channel", paramsMap);

        SOHttpConnection.get(mActivity, params, new SOCallBack.SOCommonCallBack<String>() {

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                try {
                    // Index 1 of the mapped result holds the data JSON. optString returns an empty
                    // string for a missing key instead of throwing, so a reply without channel or
                    // h5base still reports success.
                    String[] datas = SOJsonMapper.fromJson(result);
                    JSONObject dataResult = new JSONObject(datas[1]);
                    HCUtils.setChannel(mActivity, dataResult.optString("channel"));
                    HCConfigInfo.GAME_BASE_URL = dataResult.optString("h5base");
                    queryChannelHandler.sendEmptyMessage(15505);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Only a failure on the third attempt shows a toast. A server-side error shows
                    // its own message; anything else shows a generic server-error text.
                    if (queryChannelCount >= 3) {
                        if (e instanceof SOServertReturnErrorException) {
                            SOToastUtil.showLong(e.getMessage());
                        } else {
                            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_tip_server_error"));
                        }
                    }
                    // Another attempt is requested; queryChannelTask itself turns it into 15506
                    // once the count has reached 3.
                    queryChannelHandler.sendEmptyMessage(15504);
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                // Transport and status-code failures follow the same retry path, with a toast on
                // the third attempt.
                queryChannelHandler.sendEmptyMessage(15504);
                if (queryChannelCount >= 3) {
                    SOToastUtil.showShort("queryChannelTask onHttpError(): " + ex.getMessage());
                }
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException cex) {
                queryChannelHandler.sendEmptyMessage(15504);
                if (queryChannelCount >= 3) {
                    SOToastUtil.showShort("queryChannelTask onCodeError(): " + cex.getMessage());
                }
            }
        });
    }

    /**
     * Starts an endless loop on the fixed thread pool. A pass sends a request only when the
     * started flag (set by loginSuccess), an access token and a config are all present. It POSTs
     * app_id and accesstoken to the config's heartbeat URL. On a 200 reply it records activation
     * and the anti-addiction model, then sleeps for the config's status interval.
     */
    private synchronized void sendHeartbeat() {
        try {
            ThreadManager.getInstance().getFixedPoolThread().execute(new Runnable() {

                @Override
                public void run() {
                    // while logged in, report the heartbeat and refresh the anti-addiction state
                    while (true) {
                        // The config is re-read on every pass, so a config cleared by
                        // updateLanguage stops the requests until a new one is set.
                        mConfig = HCUtils.getConfigModel();
                        if (!HCUtils.isIsStart() || TextUtils.isEmpty(HCUtils.getAccesstoken()) || mConfig == null) {
                            continue;
                        }
                        Log.d("sendHeartbeat()", "sendHeartbeat() sending");
                        HashMap<String, String> paramsMap = HCUtils.getCommonParams(mActivity);
                        paramsMap.put("app_id", HCUtils.getAppID());
                        paramsMap.put("accesstoken", HCUtils.getAccesstoken());
                        // The RequestModel only packages the URL and params for SORequestParams.
                        // It is not added to the request queue, and its tag is not read.
                        RequestModel re = new RequestModel(mConfig.getHeartbeat_url(), paramsMap, THREAD_NAME_LOGIN_ROLE,
                                System.currentTimeMillis(), 0);

                        SORequestParams params = new SORequestParams(re.getUrl(), re.getParams());

                        URL mUrl;
                        // 8 s connect and read timeouts, the same as the queued requests use.
                        int mTiemOut = 8000;
                        HttpsURLConnection mConn = null;
                        try {
                            mUrl = new URL(params.getUrl());
                            Log.d("sendHeartbeat()", mUrl + "");
                            mConn = (HttpsURLConnection) mUrl.openConnection();
                            mConn.setRequestMethod("POST");
                            mConn.setDoOutput(true);
                            mConn.setUseCaches(false);
                            mConn.setConnectTimeout(mTiemOut);
                            mConn.setReadTimeout(mTiemOut);

                            // The encoded params are written as the POST body when present.
                            if (params.getParamsStr() != null) {
                                OutputStream os = mConn.getOutputStream();
                                os.write(params.getParamsStr().getBytes());
                                os.flush();
                                os.close();
                            }
                            Log.d("sendHeartbeat()", "code: " + mConn.getResponseCode());
                            if (HttpsURLConnection.HTTP_OK == mConn.getResponseCode()) {
                                InputStream stream = mConn.getInputStream();
                                BufferedReader br = new BufferedReader(new InputStreamReader(stream, "utf-8"));
                                StringBuffer buf = new StringBuffer();
                                String line;
                                while ((line = br.readLine()) != null) {
                                    buf.append(line);
                                }
                                stream.close();
                                String reslut[] = SOJsonMapper.fromJson(buf.toString());
                                // Index 2 of the mapped result is the status. A match against "0"
                                // stores the activated flag, the same rule sendRequest applies to
                                // activation replies.
                                if ("0".endsWith(reslut[2])) { // activation confirmed
                                    HCUtils.setActivate(mActivity);
                                }
                                // alert_text and hour go through getStringDef, and is_quit through
                                // getInt. A parse error jumps to the catch, so the stored model
                                // keeps its previous value.
                                HCJSONObject jsonObject = new HCJSONObject(reslut[1]);
                                HCUtils.setAntiAddictionModel(new AntiAddictionModel(jsonObject.getStringDef("alert_text"), jsonObject.getInt("is_quit"), jsonObject
                                        .getStringDef("hour")));
                                Log.d("sendHeartbeat()", HCUtils.getAntiAddictionModel().getAlert_text());
                                // The started flag is checked again after the request, so no
                                // dialog is posted if 4008 stopped the game meanwhile.
                                if (HCUtils.isIsStart()) {
                                    antiAddictionHandler.sendEmptyMessage(4009);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d("sendHeartbeat()", "Exception: " + e.getMessage());
                        } finally {
                            // The connection is released on every pass, whether the request
                            // succeeded or failed.
                            if (mConn != null) {
                                mConn.disconnect();
                                mConn = null;
                            }
                        }
                        try {
                            if (mConfig != null) {
                                Log.d("sendHeartbeat()", "success mConfig " + mConfig.getStatusInterval());
                                // statusInterval is in seconds; an interval of 30 gives a 30000 ms
                                // sleep.
                                Thread.sleep(mConfig.getStatusInterval() * 1000);
                            } else {
                                Thread.sleep(10000);
                                Log.d("sendHeartbeat()", "success Thread sleep 10s");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                // If the regular sleep throws, the loop waits 100 s before the
                                // next pass.
                                Thread.sleep(100000);
                                Log.d("sendHeartbeat()", "Thread sleep 1 Exception " + e.getMessage());
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                Log.d("sendHeartbeat()", "Thread sleep 2 Exception" + e.getMessage());
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("sendHeartbeat()", "create FixedPoolThread Exception " + e.getMessage());
        }
    }

    /**
     * Queues one activation request unless the device is already marked activated. With no network
     * it only shows a toast and queues nothing, so a later call is needed. sendRequest handles the
     * reply under the activate tag and stores activation, channel and device id.
     */
    @Override
    public void activate(Activity activity) {
        if (HCUtils.isActivate(activity)) {
            Log.d("HCSDK >>>>", "BSDK already activate()");
            return;
        }

        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
            return;
        }

        Log.d("HCSDK >>>>", "BSDK activate()");
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        paramsMap.put("app_id", HCUtils.getAppID());
        Log.d("HCSDK >>>>", "activate app_id: " + HCUtils.getAppID());
        // Third-party builds use the third activate endpoint; all others use the device endpoint.
        String url = HCUtils.isUseThirdSDK ? "https://api.platform.example/v1/third/activate" : "https://api.platform.example/v1/device/activate";
        RequestModel re = new RequestModel(url, paramsMap, THREAD_NAME_ACTIVATE, System.currentTimeMillis(), 0);
        Log.d("HCSDK >>>>", "activate params: " + re.getParams());
        mRequestModels.add(re);
    }

    @Override
    public void login(Activity activity) {
        Log.d("HCSDK >>>>", "BSDK login()");
        // Remembered so onNewIntent can start login again while no user is held.
        isLogin = true;

        if (HCUtils.isUseThirdSDK) {
            UseThirdSDKLogin(activity);
        } else {
            loginDoSelf(activity);
        }
    }

    /**
     * Opens the self-login dialog with loginHandler. Code 15507 closes this dialog; code 15508
     * creates a new one.
     */
    protected void loginDoSelf(Activity activity) {
        loginDialog = HCUserDialogUtils.getInstance().createLoginDialog(activity, loginHandler, null);
        loginDialog.show();
    }

    /**
     * Builds one order from the caller's params plus common, account and role fields. The caller's
     * map is filled in place, not copied. Third-party builds request an order and then open a
     * payment page or the subclass pay flow. Other builds sign with the access token and hand the
     * order to makePayOrder.
     */
    @Override
    public void pay(Activity activity, RoleModel roleModel, HashMap<String, String> params) {
        Log.d("HCSDK >>>>", "BSDK pay()");
        if (roleModel == null) {
            SOToastUtil.showShort("pay() roleModel is null");
            Log.d("HCSDK >>>>", "BSDK pay() roleModel is null");
            return;
        }
        // A missing or empty amount is signed as an empty string.
        String amount = TextUtils.isEmpty(params.get("amount")) ? "" : params.get("amount");
        HashMap<String, String> paramsMap = params;
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        // Unix time in seconds. The same value goes into both the params and the signature.
        String timestamp = "" + (int) (System.currentTimeMillis() / 1000);
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("accesstoken", HCUtils.getAccesstoken());
        paramsMap.put("server_id", roleModel.getServerid());
        paramsMap.put("server_name", roleModel.getServername());
        paramsMap.put("role_id", roleModel.getRoleid());
        paramsMap.put("role_name", roleModel.getRolename());
        paramsMap.put("role_level", roleModel.getRolelevel());
        paramsMap.put("vip_level", roleModel.getViplevel());
        paramsMap.put("remainder", roleModel.getRemainder());
        paramsMap.put("timestamp", timestamp);
        if (HCUtils.isUseThirdSDK) {
            // The progress dialog stays up until onFinished cancels it.
            HCUtils.showProgress(activity, false, 0);
            paramsMap.put("app_id", HCUtils.getAppID());
            // openid is taken from the params. When it is non-empty and third_openid is also
            // present, third_openid replaces it for signing. With an empty openid, third_openid is
            // not used.
            String openid = "";
            if (paramsMap.containsKey("openid")) {
                openid = paramsMap.get("openid");
            }
            if (!TextUtils.isEmpty(openid) && paramsMap.containsKey("third_openid")) {
                openid = paramsMap.get("third_openid");
            }
            paramsMap.put("thirdsdk", HCUtils.getSDKType() + "");
            // sign = md5(openid=<openid>&amount=<amount>&app_id=<app_id>&timestamp=<timestamp>|||appsecret=<appsecret>)
            String sign = SOStringUtil.Md5(
                    "openid=" + openid + "&amount=" + amount + "&app_id=" + HCUtils.getAppID() + "&timestamp=" + timestamp + "|||" + "appsecret=" + HCUtils.getAppSecret());
            // Example: openid u1, amount 6, app_id 100 and timestamp 123 give the text
            // openid=u1&amount=6&app_id=100&timestamp=123|||appsecret= followed by the secret,
            // which is hashed with MD5.
            paramsMap.put("sign", sign);
            String url = "https://api.platform.example/v1/third/pay";
            SORequestParams params1 = new SORequestParams(url, paramsMap);
            Log.d("HCSDK >>>>", "BSDK pay() url: " + params1.getUrl());
            SOHttpConnection.get(activity, params1, new SOCallBack.SOCommonCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("HCSDK >>>>", "pay() onSuccess: " + result);
                    try {
                        String[] datas = SOJsonMapper.fromJson(result);
                        // An empty mapped result returns silently; onFinished still removes the
                        // progress dialog.
                        if (datas.length == 0)
                            return;
                        if (TextUtils.isEmpty(datas[1]) || "null".equals(datas[1])) {
                            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_server_error"));
                            return;
                        }
                        HCJSONObject jsonObject = new HCJSONObject(datas[1]);
                        // A url field opens a separate payment page. BPActivity receives the full
                        // params, the order number (out_trade_no, else _out_trade_no, else empty)
                        // and the page URL.
                        if (jsonObject.has("url")) { // separate payment page
                            String url = jsonObject.getStringDef("url");
                            mOutTradeNo = "";
                            if (jsonObject.has("out_trade_no")) {
                                mOutTradeNo = jsonObject.getStringDef("out_trade_no");
                            } else if (jsonObject.has("_out_trade_no")) {
                                mOutTradeNo = jsonObject.getStringDef("_out_trade_no");
                            }
                            Intent intent = new Intent(activity, BPActivity.class);
                            intent.putExtra("paramsMap", paramsMap);
                            intent.putExtra("out_trade_no", mOutTradeNo);
                            intent.putExtra("url", url);
                            activity.startActivity(intent);
                        } else if (jsonObject.has("out_trade_no")) { // pay through the third-party SDK
                            mOutTradeNo = jsonObject.getStringDef("out_trade_no");
                            HashMap<String, String> map = new HashMap<String, String>();
                            if (HCUtils.getSDKType() == 3306) {
                                map.put("product_id", paramsMap.get("product_id"));
                                map.put("callback", paramsMap.get("callback"));
                            }
                            map.put("out_trade_no", mOutTradeNo);
                            if (jsonObject.has("third_result")) {
                                String third_result = jsonObject.getStringDef("third_result");
                                map.put("third_result", third_result);
                            }
                            if (jsonObject.has("coin_amount")) {
                                String coin_amount = jsonObject.getStringDef("coin_amount");
                                map.put("coin_amount", coin_amount);
                            }
                            UseThirdSDKPay(activity, map);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("HCSDK >>>>", "pay() \u89e3\u6790\u5f02\u5e38" + e.getMessage());
                        if (e instanceof SOServertReturnErrorException) {
                            SOToastUtil.showShort(e.getMessage());
                        } else {
                            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "xp_tip_server_error"));
                        }
                    }
                }

                @Override
                public void onHttpError(Throwable ex, boolean isOnCallback) {
                    Log.e("HCSDK >>>>", "onHttpError() pay:" + ex.getMessage());
                    SOToastUtil.showShort("pay onHttpError: " + ex.getMessage());
                }

                @Override
                public void onCodeError(SOCallBack.CodeErrorException cex) {
                    Log.e("HCSDK >>>>", "onCodeError() pay:" + cex.getMessage());
                    SOToastUtil.showShort("pay onCodeError: " + cex.getMessage());
                }

                @Override
                public void onFinished() {
                    Log.e("HCSDK >>>>", "\u652f\u4ed8\u63a5\u53e3\u56de\u8c03\u7ed3\u675f");
                    HCUtils.cancelProgress();
                }
            });
        } else {
            // Same signature layout as the third-party branch, with accesstoken in place of
            // openid.
            String sign = SOStringUtil.Md5("accesstoken=" + HCUtils.getAccesstoken() + "&amount=" + amount + "&app_id=" + HCUtils.getAppID() + "&timestamp=" + timestamp + "|||"
                    + "appsecret=" + HCUtils.getAppSecret());
            paramsMap.put("sign", sign);
            HCNetWorkUtils.getInstance();
            HCNetWorkUtils.makePayOrder(paramsMap);
        }
    }

    /**
     * Called by nextInit as its last start-up step.
     */
    public abstract void checkConfigData(Activity activity);

    @Override
    public void sendLoginUID(Activity activity, HashMap<String, String> maps, int sdkType) {
        // The caller's map is kept in a static field. handlerPaySuccessOrder later reuses it as
        // the base of the pay reports.
        mThirdLoginMaps = maps;
        sendLoginUID(sdkType);
    }

    /**
     * Sends third-party login data and turns the reply into the current UserModel. The result goes
     * through sendLoginUIDHandler, so loginSuccess or loginFailure runs on the handler's thread.
     */
    private void sendLoginUID(int sdkType) {
        mThirdLoginMaps.putAll(HCUtils.getCommonParams(mActivity));
        mThirdLoginMaps.put("app_id", HCUtils.getAppID());
        Log.d("HCSDK >>>>", "BSDK sendLoginUID() params: " + mThirdLoginMaps.toString());
        SORequestParams params = new SORequestParams("https://api.platform.example/v1/third/login", mThirdLoginMaps);
        SOHttpConnection.get(mActivity, params, new SOCallBack.SOCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            Log.d("HCSDK >>>>", "BSDK sendLoginUID() :" + result);
                            String[] datas = SOJsonMapper.fromJson(result);
                            // An empty or "null" payload returns without posting either message.
                            if (datas.length == 0 || TextUtils.isEmpty(datas[1]) || "null".equals(datas[1])) {
                                return;
                            }

                            JSONObject jsonObject = new JSONObject(datas[1]);
                            // userentity is parsed with fastjson. The account type is then set
                            // from the request's third_type value.
                            UserModel userModel = JSON.parseObject(jsonObject.getString("userentity"),
                                    UserModel.class);
                            if (jsonObject.has("device_id")) {
                                HCUtils.setDevice_id(mActivity, jsonObject.getString("device_id"));
                            }
                            if (userModel != null) {
                                userModel.setAccount_type(mThirdLoginMaps.get("third_type"));
                                HCUtils.setUserModel(userModel);
                                // SDK type 3302 saves through the subclass's saveUserInfo; all
                                // other types save to the shared user list.
                                if (sdkType == 3302) {
                                    saveUserInfo(mActivity);
                                } else {
                                    HCUtils.saveUserEntityList(mActivity);
                                }

                                sendLoginUIDHandler.sendEmptyMessage(15502);
                            } else {
                                SOToastUtil.showShort("sendLoginUID() userModel == null");
                                sendLoginUIDHandler.sendEmptyMessage(15503);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            SOToastUtil.showShort("sendLoginUID() Exception: " + e.getMessage());
                            sendLoginUIDHandler.sendEmptyMessage(15503);
                        }
                    }

                    @Override
                    public void onHttpError(Throwable ex, boolean isOnCallback) {
                        Log.e("HCSDK >>>>", "HttpError sendLoginUID():" + ex.getMessage());
                        SOToastUtil.showShort("sendLoginUID() onHttpError: " + ex.getMessage());
                        sendLoginUIDHandler.sendEmptyMessage(15503);
                    }

                    @Override
                    public void onCodeError(SOCallBack.CodeErrorException cex) {
                        Log.e("HCSDK >>>>", "CodeError sendLoginUID():" + cex.getMessage());
                        SOToastUtil.showShort("sendLoginUID() onCodeError: " + cex.getMessage());
                        sendLoginUIDHandler.sendEmptyMessage(15503);
                    }

                    @Override
                    public void onFinished() {
                    }
                }
        );
    }

    /**
     * Queues a create-role report after checking network, logged-in user and complete role fields.
     * Once verificationOrSet has recorded the same server, role and level, later calls with that
     * key return without queuing.
     */
    @Override
    public void createRole(Activity activity, RoleModel roleEntity) {
        Log.d("HCSDK >>>>", "BSDK createRole()");
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
            return;
        }

        if (HCUtils.getUserModel() == null) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_user_not_login"));
            return;
        }

        // An incomplete role also shows a toast in debug builds; otherwise it is dropped silently.
        if (verifyRole(roleEntity)) {
            if (HCUtils.isDebug)
                SOToastUtil.showLong("createRole() RoleEntity parameter is not complete");
            return;
        }

        // The key is recorded when the request is queued, not when the server confirms it.
        if (verificationOrSet(activity, "createRole", roleEntity)) {
            return;
        }
        HashMap<String, String> paramsMap = HCUtils.getCommonParams(activity);
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("accesstoken", HCUtils.getAccesstoken());
        paramsMap.put("server_id", roleEntity.getServerid());
        paramsMap.put("server_name", roleEntity.getServername());
        paramsMap.put("role_id", roleEntity.getRoleid());
        paramsMap.put("role_name", roleEntity.getRolename());
        paramsMap.put("role_level", roleEntity.getRolelevel());
        paramsMap.put("vip_level", roleEntity.getViplevel());
        paramsMap.put("remainder", roleEntity.getRemainder());
        RequestModel re = new RequestModel("https://api.platform.example/v1/user/create_role", paramsMap, THREAD_NAME_CREATE_ROLE,
                System.currentTimeMillis(), 0);
        mRequestModels.add(re);
    }

    /**
     * Same checks and fields as createRole, but without verificationOrSet, so every call queues a
     * report.
     */
    @Override
    public void loginRole(Activity activity, RoleModel roleEntity) {
        Log.d("HCSDK >>>>", "BSDK loginRole()");
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
            return;
        }

        if (HCUtils.getUserModel() == null) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_user_not_login"));
            return;
        }

        if (verifyRole(roleEntity)) {
            if (HCUtils.isDebug)
                SOToastUtil.showLong("loginRole() RoleEntity parameter is not complete");
            return;
        }

        HashMap<String, String> paramsMap = HCUtils.getCommonParams(activity);
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("accesstoken", HCUtils.getAccesstoken());
        paramsMap.put("server_id", roleEntity.getServerid());
        paramsMap.put("server_name", roleEntity.getServername());
        paramsMap.put("role_id", roleEntity.getRoleid());
        paramsMap.put("role_name", roleEntity.getRolename());
        paramsMap.put("role_level", roleEntity.getRolelevel());
        paramsMap.put("vip_level", roleEntity.getViplevel());
        paramsMap.put("remainder", roleEntity.getRemainder());

        RequestModel re = new RequestModel("https://api.platform.example/v1/user/role_login", paramsMap, THREAD_NAME_LOGIN_ROLE,
                System.currentTimeMillis(), 0);
        mRequestModels.add(re);
    }

    /**
     * The dedup key includes the role level, so each new level is reported once and repeats of the
     * same level are skipped.
     */
    @Override
    public void upgradeRole(Activity activity, RoleModel roleEntity) {
        Log.d("HCSDK >>>>", "BSDK upgradeRole()");
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
            return;
        }

        if (HCUtils.getUserModel() == null) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_user_not_login"));
            return;
        }

        if (verifyRole(roleEntity)) {
            if (HCUtils.isDebug)
                SOToastUtil.showLong("upgradeRole() RoleEntity parameter is not complete");
            return;
        }

        if (verificationOrSet(activity, "upgradeRole", roleEntity)) {
            return;
        }
        HashMap<String, String> paramsMap = HCUtils.getCommonParams(activity);
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("accesstoken", HCUtils.getAccesstoken());
        paramsMap.put("server_id", roleEntity.getServerid());
        paramsMap.put("server_name", roleEntity.getServername());
        paramsMap.put("role_id", roleEntity.getRoleid());
        paramsMap.put("role_name", roleEntity.getRolename());
        paramsMap.put("role_level", roleEntity.getRolelevel());
        paramsMap.put("vip_level", roleEntity.getViplevel());
        paramsMap.put("remainder", roleEntity.getRemainder());

        RequestModel re = new RequestModel("https://api.platform.example/v1/user/role_upgrade", paramsMap, THREAD_NAME_UPGRADE_ROLE,
                System.currentTimeMillis(), 0);
        mRequestModels.add(re);
    }

    @Override
    public void identity(Activity activity) {
        Log.d("HCSDK >>>>", "BSDK identity method null");
    }

    /**
     * Records this role event and checks whether it was already reported.
     *
     * @param activity
     * @param roleEntity
     * @return true if the same event was already recorded
     */
    private Boolean verificationOrSet(Activity activity, String methodName, RoleModel roleEntity) {
        // Example key: createRole on server s1, role r9, level 10 gives createRole:s1:r9:10. A
        // different level or method name makes a new key.
        String str = methodName + ":" + roleEntity.getServerid() + ":" + roleEntity.getRoleid() + ":" + roleEntity.getRolelevel();
        // The first call with a key records it and returns false; every later call with that key
        // returns true.
        if (!HCUtils.isRoleExist(activity, str)) {
            HCUtils.setRoleExist(activity, str);
            return false;
        } else {
            return true;
        }
    }

    /**
     * @param roleEntity
     * @return true if the role is missing or any of its fields is empty
     */
    private boolean verifyRole(RoleModel roleEntity) {
        // A null role, or an empty value in any of the seven fields, counts as incomplete.
        return roleEntity == null || TextUtils.isEmpty(roleEntity.getServerid()) || TextUtils.isEmpty(roleEntity.getServername())
                || TextUtils.isEmpty(roleEntity.getRoleid()) || TextUtils.isEmpty(roleEntity.getRolename()) || TextUtils.isEmpty(roleEntity.getRolelevel())
                || TextUtils.isEmpty(roleEntity.getViplevel()) || TextUtils.isEmpty(roleEntity.getRemainder());
    }

    /**
     * Asks for confirmation before exiting. Only the confirm button calls exit(), which reports
     * exit and finishes the registered activities. The dialog is kept in hcDialog so dismissDialog
     * can close it.
     */
    @Override
    public void exit(final Activity activity) {

        HCDialog.Builder builder = new HCDialog.Builder(activity);
        builder.setTitle(SOCommonUtil.getRes4LocaleStr(activity, "hc_prompt")).setMessage(SOCommonUtil.getRes4LocaleStr(activity, "hc_is_exit")).setConfirm(SOCommonUtil.getRes4LocaleStr(activity, "hc_confirm"))
                .setCancel(SOCommonUtil.getRes4LocaleStr(activity, "hc_cancel"));

        builder.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                exit();
            }
        });

        builder.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        hcDialog = builder.create();
        hcDialog.show();
    }

    @Override
    public void dismissDialog() {
        if (hcDialog != null)
            hcDialog.dismiss();
    }

    /**
     * Switches language and nation, clears the cached config and both init flags, then runs the
     * upgrade check again. Its 4003 reply calls nextInit, which now passes its guard.
     */
    @Override
    public void updateLanguage(String language, String nation) {
        Log.d("HCSDK >>>>", "BSDK updateLanguage()" + language + " ; " + nation);
        LocaleHelper.getInstance().setLanguage(mActivity, language);
        LocaleHelper.getInstance().setNation(mActivity, nation);
        HCUtils.setLanguageConfig(nation);
        HCUtils.setConfigModel(null);
        isInitSDK = false;
        isCheckUpdate = false;
        HCNetWorkUtils.getInstance().upgrade(mActivity, upgradeHandler);
    }

    /**
     * Requires a user with an access token. A bundle with a non-empty url is attached to the
     * intent. Without one, the page opens only when the config has a community URL, and the intent
     * then carries no extras.
     */
    public void openForumView(Activity activity, Bundle bundle) {
        if (HCUtils.getUserModel() == null || TextUtils.isEmpty(HCUtils.getUserModel().getAccesstoken())) {
            SOToastUtil.showShort("Please log in first");
            return;
        }
        Intent intent = new Intent(activity, ForumWebActivity.class);
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("url"))) {
            intent.putExtras(bundle);
        } else if (HCUtils.getConfigModel() == null || TextUtils.isEmpty(HCUtils.getConfigModel().getCommunity_url())) {
            SOToastUtil.showShort("community_url is null");
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * Shows a TT rewarded video ad.
     *
     * @param activity
     * @param ttAdRewardedAdCallback
     */
    public void showRewardedAd(Activity activity, TTAdRewardedAdCallback ttAdRewardedAdCallback) {
        Log.d("HCSDK >>>>", "BSDK showRewardedAd()");
        // This overload loads through the ad package config with no error callback.
        TTADPkgConfig.getInstance().loadRewardAd(activity, true, ttAdRewardedAdCallback);
    }

    /**
     * Shows a rewarded video ad, through the channel SDK for SDK type 3306.
     *
     * @param activity
     * @param ttAdRewardedAdCallback
     */
    public void showRewardedAd(Activity activity, TTAdRewardedAdCallback ttAdRewardedAdCallback, TTAdErrorCallback ttAdErrorCallback) {
        Log.d("HCSDK >>>>", "BSDK showRewardedAd()");
        // SDK type 3306 shows the ad through the subclass's onAdShow; all other types load it with
        // both callbacks.
        if (HCUtils.getSDKType() == 3306) {
            onAdShow(activity, ttAdRewardedAdCallback, ttAdErrorCallback);
        } else {
            TTADPkgConfig.getInstance().loadRewardAd(activity, true, ttAdRewardedAdCallback, ttAdErrorCallback);
        }
    }

    /**
     * Shows a rewarded ad through the channel SDK.
     *
     * @param activity               context
     * @param ttAdRewardedAdCallback callback
     * @param ttAdErrorCallback      error callback
     */
    public abstract void onAdShow(Activity activity, TTAdRewardedAdCallback ttAdRewardedAdCallback, TTAdErrorCallback ttAdErrorCallback);

    /**
     * Sets the class that receives JPush message intents.
     *
     * @param mIntentClass
     */
    public void setJGIntentClass(Class<?> mIntentClass) {
        // Forwards the receiving class to the push package config.
        JPUSHPkgConfig.getInstance().setJGIntentClass(mIntentClass);
    }

    @Override
    public void onCreate(Activity activity, Intent intent) {
        Log.d("HCSDK >>>>", "BSDK onCreate()");
    }

    @Override
    public void onStart() {
        Log.d("HCSDK >>>>", "BSDK onStart()");
    }

    @Override
    public void onRestart(Activity activity) {
        Log.d("HCSDK >>>>", "BSDK onRestart()");
    }

    /**
     * Start-up entry that repeats on every resume until isInitSDK is set. The navigation bar is
     * hidden on every call, including after init.
     */
    @Override
    public void onResume(Activity activity) {
        Log.d("HCSDK >>>>", "BSDK onResume()");

        // initialize only once, after the privacy policy was accepted
        if (!isInitSDK) {
            // While isShowPolicy is true the method returns before any work, so start-up waits for
            // a later resume.
            if (HCUtils.isShowPolicy(activity)) {
                Log.d("HCSDK >>>>", "BSDK onResume() \u9690\u79c1\u672a\u901a\u8fc7 return");
                return;
            }
            Log.d("HCSDK >>>>", "BSDK onResume() \u9690\u79c1\u5df2\u901a\u8fc7");

            try {
                // OAID is requested only when none is stored and no earlier request has returned.
                // A failure is logged, and start-up continues.
                if (TextUtils.isEmpty(HCUtils.getOaid()) && !HCUtils.isIsReturnOaid()) {
                    OaidHelper oaidHelper = new OaidHelper();
                    oaidHelper.getDeviceOaid(activity);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("HCSDK >>>>", "Oaid initialization failed");
            }
            // Cleared so the upgrade check about to start counts as pending.
            isCheckUpdate = false;
            getCallback().onAgreePrivacy();
            initYingHeSDK(mActivity);
            HCUtils.initThirdSDK(mActivity);
            Log.e("HCSDK >>>>", "APK SHA1\u4e3a:" + TTAdUtils.getSha1(mActivity));
            Log.e("HCSDK >>>>", "APK SHA256\u4e3a:" + TTAdUtils.getSignInfo(mActivity, "SHA256"));
            HCUtils.showProgress(activity, false, 0);
            // The upgrade check runs 2 s after the progress dialog appears; its 4003 reply leads
            // to nextInit.
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    HCUtils.cancelProgress();
                    HCNetWorkUtils.getInstance().upgrade(mActivity, upgradeHandler);
                }
            }, 2000L);

        } else {
            Log.d("HCSDK >>>>", "BSDK is already init");
        }
        // hide the navigation bar
        HCUtils.hideBottomUIMenu(activity);
    }

    public abstract void initYingHeSDK(Activity activity);

    @Override
    public void onPause(Activity activity) {
        Log.d("HCSDK >>>>", "BSDK onPause()");
    }

    @Override
    public void onStop(Activity activity) {
        Log.d("HCSDK >>>>", "BSDK onStop()");
    }

    /**
     * Releases dialogs, pending delayed work and ad resources, then calls System.exit(0), which
     * ends the whole process.
     */
    @Override
    public void onDestroy(Activity activity) {
        Log.d("HCSDK >>>>", "BSDK onDestroy()");
        HCUserDialogUtils.getInstance().releaseDialog();
        delayHandler.removeCallbacksAndMessages(null);
        // Set to null after clearing; the process exit that follows means it is not used again.
        delayHandler = null;
        TTAdManagerHolder.getInstance().onDestroy();
        System.exit(0);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d("HCSDK >>>>", "BSDK onNewIntent()");
        HCUserDialogUtils.getInstance().releaseDialog();
        // Reopens login only when login was requested before and no user is held now.
        if (HCUtils.getUserModel() == null && isLogin) {
            login(mActivity);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("HCSDK >>>>", "BSDK onActivityResult()");
        // an announcement activity was closed: continue with the next dialog
        if (!HCUtils.isUseThirdSDK && (14001 == requestCode || 14002 == requestCode)) {
            dialogHandler.sendEmptyMessage(15550);
        }
    }

    @Override
    public HCCallback getCallback() {
        // Both callbacks are kept in HCUtils, not in this object.
        return HCUtils.getHCCallback();
    }

    @Override
    public HCInsideCallback getInsideCallback() {
        return HCUtils.getHCInsideCallback();
    }

    /**
     * Starts the single worker that consumes the request queue. Each pass waits for network and a
     * non-empty queue, takes the head, and either sends it or moves it to the tail when its retry
     * delay has not passed. Failed sends are re-added by sendRequest.
     */
    void runRequestThread(final Activity activity) {
        try {
            ThreadManager.getInstance().getSinglePoolThread().execute(new Runnable() {
                // Connection of the send in progress; the worker is its only user.
                HttpURLConnection mConn;

                public void run() {
                    while (true) {
                        judgeNetwork(activity);
                        judgeHasList();

                        RequestModel re;
                        if (mRequestModels.size() > 0) {
                            re = mRequestModels.get(0);
                            mRequestModels.remove(0);
                        } else {
                            // Covers the queue being empty even after judgeHasList returned; the
                            // pass starts over.
                            continue;
                        }
                        // retries are sent only after a delay that grows with the retry count
                        long time = System.currentTimeMillis();
                        // Retry delays are measured from the request's creation timestamp, which
                        // the retry path does not change: count 1 after 15 s, 2 after 30 s, 3
                        // after 60 s, 4 after 5 min, 5 after 30 min, 6 after 2 h. Example: a
                        // request created at t=0 fails once and is resent on the first pass at or
                        // after t=15 s.
                        if (re.getCount() == 0) {
                            sendRequest(activity, re);

                        } else if (Math.abs(re.getTimestamp() - time) >= 15000L && re.getCount() == 1) {
                            sendRequest(activity, re);

                        } else if (Math.abs(re.getTimestamp() - time) >= 30000L && re.getCount() == 2) {
                            sendRequest(activity, re);

                        } else if (Math.abs(re.getTimestamp() - time) >= 60000L && re.getCount() == 3) {
                            sendRequest(activity, re);

                        } else if (Math.abs(re.getTimestamp() - time) >= 300000L && re.getCount() == 4) {
                            sendRequest(activity, re);

                        } else if (Math.abs(re.getTimestamp() - time) >= 1800000L && re.getCount() == 5) {
                            sendRequest(activity, re);

                        } else if (Math.abs(re.getTimestamp() - time) >= 7200000L && re.getCount() == 6) {
                            sendRequest(activity, re);
                        } else if (re.getCount() <= 6) {
                            mRequestModels.add(re);
                            try {
                                TimeUnit.SECONDS.sleep(1);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // Polls once a second while the queue is empty.
                private void judgeHasList() {
                    while (mRequestModels.isEmpty()) {
                        try {
                            TimeUnit.SECONDS.sleep(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Polls once a second while no network is available.
                private void judgeNetwork(Activity activity) {
                    while (!SONetworkUtil.isNetworkAvailable(activity)) { // no network, check again every second
                        try {
                            TimeUnit.SECONDS.sleep(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // POSTs the request with 8 s timeouts. A non-200 reply or any exception raises the
                // retry count and re-queues the request. A 200 reply ends it after the
                // tag-specific handling.
                private void sendRequest(Activity activity, RequestModel re) {
                    Log.d("HCSDK >>>>", "BSDK sendRequest() tag: " + re.getTag());
                    URL mUrl;
                    int mTiemOut = 8000;
                    SORequestParams params = new SORequestParams(re.getUrl(), re.getParams());
                    try {
                        mUrl = new URL(params.getUrl());
                        Log.e("HCSDK >>>>", "\u8bf7\u6c42\u5185\u5bb9 url " + params.getUrl() + "////" + re.getTag());
                        mConn = (HttpURLConnection) mUrl.openConnection();
                        mConn.setRequestMethod("POST");
                        mConn.setDoOutput(true);
                        mConn.setUseCaches(false);
                        mConn.setConnectTimeout(mTiemOut);
                        mConn.setReadTimeout(mTiemOut);
                        if (params.getParamsStr() != null) {
                            OutputStream os = mConn.getOutputStream();
                            os.write(params.getParamsStr().getBytes());
                            os.flush();
                            os.close();
                        }
                        Log.d("HCSDK >>>>", "BSDK sendRequest() code " + mConn.getResponseCode());
                        if (HttpURLConnection.HTTP_OK == mConn.getResponseCode()) {
                            // channel and device_id are read with getString, so a reply missing
                            // either field throws, and the request is retried with a higher count.
                            if (THREAD_NAME_ACTIVATE.equals(re.getTag())) {
                                StringBuilder buf = SOHttpConnection.obtainDatas(mConn);
                                String[] result = SOJsonMapper.fromJson(buf.toString());
                                if ("0".endsWith(result[2])) { // activation confirmed
                                    HCUtils.setActivate(activity);
                                }
                                JSONObject jsonObject = new JSONObject(result[1]);
                                HCUtils.setChannel(activity, jsonObject.getString("channel"));
                                HCUtils.setDevice_id(activity, jsonObject.getString("device_id"));
                                Log.d("HCSDK >>>>", "BSDK activate() " + jsonObject.toString());
                                Log.d("HCSDK >>>>", "BSDK activate() success");
                            } else if (THREAD_NAME_SEND_PAY_SUCCESS.equals(re.getTag())) {
                                StringBuilder buf = SOHttpConnection.obtainDatas(mConn);
                                Log.e("HCSDK >>>>", "BSDK check order: " + re.getParams().get("out_trade_no") + " status: " + buf);
                                // on success, SDK type 3306 lets the channel SDK consume the purchase
                                if ("success".equals(buf.toString())) {
                                    // The consume step runs only for SDK type 3306 when the order
                                    // has an out_trade_no.
                                    if (HCUtils.getSDKType() == 3306 && !TextUtils.isEmpty((String) re.getParams().get("out_trade_no"))) {
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // consumePay(Activity, HashMap) is looked up on the
                                                    // runtime class of the object TFactory returns for
                                                    // that name, then invoked with the order params on
                                                    // the UI thread. A failure is only logged.
                                                    Method consumePay = TFactory.getClass("com.ixtano.tsdk.huawei.HUAWEISDK").getClass()
                                                            .getMethod("consumePay", Activity.class, HashMap.class);
                                                    consumePay.invoke(TFactory.getClass("com.ixtano.tsdk.huawei.HUAWEISDK"), mActivity, re.getParams());
                                                } catch (Exception e) {
                                                    Log.e("HCSDK >>>>", "\u53cd\u5c04\u6d88\u8017\u5931\u8d25: " + e.getMessage());
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                    // When order querying was requested, queryPayOrder runs 3 s
                                    // later on a Timer thread and is told whether callbacks are
                                    // due for this order.
                                    if (re.isQueryOrder() && !TextUtils.isEmpty((String) re.getParams().get("out_trade_no"))) {
                                        new Timer().schedule(new TimerTask() {
                                            public void run() {
                                                HCNetWorkUtils.getInstance().queryPayOrder((String) re.getParams().get("out_trade_no"), re.isCallBack());
                                            }
                                        }, 3000);
                                    }
                                } else {
                                    // Any body other than "success" ends the request without a
                                    // retry. Only the order matching the latest pay reports
                                    // payFailure.
                                    if (re.isCallBack()) {
                                        getCallback().payFailure("");
                                    }
                                }
                            }
                        } else {
                            re.setCount(re.getCount() + 1);
                            mRequestModels.add(re);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        re.setCount(re.getCount() + 1);
                        mRequestModels.add(re);
                    } finally {
                        mConn.disconnect();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendPaySuccess(Activity activity, HashMap<String, String> maps, String confirm_out_order_no, boolean isQueryOrder) {
        // The flag is stored as the text "true" or "false", which handlerPaySuccessOrder compares
        // against "true".
        maps.put("isQueryOrder", isQueryOrder + "");
        HCUtils.addSendPaySuccessOrderNo(activity, confirm_out_order_no, maps);
        handlerPaySuccessOrder();
    }

    /**
     * Queues a report for every stored paid order.
     */
    public void handlerPaySuccessOrder() {
        Log.d("HCSDK >>>>", "BSDK handlerPaySuccessOrder()");
        // The store maps order numbers to the JSON text of their extra params. Each call queues
        // one report per stored order; an empty store queues nothing.
        HashMap<String, String> orderMaps = HCUtils.getSendPaySuccessOrderNoList(mActivity);
        if (orderMaps.size() <= 0) {
            return;
        }

        for (String order : orderMaps.keySet()) {
            HashMap<String, String> paramsMap = new HashMap<>();
            // Third-party login params are the base when present; otherwise the common params plus
            // app_id are used.
            if (mThirdLoginMaps != null && !mThirdLoginMaps.isEmpty()) {
                paramsMap.putAll(mThirdLoginMaps);
            } else {
                paramsMap.putAll(HCUtils.getCommonParams(mActivity));
                paramsMap.put("app_id", HCUtils.getAppID());
            }
            if (!TextUtils.isEmpty(order)) {
                paramsMap.put("out_trade_no", order);
            }
            paramsMap.put("accesstoken", HCUtils.getAccesstoken());

            boolean isCallBack = false;
            boolean isQueryOrder;
            try {
                // Stored values are merged last and override the base params. A parse failure is
                // logged and the base params are kept.
                paramsMap.putAll(JSON.parseObject(orderMaps.get(order), new TypeReference<HashMap<String, String>>() {
                }));
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("HCSDK >>>>", "BSDK handlerPaySuccessOrder() Exception: " + e.getMessage());
            }
            // Callbacks are enabled only for the order from the most recent pay reply.
            if (!TextUtils.isEmpty(mOutTradeNo) && mOutTradeNo.equals(order)) {
                isCallBack = true;
            }
            // Reads the flag that sendPaySuccess stored with each order.
            isQueryOrder = paramsMap.get("isQueryOrder").equals("true");

            Log.d("HCSDK >>>>", "BSDK isCallBack: " + isCallBack + ",isQueryOrder: " + isQueryOrder);
            // The endpoint comes from the host map, so init must have run before any report is
            // queued.
            RequestModel re = new RequestModel(HCUtils.jointUrl(mHosts.get("send_pay_success")), paramsMap, THREAD_NAME_SEND_PAY_SUCCESS, System.currentTimeMillis(), 0, isCallBack, isQueryOrder);
            mRequestModels.add(re);
        }
    }

    @Override
    public void logout() {
        Log.d("HCSDK >>>>", "BSDK logout()");
        // Clears the current user, hides the ball and tells the game to switch account.
        HCUtils.setUserModel(null);
        hideBallMenu();

        switchAccount();
    }

    @Override
    public void showBallMenu(final Activity activity, final int location) {
        Log.d("HCSDK >>>>", "BSDK showBallMenu()");
        // Third-party builds rebuild and then show the switch ball; other builds create the menu
        // ball at the given location.
        if (HCUtils.isUseThirdSDK) {
            initShowThirdBall();
            showThirdBall();
        } else {
            showSDKBall(activity, location);
        }
    }

    /**
     * Rebuilds the switch ball, hidden, inside a fresh wrapper on the content root. It does
     * nothing without a stored position or host activity; showThirdBall makes it visible
     * afterwards.
     */
    public void initShowThirdBall() {
        // no stored position for the ball
        if (mLocation < 0 || mPercent < 0) {
            return;
        }
        if (mActivity == null)
            return;
        ViewGroup mBallIVRoot = (ViewGroup) mActivity.findViewById(android.R.id.content);
        // Any previous ball is removed first, so only one switch ball is attached.
        if (mBallIVRl != null || mSwitchBall != null) {
            removeThirdBall();
        }
        if (mBallIVRl == null)
            mBallIVRl = new RelativeLayout(mActivity);
        if (mSwitchBall == null) {
            mSwitchBall = new SwitchBall(mActivity, mLocation, mPercent, new SwitchBall.OnSwitchBallClickListener() {
                @Override
                public void onSwitch() {
                    // Clicking the ball opens a confirm dialog; confirm logs out and cancel does
                    // nothing.
                    AlertDialog.Builder localBuilder = new AlertDialog.Builder(mActivity);
                    localBuilder.setTitle(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_prompt"));
                    localBuilder.setMessage(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_change_account_hint"));
                    localBuilder.setPositiveButton(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_confirm"), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
                            logout();
                        }
                    });
                    localBuilder.setNegativeButton(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_cancel"), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
                        }
                    });
                    localBuilder.show();
                }
            });
            // Created hidden; showThirdBall reveals it.
            mSwitchBall.setVisibility(View.GONE);
            mBallIVRl.addView(mSwitchBall);
            mBallIVRoot.addView(mBallIVRl);
        }
    }

    // removes the third-party switch ball
    private void removeThirdBall() {
        // Detaches the wrapper from the content root and drops both references. If the ball has no
        // parent or grandparent it returns early and the references stay.
        if (mSwitchBall != null) {
            RelativeLayout parentView = (RelativeLayout) mSwitchBall.getParent();
            if (parentView == null) return;
            ViewGroup root = (ViewGroup) parentView.getParent();
            if (root == null) return;
            root.removeView(parentView);
            mSwitchBall = null;
            mBallIVRl = null;
        }
    }

    @Override
    public void hideBallMenu() {
        if (HCUtils.isUseThirdSDK) {
            hideThirdBall();
        } else {
            hideSDKBall();
        }
    }

    // shows the third-party switch ball
    private static void showThirdBall() {
        // Does nothing when no switch ball exists or it is already visible.
        if (mSwitchBall != null && mSwitchBall.getVisibility() != View.VISIBLE) {
            mSwitchBall.setVisibility(View.VISIBLE);
        }
    }

    // hides the third-party switch ball
    private static void hideThirdBall() {
        // Does nothing when no switch ball exists or it is already hidden.
        if (mSwitchBall != null && mSwitchBall.getVisibility() != View.GONE) {
            mSwitchBall.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the post-login dialog list in a fixed order (identity binding, phone binding,
     * announcement) and starts the chain. Without a current user, nothing happens and no callback
     * fires.
     */
    protected void userCallBack() {
        if (HCUtils.getUserModel() != null) {
            if (dialogList != null && dialogList.size() > 0) {
                dialogList.clear();
            }
            // identity binding required
            if ("1".equals(HCUtils.getNeedIdentity())) {
                dialogList.add(HCConfigInfo.USERCALLBACK_TYPE.USERCALLBACK_BIND_IDENTITY);
            }

            // phone binding required, unless postponed less than 7 days ago
            if ("1".equals(HCUtils.getNeedBind())) {
                Long lastTimeBindPhone = HCUtils.getNotRemindBindPhone(mActivity, HCUtils.getUserModel().getUsername());
                // Whole days since the last postponement, by integer division. 6.9 days counts as
                // 6, so the phone dialog waits for 7 full days. A stored 0 means never postponed
                // and always adds the dialog.
                if (Math.abs((System.currentTimeMillis() - lastTimeBindPhone) / (24 * 60 * 60 * 1000)) >= 7 || lastTimeBindPhone == 0) {
                    HCUtils.removeNotRemindBindPhone(mActivity, HCUtils.getUserModel().getUsername());
                    dialogList.add(HCConfigInfo.USERCALLBACK_TYPE.USERCALLBACK_BIND_PHONE);
                }
            }

            // the announcement is shown last
            if (HCUtils.getAnnouncementModel() != null) {
                dialogList.add(HCConfigInfo.USERCALLBACK_TYPE.USERCALLBACK_ANNOUNCEMENT);
            }

            runDialog();
        }

    }

    /**
     * Removes and shows the head of the dialog list. With the list empty it reports loginSuccess.
     * Each later step starts from message 15550 or an announcement activity result.
     */
    private void runDialog() {
        if (dialogList.size() > 0) {
            HCConfigInfo.USERCALLBACK_TYPE type = dialogList.remove(0);
            switch (type) {
                case USERCALLBACK_BIND_IDENTITY:
                    showDialogBindIdentity();
                    break;
                case USERCALLBACK_BIND_PHONE:
                    showDialogBindIPhone();
                    break;
                case USERCALLBACK_ANNOUNCEMENT:
                    showAnnouncement();
                    break;

                default:
                    loginSuccess();
                    break;
            }

        } else {
            loginSuccess();
        }

    }

    private void showDialogBindIPhone() {
        Long lastTimeBindPhone = HCUtils.getNotRemindBindPhone(mActivity, HCUtils.getUserModel().getUsername());
        // The 7-day postponement is checked again when the dialog is about to show, then the
        // stored time is removed and the dialog opens with loginHandler.
        if (Math.abs((System.currentTimeMillis() - lastTimeBindPhone) / (24 * 60 * 60 * 1000)) < 7 && lastTimeBindPhone != 0) {
            return;
        }
        HCUtils.removeNotRemindBindPhone(mActivity, HCUtils.getUserModel().getUsername());
        HCUserDialogUtils.getInstance().createBindPhoneDialog(mActivity, loginHandler).show();
    }

    private void showDialogBindIdentity() {
        // The dialog receives loginHandler, so it can advance the chain with 15550.
        HCUserDialogUtils.getInstance().createBindIdentityDialog(mActivity, loginHandler).show();
    }

    /**
     * Text announcements use a dialog that cannot be cancelled. Image and html announcements open
     * activities for result (14001 and 14002). Any other type shows nothing. Exceptions are
     * printed and swallowed.
     */
    private void showAnnouncement() {
        try {
            AnnouncementModel announcementModel = HCUtils.getAnnouncementModel();
            if (announcementModel != null) {
                String type = announcementModel.getType();
                String title = announcementModel.getTitle();
                String content = announcementModel.getContent();
                String imgUrl = announcementModel.getImage();
                String width = announcementModel.getWidth();
                String height = announcementModel.getHeight();
                String can_close = announcementModel.getCan_close();
                final String url = announcementModel.getUrl();

                if ("txt".equals(type)) {
                    HCDialog.Builder bulider = new HCDialog.Builder(mActivity);
                    bulider.setTitle(title).setMessage(content).setConfirm(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_confirm")).setButtonState(1)
                            .setCancelable(false);

                    // The confirm button opens the link through a VIEW intent when one is set. The
                    // dialog closes and login completes only when can_close is "1"; otherwise the
                    // dialog stays open.
                    bulider.setPositiveButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // open the announcement link, if any
                            if (!TextUtils.isEmpty(url)) {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(url);
                                intent.setData(content_url);
                                mActivity.startActivity(intent);
                            }
                            if ("1".equals(can_close)) {
                                dialog.dismiss();
                                loginSuccess();
                            }
                        }
                    });
                    hcDialog = bulider.create();
                    hcDialog.show();
                } else if ("img".equals(type)) {
                    Intent imageIntent = new Intent(mActivity, ImageNotifyActivity.class);
                    imageIntent.putExtra("announcement_model", announcementModel);
                    imageIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mActivity.startActivityForResult(imageIntent, 14001);
                } else if ("html".equals(type)) {
                    Intent webIntent = new Intent(mActivity, WebNotifyActivity.class);
                    webIntent.putExtra("announcement_model", announcementModel);
                    webIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mActivity.startActivityForResult(webIntent, 14002);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs in through the middle platform.
     *
     * @param activity
     */
    public void doMiddleLogin(final Activity activity, final HashMap<String, String> loginMaps) {
        // Signs the login map and posts it to the distribution login endpoint; the caller's map is
        // filled in place. A parsed reply posts 15502, and every failure path posts 15503.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_network"));
            return;
        }

        HCUtils.showProgress(activity, false, 0);
        loginMaps.putAll(HCUtils.getCommonParams(activity));
        loginMaps.put("app_id", HCUtils.getAppID());
        loginMaps.put("device_id", HCUtils.getDevice_id(activity));
        loginMaps.put("cid", HCUtils.getMiddleCid());
        loginMaps.put("timestamp", (int) (System.currentTimeMillis() / 1000) + "");
        // sign is computed last, over every field added so far, including timestamp; fields added
        // after it would not be signed.
        loginMaps.put("sign", SOStringUtil.encodeSign(loginMaps, HCUtils.getMiddleSecret()));

        SORequestParams params = new SORequestParams("https://api-dist.platform.example/login", loginMaps);
        SOHttpConnection.post(activity, params, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onFinished() {
                HCUtils.cancelProgress();
            }

            @Override
            public void onSuccess(String result) {
                try {
                    String[] datas = SOMiddleJsonResult.fromJson(result);
                    // An empty mapped result returns without posting either message; onFinished
                    // still cancels the progress dialog.
                    if (datas.length == 0)
                        return;
                    SOMiddleJsonObject dataResult = new SOMiddleJsonObject(datas[1]);

                    sendLoginUIDHandler.sendEmptyMessage(15502);

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("HCSDK >>>>", e.getMessage());
                    sendLoginUIDHandler.sendEmptyMessage(15503);
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_server_error"));
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                SOToastUtil.showShort("doLogin onHttpError: " + ex.getMessage());
                sendLoginUIDHandler.sendEmptyMessage(15503);
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException cex) {
                SOToastUtil.showShort("doLogin onCodeError: " + cex.getMessage());
                sendLoginUIDHandler.sendEmptyMessage(15503);
            }
        });
    }

    public void doMiddlePay(final Activity mActivity, RoleModel roleModel, final HashMap thirdPayParams) {
        String time = (int) (System.currentTimeMillis() / 1000) + "";
        // This first check only shows a toast and does not return. The check below is the one that
        // stops the call.
        if (TextUtils.isEmpty((String) thirdPayParams.get("cp_trade_no")) || TextUtils.isEmpty((String) thirdPayParams.get("product_name"))
                || TextUtils.isEmpty((String) thirdPayParams.get("product_desc")) || TextUtils.isEmpty((String) thirdPayParams.get("product_id"))
                || TextUtils.isEmpty((String) thirdPayParams.get("post_amount")) || TextUtils.isEmpty((String) thirdPayParams.get("ext"))) {
            SOToastUtil.showShort("\u652f\u4ed8\u53c2\u6570\u7f3a\u5931,\u8bf7\u6838\u5b9e");
        }
        // Stops when the user, role or params are missing, or when post_amount is not above 0.
        if (HCUtils.getUserModel() == null || roleModel == null || thirdPayParams.isEmpty() || (Integer) thirdPayParams.get("post_amount") <= 0) {
            if (HCUtils.isDebug)
                SOToastUtil.showLong("pay() parameter is not complete");
            return;
        }
        thirdPayParams.putAll(HCUtils.getCommonParams(mActivity));
        thirdPayParams.put("cid", HCUtils.getMiddleCid());
        thirdPayParams.put("user_id", HCUtils.getUserModel().getMiddle_user_id());
        thirdPayParams.put("timestamp", time);
        thirdPayParams.put("device_id", HCUtils.getDevice_id(mActivity));
        // Signed after all other fields are added, as in doMiddleLogin.
        thirdPayParams.put("sign", SOStringUtil.encodeSign(thirdPayParams, HCUtils.getMiddleSecret()));
        SORequestParams params = new SORequestParams("https://api-dist.platform.example/pay", thirdPayParams);
        SOHttpConnection.post(mActivity, params, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onFinished() {
                HCUtils.cancelProgress();
            }

            @Override
            public void onSuccess(String result) {
                try {
                    String[] data = SOMiddleJsonResult.fromJson(result);
                    if (data.length == 0 || TextUtils.isEmpty(data[1]) || "null".equals(data[1]))
                        return;
                    SOMiddleJsonObject dataResult = new SOMiddleJsonObject(data[1]);
                    Log.e("\u8c03\u8bd5", "onSuccess: " + dataResult);
                    // A successful reply opens BrowserActivity with cp_trade_no as the order
                    // number, the config's pay URL if any, and the params. It also runs the
                    // subclass pay flow with the same params.
                    Intent i = new Intent(mActivity, BrowserActivity.class);
                    i.putExtra("out_trade_no", (String) thirdPayParams.get("cp_trade_no"));
                    if (HCUtils.getConfigModel() != null) {
                        i.putExtra("url", HCUtils.getConfigModel().getPay_url());
                    }
                    i.putExtra("paramsMap", thirdPayParams);
                    mActivity.startActivity(i);

                    UseThirdSDKPay(mActivity, thirdPayParams);

                } catch (Exception e) {
                    SOLogUtil.e("HCSDK >>>>", "makePayOrder onJsonAnalysisError : " + e.getMessage(), true);
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        SOToastUtil.showShort(e.getMessage());
                    }
                    // Any parse error reports payFailure with the exception message.
                    payFailure(e.getMessage());
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                SOLogUtil.e("HCSDK >>>>", "makePayOrder onHttpError : " + ex.getMessage(), true);
                SOToastUtil.showShort(SOCommonUtil.S(mActivity, "xp_tip_server_error") + "(" + ex.getMessage() + ")");
                payFailure(ex.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException cex) {
                SOLogUtil.e("HCSDK >>>>", "makePayOrder onCodeError : " + cex.getMessage(), true);
                payFailure(cex.getMessage());
                SOToastUtil.showShort(SOCommonUtil.S(mActivity, "xp_tip_server_error") + "(" + cex.getMessage() + ")");
            }
        });

    }

    /**
     * Subclass pay step, used by pay for third-party orders and by doMiddlePay.
     */
    public abstract void UseThirdSDKPay(Activity activity, HashMap<String, String> paramsMap);

    /**
     * Subclass login step, used by login in third-party builds.
     */
    public abstract void UseThirdSDKLogin(Activity activity);

    /**
     * Subclass user-saving step, used by sendLoginUID for SDK type 3302.
     */
    public abstract void saveUserInfo(Activity context);

    /**
     * Reports a successful login to the callbacks.
     */
    @Override
    public void loginSuccess() {
        // The login map holds sign, openid, timestamp and is_newuser from the current user, plus
        // the identity status.
        UserModel userModel = HCUtils.getUserModel();
        HashMap<String, Object> map = new HashMap<>();
        if (userModel != null) {
            map.put("sign", userModel.getSign());
            map.put("openid", userModel.getOpenid());
            map.put("timestamp", userModel.getTimes());
            map.put("is_newuser", userModel.getIs_newuser());
        }
        map.put("identity_status", HCUtils.getIdentityStatus());
        Log.d("HCSDK >>>>", "identity_status: " + HCUtils.getIdentityStatus());
        Log.d("HCSDK >>>>", "sign: " + userModel.getSign());
        Log.d("HCSDK >>>>", "openid: " + userModel.getOpenid());
        Log.d("HCSDK >>>>", "timestamp: " + userModel.getTimes());
        Log.d("HCSDK >>>>", "is_newuser: " + userModel.getIs_newuser());
        // marks the game as started, which enables the heartbeat
        HCUtils.setIsStart(true);
        // The map is stored in HCUtils and passed to both callbacks, the inside callback first.
        HCUtils.setLoginMap(map);

        // The ad package gets the user's openid as its user id.
        TTADPkgConfig.getInstance().setUserId(userModel.getOpenid());
        // report the JPush registration id
        String RegistrationID = JPUSHPkgConfig.getInstance().getRegistrationID(mActivity);
        // The push registration id is reported only when one is available.
        if (!TextUtils.isEmpty(RegistrationID)) {
            HCNetWorkUtils.getInstance().reportJPushRid(mActivity, RegistrationID);
        }
        getInsideCallback().loginSuccess(map);
        getCallback().loginSuccess(map);
    }

    @Override
    public void loginFailure(String errMsg) {
        // Forwards the message to the game's callback unchanged.
        getCallback().loginFailure(errMsg);
    }

    /**
     * Reports a successful payment to the callbacks.
     */
    @Override
    public void paySuccess(PayReportModel payReportModel) throws JSONException {
        // The inside callback receives the report model; the public callback receives no data.
        getInsideCallback().paySuccess(payReportModel);
        getCallback().paySuccess();
    }

    @Override
    public void payFailure(String errorMsg) {
        getCallback().payFailure(errorMsg);
    }

    @Override
    public void switchAccount() {
        getCallback().switchAccount();
    }

    @Override
    public void exit() {
        // Reports exit first, then finishes every activity registered through ActivityUtils,
        // including the one added in init.
        getCallback().exit();
        ActivityUtils.getInstance().finishAll();
    }

    @Override
    public void payCancel() {
        getCallback().payCancel();
    }

    /**
     * Binds an existing button, found by resource id name in the given layout, to the click
     * handler, and shows it only when is_show equals 1.
     */
    private void setupMenuItem(Activity activity, LinearLayout menuLayout, final BallMenuModel entity, String viewName) {
        final HintRadioButton button = (HintRadioButton) menuLayout.findViewById(SOCommonUtil.getRes4Id(activity, viewName));
        button.setOnClickListener(MenuItemOnClickListen(activity, entity, button));
        button.setVisibility((entity.getIs_show() == 1) ? View.VISIBLE : View.GONE);
    }

    /**
     * Dismisses only a dialog that exists and is currently showing.
     */
    private void releaseDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
