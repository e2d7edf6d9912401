package com.calvalio.pub.modules;

import com.base.bridge.annotations.GscModule;
import com.calvalio.base.GSCBaseConfig;

import com.google.gson.Gson;

import java.util.List;

import unnamed.BaseBridgeModule;

/**
 * The two first getters return List objects as they are; the rest serialize their list to a JSON
 * string.
 */
@GscModule(name = NetHostModule.NAME)
public class NetHostModule extends BaseBridgeModule {

    public static final String NAME = "GscNetHostModule";

    //get current common net host list
    public List<String> getCurCommNetList() {
        return GSCBaseConfig.getInstance().getCommNetList();
    }

    //get current login net host list
    public List<String> getCurLoginNetList() {
        return GSCBaseConfig.getInstance().getLoginNetList();
    }

    //get current config net host list
    public String getCurConfigNetList() {
        // A new Gson instance is built per call; the result is whatever the serializer emits for
        // the config list, including its form for null.
        return new Gson().toJson(GSCBaseConfig.getInstance().getConfigNetList());
    }

    //get current free net host list
    public String getCurFreeNetList() {
        return new Gson().toJson(GSCBaseConfig.getInstance().getFreeNetList());
    }

    //get current pay net host list
    public String getCurPayNetList() {
        return new Gson().toJson(GSCBaseConfig.getInstance().getPayNetList());
    }

    //get current reg tourist net host list
    public String getCurRegTourNetList() {
        return new Gson().toJson(GSCBaseConfig.getInstance().getRegTourNetList());
    }
}
