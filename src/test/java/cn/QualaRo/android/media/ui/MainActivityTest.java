/*
 * Checks the home screen MainActivity. Recommendations are first fetched into SystemParameter
 * through HttpEyeAgent, then the screen is built, its carousel is advanced by its real timer, a
 * carousel item and a list row are tapped to open VideoDetail, and Back is pressed twice to close
 * it. opened reads the intent a tap started and returns the video id it carries. timerThreads
 * counts live threads named Timer-, which is how the test sees the carousel timer start and stop.
 */
package cn.QualaRo.android.media.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.QualaRo.android.media.R;
import cn.QualaRo.android.media.ServerTestBase;
import cn.QualaRo.android.media.entity.SystemParameter;
import cn.QualaRo.android.media.eyeEntity.EyeEntityEnum;
import cn.QualaRo.android.media.eyeEntity.EyeRequestEnum;
import cn.QualaRo.android.media.eyeEntity.VideoInfo;
import cn.QualaRo.android.media.http.HttpEyeAgent;
import cn.QualaRo.android.media.http.IBindData;
import cn.QualaRo.android.media.utils.eyeUtils;
import cn.QualaRo.android.media.widget.GalleryView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends ServerTestBase {

    /**
     * Asserts that the next started screen is VideoDetail and returns the id of the VideoInfo
     * passed under the VideoDetail extra; each call consumes that recorded intent.
     */
    private static long opened(MainActivity home) {
        Intent i = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoDetail.class.getName(), i.getComponent().getClassName());
        return ((VideoInfo) i.getSerializableExtra("VideoDetail")).getId();
    }

    /**
     * Indicators are found by an Integer tag equal to the carousel position, e.g. tag 2 for the
     * third item.
     */
    private static boolean checked(RadioGroup dots, int index) {
        return ((RadioButton) dots.findViewWithTag(index)).isChecked();
    }

    /** Home: carousel of category 0 with indicators and timer, list of category 3, taps, Back twice. */
    @Test
    public void homeShowsRecommendations() {
        // The recommendations are loaded into SystemParameter before the screen is built, so it
        // has data to show when it is created; the callback ignores its tag.
        new HttpEyeAgent().execute((IBindData) (tag, o) -> SystemParameter.GetInstace().setRecommendVideoInfo(o),
                eyeUtils.getUrl(EyeRequestEnum.Recommend), EyeEntityEnum.Categorys);
        waitFor("recommendations", () -> SystemParameter.GetInstace().getRecommendVideoInfo() != null);
        // Timer threads are counted before the screen exists, so the checks can expect exactly one
        // more while it runs and a return to this count after destroy.
        long timers = timerThreads();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = screen.get();
        GalleryView gallery = home.findViewById(R.id.newImageGallery);
        RadioGroup dots = home.findViewById(R.id.mainRadioGallery);
        ListView list = home.findViewById(R.id.commandList);
        assertEquals(6, dots.getChildCount());
        assertEquals("长城守望", ((VideoInfo) gallery.getAdapter().getItem(0)).getName());

        // the Timer (a real one, every 3 s) moves the carousel on by one; its indicator follows
        waitFor("carousel laid out", () -> gallery.getChildCount() > 0);
        // The target is the position after the current one. Its indicator wraps with modulo 6
        // (position 6 maps to dot 0), and the dot before it, (next + 5) % 6, must be unchecked.
        int next = gallery.getSelectedItemPosition() + 1;
        waitFor("timer tick", () -> gallery.getSelectedItemPosition() == next && checked(dots, next % 6));
        assertFalse(checked(dots, (next + 5) % 6));
        assertEquals(gallery.getAdapter().getItem(next % 6), gallery.getSelectedItem());

        // The click passes position and id 7, beyond the six items, and still expects video 102 to
        // open.
        gallery.performItemClick(gallery.getSelectedView(), 7, 7);
        assertEquals(102, opened(home));

        assertEquals(6, list.getAdapter().getCount());
        // Rows exist only once the list is laid out, hence the wait before reading child 1.
        waitFor("list laid out", () -> list.getChildCount() > 1);
        TextView title = list.getChildAt(1).findViewById(R.id.recommendTitle);
        assertEquals("山海之间", title.getText().toString());
        list.getChildAt(1).performClick();
        assertEquals(103, opened(home));

        // The first Back is consumed and only warns by toast; the second finishes the screen.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再点一次可退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
        // Finishing leaves the carousel timer thread alive; it ends only after destroy, which the
        // last wait checks.
        assertEquals(timers + 1, timerThreads());
        screen.destroy();
        waitFor("carousel timer to end", () -> timerThreads() == timers);
    }

    private static long timerThreads() {
        // Thread.getAllStackTraces covers every live thread, and java.util.Timer names its threads
        // Timer-N by default, which the prefix filter relies on.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }
}
