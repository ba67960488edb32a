/*
 * Binds the login screen's views into the activity's fields and routes their click and text events
 * back to activity methods. bind first lets the parent binder run, then looks up each required id,
 * stores the view (cast to the field's type where the field is not a plain View) and, for
 * interactive views, attaches a listener. Every click goes to the single
 * target.setOnClickListener, and each of the four input fields forwards its text to a dedicated
 * method. unbind calls the parent and then clears every field that bind set.
 */
package com.lorriza.docchat.c.ui.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class LoginAuthcodeAndPwdActivity$$ViewBinder<T extends LoginAuthcodeAndPwdActivity> extends BaseTopActivity$$ViewBinder<T> {
  /**
   * Each lookup is made against source through finder and fails when the id is absent, so every id
   * listed here must exist in the layout. The one local view is reused, so each view's cast and
   * listener are set up before the next lookup overwrites it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so whatever it binds for the base activity is in place before
    // this screen's fields are set.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.all_layout, "field 'mAllLayout'");
    // Fields typed as plain View are assigned directly; fields typed as TextView, EditText or
    // ImageView go through castView, which casts the view and names the field if the type does not
    // match.
    target.mAllLayout = view;
    view = finder.findRequiredView(source, R.id.phone_login_layout, "field 'mPhoneLoginLayout' and method 'setOnClickListener'");
    target.mPhoneLoginLayout = view;
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        // The debouncing listener ignores a click that arrives while an earlier debounced click is
        // still being handled, so a quick double tap does not run the handler twice.
        @Override public void doClick(
          View p0
        ) {
          // All clickable views share one activity handler, which tells them apart by the clicked
          // view's id.
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.account_login_layout, "field 'mAccountLoginLayout' and method 'setOnClickListener'");
    target.mAccountLoginLayout = view;
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.phone_submit_btn, "field 'mPhoneSubmitBtn' and method 'setOnClickListener'");
    target.mPhoneSubmitBtn = finder.castView(view, R.id.phone_submit_btn, "field 'mPhoneSubmitBtn'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.account_submit_btn, "field 'mAccountSubmitBtn' and method 'setOnClickListener'");
    target.mAccountSubmitBtn = finder.castView(view, R.id.account_submit_btn, "field 'mAccountSubmitBtn'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_get_code, "field 'mGetCodeTv' and method 'setOnClickListener'");
    target.mGetCodeTv = finder.castView(view, R.id.tv_get_code, "field 'mGetCodeTv'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'mPhoneLayout'");
    target.mPhoneLayout = view;
    view = finder.findRequiredView(source, R.id.account_layout, "field 'mAccountLayout'");
    target.mAccountLayout = view;
    view = finder.findRequiredView(source, R.id.tv_forget_password, "field 'mForgetPwdTv' and method 'setOnClickListener'");
    target.mForgetPwdTv = finder.castView(view, R.id.tv_forget_password, "field 'mForgetPwdTv'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    // The input fields get a TextWatcher rather than a click listener, and only onTextChanged
    // forwards anything.
    view = finder.findRequiredView(source, R.id.et_input_num, "field 'mInputPhoneEd' and method 'setNumberChangeListener'");
    target.mInputPhoneEd = finder.castView(view, R.id.et_input_num, "field 'mInputPhoneEd'");
    ((TextView) view).addTextChangedListener(
      new TextWatcher() {
        // Left empty because the activity reacts only to the text-changed callback.
        @Override public void afterTextChanged(
          Editable p0
        ) {
        }

        @Override public void beforeTextChanged(
          CharSequence p0,
          int p1,
          int p2,
          int p3
        ) {
        }

        @Override public void onTextChanged(
          CharSequence p0,
          int p1,
          int p2,
          int p3
        ) {
          // Hands over the whole current text, not just the changed span, so typing the eleventh
          // digit passes all 11 characters for the activity's length checks.
          target.setNumberChangeListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_input_authcode, "field 'mPhoneAuthcodeEd' and method 'setAuthcodeChangeListener'");
    target.mPhoneAuthcodeEd = finder.castView(view, R.id.et_input_authcode, "field 'mPhoneAuthcodeEd'");
    ((TextView) view).addTextChangedListener(
      new TextWatcher() {
        @Override public void afterTextChanged(
          Editable p0
        ) {
        }

        @Override public void beforeTextChanged(
          CharSequence p0,
          int p1,
          int p2,
          int p3
        ) {
        }

        @Override public void onTextChanged(
          CharSequence p0,
          int p1,
          int p2,
          int p3
        ) {
          target.setAuthcodeChangeListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pwd_input_account, "field 'mInputAccountEd' and method 'setAccountChangeListener'");
    target.mInputAccountEd = finder.castView(view, R.id.pwd_input_account, "field 'mInputAccountEd'");
    ((TextView) view).addTextChangedListener(
      new TextWatcher() {
        @Override public void afterTextChanged(
          Editable p0
        ) {
        }

        @Override public void beforeTextChanged(
          CharSequence p0,
          int p1,
          int p2,
          int p3
        ) {
        }

        @Override public void onTextChanged(
          CharSequence p0,
          int p1,
          int p2,
          int p3
        ) {
          target.setAccountChangeListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pwd_input_password, "field 'mInputPwdEd' and method 'setPwdChange'");
    target.mInputPwdEd = finder.castView(view, R.id.pwd_input_password, "field 'mInputPwdEd'");
    ((TextView) view).addTextChangedListener(
      new TextWatcher() {
        @Override public void afterTextChanged(
          Editable p0
        ) {
        }

        @Override public void beforeTextChanged(
          CharSequence p0,
          int p1,
          int p2,
          int p3
        ) {
        }

        @Override public void onTextChanged(
          CharSequence p0,
          int p1,
          int p2,
          int p3
        ) {
          target.setPwdChange(p0);
        }
      });
    // These views are only stored, with no listener, because the activity just changes their
    // visibility or text color.
    view = finder.findRequiredView(source, R.id.phone_bottom_view, "field 'mPhoneBottomView'");
    target.mPhoneBottomView = view;
    view = finder.findRequiredView(source, R.id.account_bottom_view, "field 'mAccountBottomView'");
    target.mAccountBottomView = view;
    view = finder.findRequiredView(source, R.id.phone_tv, "field 'mPhoneTv'");
    target.mPhoneTv = finder.castView(view, R.id.phone_tv, "field 'mPhoneTv'");
    view = finder.findRequiredView(source, R.id.pwd_tv, "field 'mPwdTv'");
    target.mPwdTv = finder.castView(view, R.id.pwd_tv, "field 'mPwdTv'");
    // The three social-login icons go through the same shared click handler as the buttons above.
    view = finder.findRequiredView(source, R.id.weixin_login, "field 'mWxLogin' and method 'setOnClickListener'");
    target.mWxLogin = finder.castView(view, R.id.weixin_login, "field 'mWxLogin'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sina_login, "field 'mSinaLogin' and method 'setOnClickListener'");
    target.mSinaLogin = finder.castView(view, R.id.sina_login, "field 'mSinaLogin'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.qq_login, "field 'mQqLogin' and method 'setOnClickListener'");
    target.mQqLogin = finder.castView(view, R.id.qq_login, "field 'mQqLogin'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setOnClickListener(p0);
        }
      });
  }

  /**
   * Clearing the references keeps a destroyed activity from holding its views; listeners attached
   * in bind are not removed here.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    // This list has to mirror every field assigned in bind, or the missing field keeps its view
    // after unbinding.
    target.mAllLayout = null;
    target.mPhoneLoginLayout = null;
    target.mAccountLoginLayout = null;
    target.mPhoneSubmitBtn = null;
    target.mAccountSubmitBtn = null;
    target.mGetCodeTv = null;
    target.mPhoneLayout = null;
    target.mAccountLayout = null;
    target.mForgetPwdTv = null;
    target.mInputPhoneEd = null;
    target.mPhoneAuthcodeEd = null;
    target.mInputAccountEd = null;
    target.mInputPwdEd = null;
    target.mPhoneBottomView = null;
    target.mAccountBottomView = null;
    target.mPhoneTv = null;
    target.mPwdTv = null;
    target.mWxLogin = null;
    target.mSinaLogin = null;
    target.mQqLogin = null;
  }
}
