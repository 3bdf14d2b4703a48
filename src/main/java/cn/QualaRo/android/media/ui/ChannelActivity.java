/*
 * Shows a grid of categories fetched from the server once, in onCreate. The reply reaches
 * bindData, which keeps the CategoryCollection in a field, wraps it in an ItemAdapter and attaches
 * the click handler; until then the grid has no adapter. ItemAdapter renders each category's
 * picture through ImageLoader together with its name. When a network is available, a tap opens
 * ChannelListActivity with that category. Back must be pressed twice to close the screen.
 */
package cn.QualaRo.android.media.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.QualaRo.android.media.R;
import cn.QualaRo.android.media.eyeEntity.Category;
import cn.QualaRo.android.media.eyeEntity.CategoryCollection;
import cn.QualaRo.android.media.eyeEntity.EyeEntityEnum;
import cn.QualaRo.android.media.eyeEntity.EyeRequestEnum;
import cn.QualaRo.android.media.http.HttpEyeAgent;
import cn.QualaRo.android.media.http.IBindData;
import cn.QualaRo.android.media.utils.ActivityHolder;
import cn.QualaRo.android.media.utils.ImageLoader;
import cn.QualaRo.android.media.utils.UIUtils;
import cn.QualaRo.android.media.utils.eyeUtils;

public class ChannelActivity extends BaseActivity implements IBindData {
	private CategoryCollection mrecommendCollection;
	private GridView gridView;
	private int size;
	
	int screenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_main_tab_channel);
		ActivityHolder.getInstance().addActivity(this);
		gridView = (GridView) findViewById(R.id.view_main_tab_channle_grid);
		String url =eyeUtils.getUrl( EyeRequestEnum.Category);
		HttpEyeAgent agent = new HttpEyeAgent();
		agent.execute(this, url, EyeEntityEnum.Categorys);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Positions index straight into the collection: the count is its size and the item id is the
	 * position.
	 */
	public class ItemAdapter extends BaseAdapter {

		private CategoryCollection mRecommendCollection;
		private LayoutInflater mInflater;
		private ImageLoader imageLoader;
		private Activity mActivity;

		public ItemAdapter(Activity activity, CategoryCollection recommendCollection) {
			mRecommendCollection = recommendCollection;
			mInflater = LayoutInflater.from(ChannelActivity.this);
			imageLoader = new ImageLoader(ChannelActivity.this.getApplicationContext(),
					R.drawable.bg_default);
			mActivity = activity;
		}

		@Override
		public int getCount() {
			return mRecommendCollection.size();
		}

		@Override
		public Object getItem(int position) {
			return mRecommendCollection.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new item view is inflated on every call instead of reusing convertView.
			View itemView = mInflater.inflate(
					R.layout.channel_gridview_item, null);
			ImageView imageView = (ImageView) itemView
					.findViewById(R.id.imageView1);
			TextView textView = (TextView) itemView
					.findViewById(R.id.recommendTitle);
			Category category = (Category) getItem(position);
			// 显示图片
			imageLoader.DisplayImage(mActivity, eyeUtils.getAbsoluteUrl(category
					.getCategoryPic()), imageView, null, 50, 10);
			textView.setText(category.getName());
			return itemView;
		}
	}

	@Override
	public void bindData(int tag, Object object) {
		// A failed request hands null: the grid stays as it is.
		if (object == null)
			return;
		// An empty ColorDrawable replaces the grid's default selector highlight.
		ColorDrawable selector = new ColorDrawable();
		gridView.setSelector(selector);
		// The collection is kept in a field because GridItemOnClick looks up the tapped category
		// by position in it. The adapter gets the same instance, so a grid position and a list
		// index always agree.
		mrecommendCollection = (CategoryCollection) object;
		ItemAdapter adapter = new ItemAdapter(this,
				mrecommendCollection);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new GridItemOnClick());

	}

	class GridItemOnClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// With no network, the tap only shows the tip_network text and nothing opens.
			if (UIUtils.hasNetwork(ChannelActivity.this)) {
				Intent i = new Intent(ChannelActivity.this,
						ChannelListActivity.class);
				Category recommend = mrecommendCollection
						.get(position);
				// ChannelListActivity receives the whole Category under the key channelVideoInfo,
				// and the fade and hold animations run for the switch.
				i.putExtra("channelVideoInfo", recommend);
				ChannelActivity.this.startActivity(i);
				ChannelActivity.this.overridePendingTransition(R.anim.fade,
						R.anim.hold);
			} else {
				UIUtils.showToast(ChannelActivity.this, getText(R.string.tip_network)
						.toString());
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityHolder.getInstance().removeActivity(this);
	}
	/**
	 * Counts back presses since the last onResume and stays at 0 or 1. The first press shows the
	 * hint and is consumed, and the second finishes the activity.
	 */
	int isExit=0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ( event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			if(isExit==0)
			{
				isExit++;
				UIUtils.showToast(this, "再点一次可退出");
				//吐丝
				return true;
			}else if (isExit==1) {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning to the screen re-arms the two-press exit.
		isExit=0;
	}

	@Override
	protected void onStop() {
		super.onStop();
		if(isFinishing())
		{
			finish();
			
		}
	}
}
