/*
 * Encrypts data for the bridge on a worker thread: the JSON request is decoded into EncryptParams,
 * passed to CipherUtils.encrypt, and the "rsa_cipher_str" entry of the returned map is sent back
 * through the callback.
 */
package com.calvalio.pub.modules;

import com.base.bridge.annotations.GscModule;
import com.base.commonlib.utils.ThreadUtil;
import com.calvalio.security.interfaces.CipherUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

import unnamed.BaseBridgeModule;
import unnamed.BridgeCallback;
import unnamed.BridgeResult;

@GscModule(name = SecurityModule.NAME)
public class SecurityModule extends BaseBridgeModule {

    public static final String NAME = "GscSecurityModule";

    public static class EncryptParams {
        @SerializedName("cipherType")
        public String cipherType;
        @SerializedName("data")
        public String data;
        @SerializedName("isNeedHash")
        public boolean isNeedHash;
    }

    public void encrypt(final String json, final BridgeCallback.ResultCallback callback) {
        // Parsing, encryption and the callback all run on a pool thread, so encrypt returns before
        // the result exists and the callback is not invoked on the calling thread.
        ThreadUtil.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                EncryptParams encryptParams = new Gson().fromJson(json, EncryptParams.class);
                Map map = CipherUtils.encrypt(encryptParams.cipherType, encryptParams.data, encryptParams.isNeedHash);
                callback.onResult(new BridgeResult(map.get("rsa_cipher_str")).toString());
            }
        });
    }
}
