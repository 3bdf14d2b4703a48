package cn.QualaRo.android.media.http;

import android.os.AsyncTask;

import cn.QualaRo.android.media.eyeEntity.EntityFactory;
import cn.QualaRo.android.media.eyeEntity.EyeEntityEnum;
import cn.QualaRo.android.media.eyeEntity.IParseable;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Requests a URL, parses the body into the entity named by the EyeEntityEnum and hands it to
 * bindData(0, entity); a failed request hands null.
 */
public class HttpEyeAgent extends AsyncTask<Object, Void, Object>
{
	private IBindData mBindData;

	/**
	 * params: IBindData, url, EyeEntityEnum and, for a form POST, a List of NameValuePair.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected Object doInBackground(Object... params)
	{
		mBindData = (IBindData) params[0];
		List<NameValuePair> pairs = params.length > 3 ? (List<NameValuePair>) params[3] : null;
		String body = HttpSimpleAgent.request((String) params[1], pairs);
		if (body == null)
			return null;
		try {
			IParseable entity = EntityFactory.GetEntity((EyeEntityEnum) params[2]);
			entity.parse(body);
			return entity;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Object result)
	{
		mBindData.bindData(0, result);
	}
}
