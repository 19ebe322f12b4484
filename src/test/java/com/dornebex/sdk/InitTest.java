package com.dornebex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageInstaller;

import com.dornebex.util.SDKSettings;

import sdk.core.update.GameUpdater;
import sdk.core.update.UpdateInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class InitTest extends SdkTest {

    @Test
    public void initAsksPrivacyThenSavesTheCopiedAccountAndAdLimits() throws Exception {
        this.sdk.init(this.activity, this);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SharedPreferences prefs = this.activity.getSharedPreferences("deepsea", 0);
        waitFor(() -> prefs.contains("password") && "6".equals(SDKSettings.ad_limit_money));
        assertEquals("[initSuccess]", this.events.toString());
        assertEquals("100001", prefs.getString("username", ""));
        assertEquals("true", prefs.getString("isAgreePrivacyPolicy", ""));
        assertEquals("10", SDKSettings.ad_limit_rolelevel);
        waitFor(() -> !ShadowLog.getLogsForTag("AdVideo").isEmpty());
    }

    @Test
    public void refusedPrivacyFinishesTheGame() throws Exception {
        this.sdk.init(this.activity, this);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> this.activity.isFinishing());
        assertTrue(this.events.isEmpty());
    }

    @Test
    public void refusedInitFails() throws Exception {
        this.server.game.put("cpid", "other");
        this.sdk.init(this.activity, this);
        waitFor(() -> !this.events.isEmpty());
        assertEquals("[initFailed -100 SDK initialisation failed]", this.events.toString());
    }

    @Test
    public void forcedUpdateInstallsOnlyAFileWithTheGivenMd5() throws Exception {
        this.server.game.put("fu", "true");
        login();
        PackageInstaller installer = this.activity.getPackageManager().getPackageInstaller();
        waitFor(() -> installer.getAllSessions().size() == 1);
        for (String md5 : new String[] {"0123", SDKSettings.md5}) {
            UpdateInfo updateInfo = new UpdateInfo();
            updateInfo.setUrl(SDKSettings.url);
            updateInfo.setMd5(md5);
            int count = this.events.size();
            new GameUpdater(this.activity, updateInfo).updateGame(success -> this.events.add("update " + success));
            waitFor(() -> this.events.size() > count);
        }
        assertEquals("[update false, update true]", this.events.subList(2, 4).toString());
        assertEquals(2, installer.getAllSessions().size());
    }
}
