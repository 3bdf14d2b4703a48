/*
 * Parses one video's JSON object into its id, name, picture, fee, cost, play count, texts, play
 * address and link, plus two nested video lists. Each key is copied only when present; getLong and
 * getDouble throw on a non-numeric value, which stops parsing and leaves the later fields unset.
 * The nested lists go through VideoInfoCollection, which builds VideoInfo objects again, so
 * nesting follows the depth of the JSON.
 */
package cn.QualaRo.android.media.eyeEntity;

import java.io.Serializable;

import org.json.JSONObject;
import org.json.JSONTokener;

public class VideoInfo implements Serializable,IParseable
{
	private  long mId  ;
	private  String mName;
	private  String mPicUrl;
	private  double mFee;
	private  double mMycost  ;
	private  long mPlaytimes;
	private  String mSummaryText;
	private  String mPlayUrl;
	private  String mSubTitle;
	/**
	 * Both lists stay null unless their key is present, unlike Category's list, which starts
	 * empty, so getVideoList and getRelateVideoList can return null.
	 */
	private VideoInfoCollection mVideoList;
	private VideoInfoCollection mRelateVideoList;
	public long getId() { return mId; }
	public String getPlayUrl() { return mPlayUrl; }
	public String getName() {return mName;}
	public String getPicUrl() {return mPicUrl;}
	public double getFee() {return mFee;}
	public double getMycost(){return mMycost;}
	public long getPlaytimes(){return mPlaytimes;}
	public String getmSummaryText() {return mSummaryText;}
	public VideoInfoCollection getVideoList() { return mVideoList; }
	public VideoInfoCollection getRelateVideoList() {return mRelateVideoList;}
	public String getSubTitle() {return mSubTitle;}
	public String getLink() {return  mLink;}
    private String mLink;
	@Override
	public void parse(String strResult)
	{
		JSONTokener jsonParser = new JSONTokener(strResult);
		try{
			JSONObject jsonObject = (JSONObject)jsonParser.nextValue();
			if(jsonObject.has("id"))
			{
				mId = jsonObject.getLong("id");
			}
			if(jsonObject.has("name"))
			{
				mName = jsonObject.getString("name");
			}
			if(jsonObject.has("picUrl"))
			{
				mPicUrl = jsonObject.getString("picUrl");
			}
			if(jsonObject.has("fee"))
			{
				mFee = jsonObject.getDouble("fee");
			}
			if(jsonObject.has("mycost"))
			{
				mMycost = jsonObject.getDouble("mycost");
			}
			if(jsonObject.has("playtimes"))
			{
				mPlaytimes = jsonObject.getLong("playtimes");
			}
			if(jsonObject.has("summaryText"))
			{
				mSummaryText = jsonObject.getString("summaryText");
			}
			if(jsonObject.has("subTitle"))
			{
				mSubTitle = jsonObject.getString("subTitle");
			}
			if(jsonObject.has("fileadress"))
			{
				mPlayUrl = jsonObject.getString("fileadress");
			}
			if("http:///".equals(mPlayUrl))
			{
				if(jsonObject.has("onlineurl"))
				{
					mPlayUrl = jsonObject.getString("onlineurl");
				}
			}
			if(jsonObject.has("link"))
			{
			   mLink = jsonObject.getString("link");
			}

			if(jsonObject.has("videolist"))
			{
				mVideoList = new VideoInfoCollection();
				// getString on an array value returns its JSON text, which VideoInfoCollection
				// parses again.
				mVideoList.parse(jsonObject.getString("videolist"));
			}
			if(jsonObject.has("relatevideolist"))
			{
				mRelateVideoList = new VideoInfoCollection();
				mRelateVideoList.parse(jsonObject.getString("relatevideolist"));
			}
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
	}

}
