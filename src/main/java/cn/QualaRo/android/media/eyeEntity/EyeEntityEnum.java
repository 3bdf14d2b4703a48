/*
 * Entity kinds; EntityFactory.GetEntity builds one parser type for each.
 */
package cn.QualaRo.android.media.eyeEntity;

public enum EyeEntityEnum
{
	Categorys,Category,VideoInfos,VideoInfo,Config,ReturnMessage;
}
