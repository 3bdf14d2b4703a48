/*
 * Start-up screen that loads the server config, runs the update check, then loads the recommended
 * categories and hands over to HomeTabHostAcitivity. Both HTTP replies arrive at bindData, which
 * tells them apart by type: a Config starts the second request, and anything else finishes
 * start-up. With no network at launch, only a toast is shown and no request is made.
 */
package cn.QualaRo.android.media.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.QualaRo.android.media.AutoUpdate.UpdateInfoService;
import cn.QualaRo.android.media.R;
import cn.QualaRo.android.media.entity.LoginContext;
import cn.QualaRo.android.media.entity.SystemParameter;
import cn.QualaRo.android.media.eyeEntity.Config;
import cn.QualaRo.android.media.eyeEntity.EyeEntityEnum;
import cn.QualaRo.android.media.eyeEntity.EyeRequestEnum;
import cn.QualaRo.android.media.http.HttpEyeAgent;
import cn.QualaRo.android.media.http.IBindData;
import cn.QualaRo.android.media.utils.ActivityHolder;
import cn.QualaRo.android.media.utils.UIUtils;
import cn.QualaRo.android.media.utils.eyeUtils;

public class Loading_pre extends BaseActivity implements IBindData {
	private Config config;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_pre);
		ActivityHolder.getInstance().addActivity(this);
		if (UIUtils.hasNetwork(this)) {
			String url = eyeUtils.getConfigUrl();
			HttpEyeAgent httpEyeAgent = new HttpEyeAgent();
			httpEyeAgent.execute(Loading_pre.this, url, EyeEntityEnum.Config);
		} else {
			UIUtils.showToast(Loading_pre.this,
					getText(R.string.tip_network).toString());
		}
	}

	@Override
	public void bindData(int tag, Object object) {
		if (object == null) {
			Toast.makeText(Loading_pre.this, "您的网络没有通", Toast.LENGTH_LONG).show();
			return;
		}
		if (object instanceof Config) {
			config = (Config) object;
			// A config without a server address is treated like a failed request, and start-up
			// stops here.
			if(config.getServer()==null)
			{
				Toast.makeText(Loading_pre.this, "您的网络没有通", Toast.LENGTH_LONG).show();
				return;
			}
			SystemParameter.GetInstace().setConfig(config);
			UpdateInfoService updateInfoService = new UpdateInfoService(this,
					config, updateVersionHandler);
			// When UpdateVersion returns false, the recommend request goes out at once. Otherwise
			// it is left to updateVersionHandler, which repeats the same steps when it receives a
			// message. In both paths the server is set on eyeUtils before the URL is built.
			if (!updateInfoService.UpdateVersion()) {
				eyeUtils.setIp(config.getServer());
				String url = eyeUtils.getUrl(EyeRequestEnum.Recommend);
				HttpEyeAgent httpEyeAgent = new HttpEyeAgent();
				httpEyeAgent
						.execute(Loading_pre.this, url, EyeEntityEnum.Categorys);
			}
		} else {
			// Any non-Config reply is the recommend result: the user is logged in, the home tabs
			// open, the result is stored in SystemParameter, and this screen finishes.
			LoginContext.getInstance().Login(Loading_pre.this);
			Intent homeTableHostActivity = new Intent(this,
					HomeTabHostAcitivity.class);
			startActivity(homeTableHostActivity);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			SystemParameter.GetInstace().setRecommendVideoInfo(object);
			finish();
		}
	}

	private Handler updateVersionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Reads the config field, so it relies on bindData having stored a Config before any
			// message arrives.
			eyeUtils.setIp(config.getServer());
			String url = eyeUtils.getUrl(EyeRequestEnum.Recommend);
			HttpEyeAgent httpEyeAgent = new HttpEyeAgent();
			httpEyeAgent.execute(Loading_pre.this, url, EyeEntityEnum.Categorys);
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityHolder.getInstance().removeActivity(this);
	}
}
