/*
 * Asks the user to confirm a share, with an optional checkbox whose state is handed to a
 * ShareClick callback. The constructor inflates the layout and builds the AlertDialog. Each call
 * to show() binds the views and listeners again before displaying the dialog. Submit reports the
 * checkbox state and closes the dialog, while cancel only closes it.
 */
package com.lorriza.docchat.c.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorriza.docchat.c.R;

public class ShareDialog {

    private Context mContext;

    TextView mShareCancelTv;

    TextView mShareSubmitTv;

    CheckBox mShareChecxBox;

    LinearLayout mCheckLayout;

    View mAlertLayout;

    private AlertDialog mAlertDialog;

    /**
     * isShow decides whether the checkbox row is visible. isChoice holds the checkbox's latest
     * state and starts as false.
     */
    boolean isShow;
    boolean isChoice;

    private ShareClick shareClick;

    public ShareDialog(Context context, boolean isShow, ShareClick shareClick){
        this.mContext = context;
        this.shareClick = shareClick;
        this.isShow = isShow;
        mAlertLayout = LayoutInflater.from(context).inflate(R.layout.share_remind_dialog, null);
        mAlertDialog = new AlertDialog.Builder(context).setView(mAlertLayout).create();
    }


    /**
     * Returns null without showing anything when there is no context, and otherwise returns this.
     * Failures from AlertDialog.show are ignored.
     */
    public ShareDialog show() {
        if (mContext == null) {
            return null;
        }
        initDialog();
        try {
            mAlertDialog.show();
        } catch (Exception ignore) {
        }
        return this;
    }

    private void initDialog() {

        mShareCancelTv = (TextView) mAlertLayout.findViewById(R.id.share_cancel);
        mShareSubmitTv = (TextView) mAlertLayout.findViewById(R.id.share_yes);
        mShareChecxBox = (CheckBox) mAlertLayout.findViewById(R.id.share_cb);
        mCheckLayout = (LinearLayout) mAlertLayout.findViewById(R.id.checkbox_layout);

        // Visibility is reapplied on every show, so the row follows the isShow value given to the
        // constructor.
        if(isShow){
            mCheckLayout.setVisibility(View.VISIBLE);
        }else {
            mCheckLayout.setVisibility(View.GONE);
        }

        mShareChecxBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ShareDialog.this.isChoice = isChecked;
            }
        });

        mShareCancelTv.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view) {
                mAlertDialog.dismiss();
            }
        });

        // Passes isChoice to the callback and then dismisses, so the callback sees the last
        // checked state.
        mShareSubmitTv.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view) {
                shareClick.isLocationClick(isChoice);
                mAlertDialog.dismiss();
            }
        });

    }

    public interface ShareClick {
        void isLocationClick(boolean isCheck);
    }

}
