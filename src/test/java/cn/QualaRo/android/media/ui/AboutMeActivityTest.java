/*
 * Drives the Me tab of HomeTabHostAcitivity. openMeTab switches to tab 3, takes the
 * AboutMeActivity it hosts and lays out its menu list. click taps a row and returns the class of
 * any activity started. The first test checks the five row titles, the screens three rows open,
 * and that upgrade only toasts when the config version is 1.0. The second test checks the logout
 * confirmation: no keeps the session, and yes logs out, returns to tab 0, opens the login screen
 * and clears the saved user.
 */
package cn.QualaRo.android.media.ui;

import static cn.QualaRo.android.media.ui.LoginAcivityTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import cn.QualaRo.android.media.R;
import cn.QualaRo.android.media.RealTabShadows;
import cn.QualaRo.android.media.ServerTestBase;
import cn.QualaRo.android.media.db.UserDao;
import cn.QualaRo.android.media.entity.LoginContext;
import cn.QualaRo.android.media.entity.SystemParameter;
import cn.QualaRo.android.media.eyeEntity.Config;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Uses the RealTabShadows for the activity-group, tab-activity, tab host, tab spec and sandbox
 * authority classes, the same set HomeTabHostTest uses.
 */
@org.robolectric.annotation.Config(shadows = {RealTabShadows.ActivityGroupShadow.class,
        RealTabShadows.TabActivityShadow.class, RealTabShadows.TabHostShadow.class,
        RealTabShadows.TabSpecShadow.class, RealTabShadows.SdkSandboxActivityAuthorityShadow.class})
public class AboutMeActivityTest extends ServerTestBase {
    private HomeTabHostAcitivity host;
    private AboutMeActivity me;
    private ListView rows;

    private void openMeTab() {
        host = Robolectric.buildActivity(HomeTabHostAcitivity.class).setup().get();
        // Tab 3 is the Me tab in the host's tab order.
        host.getTabHost().setCurrentTab(3);
        me = (AboutMeActivity) host.getCurrentActivity();
        shadowOf(me).setParent(host);
        rows = me.findViewById(R.id.view_main_tab_my_listview);
        // Builds the list's child rows without a real layout pass, so getChildAt can return them.
        shadowOf(rows).populateItems();
    }

    private String click(int row) {
        rows.performItemClick(rows.getChildAt(row), row, row);
        android.content.Intent next = shadowOf(me).getNextStartedActivity();
        // Returns null when the tap started no activity.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Me menu: five rows; favourites, reset password and about open their screens, upgrade checks the version. */
    @Test
    public void menuRowsOpenTheirScreens() {
        // Setting the version to 1.0, the installed version, means the upgrade row finds nothing
        // newer.
        Config config = new Config();
        config.parse("{\"version\":\"1.0\"}");
        SystemParameter.GetInstace().setConfig(config);
        openMeTab();
        String[] titles = {"我的收藏", "重置密码", "关于", "升级", "退出"};
        assertEquals(5, rows.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], ((TextView) rows.getChildAt(i).findViewById(R.id.listitem_main_tab_my_tv)).getText());
        }
        assertEquals(ChannelListActivity.class.getName(), click(0));
        assertEquals(ResetPasswordActivity.class.getName(), click(1));
        assertEquals(AboutSoftWareActivity.class.getName(), click(2));
        // The upgrade row starts nothing and raises no dialog; it only reports via toast that this
        // is the latest version.
        assertNull(click(3));
        assertEquals("当前版本已经是最新版", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // a recycled row shows its new position's title
        android.view.View recycled = rows.getAdapter().getView(0, null, rows);
        rows.getAdapter().getView(2, recycled, rows);
        assertEquals("关于", ((TextView) recycled.findViewById(R.id.listitem_main_tab_my_tv)).getText());
    }

    /** Me menu, 退出: no does nothing; yes logs out at the server, forgets the user and opens the login screen. */
    @Test
    public void logoutAsksThenLogsOut() {
        // The failed attempt also saves a user row, and logout must clear that row as well.
        login("demo", "bad"); // a failed attempt first: its saved row must end at logout too
        assertTrue(login("demo", "123456").isFinishing());
        openMeTab();
        // The exit row starts nothing at first; it only shows a confirmation dialog.
        assertNull(click(4));
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the dismissal that the negative button posted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertTrue(LoginContext.getInstance().getHaslogin());

        click(4);
        ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Logout goes through the server, so the test waits for it.
        waitFor("logout", () -> !LoginContext.getInstance().getHaslogin());
        assertEquals(0, host.getTabHost().getCurrentTab());
        assertEquals(LoginAcivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
        UserDao saved = new UserDao(me);
        saved.LoadUserDao();
        // After logout, the saved user name is gone.
        assertNull(saved.getUserName());
    }
}
