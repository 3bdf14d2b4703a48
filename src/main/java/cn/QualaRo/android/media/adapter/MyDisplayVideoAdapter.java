/*
 * Inherits row binding, tagging and counting unchanged from MyDisplayListAdapter and swaps only
 * the click listener, which starts the FullVideo screen. The VideoInfo still travels under the
 * "VideoDetail" extra, so the receiving screen reads the same key as the detail page.
 */
package cn.QualaRo.android.media.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.QualaRo.android.media.eyeEntity.VideoInfo;
import cn.QualaRo.android.media.eyeEntity.VideoInfoCollection;
import cn.QualaRo.android.media.ui.FullVideo;

/**
 * Same rows as the parent list; only the click target differs, opening the FullVideo player
 * instead of the detail page.
 */
public class MyDisplayVideoAdapter extends MyDisplayListAdapter {
 public MyDisplayVideoAdapter(Context context,VideoInfoCollection recommendDetails){ 
	 super(context,recommendDetails);
 }
	@Override
	protected View.OnClickListener getClickListener()
	{
		 return new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		        	//启动播放页面
		        	 Intent i = new Intent(mContext, FullVideo.class);
		        	 Object tag = v.getTag();
		        	 // Same index lookup as the parent: the Integer tag set in the parent's
		        	 // getView, else the last bound position.
		        	 int index = tag instanceof Integer ? (Integer) tag : curPosition;
		        	 VideoInfo recommendDetail= mRecommendDetails.get(index);
		        	 i.putExtra("VideoDetail",recommendDetail);
		        	 mContext.startActivity(i);
		        }
	    };
	}
}
