package com.dornebex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dornebex.certification.CertificationDialog;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends SdkTest {

    void pay(String money) {
        HashMap<String, Object> payParams = new HashMap<>();
        payParams.put("pay_money", money);
        this.sdk.pay(payParams, this);
    }

    @Test
    public void payDemandsRealNameThenEndsUnpaidUnlessTheCashierPays() throws Exception {
        login();
        pay("6");
        certify("110101199001010028");
        assertEquals("Real-name certification is required before you pay", ShadowToast.getTextOfLatestToast());
        pay("6");
        waitFor(() -> this.events.size() == 3);
        assertTrue(this.events.get(2).startsWith("payFailed -1 {\"o_num\":\"o1\",\"paid\":false}"));
        assertTrue(ShadowLog.getLogsForTag("Advertise").stream().anyMatch(log -> log.msg.equals("payment amount=6 success=false")));
        this.server.routes.put("cashier", p -> "{\"ret\":0,\"msg\":{\"paid\":true}}");
        pay("6");
        waitFor(() -> this.events.size() == 4);
        assertEquals("paySuccess", this.events.get(3));
    }

    @Test
    public void refusedOrderToastsTheServersText() throws Exception {
        login();
        pay("-3");
        waitFor(() -> "Invalid pay amount".equals(ShadowToast.getTextOfLatestToast()));
        this.server.stop();
        pay("6");
        waitFor(() -> this.events.size() == 3);
        assertTrue(this.events.get(2).startsWith("payFailed -1 java.net.ConnectException"));
    }

    @Test
    public void channelPayEndsUnpaid() throws Exception {
        this.server.game.put("tl", "true");
        this.server.game.put("tp", "true");
        login();
        certify("110101199001010028");
        pay("6");
        waitFor(() -> this.events.size() == 3);
        assertEquals("payFailed -1 unpaid", this.events.get(2));
        assertEquals(true, this.sdk.payParams.get("tp"));
    }
}
