/*
 * Groups string constants for the nation or region setting. They are a default marker, named
 * regions whose values are lowercase romanized words matching the constant names, and three custom
 * slots. Each value is simply the constant name in lowercase.
 */
package com.ixtano.util.lang;

/**
 * 当前国家基本环境参数
 * */
public class NationType {
	/**当前地区**/
	public final static String DEFAULT = "default";
	
	//中国
	public final static String ZHONGGUO = "zhongguo";
	//美洲
	public final static String MEIZHOU = "meizhou";
	//东南亚
	public final static String DONGNANYA = "dongnanya";
	//日本
	public final static String RIBEN = "riben";
	//韩国
	public final static String HANGUO = "hanguo";
	//港澳台
	public final static String GANGAOTAI = "gangaotai";
	//欧洲
	public final static String OUZHOU = "ouzhou";
	//俄罗斯
	public final static String ELUOSI = "eluosi";
	//印尼
	public final static String YINNI = "yinni";
	//新加坡
	public final static String XINJIAPO = "xinjiapo";
	//泰国
	public final static String TAIGUO = "taiguo";
	//缅甸
	public final static String MIANDIAN = "miandian";
	//自定义国家
	public final static String NATION1 = "nation1";
	/**
	 * Another custom slot like NATION1, with the value nation2; NATION3 follows the same pattern.
	 */
	public final static String NATION2 = "nation2";
	public final static String NATION3 = "nation3";
}
