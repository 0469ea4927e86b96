package com.nd.old.mms.model;

import android.content.Context;
import android.net.Uri;

/**
 * One medium of a slide: its SMIL tag ("text", "img"), content type, source name and the URI of
 * its part in the MMS provider.
 */
public abstract class MediaModel extends Model {
	/**
	 * Fixed at construction; nothing is checked, so any field may be null.
	 */
	protected final Context mContext;
	protected final String mTag;
	protected final String mContentType;
	protected final String mSrc;
	protected final Uri mUri;

	protected MediaModel(Context context, String tag, String contentType, String src, Uri uri) {
		mContext = context;
		mTag = tag;
		mContentType = contentType;
		mSrc = src;
		mUri = uri;
	}

	public String getSrc() {
		return mSrc;
	}

	/**
	 * Exact tag match: a medium with any other tag is neither text nor picture.
	 */
	public boolean isText() {
		return "text".equals(mTag);
	}

	public boolean isImage() {
		return "img".equals(mTag);
	}
}
