package cn.QualaRo.android.media.entity;

/**
 * One recommended work: its title, address, picture and type.
 */
public class BaiDuRecommend
{
	private String title;
	private String url;
	private String img_url;
	private String works_type;

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getWorks_type() {
		return works_type;
	}
}
