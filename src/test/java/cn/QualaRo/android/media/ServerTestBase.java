/*
 * Lets every Robolectric test subclass reach one shared local server. On the first test the server
 * starts lazily, and the instance stays in a static field for the rest of the JVM. Before each
 * test, reflection resets the app's singletons and the default cookie store is emptied. waitFor
 * then bridges the real request threads and Robolectric's paused main looper, by idling that
 * looper in a loop until the test's condition holds.
 */
package cn.QualaRo.android.media;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.QualaRo.android.media.entity.LoginContext;
import cn.QualaRo.android.media.entity.SystemParameter;
import cn.QualaRo.android.media.stub.EyeServer;
import cn.QualaRo.android.media.utils.eyeUtils;

import java.lang.reflect.Field;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the stand-in server once on a free loopback port, points the app at it and clears the
 * app's process-wide state (session cookie, login, cached config) before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    /**
     * The field is static, so one server is shared by every test class in the run; nothing here
     * stops it.
     */
    protected static EyeServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        // Only the first test pays the start-up cost.
        if (server == null) {
            server = EyeServer.start(0, EyeServer.defaultData());
        }
        eyeUtils.setIp(host());
        // Cookies are cleared only when the default handler is a CookieManager; any other handler
        // is left alone.
        if (CookieHandler.getDefault() instanceof CookieManager) {
            ((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
        }
        // Fields are found by name. If either field is renamed, getDeclaredField throws
        // NoSuchFieldException and every subclass fails in setup.
        setStatic(LoginContext.class, "curInstance", null);
        setStatic(SystemParameter.class, "_instance", null);
    }

    protected static String host() {
        return "127.0.0.1:" + server.getPort();
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // Passing null as the instance works because the field is static.
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds (requests run on real threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // Allows 15 seconds in total before the test fails.
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            // Runs the callbacks the request threads have posted to the main thread, so the
            // condition can see their results.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked before the deadline, so a condition that turns true at the
            // last moment still passes.
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt becomes an assertion failure instead of being silently swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
