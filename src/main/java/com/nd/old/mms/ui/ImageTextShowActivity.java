/*
 * Shows one MMS as a vertical list of images and texts. onCreate builds a SlideshowModel from the
 * intent's data URI and hands it, with this activity as the view, to a presenter chosen by name.
 * Each setImage or setText call appends a new child to the content layout, so items appear in call
 * order, and reset clears them all.
 */
package com.nd.old.mms.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.google.android.mms.MmsException;
import com.nd.old.desktopcontacts.R;
import com.nd.old.mms.model.SlideshowModel;
import com.nd.old.util.Log;

public class ImageTextShowActivity extends Activity implements ImageTextInterface {

    private static final String TAG = "ImageTextShowActivity";

    LinearLayout layout = null;

    private LayoutInflater mInflater;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_text);

        layout = (LinearLayout) findViewById(R.id.content);

        Intent intent = getIntent();
        Uri msg = intent.getData();
        mInflater = LayoutInflater.from(this);

        SlideshowModel model;
        // If the message cannot be loaded as a slideshow, the error is logged and the activity
        // closes at once instead of staying on an empty screen.
        try {
            model = SlideshowModel.createFromMessageUri(this, msg);
        } catch (MmsException e) {
            Log.e(TAG, "Cannot present the slide show.", e);
            finish();
            return;
        }
        Presenter presenter =
            PresenterFactory.getPresenter("MmsImageTextPresenter", this, this, model);
        presenter.present();
    }

    public void reset() {
        layout.removeAllViews();
    }

    public void setVisibility(boolean visibility) {

    }

    /**
     * The name argument is ignored; a null bitmap falls back to the missing-picture placeholder.
     */
    public void setImage(String name, Bitmap bitmap) {
        final ImageView imageView = new ImageView(this);
        layout.addView(imageView);
        imageView.setImageBitmap(
            bitmap == null ? BitmapFactory.decodeResource(getResources(),
                          R.drawable.ic_missing_thumbnail_picture) : bitmap);
    }

    public void setText(String name, String text) {
        // Inflated without a parent, so addView supplies its layout params; the transformation
        // method hides carriage returns in the shown text.
        final TextView textView = (TextView)mInflater.inflate(R.layout.mms_show_textview, null);
        textView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        layout.addView(textView);
        textView.setText(text);
    }

	/**
	 * Both size queries report 0 regardless of the layout's real size.
	 */
	public int getWidth() {
		return 0;
	}

	public int getHeight() {
		return 0;
	}
}
