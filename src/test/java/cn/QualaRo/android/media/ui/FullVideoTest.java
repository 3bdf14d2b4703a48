/*
 * Plays video 103 in VideoDetail, then uses the button that MyMediaController adds to the
 * controller. That button starts FullVideo, which plays the same video from the local server, and
 * the same button in FullVideo finishes it. controller reaches each screen's private
 * MediaController and attaches it by hand. addedButton finds the added button inside the
 * controller's view tree.
 */
package cn.QualaRo.android.media.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.VideoView;

import cn.QualaRo.android.media.R;
import cn.QualaRo.android.media.ServerTestBase;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVideoView;

public class FullVideoTest extends ServerTestBase {

    /** The screen's controller, anchored as VideoView does once a player exists (never under Robolectric). */
    static MediaController controller(Activity screen) throws Exception {
        // Reads the private field _controller by name; renaming the field breaks both tests that
        // use this helper.
        Field field = screen.getClass().getDeclaredField("_controller");
        field.setAccessible(true);
        MediaController controller = (MediaController) field.get(screen);
        VideoView video = screen.findViewById(R.id.video_view);
        controller.setMediaPlayer(video);
        // setAnchorView builds the controller's own views. Without it, neither the pause lookup
        // nor addedButton finds anything.
        controller.setAnchorView((View) video.getParent());
        return controller;
    }

    /** The button MyMediaController adds last to the SeekBar's row. */
    static View addedButton(View view) {
        // The tree is searched depth-first. Once the SeekBar is found, the last child of its
        // parent row is the added button.
        if (view instanceof SeekBar) {
            ViewGroup row = (ViewGroup) view.getParent();
            return row.getChildAt(row.getChildCount() - 1);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = addedButton(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        // Returns null when the branch holds no SeekBar.
        return null;
    }

    /** Full screen: VideoDetail's controller button opens FullVideo playing the video; FullVideo's closes it. */
    @Test
    public void fullScreenAndBack() throws Exception {
        VideoDetail detail = VideoDetailTest.open(103);
        View play = detail.findViewById(R.id.playImg);
        play.performClick();
        MediaController controller = controller(detail);
        // the controller's pause shows the play image again
        controller.findViewById(Resources.getSystem().getIdentifier("pause", "id", "android")).performClick();
        assertEquals(View.VISIBLE, play.getVisibility());
        View button = addedButton(controller);
        assertTrue(button instanceof ImageButton);
        button.performClick();
        Intent full = shadowOf(detail).getNextStartedActivity();
        assertEquals(FullVideo.class.getName(), full.getComponent().getClassName());

        FullVideo player = Robolectric.buildActivity(FullVideo.class, full).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        // The full-screen player must stream from the configured host, using the video id in the
        // file name.
        assertEquals("http://" + host() + "/media/103.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        addedButton(controller(player)).performClick();
        // In FullVideo, the added button closes the screen.
        assertTrue(player.isFinishing());
    }
}
