/*
 * Tests LoginContext.LoginInSync with credentials saved through UserDao, using MyPlayListsActivity
 * as the calling screen. A good password logs in and fills the user's fields, and the play list
 * then shows the user's videos. A bad password leaves the context logged out, keeps the server's
 * message and opens LoginAcivity.
 */
package cn.QualaRo.android.media.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import cn.QualaRo.android.media.R;
import cn.QualaRo.android.media.ServerTestBase;
import cn.QualaRo.android.media.db.UserDao;
import cn.QualaRo.android.media.ui.LoginAcivity;
import cn.QualaRo.android.media.ui.MyPlayListsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LoginContextTest extends ServerTestBase {

    /** LoginInSync with the saved good user; its session then rides on MyVideo (empty before). */
    @Test
    public void loginInSyncWithSavedUser() {
        save("demo", "123456");
        // Before any login, the play list is empty.
        MyPlayListsActivity screen = openMyPlayList(0);
        LoginContext login = LoginContext.getInstance();
        assertTrue(login.LoginInSync(screen));
        assertTrue(login.getHaslogin());
        assertEquals("demo", login.getUsername());
        // The uid must be exactly 32 lowercase hexadecimal characters.
        assertTrue(login.getUid().matches("[0-9a-f]{32}"));
        // A successful login must not send the user to the login screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
        // A freshly opened play list now shows 4 videos, which shows the login session reaches the
        // server.
        openMyPlayList(4);
    }

    /** LoginInSync with a bad saved password fails and opens the login screen. */
    @Test
    public void loginInSyncWithBadPasswordOpensLogin() {
        save("demo", "bad");
        MyPlayListsActivity screen = openMyPlayList(0);
        LoginContext login = LoginContext.getInstance();
        assertFalse(login.LoginInSync(screen));
        assertFalse(login.getHaslogin());
        // The stored message repeats the server's text for a wrong password.
        assertEquals("用户名或密码错误：密码不正确", login.getLoginResultMessage());
        assertEquals(LoginAcivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Saves the credentials into the app's user store, where LoginInSync reads them.
     */
    private static void save(String name, String password) {
        UserDao user = new UserDao(RuntimeEnvironment.getApplication());
        user.setUserName(name);
        user.setPassword(password);
        user.SaveUserDao();
    }

    private static MyPlayListsActivity openMyPlayList(int videos) {
        MyPlayListsActivity screen = Robolectric.buildActivity(MyPlayListsActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.myplaylist);
        // The adapter is set only after the play list request answers, so the test waits for it
        // before counting rows.
        waitFor("my play list", () -> list.getAdapter() != null);
        assertEquals(videos, list.getAdapter().getCount());
        return screen;
    }
}
