/*
 * Lets shared code show toasts and a progress dialog, given a message id or text.
 */
package com.lorriza.docchat.c.ui.base;

public interface IBaseView {

    void showToast(int message);

    void showToast(String message);

    void showProgressDialog(int message);

    void dismissProgressDialog();

}
