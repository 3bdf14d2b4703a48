/*
 * Sets a picture into an ImageView without blocking the main thread. display builds a key from the
 * address and the decode options. A hit in the static memory cache is shown at once; otherwise the
 * default image is shown and the work goes to a pool of three threads. getBitmap fills the file
 * cache by downloading when needed, decodes with a power-of-two sample size kept within maxPixels,
 * then scales and rounds the corners. The result returns through the main-thread handler, and
 * imageViews holds the newest key per view so an older result is dropped.
 */
package cn.QualaRo.android.media.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows the default image, then loads the picture off the main thread through the memory and
 * file caches and sets it on the ImageView.
 */
public class ImageLoader
{
	/**
	 * Static, so all loaders share it. Entries are added here and never removed.
	 */
	private static final Map<String, Bitmap> memoryCache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * Weak keys let a view be collected once nothing else holds it. The value is the key of the
	 * view's latest request.
	 */
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private FileCache fileCache;
	private int defaultImageResId;

	public ImageLoader(Context context, int defaultImageResId)
	{
		fileCache = new FileCache(context);
		this.defaultImageResId = defaultImageResId;
	}

	/**
	 * scalePercent: the decoded picture's size in percent of the original; cornerRadius: the
	 * rounding of its corners in pixels (0 keeps them square).
	 */
	public void DisplayImage(Activity activity, String url, ImageView imageView,
			ProgressBar progressBar, int scalePercent, int cornerRadius)
	{
		display(url, imageView, progressBar, 0, scalePercent, cornerRadius);
	}

	public void DisplayImage(String url, ImageView imageView, ProgressBar progressBar,
			int scalePercent, int cornerRadius)
	{
		display(url, imageView, progressBar, 0, scalePercent, cornerRadius);
	}

	/**
	 * maxPixels: the most pixels (width times height) the picture is decoded with.
	 */
	public void DisplayImage(String url, ImageView imageView, int maxPixels)
	{
		display(url, imageView, null, maxPixels, 100, 0);
	}

	private void display(final String url, final ImageView imageView,
			final ProgressBar progressBar, final int maxPixels, final int scalePercent,
			final int cornerRadius)
	{
		// The key covers every option, so the same address at two sizes is cached twice. Example:
		// a.png with maxPixels 0, 50 percent and radius 8 gives a.png#0#50#8.
		final String key = url + "#" + maxPixels + "#" + scalePercent + "#" + cornerRadius;
		// Recorded before any return, so a pending load for an earlier key on this view is ignored
		// when it finishes.
		imageViews.put(imageView, key);
		Bitmap cached = memoryCache.get(key);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			if (progressBar != null) progressBar.setVisibility(View.GONE);
			return;
		}
		imageView.setImageResource(defaultImageResId);
		// A null address shows only the default image. Its key is still recorded above, so older
		// pending loads for this view stay ignored.
		if (url == null) {
			if (progressBar != null) progressBar.setVisibility(View.GONE);
			return;
		}
		if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
		executor.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = getBitmap(url, maxPixels, scalePercent, cornerRadius);
				// A failed load caches nothing, so the next display tries again.
				if (bitmap != null) memoryCache.put(key, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The view may have been given another picture meanwhile.
						if (!key.equals(imageViews.get(imageView))) return;
						// On failure, the default image set earlier stays in place.
						if (bitmap != null) imageView.setImageBitmap(bitmap);
						if (progressBar != null) progressBar.setVisibility(View.GONE);
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url, int maxPixels, int scalePercent, int cornerRadius)
	{
		try {
			File file = fileCache.getFile(url);
			// An empty file counts as missing, so a zero-length file is downloaded again.
			if (!file.exists() || file.length() == 0) {
				Utils.download(url, file);
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This first pass reads only the picture's size and allocates no pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getPath(), options);
			int sample = 1;
			// The sample doubles until the sampled area fits. Example: 2000x1500 with maxPixels
			// 1000000 is 3000000 at sample 1 and 1000x750 = 750000 at sample 2, so sample is 2.
			// maxPixels 0 skips the loop, and the long cast keeps the product from overflowing
			// int.
			while (maxPixels > 0 && (long) (options.outWidth / sample)
					* (options.outHeight / sample) > maxPixels) {
				sample *= 2;
			}
			// New options, so inJustDecodeBounds is off for the real decode.
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
			// A file that cannot be decoded is deleted, so the next request downloads it again.
			if (bitmap == null) {
				file.delete();
				return null;
			}
			// Both 0 and 100 keep the decoded size, and Math.max keeps each side at least one
			// pixel. Example: 150x90 at 50 percent becomes 75x45.
			if (scalePercent > 0 && scalePercent != 100) {
				bitmap = Bitmap.createScaledBitmap(bitmap,
						Math.max(1, bitmap.getWidth() * scalePercent / 100),
						Math.max(1, bitmap.getHeight() * scalePercent / 100), true);
			}
			return cornerRadius > 0 ? roundCorners(bitmap, cornerRadius) : bitmap;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private static Bitmap roundCorners(Bitmap bitmap, int radius)
	{
		// ARGB_8888 gives the output an alpha channel, so the cut corners can be transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The rounded rectangle is drawn first as a mask. SRC_IN then keeps the picture's pixels
		// only where the mask is opaque, so the corners are cleared.
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
