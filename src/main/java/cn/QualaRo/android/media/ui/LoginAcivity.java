/*
 * Lets a user sign in with the username and password fields, which go to the LoginContext
 * singleton, or through the WeChat, Weibo or QQ buttons, each sent to its own activity or SDK by
 * one shared click listener. onCreate must run first: it binds the views, registers the activity
 * with ActivityHolder, and builds the Tencent instance and Weibo SsoHandler that the listener
 * later uses. bindData turns a tag 0 result into a saved login or a toast. Weibo results land in
 * AuthListener, which saves a valid token, and QQ results land in BaseUiListener, which reports
 * them in a dialog.
 */
package cn.QualaRo.android.media.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.QualaRo.android.media.R;
import cn.QualaRo.android.media.entity.LoginContext;
import cn.QualaRo.android.media.http.IBindData;
import cn.QualaRo.android.media.tencent.Util;
import cn.QualaRo.android.media.utils.ActivityHolder;
import cn.QualaRo.android.media.weibo.AccessTokenKeeper;
import cn.QualaRo.android.media.weixin.wxapi.WXEntryActivity;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class LoginAcivity extends BaseActivity implements IBindData {
    private EditText usernameText;
    private EditText passwordText;
    private ImageButton returnButton;
    private Button confirmBtn;
    private Button registBtn;
    private ImageButton weixinLoginBtn;
    private ImageButton weiboLoginBtn;
    private ImageButton qqLoginBtn;
    /**
     * Built in onCreate from mAuthInfo, and the Weibo button depends on it.
     */
    private SsoHandler mSsoHandler;
    /**
     * 用于获取用户信息的接口
     **/
    private Oauth2AccessToken mAccessToken;

    /**
     * Holds the Weibo app key, redirect address and requested scopes set in onCreate; its only use
     * is building mSsoHandler.
     */
    private AuthInfo mAuthInfo;
    // 腾讯QQ
    public static Tencent mTencent;

    @Override
    public void bindData(int tag, Object object) {
        // Only tag 0 is acted on; any other tag is ignored. The object is fed into the
        // LoginContext singleton and persisted with SaveContext, then getHaslogin decides: true
        // closes the screen, false shows the context's result message so the form stays for
        // another try.
        if (tag == 0) {
            LoginContext mLoginContext = LoginContext.getInstance();
            mLoginContext.bindData(tag, object);
            mLoginContext.SaveContext();
            if (mLoginContext.getHaslogin()) {
                finish();
            } else {
                Toast.makeText(this, mLoginContext.getLoginResultMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String mAppid = "YOUR_QQ_APP_ID";
        setContentView(R.layout.activity_login);
        usernameText = ((EditText) findViewById(R.id.edit_username));
        passwordText = ((EditText) findViewById(R.id.edit_password));
        returnButton = ((ImageButton) findViewById(R.id.btn_logo));
        confirmBtn = ((Button) findViewById(R.id.confirmBtn));
        registBtn = ((Button) findViewById(R.id.registBtn));
        weixinLoginBtn = (ImageButton) findViewById(R.id.weixinLoginBtn);
        weiboLoginBtn = (ImageButton) findViewById(R.id.weiboLoginBtn);
        qqLoginBtn = (ImageButton) findViewById(R.id.qqLoginBtn);
        ActivityHolder.getInstance().addActivity(this);
        confirmBtn.setOnClickListener(clickListener);
        returnButton.setOnClickListener(clickListener);
        registBtn.setOnClickListener(clickListener);
        weixinLoginBtn.setOnClickListener(clickListener);
        weiboLoginBtn.setOnClickListener(clickListener);
        qqLoginBtn.setOnClickListener(clickListener);

        // mTencent is static, so each onCreate replaces it and every instance of this activity
        // shares it; the QQ button uses whichever was created last.
        mTencent = Tencent.createInstance(mAppid, this);
        // 创建微博实例
        mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.sina.com",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,"
                        + "friendships_groups_write,statuses_to_me_read,"
                        + "follow_app_official_microblog,"
                        + "invitation_write");
        // Created after mAuthInfo because the handler is built from it; both must exist before the
        // Weibo button is tapped.
        mSsoHandler = new SsoHandler(LoginAcivity.this, mAuthInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityHolder.getInstance().removeActivity(this);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // One listener serves all six buttons, dispatched on view id; an id not listed falls
            // through and does nothing.
            switch (v.getId()) {
                case R.id.btn_logo:
                    finish();
                    break;
                case R.id.registBtn: {
                    Intent registerIntent = new Intent(LoginAcivity.this, RegisterView.class);
                    startActivity(registerIntent);
                }
                break;
                case R.id.confirmBtn: {
                    LoginContext mLoginContext = LoginContext.getInstance();
                    // Both fields are read at tap time and handed over with this activity, which
                    // implements IBindData; empty fields go as empty strings, with no local check.
                    mLoginContext.LoginInUI(LoginAcivity.this,
                            usernameText.getText().toString(),
                            passwordText.getText().toString());
                }
                break;
                case R.id.weixinLoginBtn:
                    // WeChat sign-in runs in its own activity, and this screen stays open beneath
                    // it.
                    Intent weixinLoginBtnIntent = new Intent(LoginAcivity.this, WXEntryActivity.class);
                    startActivity(weixinLoginBtnIntent);
                    break;
                case R.id.weiboLoginBtn:
                    // Each tap gets a new AuthListener to receive the Weibo result.
                    mSsoHandler.authorizeClientSso(new AuthListener());
                    break;
                case R.id.qqLoginBtn:
                    // Requests the "all" scope; the outcome reaches loginListener.
                    mTencent.login(LoginAcivity.this, "all", loginListener);
                    break;
            }
        }
    };
    /**
     * Extends BaseUiListener so its empty checks and result dialogs run first; this hook only logs
     * the elapsed realtime clock.
     */
    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            Log.d("SDKQQAgentPref", "AuthorSwitch_SDK:"
                    + SystemClock.elapsedRealtime());
        }
    };

    class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            mAccessToken.getPhoneNum();
            // An invalid token skips saving, and the else branch shows the failure toast instead.
            if (mAccessToken.isSessionValid()) {
                // 保存 Token 到 SharedPreferences
                AccessTokenKeeper.writeAccessToken(LoginAcivity.this,
                        mAccessToken);
                Toast.makeText(LoginAcivity.this,
                        "weibosdk_demo_toast_auth_success",
                        Toast.LENGTH_SHORT).show();
            } else {
                // The bundle may carry a code; when it is non-empty it is appended on a new line,
                // e.g. code "abc" gives the base text, a newline, and "Obtained the code: abc".
                String code = values.getString("code");
                String message = "weibosdk_demo_toast_auth_failed";
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                Toast.makeText(LoginAcivity.this, message, Toast.LENGTH_LONG)
                        .show();
            }
        }

        @Override
        public void onCancel() {
            Toast.makeText(LoginAcivity.this,
                    "weibosdk_demo_toast_auth_canceled",
                    Toast.LENGTH_LONG).show();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Toast.makeText(LoginAcivity.this,
                    "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG)
                    .show();
        }

    }

    /**
     * Shared QQ callback. onComplete rejects a null or empty JSON response with a failure dialog;
     * otherwise it shows the raw JSON in a success dialog and then calls doComplete, which
     * subclasses override.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            if (null == response) {
                Util.showResultDialog(LoginAcivity.this, "返回为空", "登录失败");
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                Util.showResultDialog(LoginAcivity.this, "返回为空", "登录失败");
                return;
            }
            Util.showResultDialog(LoginAcivity.this, response.toString(), "登录成功");
            // Reached only after both empty checks and the success dialog, so an override always
            // sees a non-empty response.
            doComplete(jsonResponse);
        }

        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {
            // Error and cancel take the same path: a toast with the detail, then
            // Util.dismissDialog.
            Util.toastMessage(LoginAcivity.this, "onError: " + e.errorDetail);
            Util.dismissDialog();
        }

        @Override
        public void onCancel() {
            Util.toastMessage(LoginAcivity.this, "onCancel: ");
            Util.dismissDialog();

        }
    }
}
