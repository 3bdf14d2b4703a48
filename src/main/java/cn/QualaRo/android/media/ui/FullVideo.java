/*
 * Plays one video full screen: the VideoInfo passed in the intent supplies the play URL, which is
 * parsed into a Uri, set on the VideoView and started, with MyFullMediaController attached as the
 * playback controls.
 */
package cn.QualaRo.android.media.ui;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import cn.QualaRo.android.media.R;
import cn.QualaRo.android.media.eyeEntity.VideoInfo;
import cn.QualaRo.android.media.player.MyFullMediaController;

public class FullVideo extends BaseActivity {
	private VideoView mVideoView = null;
	private VideoInfo videoPlayInfo;
	private MyFullMediaController _controller;
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fullvideo);
		mVideoView = (VideoView) findViewById(R.id.video_view);
		// The launching intent must carry a VideoInfo under VideoDetail. If it is missing, this
		// field is null and getPlayUrl below throws a NullPointerException.
		videoPlayInfo = (VideoInfo) getIntent().getSerializableExtra("VideoDetail");
		_controller = new MyFullMediaController(this, false);
		_controller.setActivity(this);
		mVideoView.setMediaController(_controller);
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
			}
		});

		String uriStr = videoPlayInfo.getPlayUrl();
		Uri uri = Uri.parse(uriStr);
		mVideoView.setVideoURI(uri);
		mVideoView.start();
	}
}
