/*
 * Searches a paged product list for one type and third-level id taken from the launching intent.
 * Nothing loads at start. Pressing Enter in the search field hides the keyboard, resets to the
 * first page and queries AccountTask with the saved health region and the typed keyword. Tapping a
 * row opens CommonWebActivity for that product. The cancel button closes the screen.
 */
package com.lorriza.docchat.c.ui.superdoctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.zlyhealth.ZlyHealthProductBean;
import com.lorriza.docchat.c.bean.zlyhealth.ZlyProductGroupBean;
import com.lorriza.docchat.c.common.SharedPreferencesManager;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.ListObjActivity;
import com.lorriza.docchat.c.ui.jsview.CommonWebActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchVipDocListActivity extends ListObjActivity<ZlyHealthProductBean, ZlyProductGroupBean> {

    @Bind(R.id.search_et)
    EditText mSearchEt;
    /**
     * This fixed text is sent as the keyword whenever the search field is blank after trimming.
     */
    String hint = "与其苟延残喘,不如从容燃烧";

    /**
     * The extra keys "doc_type" and "thirdTypeId" must match the keys read back in
     * somethingInTheWay.
     */
    public static Intent getStartIntent(Context context,String type,String thirdTypeId) {
        Intent intent = new Intent(context, SearchVipDocListActivity.class);
        intent.putExtra("doc_type",type);
        intent.putExtra("thirdTypeId",thirdTypeId);
        return intent;
    }

    private String type;
    private String thirdTypeId;

    /**
     * Both ids are read here and then used by every LoadDataFromNet call.
     */
    @Override
    protected void somethingInTheWay() {
        super.somethingInTheWay();
        type = getIntent().getStringExtra("doc_type");
        thirdTypeId = getIntent().getStringExtra("thirdTypeId");
    }
    private List<ZlyHealthProductBean> searchList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_vipdoc_layout);
        setMode(MODE_NONE);
        initData();
    }

    private void initData() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is opened only when the position is non-negative and mList holds a
                // non-null item there.
                if (position >= 0) {
                    if (mList.get(position) != null)
                        startFunction(mList.get(position));
                }
            }
        });
        mSearchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter triggers a search, so one press issues one request
                // rather than two.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Resetting to page 0 makes a new query start from the first page. For
                    // example, after scrolling to page 3, a new search reloads page 0.
                    mPageNum = 0;
                    LoadDataFromNet();
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // it as usual.
                return false;
            }
        });
    }



    @OnClick(R.id.cancel)
    public void onClick() {
        finish();
    }

    private void startFunction(ZlyHealthProductBean productsBean) {
        startActivity(CommonWebActivity.getStartIntent(mActivity, productsBean,true,type));
    }

    @Override
    protected void LoadDataFromNet() {
        // The loading view is shown only when the base class has created a loading helper.
        if (mLoadingHelper != null) {
            mLoadingHelper.showLoadingView();
        }
        new AccountTask().getZlyProductService(mActivity,
                type, thirdTypeId, SharedPreferencesManager.getInstance().getHealthRegion()
                , TextUtils.isEmpty(mSearchEt.getText().toString().trim()) ? hint : mSearchEt.getText().toString().trim(), mPageNum, 20, listener);
    }

    @Override
    protected void initAdapter() {
        mAdapter = new SearchVipDocListAdapter(mActivity, mList);
    }

    @Override
    protected String retryViewInfo() {
        return getString(R.string.vip_area_empty);
    }

    @Override
    protected void showRetryFansView() {
        // The empty-result view reuses the vip_area_empty text with the favorites_non image.
        mLoadingHelper.showRetryView(mActivity, getString(R.string.vip_area_empty), R.drawable.favorites_non);
    }

    @Override
    protected boolean needLoadDataInBegin() {
        return false;
    }
}
