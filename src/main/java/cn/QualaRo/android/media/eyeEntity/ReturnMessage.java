/*
 * Parses a reply object carrying a numeric code and a message text. Absent keys leave the code at
 * 0 and the message null, so a code of 0 can mean either a real 0 or no code key; failures are
 * printed, not thrown.
 */
package cn.QualaRo.android.media.eyeEntity;

import java.io.Serializable;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ReturnMessage implements Serializable, IParseable
{
	private long mCode;
	private String mMessage;
	
	public long getCode() { return mCode;}
	public String getMessage() {return mMessage;}
	
	@Override
	public void parse(String strResult)
	{
		JSONTokener jsonParser = new JSONTokener(strResult);
		try{
			JSONObject jsonObject = (JSONObject)jsonParser.nextValue();
			if(jsonObject.has("code"))
			{
				mCode = jsonObject.getLong("code");
			}
			if(jsonObject.has("message"))
			{
				mMessage = jsonObject.getString("message");
			}
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

}
