package com.nd.old.mms.model;

import android.content.Context;
import android.net.Uri;

/**
 * A text part of an MMS; the provider keeps its text in the part's text column.
 */
public class TextModel extends RegionMediaModel {
	private final String mText;

	public TextModel(Context context, String contentType, String src, Uri uri, String text,
			RegionModel region) {
		super(context, "text", contentType, src, uri, region);
		// Null becomes "", so getText() never returns null.
		mText = text == null ? "" : text;
	}

	public String getText() {
		return mText;
	}
}
