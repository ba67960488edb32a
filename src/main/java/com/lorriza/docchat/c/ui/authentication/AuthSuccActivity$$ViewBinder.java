/*
 * Binds AuthSuccActivity on top of the BaseTopActivity bindings. It looks up the required
 * suc_submit view and routes its clicks to target.onClick through a DebouncingOnClickListener,
 * which drops rapid repeat clicks. unbind has nothing of its own to clear because no field is
 * bound here.
 */
package com.lorriza.docchat.c.ui.authentication;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity$$ViewBinder;

public class AuthSuccActivity$$ViewBinder<T extends com.lorriza.docchat.c.ui.authentication.AuthSuccActivity> extends BaseTopActivity$$ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with this description if the layout lacks suc_submit.
        view = finder.findRequiredView(source, R.id.suc_submit, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick();
                    }
                });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

    }
}
