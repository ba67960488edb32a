/*
 * Shows a two-level list of senior member offerings, with categories in the first list and the
 * products of the selected category in the second. onCreate sets the layout, title and adapters,
 * builds the loading helper over the root view, shows its loading state and requests the data. A
 * successful result fills list with the categories and list2 with the first category's products,
 * then switches the helper to content, or to an empty or retry state. Clicking a category refills
 * list2 in place from that category's products.
 */
package com.lorriza.docchat.c.ui.superdoctor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnItemClick;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.SuperDoc;
import com.lorriza.docchat.c.common.LoadingHelper;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;

import java.util.ArrayList;
import java.util.List;

public class SuperDocListActivity extends BaseTopActivity {


    @Bind(R.id.lv_1)
    ListView mLv1;
    @Bind(R.id.lv_2)
    ListView mLv2;
    FirstAdapter adapter1;
    SecondAdapter adapter2;

    /**
     * Categories from the last successful load; click positions on the first list index into it.
     */
    List<SuperDoc.ItemsBean> list = new ArrayList<>();
    /**
     * Products of the selected category, handed to SecondAdapter at construction; this class only
     * clears and refills it, so the adapter sees each change after notifyDataSetChanged.
     */
    List<SuperDoc.ItemsBean.ProductsBean> list2 = new ArrayList<>();
    @Bind(R.id.activity_super_doc_list)
    View mFatherView;
    private LoadingHelper mLoadingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_doc_list);
        initView();
        initLoadingHelper();
        // The loading view is shown here for the first request; the retry listener shows it again
        // before each later request.
        mLoadingHelper.showLoadingView();
        initData();
    }


    private void initLoadingHelper() {
        // The retry click reruns initData, so an empty or failed load can be retried any number of
        // times.
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingHelper.showLoadingView();
                initData();
            }
        });

        // mFatherView is the view the helper switches between loading, content and retry states.
        mLoadingHelper.onCreateView(LayoutInflater.from(this),mFatherView);
    }


    private void initView() {
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.zly_health_title);
        adapter2 = new SecondAdapter(mActivity,list2);
        mLv1.setAdapter(adapter1);
        mLv2.setAdapter(adapter2);
    }

    private void initData(){
        new AccountTask().getSeniorMembers(this, new AsyncTaskListener<SuperDoc>() {
            @Override
            public void onSuccess(SuperDoc bean) {

                // A null or zero-size item list skips both lists and shows the empty-area retry
                // view instead.
                if(bean.getItems()!=null && bean.getItems().size()>0){
                    list.clear();
                    list.addAll(bean.getItems());
                    adapter1.notifyDataSetChanged();

                    list2.clear();
                    // The first category is shown by default; its products are added only when
                    // present, as on selection.
                    if(bean.getItems().get(0).getProducts()!=null){
                        list2.addAll(bean.getItems().get(0).getProducts());
                    }
                    adapter2.notifyDataSetChanged();

                    // Content is shown only after both lists have been refilled.
                    mLoadingHelper.showContentView();
                }else{
                    mLoadingHelper.showRetryView(mActivity,getString(R.string.vip_area_empty),R.drawable.recent_non);
                }

            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                // On failure the retry view shows the failure code; tapping it starts another
                // request.
                mLoadingHelper.showRetryView(mActivity,bean.getCode());
            }
        });
    }

    @OnItemClick({R.id.lv_1,R.id.lv_2})
    public void OnListItemClicked(AdapterView<?> parent, View view, int position, long id){

        // Both lists route here, so the parent's id decides what to do.
        switch (parent.getId()){
            case R.id.lv_1:
                // The category is highlighted first, then list2 is replaced; for example, clicking
                // a category whose products are null or empty leaves the second list empty.
                adapter1.setmSelectedPosition(position);

                list2.clear();
                if(list.get(position).getProducts()!=null && list.get(position).getProducts().size()>0){
                    list2.addAll(list.get(position).getProducts());
                }

                adapter2.notifyDataSetChanged();

                break;
            case R.id.lv_2:
                //是一个个收费项目,不用做什么
                break;
        }
    }
}
