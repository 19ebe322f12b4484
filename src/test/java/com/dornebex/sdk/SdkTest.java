/*
 * Drives the SDK through its public calls under Robolectric against a local backend server
 * configured from the app's param.cnf, and checks recorded callback events, toasts, dialogs and
 * log lines. Each test gets a fresh server, activity and SDK instance, and the helpers move the
 * main looper and RequestCall's executor forward until answers arrive.
 */
package com.dornebex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import backend.BackendServer;

import com.client.sdk.GameClientSDK;
import com.dornebex.certification.CertificationDialog;
import com.dornebex.login.LoginResult;
import com.dornebex.sdk.callback.ExitCallback;
import com.dornebex.sdk.callback.InitCallback;
import com.dornebex.sdk.callback.LoginCallback;
import com.dornebex.sdk.callback.LogoutCallback;
import com.dornebex.sdk.callback.PayCallback;
import com.dornebex.util.SDKSettings;
import com.evmenex.R;
import com.evmenex.WXEntryActivity;
import com.share.ShareManager;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import sdk.core.http.RequestCall;
import sdk.core.update.GameUpdater;
import sdk.core.update.UpdateInfo;

/**
 * Runs each job as a game does, against the backend stand-in, and records the SDK's callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkTest {

	final List<String> events = new ArrayList<>();
	/**
	 * One proxy answers all five callback interfaces and records the method name with its last
	 * argument, or with the token when that argument is a LoginResult; a call with no arguments
	 * records an empty last part, so onLogoutSuccess is stored with a trailing space.
	 */
	final Object callback = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {InitCallback.class,
			LoginCallback.class, LogoutCallback.class, PayCallback.class, ExitCallback.class}, (proxy, method, args) -> {
				Object last = args == null ? "" : args[args.length - 1];
				this.events.add(method.getName() + " " + (last instanceof LoginResult ? ((LoginResult) last).getToken() : last));
				return null;
			});
	BackendServer server;
	Activity activity;
	SDKEntry sdk;

	@Before
	public void start() throws Exception {
		// The server takes BASE_URL and CPID from the same param.cnf the SDK reads by name, so
		// both agree on the port and the game id.
		this.server = BackendServer.start("src/main/assets/param.cnf");
		this.activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Nulling the private static sdkEntry before getSdkInstance keeps each test from reusing
		// the previous test's SDK.
		Field entry = SDKEntry.class.getDeclaredField("sdkEntry");
		entry.setAccessible(true);
		entry.set(null, null);
		this.sdk = SDKEntry.getSdkInstance();
	}

	@After
	public void stop() throws Exception {
		settle();
		this.server.stop();
	}

	/**
	 * Runs posted main-looper work, then waits until an empty task given to RequestCall's executor
	 * has run, which covers the requests queued ahead of it when that executor runs tasks in
	 * order, then runs the main-looper work those requests posted.
	 */
	void settle() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		Field executor = RequestCall.class.getDeclaredField("EXECUTOR");
		executor.setAccessible(true);
		((ExecutorService) executor.get(null)).submit(() -> { }).get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	<T> T cb() {
		return (T) this.callback;
	}

	void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls up to 250 times, 20 ms apart, about five seconds in all, idling the main looper
		// each time so posted callbacks run; on timeout the failure message lists the events so
		// far.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(this.events.toString(), done.getAsBoolean());
	}

	boolean logged(String tag, String msg) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(msg));
	}

	void login() throws InterruptedException {
		// Stores the privacy agreement in the SDK's deepsea prefs, so init goes on without the
		// privacy dialog that privacy() answers.
		this.activity.getSharedPreferences("deepsea", Context.MODE_PRIVATE).edit().putString("isAgreePrivacyPolicy", "true").commit();
		this.sdk.init(this.activity, cb());
		this.sdk.login(cb());
		waitFor(() -> this.events.stream().anyMatch(e -> e.startsWith("onLogin")));
	}

	void certify(String idcard) throws Exception {
		settle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getShownDialogs().stream()
				.filter(d -> d instanceof CertificationDialog && d.isShowing()).findFirst().get();
		((EditText) dialog.findViewById(android.R.id.text1)).setText("Li Lei");
		((EditText) dialog.findViewById(android.R.id.text2)).setText(idcard);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
	}

	void pay(String money) {
		HashMap<String, Object> payParams = new HashMap<>();
		payParams.put("pay_money", money);
		this.sdk.pay(payParams, cb());
	}

	void privacy(int button) throws InterruptedException {
		this.sdk.init(this.activity, cb());
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
	}

	/**
	 * Agreeing lets init copy a device account into prefs, 100001 being the server's first uid,
	 * and fetch the ad settings and ad list; LIMIT_MONEY 6 lands in SDKSettings.ad_limit_money and
	 * the ad list is logged under AdVideo.
	 */
	@Test
	public void initAsksPrivacyThenSavesTheCopiedAccountAndAdLimits() throws Exception {
		privacy(AlertDialog.BUTTON_POSITIVE);
		SharedPreferences prefs = this.activity.getSharedPreferences("deepsea", Context.MODE_PRIVATE);
		waitFor(() -> prefs.contains("password") && "6".equals(SDKSettings.ad_limit_money)
				&& !ShadowLog.getLogsForTag("AdVideo").isEmpty());
		assertEquals("[onInitSuccess SDK initialised]", this.events.toString());
		assertEquals("100001", prefs.getString("username", ""));
	}

	/**
	 * Refusing privacy finishes the activity; a cpid the server does not know then makes sdkInit
	 * answer with an error, which is reported as onInitFailed with a text other than the server's.
	 */
	@Test
	public void refusedPrivacyOrInitEndTheInit() throws Exception {
		privacy(AlertDialog.BUTTON_NEGATIVE);
		waitFor(() -> this.activity.isFinishing());
		this.server.game.put("cpid", "other");
		this.sdk.init(this.activity, cb());
		waitFor(() -> !this.events.isEmpty());
		assertEquals("[onInitFailed SDK initialisation failed]", this.events.toString());
	}

	@Test
	public void forcedUpdateInstallsOnlyAFileWithTheGivenMd5() throws Exception {
		this.server.game.put("fu", "true");
		login();
		// The second md5 is the digest the SDK kept from init; "0123" has 4 digits and can never
		// equal a 32-digit digest, so that pass abandons its session.
		for (String md5 : new String[] {"0123", SDKSettings.md5}) {
			UpdateInfo updateInfo = new UpdateInfo();
			updateInfo.setUrl(SDKSettings.url);
			updateInfo.setMd5(md5);
			int count = this.events.size();
			new GameUpdater(this.activity, updateInfo).updateGame(success -> this.events.add("update " + success));
			waitFor(() -> this.events.size() > count);
		}
		// Events 0 and 1 are init and login, so the two update results sit at 2 and 3.
		assertEquals("[update false, update true]", this.events.subList(2, 4).toString());
		assertEquals(2, this.activity.getPackageManager().getPackageInstaller().getAllSessions().size());
	}

	@Test
	public void ownLoginChecksTheSavedAccount() throws Exception {
		login();
		assertEquals("onLoginSuccess " + SDKSettings.token, this.events.get(1));
		// A changed stored password makes the next login's account check fail, and the server's
		// text becomes the failure message.
		this.activity.getSharedPreferences("deepsea", Context.MODE_PRIVATE).edit().putString("password", "wrong").commit();
		this.sdk.login(cb());
		waitFor(() -> this.events.size() == 3);
		assertEquals("onLoginFailed Wrong account or password", this.events.get(2));
	}

	/**
	 * With tl true, a certification dialog is expected after login. An empty ID draws the server's
	 * refusal as a toast, and an ID whose birth date, in digits 7 to 14, is less than 18 years
	 * back makes requestUnderAge answer limit.
	 */
	@Test
	public void certificationRefusesEmptyFieldsThenChecksTheAge() throws Exception {
		this.server.game.put("tl", "true");
		login();
		certify("");
		assertEquals("Please enter your name and ID number", ShadowToast.getTextOfLatestToast());
		certify("11010120150101001X");
		waitFor(() -> "Under-age account: your play time is limited"
				.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
	}

	@Test
	public void logoutNeedsALogin() throws Exception {
		login();
		this.sdk.logout(cb());
		this.sdk.logout(cb());
		// The second logout, with no one logged in, fails; these callbacks carry no argument,
		// hence the trailing space.
		assertEquals("[onLogoutSuccess , onLogoutFailed ]", this.events.subList(2, 4).toString());
		assertEquals("5", this.sdk.roleInfo.type);
	}

	/**
	 * Paying before real-name certification brings the server's show_text and the certification
	 * dialog. After an adult ID, order o1 reaches the cashier, which answers unpaid, so
	 * onPayFailed carries the cashier's msg as text and the ad report logs success=false.
	 */
	@Test
	public void payDemandsRealNameThenEndsUnpaidUnlessTheCashierPays() throws Exception {
		login();
		pay("6");
		certify("110101199001010028");
		assertEquals("Real-name certification is required before you pay", ShadowToast.getTextOfLatestToast());
		pay("6");
		waitFor(() -> this.events.size() == 3);
		assertEquals("onPayFailed {\"o_num\":\"o1\",\"paid\":false}", this.events.get(2));
		assertTrue(logged("Advertise", "payment amount=6 success=false"));
		this.server.routes.put("cashier", p -> "{\"ret\":0,\"msg\":{\"paid\":true}}");
		pay("6");
		waitFor(() -> this.events.size() == 4);
		assertEquals("onPaySuccess {\"paid\":true}", this.events.get(3));
	}

	/**
	 * A negative amount fails the server's amount check and its text is toasted; with the server
	 * stopped, the connection error's text becomes the onPayFailed message.
	 */
	@Test
	public void refusedOrderToastsTheServersText() throws Exception {
		login();
		pay("-3");
		waitFor(() -> "Invalid pay amount".equals(ShadowToast.getTextOfLatestToast()));
		this.server.stop();
		pay("6");
		waitFor(() -> this.events.size() == 3);
		assertTrue(this.events.get(2).startsWith("onPayFailed java.net.ConnectException"));
	}

	@Test
	public void exitAsksThenExits() throws Exception {
		login();
		this.sdk.exit(cb());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("onExit true", this.events.get(2));
	}

	/**
	 * With tl true, the channel account gets uid 100002 because init's copied account took 100001,
	 * and its registration reaches the ad log; exit here reports at once, with no dialog to
	 * confirm.
	 */
	@Test
	public void channelLoginExitAndUserCenterGoThroughTheChannel() throws Exception {
		this.server.game.put("tl", "true");
		login();
		assertEquals("onLoginSuccess " + SDKSettings.token, this.events.get(1));
		assertTrue(SDKSettings.uid.equals("100002") && SDKSettings.plat_uid.startsWith("ch_") && logged("Advertise", "registration"));
		this.sdk.exit(cb());
		assertEquals("onExit true", this.events.get(2));
		this.sdk.userCenter();
		assertEquals("Channel user center", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Level 12 reaches the ad log and the action log reaches the server; once the token is one the
	 * server never issued, the role request is refused with its log-in text under ThirdSdk.
	 */
	@Test
	public void roleUploadAndActionLogReachTheServer() throws Exception {
		RoleInfo roleInfo = new RoleInfo();
		roleInfo.setType("3");
		roleInfo.setRoleLevel("12");
		login();
		this.sdk.uploadUserInfo(roleInfo);
		this.sdk.setActionLog("open_shop");
		waitFor(() -> logged("Advertise", "level 12") && logged("SHLog", "requestActionLog code200"));
		SDKSettings.token = "expired";
		this.sdk.uploadUserInfo(roleInfo);
		waitFor(() -> logged("ThirdSdk", "upload info: Please log in first"));
	}

	/**
	 * With float 0 no button is added; after float 1, another login adds one whose click opens the
	 * entry url, which is the server's base url plus service.
	 */
	@Test
	public void floatButtonOpensTheFirstEntryOnlyWhenOn() throws Exception {
		this.server.game.put("float", "0");
		login();
		settle();
		ViewGroup content = this.activity.findViewById(android.R.id.content);
		assertEquals(0, content.getChildCount());
		this.server.game.put("float", "1");
		this.sdk.login(cb());
		waitFor(() -> content.getChildCount() == 1);
		content.getChildAt(0).performClick();
		assertEquals("http://127.0.0.1:18080/service", shadowOf(this.activity).getNextStartedActivity().getDataString());
	}

	/**
	 * Packs resp into a bundle with the open SDK's token key and sends it through MMessageActV2 to
	 * WXEntryActivity. It then builds that activity from the recorded intent and returns the last
	 * url loaded into the web view set on GameClientSDK.
	 */
	String relay(BaseResp resp) {
		WebView web = new WebView(this.activity);
		GameClientSDK.getIntance().setWeb(web);
		Bundle bundle = new Bundle();
		resp.toBundle(bundle);
		bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = this.activity.getPackageName();
		args.targetClassName = WXEntryActivity.class.getName();
		args.bundle = bundle;
		args.content = "weixin://sendresp";
		MMessageActV2.send(this.activity, args);
		// Under Robolectric a started activity is only recorded, so the test creates
		// WXEntryActivity from that intent itself.
		Robolectric.buildActivity(WXEntryActivity.class, shadowOf(this.activity).getNextStartedActivity()).create();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(web).getLastLoadedUrl();
	}

	/**
	 * An auth answer with a code calls wxLoginCallback with it, one without a code loads nothing,
	 * and a share answer calls shareCallback with an empty argument.
	 */
	@Test
	public void weChatAnswersReachThePage() {
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.code = "0a1b2c";
		assertEquals("javascript:wxLoginCallback('0a1b2c')", relay(resp));
		assertNull(relay(new SendAuth.Resp()));
		assertEquals("javascript:shareCallback('')", relay(new SendMessageToWX.Resp()));
	}

	/**
	 * Installing com.tencent.mm with the signature the open SDK expects makes WeChat count as
	 * installed; the f_share button must then start a timeline share whose thumbnail, fetched from
	 * share.png, is not empty.
	 */
	@Test
	public void shareSendsTheChosenSceneToWeChat() throws Exception {
		// the WeChat SDK's own check of shared links goes to a closed local port
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", "9");
		Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
		signature.setAccessible(true);
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		wechat.signatures = new Signature[] {new Signature((String) signature.get(null))};
		shadowOf(this.activity.getPackageManager()).installPackage(wechat);
		ShareManager.getInstance().showShareView("{\"link\":\"http://127.0.0.1:18080/game\","
				+ "\"imgUrl\":\"http://127.0.0.1:18080/share.png\"}", this.activity);
		ShadowDialog.getLatestDialog().findViewById(R.id.f_share).performClick();
		waitFor(() -> shadowOf(this.activity).peekNextStartedActivity() != null);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.fromBundle(shadowOf(this.activity).getNextStartedActivity().getExtras());
		assertTrue(req.scene == SendMessageToWX.Req.WXSceneTimeline && req.message.thumbData.length > 0);
	}
}
