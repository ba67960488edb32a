/*
 * A full-screen translucent dialog that pins a subclass's content view to the bottom of the screen
 * and slides it in and out vertically. The constructor builds the animations, window background
 * and layout, and requires an Activity context. onCreate installs the container as the content
 * view. Cancel requests from the back key, a tap above the content or a direct cancel() first run
 * the hide animation, and its end callback performs the real cancel. Events reach a
 * PanelDialogListener through cancel and dismiss wrappers that hold it weakly.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

public abstract class PanelDialog extends Dialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener, View.OnClickListener, Animation.AnimationListener {
    /**
     * Alpha on the 0–255 scale, applied to the black window background behind the panel.
     */
    private static final int DEFAULT_BACKGROUND_ALPHA = 179;
    private static final int ANIMATION_DURATION_SHOW = 500;
    private static final int ANIMATION_DURATION_HIDE = 150;

    public interface PanelDialogListener {
        /**
         * Called when the dialog is dismissed or cancelled.
         * @param dialog The dialog that the action was related to.
         * @param button {@link DialogInterface#BUTTON_POSITIVE} when dismissed,
         *               {@link DialogInterface#BUTTON_NEGATIVE} or
         *               {@link DialogInterface#BUTTON_NEUTRAL} when cancelled.
         */
        void onAction(Dialog dialog, int button);
    }

    private RelativeLayout container;

    private Animation animShow;
    private Animation animHide;

    /**
     * True while the hide animation runs. While it is true, cancel() cancels at once instead of
     * starting another animation.
     */
    private boolean dialogHiding = false;
    /**
     * Evaluated during field initialisation, after the Dialog constructor has created the window.
     * It is the decor view's first child, or null if there is no window, and it is the view the
     * animations move.
     */
    private final View rootView = getRootView();

    private PanelDialogListener listener;
    private WeakCancelListener cancelListener;
    private WeakDismissListener dismissListener;


    public PanelDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        init(context);
    }

    /**
     * Runs inside the constructor, so a subclass's onCreateContentView executes before that
     * subclass's own field initialisers. The Activity check comes last, so a non-Activity context
     * throws only after the layout has been built.
     */
    private void init(Context context) {
        initParam(context);
        setupWindow();
        initLayouts(context);

        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        } else {
            throw new IllegalArgumentException("Activity context should be offered when create PanelDialog");
        }
    }

    private void initParam(Context context) {
        // The screen height in pixels, so the panel starts and ends fully below the screen.
        // Example: with a height of 1920, the show animation moves from +1920 to 0 and the hide
        // animation from 0 to +1920.
        int yDelta = context.getResources().getDisplayMetrics().heightPixels;

        // slide-in animation
        animShow = new TranslateAnimation(0.0f, 0.0f, yDelta, 0.0f);

        // slide-out animation
        animHide = new TranslateAnimation(0.0f, 0.0f, 0.0f, yDelta);
        // Only the hide animation has this listener, so onAnimationStart and onAnimationEnd track
        // hiding alone.
        animHide.setAnimationListener(this);

        animShow.setDuration(ANIMATION_DURATION_SHOW);
        animHide.setDuration(ANIMATION_DURATION_HIDE);

        cancelListener = new WeakCancelListener(this);
        dismissListener = new WeakDismissListener(this);
    }

    private void setupWindow() {
        // Background
        ColorDrawable bgd = new ColorDrawable(Color.BLACK);
        bgd.setAlpha(DEFAULT_BACKGROUND_ALPHA);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(bgd);
        }

        setCanceledOnTouchOutside(true);
    }

    /**
     * The close view fills everything above the content, using ALIGN_PARENT_TOP plus ABOVE the
     * content's id, so taps there reach onClick. If onCreateContentView returns null, the
     * container stays empty and no close view is added.
     */
    private void initLayouts(Context context) {
        container = new RelativeLayout(context);
        container.setFocusable(true);
        RelativeLayout.LayoutParams lp;

        View contentView = onCreateContentView(context, container);
        if (contentView != null) {
            contentView.setId(Ui.ViewUtils.generateId());
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            View leftView = setupCloseView(context);
            leftView.setOnClickListener(this);

            RelativeLayout.LayoutParams closeLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            closeLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            closeLp.addRule(RelativeLayout.ABOVE, contentView.getId());
            container.addView(leftView, closeLp);

            // A content view that already has a parent only gets new layout params, because adding
            // a view that has a parent throws IllegalStateException.
            if (contentView.getParent() != null) {
                contentView.setLayoutParams(lp);
            } else {
                container.addView(contentView, lp);
            }

            onViewCreated(contentView);
        }
    }

    private View setupCloseView(Context context) {
        View v = new View(context);
        v.setClickable(true);
        v.setId(Ui.ViewUtils.generateId());
        v.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        v.setLayoutParams(lp);

        return v;
    }

    /**
     * When the content view of subclass has been created.
     * And you could do some further initialization.
     *
     * @param contentView View of {@link PanelDialog#onCreateContentView(Context, ViewGroup)}
     */
    protected void onViewCreated(@NonNull View contentView) {

    }

    protected abstract View onCreateContentView(Context context, ViewGroup container);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(container);
    }

    /**
     * Only the close view registers this listener, with a non-null view, so taps cancel the
     * dialog; a null argument dismisses it instead.
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            dismiss();
        } else {
            cancel();
        }
    }

    /**
     * The back key is consumed and routed through cancel() so the hide animation plays.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        boolean result;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                cancel();
                result = true;
            }
            break;

            default:
                result = super.onKeyDown(keyCode, event);

        }

        return result;
    }

    /**
     * When the context is a ContextThemeWrapper around an Activity, nothing is shown if that
     * Activity is finishing. Any other context shows the dialog unconditionally.
     */
    @Override
    public void show() {
        Context context = getContext();
        if (context instanceof ContextThemeWrapper) {
            context = ((ContextThemeWrapper) context).getBaseContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) {
                    showWithAnim();
                }
                return;
            }
        }

        showWithAnim();
    }

    /**
     * The show animation is started on rootView before super.show(), so it plays when the window
     * appears.
     */
    private void showWithAnim() {
        if (rootView != null) {
            rootView.startAnimation(animShow);
        }

        container.setFocusableInTouchMode(true);
        super.show();
    }

    /**
     * The first call, when rootView exists, only starts the hide animation; onAnimationStart sets
     * dialogHiding and onAnimationEnd calls super.cancel(). A call made while hiding, or with no
     * rootView, resets the flag and cancels at once.
     */
    @Override
    public void cancel() {
        if (rootView != null && !dialogHiding) {
            rootView.startAnimation(animHide);

        } else {
            dialogHiding = false;
            super.cancel();
        }
    }

    private View getRootView() {
        return (getWindow() != null) ? ((ViewGroup) getWindow().getDecorView()).getChildAt(0) :
                null;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        dialogHiding = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Cancels only if the dialog is still showing and its context is either not an Activity or an
     * Activity that is not finishing.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        dialogHiding = false;

        if ((!(getContext() instanceof Activity)
                || !((Activity) getContext()).isFinishing())
                && isShowing()) {
            super.cancel();
        }
    }

    /**
     * Installs the weak wrappers as the dialog's cancel and dismiss listeners, not this class's
     * own onCancel and onDismiss. The listener is held only weakly, so callbacks stop once the
     * caller drops its reference. Because Dialog.cancel() is followed by a dismiss, a cancel
     * reports BUTTON_NEGATIVE and then BUTTON_POSITIVE.
     */
    public void setListener(PanelDialogListener listener) {
        this.listener = listener;
        cancelListener.setListener(listener);
        dismissListener.setListener(listener);
        super.setOnCancelListener(cancelListener);
        super.setOnDismissListener(dismissListener);
    }

    /**
     * Being final stops subclasses from overriding these. Calling either one replaces the wrapper
     * that setListener installed.
     */
    @Deprecated
    @Override
    public final void setOnCancelListener(OnCancelListener listener) {
        super.setOnCancelListener(listener);
    }

    @Deprecated
    @Override
    public final void setOnDismissListener(OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    /**
     * Reports BUTTON_NEUTRAL, but only when this dialog is itself registered as a cancel listener;
     * the wrapper reports BUTTON_NEGATIVE.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (listener != null) {
            listener.onAction(this, DialogInterface.BUTTON_NEUTRAL);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (listener != null) {
            listener.onAction(this, DialogInterface.BUTTON_POSITIVE);
        }
    }

    /**
     * Holds both the dialog and the listener weakly, so registering it on the dialog keeps neither
     * one alive. It calls back only while both are still reachable.
     */
    class WeakCancelListener implements DialogInterface.OnCancelListener {
        private WeakReference<PanelDialogListener> listener;
        private final WeakReference<Dialog> dialogRef;

        WeakCancelListener(Dialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        public void setListener(PanelDialogListener listener) {
            this.listener = new WeakReference<>(listener);
        }

        @Override
        public void onCancel(DialogInterface dialogInterface) {
            PanelDialogListener cancelListener = (listener != null) ? listener.get() : null;
            Dialog dialog = dialogRef.get();
            if (cancelListener != null && dialog != null) {
                cancelListener.onAction(dialog, DialogInterface.BUTTON_NEGATIVE);
            }
        }
    }

    class WeakDismissListener implements DialogInterface.OnDismissListener {
        private WeakReference<PanelDialogListener> listener;
        private final WeakReference<Dialog> dialogRef;

        WeakDismissListener(Dialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        public void setListener(PanelDialogListener listener) {
            this.listener = new WeakReference<>(listener);
        }

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            PanelDialogListener dismissListener = (listener != null) ? listener.get() : null;
            Dialog dialog = dialogRef.get();
            if (dismissListener != null && dialog != null) {
                dismissListener.onAction(dialog, DialogInterface.BUTTON_POSITIVE);
            }
        }
    }

}
