/*
 * Opens VideoDetail for videos on the test server and checks what it shows: the mp4 video 103 in
 * the VideoView with its play button, panes and rows, the non-mp4 video 102 in the WebView, and a
 * screen with no video and a failed request. open builds the screen from an id-only VideoInfo and
 * waits for the name to arrive. tabs encodes which of the three panes is visible, and clickRow
 * taps a laid-out row and returns the VideoInfo handed to the screen it started. The tall-screen
 * qualifier makes room for rows beyond the first.
 */
package cn.QualaRo.android.media.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.QualaRo.android.media.R;
import cn.QualaRo.android.media.ServerTestBase;
import cn.QualaRo.android.media.eyeEntity.VideoInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

// a tall screen, so the lists lay out several rows
@Config(qualifiers = "h1000dp")
public class VideoDetailTest extends ServerTestBase {

    /**
     * Only the id is sent; everything else on screen comes from the detail request, and a
     * non-empty name marks its arrival.
     */
    static VideoDetail open(long id) {
        VideoInfo info = new VideoInfo();
        info.parse("{\"id\":" + id + "}");
        Intent intent = new Intent().putExtra("VideoDetail", info);
        VideoDetail detail = Robolectric.buildActivity(VideoDetail.class, intent).setup().get();
        waitFor("video " + id, () -> text(detail, R.id.videoname).length() > 0);
        return detail;
    }

    static String text(VideoDetail detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /** Which of summary / episodes / related is visible, e.g. "100". */
    static String tabs(VideoDetail detail) {
        // The digits follow the order summary, episodes, related; e.g. only related visible gives
        // 001.
        String shown = "";
        for (int id : new int[] {R.id.summaryText, R.id.videolist, R.id.relatevideolist}) {
            shown += detail.findViewById(id).getVisibility() == View.VISIBLE ? "1" : "0";
        }
        return shown;
    }

    /** Clicks row i of a list as laid out on screen; returns the VideoInfo of the screen it opened. */
    static VideoInfo clickRow(VideoDetail detail, int list, int i, Class<?> opens) {
        // Waits until row i exists, then consumes the started intent and checks its target class.
        waitFor("rows", () -> ((ListView) detail.findViewById(list)).getChildCount() > i);
        ((ListView) detail.findViewById(list)).getChildAt(i).performClick();
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(opens.getName(), started.getComponent().getClassName());
        return (VideoInfo) started.getSerializableExtra("VideoDetail");
    }

    /** Video detail, mp4: shown from the server, tabs, play and completion, episode/related rows, share. */
    @Test
    public void mp4Video() {
        VideoDetail detail = open(103);
        assertEquals("山海之间", text(detail, R.id.videoname));
        assertEquals("免费", text(detail, R.id.videofee));
        assertEquals("点播30411次", text(detail, R.id.playtimes));
        assertEquals("海边小镇的三代人，各自寻找归途。", text(detail, R.id.summaryText));
        // The VideoView shadow records the URI and playback state, so the mp4 URL built from
        // host() and the id can be checked.
        ShadowVideoView video = shadowOf((android.widget.VideoView) detail.findViewById(R.id.video_view));
        assertEquals("http://" + host() + "/media/103.mp4", video.getVideoURIString());
        assertEquals(View.GONE, detail.findViewById(R.id.html_view).getVisibility());
        View play = detail.findViewById(R.id.playImg);
        assertEquals(View.VISIBLE, play.getVisibility());
        // Playing hides the play image; completion, fired by hand through the stored listener with
        // a null player, brings it back.
        play.performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(View.GONE, play.getVisibility());
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, play.getVisibility());

        // The summary pane is shown first, and each of the three buttons switches to its own pane.
        assertEquals("100", tabs(detail));
        detail.findViewById(R.id.relatedvideo).performClick();
        assertEquals("001", tabs(detail));
        // A related row reopens VideoDetail, while an episode row opens FullVideo with its own
        // name and mp4 URL, e.g. the second episode of 103 plays 10302.mp4.
        VideoInfo related = clickRow(detail, R.id.relatevideolist, 1, VideoDetail.class);
        assertEquals(110, related.getId());
        detail.findViewById(R.id.videolistBtn).performClick();
        assertEquals("010", tabs(detail));
        VideoInfo episode = clickRow(detail, R.id.videolist, 1, FullVideo.class);
        assertEquals("山海之间 第2集", episode.getName());
        assertEquals("http://" + host() + "/media/10302.mp4", episode.getPlayUrl());
        detail.findViewById(R.id.videosummary).performClick();
        assertEquals("100", tabs(detail));

        detail.findViewById(R.id.btn_share).performClick();
        // Share wraps an ACTION_SEND intent, with the video name as subject, inside a chooser.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("山海之间", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /** A failed detail request leaves the screen as it is; share waits for the detail. */
    @Test
    public void failedDetailAndEarlyShare() {
        // Built without the VideoDetail extra, so there is no video. Share pressed now starts
        // nothing, and bindData(0, null) stands for a failed answer that leaves the name empty.
        VideoDetail detail = Robolectric.buildActivity(VideoDetail.class).setup().get();
        detail.findViewById(R.id.btn_share).performClick();
        detail.bindData(0, null);
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertEquals("", text(detail, R.id.videoname));
    }

    /** Video detail, not mp4: its fee, and its page opens in the WebView instead of the player. */
    @Test
    public void otherVideoOpensPage() {
        VideoDetail detail = open(102);
        assertEquals("5.0元", text(detail, R.id.videofee));
        View web = detail.findViewById(R.id.html_view);
        assertEquals(View.VISIBLE, web.getVisibility());
        // The page URL is host() plus /page/ and the id; for this video there is neither a play
        // image nor a video URI.
        assertEquals("http://" + host() + "/page/102", shadowOf((android.webkit.WebView) web).getLastLoadedUrl());
        assertEquals(View.GONE, detail.findViewById(R.id.playImg).getVisibility());
        assertNull(shadowOf((android.widget.VideoView) detail.findViewById(R.id.video_view)).getVideoURIString());
    }
}
