/*
 * Opens ChannelActivity and waits until its grid shows the server's four categories. Tapping an
 * item starts ChannelListActivity with the tapped Category as an extra. With the network switched
 * off, a tap only shows the network tip. A failed bindData call keeps the grid's items.
 */
package cn.QualaRo.android.media.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.TextView;

import cn.QualaRo.android.media.R;
import cn.QualaRo.android.media.ServerTestBase;
import cn.QualaRo.android.media.eyeEntity.Category;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ChannelActivityTest extends ServerTestBase {

    /** Channels: grid of the server's categories; a tap opens that channel's list, or tips without network. */
    @Test
    public void gridOpensChannelList() {
        ChannelActivity channels = Robolectric.buildActivity(ChannelActivity.class).setup().get();
        GridView grid = channels.findViewById(R.id.view_main_tab_channle_grid);
        // The grid fills only after the categories request answers.
        waitFor("categories", () -> grid.getChildCount() == 4);
        String[] names = {"电影", "电视剧", "综艺", "动漫"};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], ((TextView) grid.getChildAt(i).findViewById(R.id.recommendTitle)).getText());
        }

        // Item 2 is 综艺, and the server numbers that category 13.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Intent opened = shadowOf(channels).getNextStartedActivity();
        assertEquals(ChannelListActivity.class.getName(), opened.getComponent().getClassName());
        Category category = (Category) opened.getSerializableExtra("channelVideoInfo");
        assertEquals(13, category.getCategory());
        assertEquals("综艺", category.getName());

        // Clearing the active network info makes the next tap find no connection.
        shadowOf((ConnectivityManager) channels.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertNull(shadowOf(channels).getNextStartedActivity());
        assertEquals(channels.getString(R.string.tip_network), ShadowToast.getTextOfLatestToast());
        // A null result, as after a failed request, must leave the adapter's four items in place.
        channels.bindData(0, null); // a failed request keeps the grid
        assertEquals(4, grid.getAdapter().getCount());
    }
}
