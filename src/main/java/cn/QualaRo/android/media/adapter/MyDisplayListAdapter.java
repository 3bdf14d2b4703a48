/*
 * Shows a finite list of video rows, each with a name, a fee label, an optional amount spent and a
 * thumbnail. getView stores each row's index as its tag and attaches a listener from
 * getClickListener. On click, that listener reads the tag back, looks up the VideoInfo and starts
 * VideoDetail with it under the "VideoDetail" extra. Subclasses replace getClickListener to change
 * the screen that opens. setRecommendDetails swaps the backing collection, which getCount and
 * getItem read directly.
 */
package cn.QualaRo.android.media.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.QualaRo.android.media.R;
import cn.QualaRo.android.media.eyeEntity.VideoInfo;
import cn.QualaRo.android.media.eyeEntity.VideoInfoCollection;
import cn.QualaRo.android.media.ui.VideoDetail;
import cn.QualaRo.android.media.utils.ImageLoader;
import cn.QualaRo.android.media.utils.eyeUtils;

public class MyDisplayListAdapter extends BaseAdapter {
	 protected ImageLoader imageLoader; 
	 protected VideoInfoCollection mRecommendDetails;
	 protected LayoutInflater mInflater;
	 /**
	  * Position most recently bound by getView, used only when a clicked view carries no Integer
	  * tag.
	  */
	 protected int curPosition;
	 protected Context mContext; 
	 /**
	  * Called once per getView, so every row gets its own new listener; it is protected so
	  * subclasses can send clicks elsewhere.
	  */
	 protected View.OnClickListener getClickListener()
	 {
		 return new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		        	Intent i = new Intent(mContext, VideoDetail.class);
		        	// the clicked row carries its own index as tag
		        	Object tag = v.getTag();
		        	// The tag is set in getView. Without it the fallback is the last bound
		        	// position, which need not be the clicked row.
		        	int index = tag instanceof Integer ? (Integer) tag : curPosition;
		        	VideoInfo recommendDetail= mRecommendDetails.get(index);
		        	i.putExtra("VideoDetail",recommendDetail);
		        	mContext.startActivity(i);
		        }
	    };
	 }
	 
	 /**
	  * Only replaces the reference, with no change notification; getCount reports the new size the
	  * next time it is asked.
	  */
	 public void setRecommendDetails(VideoInfoCollection rd)
	 {
		 mRecommendDetails = rd;
	 }
     public MyDisplayListAdapter(Context context,VideoInfoCollection recommendDetails){ 
    	 InitAdapter(context,recommendDetails);
     }
	    
		private void InitAdapter(Context context,VideoInfoCollection recommendDetails) {
			mContext = context;
			mRecommendDetails = recommendDetails;
			mInflater = LayoutInflater.from(context);
			imageLoader=new ImageLoader(context.getApplicationContext(),R.drawable.bg_default); 
		}
		
		@Override
		public int getCount() {
			return (mRecommendDetails!=null && mRecommendDetails.size()>0)?mRecommendDetails.size():0;
		}

		@Override
		public Object getItem(int position) {
			try {
				if (mRecommendDetails!=null && mRecommendDetails.size()>0)
				{
					// Same wrap as a cyclic adapter, but getCount equals the size, so positions
					// the list passes are normally already in range and left unchanged.
					if(position<0) position += mRecommendDetails.size();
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
		    	  position = position%mRecommendDetails.size();
		    	  // Recorded before binding so the click fallback sees this row's position.
		    	  curPosition = position;
		    	  VideoInfo recommendDetail= (VideoInfo) getItem(position);   
		    	  convertView=mInflater.inflate(R.layout.list_block, null);  
		    	  TextView  recommendTitle=(TextView)convertView.findViewById(R.id.block_name); 
		    	  TextView  recommendFee=(TextView)convertView.findViewById(R.id.block_size);
		    	  TextView  mycost=(TextView)convertView.findViewById(R.id.block_duration); 
		    	  ImageView  imageView = (ImageView)convertView.findViewById(R.id.block_thumbnail);
		    	  
		    	  // The listener looks up its item only at click time, using the tag set on the
		    	  // next line.
		    	  convertView.setOnClickListener(getClickListener()); 
		    	  convertView.setTag(position);
		    	  recommendTitle.setText(recommendDetail.getName()); 	 
		    	  // A zero fee shows the free label; otherwise the fee is shown followed by the
		    	  // currency unit.
		    	  recommendFee.setText(recommendDetail.getFee()==0?"免费":recommendDetail.getFee()+"元");
		    	  // The spent text is set only for a positive amount; otherwise the freshly
		    	  // inflated view keeps its layout default.
		    	  if (recommendDetail.getMycost()>0)
		    	  {
			    	  mycost.setText("花费"+recommendDetail.getMycost()+"元");	 
		    	  }
		    	  // The thumbnail URL is made absolute before loading.
		    	  imageLoader.DisplayImage(eyeUtils.getAbsoluteUrl(recommendDetail.getPicUrl()), imageView, 2129920);
			  }
			  catch(Exception e)
			  {
				  e.printStackTrace(); 
			  }	
			  return convertView;
		}
}
