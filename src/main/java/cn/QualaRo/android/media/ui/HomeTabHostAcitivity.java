/*
 * Builds the four-tab home screen, each tab hosting its own activity started from an Intent, and
 * opens on the first tab.
 */
package cn.QualaRo.android.media.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import cn.QualaRo.android.media.R;

/**
 * The home tab host: home (tab 0), channels, my play list and me.
 */
public class HomeTabHostAcitivity extends TabActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		TabHost host = getTabHost();
		addTab(host, "home", "首页", MainActivity.class);
		addTab(host, "channel", "频道", ChannelActivity.class);
		addTab(host, "playlist", "播放列表", MyPlayListsActivity.class);
		addTab(host, "me", "我的", AboutMeActivity.class);
		// Indexes follow the order of the addTab calls, so 0 is the home tab.
		host.setCurrentTab(0);
	}

	private void addTab(TabHost host, String tag, String label, Class<?> activity)
	{
		// tag identifies the tab within the host, and label is the text of its indicator.
		host.addTab(host.newTabSpec(tag).setIndicator(label)
				.setContent(new Intent(this, activity)));
	}
}
