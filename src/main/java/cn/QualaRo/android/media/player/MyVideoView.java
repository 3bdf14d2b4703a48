package cn.QualaRo.android.media.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.VideoView;

/**
 * A VideoView whose play image hides when playback starts and shows when it pauses.
 */
public class MyVideoView extends VideoView
{
	private ImageButton mImage;

	public MyVideoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setImage(ImageButton image)
	{
		mImage = image;
	}

	@Override
	public void start()
	{
		super.start();
		if (mImage != null) mImage.setVisibility(View.GONE);
	}

	@Override
	public void pause()
	{
		super.pause();
		if (mImage != null) mImage.setVisibility(View.VISIBLE);
	}
}
