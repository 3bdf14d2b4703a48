/*
 * Registers a new account. On confirm it gathers the form into six name/value pairs and posts them
 * to the Register URL through HttpEyeAgent, passing this activity, which implements IBindData,
 * with ReturnMessage as the expected entity type. bindData then closes the screen when the
 * returned code is 0 and otherwise shows the message it carries. The back button just closes the
 * screen.
 */
package cn.QualaRo.android.media.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.QualaRo.android.media.R;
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

public class RegisterView extends BaseActivity implements IBindData {
    private EditText username;
    private EditText phoneNo;
    private EditText email;
    private EditText password;
    private Button confirmBtn;
    private ImageButton returnButton;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registerview);
        returnButton = (ImageButton) findViewById(R.id.btn_logo);
        ActivityHolder.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        username = (EditText) findViewById(R.id.edit_username);
        phoneNo = (EditText) findViewById(R.id.edit_phoneNo);
        email = (EditText) findViewById(R.id.edit_email);
        password = (EditText) findViewById(R.id.edit_password);
        confirmBtn = (Button) findViewById(R.id.confirmBtn);
        confirmBtn.setOnClickListener(myOnClick);
        // Looks up the back button again, though onCreate already found it, then attaches the
        // shared listener.
        returnButton = (ImageButton) findViewById(R.id.btn_logo);
        returnButton.setOnClickListener(myOnClick);
    }

    View.OnClickListener myOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_logo:
                    finish();
                    break;
                case R.id.confirmBtn:
                    // No local validation: empty fields are posted as empty strings.
                    List<NameValuePair> postParams = getRegisterInfo();
                    String url = eyeUtils.getUrl(EyeRequestEnum.Register);
                    new HttpEyeAgent().execute(RegisterView.this, url, EyeEntityEnum.ReturnMessage, postParams);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Each pair reads its EditText inside getValue, so it carries whatever the field holds when
     * the pair is read, not when this list is built.
     */
    private List<NameValuePair> getRegisterInfo() {
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new NameValuePair() {

            @Override
            public String getName() {
                return "username";
            }

            @Override
            public String getValue() {
                return username.getText().toString();
            }
        });
        // truename reuses the username field, so both keys carry the same text.
        postParams.add(new NameValuePair() {

            @Override
            public String getName() {
                return "truename";
            }

            @Override
            public String getValue() {
                return username.getText().toString();
            }
        });
        postParams.add(new NameValuePair() {

            @Override
            public String getName() {
                return "mobile";
            }

            @Override
            public String getValue() {
                return phoneNo.getText().toString();
            }
        });
        postParams.add(new NameValuePair() {

            @Override
            public String getName() {
                return "email";
            }

            @Override
            public String getValue() {
                return email.getText().toString();
            }
        });
        postParams.add(new NameValuePair() {

            @Override
            public String getName() {
                return "password";
            }

            @Override
            public String getValue() {
                return password.getText().toString();
            }
        });
        // repassword reads the same password field, so both keys always carry equal text; the form
        // has no separate confirmation field.
        postParams.add(new NameValuePair() {

            @Override
            public String getName() {
                return "repassword";
            }

            @Override
            public String getValue() {
                return password.getText().toString();
            }
        });
        return postParams;
    }

    @Override
    public void bindData(int tag, Object object) {
        // A failed request hands null: the form stays as it is.
        if (object == null)
            return;
        ReturnMessage returnMessage = (ReturnMessage) object;
        // Code 0 means success and closes the screen; any other code keeps the form and shows
        // getMessage in a long toast.
        if (returnMessage.getCode()==0L) {
            finish();
        } else {
            Toast.makeText(RegisterView.this,returnMessage.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityHolder.getInstance().removeActivity(this);
    }
}
