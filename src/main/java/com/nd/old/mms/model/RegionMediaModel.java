package com.nd.old.mms.model;

import android.content.Context;
import android.net.Uri;

/**
 * A medium that is shown in a region of the slide (a text or a picture).
 */
public abstract class RegionMediaModel extends MediaModel {
	protected final RegionModel mRegion;

	protected RegionMediaModel(Context context, String tag, String contentType, String src, Uri uri,
			RegionModel region) {
		super(context, tag, contentType, src, uri);
		// Stored as given and not checked.
		mRegion = region;
	}

	public RegionModel getRegion() {
		return mRegion;
	}
}
