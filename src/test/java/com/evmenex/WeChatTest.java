package com.evmenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.Bundle;
import android.webkit.WebView;

import backend.BackendServer;

import com.client.sdk.GameClientSDK;
import com.share.ShareManager;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays WeChat's part: its answers are built by the WeChat SDK's own sender.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {

    Application app = RuntimeEnvironment.getApplication();
    WebView web;

    @Before
    public void setWeb() {
        this.web = new WebView(this.app);
        GameClientSDK.getIntance().setWeb(this.web);
    }

    String relay(BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = this.app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = bundle;
        args.content = "weixin://sendresp";
        MMessageActV2.send(this.app, args);
        Intent answer = shadowOf(this.app).getNextStartedActivity();
        Robolectric.buildActivity(WXEntryActivity.class, answer).create();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(this.web).getLastLoadedUrl();
    }

    @Test
    public void signInCodeReachesThePage() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "0a1b2c";
        assertEquals("javascript:wxLoginCallback('0a1b2c')", relay(resp));
    }

    @Test
    public void emptyCodeGivesNoCallback() {
        assertNull(relay(new SendAuth.Resp()));
    }

    @Test
    public void shareAnswerReachesThePage() {
        assertEquals("javascript:shareCallback('')", relay(new SendMessageToWX.Resp()));
    }

    @Test
    public void shareSendsTheChosenSceneToWeChat() throws Exception {
        // the WeChat SDK's own https check of shared links goes to a closed local port, not out
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "9");
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[] {new Signature((String) signature.get(null))};
        shadowOf(this.app.getPackageManager()).installPackage(wechat);
        BackendServer server = BackendServer.start("src/main/assets/param.cnf");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareManager.getInstance().showShareView("{\"title\":\"Play\",\"link\":\"http://127.0.0.1:18080/game\","
                + "\"imgUrl\":\"http://127.0.0.1:18080/share.png\"}", activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.f_share).performClick();
        Intent request = null;
        for (int i = 0; i < 200 && request == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            request = shadowOf(activity).getNextStartedActivity();
        }
        server.stop();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.fromBundle(request.getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("http://127.0.0.1:18080/game", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertTrue(req.message.thumbData.length > 0);
    }
}
