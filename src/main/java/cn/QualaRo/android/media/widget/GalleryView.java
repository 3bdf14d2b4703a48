/*
 * Subclasses Android's Gallery without adding behaviour; its single constructor passes the context
 * and XML attributes to the parent class.
 */
package cn.QualaRo.android.media.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The home screen's carousel.
 */
public class GalleryView extends Gallery
{
	public GalleryView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
