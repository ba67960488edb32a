/*
 * Gives every screen one reusable progress dialog, toast helpers, and a few display and keyboard
 * utilities, and registers each screen with the application when it is created. Presenters reach
 * the dialog and the toasts through IBaseView, so show and dismiss may be called in any order and
 * any number of times. Showing again only updates the message and cancelability, and dismissing
 * with nothing shown does nothing.
 */
package com.lorriza.docchat.c.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lorriza.docchat.c.common.MyApplication;
import com.lorriza.docchat.c.utils.ToastUtil;

/**
 * Base of every screen: keeps mActivity, one progress dialog and the toast helpers that IBaseView
 * names. setContentView is left as Android's, so BaseTopActivity can put its bar layout in first and
 * bind the views afterwards; screens that extend this class directly bind their own views.
 */
public class BaseActivity extends FragmentActivity implements IBaseView {

    protected Activity mActivity;
    protected ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the subclass's onCreate body runs, since BaseTopActivity's hooks read it
        // from inside setContentView.
        mActivity = this;
        // The application finishes every screen from this list on exit and sends a re-login from
        // the most recent one.
        if (getApplication() instanceof MyApplication) {
            ((MyApplication) getApplication()).addActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when its window goes would leak it.
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public void showToast(int message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    public void showProgressDialog(int message) {
        // Resolves the string resource and shows a dialog that Back can cancel.
        showProgressDialog(getString(message));
    }

    public void showProgressDialog(String message) {
        showProgressDialog(message, true);
    }

    /**
     * Reuses the one dialog, so a second call only changes its text.
     */
    public void showProgressDialog(String message, boolean cancelable) {
        // Skipped once the activity is finishing, since showing a dialog on a closing window can
        // fail.
        if (isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(cancelable);
        // Touches outside never close it, even when cancelable lets Back do so.
        mProgressDialog.setCanceledOnTouchOutside(false);
        // Shown only when hidden, so a repeated call does not show it a second time.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 屏幕宽
     */
    protected int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 屏幕高
     */
    protected int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    protected int getPixelByDIP(int dp) {
        float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5.0, so 5 px, where plain truncation would give 4.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 收起键盘: hides the keyboard of whichever view has the focus.
     */
    public void collapseSoftInputMethod() {
        View focus = getCurrentFocus();
        if (focus == null) {
            // With nothing focused the decor view's token is used, so the call still targets this
            // window.
            focus = getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard whether it was opened explicitly or implicitly.
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
}
