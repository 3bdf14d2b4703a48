/*
 * Lists recommended videos as rows with a title, a subtitle and a picture. Instead of a tag,
 * getView writes each row's position into the view's id. One listener instance, shared by all
 * rows, reads that id back to find the VideoInfo and starts VideoDetail with it under the
 * "VideoDetail" extra. The count equals the collection size, and it is 0 for a null or empty
 * collection.
 */
package cn.QualaRo.android.media.adapter;

import android.app.Activity;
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

public class ReCommandListAdapter extends BaseAdapter{
	private Context mContext;  
	private Activity mActivity;
    private ImageLoader imageLoader;  
    private LayoutInflater mInflater;
    private VideoInfoCollection mRecommends;
    public ReCommandListAdapter(Activity activity,Context context,VideoInfoCollection Recommends){
    	mContext=context;
    	mRecommends=Recommends;
    	mInflater=LayoutInflater.from(mContext);
    	imageLoader=new ImageLoader(mContext.getApplicationContext(),R.drawable.bg_default); 
    	mActivity = activity;
    }
	@Override
	public int getCount() {
		return (mRecommends!=null && mRecommends.size()>0)?mRecommends.size():0;
	}

	@Override
	public Object getItem(int position) {
		try {
			if (mRecommends!=null && mRecommends.size()>0){
				// A negative position is shifted up by one length, so -1 with 4 items becomes 3.
				if(position<0) position += mRecommends.size();
				position =position%mRecommends.size();
				return mRecommends.get(position);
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

	/**
	 * Built once when the adapter is created and shared by every row; it can tell rows apart only
	 * because each row's id holds its index.
	 */
	View.OnClickListener mClickListener = new View.OnClickListener() {
	 
		@Override
		public void onClick(View v) {
			Intent intent =new Intent(mContext,VideoDetail.class);
			// The id is set in getView. It indexes the current collection at click time, with no
			// try/catch here.
			VideoInfo videoInfo = mRecommends.get(v.getId());
			intent.putExtra("VideoDetail", videoInfo);
			mContext.startActivity(intent);
		}
	};
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			// With the count equal to the size, positions are already in range, so this leaves
			// them unchanged.
			position = position%mRecommends.size();
			VideoInfo recommend = (VideoInfo) getItem(position);
			convertView = mInflater.inflate(R.layout.mainviewdetail, null);
			TextView  recommendTitle=(TextView)convertView.findViewById(R.id.recommendTitle);
			TextView  recommendSubTitle=(TextView)convertView.findViewById(R.id.recommendSubTitle);
			convertView.setOnClickListener(mClickListener);
			// The row's view id is overwritten with the position, for example 0 for the first row,
			// so the shared listener can recover it.
			convertView.setId(position);
			ImageView  imageview=(ImageView)convertView.findViewById(R.id.displayImg);
			// No progress bar is passed for these rows.
			imageLoader.DisplayImage(eyeUtils.getAbsoluteUrl(recommend.getPicUrl()), imageview,null,100,0);
			recommendTitle.setText(recommend.getName());
			recommendSubTitle.setText(recommend.getSubTitle());
		}
		catch(Exception e){
		   e.printStackTrace(); 
		}	
		return convertView;
	}
}
