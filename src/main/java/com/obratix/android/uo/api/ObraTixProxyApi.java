/*
 * Wraps the SDK's server API. Each public method builds a form parameter list from
 * defaultQueryParams plus its own fields, signs and encodes it with createEntity, sends it through
 * HttpManager, and hands the reply text to a private parser that fills a model, returns a value or
 * throws ObraTixProxyApiException. Requests run inside anonymous BSGameAuthOperation subclasses
 * whose doRequest gets a domain prefix. The hot-config and report calls invoke doRequest directly;
 * the rest go through Execute, all but one with Constants.httpList. Shared state is static: mUser
 * is set by a successful login parse and read when building a pay order, while the counter and
 * host lists live in BSUploadDeviceInfoTask and Constants.
 */
package com.obratix.android.uo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.device.ValueType;
import com.base.commonlib.logger.Logger;
import com.base.trackingdata.Track;
import com.obratix.android.uo.BSGameInfo;
import com.obratix.android.uo.BSWebContainer;
import com.obratix.android.uo.Constants;
import com.obratix.android.uo.callback.CallbackListener;
import com.obratix.android.uo.model.HistoryModel;
import com.obratix.android.uo.model.OrderModel;
import com.obratix.android.uo.model.ProtocolModel;
import com.obratix.android.uo.model.User;
import com.obratix.android.uo.model.UserExtData;
import com.obratix.android.uo.model.UserParam;
import com.obratix.android.uo.utils.CloudStorageUtil;
import com.obratix.android.uo.utils.LogUtils;
import com.base.commonlib.buvid.SPUtils;
import com.obratix.android.uo.utils.SignUtils;
import com.obratix.android.uo.utils.UONetUtil;
import com.obratix.android.uo.utils.UOTrackUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Every member is static, so mUser and every side effect on Constants or BSUploadDeviceInfoTask
 * are shared by all callers in the process.
 */
public class ObraTixProxyApi {

	/**
	 * Posts the activation call. It sends the device info blob only until one activation has
	 * succeeded, and it always yields null. A failed parse of the reply is logged, not thrown.
	 */
	public static void doLogActivate(final Context context) throws ObraTixProxyApiException {
		new BSGameAuthOperation<String>() {

			@Override
			public String doRequest(String domain) throws ObraTixProxyApiException, HttpException, IOException {
				String url = domain + "/api/client/activate";
				LogUtils.e("doLogActivate:" + url);
				List<BasicNameValuePair> params;
				// BD_INFO_CALL_TIME counts successful activations. While it is 0, bd_info from
				// DeviceUtil is attached; once it is 1 or more, the short parameter set is used.
				// getLoginParams applies the same test.
				if (BSUploadDeviceInfoTask.BD_INFO_CALL_TIME < 1) {
					params = defaultQueryParams(context, DeviceUtil.getInstance(context).getDeviceInfo());
				} else {
					params = defaultQueryParams(context);
				}
				HttpPost request = new HttpPost(url);
				UONetUtil.addCommonHeaders(request);
				LogUtils.d(request.getURI().toString());
				request.setEntity(createEntity(params));
				// Transport failures from executeForString are not caught here and leave doRequest
				// as HttpException or IOException. Only the reply parsing below is guarded.
				String rsp = HttpManager.executeForString(context, request);
				try {
					JSONObject object = ObraTixProxyApi.checkIsJSONObject(rsp);
					int code = object.optInt("code");
					// Only a reply with code 0 bumps the counter. A non-zero code, or a parse
					// error caught below, leaves it at 0, so the next activation or login sends
					// bd_info again.
					if (code == 0) {
						LogUtils.i("-oo3");
						BSUploadDeviceInfoTask.BD_INFO_CALL_TIME++;
					}
				} catch (ObraTixProxyApiException e) {
					LogUtils.printExceptionStackTrace(e);
				} catch (JSONException e) {
					LogUtils.printExceptionStackTrace(e);
				}
				return null;
			}
		}.Execute(0,Constants.httpList,"doLogActivate");
	}

	/**
	 * Applies tracking settings after a hot-config fetch. The JSON is parsed down to trackData,
	 * but the Track calls that follow use fixed values, so every config that parses leads to the
	 * same switch and log-level state.
	 */
	private static void setTrackConfig(String trackConfig) {

		Logger.i("---setTrackConfig--");
		try {
			JSONObject object = new JSONObject(trackConfig);
			// get throws JSONException when a key is absent, and that is printed and passed over.
			// A value that exists but is not an object raises ClassCastException instead, which
			// this catch does not cover.
			JSONObject baseCmptConfigNew = (JSONObject) object.get("baseCmptConfigNew");
			JSONObject trackData = (JSONObject) baseCmptConfigNew.get("trackData");
			trackData.optString("logState", "1");

			System.out.println();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// This block runs whether or not parsing succeeded. It sets all four log levels to "1".
		Track.resetSwitchState(true, true, false);
		Track.getInstance().setLogLevelImportant("1");
		Track.getInstance().setLogLevelDispensable("1");
		Track.getInstance().setLogLevelNormal("1");
		Track.getInstance().setLogLevelFull("1");
		// The white-list reset is posted to the main looper. It therefore runs on the main thread
		// some time after setTrackConfig has returned, not during this call.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				Track.getInstance().setWhiteList("");
			}
		});
	}

	/**
	 * Fetches the hot tracking config with a GET and no signed parameters. It stores or restores
	 * it, then applies it via setTrackConfig. Any parse failure is thrown to the caller as
	 * ObraTixProxyApiException.
	 */
	public static void getUoSdkHotConfig(final Context context) throws ObraTixProxyApiException, HttpException, IOException {
		BSGameAuthOperation<String> operation = new BSGameAuthOperation<String>() {
			@Override
			public String doRequest(String domain) throws ObraTixProxyApiException, HttpException, IOException {
				String url = domain + "/gamesdk/uoSdkHotConfig.json";
				LogUtils.e("getUoSdkHotConfig:" + url);
				HttpGet request = new HttpGet(url);
				UONetUtil.addCommonHeaders(request);
				String rsp = HttpManager.executeForString(context, request);
				String result;
				try {
					// This covers only a JSON object reply. An array or an empty body raises
					// ObraTixProxyApiException, which is rethrown unchanged. Other exceptions
					// are wrapped.
					JSONObject object = ObraTixProxyApi.checkIsJSONObject(rsp);
					result = object.optString("trackConfig");
				} catch (ObraTixProxyApiException e) {
					LogUtils.printExceptionStackTrace(e);
					throw e;
				} catch (Exception e) {
					LogUtils.printExceptionStackTrace(e);
					throw new ObraTixProxyApiException(e);
				}
				// fall back to the cached or built-in config when the server sends none
				if (TextUtils.isEmpty(result)) {
					// An empty or missing trackConfig falls back to the last value saved under the
					// "trackConfig" key. When none was ever saved, the built-in JSON literal is
					// used, so setTrackConfig always receives a string.
					result = (String) SPUtils.get(context, "trackConfig", "{\n" +
							"\t\"baseCmptConfigNew\": {\n" +
							"\t\t\"trackData\": {\n" +
							"\t\t\t\"logState\": \"1\",\n" +
							"\t\t\t\"androidPercent\": 100,\n" +
							"\t\t\t\"iosPersent\": 100,\n" +
							"\t\t\t\"strategy\": [{\n" +
							"\t\t\t\t\"type\": \"0,24,0,0,0,0,0\",\n" +
							"\t\t\t\t\"value\": \"0,3,0,4.4.1,0,0,0\"\n" +
							"\t\t\t}]\n" +
							"\t\t},\n" +
							"\t\t\"fingerprint\": \"0\",\n" +
							"\t\t\"heartbeats\": \"1\"\n" +
							"\t}\n" +
							"}");
				} else {
					// A non-empty server value overwrites the saved copy, so a later reply without
					// trackConfig reuses this one.
					SPUtils.put(context, "trackConfig", result);
				}
				// setTrackConfig runs on both paths: server value, saved value or built-in
				// default.
				setTrackConfig(result);
				return null;
			}
		};
		// doRequest is called directly with one fixed host rather than through Execute. No host
		// list is involved, and its exceptions reach the caller unchanged.
		operation.doRequest("https://static.biligame.net");
	}

	/**
	 * Posts for the client config and applies two results. The reply's host list goes to
	 * Constants.setHttpList, and a non-empty anti-addiction text replaces the constant used before
	 * 18. A non-object reply or bad JSON is thrown as ObraTixProxyApiException.
	 */
	public static void getUoSdkConfig(final Context context) throws ObraTixProxyApiException, HttpException, IOException {
		BSGameAuthOperation<String> operation = new BSGameAuthOperation<String>() {
			@Override
			public String doRequest(String domain) throws ObraTixProxyApiException, HttpException, IOException {
				String url = domain + "/api/client/config";
				LogUtils.e("getUoSdkConfig:" + url);
				HttpPost request = new HttpPost(url);
				List<BasicNameValuePair> params = defaultQueryParams(context);
				UONetUtil.addCommonHeaders(request);
				request.setEntity(createEntity(params));
				String rsp = HttpManager.executeForString(context, request);
				try {
					JSONObject object = ObraTixProxyApi.checkIsJSONObject(rsp);
					String list = object.optString("config_http");
					// The list passed to Execute for this call was read before the reply arrived.
					// The new list therefore only affects calls made after this one, and the loop
					// below logs whatever Constants.httpList holds after setHttpList.
					Constants.setHttpList(list);
					for (String str : Constants.httpList ) {
						Log.i("TAG", "doRequest: " + str );

					}
					String contentAntiAddict = object.optString("antiAddictContent");
					LogUtils.i("antiAddictContent = " + contentAntiAddict);
					// An empty or absent antiAddictContent leaves the existing constant untouched
					// rather than clearing it.
					if (!TextUtils.isEmpty(contentAntiAddict)) {
						Constants.TENCENT_ANTIADDICT_CONTENT_BEFORE18 = contentAntiAddict;
					}
				} catch (ObraTixProxyApiException e) {
					LogUtils.printExceptionStackTrace(e);
					throw e;
				} catch (JSONException e) {
					LogUtils.printExceptionStackTrace(e);
					throw new ObraTixProxyApiException(e);
				}
				// Returns an empty string rather than null; the caller ignores it anyway because
				// getUoSdkConfig is void.
				return "";
			}
		};
		operation.Execute(0,Constants.httpList,"config");
	}

	/**
	 * Posts the channel app id, the channel SDK version and the package name. It returns a
	 * two-element array from parseSamsungLoginParams: the login_params string and c_time as text.
	 */
	public static String[] getSamsungLoginParams(final Activity activity, final String samsung_appid, final String channelSdkVersion, final String packageName) throws ObraTixProxyApiException {
		return new BSGameAuthOperation<String[]>() {
			@Override
			public String[] doRequest(String domain) throws ObraTixProxyApiException, HttpException, IOException {
			 	String url = domain + "/api/client/samsung.login.params";
			 	List<BasicNameValuePair> params = defaultQueryParams(activity);
				params.add(new BasicNameValuePair("samsung_appid" , samsung_appid));
				params.add(new BasicNameValuePair("channel_sdk_version", channelSdkVersion));
				params.add(new BasicNameValuePair("package_name", packageName));
				HttpPost request = new HttpPost(url);
				UONetUtil.addCommonHeaders(request);
				request.setEntity(createEntity(params));
				String rsp = HttpManager.executeForString(activity, request);
				// Any parse problem, including a non-zero code, reaches the caller as
				// ObraTixProxyApiException with the original exception as its cause.
				return parseSamsungLoginParams(rsp);
			}
		}.Execute(0,Constants.httpList,"getSamsungLoginParams");
	}

	/**
	 * Requests one page of purchase history. The page string is written into
	 * historys.purchaseHistories by parseHistoryOrder, and the String that doRequest returns is
	 * dropped, so callers read the result from historys.
	 */
	public static void queryHistoryOrder(final Context context, final User user, final HistoryModel historys)throws ObraTixProxyApiException,HttpException,IOException{

		new BSGameAuthOperation<String>() {
			@Override
			public String doRequest(String domain) throws ObraTixProxyApiException, HttpException, IOException {

				String url = domain + "/api/client/purchase/resume";
				List<BasicNameValuePair> params = defaultQueryParams(context);
				// queryPeriod and maxResults go through String.valueOf, while nextPageToken is
				// sent as it stands, including when it is null.
				params.add(new BasicNameValuePair("query_period", String.valueOf(historys.queryPeriod)));
				params.add(new BasicNameValuePair("page_token", historys.nextPageToken));
				params.add(new BasicNameValuePair("max_results", String.valueOf(historys.maxResults)));
				params.add(new BasicNameValuePair("user_id", user.userID));
				HttpPost request = new HttpPost(url);
				UONetUtil.addCommonHeaders(request);
				request.setEntity(createEntity(params));
				String rsp = HttpManager.executeForString(context, request);
				return parseHistoryOrder(rsp, historys);
			}
		}.Execute(0,Constants.httpList,"queryHistoryOrder");
	}

	/**
	 * Logs in against the server session. A tracking event is recorded before the request, so it
	 * fires even when the call fails.
	 */
	public static void doGetBSOpenId(final Activity activity, final UserParam user) throws ObraTixProxyApiException {
		UOTrackUtil.trackLoginEvent("bindSession");
		new BSGameAuthOperation<String>() {
			@Override
			public String doRequest(String domain) throws ObraTixProxyApiException, HttpException, IOException {
				String url = domain + "/api/client/bind.session";
				HttpPost request = new HttpPost(url);
				UONetUtil.addCommonHeaders(request);
				// getLoginParams also pushes the user into CloudStorageUtil and BSWebContainer, so
				// those side effects happen on every attempt, before the server has accepted the
				// login.
				List<BasicNameValuePair> params = getLoginParams(activity, user);
				request.setEntity(createEntity(params));
				String rsp = HttpManager.executeForString(activity, request);
				// On success parseOpenId fills the passed-in user and records it in mUser. Every
				// error code surfaces as a thrown ObraTixProxyApiException.
				parseOpenId(rsp, user);
				return null;
			}
		}.Execute(0,Constants.httpList,"doGetBSOpenId");
	}

	/**
	 * Starts account closing and returns the tips text from the reply's data object. The reply
	 * code is not checked, so an error reply yields "" unless it happens to carry data.tips.
	 */
	public static String initUnregisterAccount(final Activity activity, final String user_token) throws ObraTixProxyApiException{
		return new BSGameAuthOperation<String>(){

			@Override
			public String doRequest(String domain) throws ObraTixProxyApiException, HttpException, IOException {
				String url = domain + "/api/client/account/close/init";
				List<BasicNameValuePair> params = defaultQueryParams(activity);
				params.add(new BasicNameValuePair("user_token", user_token));
				HttpPost request = new HttpPost(url);
				UONetUtil.addCommonHeaders(request);
				request.setEntity(createEntity(params));
				String rsp = HttpManager.executeForString(activity, request);
				String tips = parseInitUnregisterAccount(rsp);
				LogUtils.i("tips");
				return tips;
			}
		}.Execute(0,Constants.httpList,"initUnregisterAccount");
	}

	/**
	 * Applies for account closing. It returns a Bundle holding voucher_no, tips and close_time
	 * when the code is 0, and null for any other code or malformed JSON.
	 */
	public static Bundle applyUnregisterAccount(final Activity activity, final String user_token) throws ObraTixProxyApiException{
		return new BSGameAuthOperation<Bundle>() {

			@Override
			public Bundle doRequest(String domain) throws ObraTixProxyApiException, HttpException, IOException {
				String url = domain + "/api/client/account/close/apply";
				List<BasicNameValuePair> params = defaultQueryParams(activity);
				params.add(new BasicNameValuePair("user_token", user_token));
				HttpPost request = new HttpPost(url);
				UONetUtil.addCommonHeaders(request);
				request.setEntity(createEntity(params));
				String rsp = HttpManager.executeForString(activity, request);
				return parseApplyUnregisterAccount(rsp);
			}
		}.Execute(0,Constants.httpList,"applyUnregisterAccount");
	}

	/**
	 * Cancels a pending account-closing request. The result is data.success from the reply, and
	 * false when data is missing or the JSON is malformed.
	 */
	public static boolean cancelApplyUnregisterAccount(final Activity activity, final String user_token) throws ObraTixProxyApiException{
		return new BSGameAuthOperation<Boolean>() {

			@Override
			public Boolean doRequest(String domain) throws ObraTixProxyApiException, HttpException, IOException {
				String url = domain + "/api/client/account/close/cancel";
				List<BasicNameValuePair> params = defaultQueryParams(activity);
				params.add(new BasicNameValuePair("user_token", user_token));
				final HttpPost request = new HttpPost(url);
				UONetUtil.addCommonHeaders(request);
				request.setEntity(createEntity(params));
				String rsp = HttpManager.executeForString(activity, request);
				return parseCancelUnregisterAccount(rsp);
			}
		}.Execute(0,Constants.httpList,"cancelApplyUnregisterAccount").booleanValue();
	}

	/**
	 * Builds the login parameter list. It starts from defaultQueryParams, with bd_info until an
	 * activation has succeeded, then adds the user's auth fields. Optional channel fields are
	 * appended only when non-null, so an empty string is still sent while null is omitted.
	 */
	public static List<BasicNameValuePair> getLoginParams(Context context, UserParam user) {
		List<BasicNameValuePair> params;
		// Same counter test as doLogActivate: bd_info is attached only while BD_INFO_CALL_TIME is
		// below 1.
		if (BSUploadDeviceInfoTask.BD_INFO_CALL_TIME < 1) {
			params = defaultQueryParams(context, DeviceUtil.getInstance(context).getDeviceInfo());
		} else {
			params = defaultQueryParams(context);
		}
		// auth_info_type, auth_info, auth_stats and age are always sent. The optional fields
		// follow below.
		params.add(new BasicNameValuePair("auth_info_type", user.auth_info_type));
		params.add(new BasicNameValuePair("auth_info", user.auth_info));
		params.add(new BasicNameValuePair("auth_stats", String.valueOf(user.auth_stats)));
		if (user.channelUID != null) {
			params.add(new BasicNameValuePair("channel_user_id", user.channelUID));
		}
		if (user.channelToken != null) {
			params.add(new BasicNameValuePair("channel_token", user.channelToken));
		}
		if (user.channelUName != null) {
			params.add(new BasicNameValuePair("channel_username", user.channelUName));
		}
		if (user.extra != null) {
			params.add(new BasicNameValuePair("extra", user.extra));
		}
		params.add(new BasicNameValuePair("age", String.valueOf(user.age)));

		if (user.tencentLoginType != null) {
			String tencentLoginType = user.tencentLoginType;
			params.add(new BasicNameValuePair("tencent_type", tencentLoginType));
		}

		if (user.ip != null) {
			params.add(new BasicNameValuePair("ip", user.ip));
		}

		if (user.machine_id != null) {
			params.add(new BasicNameValuePair("machineid", user.machine_id));
		}

		if (user.pps_sign != null) {
			params.add(new BasicNameValuePair("pps_sign", user.pps_sign));
		}

		if (user.pps_timestamp != null) {
			params.add(new BasicNameValuePair("pps_timestamp", user.pps_timestamp));
		}

		if (user.kugou_timestamp != null) {
			params.add(new BasicNameValuePair("kugou_timestamp", user.kugou_timestamp));
		}
		if (user.nubia_game_id != null) {
			params.add(new BasicNameValuePair("nubia_game_id", user.nubia_game_id));
		}
		// When platformId is set, subPatformId is added with it, even if subPatformId itself is
		// null.
		if (user.platformId != null) {
			params.add(new BasicNameValuePair("platformId", user.platformId));
			params.add(new BasicNameValuePair("subPatformId", user.subPatformId));
		}

		if (user.ouwan_timestamp != null) {
			params.add(new BasicNameValuePair("ouwan_timestamp", user.ouwan_timestamp));
		}

		// The kaopu block is all-or-nothing: a non-null kaopu_info adds all ten of its fields, and
		// null members are sent as they stand.
		if (user.kaopu_info != null) {
			UserParam.KaopuInfo kaopuInfo = user.kaopu_info;
			params.add(new BasicNameValuePair("kaopu_openid", kaopuInfo.openid));
			params.add(new BasicNameValuePair("kaopu_tag", kaopuInfo.tag));
			params.add(new BasicNameValuePair("kaopu_tagid", kaopuInfo.tagid));
			params.add(new BasicNameValuePair("kaopu_appid", kaopuInfo.appid));
			params.add(new BasicNameValuePair("kaopu_channelkey", kaopuInfo.channelKey));
			params.add(new BasicNameValuePair("kaopu_r", kaopuInfo.r));
			params.add(new BasicNameValuePair("kaopu_devicetype", kaopuInfo.devicetype));
			params.add(new BasicNameValuePair("kaopu_imei", kaopuInfo.imei));
			params.add(new BasicNameValuePair("kaopu_sign", kaopuInfo.sign));
			params.add(new BasicNameValuePair("kaopu_auth_url", kaopuInfo.url));
		}

		if (user.huawei_timestamp != null) {
			params.add(new BasicNameValuePair("huawei_timestamp", user.huawei_timestamp));
		}

		if (user.oppo_ssoid != null) {
			params.add(new BasicNameValuePair("oppo_ssoid", user.oppo_ssoid));
		}

		if (user.quickSDK_channel_id != null) {
			params.add(new BasicNameValuePair("quickSDK_channel_id", user.quickSDK_channel_id));
		}

		if (user.kuaikan_deviceLogin != null) {
			params.add(new BasicNameValuePair("kuaikan_deviceLogin", user.kuaikan_deviceLogin));
		}
		if (user.samsungSignValue != null) {
			params.add(new BasicNameValuePair("samsung_signValue", user.samsungSignValue));
		}
		if (user.lyg_agentgame != null) {
			params.add(new BasicNameValuePair("lyg_agentgame", user.lyg_agentgame));
		}
		if (user.lyg_url != null) {
			params.add(new BasicNameValuePair("lyg_url" , user.lyg_url));
		}
		if (user.jrtt_user_type != null) {
			params.add(new BasicNameValuePair("jrtt_user_type", user.jrtt_user_type));
		}
		if (user.toutiao_open_id != null) {
			params.add(new BasicNameValuePair("toutiao_open_id", user.toutiao_open_id));
		}
		if (user.level != null) {
			params.add(new BasicNameValuePair("level", user.level));
		}
		if (user.hf_channel != null) {
			params.add(new BasicNameValuePair("hf_channel" , user.hf_channel));
		}
		if (user.hf_sid != null) {
			params.add(new BasicNameValuePair("hf_sid" , user.hf_sid));
		}

		if (user.hf_sdk_version != null) {
			params.add(new BasicNameValuePair("channel_sdk_version" , user.hf_sdk_version));
		}

		// For channel id "28" the configured channel SDK version is appended here. This is
		// independent of hf_sdk_version above, which uses the same parameter name.
		if("28".equals(BSGameInfo.getInstance().channelId)){
			LogUtils.d("KP::");
			params.add(new BasicNameValuePair("channel_sdk_version", BSGameInfo.getInstance().channelSdkVersion));
		}

		if (user.wegame_open_id != null) {
			params.add(new BasicNameValuePair("wegame_open_id" , user.wegame_open_id));
		}
		// Both syncs run before the list is returned, so the user is copied into those holders
		// even when the request later fails.
		CloudStorageUtil.getInstance().syncUserParam(user);
		BSWebContainer.getInstance().syncUserParam(user);
		return params;
	}

	/**
	 * Maps the configured channel CP id to the is_sandbox flag: "sandbox" gives "1", and any other
	 * value, including null, gives "0".
	 */
	private static String getSandBoxValue() {
		String sandbox = "0";
		if ( TextUtils.equals(BSGameInfo.getInstance().channelCpId, "sandbox")) {
			sandbox = "1";
		}

		return sandbox;
	}

	/**
	 * Creates a pay order on the server, and parseOrderRsp writes the server's order data back
	 * into the same OrderModel. It has to run after a successful doGetBSOpenId, because it reads
	 * mUser.age.
	 */
	public static void doBuildOrder(final Context context, final OrderModel order) throws ObraTixProxyApiException {
		new BSGameAuthOperation<String>() {
			@Override
			public String doRequest(String domain) throws ObraTixProxyApiException, HttpException, IOException {
				String url = domain + "/api/client/add.pay.order";
				List<BasicNameValuePair> params = defaultQueryParams(context);
				params.add(new BasicNameValuePair("order_sign", order.channel_sign));
				params.add(new BasicNameValuePair("notify_cp_url", order.notify_url));
				params.add(new BasicNameValuePair("user_id", order.uid));
				params.add(new BasicNameValuePair("server_id", order.zoneId));
				params.add(new BasicNameValuePair("amount", String.valueOf(order.total_fee)));
				params.add(new BasicNameValuePair("productName", order.productName));
				params.add(new BasicNameValuePair("subject", order.subject));
				params.add(new BasicNameValuePair("game_money", String.valueOf(order.game_money)));
				params.add(new BasicNameValuePair("out_trade_no", order.cp_out_trade_no));
				params.add(new BasicNameValuePair("remark", order.extension_info));

				// mUser is assigned only by a successful parseOpenId. Before the first successful
				// login it is null, and this line throws NullPointerException.
				params.add(new BasicNameValuePair("age", String.valueOf(mUser.age)));
				// Fields checked with TextUtils.isEmpty are left out when null or "". Those
				// checked with != null are still sent when "", and the unconditional ones are sent
				// even when null.
				if (!TextUtils.isEmpty(order.uo_product_id)) {
					params.add(new BasicNameValuePair("uo_product_id", order.uo_product_id));
				}
				if(order.roleId != null) {
					params.add(new BasicNameValuePair("role_id" , order.roleId));
				}
				// channel_cp_id and ali_creator are always added, whatever their value.
				params.add(new BasicNameValuePair("channel_cp_id", order.channel_cp_id));
				params.add(new BasicNameValuePair("ali_creator" ,order.ali_creator));
				if (order.product_id != null) {
					params.add(new BasicNameValuePair("product_id", order.product_id));
				}
				if (order.channel_token != null) {
					params.add(new BasicNameValuePair("channel_token", order.channel_token));
				}
				if (order.samsung_appid != null) {
					params.add(new BasicNameValuePair("samsung_appid", order.samsung_appid));
				}
				if (order.netease_pay_sdk_version != null) {
					params.add(new BasicNameValuePair("netease_pay_sdk_version", order.netease_pay_sdk_version));
				}
				if (order.platformId != null) {
					params.add(new BasicNameValuePair("platformId", order.platformId));
					params.add(new BasicNameValuePair("subPatformId", order.subPatformId));
				}
				if (order.direct_mode != null) {
					params.add(new BasicNameValuePair("direct_mode", order.direct_mode));
				}
				if (!TextUtils.isEmpty(order.jinli_user_id)) {
					params.add(new BasicNameValuePair("jinli_user_id", order.jinli_user_id));
				}
				if (!TextUtils.isEmpty(order.kuaishou_channelid)) {
					params.add(new BasicNameValuePair("kuaishou_channelid", order.kuaishou_channelid));
				}
				if (!TextUtils.isEmpty(order.openid)) {
					params.add(new BasicNameValuePair("openid", order.openid));
				}
				if (!TextUtils.isEmpty(order.openkey)) {
					params.add(new BasicNameValuePair("openkey", order.openkey));
				}
				if (!TextUtils.isEmpty(order.pf)) {
					params.add(new BasicNameValuePair("pf", order.pf));
				}
				if (!TextUtils.isEmpty(order.pfkey)) {
					params.add(new BasicNameValuePair("pfkey", order.pfkey));
				}
				if (!TextUtils.isEmpty(order.channel_uid)) {
					params.add(new BasicNameValuePair("channel_uid", order.channel_uid));
				}
				HttpPost request = new HttpPost(url);
				UONetUtil.addCommonHeaders(request);
				LogUtils.d(request.getURI().toString());
				request.setEntity(createEntity(params));
				String rsp = HttpManager.executeForString(context, request);
				// On success order.bs_trade_no, the sign fields and the channel fields are
				// overwritten from the reply. A non-zero code throws before any of them change.
				parseOrderRsp(rsp, order);
				return null;
			}
		}.Execute(0,Constants.httpList,"doBuildOrder");
	}

	/**
	 * Reports the selected role and server after login. The reply is only logged, and an
	 * ObraTixProxyApiException escaping Execute is dropped.
	 */
	public static void doNotifyZone(final Context context, final UserExtData userData, final User u) {
		BSGameAuthOperation<String> operation = new BSGameAuthOperation<String>() {
			@Override
			public String doRequest(String domain) throws ObraTixProxyApiException, HttpException, IOException {
				String url = domain + "/api/client/notify.zone";
				List<BasicNameValuePair> params = defaultQueryParams(context);
				params.add(new BasicNameValuePair("user_id", u.userID));
				// Role and server ids are sent through String.valueOf, so numeric ids become
				// decimal text, for example 1001 becomes "1001".
				params.add(new BasicNameValuePair("role_id", String.valueOf(userData.roleInfo.id)));
				params.add(new BasicNameValuePair("role_name", userData.roleInfo.name));
				params.add(new BasicNameValuePair("server_id", String.valueOf(userData.serverInfo.id)));
				params.add(new BasicNameValuePair("server_name", userData.serverInfo.name));
				HttpPost request = new HttpPost(url);
				UONetUtil.addCommonHeaders(request);
				LogUtils.d(request.getURI().toString());
				request.setEntity(createEntity(params));
				String rsp = HttpManager.executeForString(context, request);
				LogUtils.d(rsp);
				return null;
			}
		};
		// Failures are swallowed so that reporting the zone never reaches the caller. Only
		// ObraTixProxyApiException escaping Execute is caught; other runtime exceptions still
		// propagate.
		try {
			operation.Execute(0,Constants.httpList,"doNotifyZone");
		} catch (ObraTixProxyApiException e) {}
	}

	/**
	 * Reports role creation with the same fields as doNotifyZone. Here the role name goes under
	 * the key "role", not "role_name".
	 */
	public static void doCreteRole(final Context context, final UserExtData userData, final User u) {
		BSGameAuthOperation<String> operation = new BSGameAuthOperation<String>() {

			@Override
			public String doRequest(String domain) throws ObraTixProxyApiException, HttpException, IOException {
				String url = domain + "/api/client/createrole";
				List<BasicNameValuePair> params = defaultQueryParams(context);
				params.add(new BasicNameValuePair("user_id", u.userID));
				params.add(new BasicNameValuePair("role_id", String.valueOf(userData.roleInfo.id)));
				params.add(new BasicNameValuePair("role", userData.roleInfo.name));
				params.add(new BasicNameValuePair("server_id", String.valueOf(userData.serverInfo.id)));
				params.add(new BasicNameValuePair("server_name", userData.serverInfo.name));
				HttpPost request = new HttpPost(url);
				UONetUtil.addCommonHeaders(request);
				LogUtils.d(request.getURI().toString());
				request.setEntity(createEntity(params));
				HttpManager.executeForString(context, request);
				return null;
			}
		};
		// Role creation is fire-and-forget. The reply is not read, and a
		// ObraTixProxyApiException from Execute is dropped.
		try {
			operation.Execute(0,Constants.httpList,"doCreteRole");
		} catch (ObraTixProxyApiException e) {}
	}

	/**
	 * Creates an order on the server for the channel login supplied by the openid, openkey, pay
	 * token and pf values. parseTencentOrderRsp fills order from the reply and sets
	 * tencent_success.
	 */
	public static void doBuildTencentOrder(final Context context, final OrderModel order, final String openid
			, final String openKey, final String payToken, final String pf, final String pfkey, final String tencentLoginType) throws ObraTixProxyApiException {
		new BSGameAuthOperation<String>() {

			@Override
			public String doRequest(String domain) throws ObraTixProxyApiException, HttpException, IOException {
				String url = domain + "/api/client/add.tencent.order";

				List<BasicNameValuePair> params = defaultQueryParams(context);
				params.add(new BasicNameValuePair("order_sign", order.channel_sign));
				params.add(new BasicNameValuePair("notify_cp_url", order.notify_url));
				params.add(new BasicNameValuePair("user_id", order.uid));
				params.add(new BasicNameValuePair("server_id", order.zoneId));
				params.add(new BasicNameValuePair("amount", String.valueOf(order.total_fee)));
				params.add(new BasicNameValuePair("subject", order.subject));
				params.add(new BasicNameValuePair("out_trade_no", order.cp_out_trade_no));
				params.add(new BasicNameValuePair("remark", order.extension_info));
				params.add(new BasicNameValuePair("openid", openid));
				params.add(new BasicNameValuePair("openkey", openKey));
				params.add(new BasicNameValuePair("pay_token", payToken));
				params.add(new BasicNameValuePair("pf", pf));
				params.add(new BasicNameValuePair("pfkey", pfkey));
				params.add(new BasicNameValuePair("tencent_type", tencentLoginType));
				// is_sandbox is "1" only when channelCpId equals "sandbox"; see getSandBoxValue.
				params.add(new BasicNameValuePair("is_sandbox", getSandBoxValue()));
				if (order.product_id != null) {
					params.add(new BasicNameValuePair("product_id", order.product_id));
				}
				if (!TextUtils.isEmpty(order.uo_product_id)) {
					params.add(new BasicNameValuePair("uo_product_id", order.uo_product_id));
				}
				HttpPost request = new HttpPost(url);
				UONetUtil.addCommonHeaders(request);
				LogUtils.d(request.getURI().toString());
				request.setEntity(createEntity(params));
				String rsp = HttpManager.executeForString(context, request);
				LogUtils.d(rsp);
				// A non-zero code throws ObraTixProxyApiException through parseRsp. A code of 0
				// with result other than 0 leaves tencent_success false without throwing.
				parseTencentOrderRsp(rsp, order);
				return null;
			}
		}.Execute(0,Constants.httpList,"doBuildTencentOrder");
	}

	/**
	 * Sends an unsigned GET to GAME_INFO_URL plus "/" plus actionName, and discards the reply.
	 * doRequest is called directly, so transport errors reach the caller.
	 */
	public static void doReport(final Context context, final String actionName, CallbackListener callbackListener)throws ObraTixProxyApiException, HttpException, IOException {
		new BSGameAuthOperation<String>() {

			@Override
			public String doRequest(String domain) throws ObraTixProxyApiException, HttpException, IOException {
				// actionName is appended verbatim. For example "a/b" with domain D requests D +
				// "/a/b", and no encoding is applied.
				String url = domain + "/" + actionName;
				HttpGet request = new HttpGet(url);
				UONetUtil.addCommonHeaders(request);
				HttpManager.executeForString(context, request);
				return null;
			}
		}.doRequest(Constants.GAME_INFO_URL);
	}

	/**
	 * Asks the server for the channel balance and returns the balance field. Everything from
	 * signing to parsing is inside one catch, so any failure there yields -1 instead of an
	 * exception.
	 */
	public static int requestBalance(final Context context, final String openid, final String openKey, final String payToken
			, final String pf, final String pfkey, final String tencentLoginType) throws ObraTixProxyApiException {

		return new BSGameAuthOperation<Integer>(){

			@Override
			public Integer doRequest(String domain) throws ObraTixProxyApiException, HttpException, IOException {
				String url = domain + "/api/client/tencent.balance.m";

				List<BasicNameValuePair> params = defaultQueryParams(context);
				params.add(new BasicNameValuePair("openid", openid));
				params.add(new BasicNameValuePair("openkey", openKey));
				params.add(new BasicNameValuePair("pay_token", payToken));
				params.add(new BasicNameValuePair("pf", pf));
				params.add(new BasicNameValuePair("pfkey", pfkey));
				params.add(new BasicNameValuePair("tencent_type", tencentLoginType));
				params.add(new BasicNameValuePair("is_sandbox", getSandBoxValue()));
				HttpPost request = new HttpPost(url);
				UONetUtil.addCommonHeaders(request);
				LogUtils.d(request.getURI().toString());
				// This catch also covers ObraTixProxyApiException from parseBalance, so an empty
				// or non-object reply is reported as -1, not thrown.
				try {
					request.setEntity(createEntity(params));
					String rsp = HttpManager.executeForString(context, request);
					LogUtils.d(rsp);
					return parseBalance(rsp);
				} catch (Exception e) {
					// -1 is therefore ambiguous. A reply whose balance is absent gives 0, and a
					// reply with balance -1 cannot be told apart from a failure.
					return -1;
				}
			}
		}.Execute(0,Constants.httpList,"requestBalance").intValue();
	}

	/**
	 * Debits amt from the channel balance and returns the reply's result field through
	 * parseConsume: -1 when result is absent or the JSON is malformed. Empty or non-object replies
	 * throw.
	 */
	public static int consume(final Context context, final String openid, final String openKey, final String payToken
			, final String pf, final String pfkey, final String amount, final String tencentLoginType) throws ObraTixProxyApiException {
		return new BSGameAuthOperation<Integer>() {
			@Override
			public Integer doRequest(String domain) throws ObraTixProxyApiException, HttpException, IOException {
				String url = domain + "/api/client/tencent.pay.m";
				List<BasicNameValuePair> params = defaultQueryParams(context);
				params.add(new BasicNameValuePair("openid", openid));
				params.add(new BasicNameValuePair("openkey", openKey));
				params.add(new BasicNameValuePair("pay_token", payToken));
				params.add(new BasicNameValuePair("pf", pf));
				params.add(new BasicNameValuePair("pfkey", pfkey));
				params.add(new BasicNameValuePair("amt", amount));
				params.add(new BasicNameValuePair("tencent_type", tencentLoginType));
				params.add(new BasicNameValuePair("is_sandbox", getSandBoxValue()));
				HttpPost request = new HttpPost(url);
				UONetUtil.addCommonHeaders(request);
				LogUtils.d(request.getURI().toString());
				request.setEntity(createEntity(params));
				String rsp = HttpManager.executeForString(context, request);
				LogUtils.d(rsp);
				// parseConsume reads result with a default of -1, so a reply without result reads
				// the same as a malformed one.
				return parseConsume(rsp);
			}
		}.Execute(0,Constants.httpList,"consume").intValue();
	}

	/**
	 * Same debit call with the server order number added as order_no. Its return value comes from
	 * parseBalance, so it is the reply's balance field (0 when absent), not result.
	 */
	public static int consume(final Context context, final String bs_order, final String openid, final String openKey, final String payToken
			, final String pf, final String pfkey, final String amount, final String tencentLoginType) throws ObraTixProxyApiException {
		return new BSGameAuthOperation<Integer>() {
			@Override
			public Integer doRequest(String domain) throws ObraTixProxyApiException, HttpException, IOException {
				String url = domain + "/api/client/tencent.pay.m";
				List<BasicNameValuePair> params = defaultQueryParams(context);
				params.add(new BasicNameValuePair("openid", openid));
				params.add(new BasicNameValuePair("openkey", openKey));
				params.add(new BasicNameValuePair("pay_token", payToken));
				params.add(new BasicNameValuePair("pf", pf));
				params.add(new BasicNameValuePair("pfkey", pfkey));
				params.add(new BasicNameValuePair("amt", amount));
				params.add(new BasicNameValuePair("tencent_type", tencentLoginType));
				params.add(new BasicNameValuePair("is_sandbox", getSandBoxValue()));
				// bs_order is appended last. Since createEntity signs the full list, it is part of
				// the signed set.
				params.add(new BasicNameValuePair("order_no" , bs_order));
				HttpPost request = new HttpPost(url);
				UONetUtil.addCommonHeaders(request);
				LogUtils.d(request.getURI().toString());
				request.setEntity(createEntity(params));
				String rsp = HttpManager.executeForString(context, request);
				LogUtils.d(rsp);
				// parseBalance returns -1 only on malformed JSON, and throws on an empty or
				// non-object reply.
				return parseBalance(rsp);
			}
		}.Execute(0,Constants.httpList,"consume2").intValue();
	}

	/**
	 * Sends presenttimes for the channel login and returns the reply's balance field via
	 * parseBalance, with the same -1, 0 and throw cases as there.
	 */
	public static int present(final Context context, final String openid, final String openKey, final String payToken
			, final String pf, final String pfkey, final String presentTimes, final String tencentLoginType) throws ObraTixProxyApiException {
		return new BSGameAuthOperation<Integer>() {
			@Override
			public Integer doRequest(String domain) throws ObraTixProxyApiException, HttpException, IOException {
				String url = domain + "/api/client/tencent.present.m";
				List<BasicNameValuePair> params = defaultQueryParams(context);
				params.add(new BasicNameValuePair("openid", openid));
				params.add(new BasicNameValuePair("openkey", openKey));
				params.add(new BasicNameValuePair("pay_token", payToken));
				params.add(new BasicNameValuePair("pf", pf));
				params.add(new BasicNameValuePair("pfkey", pfkey));
				params.add(new BasicNameValuePair("presenttimes", presentTimes));
				params.add(new BasicNameValuePair("tencent_type", tencentLoginType));
				params.add(new BasicNameValuePair("is_sandbox", getSandBoxValue()));
				HttpPost request = new HttpPost(url);
				UONetUtil.addCommonHeaders(request);
				LogUtils.d(request.getURI().toString());
				request.setEntity(createEntity(params));
				String rsp = HttpManager.executeForString(context, request);
				LogUtils.d(rsp);
				return parseBalance(rsp);
			}
		}.Execute(0,Constants.httpList,"present").intValue();
	}

	/**
	 * Reports a channel payment to the server's callback path, passing the server order number,
	 * the channel order number, the signature and the signed content. It returns 0 when the
	 * reply's code is 0.
	 */
	public static int huaweiCashier(final Context context, final String biliOrderNo, final String channelOrderNo,
									final String sign, final String signContent) throws ObraTixProxyApiException {
		return new BSGameAuthOperation<Integer>() {
			@Override
			public Integer doRequest(String domain) throws ObraTixProxyApiException, HttpException, IOException {
				String url = domain + "/api/client/pay/hms/callback";
				LogUtils.i("huaweiCashier bili_order_no = " + biliOrderNo);
				List<BasicNameValuePair> params = defaultQueryParams(context);
				params.add(new BasicNameValuePair("bili_order_no", biliOrderNo));
				params.add(new BasicNameValuePair("channel_order_no", channelOrderNo));
				params.add(new BasicNameValuePair("huawei_sign", sign));
				params.add(new BasicNameValuePair("sign_content", signContent));
				HttpPost request = new HttpPost(url);
				UONetUtil.addCommonHeaders(request);
				LogUtils.d(request.getURI().toString());
				request.setEntity(createEntity(params));
				String rsp = HttpManager.executeForString(context, request);
				LogUtils.d(rsp);
				// parseCode throws ObraTixProxyApiException for a non-zero or missing code, and
				// returns -1 only for malformed JSON.
				return parseCode(rsp);
			}
		}.Execute(0,Constants.httpList,"consume").intValue();
	}

	/**
	 * Fetches the privacy and user-agreement settings with a reduced parameter set and version
	 * "1". It returns the ProtocolModel, or null when the reply's JSON is malformed.
	 */
	public static ProtocolModel getUserPrivacyProtocol(final Context context) throws ObraTixProxyApiException{
		return new BSGameAuthOperation<ProtocolModel>() {
			@Override
			public ProtocolModel doRequest(String domain) throws ObraTixProxyApiException, HttpException, IOException {
				String url = domain + "/api/client/privacy.url";
				// This list omits udid, bd_id and both buvid values, unlike defaultQueryParams.
				List<BasicNameValuePair> params = defaultQueryParamsForPrivacyProtocol(context);
				params.add(new BasicNameValuePair("version" , "1"));
				HttpPost request = new HttpPost(url);
				UONetUtil.addCommonHeaders(request);
				request.setEntity(createEntity(params));
				String rsp = HttpManager.executeForString(context, request);
				return parsePrivacyProtocol(rsp);
			}
		}.Execute(0,Constants.httpList,"userPrivacyProtocol");
	}

	/**
	 * Uploads the device info blob to the device-update hosts. The blob is read once, before the
	 * request. When it is empty nothing is sent, and only a log line is written.
	 */
	public static void updateDeviceInfo(final Context context) throws ObraTixProxyApiException, HttpException, IOException {
		final String bd_info = DeviceUtil.getInstance(context).getDeviceInfo();
		if (!TextUtils.isEmpty(bd_info)) {
			LogUtils.i("-oo1");
			// Runs against Constants.deviceUpdateList rather than Constants.httpList, and returns
			// "" without reading the reply.
			new BSGameAuthOperation<String>() {
				@Override
				public String doRequest(String domain) throws ObraTixProxyApiException, HttpException, IOException {
					LogUtils.i("-oo6");
					String url = domain + "/api/device/update";
					HttpPost request = new HttpPost(url);
					List<BasicNameValuePair> params = defaultQueryParams(context, bd_info);
					UONetUtil.addCommonHeaders(request);
					// The entity is built directly, not through createEntity, so SignUtils.addSign
					// never sees this list.
					request.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
					HttpManager.executeForString(context, request);
					return "";
				}
			}.Execute(0, Constants.deviceUpdateList, "updateDeviceInfo");
		} else {
			LogUtils.i("-oo2");
		}
	}

	/**
	 * Turns the account-closing reply into a Bundle. A code of 0 reads voucher_no, tips and
	 * close_time from data. Any other code (including missing, which defaults to -1) and malformed
	 * JSON return null. Empty or non-object replies throw.
	 */
	private static Bundle parseApplyUnregisterAccount(String rsp)throws ObraTixProxyApiException{
		if (TextUtils.isEmpty(rsp)) {
			throw new ObraTixProxyApiException("empty response");
		}
		try {
			Object object = new JSONTokener(rsp).nextValue();
			if (object != null && object instanceof JSONObject) {
				JSONObject obj = (JSONObject) object;
				// Missing code defaults to -1 here, so only an explicit 0 counts as success.
				int code = obj.optInt("code", -1);
				if(code == 0){
					JSONObject applyObject = obj.optJSONObject("data");
					long closeTime = applyObject.optLong("close_time");
					String voucher_no = applyObject.optString("voucher_no");
					String tips = applyObject.optString("tips");
					Bundle result = new Bundle();
					result.putString("voucher_no", voucher_no);
					result.putString("tips", tips);
					result.putLong("close_time", closeTime);
					return result;
				}else{
					return null;
				}
			} else {
				throw new ObraTixProxyApiException("invalid json");
			}
		} catch (JSONException e) {
			// Malformed JSON returns null rather than throwing, so callers see the same null as
			// for an error code.
			return null;
		}
	}

	/**
	 * Returns data.tips, or "" when data or tips is absent or the JSON is malformed. Only an empty
	 * body or a non-object reply throws.
	 */
	private static String parseInitUnregisterAccount(String rsp)throws ObraTixProxyApiException{
		if (TextUtils.isEmpty(rsp)) {
			throw new ObraTixProxyApiException("empty response");
		}
		try {
			Object object = new JSONTokener(rsp).nextValue();
			if (object != null && object instanceof JSONObject) {
				JSONObject obj = (JSONObject) object;
				// The code field is never read, so an error reply with a data object still yields
				// its tips.
				JSONObject data = obj.optJSONObject("data");
				if(data != null){
					return data.optString("tips", "");
				}else{
					return "";
				}
			} else {
				throw new ObraTixProxyApiException("invalid json");
			}
		} catch (JSONException e) {
			return "";
		}
	}

	/**
	 * Returns data.success, defaulting to false. Missing data and malformed JSON also give false,
	 * while empty or non-object bodies throw.
	 */
	private static boolean parseCancelUnregisterAccount(String rsp)throws ObraTixProxyApiException{
		if (TextUtils.isEmpty(rsp)) {
			throw new ObraTixProxyApiException("empty response");
		}
		try {
			Object object = new JSONTokener(rsp).nextValue();
			if (object != null && object instanceof JSONObject) {
				JSONObject obj = (JSONObject) object;
				JSONObject data = obj.optJSONObject("data");
				if(data != null){
					return data.optBoolean("success", false);
				}else{
					return false;
				}
			} else {
				throw new ObraTixProxyApiException("invalid json");
			}
		} catch (JSONException e) {
			return false;
		}
	}

	/**
	 * Parses the login-params reply into {login_params, c_time}. Every failure, including a
	 * non-zero code, ends up wrapped by the catch-all below.
	 */
	private static String[] parseSamsungLoginParams(String rsp)
			throws ObraTixProxyApiException {
		if (TextUtils.isEmpty(rsp)) {
			throw new ObraTixProxyApiException("empty response");
		}
		try {
			Object object = new JSONTokener(rsp).nextValue();
			if (object != null && object instanceof JSONObject) {
				JSONObject obj = (JSONObject) object;
				// A missing code defaults to 1 and is treated as an error, with message "invalid
				// response" unless the reply supplies one.
				int code = obj.optInt("code", 1);
				if (code != 0) {
					String message = obj.optString("message", "invalid response");
					throw new ObraTixProxyApiException(code, message);
				}
				// c_time is read as a long and turned to text. An absent c_time becomes "0", and
				// 42 becomes "42". login_params defaults to "".
				return new String[] { obj.optString("login_params"), String.valueOf(obj.optLong("c_time")) };
			} else {
				throw new ObraTixProxyApiException("invalid json");
			}
		} catch (Exception e) {
			// Catching Exception also catches the ObraTixProxyApiException thrown above, so the
			// caller gets a new exception whose cause carries the server code and message.
			throw new ObraTixProxyApiException(e);
		}
	}

	/**
	 * Last user that logged in successfully. It is written only in the code-0 branch of
	 * parseOpenId, and read by doBuildOrder for the age parameter.
	 */
	private static User mUser;

	/**
	 * Fills the passed User from the login reply. Code 500101 copies the closing-request details
	 * and user_token, then throws. Codes 500100 and any other non-zero code throw with the server
	 * message. Code 0 copies the ids, session and tokens and stores the user in mUser.
	 */
	private static void parseOpenId(String rsp, User user) throws ObraTixProxyApiException {
		if (TextUtils.isEmpty(rsp)) {
			throw new ObraTixProxyApiException("empty response");
		}
		try {
			Object object = new JSONTokener(rsp).nextValue();
			if (object != null && object instanceof JSONObject) {
				JSONObject obj = (JSONObject) object;
				// A missing code defaults to 1, so a reply without code takes the error branch
				// rather than the success branch.
				int code = obj.optInt("code", 1);
				// The user is partly updated before the throw. apply_time, close_time,
				// server_time, tips and user_token are set, so a caller catching this code can
				// read them from the same User.
				if (code == 500101) { // 申请注销
					JSONObject applyInfo = obj.optJSONObject("account_close_info");
					if (applyInfo != null) {
						long applyTime = applyInfo.optLong("apply_time");
						long closeTime = applyInfo.optLong("close_time");
						long serverTime = applyInfo.optLong("server_time");
						String tips = applyInfo.optString("tips");
						user.apply_time = applyTime;
						user.close_time = closeTime;
						user.server_time = serverTime;
						user.tips = tips;
					}
					String user_token = obj.optString("user_token");
					if (!TextUtils.isEmpty(user_token)) {
						user.user_token = user_token;
					}
					String message = obj.optString("message", "账号注销申请中");
					throw new ObraTixProxyApiException(code, message);
				} else if (code == 500100) {
					String message = obj.optString("message", "invalid response");
					throw new ObraTixProxyApiException(code, message);
				} else if(code != 0) { // 正常的错误码
					String message = obj.optString("message", "invalid response");
					throw new ObraTixProxyApiException(code, message);
				} else {
					// age and auth_stats are read together only when "age" is present. A reply
					// with age but no auth_stats makes getInt throw, and that surfaces as
					// ObraTixProxyApiException.
					if (obj.has("age")) {
						user.age = obj.getInt("age");
						user.auth_stats = obj.getInt("auth_stats");
					}
					// user_id always overwrites userID, becoming "" when absent. channel_user_id
					// is applied only where the checks below allow it.
					String oldUid = obj.optString("user_id");
					String uid = obj.optString("channel_user_id");
					user.userID = oldUid;
					// A channel UID already set on the user by the login flow is kept. The server
					// value fills it only when it is null or "".
					if (TextUtils.isEmpty(user.channelUID)) {
						user.channelUID = uid;
					}
					// Both derived uid fields are set only when the server sent a non-empty
					// channel_user_id, so earlier values survive an empty one.
					if (!TextUtils.isEmpty(uid)) {
						user.hf_verified_uid = uid;
					}
					if (!TextUtils.isEmpty(uid)) {
						user.toutiao_channel_uid = uid;
					}
					// session_id and channel_id always overwrite, becoming "" when absent. The
					// token fields below change only when the reply has a non-empty value.
					user.sessionid = obj.optString("session_id");
					user.channelID = obj.optString("channel_id");
					String kupai_access_token = obj.optString("kupai_access_token");
					if(!TextUtils.isEmpty(kupai_access_token)) {
						user.channelToken = kupai_access_token;
					}
					String kupai_expires_in = obj.optString("kupai_expires_in");
					if (!TextUtils.isEmpty(kupai_expires_in)) {
						user.coolpadExpiresIn = kupai_expires_in;
					}
					String kupai_open_id = obj.optString("kupai_open_id");
					if (!TextUtils.isEmpty(kupai_open_id)) {
						user.coolpadOpenId = kupai_open_id;
					}
					String kupai_refresh_token = obj.optString("kupai_refresh_token");
					if (!TextUtils.isEmpty(kupai_refresh_token)) {
						user.coolpadRefrestoken = kupai_refresh_token;
					}

					String ali_creator = obj.optString("ali_creator");
					if(!TextUtils.isEmpty(ali_creator )) {
						user.creator = ali_creator;
					}
					String user_token = obj.optString("user_token");
					if (!TextUtils.isEmpty(user_token)) {
						user.user_token = user_token;
					}
					// mUser is assigned only here, after every field is copied, so doBuildOrder
					// never sees a half-filled user from this path.
					mUser = user;
				}
			} else {
				throw new ObraTixProxyApiException("invalid json");
			}
		} catch (JSONException e) {
			throw new ObraTixProxyApiException(e);
		}
	}

	/**
	 * Reads one page of purchase history. It returns the data string and also stores it on
	 * historys. A missing data key, a non-zero code, an empty body or a non-object reply all throw
	 * ObraTixProxyApiException.
	 */
	private static String parseHistoryOrder(String rsp, HistoryModel historys) throws ObraTixProxyApiException {
		if (TextUtils.isEmpty(rsp)) {
			throw new ObraTixProxyApiException("empty response");
		}
		try {
			Object object = new JSONTokener(rsp).nextValue();
			if (object != null && object instanceof JSONObject) {
				JSONObject obj = (JSONObject) object;
				// getString throws when "data" is absent, and that is rethrown as
				// ObraTixProxyApiException. The data string is stored on historys before the
				// code is checked, so a non-zero reply still updates purchaseHistories before
				// throwing.
				String purchaseHistories = obj.getString("data");
				LogUtils.i("parseHistoryOrder-1");
				historys.purchaseHistories = purchaseHistories;

				LogUtils.i("parseHistoryOrder-2");
				// A missing code defaults to 1 and is treated as an error, after purchaseHistories
				// has already been written.
				int code = obj.optInt("code", 1);
				if (code != 0) {
					String message = obj.optString("message", "invalid response");
					throw new ObraTixProxyApiException(code, message);
				} else {
					LogUtils.i("parseHistoryOrder-3");
					return purchaseHistories;
				}
			} else {
				throw new ObraTixProxyApiException("invalid json");
			}
		} catch (JSONException e) {
			throw new ObraTixProxyApiException(e);
		}
	}

	/**
	 * Fills an OrderModel from the create-order reply. parseRsp first checks the code and copies
	 * the common fields, then the channel-specific strings are copied, each becoming "" when
	 * absent.
	 */
	private static void parseOrderRsp(String rsp, OrderModel order) throws ObraTixProxyApiException {
		if (TextUtils.isEmpty(rsp)) {
			throw new ObraTixProxyApiException("empty response");
		}
		try {
			Object object = new JSONTokener(rsp).nextValue();
			if (object != null && object instanceof JSONObject) {
				JSONObject obj = (JSONObject) object;
				// parseRsp throws on a non-zero code, so none of the fields below are touched for
				// an error reply.
				parseRsp(order, obj);

				order.vivo_accesskey = obj.optString("vivo_accessKey");
				order.vivo_trans_no = obj.optString("vivo_orderNumber");
				order.jinli_submit_time = obj.optString("jinli_submit_time");
				order.jinli_order_info = obj.optString("jinli_order_info");

				order.meizu_createTime = obj.optString("meizu_create_time");
				order.meizu_sign = obj.optString("meizu_sign");
				order.anzhi_orderJsonData = obj.optString("anzhi_orderJsonData");
				order.uc_sign = obj.optString("uc_sign");
				order.fan_sign = obj.optString("fan_sign");
				order.kuaikan_trans_data = obj.optString("kuaikan_trans_data");
				order.kuaikan_sign = obj.optString("kuaikan_sign");
				order.samsung_order_params = obj.optString("samsung_order_params");  //SS支付订单参数

				order.netease_pay_url = obj.optString("netease_pay_url");
				order.meitu_pay_info = obj.optString("meitu_pay_info");
				// A non-empty url_params overrides the channel_sign that parseRsp just set. For
				// example, url_params "a=1" makes channel_sign "a=1". Otherwise channel_sign is
				// read again from the reply.
				if (!TextUtils.isEmpty(obj.optString("url_params",""))) {
					order.channel_sign = obj.optString("url_params");
				} else {
					order.channel_sign = obj.optString("channel_sign");
				}

				order.sign = obj.optString("sign");
			} else {
				throw new ObraTixProxyApiException("invalid json");
			}
		} catch (JSONException e) {
			throw new ObraTixProxyApiException(e);
		}
	}

	/**
	 * Shared by both order parsers. It throws on a non-zero or missing code (default 1), and on
	 * code 0 copies the order number, URLs, product data, sign and timestamp into order.
	 */
	private static void parseRsp(OrderModel order, JSONObject obj) throws ObraTixProxyApiException {
		int code = obj.optInt("code", 1);
		if (code != 0) {
			String message = obj.optString("message", "invalid response");
			throw new ObraTixProxyApiException(code, message);
		} else {
			order.bs_trade_no = obj.optString("order_no");
			order.return_url = obj.optString("return_url");
			order.notify_url = obj.optString("notify_url");
			order.extension_info = obj.optString("remark");
			// product_id is set here and then replaced by channel_product_id further down whenever
			// that key exists, even if its value is "".
			order.product_id = obj.optString("product_id"); //商品id
			order.extral_info = obj.optString("extral_info"); //透传信息
			order.channel_product_id = obj.optString("channel_product_id"); // 渠道商品id
			order.channel_money = obj.optString("channel_money");
			order.channel_sign = obj.optString("channel_sign");
			order.create_timeStamp = obj.optString("create_timestamp");
			// amount is read as a string and parsed. "600" gives total_fee 600. A non-numeric
			// value throws NumberFormatException, which is neither JSONException nor
			// ObraTixProxyApiException, so the catches of the calling parsers do not stop it.
			if(obj.has("amount")){
				order.total_fee = Integer.parseInt(obj.optString("amount")); //金额
			}
			if(obj.has("subject")) {
				order.subject = obj.optString("subject");// 标题
			}
			if(obj.has("product_name")) {
				order.productName = obj.optString("product_name");//商品名称
			}
			if (obj.has("channel_product_id")) {
				order.product_id = obj.optString("channel_product_id");
			}
		}
	}

	/**
	 * Checks the code and copies the common order fields through parseRsp. It then sets
	 * tencent_success to true only when result is exactly 0.
	 */
	private static void parseTencentOrderRsp(String rsp, OrderModel order) throws ObraTixProxyApiException {
		if (TextUtils.isEmpty(rsp)) {
			throw new ObraTixProxyApiException("empty response");
		}
		try {
			Object object = new JSONTokener(rsp).nextValue();
			if (object != null && object instanceof JSONObject) {
				JSONObject obj = (JSONObject) object;
				parseRsp(order, obj);
				// result defaults to -1, so a reply without result leaves tencent_success false.
				order.tencent_success = obj.optInt("result", -1) == 0;
			} else {
				throw new ObraTixProxyApiException("invalid json");
			}
		} catch (JSONException e) {
			throw new ObraTixProxyApiException(e);
		}
	}

	/**
	 * Checks only that the reply is a non-empty JSON object, then returns 0. Malformed JSON is
	 * swallowed and also yields 0.
	 */
	private static int parseOrderRsp(String rsp) throws ObraTixProxyApiException {
		if (TextUtils.isEmpty(rsp)) {
			throw new ObraTixProxyApiException("empty response");
		}
		try {
			Object object = new JSONTokener(rsp).nextValue();
			if (object != null && object instanceof JSONObject) {
				JSONObject obj = (JSONObject) object;
			} else {
				throw new ObraTixProxyApiException("invalid json");
			}
		} catch (JSONException e) {
		}
		return 0;
	}

	/**
	 * Returns the reply's result field, defaulting to -1. Malformed JSON also gives -1, while
	 * empty or non-object bodies throw.
	 */
	private static int parseConsume(String rsp) throws ObraTixProxyApiException {
		if (TextUtils.isEmpty(rsp)) {
			throw new ObraTixProxyApiException("empty response");
		}
		try {
			Object object = new JSONTokener(rsp).nextValue();
			if (object != null && object instanceof JSONObject) {
				JSONObject obj = (JSONObject) object;
				return obj.optInt("result", -1);
			} else {
				throw new ObraTixProxyApiException("invalid json");
			}
		} catch (JSONException e) {
			return -1;
		}
	}

	/**
	 * Returns the reply's balance field. Malformed JSON gives -1; empty and non-object bodies
	 * throw.
	 */
	private static int parseBalance(String rsp) throws ObraTixProxyApiException {
		if (TextUtils.isEmpty(rsp)) {
			throw new ObraTixProxyApiException("empty response");
		}
		try {
			Object object = new JSONTokener(rsp).nextValue();
			if (object != null && object instanceof JSONObject) {
				JSONObject obj = (JSONObject) object;
				// optInt defaults to 0 here, so a reply without balance reads as a zero balance,
				// not as -1.
				return obj.optInt("balance");
			} else {
				throw new ObraTixProxyApiException("invalid json");
			}
		} catch (JSONException e) {
			return -1;
		}
	}

	/**
	 * Returns 0 when code is 0 and -1 for malformed JSON. It throws ObraTixProxyApiException with
	 * the server's code and message for any non-zero code, and a missing code counts as 1.
	 */
	private static int parseCode(String rsp) throws ObraTixProxyApiException {
		if (TextUtils.isEmpty(rsp)) {
			throw new ObraTixProxyApiException("empty response");
		}
		try {
			Object object = new JSONTokener(rsp).nextValue();
			if (object != null && object instanceof JSONObject) {
				JSONObject obj = (JSONObject) object;
				int code = obj.optInt("code", 1);
				if (code != 0) {
					String message = obj.optString("message", "invalid response");
					throw new ObraTixProxyApiException(code, message);
				}
			} else {
				throw new ObraTixProxyApiException("invalid json");
			}
		} catch (JSONException e) {
			// Only JSONTokener.nextValue can throw JSONException here, so -1 means the body did
			// not parse at all.
			return -1;
		}
		return 0;
	}

	/**
	 * Builds a ProtocolModel from the reply. Every switch and the version are read with optInt, so
	 * absent keys become 0, and absent privacy_url becomes "". Malformed JSON returns null after
	 * printing the trace.
	 */
	private static ProtocolModel parsePrivacyProtocol(String rsp) throws ObraTixProxyApiException{
		if (TextUtils.isEmpty(rsp)) {
			throw new ObraTixProxyApiException("empty response");
		}
		try {
			Object object = new JSONTokener(rsp).nextValue();
			if (object != null && object instanceof JSONObject) {
				JSONObject obj = (JSONObject) object;
				// 用户隐私协议url
				String private_url = obj.optString("privacy_url");
				//协议版本
				int protocolVersion = obj.optInt("agreement_version");
				//隐私协议开关
				int switchPrivacy = obj.optInt("privacy_url_switch");
				//用户协议开关
				int switchUserProtocol = obj.optInt("user_url_switch");
				//隐私政策更新弹窗
				int privacy_pop_switch = obj.optInt("privacy_pop_switch");
				//用户协议更新弹窗
				int user_pop_switch = obj.optInt("user_pop_switch");
				//游玩提醒弹窗
				int reminder_pop_switch = obj.optInt("reminder_pop_switch");
				//推送开关
				int push_swtich = obj.optInt("uo_push_setting");

				// Unlike the other parsers, code defaults to 0 here, so a reply without code is
				// stored as success.
				int code = obj.optInt("code", 0);
				ProtocolModel protocolModel = new ProtocolModel();
				protocolModel.setPrivacyUrl(private_url);
				protocolModel.setProtocolVersion(protocolVersion);
				protocolModel.setPrivacySwitch(switchPrivacy);
				protocolModel.setUserAgreementSwitch(switchUserProtocol);
				protocolModel.setPrivacyPopSwitch(privacy_pop_switch);
				protocolModel.setUserPopSwitch(user_pop_switch);
				protocolModel.setReminderPopSwitch(reminder_pop_switch);
				protocolModel.setUoPushSetting(push_swtich);
				protocolModel.setCode(code);
				return protocolModel;
			} else {
				throw new ObraTixProxyApiException("invalid json");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Callers receive null for unparseable JSON, and a ProtocolModel for any JSON object,
			// whatever its code.
			return null;
		}
	}

	/**
	 * Same field mapping as parsePrivacyProtocol, except that the push setting and code are left
	 * unset on the returned model.
	 */
	private static ProtocolModel parse(String rsp) throws ObraTixProxyApiException{
		if (TextUtils.isEmpty(rsp)) {
			throw new ObraTixProxyApiException("empty response");
		}
		try {
			Object object = new JSONTokener(rsp).nextValue();
			if (object != null && object instanceof JSONObject) {
				JSONObject obj = (JSONObject) object;
				// 用户隐私协议url
				String private_url = obj.optString("privacy_url");
				//协议版本
				int protocolVersion = obj.optInt("agreement_version");
				//隐私协议开关
				int switchPrivacy = obj.optInt("privacy_url_switch");
				//用户协议开关
				int switchUserProtocol = obj.optInt("user_url_switch");
				//隐私政策更新弹窗
				int privacy_pop_switch = obj.optInt("privacy_pop_switch");
				//用户协议更新弹窗
				int user_pop_switch = obj.optInt("user_pop_switch");
				//游玩提醒弹窗
				int reminder_pop_switch = obj.optInt("reminder_pop_switch");
				ProtocolModel protocolModel = new ProtocolModel();
				protocolModel.setPrivacyUrl(private_url);
				protocolModel.setProtocolVersion(protocolVersion);
				protocolModel.setPrivacySwitch(switchPrivacy);
				protocolModel.setUserAgreementSwitch(switchUserProtocol);
				protocolModel.setPrivacyPopSwitch(privacy_pop_switch);
				protocolModel.setUserPopSwitch(user_pop_switch);
				protocolModel.setReminderPopSwitch(reminder_pop_switch);
				return protocolModel;
			} else {
				throw new ObraTixProxyApiException("invalid json");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}


	/**
	 * Shorthand for the common parameter set without bd_info.
	 */
	private static List<BasicNameValuePair> defaultQueryParams(Context context) {
		return defaultQueryParams(context, null);
	}

	/**
	 * Builds the common parameters every signed call starts from: game ids, udid, SDK type and
	 * version, device ids from the cache, the optional channel SDK version and a millisecond
	 * timestamp. bd_info is added only when non-empty.
	 */
	private static List<BasicNameValuePair> defaultQueryParams(Context context, String bd_info) {

		// A fresh mutable LinkedList per call, so callers can append their own fields without
		// affecting other requests.
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("cp_id", BSGameInfo.getInstance().cpId));
		params.add(new BasicNameValuePair("app_id", BSGameInfo.getInstance().appId));
		params.add(new BasicNameValuePair("channel_id", BSGameInfo.getInstance().channelId));
		String udid = DeviceUtil.getInstance(context).getUdid();
		// A udid that is empty or the literal text "null" is sent as "", so the parameter is
		// always present.
		if (TextUtils.isEmpty(udid) || "null".equals(udid)) {
			udid = "";
		}
		params.add(new BasicNameValuePair("udid", udid));
		params.add(new BasicNameValuePair("channel_sdk_type", Constants.CHANNEL_SDK_TYPE));
		params.add(new BasicNameValuePair("sdk_version", "3.3.4"));
		if (!TextUtils.isEmpty(bd_info)) {
			LogUtils.i("-oo5");
			params.add(new BasicNameValuePair("bd_info", bd_info));
		}
		// All three device ids are read with ValueType.CACHE, and they are added whatever they
		// hold.
		params.add(new BasicNameValuePair("bd_id", DeviceUtil.getInstance(context).getBdid(ValueType.CACHE)));
		params.add(new BasicNameValuePair("oldBuvid",DeviceUtil.getInstance(context).getBuvidV1(ValueType.CACHE)));
		params.add(new BasicNameValuePair("curBuvid",DeviceUtil.getInstance(context).getBuvidV2(ValueType.CACHE)));
		if (BSGameInfo.getInstance().channelSdkVersion != null) {            // 渠道SDK版本
			params.add(new BasicNameValuePair("channel_sdk_version", BSGameInfo.getInstance().channelSdkVersion));
		}
		// The timestamp is taken when the list is built, so a list built once and sent later
		// carries the earlier time.
		params.add(new BasicNameValuePair("timestamp", ""+System.currentTimeMillis()));
		return params;
	}

	/**
	 * Signs and encodes the list as a UTF-8 form body. Every field must be added before this call,
	 * because SignUtils.addSign receives the list just before it is encoded.
	 */
	private static UrlEncodedFormEntity createEntity(List<BasicNameValuePair> params) throws UnsupportedEncodingException {
		SignUtils.addSign(params);
		return new UrlEncodedFormEntity(params, "utf-8");
	}

	/**
	 * Parameter set for the privacy call. It has the same game, SDK and timestamp fields as
	 * defaultQueryParams, but no udid, bd_info, bd_id or buvid values.
	 */
	private static List<BasicNameValuePair> defaultQueryParamsForPrivacyProtocol(Context context) {

		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("cp_id", BSGameInfo.getInstance().cpId));
		params.add(new BasicNameValuePair("app_id", BSGameInfo.getInstance().appId));
		params.add(new BasicNameValuePair("channel_id", BSGameInfo.getInstance().channelId));
		params.add(new BasicNameValuePair("channel_sdk_type", Constants.CHANNEL_SDK_TYPE));
		params.add(new BasicNameValuePair("sdk_version", "3.3.4"));
		if (BSGameInfo.getInstance().channelSdkVersion != null) {            // 渠道SDK版本
			params.add(new BasicNameValuePair("channel_sdk_version", BSGameInfo.getInstance().channelSdkVersion));
		}
		params.add(new BasicNameValuePair("timestamp", ""+System.currentTimeMillis()));
		return params;
	}
	/**
	 * An empty body and a reply that is a JSON array or primitive both raise
	 * ObraTixProxyApiException. Malformed JSON raises JSONException, which the caller must
	 * handle.
	 */
	public static JSONObject checkIsJSONObject(String rsp) throws JSONException, ObraTixProxyApiException {
		if (TextUtils.isEmpty(rsp)) {
			throw new ObraTixProxyApiException("Response is empty");
		}
		// nextValue reads only the first JSON value, so text after a complete object is not
		// examined.
		Object obj = new JSONTokener(rsp).nextValue();
		if (obj != null && obj instanceof JSONObject) {
			return (JSONObject) obj;
		} else {
			throw new ObraTixProxyApiException("Json resolve error");
		}
	}
}
