package com.nd.old.mms.ui;

import android.content.Context;

import com.nd.old.mms.model.Model;

/**
 * Puts a model on a view: present() fills the view from the model, onModelChanged tells the
 * presenter that the model changed.
 */
public abstract class Presenter {
    protected final Context mContext;
    protected ViewInterface mView;
    protected Model mModel;

    public Presenter(Context context, ViewInterface view, Model model) {
        mContext = context;
        mView = view;
        mModel = model;
    }

    public abstract void present();

    public abstract void onModelChanged(Model model, boolean dataChanged);
}
