/*
 * Lets the user type a code by hand. On submit, the trimmed text is formatted into
 * APIConstant.QR_CODE_URL and opened in MessageHistoryWebViewActivity; blank input shows a hint
 * toast instead.
 */
package com.lorriza.docchat.c.ui.citypay;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.ui.jsview.MessageHistoryWebViewActivity;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;

public class InputNumberActivity extends BaseTopActivity {
    private String qrCode;
    @Bind(R.id.number_et)
    EditText mNumberEt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.input_number);
        setMode(MODE_LEFT_TITLE);
        setTitleText(getString(R.string.input_number_title));
    }

    @OnClick(R.id.submit)
    public void onClick() {
        // The text goes into the URL format as typed, after trimming, with no encoding.
        qrCode = mNumberEt.getText().toString().trim();
        if(!StringUtil.isNullOrEmpty(qrCode)){
            startActivity(MessageHistoryWebViewActivity.getStartIntent(mActivity,
                    String.format(APIConstant.QR_CODE_URL,qrCode)));
        }else{
            ToastUtil.showToast(mActivity,getString(R.string.input_number_hint));
        }
    }
}
