package com.nd.old.mms.model;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * One slide of an MMS: at most one picture and one text, in the order of the message's parts.
 */
public class SlideModel extends Model implements Iterable<MediaModel> {
	private final ArrayList<MediaModel> mMedia = new ArrayList<MediaModel>();
	private boolean mHasText;
	private boolean mHasImage;

	/** False when the slide already holds a medium of this kind; the medium then needs a new slide. */
	boolean add(MediaModel media) {
		// A medium that is neither text nor picture is always accepted.
		if ((media.isText() && mHasText) || (media.isImage() && mHasImage)) {
			return false;
		}
		// Flags are only ever set, never cleared.
		mHasText |= media.isText();
		mHasImage |= media.isImage();
		mMedia.add(media);
		return true;
	}

	public Iterator<MediaModel> iterator() {
		return mMedia.iterator();
	}
}
