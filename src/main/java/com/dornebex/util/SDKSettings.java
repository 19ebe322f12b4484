package com.dornebex.util;

/**
 * What the server's init, login and ad answers set, read across the SDK.
 */
public class SDKSettings {

	public static boolean isThirdLogin;
	public static boolean isThirdPayment;
	public static boolean isForceUpdate;
	public static String md5;
	public static String url;
	public static String ad_limit_rolelevel;
	public static String ad_limit_money;
	public static String isCertification;
	public static String uid;
	public static String token;
	public static String plat_uid;
}
