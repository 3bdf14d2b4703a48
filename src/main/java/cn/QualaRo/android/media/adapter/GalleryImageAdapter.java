/*
 * Builds an endlessly wrapping strip of picture views for a collection of videos. getCount reports
 * Integer.MAX_VALUE whenever the collection has items, so the widget can keep scrolling, and
 * getItem and getView fold any position back onto the real list by modulo. For each position,
 * getView inflates a new item layout and hands the video's absolute picture URL, the image view
 * and the row's progress bar to ImageLoader.
 */
package cn.QualaRo.android.media.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.QualaRo.android.media.R;
import cn.QualaRo.android.media.eyeEntity.VideoInfo;
import cn.QualaRo.android.media.eyeEntity.VideoInfoCollection;
import cn.QualaRo.android.media.utils.ImageLoader;
import cn.QualaRo.android.media.utils.eyeUtils;

public class GalleryImageAdapter extends BaseAdapter {
	 private ImageLoader imageLoader; 
	private LayoutInflater mInflater;
	private Context mContext;
    private Activity mActivity;
	private VideoInfoCollection mRecommendDetails;
    public GalleryImageAdapter(Activity activity,Context context,VideoInfoCollection recommendDetails){
    	mRecommendDetails = recommendDetails;
    	mInflater = LayoutInflater.from(context);
    	imageLoader=new ImageLoader(context.getApplicationContext(),R.drawable.bg_default); 
    	mContext = context;
    	mActivity = activity;
    }
	@Override
	public int getCount() {
		// A non-empty collection gives a practically endless count, so the strip never reaches an
		// end. A null or empty collection gives 0, so the widget asks for no views and the modulo
		// by size in getView is not reached.
		return (mRecommendDetails != null && mRecommendDetails.size( ) > 0)? Integer.MAX_VALUE : 0;
	}

	@Override
	public Object getItem(int position) {
		try {
			if (mRecommendDetails!=null && mRecommendDetails.size()>0){
				// One shift by the size maps small negatives into range, so -1 with 3 items
				// becomes 2. Below -size the value stays negative, Java's % keeps the sign, get
				// fails, and the catch returns null.
				if(position<0) position += mRecommendDetails.size();
				// Wraps large positions; with 3 items, position 7 becomes 7 % 3 = 1.
				position = position%mRecommendDetails.size();
				return mRecommendDetails.get(position);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	      try{
	    	  // Reduces the huge virtual position before lookup; getItem would reduce it again
	    	  // with no effect.
	    	  position = position%mRecommendDetails.size();
	    	  VideoInfo recommendDetail= (VideoInfo) getItem(position);   
	    	  // A fresh view is inflated on every call, and the passed convertView is replaced.
	    	  convertView=mInflater.inflate(R.layout.item_feature, null);  
	    	  ImageView i=(ImageView) convertView.findViewById(R.id.imageView1);   
	          ProgressBar mProgressLoading=(ProgressBar)convertView.findViewById(R.id.progressLoading); 
		      imageLoader.DisplayImage(mActivity, eyeUtils.getAbsoluteUrl(recommendDetail.getPicUrl()), i,mProgressLoading,100,0); 
		  }
		  catch(Exception e)
		  {
			  e.printStackTrace(); 
		  }	
		  return convertView;
	}
}
