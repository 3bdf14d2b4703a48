package cn.QualaRo.android.media.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import cn.QualaRo.android.media.R;
import cn.QualaRo.android.media.ServerTestBase;
import cn.QualaRo.android.media.adapter.MyDisplayListAdapter;
import cn.QualaRo.android.media.eyeEntity.EyeEntityEnum;
import cn.QualaRo.android.media.eyeEntity.EyeRequestEnum;
import cn.QualaRo.android.media.eyeEntity.VideoInfoCollection;
import cn.QualaRo.android.media.http.HttpEyeAgent;
import cn.QualaRo.android.media.http.IBindData;
import cn.QualaRo.android.media.stub.EyeServer;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ImageLoaderTest extends ServerTestBase {

    /** The picture's width, or 0 while the view shows bg_default. */
    private static int width(ImageView view) {
        BitmapDrawable shown = (BitmapDrawable) view.getDrawable();
        return shadowOf(shown.getBitmap()).getCreatedFromResId() == R.drawable.bg_default
                ? 0 : shown.getBitmap().getWidth();
    }

    /** Pictures: a row shows bg_default, then the served picture, kept in FileCache and memory. */
    @Test
    public void rowPictureLoadsThenComesFromCache() {
        EyeServer own = EyeServer.start(0, EyeServer.defaultData());
        eyeUtils.setIp("127.0.0.1:" + own.getPort());
        VideoInfoCollection[] shows = new VideoInfoCollection[1];
        new HttpEyeAgent().execute((IBindData) (tag, o) -> shows[0] = (VideoInfoCollection) o,
                eyeUtils.getUrl(EyeRequestEnum.CategoryDetails), EyeEntityEnum.VideoInfos,
                List.of(new BasicNameValuePair("category", "13")));
        waitFor("category 13", () -> shows[0] != null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyDisplayListAdapter adapter = new MyDisplayListAdapter(activity, shows[0]);
        ListView list = new ListView(activity);
        ImageView first = adapter.getView(0, null, list).findViewById(R.id.block_thumbnail);
        assertEquals(0, width(first));
        waitFor("picture", () -> width(first) == 64);
        String url = eyeUtils.getAbsoluteUrl("/pic/v105.png");
        assertTrue(new FileCache(activity).getFile(url).exists());

        // without the server: the same row comes from memory at once, another size from the file
        own.stop();
        ImageView again = adapter.getView(0, null, list).findViewById(R.id.block_thumbnail);
        assertEquals(64, width(again));
        ImageView small = new ImageView(activity);
        new ImageLoader(activity, R.drawable.bg_default).DisplayImage(url, small, 1000);
        assertEquals(0, width(small));
        waitFor("picture from file", () -> width(small) == 32);
    }
}
