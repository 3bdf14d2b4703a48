/*
 * Fills the about screen with the app name from resources and the installed versionName from the
 * package manager.
 */
package cn.QualaRo.android.media.ui;

import android.os.Bundle;
import android.widget.TextView;

import cn.QualaRo.android.media.R;

/**
 * Shows the app's name and version.
 */
public class AboutSoftWareActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutsoftware);
		((TextView) findViewById(R.id.tv_app_name)).setText(R.string.app_name);
		// If the package lookup fails, the version line keeps its layout text and only a stack
		// trace is printed.
		try {
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.textview_sub_name)).setText("版本 " + version);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
