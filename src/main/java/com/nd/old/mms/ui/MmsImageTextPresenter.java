/*
 * Renders an MMS slideshow into an image-and-text view. present clears the view, then walks every
 * slide and each region media item in it, sending text to setText and images to setImage, each
 * with its source. Media that are not region media, and region media that are neither text nor
 * image, are skipped. A DrmException stops only the rest of that slide and shows a toast, and
 * later slides are still presented. Model change notices are ignored, so the view changes only
 * when present runs again.
 */
package com.nd.old.mms.ui;

import android.content.Context;
import android.drm.mobile1.DrmException;

import com.nd.old.desktopcontacts.R;
import com.nd.old.mms.model.ImageModel;
import com.nd.old.mms.model.MediaModel;
import com.nd.old.mms.model.Model;
import com.nd.old.mms.model.RegionMediaModel;
import com.nd.old.mms.model.RegionModel;
import com.nd.old.mms.model.SlideModel;
import com.nd.old.mms.model.SlideshowModel;
import com.nd.old.mms.model.TextModel;
import com.nd.old.util.Log;
import com.nd.old.util.PromptUtils;

/**
 * A presenter of a ImageTextInterface that will display a slideshow embedded
 * inside of an MMS message.
 */
public class MmsImageTextPresenter extends Presenter {
    private static final String TAG = "MmsImageTextPresenter";

    public MmsImageTextPresenter(
            Context context, ViewInterface view, Model model) {
        super(context, view, model);
    }

    /**
     * Present the pictures and text in the MMS model.  {@inheritDoc}
     */
    @Override
    public void present() {
        mView.reset();
        // The casts here and below require the model to be a SlideshowModel and the view to
        // implement ImageTextInterface, or a ClassCastException is thrown.
        SlideshowModel slideshow =  (SlideshowModel) mModel;
        for ( SlideModel slide : slideshow ) {
            presentSlide((ImageTextInterface) mView, slide);
        }
    }

    @Override
    public void onModelChanged(Model model, boolean dataChanged) {
        // Ignore.
    }

    /**
     * Present one slide (an image and/or text) contained in an MMS.
     */
    protected void presentSlide(ImageTextInterface view, SlideModel slide) {
        try {
            for (MediaModel media : slide) {
                if (media instanceof RegionMediaModel) {
                    presentRegionMedia(view, (RegionMediaModel) media);
                }
            }
        } catch (DrmException e) {
            Log.e(TAG, e.getMessage(), e);
            PromptUtils.showToast_default(mContext, 0, mContext.getString(R.string.insufficient_drm_rights));
        }
    }

    /**
     * Present a media item from a slide.
     */
    protected void presentRegionMedia(ImageTextInterface view, RegionMediaModel rMedia) throws DrmException {
        RegionModel r = rMedia.getRegion();

        if (rMedia.isText()) {
            presentText(view, (TextModel) rMedia, r);
        } else if (rMedia.isImage()) {
            presentImage(view, (ImageModel) rMedia, r);
        }
    }

    protected void presentText(ImageTextInterface view, TextModel text, RegionModel r) {
        view.setText(text.getSrc(), text.getText());
    }

    protected void presentImage(ImageTextInterface view, ImageModel image, RegionModel r)
            throws DrmException {
        // getBitmapWithDrmCheck may throw DrmException, which passes up through presentRegionMedia
        // to the handler in presentSlide.
        view.setImage(image.getSrc(), image.getBitmapWithDrmCheck());
    }
}
