package com.nd.old.mms.model;

import android.content.Context;
import android.drm.mobile1.DrmException;
import android.graphics.Bitmap;
import android.net.Uri;

import com.nd.old.mms.drm.DrmUtils;
import com.nd.old.mms.util.PersonCenterUtil;

/**
 * A picture part of an MMS; its data is the part's file, read through the MMS provider.
 */
public class ImageModel extends RegionMediaModel {

	public ImageModel(Context context, String contentType, String src, Uri uri, RegionModel region) {
		// The "img" tag makes isImage() true, so a slide counts this as its picture.
		super(context, "img", contentType, src, uri, region);
	}

	/**
	 * The decoded picture, or null when its data cannot be read. A DRM-protected picture cannot be
	 * shown here (the phone gives no rights to it): DrmException.
	 */
	public Bitmap getBitmapWithDrmCheck() throws DrmException {
		// Checked before any read, so protected data is never decoded here, whatever rights exist.
		if (DrmUtils.isDrmType(mContentType)) {
			throw new DrmException("Insufficient DRM rights.");
		}
		// Gives null when the part's data cannot be read.
		return PersonCenterUtil.getBitmap(mContext, mUri);
	}
}
