/*
 * Image field backed by an ImageUploadView panel: the panel is the input view, its getData result
 * is the text reported to the form, and a long press on the panel resets it. Validation passes
 * only while no upload is in progress, whatever the panel holds.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

final class ImageInputItem extends FormItemLayout implements View.OnLongClickListener {
    public static final String MESSAGE_TYPE = "image";

    @Override
    @NonNull
    protected View createInputView(Context context, boolean multiple, boolean required) {
        return createPanel(context, multiple, required);
    }

    @Override
    protected String readText(@NonNull View view) {
        return extractData(((ImageUploadView)view));
    }

    public ImageInputItem(Context context) {
        super(context);
    }

    @NonNull
    protected ImageUploadView createPanel(Context context, boolean multiple, boolean required) {
        ImageUploadView panel = new ImageUploadView(context);

        panel.setOnLongClickListener(this);
        return panel;
    }

    @Override
    protected boolean checkValue(Context context, String content) {
        return !((ImageUploadView) getInputView()).isInProgress();
    }

    protected String extractData(@NonNull ImageUploadView input) {
        return input.getData();
    }

    /**
     * Delegates to the panel instead of clearing text, because the input view here is not an
     * EditText.
     */
    @Override
    public void reset() {
        ((ImageUploadView) getInputView()).reset();
    }

    /**
     * Returning true consumes the long press, so no click handling follows it.
     */
    @Override
    public boolean onLongClick(View v) {
        reset();
        return true;
    }
}
