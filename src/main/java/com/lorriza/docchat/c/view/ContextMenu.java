/*
 * Activity that works as a pop-up menu to copy or delete the list item at a given position. A
 * caller starts it with getStartIntent and gets back RESULT_CODE_COPY or RESULT_CODE_DELETE with
 * the same position. For image items the copy entry and its divider are hidden. A touch the
 * activity receives itself closes the menu with no result.
 */
package com.lorriza.docchat.c.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseActivity;

public class ContextMenu extends BaseActivity {
    public static final int RESULT_CODE_COPY = 1;
    public static final int RESULT_CODE_DELETE = 2;
    @Bind(R.id.copy)
    TextView mCopyTv;
    @Bind(R.id.delete)
    TextView mDeleteTv;
    @Bind(R.id.line)
    View mLineView;
    private int position;
    private boolean isImage;

    public static Intent getStartIntent(Context context, int position, boolean isImage) {
        Intent intent = new Intent(context, ContextMenu.class);
        intent.putExtra("position", position);
        intent.putExtra("isImage", isImage);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_menu_for_text);
        ButterKnife.bind(this);
        // A missing position defaults to -1, and that value is echoed back in the result.
        position = getIntent().getIntExtra("position", -1);
        isImage = getIntent().getBooleanExtra("isImage", false);
        // INVISIBLE hides the copy entry and divider but keeps their space in the layout.
        mCopyTv.setVisibility(isImage ? View.INVISIBLE : View.VISIBLE);
        mLineView.setVisibility(isImage ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Any touch that reaches the activity closes the menu without setting a result.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }


    /**
     * Both handlers take a View, matching a click-handler signature. Each sets its result code
     * with the stored position, then closes.
     */
    public void copy(View view) {
        setResult(RESULT_CODE_COPY, new Intent().putExtra("position", position));
        finish();
    }

    public void delete(View view) {
        setResult(RESULT_CODE_DELETE, new Intent().putExtra("position", position));
        finish();
    }
}
