package cn.QualaRo.android.media.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import cn.QualaRo.android.media.R;
import cn.QualaRo.android.media.ServerTestBase;
import cn.QualaRo.android.media.db.UserDao;
import cn.QualaRo.android.media.entity.LoginContext;
import cn.QualaRo.android.media.utils.eyeUtils;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginAcivityTest extends ServerTestBase {

    /** Fills the screen's fields in order and clicks confirmBtn. */
    static <T extends Activity> T submit(T screen, int[] ids, String... values) {
        for (int i = 0; i < ids.length; i++) {
            screen.<EditText>findViewById(ids[i]).setText(values[i]);
        }
        screen.findViewById(R.id.confirmBtn).performClick();
        return screen;
    }

    /** Logs in through the login screen; returns it once it closed or showed a toast. */
    static LoginAcivity login(String name, String password) {
        ShadowToast.reset();
        LoginAcivity screen = submit(Robolectric.buildActivity(LoginAcivity.class).setup().get(),
                new int[] {R.id.edit_username, R.id.edit_password}, name, password);
        waitFor("login answer", () -> screen.isFinishing() || ShadowToast.getLatestToast() != null);
        return screen;
    }

    /** Registers a fresh user (password pw) through the register screen; returns its name. */
    static String newUser(String prefix, String pw) {
        String name = prefix + System.nanoTime();
        RegisterView screen = submit(Robolectric.buildActivity(RegisterView.class).setup().get(),
                new int[] {R.id.edit_username, R.id.edit_phoneNo, R.id.edit_email, R.id.edit_password},
                name, "13900000000", name + "@example.com", pw);
        waitFor("registration", screen::isFinishing);
        return name;
    }

    /** Log in: with no server it says so, a wrong password shows the server's message, both stay; the right one closes and is kept. */
    @Test
    public void loginKeepsUserForAutoLogin() throws Exception {
        try (ServerSocket closed = new ServerSocket(0)) {
            eyeUtils.setIp("127.0.0.1:" + closed.getLocalPort());
        }
        assertFalse(login("demo", "123456").isFinishing());
        assertEquals("您的网络没有通", ShadowToast.getTextOfLatestToast());
        eyeUtils.setIp(host());

        LoginAcivity wrong = login("demo", "bad");
        assertFalse(wrong.isFinishing());
        assertEquals("用户名或密码错误：密码不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginContext.getInstance().getHaslogin());

        assertTrue(login("demo", "123456").isFinishing());
        LoginContext context = LoginContext.getInstance();
        assertTrue(context.getHaslogin());
        assertEquals("demo", context.getUsername());
        assertEquals(32, context.getUid().length());
        UserDao saved = new UserDao(wrong);
        saved.LoadUserDao();
        assertEquals("demo", saved.getUserName());
        assertEquals("123456", saved.getPassword());
    }
}
