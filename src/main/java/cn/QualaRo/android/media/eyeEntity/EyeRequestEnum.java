/*
 * Request kinds; LoginContext passes Login to eyeUtils.getUrl for its address.
 */
package cn.QualaRo.android.media.eyeEntity;

public enum EyeRequestEnum 
{
	Recommend,Category,MyVideo,CategoryDetails,VideoDetail,MyCollection,Config,UpdateVersion,ModifyBaseInfo,ResetPassword,Logout,Register,Login,Search;
}
