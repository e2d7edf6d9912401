/*
 * Validates a middleware JSON reply and unpacks it. Empty input or an empty code raises the
 * empty-content exception. Any code other than "1" raises a server-error exception carrying msg.
 * Otherwise msg, data and code are returned together.
 */
package com.ixtano.util.http;

import android.text.TextUtils;

import java.io.IOException;

import org.json.JSONException;

/**
 * 中间件给出的返回信息方文
 * */
public class SOMiddleJsonResult {
	/**
	 * The private constructor leaves the static fromJson method as the only entry point.
	 */
	private SOMiddleJsonResult(){}
	
	public static String[] fromJson(String json) throws IOException,SOContentEmptyException, SOServertReturnErrorException, JSONException{
		if(TextUtils.isEmpty(json)){
			throw new SOContentEmptyException("服务器返回Json数据");
		}
		
		SOMiddleJsonObject jsondata = new SOMiddleJsonObject(json);
		
		String code = jsondata.getStringDef("code");
		if(TextUtils.isEmpty(code)){
			throw new SOContentEmptyException("Json数据-code参数数据");
		} else {
			if(!"1".equals(code)){ 
				throw new SOServertReturnErrorException(jsondata.getString("msg"));
			}
		}
		
		// Array order is fixed: index 0 is msg, index 1 is data, and index 2 is code, which here
		// is always "1".
		return new String[]{jsondata.getStringDef("msg"), jsondata.getStringDef("data"), code};
	}
}
