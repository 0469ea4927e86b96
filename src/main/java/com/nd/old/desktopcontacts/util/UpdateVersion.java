package com.nd.old.desktopcontacts.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.nd.old.mms.util.HttpUtils;
import com.nd.old.util.Log;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Asks the update server whether a newer version of this app exists. The server answers
 * &lt;update&gt;&lt;version/&gt;&lt;url/&gt;&lt;information/&gt;&lt;/update&gt;, the version empty when the
 * one asked about is the latest.
 */
public class UpdateVersion {

	private static final String TAG = "UpdateVersion";

	/** The app's id at the update server (softid): its package. */
	public static final String APP_ID = "com.nd.old.desktopcontacts";

	/**
	 * Blocking; returns {version, url, information} ("" version: no newer one), or null when the
	 * server cannot be asked or answers nothing readable.
	 */
	public static String[] check(Context ctx, boolean isManual) {
		try {
			PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			// Sends the installed versionCode, so the answer is relative to this build.
			Document doc = HttpUtils.getDocument(String.valueOf(pi.versionCode), APP_ID, isManual);
			if (doc == null) {
				return null;
			}
			// A missing tag reads as "". A missing version therefore looks like "no newer one".
			return new String[] { text(doc, "version"), text(doc, "url"), text(doc, "information") };
		} catch (Exception e) {
			Log.e(TAG, "update check failed", e);
			return null;
		}
	}

	private static String text(Document doc, String tag) {
		NodeList nodes = doc.getElementsByTagName(tag);
		// Only the first element with the tag is read, and it is trimmed.
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
	}
}
