package cn.QualaRo.android.media.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.QualaRo.android.media.R;
import cn.QualaRo.android.media.RealTabShadows;
import cn.QualaRo.android.media.ServerTestBase;
import cn.QualaRo.android.media.entity.SystemParameter;
import cn.QualaRo.android.media.eyeEntity.CategoryCollection;
import cn.QualaRo.android.media.widget.GalleryView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@Config(shadows = {RealTabShadows.ActivityGroupShadow.class, RealTabShadows.TabActivityShadow.class,
        RealTabShadows.TabHostShadow.class, RealTabShadows.TabSpecShadow.class,
        RealTabShadows.SdkSandboxActivityAuthorityShadow.class})
public class LoadingPreTest extends ServerTestBase {

    /** The start: config, update check, recommendations, then the home tab (also the README's start). */
    @Test
    public void startReachesHome() {
        Loading_pre splash = Robolectric.buildActivity(Loading_pre.class).setup().get();
        System.out.println("[Loading_pre] splash shown, config from " + host());
        waitFor("home tab host", () -> shadowOf(splash).getNextStartedActivity() != null
                || splash.isFinishing());
        assertTrue(splash.isFinishing());
        assertNull(ShadowToast.getLatestToast());
        CategoryCollection recommend = (CategoryCollection) SystemParameter.GetInstace().getRecommendVideoInfo();
        System.out.println("[Loading_pre] " + recommend.size() + " recommendation categories");

        ActivityController<HomeTabHostAcitivity> host = Robolectric.buildActivity(HomeTabHostAcitivity.class,
                new Intent(splash, HomeTabHostAcitivity.class)).setup();
        MainActivity home = (MainActivity) host.get().getCurrentActivity();
        GalleryView gallery = home.findViewById(R.id.newImageGallery);
        ListView list = home.findViewById(R.id.commandList);
        waitFor("home lists", () -> list.getAdapter() != null && gallery.getAdapter() != null);
        System.out.println("[HomeTabHostAcitivity] tab " + host.get().getTabHost().getCurrentTabTag()
                + " of " + host.get().getTabHost().getTabWidget().getTabCount());
        System.out.println("[MainActivity] carousel: " + home.<android.widget.RadioGroup>findViewById(R.id.mainRadioGallery).getChildCount()
                + " items, first: " + ((cn.QualaRo.android.media.eyeEntity.VideoInfo) gallery.getAdapter().getItem(0)).getName());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.recommendTitle);
            System.out.println("[MainActivity] recommended: " + title.getText());
        }
        assertEquals(6, home.<android.widget.RadioGroup>findViewById(R.id.mainRadioGallery).getChildCount());
        assertEquals(6, list.getAdapter().getCount());
    }
}
