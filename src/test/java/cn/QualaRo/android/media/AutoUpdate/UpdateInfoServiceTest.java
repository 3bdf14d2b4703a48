/*
 * Tests the start-up update check in two ways. The first test runs the Loading_pre splash against
 * a second server whose catalogue reports version 2.0. It answers the update dialog once with no
 * and once with yes, then checks which activities the splash starts. The second test calls
 * UpdateVersion directly with parsed configs, to pin down when a version counts as newer than the
 * installed 1.0.
 */
package cn.QualaRo.android.media.AutoUpdate;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import cn.QualaRo.android.media.ServerTestBase;
import cn.QualaRo.android.media.eyeEntity.Config;
import cn.QualaRo.android.media.stub.EyeServer;
import cn.QualaRo.android.media.ui.HomeTabHostAcitivity;
import cn.QualaRo.android.media.ui.Loading_pre;
import cn.QualaRo.android.media.utils.eyeUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class UpdateInfoServiceTest extends ServerTestBase {

    /** Update at start: a newer server version asks; no goes on to home, yes also downloads and installs. */
    @Test
    public void newerVersionAsksThenStartGoesOn() throws Exception {
        // Copies the default data file with the config version line raised to 2.0. The shared
        // server keeps reporting 1.0.
        Path data = Files.createTempFile("catalogue", ".txt");
        Files.writeString(data, Files.readString(EyeServer.defaultData(), UTF_8)
                .replace("config|version|1.0", "config|version|2.0"), UTF_8);
        // Port 0 lets the system pick a free port, which getPort then reports.
        EyeServer newer = EyeServer.start(0, data);
        try {
            // Runs the no answer first and the yes answer second, against the same server.
            for (boolean yes : new boolean[] {false, true}) {
                // Replaces the address that the base class's @Before pointed at the shared server.
                eyeUtils.setIp("127.0.0.1:" + newer.getPort());
                // Without the reset, getLatestAlertDialog could return the dialog left over from
                // the previous pass.
                ShadowAlertDialog.reset();
                Loading_pre splash = Robolectric.buildActivity(Loading_pre.class).setup().get();
                waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
                AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
                assertEquals("新版本：新增频道浏览，优化播放体验。", shadowOf(ask).getMessage().toString());
                // The splash must stay open while the question is pending.
                assertFalse(splash.isFinishing());
                ask.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();

                // Each getNextStartedActivity call takes one intent off the queue, so every intent
                // is collected until the expected count arrives. Yes expects two intents (home and
                // install); no expects one.
                List<Intent> started = new ArrayList<>();
                waitFor("start-up to go on", () -> {
                    Intent next = shadowOf(splash).getNextStartedActivity();
                    if (next != null) {
                        started.add(next);
                    }
                    return splash.isFinishing() && started.size() == (yes ? 2 : 1);
                });
                // Only the home intent names a component; the install intent carries just an
                // action, a type and a data URI.
                Intent home = started.stream().filter(i -> i.getComponent() != null).findFirst().get();
                assertEquals(HomeTabHostAcitivity.class.getName(), home.getComponent().getClassName());
                if (yes) {
                    started.remove(home);
                    Intent install = started.get(0);
                    assertEquals(Intent.ACTION_VIEW, install.getAction());
                    assertEquals("application/vnd.android.package-archive", install.getType());
                    // The install intent points at a downloaded file that must not be empty.
                    assertTrue(new File(install.getData().getPath()).length() > 0);
                }
            }
        } finally {
            // Runs even when an assertion fails, so the extra server and the temp file never
            // outlive the test.
            newer.stop();
            Files.delete(data);
        }
    }

    /** Update rule: only a version newer than the installed 1.0 (compared as numbers) asks. */
    @Test
    public void onlyNewerVersionAsks() {
        // The activity is built without setup, so its lifecycle methods do not run; it only serves
        // as the context for the service.
        Loading_pre screen = Robolectric.buildActivity(Loading_pre.class).get();
        // With no config at all, the service reports no update.
        assertFalse(new UpdateInfoService(screen, null, null).UpdateVersion());
        // 1.00 equals 1.0 and 0.9 is older, so neither asks. Only 1.0.1 is newer. The version
        // string doubles as the assertion message.
        for (String version : new String[] {"1.0", "1.00", "0.9", "1.0.1"}) {
            Config config = new Config();
            config.parse("{\"version\":\"" + version + "\"}");
            assertEquals(version, version.equals("1.0.1"), new UpdateInfoService(screen, config, null).UpdateVersion());
        }
        // The last dialog raised comes from the 1.0.1 pass, and its title names that version.
        assertEquals("发现新版本 1.0.1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
