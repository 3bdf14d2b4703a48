/*
 * Exercises the two pay buttons on VideoDetail. Alipay opens PayDemoActivity, whose pay button
 * ends in a failure text and a toast with that same text. UnionPay fetches a transaction number
 * from the URL in the unionpay.tn.url system property and hands it to UPPayAssistEx, whose call
 * count and last arguments the tests read. The property is cleared after each test, so a value set
 * by one case does not leak into the next.
 */
package cn.QualaRo.android.media.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import cn.QualaRo.android.media.R;
import cn.QualaRo.android.media.ServerTestBase;
import cn.QualaRo.android.media.alipay.PayDemoActivity;
import cn.QualaRo.android.media.eyeEntity.VideoInfo;

import com.unionpay.UPPayAssistEx;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PaymentTest extends ServerTestBase {

    /**
     * The VideoInfo holds only id 101, which is enough for the pay buttons; it travels under the
     * VideoDetail extra.
     */
    private VideoDetail detail() {
        VideoInfo video = new VideoInfo();
        video.parse("{\"id\":101}");
        Intent intent = new Intent().putExtra("VideoDetail", video);
        return Robolectric.buildActivity(VideoDetail.class, intent).setup().get();
    }

    @After
    public void clearTnUrl() {
        System.clearProperty("unionpay.tn.url");
    }

    /** Alipay button: the pay screen opens, paying answers unpaid in the result and a toast. */
    @Test
    public void alipayButton() {
        VideoDetail detail = detail();
        detail.findViewById(R.id.btn_alipay).performClick();
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(PayDemoActivity.class.getName(), started.getComponent().getClassName());
        PayDemoActivity pay = Robolectric.buildActivity(PayDemoActivity.class, started).setup().get();
        pay.findViewById(R.id.pay).performClick();
        TextView result = pay.findViewById(R.id.result);
        // The result arrives asynchronously, so the text is awaited before it is compared; the
        // toast must match it exactly.
        waitFor("pay result", () -> result.getText().length() > 0);
        assertEquals("支付失败：未安装支付宝客户端，支付未完成（6001）", result.getText().toString());
        assertEquals(result.getText().toString(), ShadowToast.getTextOfLatestToast());
    }

    /** UnionPay button: each press fetches a fresh transaction number and starts the payment with it. */
    @Test
    public void unionpayButton() {
        // The transaction numbers come from the test server's /sim/getacptn path.
        System.setProperty("unionpay.tn.url", "http://" + host() + "/sim/getacptn");
        // Resetting first lets the call counts below start from this test.
        UPPayAssistEx.reset();
        VideoDetail detail = detail();
        detail.findViewById(R.id.btn_unionpay).performClick();
        waitFor("first startPay", () -> UPPayAssistEx.getCallCount() == 1);
        String first = UPPayAssistEx.getLastOrderInfo();
        // A transaction number is 16 digits and the mode is 01. The second press must produce a
        // different number, which shows a number is fetched for each press.
        assertTrue(first, first.matches("\\d{16}"));
        assertEquals("01", UPPayAssistEx.getLastMode());
        detail.findViewById(R.id.btn_unionpay).performClick();
        waitFor("second startPay", () -> UPPayAssistEx.getCallCount() == 2);
        assertTrue(UPPayAssistEx.getLastOrderInfo().matches("\\d{16}"));
        assertNotEquals(first, UPPayAssistEx.getLastOrderInfo());
    }

    /** UnionPay with the number server unreachable: an error dialog, no payment. */
    @Test
    public void unionpayServerDown() throws Exception {
        // Opening and then closing a loopback socket yields a port nothing listens on, so the
        // number request fails to connect.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        System.setProperty("unionpay.tn.url", "http://127.0.0.1:" + closed.getLocalPort() + "/sim/getacptn");
        UPPayAssistEx.reset();
        detail().findViewById(R.id.btn_unionpay).performClick();
        waitFor("error dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络连接失败,请重试!", shadowOf(dialog).getMessage().toString());
        // Without a transaction number, startPay is never called.
        assertEquals(0, UPPayAssistEx.getCallCount());
    }
}
