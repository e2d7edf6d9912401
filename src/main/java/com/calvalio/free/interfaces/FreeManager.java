/*
 * Holds the shared state and helpers for the free-flow lookup. requestFree starts a new thread per
 * call that runs FreeRequestTask. That task calls loadFreeConfig, which blocks on a latch until
 * FreeConfigRequest finishes and saves any parsed config into GSCBaseConfig, and then sets the
 * ready flag. buildFreeParams assembles the URL-encoded source URL, the game id and the device's
 * current local IP. freeReady is volatile so every thread sees it once set, but checking and
 * setting it are separate steps, so concurrent first calls can each load the config.
 */
package com.calvalio.free.interfaces;

import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.device.ValueType;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.interfaces.InCallback;
import com.calvalio.base.model.ConfigFreeResModel;
import com.calvalio.base.mvp.RequestCallback;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 免流
 */
public class FreeManager {

    /**
     * 免流模块是否准备
     */
    public static volatile boolean freeReady = false;

    /**
     * @return free是否准备好
     */
    public static boolean isFreeReady() {
        return freeReady;
    }

    /**
     * 异步请求免流地址
     * @param sourceUrl 原始地址
     * @param gameId    游戏id
     * @param appKey    appKey
     * @param callback  回调
     */
    public static void requestFree(String sourceUrl, String gameId, String appKey, InCallback callback) {
        // Returns immediately; the result always reaches callback later, never from within this
        // call.
        new Thread(new FreeRequestTask(sourceUrl, gameId, appKey, callback)).start();
    }

    /**
     * 加载免流Config信息，请求服务器并保存config，阻塞等待请求结束
     */
    public static void loadFreeConfig() {
        // The latch has one count. onComplete releases it, and FreeConfigRequest calls onComplete
        // after both success and failure, so the wait ends once the request ends either way.
        final CountDownLatch latch = new CountDownLatch(1);
        new FreeConfigRequest().execute(new HashMap<String, Object>(), new RequestCallback() {

            @Override
            public void onSuccess(Object result) {
                parseConfig((String) result);
            }

            private void parseConfig(String result) {
                ConfigFreeResModel configResp = new Gson().fromJson(result, ConfigFreeResModel.class);
                // A reply without data saves nothing, which leaves whatever config was saved
                // earlier in place.
                if (configResp == null || configResp.data == null) {
                    return;
                }
                GSCBaseConfig.getInstance().saveConfig(configResp);
            }

            // A failure saves nothing; onComplete still releases the latch, and the caller
            // continues without a new config.
            @Override
            public void onFailure(String errMsg, int errCode) {

            }

            @Override
            public void onComplete() {
                // 请求结束
                latch.countDown();
            }

        });
        try {
            // Blocks with no timeout; here it runs on the worker thread started by requestFree. An
            // interrupt ends the wait early and is swallowed.
            latch.await();
        } catch (Throwable ignore) {

        }
    }

    /**
     * 组装免流参数
     * @param sourceUrl 原始地址
     * @param gameId    游戏id
     * @return 请求参数
     */
    public static Map getFreeParams(String sourceUrl, String gameId) {
        Map<String, Object> params = buildFreeParams(sourceUrl, gameId);
        return params;
    }

    /**
     * 组装免流参数
     * @param sourceUrl 原始地址
     * @param gameId    游戏id
     * @return 请求参数
     */
    public static Map<String, Object> buildFreeParams(String sourceUrl, String gameId) {
        // If encoding throws, the raw URL is kept. With UTF-8, a space becomes + and / becomes
        // %2F.
        try {
            // 进行url转码，否则请求参数包含特殊字符不合法
            sourceUrl = java.net.URLEncoder.encode(sourceUrl, "utf-8");
        } catch (Throwable t) {
        }
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("source_url", sourceUrl);
        paramsMap.put("game_id", gameId);
        // pip is the device's local IP address, read at call time.
        paramsMap.put("pip", DeviceUtil.getInstance().getLocalIpAddress(ValueType.REAL_TIME));
        return paramsMap;
    }

    /**
     * 设置免流模块是否准备好
     * @param flag 是否准备好
     * @return 传入的flag
     */
    public static boolean setFreeReady(boolean flag) {
        freeReady = flag;
        return flag;
    }

}
