package com.nd.old.mms.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.dynamic.plugin.PluginActivity;
import com.nd.old.desktopcontacts.R;
import com.nd.old.mms.util.PersonCenterUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The crop screen of the contact photo (opened by PersonCenterUtil.doCropPhoto on the picture's
 * Uri): it shows the square the picture will be cut to (the middle of the picture), turns it a
 * quarter at a time, and on save answers RESULT_OK with the cut picture's Uri in the extra
 * crop_return_uri; cancel answers nothing.
 */
public class CropActivity extends PluginActivity implements View.OnClickListener {
	/** The side of the cut picture, in pixels. */
	private static final int CROP_SIZE = 300;

	private Bitmap mPicture;
	private int mDegrees;
	private ImageView mImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop);
		mPicture = PersonCenterUtil.getBitmap(this, getIntent().getData());
		if (mPicture == null) {
			setResult(Activity.RESULT_CANCELED);
			finish();
			return;
		}
		mImage = (ImageView) findViewById(R.id.image_view);
		findViewById(R.id.btn_rotate).setOnClickListener(this);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
		findViewById(R.id.btn_close).setOnClickListener(this);
		mImage.setImageBitmap(crop());
	}

	/** The middle square of the turned picture, CROP_SIZE on a side (or less for a small one). */
	private Bitmap crop() {
		int side = Math.min(mPicture.getWidth(), mPicture.getHeight());
		float scale = Math.min(1f, (float) CROP_SIZE / side);
		Matrix m = new Matrix();
		m.postRotate(mDegrees);
		m.postScale(scale, scale);
		return Bitmap.createBitmap(mPicture, (mPicture.getWidth() - side) / 2,
				(mPicture.getHeight() - side) / 2, side, side, m, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_rotate:
			mDegrees = (mDegrees + 90) % 360;
			mImage.setImageBitmap(crop());
			break;
		case R.id.btn_confirm:
			File file = new File(getCacheDir(), "crop_photo.jpg");
			try (FileOutputStream out = new FileOutputStream(file)) {
				crop().compress(Bitmap.CompressFormat.JPEG, 100, out);
			} catch (IOException e) {
				setResult(Activity.RESULT_CANCELED);
				finish();
				return;
			}
			Intent result = new Intent();
			result.putExtra(PersonCenterUtil.CROP_RETURN_URI, Uri.fromFile(file));
			setResult(Activity.RESULT_OK, result);
			finish();
			break;
		case R.id.btn_close:
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;
		}
	}
}
