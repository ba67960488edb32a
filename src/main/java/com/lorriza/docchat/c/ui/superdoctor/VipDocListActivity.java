/*
 * Lists health services for the type passed in the intent: a category list and a pinned-header
 * expandable list whose groups are the selected category's sub-items, each group shown expanded.
 * onCreate reads the type, sets the title and search button, builds the views and the loading
 * helper, then requests services for that type. A successful load fills list, shows the first
 * category's sub-items and appends the products of every category to the static searchList, which
 * onDestroy empties. Choosing a category refills subItemsBeen in place, because VipDocListAdapter
 * was built on that list.
 */
package com.lorriza.docchat.c.ui.superdoctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnItemClick;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.HttpVipHealth;
import com.lorriza.docchat.c.bean.VipHealthBean;
import com.lorriza.docchat.c.common.LoadingHelper;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.view.PinnedHeaderExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class VipDocListActivity extends BaseTopActivity {


    @Bind(R.id.lv_1)
    ListView mLv1;
    @Bind(R.id.explistview)
    PinnedHeaderExpandableListView mExpListView;
    FirstAdapter adapter1;
    VipDocListAdapter adapter;
    private String type;

    /**
     * Categories from the last successful load; click positions on the category list index into
     * it.
     */
    List<VipHealthBean> list = new ArrayList<>();
    /**
     * Backing list of VipDocListAdapter; it is only cleared and refilled, so the adapter keeps
     * reading the same list.
     */
    private List<VipHealthBean.SubItemsBean> subItemsBeen = new ArrayList<>();

    @Bind(R.id.activity_super_doc_list)
    View mFatherView;
    private LoadingHelper mLoadingHelper;

    /**
     * 搜索列表
     */
    public static final List<VipHealthBean.SubItemsBean.ProductsBean> searchList = new ArrayList<>();


    /**
     * The type string goes to the request and to the title, where "lorriza" picks the senior title
     * and anything else picks the vip title.
     */
    public static Intent getStartIntent(Context context,String type){
        // The "doc_type" key must match the one onCreate reads.
        Intent intent = new Intent(context,VipDocListActivity.class);
        intent.putExtra("doc_type",type);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_doc_list);
        // The right button shows the search icon; clickRightBtn only defers to the base class.
        setMode(MODE_LEFT_TITLE_RIGHT);
        setTopRightBg(R.drawable.health_search);
        type = getIntent().getStringExtra("doc_type");
        // The literal is on the left, so a missing extra (null type) gives false and picks the vip
        // title.
        setTitleText("lorriza".equals(type) ? R.string.zly_health_title_senior : R.string.zly_health_title_vip);
        initView();
        initLoadingHelper();
        // Unlike the retry path, no loading view is shown before this first request.
        initData();
    }

    @Override
    public void clickRightBtn() {
        super.clickRightBtn();
    }

    private void initLoadingHelper() {
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingHelper.showLoadingView();
                initData();
            }
        });

        mLoadingHelper.onCreateView(LayoutInflater.from(this),mFatherView);
    }


    private void initView() {

        mLv1.setAdapter(adapter1);
        // Inflated against the expandable list without attaching it, so the header gets the list's
        // layout params and is then handed to setHeaderView.
        View groupHead=getLayoutInflater().inflate(R.layout.group_head,mExpListView,false);
        mExpListView.setHeaderView(groupHead);
        adapter = new VipDocListAdapter(subItemsBeen,mActivity,mExpListView);
        mExpListView.setAdapter(adapter);

        // subItemsBeen is still empty at this point; groups are expanded again after each refill.
        for (int i = 0; i < subItemsBeen.size(); i++) {
            mExpListView.expandGroup(i);
        }

        mExpListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener(){
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                // Returning true consumes every child click, so the list does no default handling
                // for it.
                return true;
            }
        });


    }

    private void initData(){
        new AccountTask().getVipServices(mActivity,type,new AsyncTaskListener<HttpVipHealth>() {
            @Override
            public void onSuccess(HttpVipHealth bean) {
                // The result is used only while mActivity is non-null.
                if(mActivity!=null){
                    // A null or empty item list shows the empty-area retry view instead of
                    // content.
                    if(bean.getItems()!=null && bean.getItems().size()>0){
                        list.clear();
                        list.addAll(bean.getItems());
                        adapter1.notifyDataSetChanged();

                        subItemsBeen.clear();
                        if(bean.getItems().get(0).getSub_items() != null) {
                            subItemsBeen.addAll(bean.getItems().get(0).getSub_items());
                        }
                        adapter.notifyDataSetChanged();
                        // Runs after list has been refilled, because it reads every category from
                        // list.
                        setSearchList();
                        // Expansion follows the refill, since group positions are indexes into
                        // subItemsBeen.
                        for (int i = 0; i < subItemsBeen.size(); i++) {
                            mExpListView.expandGroup(i);
                        }

                        mLoadingHelper.showContentView();
                    }else{
                        mLoadingHelper.showRetryView(mActivity,getString(R.string.vip_area_empty),R.drawable.recent_non);
                    }
                }


            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                // On failure the retry view shows the failure code; tapping it reruns initData.
                mLoadingHelper.showRetryView(mActivity,bean.getCode());
            }
        });
    }

    /**
     * 设置搜索列表数据
     */
    private void setSearchList(){
        // Collects products in order of category, then sub-item. Sub-items with no products and
        // categories with no sub-items are skipped.
        if(list != null && list.size() > 0) {
            // For example, categories [X with sub-items A (2 products) and B (none), Y with no
            // sub-items] append A's two products in order and nothing else.
            for(int i = 0;i < list.size();i++) {
                if(list.get(i).getSub_items() != null && list.get(i).getSub_items().size() > 0) {
                    for(int j = 0;j < list.get(i).getSub_items().size();j++) {
                        if(list.get(i).getSub_items().get(j).getProducts() != null && list.get(i).getSub_items().get(j).getProducts().size() > 0) {
                            for(int k = 0;k < list.get(i).getSub_items().get(j).getProducts().size();k++) {
                                searchList.add(list.get(i).getSub_items().get(j).getProducts().get(k));
                            }
                        }else{
                            continue;
                        }
                    }
                }else{
                    continue;
                }
            }
        }
    }

    @OnItemClick({R.id.lv_1})
    public void OnListItemClicked(AdapterView<?> parent, View view, int position, long id) {
        // Clearing and notifying before the refill leaves the expandable list without groups until
        // the second notify.
        subItemsBeen.clear();
        adapter1.setmSelectedPosition(position);
        adapter.notifyDataSetChanged();
        // A category with null or no sub-items leaves the expandable list empty.
        if(list.get(position).getSub_items()!=null && list.get(position).getSub_items().size()>0){
            subItemsBeen.addAll(list.get(position).getSub_items());
        }
        adapter.notifyDataSetChanged();
        // Each group of the new category is expanded; for example, three sub-items open groups 0,
        // 1 and 2.
        for (int i = 0; i < subItemsBeen.size(); i++) {
            mExpListView.expandGroup(i);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // searchList is static and shared by every instance, so it is emptied here rather than
        // when the activity only stops.
        searchList.clear();
    }
}
