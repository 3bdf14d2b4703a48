/*
 * Lists the user's own videos: init requests them over HTTP right after the layout is set, and
 * bindData shows each returned VideoInfoCollection through a new MyDisplayListAdapter. Back must
 * be pressed twice to leave, and onResume resets the count.
 */
package cn.QualaRo.android.media.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import cn.QualaRo.android.media.R;
import cn.QualaRo.android.media.adapter.MyDisplayListAdapter;
import cn.QualaRo.android.media.eyeEntity.EyeEntityEnum;
import cn.QualaRo.android.media.eyeEntity.EyeRequestEnum;
import cn.QualaRo.android.media.eyeEntity.VideoInfoCollection;
import cn.QualaRo.android.media.http.HttpEyeAgent;
import cn.QualaRo.android.media.http.IBindData;
import cn.QualaRo.android.media.utils.ActivityHolder;
import cn.QualaRo.android.media.utils.UIUtils;
import cn.QualaRo.android.media.utils.eyeUtils;

/**
 * Description:我的播放列表
 */
public class MyPlayListsActivity extends BaseActivity implements IBindData {
	private ListView mlistView;
	/**
	 * Back-press counter: 0 shows a toast and consumes the key, 1 finishes.
	 */
	int isExit = 0;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myplaylistvideo);
		ActivityHolder.getInstance().addActivity(this);
		init();
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		// bindData writes to mlistView, so the list is found before the request that leads to it
		// is started.
		mlistView = (ListView) findViewById(R.id.myplaylist);
		String url = eyeUtils.getUrl(EyeRequestEnum.MyVideo);
		// Passes this activity, which implements IBindData, with the VideoInfos entity type.
		new HttpEyeAgent().execute(MyPlayListsActivity.this, url,EyeEntityEnum.VideoInfos);
		
	}
	
	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent event) {
		if(event.getAction() == KeyEvent.ACTION_DOWN) {
	    	if (keyCode==KeyEvent.KEYCODE_BACK){
					if (isExit == 0) {
						isExit+=1;
						UIUtils.showToast(MyPlayListsActivity.this, "再点一次可退出");
						return true;
					} else if (isExit == 1) {
						finish();
					}
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume() {
		super.onResume();
		isExit = 0;
	}
	public void bindData(int tag, Object object) {
		// Each call builds a new adapter, so the list shows only the latest collection.
		VideoInfoCollection recommendDetails = (VideoInfoCollection) object;
		MyDisplayListAdapter adapter = new MyDisplayListAdapter(MyPlayListsActivity.this,recommendDetails) ;
		mlistView.setAdapter(adapter);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityHolder.getInstance().removeActivity(this);
	}
	
}
