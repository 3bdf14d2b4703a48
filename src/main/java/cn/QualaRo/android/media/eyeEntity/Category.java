/*
 * Parses one category JSON object into its id, name, picture and the video list under details.
 * Each key is read only when present, so missing keys keep their defaults; a parse error is
 * printed and keeps the fields read before it.
 */
package cn.QualaRo.android.media.eyeEntity;

import java.io.Serializable;

import org.json.JSONObject;
import org.json.JSONTokener;

public class Category implements IParseable,Serializable 
{
	private long mCategory;
	private String mName;
	private String mCategoryPic;
	/**
	 * Starts empty rather than null, so getRecommendDetail works without details; parse appends to
	 * it, so a second parse adds more videos.
	 */
	private VideoInfoCollection mRecommendDetail = new VideoInfoCollection();
	public long getCategory() {
		return mCategory;
	}

	public String getName() {
		return mName;
	}

	public String getCategoryPic() {
		return mCategoryPic;
	}

	public VideoInfoCollection getRecommendDetail(){
		return mRecommendDetail;
	}
	
	@Override
	public void parse(String strResult)
	{
		JSONTokener jsonParser = new JSONTokener(strResult);
		try{
			JSONObject jsonObject = (JSONObject)jsonParser.nextValue();
			if(jsonObject.has("category"))
			{
				mCategory = jsonObject.getLong("category");
			}
			if(jsonObject.has("name"))
			{
				mName = jsonObject.getString("name");
			}
			if(jsonObject.has("categoryPic"))
			{
				mCategoryPic = jsonObject.getString("categoryPic");
			}
			if(jsonObject.has("details"))
			{
				mRecommendDetail.parse(jsonObject.getString("details"));
			}
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
	}

}
