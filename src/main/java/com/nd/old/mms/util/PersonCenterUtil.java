package com.nd.old.mms.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.nd.old.desktopcontacts.R;
import com.nd.old.mms.ui.CropActivity;
import com.nd.old.util.PromptUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picture helpers of the contact photo: whether a screen answers an intent, the picture a
 * gallery or camera sent back, the crop step (CropActivity, which answers with the extra
 * crop_return_uri) and reading a picture.
 */
public class PersonCenterUtil {
	/** The crop screen's answer: the Uri of the cropped picture. */
	public static final String CROP_RETURN_URI = "crop_return_uri";
	/** Pictures are read at most this many pixels on their longer side. */
	private static final int MAX_PICTURE_SIZE = 1024;

	/**
	 * MATCH_DEFAULT_ONLY counts only activities that accept the default category, which are the
	 * ones startActivity can reach.
	 */
	public static boolean isIntentAvailable(Context context, Intent intent) {
		return !context.getPackageManager()
				.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	/**
	 * The picture a gallery (its data Uri) or a camera sent back; a camera that answers with only
	 * its small picture (the extra "data") has it written to a file first. Null when there is none.
	 */
	public static Uri getPhotoResultUri(Activity activity, Intent data) {
		if (data == null) {
			return null;
		}
		// A gallery answers with the Uri of the chosen picture, and that wins over any extras.
		if (data.getData() != null) {
			return data.getData();
		}
		Bundle extras = data.getExtras();
		Object picture = extras == null ? null : extras.get("data");
		if (!(picture instanceof Bitmap)) {
			return null;
		}
		// There is one fixed file, so each camera result overwrites the last; a Uri handed out
		// earlier then points at the newer picture.
		File file = new File(activity.getCacheDir(), "camera_photo.jpg");
		// Quality 100 keeps the small picture as sharp as it arrived.
		try (FileOutputStream out = new FileOutputStream(file)) {
			((Bitmap) picture).compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			return null;
		}
		return Uri.fromFile(file);
	}

	/** Opens the crop screen on the picture; its answer comes back with cropRequest. */
	public static void doCropPhoto(Activity activity, Uri uri, int cropRequest, int sourceRequest) {
		Intent intent = new Intent(activity, CropActivity.class);
		intent.setData(uri);
		// Without this check, startActivityForResult would throw ActivityNotFoundException when no
		// screen answers.
		if (isIntentAvailable(activity, intent)) {
			activity.startActivityForResult(intent, cropRequest);
		} else {
			PromptUtils.showToast(activity, Toast.LENGTH_SHORT, R.string.no_crop_activity_found);
		}
	}

	/** The picture at the Uri, scaled down to at most MAX_PICTURE_SIZE; null if it can't be read. */
	public static Bitmap getBitmap(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first pass reads only outWidth and outHeight and allocates no pixels.
			opts.inJustDecodeBounds = true;
			try (InputStream in = context.getContentResolver().openInputStream(uri)) {
				BitmapFactory.decodeStream(in, null, opts);
			}
			opts.inSampleSize = 1;
			// Doubling keeps inSampleSize a power of two. A 3000-pixel side gives 3000, then 1500,
			// then 750, so the sample size is 4. If the size can't be read, both fields stay -1
			// and the loop doesn't run.
			while (Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > MAX_PICTURE_SIZE) {
				opts.inSampleSize *= 2;
			}
			opts.inJustDecodeBounds = false;
			// The stream is opened again because the first decode consumed it.
			try (InputStream in = context.getContentResolver().openInputStream(uri)) {
				return BitmapFactory.decodeStream(in, null, opts);
			}
		} catch (IOException | SecurityException e) {
			return null;
		}
	}
}
