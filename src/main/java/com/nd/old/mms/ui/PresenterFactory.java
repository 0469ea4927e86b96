package com.nd.old.mms.ui;

import android.content.Context;

import com.nd.old.mms.model.Model;
import com.nd.old.util.Log;

/**
 * Makes a presenter by its class name; a name without a package is one of this package.
 */
public class PresenterFactory {
    private static final String TAG = "PresenterFactory";
    private static final String PRESENTER_PACKAGE = "com.nd.old.mms.ui.";

    /** Null when there is no such presenter. */
    public static Presenter getPresenter(String className, Context context,
            ViewInterface view, Model model) {
        if (className.indexOf('.') == -1) {
            className = PRESENTER_PACKAGE + className;
        }
        try {
            return (Presenter) Class.forName(className)
                    .getConstructor(Context.class, ViewInterface.class, Model.class)
                    .newInstance(context, view, model);
        } catch (Exception e) {
            Log.e(TAG, "Cannot make the presenter " + className, e);
            return null;
        }
    }
}
