/*
 * Holds a list of MediaItem entries and the index of the one to open. Utils.playView reads the
 * item at position, so position must lie inside the list. The setter stores the list as given.
 */
package cn.QualaRo.android.media.entity;

import java.util.ArrayList;

/**
 * A playable list of items, opened at one position.
 */
public class Media
{
	private ArrayList<MediaItem> mediaItemArrayList;
	private int position;
	private String mediaType;

	public ArrayList<MediaItem> getMediaItemArrayList() {
		return mediaItemArrayList;
	}

	public void setMediaItemArrayList(ArrayList<MediaItem> mediaItemArrayList) {
		this.mediaItemArrayList = mediaItemArrayList;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}
}
