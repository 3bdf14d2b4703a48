/*
 * Checks that HomeTabHostAcitivity builds an AnimationTabHost with four tabs, starting on the home
 * tab. Each tab switch must show that tab's activity and leave an animation on the new view.
 */
package cn.QualaRo.android.media.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.widget.TabHost;

import cn.QualaRo.android.media.RealTabShadows;
import cn.QualaRo.android.media.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@Config(shadows = {RealTabShadows.ActivityGroupShadow.class, RealTabShadows.TabActivityShadow.class,
        RealTabShadows.TabHostShadow.class, RealTabShadows.TabSpecShadow.class,
        RealTabShadows.SdkSandboxActivityAuthorityShadow.class})
public class HomeTabHostTest extends ServerTestBase {

    /** Tab host: four tabs, home first; each switch starts that tab's screen, animated. */
    @Test
    public void tabsStartTheirScreens() {
        HomeTabHostAcitivity tabs = Robolectric.buildActivity(HomeTabHostAcitivity.class).setup().get();
        TabHost host = tabs.getTabHost();
        assertEquals(AnimationTabHost.class, host.getClass());
        assertEquals(4, host.getTabWidget().getTabCount());
        assertEquals(0, host.getCurrentTab());
        assertEquals(MainActivity.class, tabs.getCurrentActivity().getClass());
        Class<?>[] screens = {ChannelActivity.class, MyPlayListsActivity.class, AboutMeActivity.class,
                MainActivity.class};
        // (i + 1) % 4 visits tabs 1, 2, 3 and then 0, so MainActivity comes last in the expected
        // list.
        for (int i = 0; i < screens.length; i++) {
            host.setCurrentTab((i + 1) % 4);
            // assertSame demands the exact class, not a subclass.
            assertSame(screens[i], tabs.getCurrentActivity().getClass());
            assertNotNull(host.getCurrentView().getAnimation());
        }
    }
}
