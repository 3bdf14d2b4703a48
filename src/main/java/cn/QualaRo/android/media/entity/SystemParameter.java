/*
 * Lazily created process-wide holder for two values that other code sets and reads: a
 * recommendation object of any type and the parsed Config. Both stay null until set.
 */
package cn.QualaRo.android.media.entity;

import cn.QualaRo.android.media.eyeEntity.Config;

public class SystemParameter
{
	private static SystemParameter _instance;
	private Object  recommendInfo;
	private SystemParameter(){}
	
	public static SystemParameter GetInstace()
	{
		if(_instance == null)
			_instance = new SystemParameter();
		return _instance;
	}
	
	public void setRecommendVideoInfo(Object recommendVideoInfo){
		recommendInfo = recommendVideoInfo;
	}
	
	public Object getRecommendVideoInfo() {
		return recommendInfo;
	}

	private Config mConfig;
	public void setConfig(Config _Config){
		this.mConfig = _Config;
	}
	
	public Config getConfig(){
		return mConfig;
	}
}
