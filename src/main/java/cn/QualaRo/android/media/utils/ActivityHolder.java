/*
 * A single instance, created on first use, records activities in the order they are added. remove
 * drops the first matching entry, so an activity added twice must be removed twice.
 */
package cn.QualaRo.android.media.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities.
 */
public class ActivityHolder
{
	private static ActivityHolder instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static ActivityHolder getInstance()
	{
		if (instance == null)
			instance = new ActivityHolder();
		return instance;
	}

	public void addActivity(Activity activity)
	{
		activities.add(activity);
	}

	public void removeActivity(Activity activity)
	{
		activities.remove(activity);
	}
}
