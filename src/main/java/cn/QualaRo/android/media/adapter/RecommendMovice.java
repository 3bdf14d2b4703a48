/*
 * Binds video cells for a grid, each showing a fee label, play time in minutes, a title, a
 * subtitle and a picture. Two contexts are kept: the plain one inflates layouts, backs the
 * ImageLoader and resolves the network tip text, while the root context is checked for network
 * access and used to start VideoDetail on click. Constructing the adapter empties the FileCache
 * built on the plain context. setData replaces the items, which getCount and getView read
 * directly.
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
import cn.QualaRo.android.media.utils.FileCache;
import cn.QualaRo.android.media.utils.ImageLoader;
import cn.QualaRo.android.media.utils.UIUtils;
import cn.QualaRo.android.media.utils.eyeUtils;

public class RecommendMovice extends BaseAdapter{
	  private VideoInfoCollection mItems; 
	  private LayoutInflater mInflater;
	  private ImageLoader imageLoader;
	  Context context;
	  Context mRootContext;
	  private Activity mActivity;
	  /**
	   * The activity is handed to ImageLoader, and the root context opens screens and checks
	   * connectivity; these can be separate objects from the inflating context.
	   */
	  public RecommendMovice(Activity activity,Context rootContext,Context context,VideoInfoCollection items){
		  this.context=context;
		  mItems=items;
		  mInflater=LayoutInflater.from(context);
		  imageLoader=new ImageLoader(context.getApplicationContext(),R.drawable.bg_default); 
		  FileCache fc=new FileCache(context);
		  // Runs on every construction, before any picture is requested through this adapter.
		  fc.clear();
		  mActivity = activity;
		  
		  mRootContext = rootContext;
	  }

	  /**
	   * Swaps the reference only; no change notification is sent from here.
	   */
	  public void setData(VideoInfoCollection items)
	  {
		  mItems = items;
	  }
	  @Override
	  public int getCount() {
		  return (mItems!=null && mItems.size()>0)? mItems.size() : 0;
	  }

	  @Override
	  public Object getItem(int position) {
	     // No wrapping or null check here, unlike the other adapters; the position goes straight
	     // to the collection.
	     return mItems.get(position);
	  }

	  @Override
	  public long getItemId(int position) {
	     return  position;
	  }
	  
	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) { 
		  try{
				  // For a position at or beyond the size, nothing is bound and the incoming
				  // convertView is returned as is, possibly null.
				  if(mItems!=null && mItems.size()>position){
				  // 绑定数据
					  final VideoInfo recommendDetail=mItems.get(position);
					  convertView=mInflater.inflate(R.layout.item_gridview, null);
					  ImageView imageviewVideo = (ImageView)convertView.findViewById(R.id.imageView1);
					  TextView  textScore = (TextView)convertView.findViewById(R.id.textScore);
					  TextView  textTime = (TextView)convertView.findViewById(R.id.textTime);
					  TextView  mainTitle = (TextView)convertView.findViewById(R.id.mainTitle);
					  TextView  subTitle = (TextView)convertView.findViewById(R.id.subTitle);
					  double fee = recommendDetail.getFee();
					  // An exact 0.0 fee shows the free label; any other value is shown followed
					  // by the currency unit.
					  if(fee == 0.0){
						  textScore.setText("免费");
					  }
					  else{
						  textScore.setText(fee+"元"); 
					  }
					  //电影时长
					  textTime.setText(recommendDetail.getPlaytimes()+"分钟");
					  //电影名称
					  mainTitle.setText(recommendDetail.getName());
					  subTitle.setText(recommendDetail.getSubTitle());
					  
					  // The server's picture URL is relative: put it under the server, as the other adapters do.
					  imageLoader.DisplayImage(mActivity, eyeUtils.getAbsoluteUrl(recommendDetail.getPicUrl()), imageviewVideo,  null,50,5);
					  // The listener captures this cell's own VideoInfo, so a click opens that
					  // video whatever positions are bound later.
					  convertView.setOnClickListener(new View.OnClickListener() {
			              @Override
			              public void onClick(View v) {
			            	//跳转到视频详情页面  
			            	  if(UIUtils.hasNetwork(mRootContext)){
			            	     // VideoDetail starts only when the root context reports a
			            	     // network; otherwise a toast shows the tip_network text.
			            	     Intent intent =new Intent(mRootContext,VideoDetail.class);
								 intent.putExtra("VideoDetail", recommendDetail);
								 mRootContext.startActivity(intent);
			            	  }
			                  else
			                  UIUtils.showToast(mRootContext,context.getText(R.string.tip_network).toString());
			              } 
			            }); 
			        }
		     }
		     catch(Exception e)
		     {
			     e.printStackTrace(); 
		     }
		    return convertView;
	   }
}
