/*
 * Bridges the Unity game and native Android SDK code through static methods only. Entry methods
 * either dispatch an Event to listeners added with registerEvent, or for some events fall back to
 * messaging Unity directly; the public on* callbacks turn a parameter map into JSON and send it to
 * the Unity object named at init. All state is static and shared: the listener map, the init flag,
 * login fields and the cached screen size. init must run after SetGameActivity and before the
 * rest, because it sets the Unity target name and the log and crash-report flags and then hands
 * off to GameActivity.Init; onInitSucc marks the SDK ready, may start crash reporting and starts
 * polling the screen size every 200 ms.
 */
package com.game.adapter;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaDrm;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.backgrounddownload.Downloader;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkManager {
	/**
	 * Receives the event and its parameter string parsed as a JSONObject, or null when the caller
	 * passed no string; a JSONException thrown here skips the remaining listeners for that
	 * dispatch.
	 */
	public interface EventListener {
		void handleEvent(SdkManager.Event event, JSONObject param) throws JSONException;
	}

	/**
	 * Keys of the listener map; each entry method below dispatches one constant, and Uninit is
	 * dispatched only while isInited is true.
	 */
	public enum Event {
		Uninit,
		Login,
		QQLogin,
		WeChatLogin,
		OnRoleInfo,
		VerifyTokenSucc,
		Logout,
		Purchase,
		Exit,
		CheckAppUpdate,
		OnAccountInfo,
		OnCreateRoleInfo,
		OnEnterServer,
		OnLeaveServer,
		OnMissionBegin,
		OnMissionEnd,
		OnEvent,
		OnGameInfo,
		GetCertification,	// 获取防沉迷信息
		StartCertification, // 实名认证
		AgreementWithLicence, //服务协议
		AgreementWithPrivacy, // 隐私协议
		NotifyZone,
		StartHeart,	// 开始心跳
		StopHeart, // 结束心跳
		CloseAccountWithUserInfo,
		CustomerService, // 客服
		CheckShareAuthorize, // 检查分享授权
		OpenShareWithAuthorize, // 打开带授权的分享
		StartShareWithAuthorize, // 开始带授权的分享
		OpenShare, // 打开不带授权的分享
		StartShare // 开始不带授权的分享
    }

	/**
	 * Set by SetGameActivity; used for the init handoff, the crash-report context, starting
	 * activities and posting to the UI thread, so it must be set before any of those run.
	 */
	private static GameActivity mGameActivity;

	/**
	 * Written by onLoginSucc, and accountId also by setAccountId.
	 */
	private static String accountId = "";
	private static String accessToken = "";

	/**
	 * Passed to crash reporting as the app channel in onInitSucc.
	 */
	public static String channel = "DemoChannel"; //android市场包还是360还是其他
	public static int appId;
	public static int channelId;
	public static String sdkChannelId = "0";

	/**
	 * Also hands the activity to Downloader.
	 */
	public static void SetGameActivity(GameActivity activity) {
		mGameActivity = activity;
		Downloader.setDownloadPending(mGameActivity);
	}

	public static void SetSmallIcon(int icon) {
		Downloader.setSmallIcon(icon);
	}

	/**
	 * Listeners per event, in registration order; a key whose list has become empty still counts
	 * as handled in handleEvent.
	 */
	private static HashMap<SdkManager.Event, List<SdkManager.EventListener>> mListeners = new HashMap<>();

	/**
	 * The result is true whenever the event has a key in the map, even if its list is empty or the
	 * parameter fails to parse, and login, logout and checkAppUpdate use it to decide whether to
	 * message Unity themselves. Malformed JSON is printed, no listener runs, and true is still
	 * returned. Example: registerEvent(Login, l) then unregisterEvent(Login, l) leaves an empty
	 * list, so login() no longer sends OnSdkLogin.
	 */
	private static boolean handleEvent(Event event, String param) {
		log("handle " + event + " : " + param);

		if (mListeners.containsKey(event)) {
			List<SdkManager.EventListener> listeners = mListeners.get(event);
			try {
				JSONObject obj = null;
				if (param != null) {
					obj = new JSONObject(param);
				}
				for (int i = 0; i < listeners.size(); ++i) {
					listeners.get(i).handleEvent(event, obj);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;
		}
		return false;
	}

	/**
	 * The list is created on the first registration for an event; adding the same listener twice
	 * makes it run twice per dispatch.
	 */
	public static void registerEvent(Event event, SdkManager.EventListener listener) {
		List<SdkManager.EventListener> listeners = null;
		if (mListeners.containsKey(event)) {
			listeners = mListeners.get(event);
		} else {
			listeners = new ArrayList<>();
			mListeners.put(event, listeners);
		}
		listeners.add(listener);
	}

	/**
	 * List.remove(Object) drops only the first matching entry, and the key stays in the map.
	 */
	public static void unregisterEvent(Event event, SdkManager.EventListener listener) {
		if (mListeners.containsKey(event)) {
			List<SdkManager.EventListener> listeners = mListeners.get(event);
			listeners.remove(listener);
		}
	}

	/**
	 * m_IsDev gates log output and is passed to Downloader and crash reporting; both flags are
	 * reset to false on every init call.
	 */
	private static boolean m_IsDev;
	private static boolean m_UseBugly;
	public static boolean isInited = false;
	public static String deviceId = "";
	public static boolean hasLogout = true;
	public static String versionRelease;
	public static String versionCode;
	/**
	 * Filled from the "deviceModel" key at init and passed to crash reporting as the device model.
	 */
	public static String deviceMode = "";

	/**
	 * Target GameObject for UnitySendMessage; empty until init sets it.
	 */
	private static String unityObjectName = "";

	/**
	 * A null map sends an empty string rather than "{}", so Unity handlers must accept an empty
	 * argument. Example: a map with errorCode 5 is sent as {"errorCode":5}. Any Throwable from the
	 * send is caught and printed, so a failed send never reaches the caller.
	 */
	private static void callUnity(String function, HashMap<String, Object> paramMap) {
		String param = "";
		if (paramMap != null) {
			param = new JSONObject(paramMap).toString();
		}
		log("CallUnity " + unityObjectName + " " + function );
		try {
			UnityPlayer.UnitySendMessage(unityObjectName, function, param);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Before init m_IsDev is false, so nothing is logged until init reads "isDev".
	 */
	public static void log(String content) {
		if (!m_IsDev) return;
		Log.d("[SdkDebug]", content);
	}

	public static void showToastTips(String msg) {
		Toast.makeText(UnityPlayer.currentActivity, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * The content goes into a centered 24sp TextView used as the dialog's custom view; confirm is
	 * the positive button and cancel the neutral one.
	 */
	private static void showAlertDialog(Context context, String title, String content, String buttonConfirm, String buttonCancel,
										final DialogInterface.OnClickListener pClickListener, final DialogInterface.OnClickListener nClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		//设置内容
		TextView text = new TextView(context);
		text.setText(content);
		text.setGravity(Gravity.CENTER);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		builder.setView(text);
		//确定按钮
		builder.setPositiveButton(buttonConfirm, pClickListener);
		//取消按钮
		builder.setNeutralButton(buttonCancel, nClickListener);
		//显示对话框
		builder.show();
	}

	/**
	 * Version fields are read first. If param is null or does not parse, the empty JSONObject
	 * leaves every flag false, yet GameActivity.Init still receives the raw param string. Flag
	 * values go through Boolean.parseBoolean, so only "true" in any letter case turns a flag on.
	 */
	private static void init(String gameObjectName, String param) throws JSONException{
		log("Init : " + gameObjectName + " " + param);
		getVersionCode();
		getVersionRelease();

		unityObjectName = gameObjectName;
		JSONObject json = new JSONObject();
		if (param != null) {
			try {
				json = new JSONObject(param);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		m_IsDev = false;
		if (json.has("isDev")) {
			m_IsDev = Boolean.parseBoolean(json.getString("isDev"));
		}

		m_UseBugly = false;
		if (json.has("useBugly")) {
			m_UseBugly = Boolean.parseBoolean(json.getString("useBugly"));
		}

		if (json.has("deviceModel")) {
			deviceMode = json.getString("deviceModel");
		}

		// Downloader learns the dev flag before GameActivity.Init runs.
		Downloader.isDevelopType(m_IsDev);
		mGameActivity.Init(param);
	}

	private static int getApiLevel() {
		return Build.VERSION.SDK_INT;
	}
	private static void getVersionRelease() {
		versionRelease = Build.VERSION.RELEASE;
	}

	/**
	 * Below Android P the int versionCode is read, from P on the long one; if the lookup throws,
	 * versionCode becomes "0".
	 */
	private static void getVersionCode() {
		long code=0;
		PackageManager manager = UnityPlayer.currentActivity.getPackageManager();

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			try {
				code = manager.getPackageInfo(UnityPlayer.currentActivity.getPackageName(), 0).versionCode;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				PackageInfo info = manager.getPackageInfo(UnityPlayer.currentActivity.getPackageName(), 0);
				code = info.getLongVersionCode();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		versionCode = Long.toString(code);
	}

	/**
	 * Unity gets OnInitSucc before isInited is set. When enabled, crash reporting is set up with
	 * the version code, channel and device model. The current window size becomes the poller's
	 * baseline, and the first check is posted 200 ms later.
	 */
	public static void onInitSucc() {
		callUnity("OnInitSucc", null);

		isInited = true;

		if (m_UseBugly){
			CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(mGameActivity);
			strategy.setAppVersion(versionCode);
			strategy.setAppChannel(channel);
			strategy.setDeviceModel(deviceMode);
			CrashReport.initCrashReport(mGameActivity.getApplicationContext(), "YOUR_BUGLY_APP_ID", m_IsDev, strategy);
			log("Init Bugly isDev" + m_IsDev);
		}

		m_CachedWidth = getRealWindowWidth();
		m_CachedHeight = getRealWindowHeight();
		m_ScreenCheckHandler.postDelayed(m_CheckScreenChanged, 200);
	}

	/**
	 * Uninit listeners run only if init had completed; the flag is cleared either way.
	 */
	private static void uninit()
	{
		log("uninit");
		if(isInited) {
			handleEvent(SdkManager.Event.Uninit, null);
		}

		isInited = false;
	}

	public static void onExitSucc() {
		callUnity("OnExitSucc", null);
	}

	public static void onExit() {
		callUnity("OnExit", null);
	}

	/**
	 * With no listener entry for CheckAppUpdate, Unity is answered with OnCheckAppUpdate at once.
	 */
	private static void checkAppUpdate() {
		log("checkAppUpdate");
		if (!handleEvent(SdkManager.Event.CheckAppUpdate, null)) {
			onCheckAppUpdate();
		}
	}

	public static void onCheckAppUpdate() {
		callUnity("OnCheckAppUpdate", null);
	}

	/**
	 * The download is handed to DownloadService; the onUpdateApp* methods below forward its byte
	 * counts and results to Unity.
	 */
	private static void startUpdateApp(String url) {
		log("startUpdateApp : " + url);
		DownloadService.start(UnityPlayer.currentActivity, url);
	}

	/**
	 * Sent as JSON numbers under downloadedBytes and totalBytes.
	 */
	public static void onUpdateAppProgress(long bytesWritten, long totalSize) {
		HashMap<String, Object> paramMap = new HashMap<>();
		paramMap.put("downloadedBytes", bytesWritten);
		paramMap.put("totalBytes", totalSize);
		callUnity("OnUpdateAppProgress", paramMap);
	}

	public static void onUpdateAppPaused() {
		callUnity("OnUpdateAppPaused", null);
	}

	/**
	 * The "url" key carries the local file path given here.
	 */
	public static void onUpdateAppCompleted(String filePath) {
		HashMap<String, Object> paramMap = new HashMap<>();
		paramMap.put("url", filePath);
		callUnity("OnUpdateAppCompleted", paramMap);
	}

	public static void onUpdateAppFailure() {
		callUnity("OnUpdateAppFailure", null);
	}

	public static void onCheckAppUpdateCompleted() {
		callUnity("OnCheckAppUpdateCompleted", null);
	}

	public static void installAPK(String file_path) {
		log("install apk uri :" + file_path);
		Uri uri = Uri.parse(file_path);
		File file = new File(uri.getPath());
		if(!file.exists()) {
			log("apk file not exits : " + file_path);
			return;
		}

		Intent installApk = new Intent(Intent.ACTION_VIEW);
		installApk.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){ //修复FileUriExposedException问题，适配7.0
			installApk.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			String authority = UnityPlayer.currentActivity.getPackageName() + ".FileProvider";
			Uri uri2 = FileProvider.getUriForFile(UnityPlayer.currentActivity, authority, file);
			installApk.setDataAndType(uri2, "application/vnd.android.package-archive");
		}else {
			installApk.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		}
		UnityPlayer.currentActivity.startActivity(installApk);
	}

	/**
	 * Reuses the launching intent; the zero transitions around finish suppress the closing and
	 * opening animations. killProcess and System.exit end the process, so no statement after them
	 * runs.
	 */
	public static void restartApp() {
		log("restartApp");
		Intent intent = UnityPlayer.currentActivity.getIntent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
		UnityPlayer.currentActivity.overridePendingTransition(0, 0);
		UnityPlayer.currentActivity.finish();
		UnityPlayer.currentActivity.overridePendingTransition(0, 0);
		UnityPlayer.currentActivity.startActivity(intent);
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	/**
	 * Without a Login listener entry, Unity is sent OnSdkLogin directly.
	 */
	private static void login() {
		if ( !handleEvent(SdkManager.Event.Login, null) ) {
			callUnity("OnSdkLogin", null);
		}
	}

	/**
	 * Unlike login, there is no fallback to Unity when no listener is registered.
	 */
	private static void qqLogin() {
		handleEvent(Event.QQLogin, null);
		log("qqLogin");
	}

	private static void wxLogin() {
		handleEvent(Event.WeChatLogin, null);
		log("wxLogin");
	}

	private static void setAccountId(String id) {
		accountId = id;
		log("setAccountId, " + accountId);
	}

	public static void logout() {
		log("logout");
		if (!handleEvent(Event.Logout, null)) {
			callUnity("OnSdkLogout", null);
			log("OnSdkLogout");
		}
	}

	public static void notifyZone(String param) {
		log("notifyZone : " + param );
		handleEvent(Event.NotifyZone, param);
	}

	/**
	 * The token is only logged; listeners receive a null parameter.
	 */
	private static void verifyTokenSucc(String token) {
		log("verifyTokenSucc : " + token);
		handleEvent(Event.VerifyTokenSucc, null);
	}

	/**
	 * Stores both credentials, then sends OnSdkLoginSucc without parameters, so the token is not
	 * forwarded to Unity.
	 */
	public static void onLoginSucc(String accountId, String accessToken) {
		log("登录成功! " + "accountId " + accountId);
		SdkManager.accessToken = accessToken;
		SdkManager.accountId = accountId;
		SdkManager.onLoginSucc();
	}

	private static void onLoginSucc() {
		callUnity("OnSdkLoginSucc", null);
	}

	/**
	 * Stores the given id rather than looking one up.
	 */
	public static void getDeviceId(String id) {
		deviceId = id;
		log("getDeviceId:"+ deviceId);
	}

	public static void onLoginFailed(int errorCode) {
		log("onLoginFailed");
		HashMap<String, Object> paramMap = new HashMap<>();
		paramMap.put("errorCode", errorCode);
		callUnity("OnSdkLoginFailed", paramMap);
	}

	/**
	 * Reports OnSdkLoginFailed with the fixed code 99999.
	 */
	private static void loginFailed() {
		onLoginFailed(99999);
	}

	public static void onLoginCancel(int errorCode) {
		log("onLoginCancel");
		HashMap<String, Object> paramMap = new HashMap<>();
		paramMap.put("errorCode", errorCode);
		callUnity("OnSdkLoginCancel", paramMap);
	}

	public static void onLogoutSucc() {
		callUnity("OnSdkLogoutSucc", null);
	}

	public static void onLogoutFail() {
		callUnity("OnSdkLogoutFail", null);
	}

	private static void purchase(String param) {
		log("Purchase : " + param);
		handleEvent(SdkManager.Event.Purchase, param);
	}

	public static void onPurchaseSucc(String cpOrder, String sdkOrder) {
		log("onPurchaseSucc cpOrder" + cpOrder + " sdkOrder " + sdkOrder);
		HashMap<String, Object> paramMap = new HashMap<>();
		paramMap.put("cpOrder", cpOrder);
		paramMap.put("sdkOrder", sdkOrder);
		callUnity("OnPurchaseSucc", paramMap);
	}

	/**
	 * While not initialized the cancel is dropped silently; onPurchaseSucc has no such check.
	 */
	public static void onPurchaseCancel(String cpOrder) {
		if(isInited)
		{
			log("PurchaseCancel cpOrder " + cpOrder);
			HashMap<String, Object> paramMap = new HashMap<>();
			paramMap.put("cpOrder", cpOrder);
			callUnity("OnPurchaseCancel", paramMap);
		}

	}

	public static void onPurchaseFailed(String cpOrder) {
		if(isInited)
		{
			log("onPurchaseFailed cpOrder " + cpOrder);
			HashMap<String, Object> paramMap = new HashMap<>();
			paramMap.put("cpOrder", cpOrder);
			callUnity("OnPurchaseFailed", paramMap);
		}

	}

	/**
	 * The Unity method name starts in lower case, unlike the others, and must match exactly on the
	 * C# side.
	 */
	public static void onRefreshFailure(String message, long errorCode) {
		HashMap<String, Object> paramMap = new HashMap<>();
		paramMap.put("message", message);
		paramMap.put("errorCode", errorCode);
		callUnity("onRefreshFailure", paramMap);
	}

	/**
	 * Same keys as the app update progress, plus downloadName holding the url.
	 */
	public static void onUpdateResProgress(long bytesWritten, long totalSize, String url)	{
		HashMap<String, Object> paramMap = new HashMap<>();
		paramMap.put("downloadedBytes", bytesWritten);
		paramMap.put("totalBytes", totalSize);
		paramMap.put("downloadName", url);
		callUnity("OnUpdateResProgress", paramMap);
	}

	public static void onDownloadFinish() {
		callUnity("OnDownloadFinish", null);
	}

	private static void onAccountInfo(String param) {
		log("onAccountInfo : " + param);
		handleEvent(Event.OnAccountInfo, param);
	}

	private static void onEnterServer(String param) {
		log("onEnterServer : " + param);
		handleEvent(Event.OnEnterServer, param);
	}

	private static void onLeaveServer(String param) {
		log("onLeaveServer : " + param);
		handleEvent(Event.OnLeaveServer, param);
	}

	private static void onCreateRoleInfo(String param) {
		log("onCreateRoleInfo : " + param);
		handleEvent(Event.OnCreateRoleInfo, param);
	}

	private static void onRoleInfo(String param) {
		log("OnRoleInfo : " + param);
		handleEvent(Event.OnRoleInfo, param);
	}

	private static void onGameInfo(String param) {
		log("OnGameInfo : " + param);
		handleEvent(Event.OnGameInfo, param);
	}

	/**
	 * Passes "{}", so listeners get an empty JSONObject instead of null.
	 */
	private static void startCertification() {
		log("startCertification");
		handleEvent(Event.StartCertification, "{}");
	}

	private static void showAgreementWithLicence() {
		log("showAgreementWithLicence");
		handleEvent(Event.AgreementWithLicence, "{}");
	}

	private static void closeAccountWithUserInfo(String param) {
		log("closeAccountWithUserInfo");
		handleEvent(Event.CloseAccountWithUserInfo, param);
	}

	private static void showAgreementWithPrivacy() {
		log("showAgreementWithPrivacy");
		handleEvent(Event.AgreementWithPrivacy, "{}");
	}

	/**
	 * If no installed app can handle the fixed deep link, startActivity throws, and the exception
	 * is caught and only logged.
	 */
	private static void joinQQGroup(){

		Intent intent = new Intent();
		intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3DcXGKoY-h1zIikyJk9Rry6DO9P5ua7Ut7"));
		try {
			mGameActivity.startActivity(intent);
			log("showAgreementWithLicence1");
		} catch (Exception e) {
			log("showAgreementWithLicence2");
		}
	}
	/**
	 * Same as joinQQGroup but with a caller-supplied URL.
	 */
	private static void joinDynamicQQGroup(String url){

		Intent intent = new Intent();
		intent.setData(Uri.parse(url));
		try {
			mGameActivity.startActivity(intent);
			log("showAgreementWithLicence1");
		} catch (Exception e) {
			log("showAgreementWithLicence2");
		}
	}
	/**
	 * Playback is delegated to the AudioTrackManager singleton.
	 */
	private static void playMusic(String fileName) {
		AudioTrackManager.getInstance().startPlay(fileName);
	}
	private static void stopMusic() {
		AudioTrackManager.getInstance().stopPlay();
	}

	private static void getCertificationInfo() {
		log("getCertificationInfo");
		handleEvent(Event.GetCertification, "{}");
	}

	private static void onMissionBegin(String param) {
		log("onMissionBegin : " + param);
		handleEvent(SdkManager.Event.OnMissionBegin, param);
	}

	private static void onMissionEnd(String param) {
		log("onMissionEnd : " + param);
		handleEvent(SdkManager.Event.OnMissionEnd, param);
	}

	private static void OnEvent(String param) {
		log("OnEvent : " + param);
		handleEvent(SdkManager.Event.OnEvent, param);
	}

	private static void checkShareAuthorize(String param) {
		log("OnCheckShareAuthorize : " + param);
		handleEvent(SdkManager.Event.CheckShareAuthorize, param);
	}

	private static void openShareWithAuthorize(String param) {
		log("OnOpenShareWithAuthorize : " + param);
		handleEvent(SdkManager.Event.OpenShareWithAuthorize, param);
	}

	private static void startShareWithAuthorize(String param) {
		log("OnStartShareWithAuthorize : " + param);
		handleEvent(SdkManager.Event.StartShareWithAuthorize, param);
	}

	private static void openShare(String param) {
		log("OnOpenShare : " + param);
		handleEvent(SdkManager.Event.OpenShare, param);
	}

	private static void startShare(String param) {
		log("OnStartShare : " + param);
		handleEvent(SdkManager.Event.StartShare, param);
	}

	/**
	 * AppUtils maps the platform name to a package name, which is then checked on the device.
	 */
	private static boolean checkShareAppInstalled(String platform) {
		log("OnCheckShareAppInstalled");
		String package_name = AppUtils.getApplicationPackageName(platform);
		return AppUtils.isInstalled(mGameActivity, package_name);
	}

	/**
	 * imgURL, title and description are all required; a missing key throws JSONException, which is
	 * printed, and Unity gets no reply. The image is loaded and inserted into MediaStore on the UI
	 * thread, and Unity then gets OnSaveImageSuccess or OnSaveImageError with the imgURL.
	 */
	private static void saveImage(String param){
		log("OnSaveImage : " + param);
		try {
			JSONObject json = null;
			if (param != null) {
				json = new JSONObject(param);
			}
			final String imgURL = json.getString("imgURL");
			final String title = json.getString("title");
			final String description = json.getString("description");
			final Context context = mGameActivity.getApplicationContext();

			mGameActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Bitmap bm = AppUtils.openImage(imgURL);
					if (bm != null) {
						MediaStore.Images.Media.insertImage(context.getContentResolver(), bm, title, description);
						log("OnSaveImageSuccess : " + imgURL);
						HashMap<String, Object> paramMap = new HashMap<>();
						paramMap.put("imgURL", imgURL);
						callUnity("OnSaveImageSuccess", paramMap);
					} else {
						log("OnSaveImageError : " + imgURL);
						HashMap<String, Object> paramMap = new HashMap<>();
						paramMap.put("imgURL", imgURL);
						callUnity("OnSaveImageError", paramMap);
					}
				}
			});



		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void onCheckShareAuthorizeSuccess() {
		log("OnCheckShareAuthorizeSuccess");
		callUnity("OnCheckShareAuthorizeSuccess", null);
	}

	public static void onCheckShareAuthorizeCancel() {
		log("OnCheckShareAuthorizeCancel");
		callUnity("OnCheckShareAuthorizeCancel", null);
	}

	public static void onCheckShareAuthorizeError() {
		log("OnCheckShareAuthorizeError");
		callUnity("OnCheckShareAuthorizeError", null);
	}

	public static void onShareStart() {
		log("OnShareStart");
		callUnity("OnShareStart", null);
	}

	public static void onShareResult() {
		log("OnShareResult");
		callUnity("OnShareResult", null);
	}

	/**
	 * The throwable is only logged; Unity receives no detail.
	 */
	public static void onShareError(Throwable t) {
		log("OnShareError : " + t.toString());
		callUnity("OnShareError", null);
	}

	public static void onShareCancel() {
		log("OnShareCancel");
		callUnity("OnShareCancel", null);
	}

	/**
	 * The clip label is "data".
	 */
	private static void copyTextToClipbord(String text)
	{
		ClipboardManager cmb = (ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);

		//将文本内容放到系统剪贴板里。
		cmb.setPrimaryClip(ClipData.newPlainText("data",text));
	}

	/**
	 * Only the first clip item is read; an empty clipboard or a non-text item both give "".
	 */
	private static String pasteTextFromClipbord()
	{
		ClipboardManager cmb = (ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		if(cmb.hasPrimaryClip()){
			ClipData.Item item = cmb.getPrimaryClip().getItemAt(0);
			CharSequence text = item.getText();
			return text != null ? text.toString() : "";
		}else {
			return "";
		}
	}

	private static void startHeart() {
		log("startHeart");
		handleEvent(Event.StartHeart, null);
	}

	private static void stopHeart() {
		log("stopHeart");
		handleEvent(Event.StopHeart, null);
	}

	private static void showCustomerService(String param) {
		log("showCustomerService");
		handleEvent(Event.CustomerService, param);
	}

	// SHA-256 hex digest of the Widevine DRM device unique id, or "" if unavailable
	private static String getWidevineId(){
		String serial = "";
		MediaDrm wvDrm = null;
		try {
			UUID WIDEVINE_UUID = new UUID(-1301668207276963122L, -6645017420763422227L);
			wvDrm = new MediaDrm(WIDEVINE_UUID);
			byte[] wvId = wvDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
			final MessageDigest md = MessageDigest.getInstance("SHA-256");
			md.update(wvId);
			byte[] data = md.digest();
			serial = bytesToHex(data);

		} catch (Exception e) {
			log("getWidevineSN.WIDEVINE is not available " + e.toString());
		} finally {
			if (Build.VERSION.SDK_INT >= 28)
			{
				if (wvDrm != null) wvDrm.close();
			}
			else
			{
				if (wvDrm != null) wvDrm.release();
			}
		}

		return serial;
	}
	/**
	 * Reads Settings.Secure.ANDROID_ID through the activity's content resolver.
	 */
	private static String getAndroidId(){
		return Settings.Secure.getString(mGameActivity.getContentResolver(),Settings.Secure.ANDROID_ID);
	}

	final private static char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();
	/**
	 * Each byte becomes two uppercase hex digits, high nibble first; & 0xFF stops sign extension,
	 * so byte -1 gives "FF" and 0x0A gives "0A". A SHA-256 digest of 32 bytes yields 64
	 * characters.
	 */
	public static String bytesToHex(byte[] bytes){
		char[] hexChars = new char[bytes.length * 2];
		for(int j = 0; j < bytes.length; j++) {
			int v = bytes[j] & 0xFF;
			hexChars[j * 2] = HEX_ARRAY[v >>> 4];
			hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
		}
		return new String(hexChars);
	}

	private static int m_CachedWidth;
	private static int m_CachedHeight;
	/**
	 * Shared by both getters, and each getter refreshes it before reading.
	 */
	private static DisplayMetrics m_DisplayMetrics = new DisplayMetrics();

	public static void CallOnResolutionChanged() {
		callUnity("OnResolutionChanged", null);
	}

	private static int getRealWindowWidth() {
		UnityPlayer.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(m_DisplayMetrics);
		return m_DisplayMetrics.widthPixels;
	}

	private static int getRealWindowHeight() {
		UnityPlayer.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(m_DisplayMetrics);
		return m_DisplayMetrics.heightPixels;
	}
	/**
	 * The no-argument Handler binds to the Looper of whichever thread first initializes
	 * SdkManager.
	 */
	private static Handler m_ScreenCheckHandler = new Handler();
	// Polls the window size; a plain rotation (width/height swapped) is not reported
	private static Runnable m_CheckScreenChanged = new Runnable() {
		@Override
		public void run() {
			// Reposting first keeps polling going after the early returns below. Example: a cache
			// of 1080x2340 and a new 1080x2000 sends OnResolutionChanged and updates the cache.
			m_ScreenCheckHandler.postDelayed(m_CheckScreenChanged, 200);

			int width = getRealWindowWidth();
			int height = getRealWindowHeight();

			if (width == m_CachedWidth && height == m_CachedHeight) {
				return;
			}

			if (width == m_CachedHeight && height == m_CachedWidth) {
				return;
			}

			CallOnResolutionChanged();

			m_CachedWidth = width;
			m_CachedHeight = height;

		}
	};

	/**
	 * 是否是抖音包
	 */
	private static boolean isDouYin = false;

	private static int isXY = 0;

	public static void SetIsDouYin(boolean douYin) {
		isDouYin = douYin;
		SdkManager.log("设置抖音isDouYin : "+ isDouYin);
	}

	public static void SetIsXY(int xy) {
		isXY = xy;
		SdkManager.log("设置XY : "+ xy);
	}

	/**
	 * Free space is available blocks times block size on the external storage root; for example
	 * 1,000,000 blocks of 4096 bytes gives 4,096,000,000. The Long variants need API 18, hence the
	 * annotation.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public static long getAvailableStorage() {
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSizeLong();
		long availableBlocks = stat.getAvailableBlocksLong();
		long ret = availableBlocks * blockSize;
		SdkManager.log("可用空间 "+ ret);
		return ret;
	}
}
