/*
 * Builds an AlertDialog around an inflated custom layout with an optional title, a scrolling
 * message and up to three buttons. The setters mostly record text, sizes, colours and listeners.
 * show() then runs setupView, which looks up the views, hides empty parts and applies the stored
 * settings before the dialog is displayed. Each button listener is wrapped in a template Message
 * aimed at ButtonHandler. A click copies and sends that message, then queues a dismiss message on
 * the same handler.
 */
package com.lorriza.docchat.c.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorriza.docchat.c.R;

import java.lang.ref.WeakReference;

public class CustomTitleDialog {
	private AlertDialog mAlertDialog;
	private Context mContext;
	private View mAlertLayout;

	private CharSequence mMessage;
	private CharSequence mTitle;
	/**
	 * 0 keeps the layout's title size; any other value is applied in setupTitle.
	 */
	private int mTitleSize = 0;
	/**
	 * When true, setupContent centres the message text; it has to be set before show() to take
	 * effect.
	 */
	private boolean mIsMessageCenter = true;
	// -1 means no typeface style has been requested
	private int textstyle = -1;
	/**
	 * 0 means no colour was chosen. setupButtons applies only non-zero values, so a colour whose
	 * int value is 0 is never set.
	 */
	private int PosColor = 0, NegColor = 0, NeuColor = 0;

	/** Button positive */
	private CharSequence mButtonPositiveText;
	public DialogInterface.OnClickListener mButtonPositiveListener;
	private Button mButtonPositive;
	/**
	 * Template built by setButton. It is never sent itself, only copied on each click.
	 */
	private Message mButtonPositiveMessage;

	/** Button negative */
	private CharSequence mButtonNegativeText;
	public DialogInterface.OnClickListener mButtonNegativeListener;
	private Button mButtonNegative;
	private Message mButtonNegativeMessage;

	/** Button neutral */
	private CharSequence mButtonNeutralText;
	public DialogInterface.OnClickListener mButtonNeutralListener;
	private Button mButtonNeutral;
	private Message mButtonNeutralMessage;

	private TextView mMessageView;
	private TextView mTitleView;

	/**
	 * The same AlertDialog, kept as a DialogInterface so it can be handed to listeners and carried
	 * by the dismiss message.
	 */
	private final DialogInterface mDialogInterface;
	private Handler mHandler;

	/** ScrollView */
	private ScrollView mScrollView;

	/**
	 * Inflates the layout and creates the AlertDialog at once, without showing it, so
	 * setCancelable and similar calls act on the real dialog right away.
	 */
	public CustomTitleDialog(Context context) {
		mContext = context;
		// Inflated with no parent, so the root element's XML layout params are not applied; the
		// AlertDialog hosts it as its whole custom view.
		mAlertLayout = LayoutInflater.from(context).inflate(
				R.layout.custom_title_dialog, null);
		mAlertDialog = new AlertDialog.Builder(context).setView(mAlertLayout).create();

		mDialogInterface = mAlertDialog;
		// ButtonHandler uses the no-argument Handler constructor, so it binds to the Looper of the
		// constructing thread. This object must therefore be built on a thread that has one,
		// normally the UI thread.
		mHandler = new ButtonHandler(mDialogInterface);
	}

	public CustomTitleDialog show() {
		// Returns null instead of this when there is no context, so calls chained after show()
		// must allow for null.
		if (mContext == null) {
			return null;
		}

		// Views are looked up and filled only here. setupView must run before the dialog appears,
		// and view-dependent setters can only reach the views after it.
		setupView();
		try {
			mAlertDialog.show();
		} catch (Exception e) {
		}
		return this;
	}

	public CustomTitleDialog setCancelable(boolean boo) {
		mAlertDialog.setCancelable(boo);
		return this;
	}

	public CustomTitleDialog setCanceledOnTouchOutside(boolean cancel) {
		mAlertDialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public CustomTitleDialog setTitle(CharSequence title) {
		this.mTitle = title;
		// Before show() there is no title view, and the stored mTitle is picked up later by
		// setupTitle.
		if (mTitleView != null) {
			mTitleView.setText(title);
		}
		return this;
	}

	public CustomTitleDialog setTitleSize(int size) {
		this.mTitleSize = size;
		if (mTitleView != null) {
			mTitleView.setTextSize(mTitleSize);
		}
		return this;
	}

	public CustomTitleDialog setMessage(CharSequence message) {
		this.mMessage = message;
		if (mMessageView != null) {
			mMessageView.setText(message);
		}
		return this;
	}

	/**
	 * Unlike setMessage, the size is not stored. It reaches the view only if show() has already
	 * found mMessageView, and the same holds for setMessageColor and setMessageBold.
	 */
	public CustomTitleDialog setMessageSize(int size) {
		if (mMessageView != null) {
			mMessageView.setTextSize(size);
		}
		return this;
	}

	public CustomTitleDialog setMessageColor(int color) {
		if (mMessageView != null) {
			mMessageView.setTextColor(color);
		}
		return this;
	}

	public CustomTitleDialog setMessageBold() {
		if (mMessageView != null) {
			mMessageView.getPaint().setFakeBoldText(true);
		}
		return this;
	}

	/**
	 * Also stored, so setupContent reapplies it on show(). The int is a Typeface style constant
	 * such as Typeface.BOLD.
	 */
	public CustomTitleDialog setMessageStyle(int textstyle) {
		this.textstyle = textstyle;
		if (mMessageView != null) {
			mMessageView.setTypeface(Typeface.defaultFromStyle(this.textstyle));
		}
		return this;
	}

	/**
	 * Packs the listener into a Message addressed to mHandler, whose what is the button constant
	 * and whose obj is the listener, and stores it with the text. A caller-supplied msg is kept as
	 * is. Any constant other than the three DialogInterface buttons throws
	 * IllegalArgumentException.
	 */
	private void setButton(int whichButton, CharSequence text,
			DialogInterface.OnClickListener listener, Message msg) {
		if (msg == null && listener != null) {
			msg = mHandler.obtainMessage(whichButton, listener);
		}

		switch (whichButton) {
		case DialogInterface.BUTTON_POSITIVE:
			mButtonPositiveText = text;
			mButtonPositiveMessage = msg;
			break;

		case DialogInterface.BUTTON_NEGATIVE:
			mButtonNegativeText = text;
			mButtonNegativeMessage = msg;
			break;

		case DialogInterface.BUTTON_NEUTRAL:
			mButtonNeutralText = text;
			mButtonNeutralMessage = msg;
			break;

		default:
			throw new IllegalArgumentException("Button does not exist");
		}
	}

	public CustomTitleDialog setPositiveButton(int textId,
			DialogInterface.OnClickListener listener) {
		// Resolves the string resource through the context and delegates to the CharSequence
		// overload, as the negative and neutral int overloads also do.
		return setPositiveButton(mContext.getText(textId), listener);
	}

	public CustomTitleDialog setPositiveButtonColor(int color) {
		this.PosColor = color;
		return this;
	}

	public CustomTitleDialog setNegativeButtonColor(int color) {
		this.NegColor = color;
		return this;
	}

	public CustomTitleDialog setNeutralButtonColor(int color) {
		this.NeuColor = color;
		return this;
	}

	public CustomTitleDialog setPositiveButton(CharSequence text,
			DialogInterface.OnClickListener listener) {
		mButtonPositiveText = text;
		mButtonPositiveListener = listener;
		// A null text skips setButton, so no message is built by this call. setupButtons later
		// hides any button whose text is null or empty.
		if (mButtonPositiveText != null) {
			setButton(DialogInterface.BUTTON_POSITIVE, mButtonPositiveText,
					mButtonPositiveListener, null);
		}
		return this;
	}

	public CustomTitleDialog setNegativeButton(int textId,
			DialogInterface.OnClickListener listener) {
		return setNegativeButton(mContext.getText(textId), listener);
	}

	public CustomTitleDialog setNegativeButton(CharSequence text,
			DialogInterface.OnClickListener listener) {
		mButtonNegativeText = text;
		mButtonNegativeListener = listener;
		if (mButtonNegativeText != null) {
			setButton(DialogInterface.BUTTON_NEGATIVE, mButtonNegativeText,
					mButtonNegativeListener, null);
		}
		return this;
	}

	public CustomTitleDialog setNeutralButton(int textId,
			DialogInterface.OnClickListener listener) {
		return setNeutralButton(mContext.getText(textId), listener);
	}

	public CustomTitleDialog setNeutralButton(CharSequence text,
			DialogInterface.OnClickListener listener) {
		mButtonNeutralText = text;
		mButtonNeutralListener = listener;
		if (mButtonNeutralText != null) {
			setButton(DialogInterface.BUTTON_NEUTRAL, mButtonNeutralText,
					mButtonNeutralListener, null);
		}
		return this;
	}

	private boolean setupTitle(LinearLayout topPanel) {
		boolean hasTitle = true;

		// TextUtils.isEmpty treats both null and "" as no title.
		boolean hasTextTitle = !TextUtils.isEmpty(mTitle);

		if (hasTextTitle) {
			mTitleView = (TextView) mAlertLayout.findViewById(R.id.alertTitle);
			mTitleView.setText(mTitle);
			if (mTitleSize != 0) {
				mTitleView.setTextSize(mTitleSize);
			}
		} else {
			// Without text the whole top panel leaves the layout and the title view is not looked
			// up here.
			topPanel.setVisibility(View.GONE);
			hasTitle = false;
		}
		return hasTitle;
	}

	private void setupContent(LinearLayout contentPanel) {
		mScrollView = (ScrollView) mAlertLayout.findViewById(R.id.scrollView);
		mScrollView.setFocusable(false);

		mMessageView = (TextView) mAlertLayout.findViewById((R.id.message));
		// Layout without a message view: return before gravity, text and typeface are touched.
		if (mMessageView == null) {
			return;
		}

		if (mIsMessageCenter) {
			mMessageView.setGravity(Gravity.CENTER);
		}
		// Only null hides the message; an empty string keeps the message view and the content
		// panel visible.
		if (mMessage != null) {
			mMessageView.setText(mMessage);
		} else {
			mMessageView.setVisibility(View.GONE);
			// The view is also detached from the scroll view. A later show() on this instance then
			// finds no message view and returns early above.
			mScrollView.removeView(mMessageView);
			contentPanel.setVisibility(View.GONE);
		}

		if (textstyle != -1) {
			mMessageView.setTypeface(Typeface.defaultFromStyle(textstyle));
		}
	}

	/**
	 * Shows each button whose text is non-empty, records it as a bit (positive 1, negative 2,
	 * neutral 4) and applies its colour. Every button, shown or not, gets the shared click
	 * listener. The bit sum picks the layout: a single button is centred, 7 shows both dividers, 3
	 * or 5 shows divider1, and 6 shows divider2. Example: positive plus neutral gives 1|4 = 5, so
	 * only divider1 appears. Returns whether any button is shown.
	 */
	private boolean setupButtons() {
		final int BIT_BUTTON_POSITIVE = 1;
		final int BIT_BUTTON_NEGATIVE = 2;
		final int BIT_BUTTON_NEUTRAL = 4;
		int whichButtons = 0;
		mButtonPositive = (Button) mAlertLayout.findViewById(R.id.button1);
		mButtonPositive.setOnClickListener(mButtonHandler);

		if (TextUtils.isEmpty(mButtonPositiveText)) {
			mButtonPositive.setVisibility(View.GONE);
		} else {
			mButtonPositive.setText(mButtonPositiveText);
			mButtonPositive.setVisibility(View.VISIBLE);
			whichButtons = whichButtons | BIT_BUTTON_POSITIVE;
			if (PosColor != 0) {
				mButtonPositive.setTextColor(PosColor);
			}
		}

		mButtonNegative = (Button) mAlertLayout.findViewById(R.id.button2);
		mButtonNegative.setOnClickListener(mButtonHandler);

		if (TextUtils.isEmpty(mButtonNegativeText)) {
			mButtonNegative.setVisibility(View.GONE);
		} else {
			mButtonNegative.setText(mButtonNegativeText);
			mButtonNegative.setVisibility(View.VISIBLE);
			whichButtons = whichButtons | BIT_BUTTON_NEGATIVE;
			if (NegColor != 0) {
				mButtonNegative.setTextColor(NegColor);
			}
		}

		mButtonNeutral = (Button) mAlertLayout.findViewById(R.id.button3);
		mButtonNeutral.setOnClickListener(mButtonHandler);

		if (TextUtils.isEmpty(mButtonNeutralText)) {
			mButtonNeutral.setVisibility(View.GONE);
		} else {
			mButtonNeutral.setText(mButtonNeutralText);
			mButtonNeutral.setVisibility(View.VISIBLE);
			whichButtons = whichButtons | BIT_BUTTON_NEUTRAL;
			if (NeuColor != 0) {
				mButtonNeutral.setTextColor(NeuColor);
			}
		}

		/* Set the divider visible base on button showing */
		View dividerLeft = mAlertLayout.findViewById(R.id.divider1);
		View dividerRight = mAlertLayout.findViewById(R.id.divider2);

		if (whichButtons == BIT_BUTTON_POSITIVE) {
			centerButton(mButtonPositive);
		} else if (whichButtons == BIT_BUTTON_NEGATIVE) {
			centerButton(mButtonNegative);
		} else if (whichButtons == BIT_BUTTON_NEUTRAL) {
			centerButton(mButtonNeutral);
		} else if (whichButtons == 7) {
			dividerLeft.setVisibility(View.VISIBLE);
			dividerRight.setVisibility(View.VISIBLE);
		} else if ((whichButtons == 3) || (whichButtons == 5)) {
			dividerLeft.setVisibility(View.VISIBLE);
		} else if ((whichButtons == 6) || (whichButtons == 3)) {
			dividerRight.setVisibility(View.VISIBLE);
		}

		return (whichButtons != 0);
	}

	/**
	 * The cast assumes the button sits in a LinearLayout and fails otherwise. The params are
	 * changed in place and set back so the button is laid out again.
	 */
	private void centerButton(Button button) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button
				.getLayoutParams();
		params.gravity = Gravity.CENTER_HORIZONTAL;
		params.weight = 0.5f;
		button.setLayoutParams(params);
	}

	/**
	 * Returns null for any other constant, and for every button until show() has run setupButtons.
	 */
	public Button getButton(int whichButton) {
		Button button = null;
		switch (whichButton) {
		case DialogInterface.BUTTON_POSITIVE:
			button = mButtonPositive;
			break;

		case DialogInterface.BUTTON_NEGATIVE:
			button = mButtonNegative;
			break;

		case DialogInterface.BUTTON_NEUTRAL:
			button = mButtonNeutral;
			break;
		}
		return button;
	}

	/**
	 * Steps run in the order content, buttons, title. The button panel is hidden when setupButtons
	 * reports no visible button.
	 */
	private void setupView() {
		LinearLayout contentPanel = (LinearLayout) mAlertLayout
				.findViewById(R.id.contentPanel);
		setupContent(contentPanel);

		boolean hasButtons = setupButtons();

		LinearLayout topPanel = (LinearLayout) mAlertLayout
				.findViewById(R.id.topPanel);
		setupTitle(topPanel);

		View buttonPanel = mAlertLayout.findViewById(R.id.buttonPanel);
		if (!hasButtons) {
			buttonPanel.setVisibility(View.GONE);
		}
	}

	public CustomTitleDialog setMessageCenter(boolean isMessageCenter) {
		this.mIsMessageCenter = isMessageCenter;
		return this;
	}

	/**
	 * Static, and holds the dialog only through a WeakReference, so it carries no reference to the
	 * outer object. mDialog.get() returns null once the dialog has been collected.
	 */
	private static final class ButtonHandler extends Handler {
		// Button clicks have Message.what as the BUTTON{1,2,3} constant
		private static final int MSG_DISMISS_DIALOG = 1;

		private WeakReference<DialogInterface> mDialog;

		public ButtonHandler(DialogInterface dialog) {
			mDialog = new WeakReference<DialogInterface>(dialog);
		}

		@Override
		public void handleMessage(Message msg) {
			// DialogInterface button constants are negative, so they never collide with
			// MSG_DISMISS_DIALOG's value of 1.
			switch (msg.what) {
			case DialogInterface.BUTTON_POSITIVE:
			case DialogInterface.BUTTON_NEGATIVE:
			case DialogInterface.BUTTON_NEUTRAL:
				((DialogInterface.OnClickListener) msg.obj).onClick(
						mDialog.get(), msg.what);
				break;

			case MSG_DISMISS_DIALOG:
				((DialogInterface) msg.obj).dismiss();
			}
		}
	}

	/**
	 * Shared by all three buttons. The stored template is copied with Message.obtain because the
	 * looper recycles a Message after delivering it, and the template must stay usable for the
	 * next click. A dismiss message is queued on every click, even for a button without a
	 * listener.
	 */
	View.OnClickListener mButtonHandler = new View.OnClickListener() {
		public void onClick(View v) {

			Message m = null;
			if (v == mButtonPositive && mButtonPositiveMessage != null) {
				m = Message.obtain(mButtonPositiveMessage);
			} else if (v == mButtonNegative && mButtonNegativeMessage != null) {
				m = Message.obtain(mButtonNegativeMessage);
			} else if (v == mButtonNeutral && mButtonNeutralMessage != null) {
				m = Message.obtain(mButtonNeutralMessage);
			}
			if (m != null) {
				m.sendToTarget();
			}

			// Post a message so we dismiss after the above handlers are
			// executed
			mHandler.obtainMessage(ButtonHandler.MSG_DISMISS_DIALOG,
					mDialogInterface).sendToTarget();
		}
	};

	public boolean isShowing() {
		return mAlertDialog.isShowing();
	}

	/**
	 * Dismiss the dialog
	 */
	public void dismiss() {
		mAlertDialog.dismiss();
	}
}
