/*
 * Static helpers shared across screens: closing the single waiting dialog, opening a media item's
 * address with the system viewer, and streaming an address into a file. download runs on the
 * caller's thread and blocks until the copy ends. ImageLoader and UpdateInfoService call it from
 * background threads.
 */
package cn.QualaRo.android.media.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.QualaRo.android.media.entity.Media;
import cn.QualaRo.android.media.entity.MediaItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Utils
{
	private static Dialog waitingDialog;

	/**
	 * Closes the waiting dialog if one is open.
	 */
	public static void closeWaitingDialog()
	{
		if (waitingDialog != null && waitingDialog.isShowing())
			waitingDialog.dismiss();
		waitingDialog = null;
	}

	/**
	 * Opens the media's item at its position for viewing.
	 */
	public static void playView(Media media, Context context)
	{
		// Throws if the list is null or position lies outside it.
		MediaItem item = media.getMediaItemArrayList().get(media.getPosition());
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getSourceUrl()));
		// Lets the viewer start even when context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Saves what the address serves into the file.
	 */
	public static void download(String url, File file) throws IOException
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		try {
			// HttpURLConnection throws here on an error status before the file is opened, so
			// nothing is written in that case. A failure during the copy leaves whatever was
			// already written.
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
		} finally {
			// The connection is released whether the copy succeeds or throws.
			conn.disconnect();
		}
	}
}
