package cn.QualaRo.android.media.ui;

import android.app.Activity;

/**
 * The activity the app's screens extend.
 */
public class BaseActivity extends Activity
{
}
