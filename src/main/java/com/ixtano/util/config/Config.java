/*
 * Holds string constants for stored setting names, plus a private code assigned once when the
 * class loads.
 */
package com.ixtano.util.config;

public class Config {
	/**sdk 基本配置参数**/
	public static final String SDK_SP_NAME = "hc_info";
	public static final String SP_LANGUAGE = "hc_language";
	public static final String SP_NATION = "hc_nation";
	private static String code;
	
	static{
		code = "34";
	}
}
