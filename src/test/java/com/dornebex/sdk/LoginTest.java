package com.dornebex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import com.dornebex.certification.CertificationDialog;
import com.dornebex.util.SDKSettings;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends SdkTest {

    @Test
    public void thirdLoginReachesLoginSuccessWithTheServersAccount() throws Exception {
        this.server.game.put("tl", "true");
        login();
        assertEquals("loginSuccess " + SDKSettings.uid + " " + SDKSettings.token, this.events.get(1));
        assertTrue(SDKSettings.plat_uid.startsWith("ch_"));
        assertEquals(SDKSettings.uid, this.activity.getSharedPreferences("deepsea", 0).getString("username", ""));
        assertTrue(ShadowLog.getLogsForTag("Advertise").stream().anyMatch(log -> log.msg.equals("registration")));
    }

    @Test
    public void ownLoginWaitsForInitAndTheCopiedAccount() throws Exception {
        login();
        assertEquals("[initSuccess, loginSuccess 100001 " + SDKSettings.token + "]", this.events.toString());
    }

    @Test
    public void ownLoginWithAWrongPasswordFails() throws Exception {
        login();
        this.activity.getSharedPreferences("deepsea", 0).edit().putString("password", "wrong").commit();
        this.sdk.login(this);
        waitFor(() -> this.events.size() == 3);
        assertEquals("loginFailed Wrong account or password", this.events.get(2));
    }

    @Test
    public void certificationRefusesEmptyFieldsThenChecksTheAge() throws Exception {
        this.server.game.put("tl", "true");
        login();
        certify("");
        assertEquals("Please enter your name and ID number", ShadowToast.getTextOfLatestToast());
        certify("11010120150101001X");
        waitFor(() -> "Certified as under age: your play time is limited"
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    @Test
    public void logoutNeedsALogin() throws Exception {
        login();
        this.sdk.logout(this);
        this.sdk.logout(this);
        assertEquals("[logoutSuccess, logoutFailed]", this.events.subList(2, 4).toString());
        assertTrue(ShadowLog.getLogsForTag("Advertise").stream().anyMatch(log -> log.msg.startsWith("level type=5")));
    }
}
