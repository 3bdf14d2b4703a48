/*
 * Logs in directly through HttpSimpleAgent, then opens MyPlayListsActivity and checks its four
 * rows of name, fee and cost. It also checks that tapping a row starts VideoDetail with that row's
 * video.
 */
package cn.QualaRo.android.media.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.QualaRo.android.media.R;
import cn.QualaRo.android.media.ServerTestBase;
import cn.QualaRo.android.media.eyeEntity.EyeRequestEnum;
import cn.QualaRo.android.media.eyeEntity.VideoInfo;
import cn.QualaRo.android.media.http.HttpSimpleAgent;
import cn.QualaRo.android.media.utils.eyeUtils;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;

public class MyPlayListsActivityTest extends ServerTestBase {

    /**
     * Reads the text of a row's TextView found by id.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** My play list: the logged-in user's videos with fee and cost; a row opens its detail. */
    @Test
    public void listsBoughtVideos() {
        // Logging in first matters because the list holds the logged-in user's videos; the login
        // answer is accepted when it contains 0000.
        assertTrue(new HttpSimpleAgent().Login(eyeUtils.getUrl(EyeRequestEnum.Login), List.of(
                new BasicNameValuePair("username", "demo"), new BasicNameValuePair("password", "123456"))).contains("0000"));
        MyPlayListsActivity screen = Robolectric.buildActivity(MyPlayListsActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.myplaylist);
        // Waits until exactly four rows are laid out, so each can be read with getChildAt.
        waitFor("videos", () -> list.getChildCount() == 4);
        // Each row expects name, fee and cost text; the free video shows an empty cost.
        String[][] rows = {{"长城守望", "免费", ""}, {"江湖夜雨", "5.0元", "花费5.0元"},
                {"城南旧事新编", "3.0元", "花费3.0元"}, {"星河少年", "1.5元", "花费1.5元"}};
        for (int i = 0; i < 4; i++) {
            View row = list.getChildAt(i);
            assertEquals(rows[i][0], text(row, R.id.block_name));
            assertEquals(rows[i][1], text(row, R.id.block_size));
            assertEquals(rows[i][2], text(row, R.id.block_duration));
        }
        // The second row is the video with id 102, which the opened intent must carry.
        list.getChildAt(1).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoDetail.class.getName(), opened.getComponent().getClassName());
        assertEquals(102, ((VideoInfo) opened.getSerializableExtra("VideoDetail")).getId());
    }
}
