package com.nd.old.util;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtils {

	/**
	 * Decodes the picture file at path; null when there is no such file or it is not a picture.
	 */
	public static Drawable getDrawableFromPath(String path) {
		// An empty path, a missing file or a directory gives null before any decoding is tried.
		if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
			return null;
		}
		return Drawable.createFromPath(path);
	}
}
