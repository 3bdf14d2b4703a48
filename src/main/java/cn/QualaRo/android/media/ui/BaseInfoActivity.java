/*
 * Lets the user edit name, phone and email, starting from the values held in LoginContext. Confirm
 * posts the three fields through HttpEyeAgent, and bindData receives the reply; on code 1 it
 * writes the same field texts back into LoginContext and saves it. The return button just finishes
 * the activity.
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

public class BaseInfoActivity extends BaseActivity implements IBindData {
	private EditText username;
	private EditText phoneNo;
	private EditText email;
	private Button confirmBtn;
	private ImageButton returnButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baseinfoview);
		ActivityHolder.getInstance().addActivity(this);
		initView();
	}

	private void initView() {
		username = (EditText) findViewById(R.id.edit_username);
		phoneNo = (EditText) findViewById(R.id.edit_phoneNo);
		email = (EditText) findViewById(R.id.edit_email);
		confirmBtn = (Button) findViewById(R.id.confirmBtn);
		returnButton = (ImageButton) findViewById(R.id.btn_logo);
		confirmBtn.setOnClickListener(myOnClick);
		returnButton.setOnClickListener(myOnClick);
		// The fields are prefilled from the current login context, so an untouched field posts its
		// existing value.
		LoginContext loginContext=LoginContext.getInstance();
		username.setText(loginContext.getUsername());
		phoneNo.setText(loginContext.getPhoneNo());
		email.setText(loginContext.getEmail());
	}

	View.OnClickListener myOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_logo:
				finish();
				break;
			case R.id.confirmBtn:
				// 提交网络请求
				List<NameValuePair> postParams = getBaseInfo();
				String url = eyeUtils.getUrl(EyeRequestEnum.ModifyBaseInfo);
				HttpEyeAgent agent = new HttpEyeAgent();
				agent.execute(BaseInfoActivity.this, url,
						EyeEntityEnum.ReturnMessage, postParams);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Each pair is an anonymous NameValuePair whose getValue reads its EditText when called. The
	 * sent text is therefore whatever the field holds when the agent reads it, not a copy taken
	 * here.
	 */
	private List<NameValuePair> getBaseInfo() {
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		postParams.add(new NameValuePair() {

			@Override
			public String getValue() {
				return username.getText().toString();
			}

			@Override
			public String getName() {
				return "username";
			}
		});
		postParams.add(new NameValuePair() {

			@Override
			public String getValue() {
				return phoneNo.getText().toString();
			}

			@Override
			public String getName() {
				return "phoneNo";
			}
		});
		postParams.add(new NameValuePair() {

			@Override
			public String getValue() {
				return email.getText().toString();
			}

			@Override
			public String getName() {
				return "email";
			}
		});

		return postParams;
	}

	@Override
	public void bindData(int tag, Object object) {
		// A failed request hands null: nothing changes.
		if (object == null)
			return;
		// The cast assumes a ReturnMessage, the entity type the confirm request asks for.
		ReturnMessage returnMessage=(ReturnMessage) object;
		// LoginContext is updated and saved only on code 1, but the server's message is shown as a
		// toast whatever the code.
		if(returnMessage.getCode()==1)
		{
			LoginContext loginContext=LoginContext.getInstance();
			loginContext.setUsername(username.getText().toString());
			loginContext.setPhoneNo(phoneNo.getText().toString());
			loginContext.setEmail(email.getText().toString());
			loginContext.SaveContext();
		}
		Toast.makeText(this, returnMessage.getMessage(), Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityHolder.getInstance().removeActivity(this);
	}
}
