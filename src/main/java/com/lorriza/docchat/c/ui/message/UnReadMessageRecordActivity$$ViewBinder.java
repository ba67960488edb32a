/*
 * Generated view binding for the unread-message screen: bind runs the parent binding, then looks
 * up the required list view, stores it in mListView and forwards row clicks to onItemClick with
 * only the position; unbind clears the parent's fields, then mListView.
 */
package com.lorriza.docchat.c.ui.message;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class UnReadMessageRecordActivity$$ViewBinder<T extends UnReadMessageRecordActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView' and method 'onItemClick'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          // The position also counts the footer row the activity adds under the list, which is why
          // onItemClick checks it against the list size.
          target.onItemClick(p2);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mListView = null;
  }
}
