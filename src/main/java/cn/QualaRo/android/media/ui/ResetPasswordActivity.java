/*
 * Lets a logged-in user change their password. The confirm button checks that the new and
 * confirmation fields match, then posts the username and the old, new and confirmation passwords
 * to the ResetPassword URL through HttpEyeAgent, passing this activity as the IBindData receiver.
 * bindData reads the ReturnMessage reply, saves the new password in LoginContext when the code is
 * 1, and shows the server's message either way. The activity adds itself to ActivityHolder in
 * onCreate and removes itself in onDestroy.
 */
package cn.QualaRo.android.media.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.QualaRo.android.media.R;
import cn.QualaRo.android.media.entity.LoginContext;
import cn.QualaRo.android.media.eyeEntity.EyeEntityEnum;
import cn.QualaRo.android.media.eyeEntity.EyeRequestEnum;
import cn.QualaRo.android.media.eyeEntity.ReturnMessage;
import cn.QualaRo.android.media.http.HttpEyeAgent;
import cn.QualaRo.android.media.http.IBindData;
import cn.QualaRo.android.media.utils.ActivityHolder;
import cn.QualaRo.android.media.utils.eyeUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class ResetPasswordActivity extends BaseActivity implements IBindData{
	private ImageButton returnButton;
	private EditText oldPassword,newPassword,confirmPassword;
	private Button confirmBtn;
	/**
	 * Serves both the back button and the confirm button; initView must have run first so the
	 * EditText fields are set when a confirm click reads them.
	 */
	View.OnClickListener myOnClick = new View.OnClickListener(){
	@Override
	public void onClick ( View v ){  
		switch(v.getId())
		{	
			case R.id.btn_logo:
				finish();
				break;
			case R.id.confirmBtn:
				//修改密码联网操作，验证密码是否修改成功
				if(!confirmPassword.getText().toString().equals(newPassword.getText().toString()))
				{	
					Toast.makeText(ResetPasswordActivity.this, "新密码和确认密码不一致", Toast.LENGTH_LONG).show();
				}else{
					//联网修改密码
					List<NameValuePair> params = getResetInfo();
					String url = eyeUtils.getUrl(EyeRequestEnum.ResetPassword);
					new HttpEyeAgent().execute(ResetPasswordActivity.this,url,EyeEntityEnum.ReturnMessage, params);
				}
				break;	
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resetpasswordview);
		ActivityHolder.getInstance().addActivity(this);  
		initView();
	}
	private void initView()
	{
		returnButton = (ImageButton)findViewById(R.id.btn_logo);  
		returnButton.setOnClickListener(myOnClick);
		confirmBtn  = (Button)findViewById(R.id.confirmBtn);
		confirmBtn.setOnClickListener(myOnClick);
		//获取输入的密码
		oldPassword = (EditText)findViewById(R.id.edit_oldpassword);
		newPassword = (EditText)findViewById(R.id.edit_password);
		confirmPassword = (EditText)findViewById(R.id.edit_conformpassword);
		
	}
	private List<NameValuePair> getResetInfo()
	{
		// Each anonymous NameValuePair reads its EditText when getValue is called, not when the
		// list is built, so the values are whatever the fields hold when the request reads them.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new NameValuePair() {
			@Override
			public String getValue() {
				return LoginContext.getInstance().getUsername();
			}

			@Override
			public String getName() {
				return "username";
			}
		});
		nameValuePairs.add(new NameValuePair() {
			@Override
			public String getValue() {
				return oldPassword.getText().toString();
			}

			@Override
			public String getName() {
				return "old";
			}
		});
		nameValuePairs.add(new NameValuePair() {
			@Override
			public String getValue() {
				return confirmPassword.getText().toString();
			}

			@Override
			public String getName() {
				return "repassword";
			}
		});
		nameValuePairs.add(new NameValuePair() {
			@Override
			public String getValue() {
				return newPassword.getText().toString();
			}

			@Override
			public String getName() {
				return "password";
			}
		});
		return nameValuePairs;
	}
	@Override
	public void bindData(int tag, Object object) {
		// A failed request hands null: nothing changes.
		if (object == null)
			return;
		ReturnMessage msg = (ReturnMessage) object;
		// The saved password is read from the field again here, so it is whatever the field holds
		// when the reply arrives, not necessarily what was sent.
		if (msg.getCode() == 1l) {
			// 保存新密码到本地
			LoginContext.getInstance().Changepassword(newPassword.getText().toString());
		}
		Toast.makeText(ResetPasswordActivity.this,msg.getMessage(),Toast.LENGTH_SHORT).show();
	}
	/**
	 * Removes the entry that onCreate added to ActivityHolder.
	 */
	protected void onDestroy() {  
		super.onDestroy();  
		ActivityHolder.getInstance().removeActivity(this);  
	}
}
