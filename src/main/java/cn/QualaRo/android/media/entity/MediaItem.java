/*
 * Describes one playable source: its title, image, live flag and address. Only the address has a
 * getter, and Utils.playView opens it.
 */
package cn.QualaRo.android.media.entity;

public class MediaItem
{
	private boolean live;
	private String title;
	private String sourceUrl;
	private String image;

	public void setLive(boolean live) {
		this.live = live;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
