/*
 * Drives the rewarded video ad SDK through one shared instance. doInit configures the SDK once
 * from the TTAdModel held by TTAdUtils and caches the request factory. loadRewardAd records the
 * caller's activity, callbacks and show flag, then loadRewardAd2 either shows an already cached ad
 * or requests a new one. The load listener stores the ad, attaches interaction and download
 * listeners, and shows it at once when asked. Closing an ad moves to the next configured slot ID
 * and preloads it, so init must come before loading, and each load depends on state left by the
 * previous one.
 */
package com.ixtano.xipu.ttad.manager;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.bykv.vk.openvk.TTAdLoadType;
import com.bykv.vk.openvk.TTAppDownloadListener;
import com.bykv.vk.openvk.TTRdVideoObject;
import com.bykv.vk.openvk.TTVfConfig;
import com.bykv.vk.openvk.TTVfConstant;
import com.bykv.vk.openvk.TTVfManager;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.TTVfSdk;
import com.bykv.vk.openvk.VfSlot;
import com.ixtano.xipu.ttad.callback.TTAdErrorCallback;
import com.ixtano.xipu.ttad.callback.TTAdRewardedAdCallback;
import com.ixtano.xipu.ttad.model.AdConfig;
import com.ixtano.xipu.ttad.model.RewardBundleModel;
import com.ixtano.xipu.ttad.utils.TTAdUtils;

public class TTAdManagerHolder {
    private static final String TAG = "HCSDK";
    /**
     * Static, so SDK setup runs once per process; it stays false while no model exists.
     */
    private static boolean sInit;
    private static TTAdManagerHolder instance;
    private static TTVfManager mTTAdManager;
    /**
     * Request factory that every load goes through; it stays null until doInit has run with a
     * model.
     */
    private static TTVfNative mTTAdNative;
    private Activity mActivity;
    private AdConfig mAdConfig;
    private VfSlot mAdSlot;
    /**
     * Most recently loaded ad; it is cleared once shown, so each ad object is displayed once.
     */
    private TTRdVideoObject mTTRewardVideoAd;
    private TTAdRewardedAdCallback mTTAdRewardedAdCallback;
    private TTAdErrorCallback mTTAdErrorCallback;
    /**
     * Whether the current request should display as soon as it is ready. The load callback reads
     * it later, so a newer loadRewardAd call changes what an in-flight load does.
     */
    private boolean mIsShow;
    /**
     * Set by the cache callbacks and cleared when a cached ad is shown; together with
     * mTTRewardVideoAd it decides between showing and requesting.
     */
    private boolean mIsLoaded;
    /**
     * Index into the rewarded ID list; it advances on each close and getAdParams wraps it back to
     * 0.
     */
    private int mAdPosition = 0;

    /**
     * Lazily creates the shared instance, checking again inside the class lock so concurrent first
     * calls build only one.
     */
    public static TTAdManagerHolder getInstance() {
        if (instance == null){
            synchronized (TTAdManagerHolder.class){
                if (instance == null) instance = new TTAdManagerHolder();
            }
        }
        return instance;
    }

    public void init(Activity activity){
        doInit(activity);
    }

    //step1:接入网盟广告sdk的初始化操作，详情见接入文档和穿山甲平台说明
    private void doInit(Activity activity) {
        if (!sInit) {
            // Without a model nothing is set up and sInit stays false, so a later init call made
            // after the model is stored can still succeed.
            if (TTAdUtils.getInstance().getTTAdModel() == null) {
                Log.d(TAG, "no ttad config");
                return;
            }
            TTVfSdk.init(activity, buildConfig(), new TTVfSdk.InitCallback() {
                @Override
                public void success() {
                    Log.d(TAG, "init success()");
                }

                @Override
                public void fail(int code, String msg) {
                    Log.d(TAG, "init fail() " + code + " ; " + msg);
                }
            });
            // The manager and factory are fetched right after the init call, not inside success;
            // the success and fail callbacks only log.
            if (mTTAdManager == null) mTTAdManager = TTVfSdk.getVfManager();
            if (mTTAdNative == null) mTTAdNative = mTTAdManager.createVfNative(activity);
            mAdPosition = 0;
            sInit = true;
        }
    }

    /**
     * Needs a stored model, which doInit checks before calling this; only the app ID comes from
     * configuration, and the other options are fixed.
     */
    private TTVfConfig buildConfig() {
        Log.d(TAG, "buildConfig: " + TTAdUtils.getInstance().getTTAdModel());
        return new TTVfConfig.Builder()
                .appId(TTAdUtils.getInstance().getTTAdModel().getAppId())
                .appName("HC SDK")
                .useTextureView(true)
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(true)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(true)
                .needClearTaskReset()
                .build();
    }

    /**
     * 加载激励广告
     * @param activity 当前activity
     * @param show 拉取完是否立即播放。true 是。 false 否
     */
    public void loadRewardAd(Activity activity, boolean show, TTAdRewardedAdCallback ttAdRewardedAdCallback){
        // A missing model or an empty ID list is reported with a toast before any state changes.
        if (TTAdUtils.getInstance().getTTAdModel() == null || TTAdUtils.getInstance().getTTAdModel().getRewarded().size() <= 0) {
            Toast.makeText(activity, "注意:未配置广告", Toast.LENGTH_SHORT).show();
            return;
        }
        // mTTAdErrorCallback is not replaced here, so an error callback set by an earlier
        // four-argument call still receives load errors, including those of the preload that
        // onClose starts through this overload.
        mTTAdRewardedAdCallback = ttAdRewardedAdCallback;
        mActivity = activity;
        mAdConfig = getAdParams();
        mIsShow = show;
        loadRewardAd2();
    }
    public void loadRewardAd(Activity activity, boolean show, TTAdRewardedAdCallback ttAdRewardedAdCallback, TTAdErrorCallback ttAdErrorCallback){
        // Stores all state, including mAdConfig, before checking configuration, and reports a
        // missing model or empty ID list as code 0 through the error callback instead of a toast.
        mTTAdRewardedAdCallback = ttAdRewardedAdCallback;
        mTTAdErrorCallback = ttAdErrorCallback;
        mActivity = activity;
        mAdConfig = getAdParams();
        mIsShow = show;
        if (TTAdUtils.getInstance().getTTAdModel() == null || TTAdUtils.getInstance().getTTAdModel().getRewarded().size() <= 0) {
            if (mTTAdErrorCallback != null) mTTAdErrorCallback.onError(0, "注意:未配置广告");
            return;
        }
        loadRewardAd2();
    }
    //显示或加载激励广告
    private void loadRewardAd2(){
        // Showing without a new request needs three things: show requested, the cache callback
        // seen and an ad object still held. Otherwise a fresh request is built with the current
        // rotation ID, user ID and orientation.
        if (mIsShow && mIsLoaded && mTTRewardVideoAd != null) {//直接展示广告
            mIsLoaded = false;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // mIsLoaded is reset before posting, so a later show request waits for a
                    // newly loaded ad.
                    mTTRewardVideoAd.showRdVideoVr(mActivity,
                            TTVfConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                    mTTRewardVideoAd = null;
                }
            });
        } else {
            //step3:创建广告请求参数AdSlot,具体参数含义参考文档
            mAdSlot = new VfSlot.Builder()
                    .setCodeId(mAdConfig.getAd_id())//广告id
                    .setSupportDeepLink(true)
                    .setUserID(mAdConfig.getUser_id())//用户id,必填参数
                    .setMediaExtra("")//附加参数
                    .setOrientation(mAdConfig.getOrientation())//必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL,
                    .setAdLoadType(mIsShow ? TTAdLoadType.LOAD : TTAdLoadType.PRELOAD)// 立即播放用 LOAD，否则预加载
                    .build();
            //step4:请求广告
            loadRewardAdInfo(mTTAdNative);
        }
    }

    /**
     * The factory passed in is the one doInit created, so doInit must have run with a model first.
     */
    private void loadRewardAdInfo(TTVfNative mTTAdNative) {
        mTTAdNative.loadRdVideoVr(mAdSlot, new TTVfNative.RdVideoVfListener() {

            @Override
            public void onError(int code, String message) {
                Log.d(TAG, "loadRewardAdInfo() onError" + code + message);
                // Load failures reach only the error callback, and only when one has been
                // registered.
                if (mTTAdErrorCallback != null) mTTAdErrorCallback.onError(code, message);
            }

            /**
             * 视频广告素材加载到内存回调
             */
            @Override
            public void onRdVideoCached() {
                Log.d(TAG, "onRewardVideoCached()");
                // Marks the ad ready, so a later loadRewardAd with show set to true displays the
                // stored object without a new request.
                mIsLoaded = true;
            }

            @Override
            public void onRdVideoCached(final TTRdVideoObject ttRewardVideoAd) {
                mIsLoaded = true;
            }

            @Override
            public void onRdVideoVrLoad(final TTRdVideoObject ad) {
                Log.d(TAG, "onRewardVideoAdLoad() " + ad);
                // Listeners are attached before any display below, so show, close and reward
                // events from this ad reach the current callbacks.
                mTTRewardVideoAd = ad;
                mTTRewardVideoAd.setRdVrInteractionListener(new TTRdVideoObject.RdVrInteractionListener() {
                    @Override
                    public void onShow() {
                        Log.d(TAG, "onAdShow()");
                        if (mTTAdRewardedAdCallback != null) mTTAdRewardedAdCallback.onAdShow();
                    }

                    @Override
                    public void onVideoBarClick() {
                        Log.d(TAG, "onAdVideoBarClick()");
                    }

                    @Override
                    public void onClose() {
                        Log.d(TAG, "onAdClose()");
                        // With two IDs, successive closes move mAdPosition from 0 to 1 to 2, and
                        // getAdParams wraps 2 back to 0, so the slots alternate. The next ad is
                        // preloaded with show false before onAdClose is delivered.
                        mAdPosition += 1;//多ID循环加载
                        loadRewardAd(mActivity, false, mTTAdRewardedAdCallback);
                        if (mTTAdRewardedAdCallback != null) mTTAdRewardedAdCallback.onAdClose();
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d(TAG, "onVideoComplete()");
                    }

                    @Override
                    public void onVideoError() {
                        Log.d(TAG, "onVideoError()");
                    }

                    /**
                     * 奖励验证回调，verify：是否有效，amount：奖励数量，name：奖励名称
                     */
                    @Override
                    public void onRdVerify(boolean verify, int amount, String name,int code, String msg) {
                        Log.d(TAG, "onRewardVerify()" + verify + "/" + amount + "/" + name+"/"+code+"/"+msg);
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                        Log.d(TAG, "onRewardArrived()" + isRewardValid + "/" + rewardType + "/" + extraInfo);
                        final RewardBundleModel rewardBundleModel = new RewardBundleModel(extraInfo);
                        // An invalid reward is only logged, with the server error code and message
                        // from the bundle; the app hears about valid rewards only.
                        if (!isRewardValid) {
                            Log.d(TAG, "发送奖励失败 code：" + rewardBundleModel.getServerErrorCode() + "\n msg：" + rewardBundleModel.getServerErrorMsg());
                            return;
                        }
                        if (mTTAdRewardedAdCallback != null) mTTAdRewardedAdCallback.onUserEarnedReward(rewardBundleModel.getRewardName(), rewardBundleModel.getRewardAmount());
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d(TAG, "onSkippedVideo()");
                    }

                });
                // Download events are only logged.
                mTTRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d(TAG, "onDownloadActive==totalBytes="+totalBytes+",currBytes="+currBytes+",fileName="+fileName+",appName="+appName);
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d(TAG, "onDownloadPaused==="+"totalBytes="+totalBytes+",currBytes="+currBytes+",fileName="+fileName+",appName="+appName);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d(TAG, "onDownloadFailed==totalBytes="+totalBytes+",currBytes="+currBytes+",fileName="+fileName+",appName="+appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        //已下载
                        Log.d(TAG, "onDownloadFinished==totalBytes="+totalBytes+",fileName="+fileName+",appName="+appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d(TAG, "onInstalled==,fileName="+fileName+",appName="+appName);
                    }
                });

                // mIsShow is read when loading finishes, so the latest loadRewardAd call decides
                // whether this ad plays now or waits for a later show request. Display is posted
                // to the stored activity's UI thread.
                if (mIsShow) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTTRewardVideoAd.showRdVideoVr(mActivity,
                                    TTVfConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                            mTTRewardVideoAd = null;
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds slot parameters from the stored model. With no model or an empty ID list it returns
     * an AdConfig with nothing set. Otherwise an out-of-range index, such as 3 with three IDs, is
     * reset to 0 before the ID is picked, and the user ID and orientation are read fresh each
     * time.
     */
    private AdConfig getAdParams() {
        AdConfig adConfig = new AdConfig();
        if (TTAdUtils.getInstance().getTTAdModel() != null && TTAdUtils.getInstance().getTTAdModel().getRewarded().size() > 0) {
            if (mAdPosition >= TTAdUtils.getInstance().getTTAdModel().getRewarded().size()) {
                mAdPosition = 0;
            }
            adConfig.setAd_id(TTAdUtils.getInstance().getTTAdModel().getRewarded().get(mAdPosition));
            adConfig.setOrientation(TTAdUtils.getInstance().getTTAdModel().getOrientation());
            adConfig.setUser_id(TTAdUtils.getInstance().getTTAdModel().getUserId());
        }
        return adConfig;
    }

    /**
     * Clears only the held ad; callbacks, the activity and SDK state stay in place.
     */
    public void onDestroy(){
        if (mTTRewardVideoAd != null) mTTRewardVideoAd = null;
    }
}
