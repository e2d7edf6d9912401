/*
 * Sends the SDK's account, configuration, payment and device-report requests to the backend, and
 * turns each reply into shared HCUtils state, dialogs, toasts, Handler messages or callback calls.
 * Most methods build a parameter HashMap, often seeded from HCUtils.getCommonParams, wrap it with
 * a URL in SORequestParams and pass it to SOHttpConnection.get or post with an anonymous
 * SOCommonCallBack. Replies are split by SOJsonMapper.fromJson, and the code reads the data
 * payload at index 1 of the result. Requests are asynchronous, so a method returns before its
 * reply arrives, and progress dialogs opened before a request are closed in onFinished.
 */
package com.ixtano.hc.u;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.ixtano.hc.a.BPActivity;
import com.ixtano.hc.c.HCLoginCallback;
import com.ixtano.hc.c.HCRandomAccountCallback;
import com.ixtano.hc.d.HCDialog;
import com.ixtano.hc.invoke.ttad.TTADPkgConfig;
import com.ixtano.hc.m.AnnouncementModel;
import com.ixtano.hc.m.BallMenuModel;
import com.ixtano.hc.m.ConfigModel;
import com.ixtano.hc.m.PayReportModel;
import com.ixtano.hc.m.PolicyModel;
import com.ixtano.hc.m.QuitModel;
import com.ixtano.hc.m.TTAdBaseModel;
import com.ixtano.hc.m.UpgradeModel;
import com.ixtano.hc.m.UserModel;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.http.SOCallBack;
import com.ixtano.util.http.SOHttpConnection;
import com.ixtano.util.http.SOJsonMapper;
import com.ixtano.util.http.SORequestParams;
import com.ixtano.util.http.SOServertReturnErrorException;
import com.ixtano.util.log.SOLogUtil;
import com.ixtano.util.network.SONetworkUtil;
import com.ixtano.util.string.SOStringUtil;
import com.ixtano.util.toast.SOToastUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 作为网络请求访问类，sdk通过该类来访问后台接口
 *
 */
public class HCNetWorkUtils {
    /**
     * Log tag for the few SOLogUtil calls that pass it; most logging in this class uses the
     * literal "HCSDK >>>>" tag instead.
     */
    private static final String TAG = HCNetWorkUtils.class.getName();

    //单例
    private static HCNetWorkUtils instance;

    public static HCNetWorkUtils getInstance() {
        // The first null check skips the lock once the instance exists; the second one, inside the
        // class lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (HCNetWorkUtils.class) {
                if (instance == null) {
                    instance = new HCNetWorkUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 登录账号接口
     *
     * @param activity
     * @param username  用户名
     * @param password  密码
     * @param isRememberPassword 是否记住密码
     */
    public void doLogin(final Activity activity, final String username, final String password, final Handler loginHandler, final boolean isRememberPassword) {
        // Checks run in order (network, then username, then password) and each failure returns
        // after a toast, so no progress dialog opens and no request is sent. On a parsed reply the
        // user and optional flags are stored in HCUtils and 15507 goes to loginHandler; HTTP
        // errors, code errors and parse failures only toast, so loginHandler gets no message then.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {  //当前网络不可用
            SOToastUtil.showShort(SOCommonUtil.S(activity,"hc_tip_network"));
            return;
        }
        if (TextUtils.isEmpty(username)) {
            SOToastUtil.showShort(SOCommonUtil.S(activity,"hc_hint_username"));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            SOToastUtil.showShort(SOCommonUtil.S(activity,"hc_hint_password"));
            return;
        }

        // Opened before the request and closed in onFinished; the error callbacks below do not
        // close it themselves.
        HCUtils.showProgress(activity,false,0);

        // Common parameters go in first, so the app_id, username and password put afterwards
        // replace any entries of the same key from the common map.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("username", username);
        paramsMap.put("password", password);

        SORequestParams params = new SORequestParams("https://api.gamesdk.example/v1/user/login", paramsMap);
        SOHttpConnection.post(activity, params, new SOCallBack.SOCommonCallBack<String>() {
            // Kept on the callback object; it is assigned from the reply and used only inside
            // onSuccess.
            UserModel userModel;
            @Override
            public void onSuccess(String result) {
                try {
                    // The server envelope comes back as a String array; an exception thrown here,
                    // such as SOServertReturnErrorException, goes to the catch below, which shows
                    // that exception's own message.
                    String[] datas = SOJsonMapper.fromJson(result);
                    SOLogUtil.i("HCSDK >>>>",datas.toString(),HCUtils.isDebug);
                    // An empty array skips every state update and sends no message; a non-empty
                    // array is read at index 1, and if that index is missing the read throws into
                    // the catch.
                    if (datas.length != 0) {
                        HCJSONObject jsonObject = new HCJSONObject(datas[1]);
                        // The user entity arrives as a nested JSON string under userentity and is
                        // parsed into UserModel; if the parse yields null, no user is stored but
                        // the optional fields and the 15507 message still follow.
                        String userstr = jsonObject.getStringDef("userentity");
                        Log.d("HCSDK >>>>", "-----doLogin--onSuccess-------" + jsonObject.toString());
                        userModel = JSON.parseObject(userstr,UserModel.class);
                        if(userModel!=null){
                            // Username and password come from the caller's input rather than the
                            // reply, so the saved entity matches what was typed.
                            userModel.setUsername(username);
                            String pwd = isRememberPassword?password:"";//不记住密码时只保存用户名
                            userModel.setPassword(pwd);
                            // The model is set first and the list is saved afterwards, with only
                            // the activity passed to saveUserEntityList.
                            HCUtils.setUserModel(userModel);
                            HCUtils.saveUserEntityList(activity);
                        }
                        // Each optional block below runs only when its key is present, so a reply
                        // lacking a key leaves the value stored earlier in HCUtils untouched
                        // rather than clearing it.
                        if(jsonObject.has("center")){
                            String centerstr = jsonObject.getStringDef("center");
                            List<BallMenuModel> menuModelList = (List<BallMenuModel>) JSON.parseArray(centerstr,BallMenuModel.class);
                            // A null or empty menu list keeps the menu stored earlier.
                            if(menuModelList!=null&&menuModelList.size()>0){
                                HCUtils.setMenuModelList(menuModelList);
                            }

                        }
                        if(jsonObject.has("notification")){
                            String notifstr = jsonObject.getStringDef("notification");
                            // Stored even when the parse gives null, unlike the user model and
                            // menu list.
                            AnnouncementModel announcementModel = JSON.parseObject(notifstr,AnnouncementModel.class);
                            HCUtils.setAnnouncementModel(announcementModel);
                        }
                        // need_identity, force_identity, needbind and identity_status are stored
                        // as strings exactly as the reply gives them.
                        if(jsonObject.has("need_identity")){
                            HCUtils.setNeedIdentity(jsonObject.getStringDef("need_identity"));
                        }
                        if(jsonObject.has("force_identity")){
                            HCUtils.setForceIdentity(jsonObject.getStringDef("force_identity"));
                        }

                        if(jsonObject.has("needbind")){
                            HCUtils.setNeedBind(jsonObject.getStringDef("needbind"));
                        }
                        if(jsonObject.has("identity_status")){
                            HCUtils.setIdentityStatus(jsonObject.getStringDef("identity_status"));
                        }
                        // device_id is stored through the activity; obtainPolicy and
                        // networkObtainConfig later add it to their requests once it is non-empty.
                        if(jsonObject.has("device_id")){
                            HCUtils.setDevice_id(activity,jsonObject.getStringDef("device_id"));
                        }
                        // Sent only after every present field has been stored, so the handler
                        // reads the complete new state.
                        loginHandler.sendEmptyMessage(15507);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.i("HCSDK >>>>",e.toString(),HCUtils.isDebug);
                    // Exceptions of type SOServertReturnErrorException show their own message;
                    // anything else, such as a JSON parse failure, shows the generic server-error
                    // string resource.
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.S(activity,"hc_tip_server_error"));
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                // Toasts the exception message only; loginHandler receives nothing on this path.
                SOToastUtil.showShort("doLogin onHttpError: " + ex.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException cex) {
                SOToastUtil.showShort("doLogin onCodeError: " + cex.getMessage());
            }

            @Override
            public void onFinished() {
                // Closes the progress dialog opened before the request.
                HCUtils.cancelProgress();
            }
        });

    }

    /**
     * 获取游戏协议内容接口
     *
     * @param activity
     */
    public void showAgreementContent(final Activity activity) {
        // Fetches the agreement text and shows it in a protocol dialog; the request URL is read
        // from the stored config model, so networkObtainConfig must have stored a config first.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {  //当前网络不可用
            SOToastUtil.showShort(SOCommonUtil.S(activity,"hc_tip_network"));
            return;
        }
        HCUtils.showProgress(activity,false,0);

        // app_id is put straight into the map returned by getCommonParams, where the other account
        // calls copy the common map into a new HashMap first.
        HashMap<String, String> paramsMap = HCUtils.getCommonParams(activity);
        paramsMap.put("app_id", HCUtils.getAppID());

        // protocol_content is filled by networkObtainConfig from the reply's agreement key, and
        // here it is used as the full request URL.
        SORequestParams params = new SORequestParams(HCUtils.getConfigModel().getProtocol_content(), paramsMap);

        SOHttpConnection.get(activity, params, new SOCallBack.SOCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    Log.d("HCSDK >>>>", "onSuccess: " + result);
                    // The raw reply string, not a parsed payload, is handed to the dialog; an
                    // exception while building or showing it lands in the catch and becomes a
                    // toast.
                    HCUserDialogUtils.getInstance().createProtocolDialog(activity,result).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.S(activity,"xp_tip_server_error"));
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                SOToastUtil.showShort("showAgreementContent onHttpError: " + ex.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException cex) {
                SOToastUtil.showShort("showAgreementContent onCodeError: " + cex.getMessage());
            }

            @Override
            public void onFinished() {
                // Closes the progress dialog whatever the outcome of the fetch.
                HCUtils.cancelProgress();
            }
        });

    }


    /**
     * 获取注册验证码
     *
     * @param activity
     * @param phone 手机号
     * @param handler 发送消息
     */
    public void sendCode(final Activity activity, String phone, final Handler handler) {
        // Requests a verification code for phone; unlike most account calls it sends only app_id,
        // platform and phone, without the common parameters. The handler receives 15509 after a
        // parsed reply and 15510 on each failure path.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {  //当前网络不可用
            SOToastUtil.showShort(SOCommonUtil.S(activity,"hc_tip_network"));
            return;
        }
        // Uses the single-argument showProgress overload, unlike the other calls in this class.
        HCUtils.showProgress(activity);
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("platform", HCUtils.getPlatform());
        paramsMap.put("phone", phone);

        SORequestParams params = new SORequestParams("https://api.gamesdk.example/v1/user/send_verifycode", paramsMap);
        SOHttpConnection.get(activity, params, new SOCallBack.SOCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    String[] datas = SOJsonMapper.fromJson(result);
                    SOLogUtil.i("HCSDK >>>>",datas.toString(),HCUtils.isDebug);
                    // An empty array sends neither 15509 nor 15510, so the handler hears nothing
                    // in that case.
                    if (datas.length != 0) {
                        // Index 0 of the parsed reply holds a text that is toasted before the
                        // success message is sent.
                        SOToastUtil.showShort(datas[0]);
                        handler.sendEmptyMessage(15509);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.e("HCSDK >>>>",e.toString(),HCUtils.isDebug);
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.S(activity,"hc_tip_server_error"));
                    }
                    // Sent after the toast on parse failures as well, so 15510 covers every
                    // failure path the callback handles.
                    handler.sendEmptyMessage(15510);
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                SOToastUtil.showShort("sendCode onHttpError: " + ex.getMessage());
                // HTTP failures report 15510 like parse errors do.
                handler.sendEmptyMessage(15510);
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException cex) {
                SOToastUtil.showShort("sendCode onCodeError: " + cex.getMessage());
                handler.sendEmptyMessage(15510);
            }

            @Override
            public void onFinished() {
                // Closes the progress dialog whether or not a code was sent.
                HCUtils.cancelProgress();
            }
        });

    }

    /**
     * 向网络请求一个随机账号
     *
     * @param activity
     * @param randomAccountCallback 随机账号，自定义callback
     */
    public void createRandomAccount(final Activity activity, final HCRandomAccountCallback randomAccountCallback) {
        // Asks the server for an anonymous account and passes its username and password to
        // randomAccountCallback.onSuccess; failures reach onFailed with the exception message.
        // This overload stores nothing in HCUtils, unlike the Handler-based overload below.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {  //当前网络不可用
            SOToastUtil.showShort(SOCommonUtil.S(activity,"hc_tip_network"));
            return;
        }
        HCUtils.showProgress(activity,false,0);
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        paramsMap.put("app_id", HCUtils.getAppID());

        SORequestParams params = new SORequestParams("https://api.gamesdk.example/v1/user/anonymous_account", paramsMap);
        // Logs the encoded parameter string before sending.
        Log.d("HCSDK >>>>", "paramsMap: " + params.getParamsStr());
        SOHttpConnection.get(activity, params, new SOCallBack.SOCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    String[] datas = SOJsonMapper.fromJson(result);
                    // The data payload at index 1 must be a JSON object; anything else throws into
                    // the catch and ends in onFailed.
                    JSONObject dataResult = new JSONObject(datas[1]);
                    Log.d("HCSDK >>>>", "随机账号:"+dataResult.optString("username"));
                        // If either key is missing, neither onSuccess nor onFailed is called, so
                        // the callback hears nothing.
                        if (dataResult.has("username") && dataResult.has("password")) {
                            String userName = TextUtils.isEmpty(dataResult.get("username").toString()) ? "" : dataResult.get("username").toString();
                            String password = TextUtils.isEmpty(dataResult.get("password").toString()) ? "" : dataResult.get("password").toString();
                            randomAccountCallback.onSuccess(userName,password);
                       }
                    } catch (Exception e){
                        e.printStackTrace();
                        Log.e("HCSDK >>>>", "随机账号json解析异常: ");
                        if (e instanceof SOServertReturnErrorException) {
                            SOToastUtil.showShort(e.getMessage());
                        } else {
                            SOToastUtil.showShort(SOCommonUtil.S(activity,"hc_tip_server_error"));
                        }
                        // getMessage can return null for some exceptions, and that null is passed
                        // on to onFailed unchanged.
                        randomAccountCallback.onFailed(e.getMessage());
                    }
                }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                SOToastUtil.showShort("createRandomAccount onHttpError: " + ex.getMessage());
                // HTTP failures skip the toast-type check and pass the raw exception message
                // straight to onFailed.
                randomAccountCallback.onFailed(ex.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException cex) {
                SOToastUtil.showShort("createRandomAccount onCodeError: " + cex.getMessage());
                randomAccountCallback.onFailed(cex.getMessage());
            }

            @Override
            public void onFinished() {
                // Closes the progress dialog for every outcome handled above.
                HCUtils.cancelProgress();
            }
        });
    }

    /**
     * 向网络请求一个随机账号
     *
     * @param activity
     * @param loginHandler
     * @param loginDialog
     * @param un 账号输入框
     * @param pn 密码输入框
     *
     */
    public void createRandomAccount(final Activity activity,  final Handler loginHandler, final Dialog loginDialog, final EditText un, final EditText pn) {
        // Fetches an anonymous account, keeps it in HCUtils as the random account and password,
        // and decides in onFinished what to do with the two input fields: show a saved-account
        // dialog, register a locally generated account at once, or show a hint and clear the
        // fields when saved user models already exist.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {  //当前网络不可用
            SOToastUtil.showShort(SOCommonUtil.S(activity,"hc_tip_network"));
            return;
        }
        HCUtils.showProgress(activity,false,0);
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        paramsMap.put("app_id", HCUtils.getAppID());

        SORequestParams params = new SORequestParams("https://api.gamesdk.example/v1/user/anonymous_account", paramsMap);
        SOHttpConnection.get(activity, params, new SOCallBack.SOCommonCallBack<String>() {
            // Filled by onSuccess; onFinished reads the copies stored in HCUtils rather than these
            // fields.
            String userName;
            String password;
            @Override
            public void onSuccess(String result) {
                try {
                    String[] datas = SOJsonMapper.fromJson(result);
                    JSONObject dataResult = new JSONObject(datas[1]);
                    if (dataResult.has("username") && dataResult.has("password")) {
                        userName = TextUtils.isEmpty(dataResult.get("username").toString()) ? "" : dataResult.get("username").toString();
                        password = TextUtils.isEmpty(dataResult.get("password").toString()) ? "" : dataResult.get("password").toString();
                        // Written to HCUtils so that onFinished and later createSavedAccountDialog
                        // read the same pair.
                        HCUtils.setRandomAccount(userName);
                        HCUtils.setRandomPassword(password);
                        Log.d("HCSDK >>>>", "随机账号:"+userName);
                    }
                } catch (Exception e){
                    // Every failure path clears both values, which steers onFinished to the local
                    // fallback.
                    HCUtils.setRandomAccount(null);
                    HCUtils.setRandomPassword(null);
                    Log.e("HCSDK >>>>", "随机账号json解析异常: ");
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                Log.e("HCSDK >>>>", "随机账号onHttpError: " + ex.getMessage());
                HCUtils.setRandomAccount(null);
                HCUtils.setRandomPassword(null);
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException cex) {
                Log.e("HCSDK >>>>", "随机账号onCodeError: " + cex.getMessage());
                HCUtils.setRandomAccount(null);
                HCUtils.setRandomPassword(null);
            }

            @Override
            public void onFinished() {
                // The progress dialog is closed before any follow-up dialog or registration
                // starts.
                HCUtils.cancelProgress();
                // Only a state with no saved user models gets an automatic account; for example a
                // size of 0 with a stored pair fills the fields and shows the saved-account
                // dialog, a size of 0 with a cleared pair generates an account locally, and a size
                // of 2 shows the hint and empties both fields.
                boolean flag = HCUtils.getUserModelList().size()==0;
                if(flag){
                    // Both values must be non-empty; one missing half is treated like a failed
                    // fetch.
                    if(!TextUtils.isEmpty(HCUtils.getRandomPassword())&&!TextUtils.isEmpty(HCUtils.getRandomAccount())){
                        un.setText(HCUtils.getRandomAccount());
                        pn.setText(HCUtils.getRandomPassword());
                        createSavedAccountDialog(activity,loginHandler,loginDialog);
                    }else{
                        // The locally made pair is written into the fields and registered at once
                        // with doRegisterAccount, which repeats the network check and requires the
                        // account-protocol flag before sending.
                        String[] arr = createRandomAccountFromLocal();
                        un.setText(arr[0]);
                        pn.setText(arr[1]);
                        HCNetWorkUtils.getInstance().doRegisterAccount(activity,arr[0],arr[1],loginHandler,loginDialog);
                    }
                }else{
                    // The hint text is resolved to a resource id first and then read with
                    // activity.getString.
                    SOToastUtil.showShort(activity.getString(SOCommonUtil.getRes4Str(activity,"hc_one_key_hint")));
                    un.setText("");
                    pn.setText("");
                }
            }
        });
    }

    /**
     * 网络获取到随机账号后，保存账号密码截图并提示，确认后登录
     * @param activity
     * @param loginHandler
     * @param loginDialog
     */
    private void createSavedAccountDialog(Activity activity, Handler loginHandler, Dialog loginDialog) {
        // Saves the fetched credentials as an image, then shows a non-cancelable tip whose single
        // button logs in with the same pair; a capture failure is logged and the tip still
        // appears.
        Log.d("HCSDK >>>>", "使用网络请求账号登录 ");
        try {
            // Reads the random account and password from HCUtils, so the pair stored by
            // createRandomAccount must still be in place.
            PicUtils.getInstance().screenCapture(activity, HCUtils.getRandomAccount(), HCUtils.getRandomPassword());
        } catch (Exception e) {
            Log.e("HCSDK >>>>", "保存网络请求的随机账号发生错误"+e.getMessage());
            e.printStackTrace();
        }
        HCDialog.Builder tipsBulider = new HCDialog.Builder(activity);
        // setCancelable(false) leaves the button as the only way to close the tip, so a login is
        // started every time the tip is dismissed.
        tipsBulider.setTitle("注册成功")
                .setMessage("账号密码已保存至个人相册，请注意保管")
                .setCancel(SOCommonUtil.S(activity,"hc_confirm"))
                .setCancelable(false);
        // The confirm action is attached with setNegativeButton, and its label is the one passed
        // to setCancel above.
        tipsBulider.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface tipsDialog, int which) {
                // Logs in with remember-password true, so the fetched password is kept in the
                // saved list; afterwards the tip is closed and loginDialog is closed too if it is
                // non-null and showing.
                HCNetWorkUtils.getInstance().doLogin(activity, HCUtils.getRandomAccount(), HCUtils.getRandomPassword(), loginHandler, true);
                tipsDialog.dismiss();
                if (loginDialog != null && loginDialog.isShowing()) {
                    loginDialog.dismiss();
                }
            }
        });

        tipsBulider.create().show();
    }


    /**
     *根据prefix获取到的随机名字打一个随机账号,这一步全部在本地完成
     * @return 返回一个添加到edittext中的账号
     */
    public String[] createRandomAccountFromLocal() {
                // Calls getRandname_prefix on the stored config model, so a config must already be
                // stored; a null or empty prefix makes the code pass "h" to
                // SOStringUtil.creatRandomAccount. Callers read index 0 of the result as the
                // username and index 1 as the password.
                String prefix = HCUtils.getConfigModel().getRandname_prefix();
                String[] arr = SOStringUtil.creatRandomAccount(TextUtils.isEmpty(prefix) ? "h" : prefix);
                Log.d("HCSDK >>>>", "本地生成随机账号 " + arr[0]);
                return arr;
    }


    /**
     * 忘记密码，设置新密码再次登录
     *
     * @param dialog 设置新密码对话框
     * @param activity 当前上下文
     * @param phone 手机号
     * @param code 验证码
     * @param password 新密码
     * @param handler 用于发送消息
     */
    public void forgetForSetNewPwd(final Dialog dialog, final Activity activity, final String phone, String code, final String password, final Handler handler) {
        // Resets the password for phone with a verification code; on errcode 0 it saves the
        // credentials image and shows a tip whose button closes dialog and opens a login dialog
        // given phone.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {  //当前网络不可用
            SOToastUtil.showShort(SOCommonUtil.S(activity,"hc_tip_network"));
            return;
        }

        HCUtils.showProgress(activity,false,0);

        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("verify_code", code);
        // phone is trimmed for the request; code and password are sent as passed.
        paramsMap.put("phone", phone.trim());
        paramsMap.put("newpwd", password);
        SORequestParams params = new SORequestParams("https://api.gamesdk.example/v1/user/forgot_modifypwd", paramsMap);

        SOHttpConnection.post(activity, params, new SOCallBack.SOCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    // The return value is unused; the call's only effect here is that any
                    // exception it throws ends in the catch and becomes a toast.
                    SOJsonMapper.fromJson(result);
                    // The raw reply is read again as a JSONObject so errcode can be checked
                    // directly; a missing errcode makes getInt throw into the catch.
                    JSONObject jsonObject = new JSONObject(result);

                    SOLogUtil.i("HCSDK >>>>",jsonObject.toString(),HCUtils.isDebug);


                    // A non-zero errcode shows nothing and leaves the reset dialog open.
                    if (jsonObject.getInt("errcode") == 0) {    //修改成功
                        // Capture failures are printed and swallowed so the success tip still
                        // shows.
                        try {
                            PicUtils.getInstance().screenCapture(activity,phone,password);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        HCDialog.Builder tipsBuilder = new HCDialog.Builder(activity);
                        tipsBuilder.setTitle("修改密码成功")
                                .setMessage("账号密码已保存至个人相册，请注意保管")
                                .setCancel(SOCommonUtil.S(activity,"hc_confirm"))
                                .setCancelable(false);

                        tipsBuilder.setNegativeButton(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface tipsDialog, int which) {
                                // The reset dialog is closed if it is still showing, then the
                                // login dialog opens, and the tip is dismissed last.
                                if(dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                HCUserDialogUtils.getInstance().createLoginDialog(activity,handler,phone).show();
                                tipsDialog.dismiss();
                            }
                        });

                        tipsBuilder.create().show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Logs with the debug flag forced to true, unlike the other handlers that pass
                    // HCUtils.isDebug.
                    SOLogUtil.e("HCSDK >>>>",e.toString(),true);
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.S(activity,"hc_tip_server_error"));
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                SOToastUtil.showShort("forgetForSetNewPwd onHttpError: " + ex.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException cex) {
                SOToastUtil.showShort("forgetForSetNewPwd onCodeError: " + cex.getMessage());
            }

            @Override
            public void onFinished() {
                // Closes the progress dialog whatever the reply was.
                HCUtils.cancelProgress();
            }
        });

    }

    /**
     * 账号注册，用户名注册
     *
     * @param activity
     *@param username 用户名
     *@param password 密码
     *@param loginHandler 用于发送消息
     *@param dialog 关闭对话框
     */
    public void doRegisterAccount(final Activity activity, final String username, final String password, final Handler loginHandler, final Dialog dialog) {
        // Registers username and password after the network and account-protocol checks; the reply
        // is handled like doLogin's, except that the password is always stored, the credentials
        // are captured as an image and 15507 waits for the tip's button.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {  //当前网络不可用
            SOToastUtil.showShort(SOCommonUtil.S(activity,"hc_tip_network"));
            return;
        }

        Log.e("HCSDK >>>>", "doRegisterAccount: "+HCUtils.getIsAccountProtocol() );
        // Without agreement to the account protocol nothing is sent; this also blocks the local
        // fallback in createRandomAccount, which calls this method.
        if(!HCUtils.getIsAccountProtocol()){
            SOToastUtil.showShort(SOCommonUtil.S(activity,"hc_tip_agree_protocol"));
            return;
        }

        // The progress dialog opens only after both checks pass.
        HCUtils.showProgress(activity,false,0);

        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("username", username);
        paramsMap.put("password", password);

        SORequestParams params = new SORequestParams("https://api.gamesdk.example/v1/user/register", paramsMap);

        SOHttpConnection.post(activity, params, new SOCallBack.SOCommonCallBack<String>() {
            UserModel userModel;
            @Override
            public void onSuccess(String result) {
                try {
                    String[] datas = SOJsonMapper.fromJson(result);
                    SOLogUtil.d("HCSDK >>>>",datas.toString());
                    // An empty array ends the flow with no dialog and no message.
                    if (datas.length != 0) {
                        HCJSONObject jsonObject = new HCJSONObject(datas[1]);

                        Log.d("HCSDK >>>>", "---doRegisterAccount---onSuccess--" + jsonObject.toString());

                        String userstr = jsonObject.getStringDef("userentity");
                        userModel = JSON.parseObject(userstr,UserModel.class);
                        if(userModel!=null){
                            userModel.setUsername(username);
                            // The password is stored unconditionally here, where doLogin stores an
                            // empty string unless isRememberPassword is true.
                            userModel.setPassword(password);
                            HCUtils.setUserModel(userModel);
                            HCUtils.saveUserEntityList(activity);
                        }
                        // The optional keys follow the same rule as in doLogin: a missing key
                        // leaves the earlier HCUtils value in place.
                        if(jsonObject.has("center")){
                            String centerstr = jsonObject.getStringDef("center");
                            List<BallMenuModel> menuModelList = (List<BallMenuModel>) JSON.parseArray(centerstr,BallMenuModel.class);
                            if(menuModelList!=null&&!menuModelList.isEmpty()){
                                HCUtils.setMenuModelList(menuModelList);
                            }
                        }
                        if(jsonObject.has("notification")){
                            String notifstr = jsonObject.getStringDef("notification");
                            AnnouncementModel announcementModel = JSON.parseObject(notifstr,AnnouncementModel.class);
                            HCUtils.setAnnouncementModel(announcementModel);
                        }
                        if(jsonObject.has("need_identity")){
                            HCUtils.setNeedIdentity(jsonObject.getStringDef("need_identity"));
                        }
                        if(jsonObject.has("force_identity")){
                            HCUtils.setForceIdentity(jsonObject.getStringDef("force_identity"));
                        }
                        if(jsonObject.has("needbind")){
                            HCUtils.setNeedBind(jsonObject.getStringDef("needbind"));
                        }
                        if(jsonObject.has("identity_status")){
                            HCUtils.setIdentityStatus(jsonObject.getStringDef("identity_status"));
                        }
                        if(jsonObject.has("device_id")){
                            HCUtils.setDevice_id(activity,jsonObject.getStringDef("device_id"));
                        }

                        // Any capture error is dropped without logging, and the tip still shows.
                        try {
                            PicUtils.getInstance().screenCapture(activity,username,password);
                        } catch (Exception e) {
                        }

                        HCDialog.Builder tipsBulider = new HCDialog.Builder(activity);
                        tipsBulider.setTitle("注册成功")
                                .setMessage("账号密码已保存至个人相册，请注意保管")
                                .setCancel(SOCommonUtil.S(activity,"hc_confirm"))
                                .setCancelable(false);
                        tipsBulider.setNegativeButton(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface tipsDialog, int which) {

                                // 15507 goes out only when the tip is confirmed, not when the
                                // reply arrives, so the handler acts after the user has seen the
                                // saved-credentials notice.
                                loginHandler.sendEmptyMessage(15507);
                                tipsDialog.dismiss();
                                // dialog is dismissed without a null or showing check, so callers
                                // must pass a non-null dialog.
                                dialog.dismiss();
                            }
                        });

                        tipsBulider.create().show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Server-side exceptions show their message; other failures show the generic
                    // server-error text.
                    SOLogUtil.i("HCSDK >>>>",e.toString(),HCUtils.isDebug);
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.S(activity,"hc_tip_server_error"));
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                SOToastUtil.showShort("doRegisterAccount onHttpError: " + ex.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException cex) {
                SOToastUtil.showShort("doRegisterAccount onCodeError: " + cex.getMessage());
            }

            @Override
            public void onFinished() {
                HCUtils.cancelProgress();
            }
        });

    }

    /**
     * 手机注册账号，手机号注册
     *
     * @param activity
     * @param phone 手机号
     * @param code 验证码
     * @param password 密码
     * @param loginHandler 消息处理
     * @param dialog 关闭对话框
     */
    public void doRegisterPhone(final Activity activity, final String phone, String code, final String password, final Handler loginHandler, final Dialog dialog) {
        // Same flow as doRegisterAccount, but gated on the phone-protocol flag, sending a
        // verification code, and storing phone as the username.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {  //当前网络不可用
            SOToastUtil.showShort(SOCommonUtil.S(activity,"hc_tip_network"));
            return;
        }
        // Without agreement to the phone protocol the request is not sent and no progress dialog
        // opens.
        if(!HCUtils.getIsPhoneProtocol()){
            SOToastUtil.showShort(SOCommonUtil.S(activity,"hc_tip_agree_protocol"));
            return;
        }

        HCUtils.showProgress(activity,false,0);

        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("verify_code", code);
        paramsMap.put("phone", phone);
        paramsMap.put("password", password);

        SORequestParams params = new SORequestParams("https://api.gamesdk.example/v1/user/phone_register", paramsMap);

        SOHttpConnection.post(activity, params, new SOCallBack.SOCommonCallBack<String>() {
            UserModel userModel;
            @Override
            public void onSuccess(String result) {
                try {
                    String[] datas = SOJsonMapper.fromJson(result);
                    SOLogUtil.i("HCSDK >>>>",datas.toString(),HCUtils.isDebug);
                    if (datas.length != 0) {
                        HCJSONObject jsonObject = new HCJSONObject(datas[1]);

                        Log.d("HCSDK >>>>", "---doRegisterPhone---onSuccess--" + jsonObject.toString());

                        String userstr = jsonObject.getStringDef("userentity");
                        userModel = JSON.parseObject(userstr,UserModel.class);
                        if(userModel!=null){
                            // The phone number becomes the stored username, so the saved list and
                            // the captured image both show it.
                            userModel.setUsername(phone);
                            userModel.setPassword(password);
                            HCUtils.setUserModel(userModel);
                            HCUtils.saveUserEntityList(activity);
                        }
                        // Optional keys are handled as in doLogin and doRegisterAccount: absent
                        // keys leave earlier values untouched.
                        if(jsonObject.has("center")){
                            String centerstr = jsonObject.getStringDef("center");
                            List<BallMenuModel> menuModelList = (List<BallMenuModel>) JSON.parseArray(centerstr,BallMenuModel.class);
                            if(menuModelList!=null&&!menuModelList.isEmpty()){
                                HCUtils.setMenuModelList(menuModelList);
                            }
                        }
                        if(jsonObject.has("notification")){
                            String notifstr = jsonObject.getStringDef("notification");
                            AnnouncementModel announcementModel = JSON.parseObject(notifstr,AnnouncementModel.class);
                            HCUtils.setAnnouncementModel(announcementModel);
                        }
                        if(jsonObject.has("need_identity")){
                            HCUtils.setNeedIdentity(jsonObject.getStringDef("need_identity"));
                        }
                        if(jsonObject.has("force_identity")){
                            HCUtils.setForceIdentity(jsonObject.getStringDef("force_identity"));
                        }
                        if(jsonObject.has("needbind")){
                            HCUtils.setNeedBind(jsonObject.getStringDef("needbind"));
                        }
                        if(jsonObject.has("identity_status")){
                            HCUtils.setIdentityStatus(jsonObject.getStringDef("identity_status"));
                        }
                        if(jsonObject.has("device_id")){
                            HCUtils.setDevice_id(activity,jsonObject.getStringDef("device_id"));
                        }

                        try {
                            // Capture errors are printed and otherwise ignored so registration
                            // still completes.
                            PicUtils.getInstance().screenCapture(activity,phone,password);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        HCDialog.Builder tipsBulider = new HCDialog.Builder(activity);
                        tipsBulider.setTitle("注册成功")
                                .setMessage("账号密码已保存至个人相册，请注意保管")
                                .setCancel(SOCommonUtil.S(activity,"hc_confirm"))
                                .setCancelable(false);
                        tipsBulider.setNegativeButton(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface tipsDialog, int which) {
                                // 15507 is sent first, then the tip closes, and dialog closes only
                                // if it is non-null and showing, so a null dialog is accepted
                                // here.
                                loginHandler.sendEmptyMessage(15507);
                                tipsDialog.dismiss();
                                if(dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        });
                        tipsBulider.create().show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse and server errors both end in a toast; loginHandler gets nothing on
                    // this path.
                    SOLogUtil.e("HCSDK >>>>",e.toString(),HCUtils.isDebug);
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.S(activity,"hc_tip_server_error"));
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                SOToastUtil.showShort("doRegisterPhone onHttpError: " + ex.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException cex) {
                SOToastUtil.showShort("doRegisterPhone onCodeError: " + cex.getMessage());
            }

            @Override
            public void onFinished() {
                HCUtils.cancelProgress();
            }
        });
    }

    /**
     * 绑定实名制
     * @param activity 上下文
     * @param name 姓名
     * @param identity 身份证号
     * @param loginHandler 消息处理
     * @param dialog 对话框
     */
    public void bindIdentity(final Activity activity, String name, String identity, final Handler loginHandler, final Dialog dialog) {
        // Submits a real name and ID number with the current access token; a parsed reply
        // dismisses dialog and sends 15550. No common parameters are added, only app_id, platform,
        // accesstoken and the two values.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {  //当前网络不可用
            SOToastUtil.showShort(SOCommonUtil.S(activity,"hc_tip_network"));
            return;
        }
        HCUtils.showProgress(activity,false,0);
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("platform", HCUtils.getPlatform());
        // The token is read from HCUtils when the request is built, not when the reply arrives.
        paramsMap.put("accesstoken", HCUtils.getAccesstoken());
        paramsMap.put("real_name", name);
        paramsMap.put("identity_no", identity);
        SORequestParams params = new SORequestParams("https://api.gamesdk.example/v1/user/identity", paramsMap);

        SOHttpConnection.get(activity, params, new SOCallBack.SOCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    String[] datas = SOJsonMapper.fromJson(result);
                    SOLogUtil.i("HCSDK >>>>",datas.toString(),HCUtils.isDebug);
                    if (datas.length != 0) {
                        // dialog must be non-null; it is dismissed before 15550 is sent, so the
                        // handler runs after the dialog has been asked to close.
                        dialog.dismiss();
                        loginHandler.sendEmptyMessage(15550);
                    }
                } catch (Exception e) {
                    // Unlike most catch blocks here, this one prints no stack trace before
                    // toasting.
                    SOLogUtil.i("HCSDK >>>>",e.toString(),HCUtils.isDebug);
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.S(activity,"hc_tip_server_error"));
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                SOToastUtil.showShort("bindIdentity onHttpError: " + ex.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException cex) {
                SOToastUtil.showShort("bindIdentity onCodeError: " + cex.getMessage());
            }

            @Override
            public void onFinished() {
                // Closes the progress dialog for every outcome.
                HCUtils.cancelProgress();
            }
        });

    }

    /**
     * 绑定手机号码
     * @param activity 上下文
     * @param phone 手机号
     * @param code 验证码
     * @param loginHandler 消息处理
     * @param dialog 关闭对话框
     */
    public void bindPhone(final Activity activity, final String phone, final String code, final Handler loginHandler, final Dialog dialog) {

        // Binds phone to the current user with a verification code; a parsed reply updates the
        // in-memory user model's phone, closes dialog and sends 15550.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {  //当前网络不可用
            SOToastUtil.showShort(SOCommonUtil.S(activity,"hc_tip_network"));
            return;
        }
        HCUtils.showProgress(activity,false,0);
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("platform", HCUtils.getPlatform());
        paramsMap.put("accesstoken", HCUtils.getAccesstoken());
        // phone and code must be non-null because both are trimmed while the map is built.
        paramsMap.put("phone", phone.trim());
        paramsMap.put("verify_code", code.trim());
        SORequestParams params = new SORequestParams("https://api.gamesdk.example/v1/user/bind_phone", paramsMap);

        SOHttpConnection.get(activity, params, new SOCallBack.SOCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    String[] datas = SOJsonMapper.fromJson(result);
                    SOLogUtil.i("HCSDK >>>>",datas.toString(),HCUtils.isDebug);
                    if (datas.length != 0) {
                        // getUserModel is dereferenced, so a current user model is expected; the
                        // phone is set on that object only and is not passed to saveUserEntityList
                        // here.
                        HCUtils.getUserModel().setPhone(phone);
                        // dialog is dismissed without a null check, so a non-null dialog must be
                        // passed.
                        dialog.dismiss();
                        loginHandler.sendEmptyMessage(15550);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.i("HCSDK >>>>",e.toString(),HCUtils.isDebug);
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.S(activity,"hc_tip_server_error"));
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                SOToastUtil.showShort("bindPhone onHttpError: " + ex.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException cex) {
                SOToastUtil.showShort("bindPhone onCodeError: " + cex.getMessage());
            }

            @Override
            public void onFinished() {
                // Closes the progress dialog whatever the bind result.
                HCUtils.cancelProgress();
            }
        });
    }

    /**
     * 获取隐私协议数据
     * @param activity
     * @param handler
     */
    public void obtainPolicy(final Activity activity, final Handler handler){
        // Loads the privacy-policy config without a network check or progress dialog and stores it
        // through setPolicyModel; onFinished sends 15551, whether or not a policy was stored,
        // whenever handler is non-null.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("app_id", HCUtils.getAppID());
        // sdk_version, sdk_code, platform and sdk_module_code are fixed literals;
        // networkObtainConfig sends the same values.
        paramsMap.put("sdk_version", "v1");
        paramsMap.put("sdk_code", "68");
        paramsMap.put("platform", "android");
        paramsMap.put("lang", HCUtils.getLanguage());
        // device_id is added only once HCUtils holds a non-empty one, for example after a login
        // reply stored it; before that the key is absent rather than empty.
        if(!TextUtils.isEmpty(HCUtils.getDevice_id(activity))){
            paramsMap.put("device_id",HCUtils.getDevice_id(activity));
        }
        paramsMap.put("sdk_module_code", "1");


        SORequestParams params = new SORequestParams("https://api.gamesdk.example/v1/privacy_policy/config", paramsMap);

        SOHttpConnection.get(activity, params, new SOCallBack.SOCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    Log.d("HCSDK >>>>","onSuccess: "+result);
                    String[] datas = SOJsonMapper.fromJson(result);
                    if (datas.length != 0) {
                        // The policy is parsed straight from the payload at index 1; a parse
                        // failure is only logged and the earlier policy model stays.
                        PolicyModel policyModel = JSON.parseObject(datas[1],PolicyModel.class);
                        HCUtils.setPolicyModel(policyModel);
                    }
                } catch (Exception e) {
                    Log.e("HCSDK >>>>","获取Policy失败:"+e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                // HTTP and code errors are logged only; the handler still hears 15551 from
                // onFinished.
                Log.e("HCSDK >>>>","获取PolicyConfig HttpError:"+ex.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException cex) {
                Log.e("HCSDK >>>>","获取PolicyConfig CodeError:"+cex.getMessage());
            }

            @Override
            public void onFinished() {
                // A null handler is allowed, in which case the finished request is not announced.
                if(handler!=null){
                    handler.sendEmptyMessage(15551);
                }
            }
        });

    }



    /**
     * 用于网络向服务器获取Config配置
     */
    public void networkObtainConfig(final Activity activity,final Handler handler){
        // Fetches the app config, builds a ConfigModel from chosen keys, stores it with
        // setConfigModel and sends 4005; parse, HTTP and code errors send 4006. The same payload
        // is also parsed whole by JSON.parseObject, and that copy is used only to initialize the
        // TTAD ad package.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {  //当前网络不可用
            SOToastUtil.showShort(SOCommonUtil.S(activity,"hc_tip_network"));
            // Without network the method returns after a toast and sends neither 4005 nor 4006, so
            // a waiting handler gets no message.
            return;
        }

        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("sdk_version", "v1");
        paramsMap.put("sdk_code", "68");
        paramsMap.put("platform", "android");
        paramsMap.put("lang", HCUtils.getLanguage());
        if(!TextUtils.isEmpty(HCUtils.getDevice_id(activity))){
            paramsMap.put("device_id",HCUtils.getDevice_id(activity));
        }
        paramsMap.put("sdk_module_code", "1");

        Log.d("HCSDK >>>>", "networkObtainConfig paramsMap: " + paramsMap);
        SORequestParams params = new SORequestParams("https://api.gamesdk.example/v1/app/config", paramsMap);

        SOHttpConnection.get(activity, params, new SOCallBack.SOCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                // This method opens no progress dialog; the calls here and in onFinished close one
                // shown earlier through HCUtils.
                HCUtils.cancelProgress();
                ConfigModel configModel ;

                try {
                    Log.d("HCSDK >>>>", "networkObtainConfig: " + result);
                    String[] datas = SOJsonMapper.fromJson(result);
                    // An empty array stores nothing and sends no message.
                    if (datas.length != 0) {
                        HCJSONObject jsonObject = new HCJSONObject(datas[1]);
                        ConfigModel model = new ConfigModel();
                        model.setPassword_url(jsonObject.getStringDef("password_url"));
                        model.setAgreement_url(jsonObject.getStringDef("agreement_url"));
                        model.setPay_url(jsonObject.getStringDef("pay_url"));
                        model.setUse_randname(jsonObject.getStringDef("use_randname"));
                        model.setRandname_prefix(jsonObject.getStringDef("randname_prefix"));
                        model.setBroadcast(jsonObject.getStringDef("broadcast"));
                        model.setHeartbeat_url(jsonObject.getStringDef("heartbeat_url"));
                        model.setStatusInterval(jsonObject.getInt("status_interval"));
                        model.setService_url(jsonObject.getStringDef("service_url"));
                        model.setSuggest_url(jsonObject.getCompareStringDef("show_suggest","suggest_url","1"));
                        model.setHelp_url(jsonObject.getCompareStringDef("show_help","help_url","1"));
                        model.setSwitchThird(jsonObject.getStringDef("switch_third"));
                        // The reply's agreement key becomes protocol_content, which
                        // showAgreementContent later uses as its request URL.
                        model.setProtocol_content(jsonObject.getStringDef("agreement"));
                        model.setCommunity_url(jsonObject.getStringDef("community_url"));
                        // Only "0" turns the third-party flag off; any other value, including
                        // empty, leaves HCUtils.isUseThirdSDK as it was, and nothing here sets it
                        // back to true.
                        if(!TextUtils.isEmpty(model.getSwitchThird())&&"0".equals(model.getSwitchThird())){
                            HCUtils.isUseThirdSDK = false;
                        }
                        // quit_config is itself a JSON string; jsonObject is reassigned to it, so
                        // any read added after this point would hit the quit object instead of the
                        // top-level payload. An empty quit_config sets the quit model to null.
                        String quit_config = jsonObject.getStringDef("quit_config");
                        if (!TextUtils.isEmpty(quit_config)) {
                            jsonObject = new HCJSONObject(quit_config);
                            QuitModel quitModel = new QuitModel(jsonObject.getStringDef("image"), jsonObject.getStringDef("url"));
                            model.setQuitModel(quitModel);
                        } else {
                            model.setQuitModel(null);
                        }
                        // Holds the library-parsed copy of the whole payload; only its
                        // third_config is read, and the model stored below is model, not this one.
                        configModel = JSON.parseObject(datas[1], ConfigModel.class);
                        try {
                            // A missing third_config or ttad makes this chain throw; the inner
                            // catch logs it and carries on, so the main config is still stored and
                            // 4005 still sent.
                            TTAdBaseModel third_TTad = configModel.getThird_config().getTtad();
                            // A non-empty ad app id from the reply is used; otherwise
                            // HCUtils.getTTADID() supplies it. Orientation and rewarded settings
                            // come from the reply as given.
                            TTADPkgConfig.getInstance().init(activity,!TextUtils.isEmpty(third_TTad.getAppId())?third_TTad.getAppId():HCUtils.getTTADID() ,third_TTad.getOrientation(),third_TTad.getRewarded());
                        }catch (Exception e){
                            SOLogUtil.e(TAG,"未配置广告: "+e.getMessage());
                        }

                        // Stored only after every field, the quit config and the ad setup are
                        // done, so an exception before this point leaves the previous config in
                        // place and sends 4006.
                        HCUtils.setConfigModel(model);
                        if(handler!=null){
                            handler.sendEmptyMessage(4005);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("HCSDK >>>>", "networkObtainConfig Exception: " + e.toString());
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.S(activity,"hc_tip_server_error"));
                    }
                    // 4006 follows the toast, so the handler learns of the failure as well as the
                    // user.
                    if(handler!=null){
                        handler.sendEmptyMessage(4006);
                    }
                }

            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                Log.d("HCSDK >>>>", "networkObtainConfig onHttpError: " + ex.getMessage());
                if(handler!=null){
                    handler.sendEmptyMessage(4006);
                }
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException cex) {
                Log.d("HCSDK >>>>", "networkObtainConfig onCodeError: " + cex.getMessage());
                if(handler!=null){
                    handler.sendEmptyMessage(4006);
                }
            }

            @Override
            public void onFinished() {
                // Closes any progress dialog again after the other callbacks; HTTP and code errors
                // have already sent 4006 without one.
                HCUtils.cancelProgress();
            }
        });
    }

    /**
     *GET方法检查更新
     */
    public void upgrade(Activity mActivity, final Handler upgradeHandler) {

        // Asks the server for an upgrade and reports to upgradeHandler: 4001 with an UpgradeModel
        // in msg.obj when a download URL is given, 4003 when it is empty, 4002 on errors. There is
        // no network check or progress dialog, and upgradeHandler must be non-null. app_id is
        // added directly to the map returned by getCommonParams.
        HashMap<String, String> paramsMap = HCUtils.getCommonParams(mActivity);
        paramsMap.put("app_id",HCUtils.getAppID());
        SORequestParams params = new SORequestParams("https://api.gamesdk.example/v1/app/upgrade", paramsMap);
        Log.d("HCSDK >>>>", "upgrade paramsMap: " + params.getParamsStr() + " url: " + params.getUrl());
        SOHttpConnection.get(mActivity, params, new SOCallBack.SOCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    Log.d("HCSDK >>>>", "upgrade: " + result);
                    String[] datas = SOJsonMapper.fromJson(result);
                    // An empty array sends no message at all, so the handler hears none of the
                    // three codes.
                    if (datas.length != 0) {

                        HCJSONObject jsonObject = new HCJSONObject(datas[1]);

                        String title = jsonObject.getStringDef("title");
                        String description = jsonObject.getStringDef("description");
                        String downloadUrl = jsonObject.getStringDef("downloadUrl");
                        UpgradeModel model = new UpgradeModel(title, description, downloadUrl);

                        // The decision rests on downloadUrl alone; for example a reply with a
                        // title but an empty downloadUrl sends 4003.
                        if (!TextUtils.isEmpty(model.getDownloadUrl())) {
                            Message msg = new Message();
                            // The model travels in obj so the handler can read title, description
                            // and download URL from it.
                            msg.obj = model;
                            msg.what = 4001;
                            upgradeHandler.sendMessage(msg);
                        } else {
                            upgradeHandler.sendEmptyMessage(4003);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.e("HCSDK >>>>",e.toString(),HCUtils.isDebug);
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.S(mActivity,"hc_tip_server_error"));
                    }
                    // Sent after the toast, so parse and server errors reach the handler as 4002
                    // just like HTTP and code errors.
                    upgradeHandler.sendEmptyMessage(4002);
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                Log.d("HCSDK >>>>", "upgrade() onHttpError :" + ex.getMessage());
                upgradeHandler.sendEmptyMessage(4002);
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException cex) {
                Log.d("HCSDK >>>>", "upgrade() onCodeError :" + cex.getMessage());
                upgradeHandler.sendEmptyMessage(4002);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 查询Vivo渠道号
     *
     * @param activity 上下文
     */
    public void queryVivoChannel(final Activity activity,final String channelInfo) {
        // Looks up a channel for channelInfo and, when the reply names a non-empty channel, stores
        // it through HCUtils.setChannel; failures are only logged and the caller is never told the
        // outcome.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("channelInfo",channelInfo);

        SORequestParams params = new SORequestParams("https://api.gamesdk.example/v1/vivo/query/channel", paramsMap);
        SOHttpConnection.get(activity, params, new SOCallBack.SOCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    Log.d("HCSDK >>>>", "queryVivoChannel: " + result);
                    String[] datas = SOJsonMapper.fromJson(result);
                    // Skips an empty payload and the literal text "null" before parsing the
                    // payload as an object.
                    if (datas.length != 0 && !TextUtils.isEmpty(datas[1]) && !"null".equals(datas[1])) {
                        HCJSONObject dataResult = new HCJSONObject(datas[1]);
                        if(dataResult.has("channel")){
                            String channel = dataResult.getStringDef("channel");
                            // A present but empty channel leaves the stored channel unchanged.
                            if(!TextUtils.isEmpty(channel)){
                                HCUtils.setChannel(activity, channel);
                                Log.d("HCSDK >>>>", "queryVivoChannel 设置渠道号为: "+channel);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("HCSDK >>>>", "queryVivoChannel onHttpError : " + e.getMessage());
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                Log.e("HCSDK >>>>", "queryVivoChannel onHttpError : " + ex.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException cex) {
                Log.e("HCSDK >>>>", "queryVivoChannel onCodeError : " + cex.getMessage());
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 查询OPPO渠道号
     *
     * @param activity 上下文
     */
    public void queryOppoChannel(final  Activity activity, String ssoid,final HCLoginCallback hcLoginCallback) {
        // When the activation flag is already set, hcLoginCallback.onLogin runs at once and no
        // request is made. Otherwise onLogin runs in onFinished, so login goes on after the lookup
        // whatever its result.
        if(HCUtils.isOPPOChannelActivate(activity)){
            Log.d("HCSDK >>>>", "oppo channel already activate()"+HCUtils.getChannel(activity));
            hcLoginCallback.onLogin();
            return;
        }
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("ssoid",ssoid );
        // Only imei and oaid are picked out of the common parameters, next to the ssoid supplied
        // by the caller.
        paramsMap.put("imei",HCUtils.getCommonParams(activity).get("imei"));
        paramsMap.put("oaid", HCUtils.getCommonParams(activity).get("oaid"));

        SORequestParams params = new SORequestParams("https://api.gamesdk.example/v1/oppo/logininfo", paramsMap);
        Log.d("HCSDK >>>>", "queryOppoChannel:params "+params.getParamsStr());
        SOHttpConnection.get(activity, params, new SOCallBack.SOCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    Log.d("HCSDK >>>>", "queryOppoChannel: " + result);
                    String[] datas = SOJsonMapper.fromJson(result);
                    if (datas.length != 0 && !TextUtils.isEmpty(datas[1]) && !"null".equals(datas[1])) {
                        // The flag is set as soon as a non-empty payload arrives, before the
                        // channel is inspected, so a non-ad reply also stops future lookups.
                        HCUtils.setOPPOChannelActivate(activity);

                        HCJSONObject dataResult = new HCJSONObject(datas[1]);
                        String channel = dataResult.getStringDef("channel");
                        String adId = dataResult.getStringDef("adId");
                        // For channel "3" the stored channel becomes "oppo_" plus adId, for
                        // example adId "1234" gives "oppo_1234"; an adId of "0" or "-1" keeps the
                        // current channel, and other channels change nothing.
                        if("3".equals(channel)){ //是广告用户
                            if(!"0".equals(adId)&&!"-1".equals(adId)){
                                HCUtils.setChannel(activity, "oppo_"+adId);
                                Log.d("HCSDK >>>>", "广告用户channel id: "+HCUtils.getChannel(activity));
                            }
                        }else{
                            Log.d("HCSDK >>>>", "非广告用户:"+HCUtils.getChannel(activity));
                        }

                    }
                } catch (Exception e) {
                    // A parse failure is logged and the flag may stay unset, so the next call
                    // looks the channel up again.
                    e.printStackTrace();
                    Log.e("HCSDK >>>>", "queryOppoChannel onHttpError : " + e.getMessage());
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                Log.e("HCSDK >>>>", "queryOppoChannel onHttpError : " + ex.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException cex) {
                Log.e("HCSDK >>>>", "queryOppoChannel onCodeError : " + cex.getMessage());
            }

            @Override
            public void onFinished() {
                Log.e("HCSDK >>>>", "queryOppoChannel finish");
                // onLogin is called here rather than in onSuccess, so login proceeds after HTTP,
                // code and parse errors too; callers must not call it a second time.
                hcLoginCallback.onLogin();
            }
        });
    }

    /**
     * Creates a pay order from the caller's parameters and, when the reply holds out_trade_no,
     * opens BPActivity with the configured pay URL, the order number and the original map. The
     * method is static and uses HCUtils.getActivity() instead of an argument, so HCUtils must hold
     * an activity and a config model when it is called.
     */
    public static void makePayOrder(final HashMap<String, String> paramsMap) {

        // There is no network check; the progress dialog opens straight away and closes in
        // onFinished.
        HCUtils.showProgress(HCUtils.getActivity(), false, 0);
        SORequestParams params = new SORequestParams("https://api.gamesdk.example/v1/h5pay/make_order", paramsMap);
        SOHttpConnection.get(HCUtils.getActivity(), params, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    String[] datas = SOJsonMapper.fromJson(result);
                    if (datas.length != 0 && !TextUtils.isEmpty(datas[1]) && !"null".equals(datas[1])) {
                        HCJSONObject dataResult = new HCJSONObject(datas[1]);
                        // A reply without out_trade_no closes the progress dialog and does nothing
                        // else.
                        if (dataResult.has("out_trade_no")) {
                            String out_trade_no = dataResult.getString("out_trade_no");
                            Intent i = new Intent(HCUtils.getActivity(), BPActivity.class);
                            i.putExtra("url", HCUtils.getConfigModel().getPay_url());
                            i.putExtra("out_trade_no", out_trade_no);
                            // HashMap is Serializable, so the whole request map is stored in the
                            // Intent for BPActivity to read back.
                            i.putExtra("paramsMap", paramsMap);
                            HCUtils.getActivity().startActivity(i);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.e("HCSDK >>>>", e.toString(), HCUtils.isDebug);
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.S(HCUtils.getActivity(), "hc_tip_server_error"));
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                SOLogUtil.e("HCSDK >>>>", "makePayOrder onHttpError : " + ex.getMessage(), true);
                SOToastUtil.showShort("makePayOrder onHttpError: " + ex.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException cex) {
                SOLogUtil.e("HCSDK >>>>", "makePayOrder onCodeError : " + cex.getMessage(), true);
                SOToastUtil.showShort("makePayOrder onCodeError: " + cex.getMessage());
            }

            @Override
            public void onFinished() {
                HCUtils.cancelProgress();
            }
        });
    }

    /**
     * Checks an order's status: 2 or above counts as paid, so the inside callback gets a
     * PayReportModel, paySuccess reaches the game callback when isCallBack is true, and the order
     * number is passed to removeSendPaySuccessOrderNo. Any other result calls payFailure("") only
     * when isCallBack is true.
     */
    public void queryPayOrder(final String outTradeNO, final boolean isCallBack) {
        Log.d("HCSDK >>>>", "queryPayOrder()");
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("out_trade_no", outTradeNO);
        SORequestParams params = new SORequestParams("https://api.gamesdk.example/v1/h5pay/query_order", paramsMap);

        SOHttpConnection.get(HCUtils.getActivity(), params, new SOCallBack.SOCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d("HCSDK >>>>", "queryPayOrder() onSuccess " + result);
                try {
                    String[] datas = SOJsonMapper.fromJson(result);
                    JSONObject dataResult = new JSONObject(datas[1]);
                    if (dataResult.has("status")) {
                        // For example status 1 reports failure, while 2 and 3 both report success.
                        if (dataResult.getInt("status") >= 2) {
                            PayReportModel payReportModel = JSON.parseObject(dataResult.toString(), PayReportModel.class);
                            // The order number comes from the argument, not the reply, so the
                            // report always names the order that was asked about.
                            payReportModel.setOutTradeNO(outTradeNO);
                            // The inside callback is notified whatever isCallBack is; only the
                            // game-facing callback depends on it.
                            HCUtils.getHCInsideCallback().paySuccess(payReportModel);
                            if (isCallBack) {
                                HCUtils.getHCCallback().paySuccess();
                            }
                            // Removal happens only on success, so an unpaid order number stays
                            // stored for a later query.
                            HCUtils.removeSendPaySuccessOrderNo(HCUtils.getActivity(), outTradeNO);
                        } else {
                            if (isCallBack) {
                                HCUtils.getHCCallback().payFailure("");
                            }
                        }
                    } else {
                        if (isCallBack) {
                            HCUtils.getHCCallback().payFailure("");
                        }
                    }
                } catch (Exception e) {
                    // Any parse error, including a missing payload at index 1, counts as failure.
                    if (isCallBack) {
                        HCUtils.getHCCallback().payFailure("");
                    }
                }

            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                Log.d("HCSDK >>>>", "queryPayOrder onHttpError:" + ex.getMessage());
                if (isCallBack) {
                    HCUtils.getHCCallback().payFailure("");
                }
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException cex) {
                Log.d("HCSDK >>>>", "queryPayOrder onCodeError:" + cex.getMessage());
                if (isCallBack) {
                    HCUtils.getHCCallback().payFailure("");
                }
            }

            @Override
            public void onFinished() {
                Log.d("HCSDK >>>>", "queryPayOrder onFinished");
            }
        });
    }

    /**
     *用于激活OPPO用户
     * @param activity
     */
    public void reportOPPOActivate(final Activity activity) {
        // Sends a one-time activation report with device fields; the flag is set only in
        // onSuccess, so an HTTP or code error leaves it unset and the next call reports again.
        if(HCUtils.isOPPOActivate(activity)){
            Log.d("HCSDK >>>>", "OPPO already activate()");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("app_id", HCUtils.getAppID());
        // Each field comes from a separate getCommonParams call; a key missing there goes in as a
        // null value, which HashMap allows, and the map then passes through HCUtils.nullToEmpty
        // before it is wrapped.
        map.put("manufacturer", HCUtils.getCommonParams(activity).get("manufacturer"));
        map.put("model", HCUtils.getCommonParams(activity).get("model"));
        map.put("serial", HCUtils.getCommonParams(activity).get("serial"));
        map.put("mac_address", HCUtils.getCommonParams(activity).get("mac_address"));
        map.put("imei", HCUtils.getCommonParams(activity).get("imei"));
        map.put("imei2", HCUtils.getCommonParams(activity).get("imei2"));
        map.put("oaid", HCUtils.getCommonParams(activity).get("oaid"));
        map.put("network", HCUtils.getCommonParams(activity).get("network"));
        map.put("os_version", HCUtils.getCommonParams(activity).get("os_version"));
        map.put("kid", HCUtils.getCommonParams(activity).get("kid"));


        SORequestParams params = new SORequestParams("https://rd.gamesdk.example/oppo/activate.php",HCUtils.nullToEmpty(map));
        Log.d("HCSDK >>>>", "reportOPPOActivate: "+params.getParamsStr());
        SOHttpConnection.get(activity, params, new SOCallBack.SOCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                // The reply body is not inspected; reaching onSuccess is enough to mark the
                // activation as reported.
                HCUtils.setOPPOActivate(activity);
                Log.d("HCSDK >>>>", "reportOPPOActivate()  onSuccess");
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                Log.e("HCSDK >>>>", "reportOPPOActivate()  onHttpError("+ex.getMessage()+")");
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException cex) {
                Log.e("HCSDK >>>>", "reportOPPOActivate()  onCodeError("+cex.getMessage()+")");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     *用于激活HUAWEI用户
     * @param activity
     */
    public void reportHUAWEIActivate(final Activity activity) {
        // Mirrors reportOPPOActivate with its own flag and endpoint, so the two activations are
        // tracked independently.
        if(HCUtils.isHUAWEIActivate(activity)){
            Log.d("HCSDK >>>>", "HUAWEI already activate()");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("app_id", HCUtils.getAppID());
        map.put("manufacturer", HCUtils.getCommonParams(activity).get("manufacturer"));
        map.put("model", HCUtils.getCommonParams(activity).get("model"));
        map.put("serial", HCUtils.getCommonParams(activity).get("serial"));
        map.put("mac_address", HCUtils.getCommonParams(activity).get("mac_address"));
        map.put("imei", HCUtils.getCommonParams(activity).get("imei"));
        map.put("imei2", HCUtils.getCommonParams(activity).get("imei2"));
        map.put("oaid", HCUtils.getCommonParams(activity).get("oaid"));
        map.put("network", HCUtils.getCommonParams(activity).get("network"));
        map.put("os_version", HCUtils.getCommonParams(activity).get("os_version"));
        map.put("kid", HCUtils.getCommonParams(activity).get("kid"));


        SORequestParams params = new SORequestParams("https://rd.gamesdk.example/huawei/activate.php",HCUtils.nullToEmpty(map));
        Log.d("HCSDK >>>>", "reportHUAWEIActivate: "+params.getParamsStr());
        SOHttpConnection.get(activity, params, new SOCallBack.SOCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                // Marks the activation as reported on any successful reply, without reading its
                // body.
                HCUtils.setHUAWEIActivate(activity);
                Log.d("HCSDK >>>>", "reportHUAWEIActivate()  onSuccess");
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                Log.e("HCSDK >>>>", "reportHUAWEIActivate()  onHttpError("+ex.getMessage()+")");
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException cex) {
                Log.e("HCSDK >>>>", "reportHUAWEIActivate()  onCodeError("+cex.getMessage()+")");
            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     *用于上报oppo登录
     * @param activity
     */
    public void reportOPPOLogin(final Activity activity) {
        // Sends the same device fields as the activation report on every call, with no flag check,
        // and only logs the outcome.
        HashMap<String, String> map = new HashMap<>();
        map.put("app_id", HCUtils.getAppID());
        map.put("manufacturer", HCUtils.getCommonParams(activity).get("manufacturer"));
        map.put("model", HCUtils.getCommonParams(activity).get("model"));
        map.put("serial", HCUtils.getCommonParams(activity).get("serial"));
        map.put("mac_address", HCUtils.getCommonParams(activity).get("mac_address"));
        map.put("imei", HCUtils.getCommonParams(activity).get("imei"));
        map.put("imei2", HCUtils.getCommonParams(activity).get("imei2"));
        map.put("oaid", HCUtils.getCommonParams(activity).get("oaid"));
        map.put("network", HCUtils.getCommonParams(activity).get("network"));
        map.put("os_version", HCUtils.getCommonParams(activity).get("os_version"));
        map.put("kid", HCUtils.getCommonParams(activity).get("kid"));


        SORequestParams params = new SORequestParams("https://rd.gamesdk.example/oppo/login_start.php",HCUtils.nullToEmpty(map));
        Log.d("HCSDK >>>>", "reportOPPOLogin: "+params.getParamsStr());
        SOHttpConnection.get(activity, params, new SOCallBack.SOCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d("HCSDK >>>>", "reportOPPOLogin()  onSuccess");
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                Log.e("HCSDK >>>>", "reportOPPOLogin()  onHttpError("+ex.getMessage()+")");
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException cex) {
                Log.e("HCSDK >>>>", "reportOPPOLogin()  onCodeError("+cex.getMessage()+")");
            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     *用于上报HUAWEI登录
     * @param activity
     */
    public void reportHUAWEILogin(final Activity activity) {
        // Same device-field report as reportOPPOLogin but to its own endpoint; nothing is stored
        // and every call sends again.
        HashMap<String, String> map = new HashMap<>();
        map.put("app_id", HCUtils.getAppID());
        map.put("manufacturer", HCUtils.getCommonParams(activity).get("manufacturer"));
        map.put("model", HCUtils.getCommonParams(activity).get("model"));
        map.put("serial", HCUtils.getCommonParams(activity).get("serial"));
        map.put("mac_address", HCUtils.getCommonParams(activity).get("mac_address"));
        map.put("imei", HCUtils.getCommonParams(activity).get("imei"));
        map.put("imei2", HCUtils.getCommonParams(activity).get("imei2"));
        map.put("oaid", HCUtils.getCommonParams(activity).get("oaid"));
        map.put("network", HCUtils.getCommonParams(activity).get("network"));
        map.put("os_version", HCUtils.getCommonParams(activity).get("os_version"));
        map.put("kid", HCUtils.getCommonParams(activity).get("kid"));


        SORequestParams params = new SORequestParams("https://rd.gamesdk.example/huawei/login_start.php",HCUtils.nullToEmpty(map));
        Log.d("HCSDK >>>>", "reportHUAWEILogin: "+params.getParamsStr());
        SOHttpConnection.get(activity, params, new SOCallBack.SOCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d("HCSDK >>>>", "reportHUAWEILogin()  onSuccess");
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                Log.e("HCSDK >>>>", "reportHUAWEILogin()  onHttpError("+ex.getMessage()+")");
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException cex) {
                Log.e("HCSDK >>>>", "reportHUAWEILogin()  onCodeError("+cex.getMessage()+")");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     *用于上报OPPO登录回调
     */
    public void reportOPPOLoginCallBack(final Activity activity,final String status ) {
        // Sends the same device fields plus status under the key message; outcomes are only
        // logged, so a failed report is not retried.
        HashMap<String, String> map = new HashMap<>();
        map.put("app_id", HCUtils.getAppID());
        map.put("manufacturer", HCUtils.getCommonParams(activity).get("manufacturer"));
        map.put("model", HCUtils.getCommonParams(activity).get("model"));
        map.put("serial", HCUtils.getCommonParams(activity).get("serial"));
        map.put("mac_address", HCUtils.getCommonParams(activity).get("mac_address"));
        map.put("imei", HCUtils.getCommonParams(activity).get("imei"));
        map.put("imei2", HCUtils.getCommonParams(activity).get("imei2"));
        map.put("oaid", HCUtils.getCommonParams(activity).get("oaid"));
        map.put("network", HCUtils.getCommonParams(activity).get("network"));
        map.put("os_version", HCUtils.getCommonParams(activity).get("os_version"));
        map.put("kid", HCUtils.getCommonParams(activity).get("kid"));
        map.put("message",status);


        SORequestParams params = new SORequestParams("https://rd.gamesdk.example/oppo/login_callback.php",HCUtils.nullToEmpty(map));
        Log.d("HCSDK >>>>", "reportOPPOLoginCallBack: "+params.getParamsStr());
        SOHttpConnection.get(activity, params, new SOCallBack.SOCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
            Log.d("HCSDK >>>>", "reportOPPOLoginCallBack()  onSuccess");
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                Log.e("HCSDK >>>>", "reportOPPOLoginCallBack()  onHttpError("+ex.getMessage()+")");
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException cex) {
                Log.e("HCSDK >>>>", "reportOPPOLoginCallBack()  onCodeError("+cex.getMessage()+")");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     *用于上报HUAWEI登录回调
     */
    public void reportHUAWEILoginCallBack(final Activity activity,final String status ) {
        // Same as reportOPPOLoginCallBack with its own endpoint; the success log also prints the
        // status that was sent.
        HashMap<String, String> map = new HashMap<>();
        map.put("app_id", HCUtils.getAppID());
        map.put("manufacturer", HCUtils.getCommonParams(activity).get("manufacturer"));
        map.put("model", HCUtils.getCommonParams(activity).get("model"));
        map.put("serial", HCUtils.getCommonParams(activity).get("serial"));
        map.put("mac_address", HCUtils.getCommonParams(activity).get("mac_address"));
        map.put("imei", HCUtils.getCommonParams(activity).get("imei"));
        map.put("imei2", HCUtils.getCommonParams(activity).get("imei2"));
        map.put("oaid", HCUtils.getCommonParams(activity).get("oaid"));
        map.put("network", HCUtils.getCommonParams(activity).get("network"));
        map.put("os_version", HCUtils.getCommonParams(activity).get("os_version"));
        map.put("kid", HCUtils.getCommonParams(activity).get("kid"));
        map.put("message",status);


        SORequestParams params = new SORequestParams("https://rd.gamesdk.example/huawei/login_callback.php",HCUtils.nullToEmpty(map));
        Log.d("HCSDK >>>>", "reportHUAWEILoginCallBack: "+params.getParamsStr());
        SOHttpConnection.get(activity, params, new SOCallBack.SOCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d("HCSDK >>>>", "reportHUAWEILoginCallBack()  onSuccess: "+status);
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                Log.e("HCSDK >>>>", "reportHUAWEILoginCallBack()  onHttpError("+ex.getMessage()+")");
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException cex) {
                Log.e("HCSDK >>>>", "reportHUAWEILoginCallBack()  onCodeError("+cex.getMessage()+")");
            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 上报极光推送的注册ID
     * @param activity
     * @param registrationID
     */
    public void reportJPushRid(Activity activity, String registrationID){
        // Adds accesstoken and the registration ID to the map returned by getCommonParams and
        // sends it; the three callbacks only log through SOLogUtil with TAG, and no result is
        // kept.
        HashMap<String, String> paramsMap = HCUtils.getCommonParams(activity);
        paramsMap.put("app_id",HCUtils.getAppID());
        paramsMap.put("accesstoken",HCUtils.getAccesstoken());
        paramsMap.put("rid",registrationID);
        SORequestParams params = new SORequestParams("https://api.gamesdk.example/v1/jpush/rid",paramsMap);

        SOHttpConnection.get(activity, params, new SOCallBack.SOCommonCallBack<String>() {


            @Override
            public void onSuccess(String result) {
                SOLogUtil.d(TAG,"reportJPushRid() onSuccess: "+result);
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                SOLogUtil.d(TAG,"reportJPushRid() onHttpError: "+"("+ex.getMessage()+")");
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException cex) {
                SOLogUtil.d(TAG,"reportJPushRid() onCodeError: "+"("+cex.getMessage()+")");
            }

            @Override
            public void onFinished() {

            }
        });
    }




}
