/*
 * Opens ChannelListActivity through the shown helper in two ways. With a Category extra, it lists
 * that category's videos. With no extra, after a demo login, it lists the user's favourites. shown
 * also taps the last row and checks that VideoDetail receives that video.
 */
package cn.QualaRo.android.media.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.QualaRo.android.media.R;
import cn.QualaRo.android.media.ServerTestBase;
import cn.QualaRo.android.media.eyeEntity.Category;
import cn.QualaRo.android.media.eyeEntity.EyeRequestEnum;
import cn.QualaRo.android.media.eyeEntity.VideoInfo;
import cn.QualaRo.android.media.http.HttpSimpleAgent;
import cn.QualaRo.android.media.utils.eyeUtils;

import java.util.Arrays;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ChannelListActivityTest extends ServerTestBase {

    /**
     * Returns the row names in order, after the last row's click has been checked.
     */
    private static String[] shown(Intent intent) {
        ChannelListActivity screen = Robolectric.buildActivity(ChannelListActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.listview);
        // The wait lasts until every adapter item has a laid-out row, so reading the names cannot
        // miss one.
        waitFor("videos", () -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getCount());
        String[] names = new String[list.getChildCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((TextView) list.getChildAt(i).findViewById(R.id.block_name)).getText().toString();
        }
        // Only the last row is tapped; its name must match the VideoInfo sent to VideoDetail.
        list.getChildAt(names.length - 1).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoDetail.class.getName(), opened.getComponent().getClassName());
        assertEquals(names[names.length - 1], ((VideoInfo) opened.getSerializableExtra("VideoDetail")).getName());
        return names;
    }

    /** Channel list: the given category's videos; with no extra, the logged-in user's favourites. */
    @Test
    public void listsCategoryOrFavourites() {
        Category films = new Category();
        films.parse("{\"category\":11,\"name\":\"电影\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelListActivity.class);
        assertEquals("[长城守望, 江湖夜雨, 北方的雪]",
                Arrays.toString(shown(new Intent(intent).putExtra("channelVideoInfo", films))));

        // The login response must contain 0000. A successful login gives the no-extra case a user
        // whose favourites can be listed.
        assertTrue(new HttpSimpleAgent().Login(eyeUtils.getUrl(EyeRequestEnum.Login), List.of(
                new BasicNameValuePair("username", "demo"), new BasicNameValuePair("password", "123456"))).contains("0000"));
        assertEquals("[山海之间, 舌尖上的家乡, 熊猫小侠]", Arrays.toString(shown(intent)));
    }
}
