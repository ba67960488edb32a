/*
 * Binds the withdraw screen's views to the activity's fields and wires its click handlers, using
 * ButterKnife's Finder to look each view up in the source by id. bind first lets the base class
 * bind its own views, then looks up every view, casts it to the field's type and stores it on the
 * target. The submit and cancel views also get debounced click listeners that forward to
 * target.onClick. unbind later clears the same fields so the activity no longer holds the views.
 */
package com.lorriza.docchat.c.ui.wallet.expend;

import android.view.View;

import com.lorriza.docchat.c.R;

/**
 * The generic bound T lets the same binder serve WithdrawPageActivity or a subclass, while the
 * parent binder handles the fields inherited from BaseTopActivity.
 */
public class WithdrawPageActivity$$ViewBinder<T extends com.lorriza.docchat.c.ui.wallet.expend.WithdrawPageActivity> extends com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder<T> {

  /**
   * findRequiredView fails with an error naming the quoted field or method when the id is absent
   * from the source, so every id here must exist in the layout. castView uses the same description
   * if the view is not of the field's type.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.radio_bank, "field 'mBankRadioBtn'");
    target.mBankRadioBtn = finder.castView(view, R.id.radio_bank, "field 'mBankRadioBtn'");
    view = finder.findRequiredView(source, R.id.radio_alipay, "field 'mAlipayRadioBtn'");
    target.mAlipayRadioBtn = finder.castView(view, R.id.radio_alipay, "field 'mAlipayRadioBtn'");
    view = finder.findRequiredView(source, R.id.withdraw_radio_group, "field 'mWithDrawRadioGroup'");
    target.mWithDrawRadioGroup = finder.castView(view, R.id.withdraw_radio_group, "field 'mWithDrawRadioGroup'");
    view = finder.findRequiredView(source, R.id.bank_card, "field 'mBankCardEditText'");
    target.mBankCardEditText = finder.castView(view, R.id.bank_card, "field 'mBankCardEditText'");
    view = finder.findRequiredView(source, R.id.hide_bank_card, "field 'mHideBankCardTextView'");
    target.mHideBankCardTextView = finder.castView(view, R.id.hide_bank_card, "field 'mHideBankCardTextView'");
    view = finder.findRequiredView(source, R.id.hide_area, "field 'mHideCardLayout'");
    target.mHideCardLayout = finder.castView(view, R.id.hide_area, "field 'mHideCardLayout'");
    view = finder.findRequiredView(source, R.id.name, "field 'mNameTextView'");
    target.mNameTextView = finder.castView(view, R.id.name, "field 'mNameTextView'");
    view = finder.findRequiredView(source, R.id.area, "field 'mAreaEditText'");
    target.mAreaEditText = finder.castView(view, R.id.area, "field 'mAreaEditText'");
    view = finder.findRequiredView(source, R.id.bank, "field 'mBankEditText'");
    target.mBankEditText = finder.castView(view, R.id.bank, "field 'mBankEditText'");
    view = finder.findRequiredView(source, R.id.sub_bank, "field 'mSubBankEditText'");
    target.mSubBankEditText = finder.castView(view, R.id.sub_bank, "field 'mSubBankEditText'");
    view = finder.findRequiredView(source, R.id.bank_card_area, "field 'mBankAreaLayout'");
    target.mBankAreaLayout = finder.castView(view, R.id.bank_card_area, "field 'mBankAreaLayout'");
    view = finder.findRequiredView(source, R.id.alipay, "field 'mAliPayEditText'");
    target.mAliPayEditText = finder.castView(view, R.id.alipay, "field 'mAliPayEditText'");
    view = finder.findRequiredView(source, R.id.alipay_comfirm, "field 'mAliPayComfirmEditText'");
    target.mAliPayComfirmEditText = finder.castView(view, R.id.alipay_comfirm, "field 'mAliPayComfirmEditText'");
    view = finder.findRequiredView(source, R.id.alipay_area, "field 'mAlipayAreaLayout'");
    target.mAlipayAreaLayout = finder.castView(view, R.id.alipay_area, "field 'mAlipayAreaLayout'");
    view = finder.findRequiredView(source, R.id.amount, "field 'mAmountEditText'");
    target.mAmountEditText = finder.castView(view, R.id.amount, "field 'mAmountEditText'");
    // The submit view is needed both as a field and as a click target, so it is stored first and
    // then given a listener.
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmitBtn' and method 'onClick'");
    target.mSubmitBtn = finder.castView(view, R.id.submit, "field 'mSubmitBtn'");
    // ButterKnife's DebouncingOnClickListener ignores taps that arrive too quickly after the
    // first, so a fast double tap calls onClick only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sid, "field 'mSidEditText'");
    target.mSidEditText = finder.castView(view, R.id.sid, "field 'mSidEditText'");
    view = finder.findRequiredView(source, R.id.bottom_tv, "field 'mBottomTv'");
    target.mBottomTv = finder.castView(view, R.id.bottom_tv, "field 'mBottomTv'");
    // Cancel is bound only for its click, so no field receives it and unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.cancel, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are nulled here; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mBankRadioBtn = null;
    target.mAlipayRadioBtn = null;
    target.mWithDrawRadioGroup = null;
    target.mBankCardEditText = null;
    target.mHideBankCardTextView = null;
    target.mHideCardLayout = null;
    target.mNameTextView = null;
    target.mAreaEditText = null;
    target.mBankEditText = null;
    target.mSubBankEditText = null;
    target.mBankAreaLayout = null;
    target.mAliPayEditText = null;
    target.mAliPayComfirmEditText = null;
    target.mAlipayAreaLayout = null;
    target.mAmountEditText = null;
    target.mSubmitBtn = null;
    target.mSidEditText = null;
    target.mBottomTv = null;
  }
}
