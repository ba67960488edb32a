/*
 * Lets the user enter an amount per person against a total passed in the intent. As the user
 * types, it shows how many people that total covers. On submit it posts the amount through
 * AccountTask and closes on success. input keeps amountPerPerson in step with the authcode field,
 * and onClick uses that value as a guard before sending.
 */
package com.lorriza.docchat.c.ui.citypay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.JsonElement;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.utils.ToastUtil;

public class BiddenActivity extends BaseTopActivity {

    @Bind(R.id.authcode)
    EditText authcodeRt;
    @Bind(R.id.will_num)
    TextView mWillNumEt;
    /**
     * Total read from the "money" extra in onCreate, or 0 when the extra is absent.
     */
    float money;
    /**
     * Last value input parsed from the field; a failed parse leaves the previous value in place.
     */
    float amountPerPerson = 0;

    /**
     * Puts the total under the "money" key that onCreate reads back.
     */
    public static Intent getStartIntent(Context context, float money) {
        Intent intent = new Intent(context, BiddenActivity.class);
        intent.putExtra("money", money);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bidden);

        setMode(MODE_LEFT_TITLE);
        money = getIntent().getFloatExtra("money", 0);
        setTitleText(R.string.bidden);
    }

    /**
     * Recomputes the people count on each keystroke. For money 100 and input "30", 100 / 30 is
     * about 3.33, and the int cast shows 3. An input of zero hides the label, and text that fails
     * to parse, such as an empty field or a lone ".", also hides it through the catch.
     */
    @OnTextChanged(callback = OnTextChanged.Callback.TEXT_CHANGED, value = R.id.authcode)
    public void input(CharSequence text) {
        try {
            amountPerPerson = Float.parseFloat(text.toString());
            if (amountPerPerson == 0) {
                mWillNumEt.setVisibility(View.GONE);
            } else {
                mWillNumEt.setVisibility(View.VISIBLE);
                mWillNumEt.setText(String.format(getString(R.string.will_get_person_num), (int) (money / amountPerPerson)));
            }
        } catch (Exception e) {
            mWillNumEt.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.submit)
    public void onClick() {

        // Sends only when the field is non-empty and the last parsed amount is non-zero. The text
        // is parsed again here, and a parse failure shows a toast instead of sending.
        if (!TextUtils.isEmpty(authcodeRt.getText().toString()) && amountPerPerson != 0) {

            try {
                new AccountTask().postCostPerSale(this, Float.parseFloat(authcodeRt.getText().toString())
                        , new AsyncTaskListener<JsonElement>() {
                            @Override
                            public void onSuccess(JsonElement bean) {
                                ToastUtil.showToast(BiddenActivity.this, "设置成功");
                                finish();
                            }

                            @Override
                            public void onFailure(FailureBean bean) {
                                // Runs the base listener's failure handling before showing the
                                // server's message.
                                super.onFailure(bean);
                                ToastUtil.showToast(BiddenActivity.this, bean.getMsg());
                            }
                        });
            } catch (Exception e) {
                showToast("请输入整数充值金额");
            }
        } else {
            showToast("请输入整数金额");
        }
    }
}
