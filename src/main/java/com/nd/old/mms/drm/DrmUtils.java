package com.nd.old.mms.drm;

import android.content.Context;

import java.io.File;

/**
 * DRM helpers. cleanupStorage deletes the temporary files of protected media kept in the app's
 * cache directory ("drm").
 */
public class DrmUtils {

	public static void cleanupStorage(Context context) {
		// listFiles gives null when the directory does not exist, and then there is nothing to
		// delete.
		File[] files = new File(context.getCacheDir(), "drm").listFiles();
		if (files != null) {
			for (File f : files) {
				// Each delete's result is ignored. Subdirectories are not walked into.
				f.delete();
			}
		}
	}

	/** True for the OMA DRM v1 types of a protected medium (forward-locked or combined delivery). */
	public static boolean isDrmType(String contentType) {
		// Exact, case-sensitive match; null gives false.
		return "application/vnd.oma.drm.message".equals(contentType)
				|| "application/vnd.oma.drm.content".equals(contentType);
	}
}
