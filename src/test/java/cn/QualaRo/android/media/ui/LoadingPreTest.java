/*
 * Runs the splash screen Loading_pre under Robolectric against test servers. The success case
 * saves a user first and follows the splash into HomeTabHostAcitivity and its MainActivity tab,
 * reading the carousel and recommendation list. The error case points the app at a bare local
 * server that answers every request with a version-only JSON, then starts a splash with no
 * network, one with that server up, and one after stopping it. assertSplashStays is shared by
 * those three runs: it builds a fresh splash, waits for one more toast than before, and checks the
 * text and that the splash neither finished nor started another screen.
 */
package cn.QualaRo.android.media.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.QualaRo.android.media.R;
import cn.QualaRo.android.media.RealTabShadows;
import cn.QualaRo.android.media.ServerTestBase;
import cn.QualaRo.android.media.db.UserDao;
import cn.QualaRo.android.media.entity.LoginContext;
import cn.QualaRo.android.media.entity.SystemParameter;
import cn.QualaRo.android.media.eyeEntity.VideoInfo;
import cn.QualaRo.android.media.utils.eyeUtils;
import cn.QualaRo.android.media.widget.GalleryView;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@Config(shadows = {RealTabShadows.ActivityGroupShadow.class, RealTabShadows.TabActivityShadow.class,
        RealTabShadows.TabHostShadow.class, RealTabShadows.TabSpecShadow.class,
        RealTabShadows.SdkSandboxActivityAuthorityShadow.class})
public class LoadingPreTest extends ServerTestBase {

    /** The start: config, update check, recommendations, auto-login, home tab (also the README's start). */
    @Test
    public void startReachesHome() {
        // The credentials are saved through UserDao before the splash starts, so the auto-login it
        // triggers has a user to log in with; the wait on getHaslogin further down depends on
        // this.
        UserDao saved = new UserDao(RuntimeEnvironment.getApplication());
        saved.setUserName("demo");
        saved.setPassword("123456");
        saved.SaveUserDao();
        Loading_pre splash = Robolectric.buildActivity(Loading_pre.class).setup().get();
        System.out.println("[Loading_pre] splash shown, config from " + host());
        // Finishing is the sign the start succeeded; the null dialog and toast checks then rule
        // out any dialog or error message raised along the way.
        waitFor("splash to finish", splash::isFinishing);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(ShadowToast.getLatestToast());
        // getNextStartedActivity consumes the recorded intent, so it is read once here and reused
        // below to build the tab host.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeTabHostAcitivity.class.getName(), next.getComponent().getClassName());
        // Auto-login can still be running when the splash finishes, so it gets its own wait rather
        // than being checked at once.
        waitFor("auto-login", () -> LoginContext.getInstance().getHaslogin());
        System.out.println("[Loading_pre] logged in as " + LoginContext.getInstance().getUsername());

        // The tab host is built from the very intent the splash started, so whatever extras it
        // carries reach it; its current tab activity is the MainActivity whose views are read.
        HomeTabHostAcitivity host = Robolectric.buildActivity(HomeTabHostAcitivity.class, next).setup().get();
        MainActivity home = (MainActivity) host.getCurrentActivity();
        GalleryView gallery = home.findViewById(R.id.newImageGallery);
        RadioGroup dots = home.findViewById(R.id.mainRadioGallery);
        ListView list = home.findViewById(R.id.commandList);
        // The printouts only trace the run; the assertions are the two counts at the end.
        System.out.println("[HomeTabHostAcitivity] tab " + host.getTabHost().getCurrentTabTag()
                + " of " + host.getTabHost().getTabWidget().getTabCount());
        System.out.println("[MainActivity] carousel: " + dots.getChildCount() + " items, first: "
                + ((VideoInfo) gallery.getAdapter().getItem(0)).getName());
        // Each row is built through the adapter with no recycled view, so titles can be read even
        // for rows that are not laid out on screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.recommendTitle);
            System.out.println("[MainActivity] recommended: " + title.getText());
        }
        // Six carousel indicators and six list rows are what the test server's recommendations
        // yield.
        assertEquals(6, dots.getChildCount());
        assertEquals(6, list.getAdapter().getCount());
    }

    /** The start's error paths: no network, a config without server, no server: a toast, the splash stays. */
    @Test
    public void startStopsOnErrors() throws Exception {
        // hits counts only /Config requests, so later checks can tell whether the splash asked for
        // config at all: 0 with no network, 1 once online.
        AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system pick a free port, and a backlog of 0 means the system default.
        HttpServer bare = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bare.createContext("/", ex -> {
            // Only the config counts: an earlier home screen's carousel may still fetch pictures here.
            if (ex.getRequestURI().getPath().equals("/Config")) {
                hits.incrementAndGet();
            }
            // Every path gets status 200 and a body holding only a version, so the config that
            // arrives has no server entry.
            byte[] body = "{\"version\":\"1.0\"}".getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        bare.start();
        String bareHost = "127.0.0.1:" + bare.getAddress().getPort();
        // This global setting makes the splash fetch config from the bare server; the getConfigUrl
        // check after the second splash confirms it.
        eyeUtils.setIp(bareHost);

        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the splash stops before sending anything, shown by hits staying
        // 0; the saved NetworkInfo is restored afterwards so the later cases are online.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertSplashStays(RuntimeEnvironment.getApplication().getString(R.string.tip_network));
        assertEquals(0, hits.get());
        shadowOf(cm).setActiveNetworkInfo(network);

        // Online, the config is fetched exactly once, but because it lacks a server the
        // connection-failure toast appears and SystemParameter keeps no config.
        assertSplashStays("您的网络没有通");
        assertEquals(1, hits.get());
        assertNull(SystemParameter.GetInstace().getConfig());
        assertTrue(eyeUtils.getConfigUrl().contains(bareHost));

        // stop(0) closes the server without delay, so the third splash gets no answer at all and
        // shows the same toast as the incomplete config did.
        bare.stop(0);
        assertSplashStays("您的网络没有通");
    }

    // Counting toasts before launch and waiting for that count to grow keeps a toast left by an
    // earlier case from matching; a null next activity shows no screen was started.
    private static void assertSplashStays(String toast) {
        int shown = ShadowToast.shownToastCount();
        Loading_pre splash = Robolectric.buildActivity(Loading_pre.class).setup().get();
        waitFor(toast, () -> ShadowToast.shownToastCount() > shown);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
