/*
 * Reads the device OAID through the identifier SDK and stores it with HCUtils.setOaid.
 * getDeviceOaid() initialises the SDK with this object as listener and only logs the failure codes
 * it knows; the identifier arrives in OnSupport, which stores an empty string when the device
 * reports no support or the value matches one of the rejected values.
 */
package com.ixtano.hc.u;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class OaidHelper implements IIdentifierListener {

    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        String oaid = "";
        // With no supplier setOaid is never called, so nothing is stored for this callback.
        if (idSupplier == null) {
            Log.e("HCSDK >>>>", "idSupplier为null ");
            return;
        }
        if (idSupplier.isSupported()) {  //判断是否支持oaid

            oaid = idSupplier.getOAID();
            Log.d("HCSDK >>>>", "支持的oaid设备类型: " + oaid);

            if (TextUtils.isEmpty(oaid) || oaid.equals("00000000-0000-0000-0000-000000000000") || oaid.equals("00000000000000000000000000000000")) {
                Log.d("HCSDK >>>>", "oaid 不合法");
                oaid = "";
            }

        }
        HCUtils.setOaid(oaid);
    }

    //调用SDK方法
    private int initOaidSDK(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    //结合SDK
    public void getDeviceOaid(Context context) {
        // Codes not matched below, success included, end without logging; the identifier itself
        // comes only through OnSupport.
        int errorCode = initOaidSDK(context);

        // 1008612：不支持的设备
        if (errorCode == 1008612) {
            Log.e("HCSDK >>>>", "getDeviceOaid:不支持的设备 ");
            return;
        } else if (errorCode == 1008613) {//1008613 加载配置文件出错
            Log.e("HCSDK >>>>", "getDeviceOaid:加载配置文件出错 ");
            return;
        } else if (errorCode == 1008611) { // 不支持的设备厂商
            Log.e("HCSDK >>>>", "getDeviceOaid: 不支持的设备厂商");
            return;
        } else if (errorCode == 1008614) {// 获取接口是异步的，结果会在回调中返回
            Log.e("HCSDK >>>>", "getDeviceOaid: 获取接口是异步的，结果会在回调中返回");
            return;
        } else if (errorCode == 1008615) {// 反射调用出错
            Log.e("HCSDK >>>>", "getDeviceOaid: 反射调用出错");
            return;
        }
    }
}
