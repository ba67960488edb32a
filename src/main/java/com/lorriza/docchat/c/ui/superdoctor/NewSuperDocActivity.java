/*
 * Shows a paged list of health-news items with a tappable header and a region button in the top
 * bar. onCreate builds the title bar, and the top-right text shows the health region saved in
 * SharedPreferencesManager. The remaining methods override ListObjActivity hooks:
 * somethingInTheWay adds the header, LoadDataFromNet requests pages of 20 through AccountTask, and
 * initAdapter attaches NewSuperDocAdapter over the shared mList.
 */
package com.lorriza.docchat.c.ui.superdoctor;

import android.os.Bundle;
import android.view.View;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.HealthNews;
import com.lorriza.docchat.c.common.SharedPreferencesManager;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.ListObjActivity;
import com.lorriza.docchat.c.ui.citypay.AreaActivity;

public class NewSuperDocActivity extends ListObjActivity<HealthNews.HealthNewsBean, HealthNews> {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_super_doc);
        setTitleText(getString(R.string.zly_health_title));
        setMode(MODE_LEFT_TITLE_RIGHT);
        setTopRightBg(R.drawable.icon_square_normal);
        // The region text is read once here, so the label shows whatever region was stored when
        // the screen was created.
        setTopRightText(SharedPreferencesManager.getInstance().getHealthRegion());
    }


    @Override
    public void clickRightBtn() {
        super.clickRightBtn();
        // The null and 2 arguments are passed to AreaActivity as they stand; the region chosen
        // there is not read back in this class.
        startActivity(AreaActivity.getStartIntent(mActivity, null,2));
    }

    @Override
    protected void somethingInTheWay() {
        // The header is inflated without a parent and added to the ListView, which then places it
        // above the first data row.
        View headView = View.inflate(mActivity,R.layout.new_super_doc_header,null);
        mListView.addHeaderView(headView);
        // Both header entries open ZlyHealthAreaActivity and differ only in the key passed:
        // "lorriza" here, "lorriza_vip" below.
        headView.findViewById(R.id.common_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ZlyHealthAreaActivity.getStartIntent(mActivity, "lorriza"));
            }
        });
        headView.findViewById(R.id.vip_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ZlyHealthAreaActivity.getStartIntent(mActivity, "lorriza_vip"));

            }
        });
    }

    @Override
    protected void LoadDataFromNet() {
        // Each call fetches page mPageNum with 20 items; results come back through the base
        // class's listener.
        new AccountTask().getZlyMoments(mActivity,mPageNum, 20,listener);
    }

    @Override
    protected void initAdapter() {
        mAdapter =  new NewSuperDocAdapter(mActivity, mList);
    }

    @Override
    protected String retryViewInfo() {
        return "暂无数据";
    }

    @Override
    protected boolean needLoadingHelper() {
        // Returning false opts this screen out of the base class's loading helper.
        return false;
    }
}
