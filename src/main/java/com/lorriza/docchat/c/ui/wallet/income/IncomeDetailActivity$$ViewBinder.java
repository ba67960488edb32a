/*
 * ButterKnife binder that attaches the income detail screen's views and click handling to an
 * IncomeDetailActivity after the base binder has bound its own. bind looks up each required view
 * by id in source, casts it and stores it in the matching target field. It also gives the
 * remind_pay and name_layout views listeners that forward to target.onClick. unbind clears the
 * same fields, so the activity stops referring to those views.
 */
package com.lorriza.docchat.c.ui.wallet.income;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class IncomeDetailActivity$$ViewBinder<T extends IncomeDetailActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs the base binder first, so the fields bound by BaseTopActivity's binder are set before
    // this class's own.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws when the id is not in the layout, and the quoted text names the
    // field in that error. A removed id or a renamed field therefore fails at bind time instead of
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.order_id, "field 'mOrderIdTextView'");
    target.mOrderIdTextView = finder.<TextView>castView(view, R.id.order_id, "field 'mOrderIdTextView'");
    view = finder.findRequiredView(source, R.id.create_time, "field 'mTimeTextView'");
    target.mTimeTextView = finder.<TextView>castView(view, R.id.create_time, "field 'mTimeTextView'");
    view = finder.findRequiredView(source, R.id.patient_name, "field 'mPatientNameTextView'");
    target.mPatientNameTextView = finder.<TextView>castView(view, R.id.patient_name, "field 'mPatientNameTextView'");
    view = finder.findRequiredView(source, R.id.talk_time, "field 'mTalkTimeTextView'");
    target.mTalkTimeTextView = finder.<TextView>castView(view, R.id.talk_time, "field 'mTalkTimeTextView'");
    view = finder.findRequiredView(source, R.id.price_pay, "field 'mPricePayTextView'");
    target.mPricePayTextView = finder.<TextView>castView(view, R.id.price_pay, "field 'mPricePayTextView'");
    view = finder.findRequiredView(source, R.id.total_pay, "field 'mTotalPayTextView'");
    target.mTotalPayTextView = finder.<TextView>castView(view, R.id.total_pay, "field 'mTotalPayTextView'");
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mContentLayout = finder.<LinearLayout>castView(view, R.id.content_layout, "field 'mContentLayout'");
    view = finder.findRequiredView(source, R.id.income_money, "field 'mIncomeMoneyTv'");
    target.mIncomeMoneyTv = finder.<TextView>castView(view, R.id.income_money, "field 'mIncomeMoneyTv'");
    view = finder.findRequiredView(source, R.id.will_income, "field 'mWillIncomeTv'");
    target.mWillIncomeTv = finder.<TextView>castView(view, R.id.will_income, "field 'mWillIncomeTv'");
    view = finder.findRequiredView(source, R.id.will_income_layout, "field 'mWillIncomeLayout'");
    target.mWillIncomeLayout = finder.<LinearLayout>castView(view, R.id.will_income_layout, "field 'mWillIncomeLayout'");
    // This view is both a field and a click source, so its lookup description lists both uses.
    view = finder.findRequiredView(source, R.id.remind_pay, "field 'mRemindPayBtn' and method 'onClick'");
    target.mRemindPayBtn = finder.<TextView>castView(view, R.id.remind_pay, "field 'mRemindPayBtn'");
    // DebouncingOnClickListener ignores further clicks until the current one has been dispatched,
    // so a quick double tap on remind pay calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    // name_layout has no field. It is looked up only to attach a listener, which shares
    // target.onClick with remind_pay; onClick tells the two apart by view id.
    view = finder.findRequiredView(source, R.id.name_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears each field bound above after the base unbind. The click listeners stay attached to the
   * views and are not removed here.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mOrderIdTextView = null;
    target.mTimeTextView = null;
    target.mPatientNameTextView = null;
    target.mTalkTimeTextView = null;
    target.mPricePayTextView = null;
    target.mTotalPayTextView = null;
    target.mContentLayout = null;
    target.mIncomeMoneyTv = null;
    target.mWillIncomeTv = null;
    target.mWillIncomeLayout = null;
    target.mRemindPayBtn = null;
  }
}
