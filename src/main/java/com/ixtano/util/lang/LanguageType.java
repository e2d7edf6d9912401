/*
 * Groups string constants for the language setting. They are a default marker and short language
 * codes, and the two Chinese variants also carry a region part, as in zh_CN and zh_TW.
 */
package com.ixtano.util.lang;

/**
 * 语言环境基本参数
 * */
public class LanguageType {
	/**当前语言**/
	public final static String DEFAULT = "default";
	public final static String EN = "en";
	
	/**印尼语**/
	public final static String IN = "in";
	
	/**中文简体**/
	public final static String ZH_CN = "zh_CN";
	/**中文繁体**/
	public final static String ZH_TW = "zh_TW";
	
	
	public final static String JA = "ja";
	
	public final static String KO = "ko";
	public final static String MY = "my";
	public final static String RU = "ru";
	public final static String TH = "th";
}
