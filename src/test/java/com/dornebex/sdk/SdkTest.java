package com.dornebex.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import backend.BackendServer;

import com.dornebex.certification.CertificationDialog;
import com.dornebex.login.LoginResult;
import com.dornebex.sdk.callback.ExitCallback;
import com.dornebex.sdk.callback.InitCallback;
import com.dornebex.sdk.callback.LoginCallback;
import com.dornebex.sdk.callback.LogoutCallback;
import com.dornebex.sdk.callback.PayCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sdk.core.http.RequestCall;

/**
 * Runs the SDK against the backend stand-in as a game does, and records what the SDK calls back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest implements InitCallback, LoginCallback, LogoutCallback, PayCallback, ExitCallback {

    final List<String> events = new ArrayList<>();
    BackendServer server;
    Activity activity;
    SDKEntry sdk;

    @Before
    public void start() throws Exception {
        this.server = BackendServer.start("src/main/assets/param.cnf");
        this.activity = Robolectric.buildActivity(Activity.class).setup().get();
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
     * Runs what the main thread has queued, the requests sent so far, and their answers.
     */
    void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Field executor = RequestCall.class.getDeclaredField("EXECUTOR");
        executor.setAccessible(true);
        ((ExecutorService) executor.get(null)).submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(this.events.toString(), done.getAsBoolean());
    }

    /**
     * Init with the privacy policy agreed before, and a login that waits for it.
     */
    void login() throws InterruptedException {
        this.activity.getSharedPreferences("deepsea", 0).edit().putString("isAgreePrivacyPolicy", "true").commit();
        this.sdk.init(this.activity, this);
        this.sdk.login(this);
        waitFor(() -> this.events.stream().anyMatch(e -> e.startsWith("login")));
    }

    /**
     * Fills in the certification dialog that shows, and confirms it.
     */
    void certify(String idcard) throws Exception {
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof CertificationDialog && d.isShowing()));
        CertificationDialog dialog = (CertificationDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof CertificationDialog && d.isShowing()).findFirst().get();
        ((EditText) dialog.findViewById(android.R.id.text1)).setText("Li Lei");
        ((EditText) dialog.findViewById(android.R.id.text2)).setText(idcard);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Override
    public void onInitSuccess(int code, String msg) {
        this.events.add("initSuccess");
    }

    @Override
    public void onInitFailed(int code, String msg) {
        this.events.add("initFailed " + code + " " + msg);
    }

    @Override
    public void onLoginSuccess(int code, LoginResult loginResult) {
        this.events.add("loginSuccess " + loginResult.getUid() + " " + loginResult.getToken());
    }

    @Override
    public void onLoginFailed(int code, String msg) {
        this.events.add("loginFailed " + msg);
    }

    @Override
    public void onLogoutSuccess() {
        this.events.add("logoutSuccess");
    }

    @Override
    public void onLogoutFailed() {
        this.events.add("logoutFailed");
    }

    @Override
    public void onPaySuccess(int code, String msg) {
        this.events.add("paySuccess");
    }

    @Override
    public void onPayFailed(int code, String msg) {
        this.events.add("payFailed " + code + " " + msg);
    }

    @Override
    public void onExit(boolean exit) {
        this.events.add("exit " + exit);
    }
}
