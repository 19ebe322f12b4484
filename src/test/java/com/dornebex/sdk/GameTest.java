package com.dornebex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.ViewGroup;

import com.dornebex.util.SDKSettings;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class GameTest extends SdkTest {

    boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(msg));
    }

    @Test
    public void exitAsksThenExits() throws Exception {
        login();
        this.sdk.exit(this);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("exit true", this.events.get(2));
    }

    @Test
    public void channelExitAndUserCenterGoToTheChannel() throws Exception {
        this.server.game.put("tl", "true");
        login();
        this.sdk.exit(this);
        assertEquals("exit true", this.events.get(2));
        this.sdk.userCenter();
        assertEquals("Channel user center", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void roleUploadReachesTheAdReportOrTheChannel() throws Exception {
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setType("3");
        roleInfo.setRoleLevel("12");
        login();
        this.sdk.uploadUserInfo(roleInfo);
        waitFor(() -> logged("Advertise", "level type=3 level=12"));
        SDKSettings.token = "expired";
        this.sdk.uploadUserInfo(roleInfo);
        waitFor(() -> logged("ThirdSdk", "upload info: Please log in first"));
    }

    @Test
    public void floatButtonOpensTheFirstEntry() throws Exception {
        login();
        ViewGroup content = this.activity.findViewById(android.R.id.content);
        waitFor(() -> content.getChildCount() == 1);
        content.getChildAt(0).performClick();
        assertEquals("http://127.0.0.1:18080/service", shadowOf(this.activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void noFloatButtonWhenItIsOff() throws Exception {
        this.server.game.put("float", "0");
        login();
        settle();
        assertEquals(0, ((ViewGroup) this.activity.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void actionLogIsSent() throws Exception {
        login();
        this.sdk.setActionLog("open_shop");
        waitFor(() -> logged("SHLog", "requestActionLog code200"));
    }
}
