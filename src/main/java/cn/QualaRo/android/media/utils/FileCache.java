package cn.QualaRo.android.media.utils;

import android.content.Context;

import java.io.File;

/**
 * The image file cache: one file per picture address, in the app's cache folder.
 */
public class FileCache
{
	private File cacheDir;

	public FileCache(Context context)
	{
		cacheDir = new File(context.getCacheDir(), "images");
		cacheDir.mkdirs();
	}

	public File getFile(String url)
	{
		return new File(cacheDir, String.valueOf(url.hashCode()));
	}

	public void clear()
	{
		File[] files = cacheDir.listFiles();
		if (files == null)
			return;
		for (File f : files)
			f.delete();
	}
}
