package cn.QualaRo.android.media.utils;

import cn.QualaRo.android.media.eyeEntity.EyeRequestEnum;

/**
 * Builds the server's URLs. The server address is a setting: by default this machine, replaced
 * by the config's server through setIp.
 */
public class eyeUtils
{
	private static String server = "127.0.0.1:8080";

	public static String getConfigUrl()
	{
		return getUrl(EyeRequestEnum.Config);
	}

	public static void setIp(String ip)
	{
		server = ip;
	}

	/**
	 * One path per request, named after the request.
	 */
	public static String getUrl(EyeRequestEnum request)
	{
		return "http://" + server + "/" + request.name();
	}

	/**
	 * An http address stays as it is; a relative one is put under the server.
	 */
	public static String getAbsoluteUrl(String url)
	{
		if (url == null || url.startsWith("http"))
			return url;
		return "http://" + server + (url.startsWith("/") ? "" : "/") + url;
	}
}
