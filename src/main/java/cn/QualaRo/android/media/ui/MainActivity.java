/*
 * Shows the home screen: an image gallery that advances by itself, with one radio indicator per
 * item, and a recommendation list below it. onCreate binds the recommendation data already cached
 * in SystemParameter, and onRestart requests it over the network only when nothing was bound. A
 * Timer posts message 2 every three seconds and the handler moves the gallery one item forward, so
 * the view change happens on the handler's thread. Back must be pressed twice to leave, and
 * onResume resets the count.
 */
package cn.QualaRo.android.media.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.QualaRo.android.media.R;
import cn.QualaRo.android.media.adapter.GalleryImageAdapter;
import cn.QualaRo.android.media.adapter.ReCommandListAdapter;
import cn.QualaRo.android.media.entity.BaiDuRecommend;
import cn.QualaRo.android.media.entity.Media;
import cn.QualaRo.android.media.entity.MediaItem;
import cn.QualaRo.android.media.entity.SystemParameter;
import cn.QualaRo.android.media.eyeEntity.Category;
import cn.QualaRo.android.media.eyeEntity.CategoryCollection;
import cn.QualaRo.android.media.eyeEntity.EyeEntityEnum;
import cn.QualaRo.android.media.eyeEntity.EyeRequestEnum;
import cn.QualaRo.android.media.eyeEntity.VideoInfoCollection;
import cn.QualaRo.android.media.http.HttpEyeAgent;
import cn.QualaRo.android.media.http.IBindData;
import cn.QualaRo.android.media.utils.ActivityHolder;
import cn.QualaRo.android.media.utils.UIUtils;
import cn.QualaRo.android.media.utils.Utils;
import cn.QualaRo.android.media.utils.eyeUtils;
import cn.QualaRo.android.media.widget.GalleryView;
import cn.QualaRo.android.media.widget.MainPageGallarySelect;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity implements IBindData {
    /**
     * Passed to MainPageGallarySelect together with the radio group in initViews.
     */
    private static final int pagesize = 6;
    private CategoryCollection arrRecommend;
    private GalleryView mGalleryView;
    private RadioGroup mRadioGroupGallery;
    private ListView mCommandList;
    private GalleryImageAdapter mGalleryImageAdapter;
    private ReCommandListAdapter mCommandListAdapter;
    private VideoInfoCollection recommendDetails;// 存储首页轮播的集合

    /**
     * Back-press counter: 0 shows a toast and consumes the key, 1 finishes; onResume puts it back
     * to 0.
     */
    int isExit = 0;
    private int index = 0;
    private Timer timer;
    /**
     * Runs on the Timer thread. It only posts message 2, so the next index is computed and the
     * selection changed on the handler's thread.
     */
    private TimerTask task = new TimerTask() {

        @Override
        public void run() {
            Message message = new Message();
            message.what = 2;
            handler.sendMessage(message);
        }
    };

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    // Starts from the gallery's current position rather than the stored index, so
                    // a swipe between ticks is kept; e.g. position 4 becomes 5. No wrap is applied
                    // here, and GallaryClick maps large positions back with a modulo.
                    index = mGalleryView.getSelectedItemPosition();
                    index++;
                    mGalleryView.setSelection(index);
                    break;
                case 1017:// 百度推荐
                    // Message 1017 carries a BaiDuRecommend in obj; a null obj is skipped,
                    // otherwise setMedia wraps it and the result goes to Utils.playView.
                    BaiDuRecommend recommend = (BaiDuRecommend) msg.obj;
                    if (recommend != null) {
                        Utils.playView(setMedia(recommend), MainActivity.this);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_main_home);
        ActivityHolder.getInstance().addActivity(this);
        initViews();
        // Binds whatever the SystemParameter singleton already holds; a null there leaves
        // arrRecommend null, so onRestart will fetch.
        bindData(SystemParameter.GetInstace().getRecommendVideoInfo());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initViews() {

        mGalleryView = (GalleryView) findViewById(R.id.newImageGallery);
        mRadioGroupGallery = (RadioGroup) findViewById(R.id.mainRadioGallery);
        mCommandList = (ListView) findViewById(R.id.commandList);
        mGalleryView.setOnItemClickListener(new GallaryClick());
        mGalleryView.setOnItemSelectedListener(new MainPageGallarySelect(pagesize, mRadioGroupGallery));
        timer = new Timer();
        // First tick after 3 s, then one every 3 s until onDestroy cancels the timer.
        timer.schedule(task, 3000, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops it from posting to this activity's handler once the activity
        // is gone.
        timer.cancel();
        ActivityHolder.getInstance().removeActivity(this);
    }

    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // Only the back key's down action is intercepted; every other key goes straight to default
        // handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (isExit == 0) {
                isExit++;
                UIUtils.showToast(MainActivity.this, "再点一次可退出");
                return true;
            } else if (isExit == 1) {
                // After finish, the event still reaches super.onKeyDown.
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onResume() {
        super.onResume();
        isExit = 0;
    }

    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        // 首页
        super.onRestart();
        // The fetch is repeated only when nothing was bound; with no network a toast is shown and
        // nothing is sent.
        if (arrRecommend == null || arrRecommend.size() == 0) {
            if (UIUtils.hasNetwork(MainActivity.this)) {
                String url = eyeUtils.getUrl(EyeRequestEnum.Recommend);
                // Passes this activity, which implements IBindData, with the Categorys entity
                // type.
                new HttpEyeAgent().execute(MainActivity.this, url, EyeEntityEnum.Categorys);
            } else {
                UIUtils.showToast(MainActivity.this, getText(R.string.tip_network).toString());
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void bindData(Object object) {
        arrRecommend = (CategoryCollection) object;
        if (arrRecommend != null) {
            VideoInfoCollection videoInfos = new VideoInfoCollection();
            CategoryCollection categoryCollectionDetail = new CategoryCollection();
            // Scans every category: id 0 supplies the gallery items and id 3 the list items. If an
            // id repeats, the last match wins, and other ids are ignored.
            for (int i = 0; i < arrRecommend.size(); i++) {
                Category item = arrRecommend.get(i);
                if (item.getCategory() == 0L) {
                    recommendDetails = item.getRecommendDetail();
                } else if (item.getCategory() == 3L) {
                    videoInfos = item.getRecommendDetail();
                }
            }
            try {
                // Each view is filled only when its collection is non-empty, so an empty result
                // leaves any earlier adapter in place.
                if (recommendDetails != null
                        && recommendDetails.size() > 0) {
                    mGalleryImageAdapter = new GalleryImageAdapter(
                            MainActivity.this, MainActivity.this,
                            recommendDetails);
                    mGalleryView.setAdapter(mGalleryImageAdapter);
                    setRadioButton(recommendDetails);
                }
                // 我的推荐
                if (videoInfos != null
                        && videoInfos.size() > 0) {
                    mCommandListAdapter = new ReCommandListAdapter(
                            MainActivity.this, MainActivity.this, videoInfos);
                    mCommandList.setAdapter(mCommandListAdapter);
                }
            } catch (Exception e) {

            }
        }


    }

    @Override
    public void bindData(int tag, Object object) {
        try {
            bindData(object);
            // The waiting dialog is closed only after binding returns; an exception from binding
            // skips the close and is swallowed.
            Utils.closeWaitingDialog();
        } catch (Exception e) {

        }
    }

    /**
     * 按轮播条目数为 gallery 动态添加指示按钮
     */
    private void setRadioButton(VideoInfoCollection items) {
        try {
            // 15 dp converted to pixels is the width shared by every indicator.
            ViewGroup.LayoutParams indicatorParams = new ViewGroup.LayoutParams(UIUtils.convertDipOrPx(MainActivity.this, 15), ViewGroup.LayoutParams.WRAP_CONTENT);
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    RadioButton mRadioButton = new RadioButton(MainActivity.this);
                    mRadioButton.setButtonDrawable(R.drawable.feature_radio_selector);
                    mRadioButton.setWidth(UIUtils.convertDipOrPx(MainActivity.this, 15));
                    // The tag holds the item index, e.g. 0 to 4 for five items.
                    mRadioButton.setTag(Integer.valueOf(i));
                    mRadioGroupGallery.addView(mRadioButton, indicatorParams);
                }
            }
        } catch (Exception e) {

        }
    }

    private class GallaryClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Intent i = new Intent(MainActivity.this, VideoDetail.class);
            // The position taken modulo the item count maps gallery positions past the end back
            // onto the list, e.g. position 7 with 5 items opens item 2.
            i.putExtra(
                    "VideoDetail",
                    recommendDetails.get(position
                            % (recommendDetails.size())));
            MainActivity.this.startActivity(i);
        }
    }

    /**
     * Wraps one recommendation as a single non-live MediaItem at position 0, with the media type
     * taken from getWorks_type.
     */
    private Media setMedia(BaiDuRecommend baiDumodel) {
        Media mMedia = new Media();
        ArrayList<MediaItem> mMediaItemArrayList = new ArrayList<MediaItem>();
        MediaItem mMediaItem = new MediaItem();
        mMediaItem.setLive(false);
        mMediaItem.setTitle(baiDumodel.getTitle());
        mMediaItem.setSourceUrl(baiDumodel.getUrl());
        mMediaItem.setImage(baiDumodel.getImg_url());
        mMediaItemArrayList.add(mMediaItem);
        mMedia.setMediaItemArrayList(mMediaItemArrayList);
        mMedia.setPosition(0);
        mMedia.setMediaType(baiDumodel.getWorks_type());
        return mMedia;
    }
}
