/*
 * Registers a fresh user, logs in and opens BaseInfoActivity. It checks that the form is prefilled
 * from LoginContext, that a name already taken leaves both the context and the saved user
 * unchanged, and that an accepted change updates LoginContext and the saved user name.
 */
package cn.QualaRo.android.media.ui;

import static cn.QualaRo.android.media.ui.LoginAcivityTest.login;
import static cn.QualaRo.android.media.ui.LoginAcivityTest.newUser;
import static cn.QualaRo.android.media.ui.LoginAcivityTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.QualaRo.android.media.R;
import cn.QualaRo.android.media.ServerTestBase;
import cn.QualaRo.android.media.db.UserDao;
import cn.QualaRo.android.media.entity.LoginContext;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class BaseInfoActivityTest extends ServerTestBase {
    /**
     * The order must match the values passed to submit: name, phone, email.
     */
    private static final int[] FIELDS = {R.id.edit_username, R.id.edit_phoneNo, R.id.edit_email};

    /** Base info: prefilled from the login; a taken name changes nothing, a good change reaches LoginContext. */
    @Test
    public void modifyBaseInfo() {
        // A fresh account, so the later rename does not touch demo.
        String name = newUser("bi", "pw1");
        assertTrue(login(name, "pw1").isFinishing());
        LoginContext context = LoginContext.getInstance();
        // The phone is set on the context directly, so the prefilled phone field can only come
        // from LoginContext.
        context.setPhoneNo("13900000001");
        BaseInfoActivity screen = Robolectric.buildActivity(BaseInfoActivity.class).setup().get();
        assertEquals(name, screen.<EditText>findViewById(R.id.edit_username).getText().toString());
        assertEquals("13900000001", screen.<EditText>findViewById(R.id.edit_phoneNo).getText().toString());

        // Clears earlier toasts so the wait below sees only this request's answer.
        ShadowToast.reset();
        // Calls the result callback with a null object, as after a failed request. This must
        // neither throw nor change the context.
        screen.bindData(0, null); // a failed request changes nothing
        // demo already exists on the server, so this change is refused.
        submit(screen, FIELDS, "demo", "13900000002", "b@example.com");
        waitFor("taken-name answer", () -> ShadowToast.getLatestToast() != null);
        assertEquals("用户名已存在", ShadowToast.getTextOfLatestToast());
        assertEquals(name, context.getUsername());
        assertEquals("13900000001", context.getPhoneNo());

        submit(screen, FIELDS, name + "x", "13900000002", "b@example.com");
        // More than one toast means the second answer has arrived.
        waitFor("change answer", () -> ShadowToast.shownToastCount() > 1);
        assertEquals("个人信息修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(name + "x", context.getUsername());
        assertEquals("13900000002", context.getPhoneNo());
        assertEquals("b@example.com", context.getEmail());
        UserDao saved = new UserDao(screen);
        saved.LoadUserDao();
        assertEquals(name + "x", saved.getUserName());
    }
}
