package cn.QualaRo.android.media.http;

/**
 * Receives the result of a request on the main thread. tag 0 is the only tag the agents use.
 */
public interface IBindData
{
	public void bindData(int tag, Object object);
}
