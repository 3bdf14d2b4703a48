/*
 * Acts as both the start and the result target of WeChat login. When created normally, it
 * registers the app, checks that WeChat is installed, sends an authorization request for the
 * user-info scope, and finishes. WeChat later launches it again with the result. handleIntent
 * passes that intent to onReq or onResp, and onResp shows a Toast for the error code and closes
 * the page.
 */
package cn.QualaRo.android.media.weixin.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.QualaRo.android.media.tencent.AppConstants;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录：发出授权请求，微信把结果送回本页面（onResp）。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, AppConstants.WX_APP_ID, false);
		api.registerApp(AppConstants.WX_APP_ID);
		// 微信回调启动的本页面：结果已交给 onReq/onResp
		if (api.handleIntent(getIntent(), this)) {
			// Returning here stops a callback launch from sending a second authorization request.
			return;
		}
		if (!api.isWXAppInstalled()) {
			Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "qualaro_wx_login";
		if (!api.sendReq(req)) {
			Toast.makeText(this, "微信登录请求发送失败", Toast.LENGTH_SHORT).show();
		}
		// 结果由微信重新启动本页面送回
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent pointing at the newest launch.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		// Requests from WeChat are not handled; the page just closes.
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		String result;
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = "微信登录成功";
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "微信登录已取消";
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "微信登录被拒绝";
			break;
		// Any code not listed above is shown with its number.
		default:
			result = "微信登录失败，错误码：" + resp.errCode;
			break;
		}
		Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
		finish();
	}
}
