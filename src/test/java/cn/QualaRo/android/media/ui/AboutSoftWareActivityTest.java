/*
 * Opens AboutSoftWareActivity and compares its two text views with the app name resource and the
 * version line.
 */
package cn.QualaRo.android.media.ui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import cn.QualaRo.android.media.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutSoftWareActivityTest {

    /** About: the app's name and the manifest's version. */
    @Test
    public void showsNameAndVersion() {
        AboutSoftWareActivity about = Robolectric.buildActivity(AboutSoftWareActivity.class).setup().get();
        assertEquals(about.getString(R.string.app_name),
                ((TextView) about.findViewById(R.id.tv_app_name)).getText().toString());
        // 版本 is prefixed to the version name 1.0.
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.textview_sub_name)).getText().toString());
    }
}
