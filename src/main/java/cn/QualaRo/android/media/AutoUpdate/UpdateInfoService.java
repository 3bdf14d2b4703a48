/*
 * Checks whether the Config offers a newer version than the installed one and, if so, shows a
 * dialog that can only be closed with one of its two buttons. UpdateVersion reads the installed
 * versionName and compares the two versions with isNewer, which uses toInt for each part. The
 * upgrade button calls download. It fetches the package on a background thread into a cache
 * folder, then opens it with the package-archive type from the main thread. Either button calls
 * answered, which sends what 0 to the optional Handler.
 */
package cn.QualaRo.android.media.AutoUpdate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import cn.QualaRo.android.media.eyeEntity.Config;
import cn.QualaRo.android.media.utils.Utils;

import java.io.File;

/**
 * Offers the config's newer version; on yes downloads its package and hands it to the installer.
 */
public class UpdateInfoService
{
	private Context mContext;
	private Config mConfig;
	/**
	 * May be null. When set, it receives an empty message with what 0 once either button is
	 * pressed, before any download has finished.
	 */
	private Handler mHandler;

	public UpdateInfoService(Context context, Config config, Handler handler)
	{
		mContext = context;
		mConfig = config;
		mHandler = handler;
	}

	/**
	 * Asks when the config's version is newer than the installed one and returns true; the
	 * handler, when given, hears once the dialog is answered. Otherwise returns false.
	 */
	public boolean UpdateVersion()
	{
		// With no config or no offered version there is nothing to compare, so no dialog is shown.
		if (mConfig == null || mConfig.getVersion() == null)
			return false;
		try {
			// Any failure here, including a version part too long for parseInt in toInt, is caught
			// below and counts as no update.
			String installed = mContext.getPackageManager()
					.getPackageInfo(mContext.getPackageName(), 0).versionName;
			if (!isNewer(mConfig.getVersion(), installed))
				return false;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("发现新版本 " + mConfig.getVersion());
		builder.setMessage(mConfig.getDescription());
		// Back presses and taps outside the dialog cannot close it, so the handler always hears
		// through one of the buttons.
		builder.setCancelable(false);
		builder.setPositiveButton("升级", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// download only starts a thread and returns, so answered runs at once, not after
				// the package arrives.
				download();
				answered();
			}
		});
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				answered();
			}
		});
		builder.create().show();
		return true;
	}

	private void answered()
	{
		if (mHandler != null)
			mHandler.sendEmptyMessage(0);
	}

	/**
	 * Compares dotted versions part by part as numbers.
	 */
	private static boolean isNewer(String offered, String installed)
	{
		String[] a = offered.split("\\.");
		// A null installed version counts as all zeros, so any offered part above zero makes the
		// offer newer.
		String[] b = installed == null ? new String[0] : installed.split("\\.");
		// The first differing part decides, and the shorter list is padded with 0. Example:
		// offered 1.10 against installed 1.9 gives 1=1, then 10>9, so true. Offered 1.0 against 1
		// finds no difference, so false.
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? toInt(a[i]) : 0;
			int y = i < b.length ? toInt(b[i]) : 0;
			if (x != y)
				return x > y;
		}
		return false;
	}

	private static int toInt(String part)
	{
		// Non-digits are stripped before parsing: 2b becomes 2, and a part with no digits becomes
		// 0.
		String digits = part.replaceAll("\\D", "");
		return digits.length() == 0 ? 0 : Integer.parseInt(digits);
	}

	private void download()
	{
		final String packageUrl = mConfig.getPackageUrl();
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The external cache folder is used when one is available; otherwise the
					// internal cache folder.
					File dir = mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir()
							: mContext.getCacheDir();
					final File file = new File(dir, mConfig.getPackageName() + ".apk");
					// A failure here goes to the catch below, and the installer is never started.
					Utils.download(packageUrl, file);
					// startActivity is posted to the main looper instead of being called from the
					// worker thread.
					main.post(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(file),
									"application/vnd.android.package-archive");
							// Lets the installer start even when mContext is not an Activity.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
						}
					});
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}).start();
	}
}
