/*
 * Holds the host and path strings for the SDK's service calls, plus static helpers that send GET
 * or POST requests through the AppContext request builder. Each helper sets the request path and
 * replaces the User-Agent with a fixed value. Depending on the overload, it then adds a timeout, a
 * host-switch limit, a probe path or map parameters before passing the callback to execute. The
 * non-deprecated helpers first call PatchProxy with changeQuickRedirect and return without sending
 * anything when it reports isSupported. Their short overloads delegate to the long ones with -1
 * for both timeout and switch limit, while the deprecated requestBase variants skip the PatchProxy
 * check entirely.
 */
package com.calvalio.base.interfaces;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;

import java.util.List;
import java.util.Map;

import unnamed.AppContext;
import unnamed.ResponseCallback;

public class CommonInterface {
	/**
	 * The helpers take the host and the path as separate arguments, so a host constant only forms
	 * a request once a caller pairs it with one of the paths below.
	 */
	public static final String HOST_COMMON_BUSINESS = "https://api.sdk-service.example";

	/**
	 * 请求静态资源
	 */
	public static final String CDN_HOST = "https://static.sdk-service.example";

	public static final String ISSUE_CIPHER = "/api/external/issue/cipher/v3";

	/**
	 * 登录
	 */
	public static final String LOGIN = "/api/external/login/v3";

	/**
	 * 手机号码登录返回二步校验，验证。
	 */
	public static final String LOGIN_OPT = "/api/external/login/otp/v3";

	/**
	 * 重置密码
	 */
	public static final String RESET_PWD = "/api/external/reset/pwd/v3";

	/**
	 * 修改密码
	 */
	public static final String PWD_MODIFY = "/api/external/pwd/modify/v3";

	/**
	 * 发送验证码。
	 */
	public static final String OTP_SEND = "/api/external/otp/send/v3";

	/**
	 * 校验验证码。
	 */
	public static final String CHECK_SMS = "/api/external/reset/msg/check/v3";

	/**
	 * 第三方登录
	 */
	public static final String THIRD_LOGIN = "/api/external/third/login/v3";

	/**
	 * 获取用户的实名认证信息
	 */
	public static final String REAL_NAME = "/api/external/real.name/v3";

	/**
	 * 获取第三方的参数配置
	 */
	public static final String THIRD_CONFIG = "/api/external/third.config/v3";

	public static final String USER_TOKEN_OAUTH_LOGIN = "/api/external/user.token.oauth.login/v3";

	/**
	 * 获取验证码
	 */
	public static final String CAPTCHA_V3 = "/api/external/start_captcha/v3";


	/**
	 * 游客绑定手机号密码
	 */
	public static final String TOURIST_BIND = "/api/external/tourist/bind/tel.pwd/v3";

	/**
	 * 游客登录
	 */
	public static final String TOURIST_LOGIN = "/api/external/tourist.login/v3";

	/**
	 * 绑定手机号。
	 */
	public static final String BIND_TEL = "/api/external/bind/tel/v3";

	/**
	 * 刷新token
	 */
	public static final String TOKEN_RENEWAL = "/api/external/token.renewal/v3";

	/**
	 * 获取用户信息
	 */
	public static final String ACCT_INFO = "/api/external/user/acct/info/v3";

	/**
	 * 获取服务端的配置。
	 */
	public static final String CONFIG = "/api/external/config/v3";

	public static final String TOKEN_EXCHANGE = "/api/external/token.exchange/v3";

	/**
	 * 第三方登录绑定手机号
	 */
	public static final String MOBILE_BIND = "/api/external/third/login/mobile/bind/v3";

	// service数据
////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 获取验证码
	 */
	public static final String CAPTCHA = "/api/client/start_captcha";

	/**
	 * 下单
	 */
	public static final String ADD_PAY_ORDER = "/api/client/add.pay.order";

	/**
	 * 查询订单状态是否成功。
	 */
	public static final String QUERY_PAY_ORDER = "/api/client/query_pay_order";

	public static final String NOTICE = "/api/client/notice.list";

	public static final String SHARE = "/api/client/share";

	public static final String NOTIFY_ZONE = "/api/client/notify.zone";

	public static final String SEAL_BIND = "/api/client/seal.bind";


	/***
	 * 上传角色
	 */
	public static final String CREATE_ROLE = "/api/client/createrole";

	public static final String PAY_PAL_VERIFY = "/api/client/paypal_verify";

	public static final String CAN_PAY = "/api/client/can_pay";


	public static final String CAN_PAY_V2 = "/api/client/v2/can_pay";

	/**
	 * 激活
	 */
	public static final String ACTIVATE = "/api/client/activate";
	public static final String PATH_DEVICE_INFO_CONFIG = "/businessPath/client/config";
	public static final String ROUTE_CONFIG = "/sdk-hot-deploy/routerPackage/client/config";

	public static final String AGREEMENT_CONFIG = "/api/agreement/config";

	/**
	 * 悬浮球初始化接口
	 */
	public static final String FLOATING_INIT = "/api/config/init";
	public static final String FLOATBALL_COOKIES = "/float/user/token_exchange";

	/**
	 * 获取免流地址
	 */
	public static final String GET_FREE_URL = "/api/free_flow/unicom/product/get_free_url";

	public static final String SHARE_THIRD_PARTY = "/api/config/jump";

	public static final String CONFIRM_AUTH = "/api/client/confirm_auth";

	public static final String PURCHASE_RESUME = "/api/client/v2/purchase/resume";

	/**
	 * 国家地区接口。
	 */
	public static final String COUNTRY_LIST = "/api/client/country.list";

	/**
	 * 强制更新
	 */
	public static String FORCE_UPDATE = "/api/package/force_update";

	/**
	 * datasdk热配Json地址
	 */
	public static final String DATA_SDK_HOT_CONFIG = "/gamesdk/dataSdkHotConfig.json";

	/**
	 * 更新设备信息的接口。
	 */
	public static final String PATH_DEVICE_INFO_UPDATE = "/api/device/update";
	public static final String TAG_HOT_DEPLOY_HTTP_CLIENT = "HotDeployClient";
	/**
	 * Like the other hosts here, this one uses https.
	 */
	public static final String HOST_FLOAT_BALL = "https://line1-box-api.sdk-service.example/game";  //悬浮球的域名。
	/**
	 * The array reference is final, but its two elements can still be reassigned by any caller
	 * because arrays in Java are mutable.
	 */
	public static final String[] HOST_DEVICE_INFO = {"https://line1-sdk-app-api.sdk-service.example", "https://line3-sdk-app-api.sdk-service.example"};
	/**
	 * sdk热配json
	 */
	public static final String SDK_HOT_CONFIG = "/gamesdk/sdkHotConfig.json";
	public static final String SDK_HOT_CONFIG_V2 = "/gamesdk/sdkHotConfig_v2.json";
///////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * 查询好友授权
	 */
	public static final String BILI_FRIENDS_AUTH_QUERY = "/game/sr/authority/query";

	/**
	 * 授权
	 */
	public static final String BILI_FRIENDS_AUTH = "/game/sr/authority/grant";

	/**
	 * 取消授权
	 */
	public static final String BILI_FRIENDS_AUTH_CANCEL = "/game/sr/authority/revoke";

	public static final String TIME_CONF = "/app/time/conf";

	public static final String TIME_HEARTBEAT = "/app/v2/time/heartbeat";

	/**
	 * 公告
	 */
	public static final String ANNOUNCEMENT_PATH = "/game-marketing/notice/game/list";

	public static final String ANNOUNCEMENT_LOGIN_PATH = "/game-marketing/ac/notice/game/list";

	/**
	 * Passed into every PatchProxy.proxy call in this class; nothing here assigns it, so it stays
	 * null unless other code sets it.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Posts the map to one host with only the path, User-Agent and parameters set. No timeout or
	 * switch limit is given, so AppContext's own defaults apply, and no PatchProxy check is made.
	 */
	@Deprecated
	public static void requestBase(Map<String, Object> map, String host, String api, ResponseCallback callback) {
		// The header is removed before it is set so that the request carries one fixed User-Agent;
		// reversing the two calls would strip the value just added.
		AppContext.post(host)
				// 接口地址
				.setRequestPath(api)
				//移除原有的UA
				.removeHeader("User-Agent")
				// 设置User-Agent
				.setHeaders("User-Agent", "Mozilla/5.0 BSGameSDK")
				// Map形式的请求参数
				.setParams(map)
				// 最终的回调
				.execute(callback);
	}

	/**
	 * The only GET helper that calls setParams; how the map is carried on a GET is decided by
	 * AppContext.
	 */
	@Deprecated
	public static void requestBaseGet(Map<String, Object> map, List<String> hosts, String api, ResponseCallback callback) {
		AppContext.get(hosts)
				// 接口地址
				.setRequestPath(api)
				//移除原有的UA
				.removeHeader("User-Agent")
				// 设置User-Agent
				.setHeaders("User-Agent", "Mozilla/5.0 BSGameSDK")
				// Map形式的请求参数
				.setParams(map)
				// 最终的回调
				.execute(callback);
	}

	/**
	 * Same as the four-argument requestBase plus setProbePath(indexFile), which is set before the
	 * parameters here but after them in the host-list variant.
	 */
	@Deprecated
	public static void requestBase(Map<String, Object> map, String host, String api, String indexFile, ResponseCallback callback) {
		AppContext.post(host)
				// 接口地址
				.setRequestPath(api)
				//移除原有的UA
				.removeHeader("User-Agent")
				// 设置User-Agent
				.setHeaders("User-Agent", "Mozilla/5.0 BSGameSDK")
				// 漂移检测路径
				.setProbePath(indexFile)
				// Map形式的请求参数
				.setParams(map)
				// 最终的回调
				.execute(callback);
	}

	/**
	 * Convenience GET that forwards -1 for timeout and maxSwitchTimes. The five-argument overload
	 * turns these into setTimeout(0) and setMaxSwitchTimes(-1).
	 */
	public static <T> void requestGet(String host, String api, ResponseCallback<T> callback) {
		// The arguments go in as an Object array with a matching Class array and Void.TYPE as the
		// return type. When the result's isSupported is true, the method returns without building
		// any request.
		if (PatchProxy.proxy(new Object[]{host, api, callback}, null, changeQuickRedirect, true, 4821, new Class[]{String.class, String.class, ResponseCallback.class}, Void.TYPE).isSupported) {
			return;
		}
		// Delegation happens only after the patch check, so the long overload runs its own check
		// again with a different method number.
		requestGet(host, api, -1, -1, callback);
	}

	/**
	 * POST counterpart of the three-argument requestGet, with the same -1 defaults and the same
	 * patch check before delegating.
	 */
	public static <T> void requestPost(Map<String, Object> map, String host, String api, ResponseCallback<T> callback) {
		if (PatchProxy.proxy(new Object[]{map, host, api, callback}, null, changeQuickRedirect, true, 4825, new Class[]{Map.class, String.class, String.class, ResponseCallback.class}, Void.TYPE).isSupported) {
			return;
		}
		requestPost(map, host, api, -1, -1, callback);
	}

	/**
	 * Unlike the deprecated helpers, this overload never calls setParams, so a GET built here
	 * carries only the path and headers.
	 */
	public static <T> void requestGet(String host, String api, long timeout, int maxSwitchTimes, ResponseCallback<T> callback) {
		// The primitive timeout and maxSwitchTimes are boxed before being handed to the proxy
		// along with the other arguments.
		if (PatchProxy.proxy(new Object[]{host, api, new Long(timeout), new Integer(maxSwitchTimes), callback}, null, changeQuickRedirect, true, 4822, new Class[]{String.class, String.class, long.class, int.class, ResponseCallback.class}, Void.TYPE).isSupported) {
			return;
		}
		// setTimeout receives timeout / 1000 using integer division. For example, 15000 gives 15,
		// 999 gives 0, and the -1 default also gives 0 because Java truncates toward zero.
		AppContext.get(host)
				// 接口地址
				.setRequestPath(api)
				//移除原有的UA
				.removeHeader("User-Agent")
				// 设置User-Agent
				.setHeaders("User-Agent", "Mozilla/5.0 BSGameSDK")
				//设置超时
				.setTimeout(timeout / 1000)
				//最大尝试次数
				.setMaxSwitchTimes(maxSwitchTimes)
				// 最终的回调
				.execute(callback);
	}

	/**
	 * Sets timeout and switch limit exactly as the five-argument requestGet, then adds the map as
	 * parameters last.
	 */
	public static <T> void requestPost(Map<String, Object> map, String host, String api, long timeout, int maxSwitchTimes, ResponseCallback<T> callback) {
		if (PatchProxy.proxy(new Object[]{map, host, api, new Long(timeout), new Integer(maxSwitchTimes), callback}, null, changeQuickRedirect, true, 4826, new Class[]{Map.class, String.class, String.class, long.class, int.class, ResponseCallback.class}, Void.TYPE).isSupported) {
			return;
		}
		// As in the GET version, a timeout below 1000 in magnitude, including the -1 default,
		// reaches setTimeout as 0.
		AppContext.post(host)
				// 接口地址
				.setRequestPath(api)
				//移除原有的UA
				.removeHeader("User-Agent")
				// 设置User-Agent
				.setHeaders("User-Agent", "Mozilla/5.0 BSGameSDK")
				//设置超时
				.setTimeout(timeout / 1000)
				//最大尝试次数
				.setMaxSwitchTimes(maxSwitchTimes)
				// Map形式的请求参数
				.setParams(map)
				// 最终的回调
				.execute(callback);
	}


	/**
	 * Host-list variant: AppContext.get receives every host for a single request, with the same -1
	 * defaults as the single-host overload.
	 */
	public static <T> void requestGet(List<String> hosts, String api, ResponseCallback<T> callback) {
		if (PatchProxy.proxy(new Object[]{hosts, api, callback}, null, changeQuickRedirect, true, 4823, new Class[]{List.class, String.class, ResponseCallback.class}, Void.TYPE).isSupported) {
			return;
		}
		// Forwards to the five-argument list overload only when the patch check did not take over.
		requestGet(hosts, api, -1, -1, callback);
	}

	/**
	 * Identical to the single-host five-argument GET except that the whole host list is passed to
	 * AppContext.get.
	 */
	public static <T> void requestGet(List<String> hosts, String api, long timeout, int maxSwitchTimes, ResponseCallback<T> callback) {
		if (PatchProxy.proxy(new Object[]{hosts, api, new Long(timeout), new Integer(maxSwitchTimes), callback}, null, changeQuickRedirect, true, 4824, new Class[]{List.class, String.class, long.class, int.class, ResponseCallback.class}, Void.TYPE).isSupported) {
			return;
		}
		// Same timeout arithmetic as above: timeout / 1000 truncates, so 2500 becomes 2.
		AppContext.get(hosts)
				// 接口地址
				.setRequestPath(api)
				//移除原有的UA
				.removeHeader("User-Agent")
				// 设置User-Agent
				.setHeaders("User-Agent", "Mozilla/5.0 BSGameSDK")
				//设置超时
				.setTimeout(timeout / 1000)
				//最大尝试次数
				.setMaxSwitchTimes(maxSwitchTimes)
				// 最终的回调
				.execute(callback);
	}

	/**
	 * Host-list POST with defaults; the map is passed through unchanged to the long overload.
	 */
	public static <T> void requestPost(Map<String, Object> map, List<String> hosts, String api, ResponseCallback<T> callback) {
		if (PatchProxy.proxy(new Object[]{map, hosts, api, callback}, null, changeQuickRedirect, true, 4827, new Class[]{Map.class, List.class, String.class, ResponseCallback.class}, Void.TYPE).isSupported) {
			return;
		}
		requestPost(map, hosts, api, -1, -1, callback);
	}

	/**
	 * Most complete non-deprecated POST: patch check, path, User-Agent, timeout, switch limit and
	 * parameters, in that order.
	 */
	public static <T> void requestPost(Map<String, Object> map, List<String> hosts, String api, long timeout, int maxSwitchTimes, ResponseCallback<T> callback) {
		if (PatchProxy.proxy(new Object[]{map, hosts, api, new Long(timeout), new Integer(maxSwitchTimes), callback}, null, changeQuickRedirect, true, 4828, new Class[]{Map.class, List.class, String.class, long.class, int.class, ResponseCallback.class}, Void.TYPE).isSupported) {
			return;
		}
		// AppContext.post receives the full host list; the switch limit is handed to it unchanged,
		// and nothing here checks it.
		AppContext.post(hosts)
				// 接口地址
				.setRequestPath(api)
				//移除原有的UA
				.removeHeader("User-Agent")
				// 设置User-Agent
				.setHeaders("User-Agent", "Mozilla/5.0 BSGameSDK")
				//设置超时
				.setTimeout(timeout / 1000)
				//最大尝试次数
				.setMaxSwitchTimes(maxSwitchTimes)
				// Map形式的请求参数
				.setParams(map)
				// 最终的回调
				.execute(callback);
	}



	/**
	 * Deprecated host-list POST with no timeout, no switch limit and no patch check; it takes a
	 * raw ResponseCallback, so the result type is unchecked.
	 */
	@Deprecated
	public static void requestBase(Map<String, Object> map, List<String> hosts, String api, ResponseCallback callback) {
		AppContext.post(hosts)
				// 接口地址
				.setRequestPath(api)
				//移除原有的UA
				.removeHeader("User-Agent")
				// 设置User-Agent
				.setHeaders("User-Agent", "Mozilla/5.0 BSGameSDK")
				// Map形式的请求参数
				.setParams(map)
				// 最终的回调
				.execute(callback);
	}

	/**
	 * Adds a probe path after the parameters; otherwise the same as the previous deprecated
	 * host-list POST.
	 */
	@Deprecated
	public static void requestBase(Map<String, Object> map, List<String> hosts, String api, String indexFile, ResponseCallback callback) {
		AppContext.post(hosts)
				// 接口地址
				.setRequestPath(api)
				//移除原有的UA
				.removeHeader("User-Agent")
				// 设置User-Agent
				.setHeaders("User-Agent", "Mozilla/5.0 BSGameSDK")
				// Map形式的请求参数
				.setParams(map)
				// 漂移检测路径
				.setProbePath(indexFile)
				// 最终的回调
				.execute(callback);
	}

	/**
	 * Deprecated POST with timeout and switch limit but no patch check; timeOut / 1000 truncates
	 * the same way, so 1999 becomes 1.
	 */
	@Deprecated
	public static void requestBase(Map<String, Object> map, List<String> hosts, String api, long timeOut, int maxSwitchTimes, ResponseCallback callback) {
		AppContext.post(hosts)
				// 接口地址
				.setRequestPath(api)
				//移除原有的UA
				.removeHeader("User-Agent")
				// 设置User-Agent
				.setHeaders("User-Agent", "Mozilla/5.0 BSGameSDK")
				// Map形式的请求参数
				.setParams(map)
				// 结构超时时间
				.setTimeout(timeOut / 1000)
				// 最大尝试次数
				.setMaxSwitchTimes(maxSwitchTimes)
				// 最终的回调
				.execute(callback);
	}

	/**
	 * Deprecated overload combining timeout, switch limit and probe path. Like every requestBase
	 * variant, it skips the PatchProxy check and uses the raw ResponseCallback type.
	 */
	@Deprecated
	public static void requestBase(Map<String, Object> map, List<String> hosts, String api, long timeOut, int maxSwitch, String indexFile, ResponseCallback callback) {
		AppContext.post(hosts)
				// 接口地址
				.setRequestPath(api)
				//移除原有的UA
				.removeHeader("User-Agent")
				// 设置User-Agent
				.setHeaders("User-Agent", "Mozilla/5.0 BSGameSDK")
				// Map形式的请求参数
				.setParams(map)
				// 超时时间
				.setTimeout(timeOut / 1000)
				// 漂移检测路径
				.setProbePath(indexFile)
				.setMaxSwitchTimes(maxSwitch)
				// 最终的回调
				.execute(callback);
	}
}
