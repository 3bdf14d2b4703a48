/*
 * Maps each EyeEntityEnum value to a new, empty parser for that entity, so a caller can choose the
 * type at run time and then call parse; an unmatched value throws NotImplementException.
 */
package cn.QualaRo.android.media.eyeEntity;

public class EntityFactory 
{
	public static IParseable GetEntity(EyeEntityEnum entityEnum) throws Exception
	{
		IParseable parser;
		switch(entityEnum)
		{
			case Categorys : parser= new CategoryCollection();break;
			case Category : parser= new Category();break;
			case VideoInfos : parser= new VideoInfoCollection();break;
			case VideoInfo : parser = new VideoInfo();break;
			case Config : parser = new Config();break;
			case ReturnMessage : parser = new ReturnMessage();break;
			default :throw new NotImplementException();
		}
		return parser;
	}
}
