package com.nd.old.mms.model;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.nd.google.android.mms.MmsException;
import com.nd.old.mms.database.SqliteWrapper;
import com.nd.old.mms.drm.DrmUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The slides of one MMS, made from its parts in the MMS provider.
 */
public class SlideshowModel extends Model implements Iterable<SlideModel> {
	/**
	 * Column order matters: the reads below use indexes 0 to 4.
	 */
	private static final String[] PART_PROJECTION = { "_id", "ct", "cl", "name", "text" };
	private final ArrayList<SlideModel> mSlides = new ArrayList<SlideModel>();

	private SlideshowModel() {
	}

	/**
	 * Reads the text parts (text/plain) and picture parts (image/*, or DRM-protected) of the message at uri, in the
	 * parts' order; a slide takes at most one picture and one text, the next of a kind begins a new
	 * slide. Other parts (the SMIL layout, sound, video) are left out. MmsException when there is
	 * no such message.
	 */
	public static SlideshowModel createFromMessageUri(Context context, Uri uri) throws MmsException {
		// -1 means "not found"; a found row's id is 0 or more.
		long id = -1;
		// A null uri skips the query and is reported below as a bad URI.
		Cursor c = uri == null ? null : SqliteWrapper.query(context, context.getContentResolver(), uri,
				new String[] { "_id" }, null, null, null);
		if (c != null) {
			try {
				if (c.moveToFirst()) {
					id = c.getLong(0);
				}
			} finally {
				c.close();
			}
		}
		// Covers a null uri, a failed query and a query with no row.
		if (id < 0) {
			throw new MmsException("Bad URI: " + uri);
		}
		SlideshowModel slideshow = new SlideshowModel();
		// Sorting by seq, then _id, keeps the message's part order.
		c = SqliteWrapper.query(context, context.getContentResolver(),
				Uri.parse("content://mms/" + id + "/part"), PART_PROJECTION, null, null, "seq, _id");
		if (c == null) {
			throw new MmsException("Cannot read the parts of " + uri);
		}
		try {
			SlideModel slide = null;
			while (c.moveToNext()) {
				String ct = c.getString(1);
				// Content-location first, then name; both may be null.
				String src = c.getString(2) != null ? c.getString(2) : c.getString(3);
				Uri partUri = ContentUris.withAppendedId(Uri.parse("content://mms/part"), c.getLong(0));
				MediaModel media;
				if ("text/plain".equals(ct)) {
					media = new TextModel(context, ct, src, partUri, c.getString(4), new RegionModel());
				} else if (ct != null && (ct.startsWith("image/") || DrmUtils.isDrmType(ct))) {
					media = new ImageModel(context, ct, src, partUri, new RegionModel());
				} else {
					// A skipped part does not close the current slide.
					continue;
				}
				// For example, text, picture, text gives the slides [text, picture] and [text].
				if (slide == null || !slide.add(media)) {
					slide = new SlideModel();
					slide.add(media);
					slideshow.mSlides.add(slide);
				}
			}
		} finally {
			c.close();
		}
		return slideshow;
	}

	public Iterator<SlideModel> iterator() {
		return mSlides.iterator();
	}
}
