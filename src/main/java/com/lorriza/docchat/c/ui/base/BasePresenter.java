/*
 * Holds the view a presenter drives and forwards toast and progress-dialog calls to it. getContext
 * casts the view to Activity, so a view that is not an Activity throws a ClassCastException on
 * that call.
 */
package com.lorriza.docchat.c.ui.base;

import android.app.Activity;

/**
 * Presenter base. The view is the screen itself (each view interface is implemented by an
 * Activity), so getContext hands the view back as that Activity, and the toast and progress
 * calls go to the screen's own.
 */
public class BasePresenter<V extends IBaseView> {

    protected V mView;

    public BasePresenter(V view) {
        // Kept for the presenter's whole lifetime; nothing here clears it.
        mView = view;
    }

    protected Activity getContext() {
        return (Activity) mView;
    }

    protected void showToast(int message) {
        mView.showToast(message);
    }

    protected void showToast(String message) {
        mView.showToast(message);
    }

    protected void showProgressDialog(int message) {
        mView.showProgressDialog(message);
    }

    protected void dismissProgressDialog() {
        mView.dismissProgressDialog();
    }
}
