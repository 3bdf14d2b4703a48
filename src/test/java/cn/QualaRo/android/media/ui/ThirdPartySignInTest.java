/*
 * Presses each third-party sign-in button on LoginAcivity where no client app is present. WeChat
 * goes through WXEntryActivity, which toasts and finishes during setup, while the Weibo and QQ
 * buttons report their errors by toast. Weibo results are also fed straight into LoginAcivity's
 * inner AuthListener to check which token bundles end up in the com_weibo_sdk_android preferences.
 */
package cn.QualaRo.android.media.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.QualaRo.android.media.R;
import cn.QualaRo.android.media.ServerTestBase;
import cn.QualaRo.android.media.weixin.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ThirdPartySignInTest extends ServerTestBase {

    /**
     * Each call builds a new login screen, so no two tests share one.
     */
    private LoginAcivity login() {
        return Robolectric.buildActivity(LoginAcivity.class).setup().get();
    }

    /** WeChat button: WXEntryActivity starts, finds no WeChat, says so and closes. */
    @Test
    public void weixinButton() {
        LoginAcivity login = login();
        login.findViewById(R.id.weixinLoginBtn).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), started.getComponent().getClassName());
        // The intent the button started is replayed to build WXEntryActivity, whose toast and
        // finish happen within setup.
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, started).setup().get();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertTrue(wx.isFinishing());
    }

    /** Weibo button: no client, the error is shown. */
    @Test
    public void weiboButton() {
        login().findViewById(R.id.weiboLoginBtn).performClick();
        assertEquals("Auth exception : 未安装微博客户端 (Weibo client is not installed)",
                ShadowToast.getTextOfLatestToast());
    }

    /** Weibo sign-in result: a valid token is kept (AccessTokenKeeper), an invalid one is refused. */
    @Test
    public void weiboTokenKeptOnlyWhenValid() {
        LoginAcivity login = login();
        // A bundle with uid, both tokens and an expiry counts as valid; expires_in is given in
        // seconds.
        Bundle token = new Bundle();
        token.putString("uid", "42");
        token.putString("access_token", "tok");
        token.putString("refresh_token", "ref");
        token.putString("expires_in", "3600");
        // now is taken before onComplete, so the stored expiry minus now is at least 3600000 ms.
        // The 10 s margin allows for time passing in between, e.g. a 5 ms gap gives 3600005.
        long now = System.currentTimeMillis();
        login.new AuthListener().onComplete(token);
        assertEquals("weibosdk_demo_toast_auth_success", ShadowToast.getTextOfLatestToast());
        SharedPreferences prefs = login.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE);
        assertEquals("42", prefs.getString("uid", null));
        assertEquals("tok", prefs.getString("access_token", null));
        assertEquals("ref", prefs.getString("refresh_token", null));
        long expires = prefs.getLong("expires_in", 0) - now;
        assertTrue(expires >= 3600000 && expires < 3610000);

        // A bundle with only an access token is refused; adding a code appends it to the failure
        // toast.
        Bundle bad = new Bundle();
        bad.putString("access_token", "other");
        login.new AuthListener().onComplete(bad);
        assertEquals("weibosdk_demo_toast_auth_failed", ShadowToast.getTextOfLatestToast());
        bad.putString("code", "c0de");
        login.new AuthListener().onComplete(bad);
        assertEquals("weibosdk_demo_toast_auth_failed\nObtained the code: c0de", ShadowToast.getTextOfLatestToast());
        // The earlier valid token survives both refusals.
        assertEquals("tok", prefs.getString("access_token", null));
    }

    /** QQ button: no client, the error detail is shown and the dialog dismissal passes. */
    @Test
    public void qqButton() {
        login().findViewById(R.id.qqLoginBtn).performClick();
        assertEquals("onError: 没有安装QQ客户端，无法登录 (QQ client is not installed)",
                ShadowToast.getTextOfLatestToast());
    }
}
