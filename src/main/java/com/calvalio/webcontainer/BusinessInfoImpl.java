/*
 * Builds the JSON texts that the info bridge handlers hand to pages. Device info comes ready-made
 * from UpDataModel, game info is assembled from UpDataModel's ids plus this package's name and
 * version, and user info from the signed-in user. The game and user getters fall back to "{}" when
 * building fails, so pages still get an object they can parse.
 */
package com.calvalio.webcontainer;

import android.app.Application;

import com.calvalio.base.model.UpDataModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.base.utils.UserInfoUtils;

import org.json.JSONObject;

/** The device, game and user info that web pages read through the bridge, as JSON texts read when asked for. */
public class BusinessInfoImpl {
    public String getDeviceInfo() {
        return UpDataModel.bdInfo();
    }

    public String getGameInfo() {
        try {
            Application app = CommonUtils.getApplication();
            // game_version is the installed package's versionName; the package lookup throws a
            // checked exception that the catch below absorbs.
            return new JSONObject().put("app_id", UpDataModel.appId).put("merchant_id", UpDataModel.merchantId)
                    .put("server_id", UpDataModel.serverId).put("sdk_ver", UpDataModel.SDK_VER).put("package_name", app.getPackageName())
                    .put("game_version", app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName).toString();
        } catch (Exception e) {
            // Any failure while building, whether from the JSON calls or the package lookup,
            // yields an empty object rather than a partial one.
            return "{}";
        }
    }

    /** The signed-in user, or an empty object. */
    public String getUserInfo() {
        try {
            UserInfoModel user = UserInfoUtils.isLogin();
            // Only these five fields leave the native side; any other UserInfoModel field is not
            // exposed to pages.
            return user == null ? "{}" : new JSONObject().put("uid", user.uid).put("username", user.username).put("uname", user.uname)
                    .put("access_key", user.access_key).put("login_type", user.login_type).toString();
        } catch (Exception e) {
            return "{}";
        }
    }
}
