/*
 * Shows a picture auth code in a non-cancelable AlertDialog and hands every user action to a
 * ClickCallBack. Each edit of the input reports the whole current text through inputFinish.
 * Tapping the picture calls pictureAuthCodeClick, and the confirm button calls submitBtnClick.
 * Only the cancel button or hideDialog closes the dialog. The caller drives the rest by loading a
 * picture with setPictureUrl, clearing the input and toggling the confirm button.
 */
package com.lorriza.docchat.c.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.PictureAuthcode;
import com.lorriza.docchat.c.common.ImageLoaderHelper;

public class PictureAuthCodeDialog {
    private View mContentLayout;
    ImageView codePicture;
    EditText editText;
    private AlertDialog alertDialog;
    private PictureAuthcode pictureAuthcode;
    private ClickCallBack clickCallBack;
    Button confirm;
    private String picCode;
    private Context context;
    private DisplayImageOptions mDisplayImageOptions;

    public interface ClickCallBack {
        public void pictureAuthCodeClick();

        public void submitBtnClick();
        public void inputFinish(String authCode);
    }

    public PictureAuthCodeDialog(Context context, PictureAuthcode pictureAuthcode,ClickCallBack clickCallBack) {
        this.context = context;
        this.pictureAuthcode = pictureAuthcode;
        this.clickCallBack = clickCallBack;
        mContentLayout = LayoutInflater.from(context).inflate(R.layout.picture_auth_dialog, null);
        // setCancelable(false) stops the back key from dismissing the dialog, leaving the cancel
        // button and hideDialog as the only ways to close it.
        alertDialog = new AlertDialog.Builder(context).setView(mContentLayout).setCancelable(false).create();
        editText = ((EditText) mContentLayout.findViewById(R.id.input_edit));
        codePicture = (ImageView) mContentLayout.findViewById(R.id.code_img);
        Button cancelBtn = (Button) mContentLayout.findViewById(R.id.cancel_btn);
        confirm = (Button) mContentLayout.findViewById(R.id.confirm_btn);
        mDisplayImageOptions = ImageLoaderHelper.getInstance().getDisplayOptions(R.drawable.none_img);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
              // Runs after every change, not only when typing stops, so inputFinish also receives
              // partial codes and the empty string.
              clickCallBack.inputFinish(s.toString());
            }
        });

        codePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCallBack.pictureAuthCodeClick();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCallBack.submitBtnClick();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDialog();
            }
        });
    }

    public  PictureAuthCodeDialog setPictureUrl(String picUrl){
        // The URL goes through ImageLoaderHelper.addCDN before display, and the options built with
        // none_img in the constructor are reused for every load.
        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(context,picUrl),codePicture, mDisplayImageOptions);
        return this;
    }

    /**
     * Setting empty text fires the TextWatcher, so inputFinish is called with an empty string.
     */
    public  void clerEditText(){
        editText.setText("");
    }

    public void setConfirmEnable(boolean isEnable){
        confirm.setEnabled(isEnable);
    }

    public PictureAuthCodeDialog show() {
        // Returns null instead of this when no context is held, so a chained call on the result
        // needs a null check.
        if (context == null) {
            return null;
        }
        // Any exception thrown by show is caught and ignored, so the method returns this even when
        // the dialog did not appear.
        try {
            alertDialog.show();
        } catch (Exception e) {
        }
        return this;
    }

    public void hideDialog(){
        if (alertDialog != null && alertDialog.isShowing()){
            alertDialog.dismiss();
        }
    }
}
