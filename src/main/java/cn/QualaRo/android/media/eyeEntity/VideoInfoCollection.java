/*
 * Parses a JSON array of video objects into this list, giving each element's JSON text to a new
 * VideoInfo and appending it. Parsing again adds to the items already there, and an error partway
 * keeps the items added before it.
 */
package cn.QualaRo.android.media.eyeEntity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONTokener;

public class VideoInfoCollection extends ArrayList<VideoInfo> implements IParseable,Serializable 
{
	@Override
	public void parse(String strResult) 
	{
		JSONTokener jsonParser = new JSONTokener(strResult);
		try {
			JSONArray recommendDetails = (JSONArray)jsonParser.nextValue();
			
			for (int i = 0; i < recommendDetails.length(); i++) {
				VideoInfo recommendDetail = new VideoInfo();
				recommendDetail.parse(recommendDetails.getString(i));
				add(recommendDetail);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
