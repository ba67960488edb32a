/*
 * Form widget that lets a user pick an image, uploads it, and keeps the resulting URL for getData.
 * A click on the button posts a file chooser request on HybridEventBus and subscribes this view.
 * The chosen URI comes back through call and goes to the presenter, which reports through
 * onUploadStarted, onUploadSuccess or onUploadFailed. Those callbacks and reset drive the shared
 * state: uploadedUrl, inProgress, the button label, and whether the preview and hint views are
 * attached. Only the button is in the layout until an upload starts or fails.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.androidsdk.YouzanLog;
import com.youzan.androidsdk.basic.WebUtil;
import com.youzan.androidsdk.event.AbsChooserEvent;
import com.youzan.androidsdk.event.Event;
import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.hybrid.image.ImageStub;

final class ImageUploadView extends RelativeLayout implements View.OnClickListener
        , Event, UploadContract.UploadView {

    /**
     * Remote URL from the last successful upload; null before any success, after reset and after a
     * failure.
     */
    private String uploadedUrl;
    /**
     * True only from onUploadStarted until success or failure, so it stays false while the
     * presenter prepares the local file.
     */
    private boolean inProgress;
    /**
     * Per-instance id sent in the chooser request and appended to the subscribed event name, so
     * the reply is matched to this view.
     */
    private Integer requestId;
    /**
     * Button label with icons, built once in init and reapplied by every reset.
     */
    private SpannableString hintText;
    private TextView hintView;
    private TextView chooseButton;
    private ImageStub previewImage;

    private UploadContract.UploadPresenter presenter;

    public ImageUploadView(Context context) {
        super(context);
        inProgress = false;
        requestId = WebUtil.generateRequestId();
        // init must run before initLayouts, because initLayouts ends with reset, which calls
        // presenter.cancel and reads hintText.
        init(context);
        initLayouts(context);
    }

    public ImageUploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inProgress = false;
        requestId = WebUtil.generateRequestId();
        init(context);
        initLayouts(context);
    }

    private void init(Context context) {
        presenter = new UploadPresenterImpl(this);
        hintText = buildHintText(context);
    }

    private void initLayouts(Context context) {
        final int corner = Ui.DimenUtils.dpToPx(2);
        final int gapV = Ui.DimenUtils.SPACING_6_DP;
        final int gapH = Ui.DimenUtils.SPACING_HORIZONTAL;
        final int size = Ui.DimenUtils.dpToPx(64);
        chooseButton = new TextView(context);
        chooseButton.setOnClickListener(this);
        chooseButton.setId(Ui.ViewUtils.generateId());
        chooseButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        chooseButton.setClickable(true);
        chooseButton.setGravity(Gravity.CENTER);
        chooseButton.setPadding(gapH, gapV, gapH, gapV);
        chooseButton.setSingleLine();
        chooseButton.setTextColor(0xFF333333);
        chooseButton.setBackgroundDrawable(Ui.DrawableFactory.createStrokeSelector(corner, Ui.DimenUtils.DIVIDER_0_75_DP));
        ViewGroup.LayoutParams controllerLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ((LayoutParams) controllerLp).setMargins(0, Ui.DimenUtils.SPACING_6_DP, 0, Ui.DimenUtils.SPACING_6_DP);
        ((LayoutParams) controllerLp).addRule(ALIGN_PARENT_TOP);
        ((LayoutParams) controllerLp).addRule(ALIGN_PARENT_LEFT);
        chooseButton.setLayoutParams(controllerLp);

        previewImage = new ImageStub(context);
        previewImage.setId(Ui.ViewUtils.generateId());
        LayoutParams displayLp = new LayoutParams(size, size);
        // The 64dp preview sits under the button with their left edges aligned.
        displayLp.addRule(BELOW, chooseButton.getId());
        displayLp.addRule(ALIGN_LEFT, chooseButton.getId());
        displayLp.setMargins(0, 0, 0, gapV);
        previewImage.setLayoutParams(displayLp);

        hintView = new TextView(context);
        hintView.setId(Ui.ViewUtils.generateId());
        hintView.setSingleLine(false);
        hintView.setText(R.string.yzappsdk_upload_hint);
        hintView.setGravity(Gravity.CENTER);
        hintView.setTextColor(0xFF999999);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        LayoutParams hintLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The hint shares the button's text baseline and sits to its right.
        hintLp.addRule(ALIGN_BASELINE, chooseButton.getId());
        hintLp.addRule(RIGHT_OF, chooseButton.getId());
        hintLp.setMargins(gapH, 0, gapH, 0);
        hintView.setLayoutParams(hintLp);
        // Only the button is added here; the reset below leaves the preview and hint detached
        // until an upload starts.
        addView(chooseButton);
        reset();
    }

    /**
     * Puts a camera icon over the first leading space and a gallery icon over the middle of the
     * three spaces before the gallery word.
     */
    private SpannableString buildHintText(Context context) {
        String pattern = "  %s %s   %s";
        String cameraString = getResources().getString(R.string.yzappsdk_input_camera);
        String galleryString = getResources().getString(R.string.yzappsdk_input_gallery);
        String orString = getResources().getString(R.string.yzappsdk_input_or);
        String result = String.format(pattern, cameraString, orString, galleryString);
        // These lengths locate the gallery icon: indices 0 and 1 are spaces, the camera text
        // starts at 2, then come a space, the or text, and three spaces starting at s1+3+s2.
        int s1 = cameraString != null ? cameraString.length() : 0;
        int s2 = orString != null ? orString.length() : 0;
        SpannableString content = new SpannableString(result);


        final Drawable cameraDrawable = getResources().getDrawable(R.drawable.yzappsdk_icon_camera);
        final Drawable galleryDrawable = getResources().getDrawable(R.drawable.yzappsdk_icon_gallery);
        // If either drawable is missing, the text is returned with no icons.
        if (cameraDrawable != null && galleryDrawable != null) {
            DynamicDrawableSpan ds1 = new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE) {
                @Override
                public Drawable getDrawable() {
                    return cameraDrawable;
                }
            };
            DynamicDrawableSpan ds2 = new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE) {
                @Override
                public Drawable getDrawable() {
                    return galleryDrawable;
                }
            };
            content.setSpan(ds1, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Trace with camera text of length 6 and or text of length 2: the three spaces sit at
            // 11, 12 and 13, so the gallery icon covers 12 with one space on each side, and the
            // camera icon at 0 keeps index 1 as its gap.
            content.setSpan(ds2, s1 + 4 + s2, s1 + 5 + s2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return content;
    }

    private void setChildrenAttached(boolean attached) {
        setViewAttached(previewImage, attached);
        setViewAttached(hintView, attached);
    }

    /**
     * For an ImageStub, its inner image view is moved rather than the stub, falling back to the
     * stub when it has none. Both directions are idempotent: attaching skips a view that already
     * has a parent, and detaching skips one that has none.
     */
    private void setViewAttached(View view, boolean attached) {
        View target = view;
        if (view instanceof ImageStub) {
            View v = ((ImageStub) view).getImageView();
            target = v != null ? v : view;
        }
        if (attached) {
            if (target.getParent() == null) {
                addView(target);
            }
        } else {
            if (target.getParent() != null) {
                ViewParent parent = target.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(target);
                }
            }
        }
    }

    @Override
    public void initialize() {

    }

    @Override
    public String subscribe() {
        // Must match the requestId put into the request by launchFileChooser, or the reply never
        // reaches call.
        return "showFileChooser" + requestId;
    }

    @Override
    public void call(Context context, String data) {
        // An empty reply means nothing was chosen, so no upload starts.
        if (!TextUtils.isEmpty(data)) {
            presenter.upload(Uri.parse(data));
        }
    }

    /**
     * Keeps the preview and hint visible, clears any earlier URL so getData returns null, and
     * re-enables the button so the user can retry.
     */
    @Override
    public void onUploadFailed(Exception e) {
        setChildrenAttached(true);
        uploadedUrl = null;
        inProgress = false;
        chooseButton.setEnabled(true);
        chooseButton.setText(R.string.yzappsdk_upload_picture_again);
        hintView.setText(R.string.yzappsdk_upload_picture_failed);
        YouzanLog.i(e.getMessage());
    }

    @Override
    public void onUploadSuccess(String url) {
        uploadedUrl = url;
        inProgress = false;
        chooseButton.setEnabled(true);
        chooseButton.setText(R.string.yzappsdk_upload_picture_again);
        hintView.setText(R.string.yzappsdk_upload_hint);
        // The preview switches from the local file URI set in onUploadStarted to the uploaded URL.
        previewImage.setImageURI(url);
    }

    @Override
    public void onUploadStarted(String uri) {
        setChildrenAttached(true);
        inProgress = true;
        hintView.setText("");
        // The button is disabled so no second chooser request can start while this upload runs.
        chooseButton.setEnabled(false);
        chooseButton.setText(R.string.yzappsdk_upload_picture_in_progress);
        previewImage.setImageURI(uri);
    }

    /**
     * Returns the view to its first state and cancels any pending presenter requests; it is also
     * called once at the end of initLayouts.
     */
    public void reset() {
        setChildrenAttached(false);
        inProgress = false;
        uploadedUrl = null;
        presenter.cancel();
        chooseButton.setEnabled(true);
        chooseButton.setText(hintText);
    }

    private void launchFileChooser(Context context) {
        AbsChooserEvent.Meta meta = new AbsChooserEvent.Meta();
        meta.acceptType = "image/*";
        meta.requestId = requestId;
        // The reply arrives on the bus, and onClick subscribes for it immediately after this send.
        HybridEventBus.instance.sendWithData("showFileChooser", meta.toJSON());
    }

    private void registerChooserEvent() {
        HybridEventBus.instance.subscribe(this);
    }

    /**
     * Returns the uploaded URL, or null until an upload succeeds.
     */
    public String getData() {
        return uploadedUrl;
    }

    @Override
    public void onClick(View v) {
        if (v == chooseButton) {
            launchFileChooser(getContext());
            registerChooserEvent();
        }
    }

    public boolean isInProgress() {
        return inProgress;
    }
}
