/*
 * Declares only the shared title field and the abstract initTopbar hook; nothing here calls
 * initTopbar, so each subclass must call it itself.
 */
package com.lorriza.docchat.c.ui;

import android.widget.TextView;

import butterknife.Bind;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseActivity;

/**
 * Screens whose own layout carries the top bar. Each one sets its layout, binds its views and then
 * fills the bar in initTopbar; the title view is bound here for all of them.
 */
public abstract class BaseCommonTopBarActivity extends BaseActivity {

    /**
     * Not private, because the generated binder in this package assigns it directly.
     */
    @Bind(R.id.top_title) protected TextView mTopTitleTextView;

    protected abstract void initTopbar();
}
