/*
 * Holds the app-wide login state as a lazily created singleton and sends the login request. Login
 * and LoginInSync load the remembered credentials through UserDao and send them as username and
 * password pairs; Login hands them to HttpSimpleAgent.execute with this object as the IBindData
 * target, while LoginInSync takes the reply string directly and opens LoginAcivity if the login
 * failed. bindDataInner reads the JSON reply into haslogin, username and uid, or into
 * loginResultMessage. The UserDao is set only by the three login methods, so Logout,
 * Changepassword and SaveContext need one of those to run first.
 */
package cn.QualaRo.android.media.entity;

import android.content.Context;
import android.content.Intent;

import cn.QualaRo.android.media.db.UserDao;
import cn.QualaRo.android.media.eyeEntity.EyeRequestEnum;
import cn.QualaRo.android.media.http.HttpSimpleAgent;
import cn.QualaRo.android.media.http.IBindData;
import cn.QualaRo.android.media.ui.LoginAcivity;
import cn.QualaRo.android.media.utils.eyeUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LoginContext implements IBindData {
	private static LoginContext curInstance;
	private String loginResultMessage;
	private UserDao user;
	private Context ctx;
	/**
	 * Set true only by bindDataInner on success and never reset here; Logout replaces the whole
	 * instance instead.
	 */
	private boolean haslogin = false;
	private String username;
	private String phoneNo;
	private String email;
	private String uid;

	public LoginContext() {
	}

	public static LoginContext getInstance() {
		if (curInstance == null)
			curInstance = new LoginContext();
		return curInstance;
	}

	public boolean getHaslogin() {
		return haslogin;
	}

	public String getLoginResultMessage() {
		return loginResultMessage;
	}

	public void Login(Context ctx) {
		if (!haslogin) {
			user = new UserDao(ctx);
			this.ctx = ctx;
			List<NameValuePair> params = getParams();
			new HttpSimpleAgent().execute(this,
					eyeUtils.getUrl(EyeRequestEnum.Login), params);
		}
	}

	/**
	 * Uses a fresh UserDao, so with no remembered row both values sent are null.
	 */
	private List<NameValuePair> getParams() {
		user.LoadUserDao();
		return getParams(user.getUserName(), user.getPassword());
	}

	private List<NameValuePair> getParams(String username, String password) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("password", password));
		return params;
	}

	public boolean LoginInSync(Context ctx) {
		if (!haslogin) {
			user = new UserDao(ctx);
			this.ctx = ctx;
			List<NameValuePair> params = getParams();
			String loginValue = new HttpSimpleAgent().Login(
					eyeUtils.getUrl(EyeRequestEnum.Login), params);
			// No callback runs on this path, so the reply is parsed here before haslogin is
			// checked.
			bindDataInner(loginValue);
			if (!haslogin) {
				Intent loginIntent = new Intent(this.ctx,
						LoginAcivity.class);
				this.ctx.startActivity(loginIntent);
				return false;
			}
		}
		return true;
	}

	public void LoginInUI(Context ctx, String username, String password) {
		user = new UserDao(ctx);
		this.ctx = ctx;
		user.setUserName(username);
		user.setPassword(password);
		List<NameValuePair> params = getParams(username, password);
		new HttpSimpleAgent().execute(ctx,
				eyeUtils.getUrl(EyeRequestEnum.Login), params);
	}

	/**
	 * Clears every logged-in row, then swaps in a new instance; callers still holding the old
	 * reference keep its login state.
	 */
	public void Logout() {
		user.Logout();
		LoginContext.curInstance = new LoginContext();
	}

	public void Changepassword(String password) {
		user.Changepassword(password);
	}

	public void SaveContext() {
		user.SaveUserDao();
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
		if (user != null)
			user.setUserName(username);
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	@Override
	public void bindData(int tag, Object object) {
		bindDataInner(object);

	}

	private void bindDataInner(Object object) {
		JSONTokener jsonParser = new JSONTokener((String) object);
		try {
			JSONObject loginStatus = (JSONObject) jsonParser.nextValue();
			// Success only when resultCode is exactly "0000"; otherwise the server msg is kept and
			// haslogin stays as it was.
			if ("0000".equals(loginStatus.getString("resultCode"))) {
				haslogin = true;
				this.username = loginStatus.getString("username");
				this.uid = loginStatus.getString("token");
			} else {
				loginResultMessage = loginStatus.getString("msg");
			}
		} catch (Exception e) {
			e.printStackTrace();
			loginResultMessage = "您的网络没有通";
		}
	}
}
