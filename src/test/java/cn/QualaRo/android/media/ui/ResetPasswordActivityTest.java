/*
 * Registers and logs in a fresh user, then drives ResetPasswordActivity through three submissions
 * in order. A confirmation mismatch is rejected on the screen, a wrong old password by the server,
 * and the right one is saved through UserDao and works for the next login. Toast counts separate
 * the local rejection from the server answers.
 */
package cn.QualaRo.android.media.ui;

import static cn.QualaRo.android.media.ui.LoginAcivityTest.login;
import static cn.QualaRo.android.media.ui.LoginAcivityTest.newUser;
import static cn.QualaRo.android.media.ui.LoginAcivityTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.QualaRo.android.media.R;
import cn.QualaRo.android.media.ServerTestBase;
import cn.QualaRo.android.media.db.UserDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ResetPasswordActivityTest extends ServerTestBase {
    /**
     * Old password, new password and confirmation, in the order submit fills them.
     */
    private static final int[] FIELDS = {R.id.edit_oldpassword, R.id.edit_password, R.id.edit_conformpassword};

    /** Reset password: mismatch is caught on the screen, a wrong old one by the server, the right one is kept. */
    @Test
    public void resetPasswordThenLoginWithIt() {
        String name = newUser("rp", "old1");
        assertTrue(login(name, "old1").isFinishing());
        // Reset after login so that toast counts start at zero for this screen.
        ShadowToast.reset();
        ResetPasswordActivity screen = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        screen.bindData(0, null); // a failed request changes nothing

        // Had it been sent, the server would answer 两次输入的新密码不一致 (requests run in order).
        submit(screen, FIELDS, "old1", "new1", "new2");
        // No wait is needed here, because the mismatch toast is shown during the click itself.
        assertEquals("新密码和确认密码不一致", ShadowToast.getTextOfLatestToast());
        submit(screen, FIELDS, "nope", "new1", "new1");
        waitFor("wrong-old answer", () -> ShadowToast.shownToastCount() > 1);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        // Exactly two toasts confirm that the mismatch never reached the server and the wrong-old
        // answer was its only reply so far.
        assertEquals(2, ShadowToast.shownToastCount());

        submit(screen, FIELDS, "old1", "new1", "new1");
        waitFor("reset answer", () -> ShadowToast.shownToastCount() > 2);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The new password replaces the stored one, and the final login uses it.
        UserDao saved = new UserDao(screen);
        saved.LoadUserDao();
        assertEquals(name, saved.getUserName());
        assertEquals("new1", saved.getPassword());
        assertTrue(login(name, "new1").isFinishing());
    }
}
