package cn.QualaRo.android.media.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.QualaRo.android.media.entity.Media;
import cn.QualaRo.android.media.entity.MediaItem;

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
		MediaItem item = media.getMediaItemArrayList().get(media.getPosition());
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getSourceUrl()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
