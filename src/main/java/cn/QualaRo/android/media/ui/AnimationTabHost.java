package cn.QualaRo.android.media.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TabHost;

import cn.QualaRo.android.media.R;

/**
 * A TabHost that animates the switch of tabs: the old tab holds while the new one fades in.
 */
public class AnimationTabHost extends TabHost
{
	public AnimationTabHost(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void setCurrentTab(int index)
	{
		View oldView = getCurrentView();
		super.setCurrentTab(index);
		View newView = getCurrentView();
		if (oldView != null && newView != oldView) {
			oldView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.hold));
			newView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade));
		}
	}
}
