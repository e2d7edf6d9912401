/*
 * Base for request classes: a subclass supplies the host list through getUrls, and the public
 * execute and executeGet methods hand each call to a CommonInterface request helper with a
 * wrapping callback. Every wrapper first passes onError's code and message to
 * UserInfoUtils.logData, swallowing any failure there, then passes the error on unchanged; the
 * ApiCallback2 wrappers forward switchLines as-is. The four private execute variants also inspect
 * each successful body. When its code is "600000" on the first attempt, they load the body as a
 * ConfigResModel into GSCBaseConfig and send the same request once more, delivering the second
 * answer whatever its code.
 */
package com.calvalio.base.mvp;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.interfaces.CommonInterface;
import com.calvalio.base.model.BaseResModel;
import com.calvalio.base.model.ConfigResModel;
import com.calvalio.base.utils.UserInfoUtils;
import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import okhttp3.Request;

import unnamed.ApiCallback2;
import unnamed.BitmapCallback;

/**
 * Keeps no state of its own; getUrls is called afresh for every request, including each resend.
 */
public abstract class BaseRequest {

    /**
     * 请求使用的域名列表
     * @return List<String>
     */
    public abstract List<String> getUrls();



    /** GET请求 */
    public void execute(Map<String, Object> map, BitmapCallback callback) {
        // Passes "" as the host, unlike executeGet. Bitmap results go straight to the caller
        // without the code check the private execute variants apply.
        CommonInterface.requestBaseGet(map, getUrls(), "", new BitmapCallback() {

            @Override
            public void onSuccess(Request request, Bitmap bitmap) {
                // Routes through deliverBitmap, which hands the same request and bitmap to the
                // caller's onSuccess.
                deliverBitmap(request, bitmap);
            }

            public void deliverBitmap(Request request, Bitmap bitmap) {
                callback.onSuccess(request, bitmap);
            }

            @Override
            public void onError(Request request, HttpException e) {
                try {
                    // Concatenating with "" yields non-null strings even if the code or message is
                    // null (they become "null").
                    UserInfoUtils.logData(e.getErrorCode() + "", e.getMessage() + "");
                } catch (Throwable t) {
                    // 日志上报失败不影响回调
                }
                // Runs whether or not logging threw, since the catch takes any Throwable, so the
                // caller always receives the error.
                callback.onError(request, e);
            }
        });
    }

    /**
     * GET 请求
     * @param params 请求参数
     * @param host 域名
     * @param callback 回调
     */
    public void executeGet(Map<String, Object> params, String host, final ApiCallback2 callback) {
        // Uses the caller's host with requestBaseGet and applies no "600000" check, so success
        // bodies reach the caller untouched.
        CommonInterface.requestBaseGet(params, getUrls(), host, new ApiCallback2() {
            
            @Override
            public void onSuccess(Request request, String result) {
                callback.onSuccess(request, result);
            }

            @Override
            public void onError(Request request, HttpException e) {
                try {
                    UserInfoUtils.logData(e.getErrorCode() + "", e.getMessage() + "");
                } catch (Throwable t) {
                    // 日志上报失败不影响回调
                }
                callback.onError(request, e);
            }

            @Override
            public void switchLines(List<String> errorLinks, SwitchState switchState) {
                callback.switchLines(errorLinks, switchState);
            }
        });
    }
    /**
     * 默认请求
     * @param map
     * @param host
     * @param callback
     */
    public void execute(Map<String, Object> map, String host, ApiCallback2 callback) {
        // Starts the attempt counter at 0, which leaves room for exactly one config-refresh
        // resend.
        execute(map, host, callback, 0);
    }

    public void execute(Map<String, Object> map, String host, String ua, ApiCallback2 callback) {
        // Same as the overload above, but the first attempt carries ua.
        execute(map, host, callback, 0, ua);
    }

    
    public void execute(Map<String, Object> map, String host, long authState, int gameType, ApiCallback2 callback) {
        // Carries authState and gameType through the whole attempt chain, starting the counter at
        // 0.
        execute(map, host, authState, gameType, callback, 0);
    }

    public void execute(Map<String, Object> map, String host, long authState, int gameType,
            String ua, ApiCallback2 callback) {
        // Adds ua to the first attempt; authState and gameType are kept on any resend.
        execute(map, host, authState, gameType, callback, 0, ua);
    }

    /**
     * 返回码为600000时，更新配置信息后重试请求该接口一次
     * @param map
     * @param host
     * @param callback
     * @param retryTime
     */
    private void execute(final Map<String, Object> map, final String host, final ApiCallback2 callback,
            final int retryTime) {
        CommonInterface.requestBase(map, getUrls(), host, new ApiCallback2() {
            @Override
            public void onSuccess(Request request, String result) {
                //判断状态是否600000
                try {

                    // Parses the body only to read the inherited code field. If the parse gives
                    // null, the check is skipped and the raw body is delivered below.
                    BaseResModel baseResModel = new Gson().fromJson(result, BaseResModel.class);
                    if (baseResModel != null) {
                        // The code is compared as a string, and retryTime < 1 lets only attempt 0
                        // resend. Example: attempt 0 gets "600000", the config is updated and the
                        // request is re-sent with retryTime 1. If that reply is also "600000", 1 <
                        // 1 fails and the body goes to callback.onSuccess.
                        String errorCode = String.valueOf(600000);
                        if (TextUtils.equals(errorCode, baseResModel.code)
                                && retryTime < 1) {
                            // Reads the same body a second time, now as ConfigResModel, and stores
                            // it in GSCBaseConfig before the resend is issued.
                            ConfigResModel configResModel = new Gson().fromJson(result, ConfigResModel.class);
                            GSCBaseConfig.getInstance().updateConfig(configResModel);
                            // The caller's callback is passed on, so the caller sees only the
                            // resend's outcome. The return keeps the first body from also being
                            // delivered.
                            execute(map, host, callback, retryTime + 1);
                            return;
                        }
                    }

                } catch (Throwable e) {
                }

                // Reached on no match, on the second attempt, or when anything in the try threw,
                // such as bad JSON, a failing config update or a resend that threw synchronously.
                // In each case the caller gets the unmodified body.
                callback.onSuccess(request, result);

            }

            @Override
            public void onError(Request request, HttpException e) {
                try {
                    UserInfoUtils.logData(e.getErrorCode() + "", e.getMessage() + "");
                } catch (Throwable t) {
                    // 日志上报失败不影响回调
                }
                callback.onError(request, e);
            }

            @Override
            public void switchLines(List<String> errorLinks, SwitchState switchState) {
                // Line-switch notices from the helper go to the caller unchanged.
                callback.switchLines(errorLinks, switchState);
            }
        });
    }
    /**
     * 带ua的请求，返回码为600000时更新配置信息后重试一次（重试请求不带ua）
     */
    private void execute(Map<String, Object> map, String host, ApiCallback2 callback, int retryTime, String ua) {
        // Only this first attempt passes ua to requestBase.
        CommonInterface.requestBase(map, getUrls(), host, ua, new ApiCallback2() {
            @Override
            public void onSuccess(Request request, String result) {

                //判断状态是否600000
                try {
                    BaseResModel baseResModel = new Gson().fromJson(result, BaseResModel.class);
                    if (baseResModel != null) {
                        String errorCode = String.valueOf(600000);
                        if (TextUtils.equals(errorCode, baseResModel.code)
                                && retryTime < 1) {
                            ConfigResModel configResModel = new Gson().fromJson(result, ConfigResModel.class);
                            GSCBaseConfig.getInstance().updateConfig(configResModel);
                            // Resends through the four-argument overload, so the retry carries no
                            // ua.
                            execute(map, host, callback, retryTime + 1);
                            return;
                        }
                    }
                } catch (Throwable e) {

                }

                callback.onSuccess(request, result);

            }

            @Override
            public void onError(Request request, HttpException e) {
                try {
                    UserInfoUtils.logData(e.getErrorCode() + "", e.getMessage() + "");
                } catch (Throwable t) {
                    // 日志上报失败不影响回调
                }
                callback.onError(request, e);
            }

            @Override
            public void switchLines(List<String> errorLinks, SwitchState switchState) {callback.switchLines(errorLinks, switchState);
            }
        });
    }


    private void execute(Map<String, Object> map, String host, long authState, int gameType, ApiCallback2 callback, int retryTime) {
        // authState and gameType go to requestBase on every attempt of this chain.
        CommonInterface.requestBase(map, getUrls(), host, authState, gameType, new ApiCallback2(){
            @Override
            public void onSuccess(Request request, String result) {

                //判断状态是否600000
                try {

                    BaseResModel baseResModel = new Gson().fromJson(result, BaseResModel.class);
                    if (baseResModel != null) {
                        String errorCode = String.valueOf(600000);
                        if (TextUtils.equals(errorCode, baseResModel.code)
                                && retryTime < 1) {
                            ConfigResModel configResModel = new Gson().fromJson(result, ConfigResModel.class);
                            GSCBaseConfig.getInstance().updateConfig(configResModel);
                            // The resend keeps authState and gameType; retryTime 1 stops any
                            // further resend.
                            execute(map, host, authState, gameType, callback, retryTime + 1);
                            return;
                        }
                    }

                } catch (Throwable e) {
                }

                callback.onSuccess(request, result);

            }

            @Override
            public void onError(Request request, HttpException e) {
                try {
                    UserInfoUtils.logData(e.getErrorCode() + "", e.getMessage() + "");
                } catch (Throwable t) {
                    // 日志上报失败不影响回调
                }
                callback.onError(request, e);
            }

            @Override
            public void switchLines(List<String> errorLinks, SwitchState switchState) {callback.switchLines(errorLinks, switchState);
            }
        });
    }



    private void execute(Map<String, Object> map, String host, long authState, int gameType, ApiCallback2 callback, int retryTime, String ua) {
        // The first attempt passes ua along with authState and gameType.
        CommonInterface.requestBase(map, getUrls(), host, authState, gameType, ua, new ApiCallback2() {
            @Override
            public void onSuccess(Request request, String result) {

                //判断状态是否600000
                try {

                    BaseResModel baseResModel = new Gson().fromJson(result, BaseResModel.class);
                    if (baseResModel != null) {
                        String errorCode = String.valueOf(600000);
                        if (TextUtils.equals(errorCode, baseResModel.code)
                                && retryTime < 1) {
                            ConfigResModel configResModel = new Gson().fromJson(result, ConfigResModel.class);
                            GSCBaseConfig.getInstance().updateConfig(configResModel);
                            // Resends through the six-argument overload, which keeps authState and
                            // gameType but drops ua.
                            execute(map, host, authState, gameType, callback, retryTime + 1);
                            return;
                        }
                    }
                } catch (Throwable e) {

                }

                // Delivered on no match, on the second attempt, or after any exception in the
                // check above.
                callback.onSuccess(request, result);

            }

            @Override
            public void onError(Request request, HttpException e) {
                try {
                    UserInfoUtils.logData(e.getErrorCode() + "", e.getMessage() + "");
                } catch (Throwable t) {
                    // 日志上报失败不影响回调
                }
                callback.onError(request, e);
            }

            @Override
            public void switchLines(List<String> errorLinks, SwitchState switchState) {callback.switchLines(errorLinks, switchState);
            }
        });
    }

}
