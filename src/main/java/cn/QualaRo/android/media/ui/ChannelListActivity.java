/*
 * Loads a list of videos through HttpEyeAgent and shows it with MyDisplayListAdapter when bindData
 * is called back on the main thread. With a Category extra, it sends that category's id as a form
 * field to the CategoryDetails URL. Without one, it requests the MyCollection URL. The activity
 * registers with ActivityHolder in onCreate and unregisters in onDestroy.
 */
package cn.QualaRo.android.media.ui;

import android.os.Bundle;
import android.widget.ListView;

import cn.QualaRo.android.media.R;
import cn.QualaRo.android.media.adapter.MyDisplayListAdapter;
import cn.QualaRo.android.media.eyeEntity.Category;
import cn.QualaRo.android.media.eyeEntity.EyeEntityEnum;
import cn.QualaRo.android.media.eyeEntity.EyeRequestEnum;
import cn.QualaRo.android.media.eyeEntity.VideoInfoCollection;
import cn.QualaRo.android.media.http.HttpEyeAgent;
import cn.QualaRo.android.media.http.IBindData;
import cn.QualaRo.android.media.utils.ActivityHolder;
import cn.QualaRo.android.media.utils.eyeUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Lists the videos of the Category given under "channelVideoInfo"; with no extra, the user's
 * favourites.
 */
public class ChannelListActivity extends BaseActivity implements IBindData
{
	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videolist);
		ActivityHolder.getInstance().addActivity(this);
		mListView = (ListView) findViewById(R.id.listview);
		// A missing extra gives null, which selects the collection request below.
		Category category = (Category) getIntent().getSerializableExtra("channelVideoInfo");
		if (category != null) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The id is sent as decimal text under the key category. Passing these pairs makes
			// HttpEyeAgent send a POST.
			params.add(new BasicNameValuePair("category", Long.toString(category.getCategory())));
			new HttpEyeAgent().execute(this, eyeUtils.getUrl(EyeRequestEnum.CategoryDetails),
					EyeEntityEnum.VideoInfos, params);
		} else {
			// Only three arguments, so HttpEyeAgent finds no pairs and sends a GET.
			new HttpEyeAgent().execute(this, eyeUtils.getUrl(EyeRequestEnum.MyCollection),
					EyeEntityEnum.VideoInfos);
		}
	}

	@Override
	public void bindData(int tag, Object object)
	{
		// object is null when the request or its parsing failed, and it is passed to the adapter
		// as is.
		mListView.setAdapter(new MyDisplayListAdapter(this, (VideoInfoCollection) object));
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Matches addActivity in onCreate, so a finished activity does not stay in the holder.
		ActivityHolder.getInstance().removeActivity(this);
	}
}
