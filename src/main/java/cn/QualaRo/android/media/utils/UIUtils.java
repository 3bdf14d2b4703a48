/*
 * Static helpers for network state, short toasts, converting dip to pixels and getting a layout
 * inflater.
 */
package cn.QualaRo.android.media.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.widget.Toast;

public class UIUtils
{
	public static boolean hasNetwork(Context context)
	{
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and a missing active network both count as offline.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void showToast(Context context, String text)
	{
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static int convertDipOrPx(Context context, int dip)
	{
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel. Example: 3 dip at density 1.5
		// gives 4.5 + 0.5 = 5.0, so 5.
		return (int) (dip * scale + 0.5f);
	}

	public static LayoutInflater getLayoutInflater(Context context)
	{
		return LayoutInflater.from(context);
	}
}
