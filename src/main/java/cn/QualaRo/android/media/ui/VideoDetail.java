/*
 * Shows one video's detail screen. If the launching Intent carries a VideoInfo under "VideoDetail"
 * and a network is available, initViews requests the full detail by id through HttpEyeAgent.
 * bindData then fills the name, play count, fee, summary and two lists, and either plays the URL
 * in MyVideoView or shows a link in the WebView. The RadioGroup chooses which of the summary, the
 * video list and the related list is visible. The card-pay button runs this class as a Runnable on
 * a new thread that fetches a transaction number and passes it through mHandler to handleMessage,
 * which starts UPPayAssistEx.startPay.
 */
package cn.QualaRo.android.media.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.QualaRo.android.media.R;
import cn.QualaRo.android.media.adapter.MyDisplayListAdapter;
import cn.QualaRo.android.media.adapter.MyDisplayVideoAdapter;
import cn.QualaRo.android.media.alipay.PayDemoActivity;
import cn.QualaRo.android.media.eyeEntity.EyeEntityEnum;
import cn.QualaRo.android.media.eyeEntity.EyeRequestEnum;
import cn.QualaRo.android.media.eyeEntity.VideoInfo;
import cn.QualaRo.android.media.http.HttpEyeAgent;
import cn.QualaRo.android.media.http.IBindData;
import cn.QualaRo.android.media.player.MyMediaController;
import cn.QualaRo.android.media.player.MyVideoView;
import cn.QualaRo.android.media.utils.ActivityHolder;
import cn.QualaRo.android.media.utils.ImageLoader;
import cn.QualaRo.android.media.utils.UIUtils;
import cn.QualaRo.android.media.utils.eyeUtils;

import com.unionpay.UPPayAssistEx;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class VideoDetail extends BaseActivity implements IBindData,Runnable,Handler.Callback {
    /*****************************************************************
     * mMode参数：银联支付环境
     *****************************************************************/
	private final String mMode = "01";	
	/**
	 * Address that run() fetches the transaction number from when the unionpay.tn.url system
	 * property is not set.
	 */
	private static final String TN_URL_01 = "http://101.231.204.84:8091/sim/getacptn";
	private MyVideoView mVideoView = null;
	private WebView mhtmlView = null;
	/**
	 * Created in initViews on the UI thread with this activity as its Callback, so a message sent
	 * from run() on the worker thread is handled by handleMessage on the UI thread.
	 */
	private Handler mHandler= null;
	private TextView mVideoName,mVideofee,mPlaytimes,mSummaryText;
	private ImageButton returnButton,mPlayImg,mSharevideo,alipayButton,unionpayButton;
	private MyMediaController _controller;
	private LinearLayout mLayout = null;
	/**
	 * videoDetail is the partial VideoInfo from the Intent and is used only for its id;
	 * videoDetailInfo is the full reply set in bindData and stays null until then.
	 */
	private VideoInfo videoDetail,videoDetailInfo;
	private ImageLoader imageLoader;
	private RadioGroup mVideogroup;
	private RadioButton mVideolistBtn,mVideosummary,mRelatedvideo;
	private ListView mVideolist,mRelatevideolist;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videodetail);
		ActivityHolder.getInstance().addActivity(this);  
		initViews();	
	}
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				//手动关闭WebView
				mhtmlView.destroy();
				finish();
				
				break;
			case R.id.btn_share:
				// nothing to share until the detail has arrived
				if (videoDetailInfo == null)
					break;
				shareMsg(VideoDetail.this, videoDetailInfo.getName(),
						videoDetailInfo.getName(), videoDetailInfo.getmSummaryText(),videoDetailInfo.getPicUrl());
				break;
			// Hides the play overlay while the video plays; the completion listener set in
			// initViews shows it again.
			case R.id.playImg:
				mVideoView.start();
				mPlayImg.setVisibility(View.GONE);
				break;
			case R.id.btn_alipay:
				//启动支付宝
				Intent payIntent = new Intent(VideoDetail.this,PayDemoActivity.class);
				startActivity(payIntent);
				break;
			// run() does blocking network I/O, so it must stay off the UI thread; its result comes
			// back through mHandler.
			case R.id.btn_unionpay:
				new Thread(VideoDetail.this).start();
				break;
			default:
				break;
			}
		}
	};
	private void initViews()
	{
		returnButton = (ImageButton)findViewById(R.id.btn_back);
		mVideoName = (TextView)findViewById(R.id.videoname);
		mhtmlView = (WebView)findViewById(R.id.html_view);
		mLayout = (LinearLayout)findViewById(R.id.processLayout);
		mVideoView = (MyVideoView)findViewById(R.id.video_view);
		mPlayImg = (ImageButton)findViewById(R.id.playImg);
		mVideofee = (TextView)findViewById(R.id.videofee);
		mSummaryText = (TextView)findViewById(R.id.summaryText);
		mVideolist = (ListView)findViewById(R.id.videolist);
		mRelatevideolist = (ListView)findViewById(R.id.relatevideolist);
		mVideogroup = (RadioGroup)findViewById(R.id.videogroup);
		mVideosummary = (RadioButton)findViewById(R.id.videosummary);
		mVideolistBtn = (RadioButton)findViewById(R.id.videolistBtn);
		mRelatedvideo = (RadioButton)findViewById(R.id.relatedvideo);
		mSharevideo = (ImageButton)findViewById(R.id.btn_share);
		mPlaytimes = (TextView)findViewById(R.id.playtimes);
		alipayButton = (ImageButton)findViewById(R.id.btn_alipay);
		unionpayButton = (ImageButton)findViewById(R.id.btn_unionpay);
		mVideogroup.setOnCheckedChangeListener(checkedChangeListener);
		returnButton.setOnClickListener(clickListener);
		alipayButton.setOnClickListener(clickListener);
		unionpayButton.setOnClickListener(clickListener);
		imageLoader = new ImageLoader(getApplicationContext(), R.drawable.bg_default);
		mSharevideo.setOnClickListener(clickListener);
		mPlayImg.setOnClickListener(clickListener);
		_controller = new MyMediaController(VideoDetail.this, false);
		mVideoView.setImage(mPlayImg);
		mVideoView.setMediaController(_controller);
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mPlayImg.setVisibility(View.VISIBLE);
			}
		});
		// Must exist before any card-pay click, because run() posts its result to it.
		mHandler = new Handler(this);
		mhtmlView.getSettings().setJavaScriptEnabled(true);
		// Returning false lets the WebView load any link clicked in the page itself instead of
		// handing it to another app.
		mhtmlView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
            	
                return false;
            }
        });
		Intent intent = getIntent();
		// The request is sent only when the extra is present, the URL from eyeUtils is not null,
		// empty or the text "null", and UIUtils.hasNetwork is true; otherwise bindData is never
		// reached and the screen keeps its layout defaults.
		if (intent.getSerializableExtra("VideoDetail") != null) {
			videoDetail = (VideoInfo) intent.getSerializableExtra("VideoDetail");
			if (videoDetail != null) {
				// Any exception while building or sending the request is caught and dropped, which
				// leaves the screen unfilled.
				try
				{
					String url = eyeUtils.getUrl(EyeRequestEnum.VideoDetail);
					if(url!=null&&!url.equals("")&&!url.equals("null"))
					{
						if(UIUtils.hasNetwork(this))
						{
							List<NameValuePair> params = new ArrayList<NameValuePair>();
							params.add(new BasicNameValuePair("id", Long.toString(videoDetail.getId())));		
							new HttpEyeAgent().execute(this,url,EyeEntityEnum.VideoInfo, params);
						}
					}
										
				}catch(Exception ex){
					
				}
			}

		}
	}
	/**
	 * Each handled button shows exactly one of the three views and hides the other two; an id that
	 * matches none of them changes nothing.
	 */
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if(checkedId == mVideosummary.getId())
			{
				mSummaryText.setVisibility(View.VISIBLE);
				mVideolist.setVisibility(View.GONE);
				mRelatevideolist.setVisibility(View.GONE);
			}
			else if(checkedId == mVideolistBtn.getId())
			{
				mSummaryText.setVisibility(View.GONE);
				mVideolist.setVisibility(View.VISIBLE);
				mRelatevideolist.setVisibility(View.GONE);
			}
			else if(checkedId == mRelatedvideo.getId())
			{
				mSummaryText.setVisibility(View.GONE);
				mVideolist.setVisibility(View.GONE);
				mRelatevideolist.setVisibility(View.VISIBLE);
			}
		}
	};
	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 * 截获键盘上按键的代码，用于关闭ｗｅｂｖｉｅｗ
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// 按下键盘上返回按钮
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// 手动关闭WebView
			mhtmlView.destroy();
			// Only the first press of back (repeat count 0) destroys the WebView and finishes the
			// activity; false is returned for every key, so the key is not marked as handled.
			finish();
		}
		return false;
	}
	@Override
	public void bindData(int tag, Object object) {
		// A failed request hands null: the screen stays as it is.
		if (object == null)
			return;
		// Kept in a field so the share button can use it later.
		videoDetailInfo = (VideoInfo) object;
		String feeStr = "免费";
		double fee = videoDetailInfo.getFee();
		// A fee of 0.0 or less keeps the free label; a fee of 12.5 becomes "12.5元" through
		// double-to-string concatenation.
		if (fee > 0.0) {
			feeStr = fee + "元";
		}
		String uriStr = videoDetailInfo.getPlayUrl();
		// This is a plain substring test: a URL that contains .3gp or .mp4 anywhere plays in
		// MyVideoView. Any other URL hides the play button, and the WebView loads getLink()
		// instead of the play URL.
		if(uriStr.contains(".3gp") || uriStr.contains(".mp4"))
		{
			Uri uri = Uri.parse(uriStr);
			mVideoView.setVideoURI(uri);
			_controller.setVideoInfo(videoDetailInfo);
		}
		else
		{
			mhtmlView.setVisibility(View.VISIBLE);
			mhtmlView.loadUrl(videoDetailInfo.getLink());
			mPlayImg.setVisibility(View.GONE);
		}
		mVideoName.setText(videoDetailInfo.getName());
		mPlaytimes.setText("点播"+videoDetailInfo.getPlaytimes()+"次");
		mVideofee.setText(feeStr);
		mSummaryText.setText(videoDetailInfo.getmSummaryText());
		// New adapters are built on every reply and replace any earlier lists.
		MyDisplayVideoAdapter videoListAdapter = new MyDisplayVideoAdapter(VideoDetail.this,videoDetailInfo.getVideoList());
		mVideolist.setAdapter(videoListAdapter);
		MyDisplayListAdapter relatevideolistAdapter = new MyDisplayListAdapter(VideoDetail.this,videoDetailInfo.getRelateVideoList());
		mRelatevideolist.setAdapter(relatevideolistAdapter);
	}
	/**
	 * Opens a plain-text share chooser titled activityTitle; the subject is msgTitle and the body
	 * is msgTitle followed by a fixed download line. FLAG_ACTIVITY_NEW_TASK lets this start from a
	 * non-activity Context.
	 */
	public void shareMsg(Context context, String activityTitle, String msgTitle,
			 String msgText, String picUrl) {
			 Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			 intent.putExtra("android.intent.extra.SUBJECT", msgTitle);
			 intent.setType("text/plain");
			 intent.putExtra(Intent.EXTRA_TEXT, msgTitle+"\n下载地址为：http://203.0.113.10/QualaRo.apk");
			 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 context.startActivity(Intent.createChooser(intent, activityTitle));
	}
	protected void onDestroy() {  
		super.onDestroy();  
		ActivityHolder.getInstance().removeActivity(this);  
	}
	@Override
	public boolean handleMessage(Message msg) {
		// run() leaves tn null on any exception, so this dialog covers both a failed fetch and an
		// empty reply.
		if (msg.obj == null || ((String) msg.obj).length() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("错误提示");
            builder.setMessage("网络连接失败,请重试!");
            builder.setNegativeButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        } else {         
            String tn = (String) msg.obj;  
            /**
            *
            *  tn:交易流水号
            *  mMode:参数
            */
            UPPayAssistEx.startPay(this, null, null, tn, mMode);          
        }    
    // Returning false lets the Handler's own handleMessage run as well, and for a plain Handler
    // that does nothing.
    return false;
	}
	@Override
	public void run() {
		String tn = null;
        InputStream is;
        try {
            // The address is a setting: "unionpay.tn.url" points it elsewhere.
            String url = System.getProperty("unionpay.tn.url", TN_URL_01);            
            URL myURL = new URL(url);
            URLConnection ucon = myURL.openConnection();
            // 120000 ms is a two-minute connect timeout; no read timeout is set.
            ucon.setConnectTimeout(120000);
            is = ucon.getInputStream();
            int i = -1;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Copies the stream one byte at a time until read returns -1; baos.toString then
            // decodes the bytes with the platform default charset.
            while ((i = is.read()) != -1) {
                baos.write(i);
            }

            tn = baos.toString();
            is.close();
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The message is sent even when the fetch failed, with obj still null, so handleMessage
        // also runs for failures.
        Message msg = mHandler.obtainMessage();
        msg.obj = tn;
        mHandler.sendMessage(msg);		
	}
}
