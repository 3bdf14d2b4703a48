package cn.QualaRo.android.media.http;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Posts form pairs and hands the raw response body to bindData(0, body). Also holds the one
 * request helper both agents use.
 */
public class HttpSimpleAgent extends AsyncTask<Object, Void, String>
{
	static {
		// One process-wide cookie store, so the session set at login rides on later requests.
		if (CookieHandler.getDefault() == null)
			CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
	}
	private IBindData mBindData;

	/**
	 * Sends a form POST when pairs are given, otherwise a GET. Returns the body, or null when the
	 * request fails.
	 */
	static String request(String url, List<NameValuePair> params)
	{
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (params != null) {
				StringBuilder form = new StringBuilder();
				for (NameValuePair pair : params) {
					if (form.length() > 0) form.append('&');
					String value = pair.getValue();
					form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
							.append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
				}
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		} finally {
			if (conn != null) conn.disconnect();
		}
	}

	/**
	 * Synchronous login: posts the pairs and returns the body.
	 */
	public String Login(String url, List<NameValuePair> params)
	{
		return request(url, params);
	}

	/**
	 * params: IBindData, url, List of NameValuePair.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected String doInBackground(Object... params)
	{
		mBindData = (IBindData) params[0];
		return request((String) params[1], (List<NameValuePair>) params[2]);
	}

	@Override
	protected void onPostExecute(String result)
	{
		mBindData.bindData(0, result);
	}
}
