/*
 * Overrides each CustomTitleDialog setter to call the parent and return this, narrowing the return
 * type to CustomDialog. A chain such as setTitle(...).setPositiveButton(...).show() therefore
 * keeps the subclass type all the way through. It adds no state or behaviour of its own; every
 * setting is handled by CustomTitleDialog.
 */
package com.lorriza.docchat.c.view;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The app's common message dialog: CustomTitleDialog under the name most screens use. Each setter
 * hands back this CustomDialog so calls chain and the result can be kept as a CustomDialog; show()
 * puts it on screen.
 */
public class CustomDialog extends CustomTitleDialog {

    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * Returning this lets a caller show the dialog and keep the reference in a single statement.
     */
    @Override
    public CustomDialog show() {
        super.show();
        return this;
    }

    /**
     * These setters only forward; what cancelling does is up to CustomTitleDialog.
     */
    @Override
    public CustomDialog setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    @Override
    public CustomDialog setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        return this;
    }

    @Override
    public CustomDialog setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public CustomDialog setTitleSize(int size) {
        super.setTitleSize(size);
        return this;
    }

    @Override
    public CustomDialog setMessage(CharSequence message) {
        super.setMessage(message);
        return this;
    }

    @Override
    public CustomDialog setMessageSize(int size) {
        super.setMessageSize(size);
        return this;
    }

    @Override
    public CustomDialog setMessageCenter(boolean isMessageCenter) {
        super.setMessageCenter(isMessageCenter);
        return this;
    }

    /**
     * Each button setter has both a resource-id and a text overload. Any new setter added to
     * CustomTitleDialog needs an override here too, or chaining through it falls back to the
     * parent type.
     */
    @Override
    public CustomDialog setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(textId, listener);
        return this;
    }

    @Override
    public CustomDialog setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(text, listener);
        return this;
    }

    @Override
    public CustomDialog setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(textId, listener);
        return this;
    }

    @Override
    public CustomDialog setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(text, listener);
        return this;
    }

    @Override
    public CustomDialog setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
        super.setNeutralButton(textId, listener);
        return this;
    }

    @Override
    public CustomDialog setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setNeutralButton(text, listener);
        return this;
    }

    @Override
    public CustomDialog setPositiveButtonColor(int color) {
        super.setPositiveButtonColor(color);
        return this;
    }

    @Override
    public CustomDialog setNegativeButtonColor(int color) {
        super.setNegativeButtonColor(color);
        return this;
    }
}
