/*
 * Filters a contact list handed over by PhoneListActivity as the user types. onCreate binds the
 * adapter to an initially empty mList, reads the full list from the "phonelist" extra into
 * mAllList, and sets a click handler that opens NativeContactsActivity for the tapped number. Each
 * text change refills mList with the entries whose name or number contains the trimmed keyword; an
 * empty keyword empties the results.
 */
package com.lorriza.docchat.c.ui.addresslist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.PhoneInfo;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;

import java.util.ArrayList;
import java.util.List;

public class PhoneSearchActivity extends BaseTopActivity {

    @Bind(R.id.search_et)  EditText searchEt;
    @Bind(R.id.cancel) TextView cancel;
    @Bind(R.id.mlistview)
    ListView mlistview;
    private List<PhoneInfo> mAllList;
    private List<PhoneInfo> mList = new ArrayList<PhoneInfo>();
    private PhoneSearchAdapter mAdapter;
    /**
     * The extra key must match the one initData reads.
     */
    public static Intent getStartIntent(Context context, ArrayList<PhoneInfo> mList) {
        Intent intent = new Intent(context, PhoneSearchActivity.class);
        intent.putExtra("phonelist", mList);
        return intent;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_search);
        setMode(MODE_NONE);
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This list has no header view, so the position indexes mList directly.
                startActivity(NativeContactsActivity.getStartIntent(PhoneSearchActivity.this,mList.get(position).getPhoneNum()));
            }
        });
    }

    private void initData() {
        mAllList = (List<PhoneInfo>) getIntent().getSerializableExtra("phonelist");
    }

    private void initView() {
        mAdapter = new PhoneSearchAdapter(this, mList);
        mlistview.setAdapter(mAdapter);
    }

    @OnTextChanged(value = R.id.search_et, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void setNumberChangeListener(CharSequence s) {
        // Trimmed first, so "  ab " searches for "ab". The empty case is handled here because
        // selectSubList skips empty keywords.
        String keyword = s.toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            mList.clear();
            mAdapter.notifyDataSetChanged();
        }
        selectSubList(keyword);
    }

    private void selectSubList(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            mList.clear();
            for (PhoneInfo info : mAllList) {
                // Case-sensitive substring match: keyword "138" matches number "13800000000". An
                // entry with an empty name never matches, even when its number contains the
                // keyword.
                if (!TextUtils.isEmpty(info.getPhoneName()) && (info.getPhoneName().indexOf(keyword) != -1 || info.getPhoneNum().indexOf(keyword) != -1)) {
                    mList.add(info);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.cancel)
    public void onClick() {
        // Closes the search and returns to the screen that started it.
        finish();
    }
}
