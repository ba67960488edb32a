/*
 * Lists paged health products on top of ListObjActivity, which supplies mList, mPageNum, listener
 * and mAdapter. Rows are drawn by a SearchVipDocListAdapter. The start intent carries the title,
 * the third-level type id and a doc_type. The two ids are passed unchanged to the product query,
 * and doc_type also goes to CommonWebActivity when a row is tapped.
 */
package com.lorriza.docchat.c.ui.superdoctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.zlyhealth.ZlyHealthProductBean;
import com.lorriza.docchat.c.bean.zlyhealth.ZlyProductGroupBean;
import com.lorriza.docchat.c.common.SharedPreferencesManager;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.ListObjActivity;
import com.lorriza.docchat.c.ui.jsview.CommonWebActivity;

/**
 * Health products of one third-level type, in the saved health region, 20 a page; tapping one
 * opens it in CommonWebActivity, as a search result does.
 */
public class ZlyHealthProductActivity extends ListObjActivity<ZlyHealthProductBean, ZlyProductGroupBean> {

    private String type;
    private String thirdTypeId;

    /**
     * The extra keys here must match those read in somethingInTheWay and onCreate. Note that the
     * type travels under doc_type.
     */
    public static Intent getStartIntent(Context context, String name, String thirdTypeId, String type) {
        Intent intent = new Intent(context, ZlyHealthProductActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("thirdTypeId", thirdTypeId);
        intent.putExtra("doc_type", type);
        return intent;
    }

    @Override
    protected void somethingInTheWay() {
        super.somethingInTheWay();
        // Read here, before the base setup's first LoadDataFromNet.
        type = getIntent().getStringExtra("doc_type");
        thirdTypeId = getIntent().getStringExtra("thirdTypeId");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zly_health_product);
        setMode(MODE_LEFT_TITLE);
        // The title comes straight from the name extra; without it the title text is null.
        setTitleText(getIntent().getStringExtra("name"));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position outside mList, as a header or footer row added to the list would
                // give, opens nothing; so does a null entry.
                if (position >= 0 && position < mList.size() && mList.get(position) != null) {
                    startActivity(CommonWebActivity.getStartIntent(mActivity, mList.get(position), true, type));
                }
            }
        });
    }

    @Override
    protected void LoadDataFromNet() {
        // Passes the type, the third-level type id, the saved health region, a null fifth
        // argument, the current page and a page size of 20. Results come back through the base
        // class's listener.
        new AccountTask().getZlyProductService(mActivity, type, thirdTypeId,
                SharedPreferencesManager.getInstance().getHealthRegion(), null, mPageNum, 20, listener);
    }

    @Override
    protected void initAdapter() {
        // The same adapter serves search results, so product rows look the same on both screens.
        mAdapter = new SearchVipDocListAdapter(mActivity, mList);
    }

    @Override
    protected String retryViewInfo() {
        return getString(R.string.vip_area_empty);
    }
}
