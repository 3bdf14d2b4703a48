/*
 * Follows registration from the login screen. The register button's intent is reused to build
 * RegisterView twice: once with the existing name demo, where the server's refusal shows as a
 * toast and the form stays, and once with a unique name, after which the form closes and the new
 * user can log in. LoginAcivityTest.submit fills the fields in FIELDS order.
 */
package cn.QualaRo.android.media.ui;

import static cn.QualaRo.android.media.ui.LoginAcivityTest.login;
import static cn.QualaRo.android.media.ui.LoginAcivityTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.QualaRo.android.media.R;
import cn.QualaRo.android.media.ServerTestBase;
import cn.QualaRo.android.media.entity.LoginContext;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegisterViewTest extends ServerTestBase {
    /**
     * The register form's fields in the order submit fills them: name, phone, email, password.
     */
    private static final int[] FIELDS = {R.id.edit_username, R.id.edit_phoneNo, R.id.edit_email, R.id.edit_password};

    /** Register: opened from the login screen; a new user closes the form and can log in, a taken name shows why. */
    @Test
    public void registerThenLogin() {
        LoginAcivity loginScreen = Robolectric.buildActivity(LoginAcivity.class).setup().get();
        loginScreen.findViewById(R.id.registBtn).performClick();
        Intent open = shadowOf(loginScreen).getNextStartedActivity();
        assertEquals(RegisterView.class.getName(), open.getComponent().getClassName());

        RegisterView taken = submit(Robolectric.buildActivity(RegisterView.class, open).setup().get(),
                FIELDS, "demo", "13900000000", "x@example.com", "pw1");
        waitFor("taken-name answer", () -> ShadowToast.getLatestToast() != null);
        assertEquals("用户名已存在", ShadowToast.getTextOfLatestToast());
        taken.bindData(0, null); // a failed request keeps the form
        assertFalse(taken.isFinishing());

        // System.nanoTime makes the name unique to this run, so the registration does not collide
        // with an earlier one.
        String name = "reg" + System.nanoTime();
        RegisterView fresh = submit(Robolectric.buildActivity(RegisterView.class, open).setup().get(),
                FIELDS, name, "13900000000", name + "@example.com", "pw1");
        waitFor("registration", fresh::isFinishing);
        assertTrue(login(name, "pw1").isFinishing());
        assertEquals(name, LoginContext.getInstance().getUsername());
    }
}
