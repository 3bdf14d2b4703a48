/*
 * Holds client configuration read from a JSON object: a server value plus version, description,
 * package URL and package name, all kept as strings. parse copies each key only when it is
 * present, so absent keys keep the earlier value or null. An input that is not a JSON object makes
 * the cast fail; the error is printed and no field changes. SystemParameter has a slot for the
 * parsed instance.
 */
package cn.QualaRo.android.media.eyeEntity;

import org.json.JSONObject;
import org.json.JSONTokener;

public class Config implements IParseable
{
	private String mServer;
	private String version;
	private String description;  
	private String packageUrl;
	private String packageName;
	public String getServer() { return mServer;}
	public String getVersion() { return version; }
	public String getDescription(){ return description; }
	public String getPackageUrl(){ return packageUrl ; }
	public String getPackageName(){return packageName; }
	@Override
	public void parse(String strResult)
	{
		JSONTokener jsonParser = new JSONTokener(strResult);
		try{
			JSONObject jsonObject = (JSONObject)jsonParser.nextValue();
			if(jsonObject.has("server"))
			{
				mServer = jsonObject.getString("server");
			}
			if(jsonObject.has("version"))
			{
				version = jsonObject.getString("version");
			}
			if(jsonObject.has("description"))
			{
				description = jsonObject.getString("description");
			}
			if(jsonObject.has("packageUrl"))
			{
				packageUrl = jsonObject.getString("packageUrl");
			}
			if(jsonObject.has("packageName"))
			{
				packageName = jsonObject.getString("packageName");
			}
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
	}

}
