/*
 * Fetches category 11 from the server through HttpEyeAgent and wraps the result in a
 * RecommendMovice adapter. It checks the text and picture of the rows the adapter builds, then
 * clicks two rows. With a network, the click opens VideoDetail for that video. Once the shadow
 * reports no active network, the click starts nothing and shows the network tip toast.
 */
package cn.QualaRo.android.media.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.QualaRo.android.media.R;
import cn.QualaRo.android.media.ServerTestBase;
import cn.QualaRo.android.media.eyeEntity.EyeEntityEnum;
import cn.QualaRo.android.media.eyeEntity.EyeRequestEnum;
import cn.QualaRo.android.media.eyeEntity.VideoInfo;
import cn.QualaRo.android.media.eyeEntity.VideoInfoCollection;
import cn.QualaRo.android.media.http.HttpEyeAgent;
import cn.QualaRo.android.media.http.IBindData;
import cn.QualaRo.android.media.ui.VideoDetail;
import cn.QualaRo.android.media.utils.eyeUtils;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RecommendMoviceTest extends ServerTestBase {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** RecommendMovice: rows show fee, minutes, titles and the picture; a tap opens the detail, or tips offline. */
    @Test
    public void rowsShowVideosAndOpenDetail() {
        // A one-element array lets the callback lambda store its result.
        VideoInfoCollection[] films = new VideoInfoCollection[1];
        new HttpEyeAgent().execute((IBindData) (tag, o) -> films[0] = (VideoInfoCollection) o,
                eyeUtils.getUrl(EyeRequestEnum.CategoryDetails), EyeEntityEnum.VideoInfos,
                List.of(new BasicNameValuePair("category", "11")));
        // The request answers on its own thread, so the test polls until the callback has filled
        // the array.
        waitFor("category 11", () -> films[0] != null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecommendMovice adapter = new RecommendMovice(activity, activity, activity, films[0]);
        ListView parent = new ListView(activity);
        // Category 11 holds three videos in the server's default data.
        assertEquals(3, adapter.getCount());
        View free = adapter.getView(0, null, parent);
        // A free video shows 免费 in place of a price, while the paid row below shows 5.0元.
        assertEquals("免费", text(free, R.id.textScore));
        assertEquals("12850分钟", text(free, R.id.textTime));
        assertEquals("长城守望", text(free, R.id.mainTitle));
        assertEquals("古装动作", text(free, R.id.subTitle));
        View paid = adapter.getView(1, null, parent);
        assertEquals("5.0元", text(paid, R.id.textScore));
        assertEquals("江湖夜雨", text(paid, R.id.mainTitle));
        ImageView picture = paid.findViewById(R.id.imageView1);
        // The picture loads asynchronously, so the test waits until the view holds a bitmap 32
        // pixels wide.
        waitFor("picture", () -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 32);

        paid.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetail.class.getName(), opened.getComponent().getClassName());
        // The started intent carries the whole VideoInfo under the key VideoDetail; the second
        // row's video has id 102.
        assertEquals(102, ((VideoInfo) opened.getSerializableExtra("VideoDetail")).getId());

        // Clearing the active network info makes the app's next connectivity check find no
        // network.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        free.performClick();
        // Without a network, the click starts nothing and only shows the tip.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.tip_network), ShadowToast.getTextOfLatestToast());
    }
}
