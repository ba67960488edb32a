/*
 * Lets the user pick a shop type and then a subtype, and returns both as the activity result.
 * onCreate attaches adapters to the two backing lists, shows a loading view and fetches the types
 * through AccountTask; a failure shows a retry view whose click fetches again. Clicking a type
 * refills the subtype list from that type. Clicking a subtype finishes with RESULT_OK and the
 * extras "shopType" and "shopSubType".
 */
package com.lorriza.docchat.c.ui.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnItemClick;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.ShopType;
import com.lorriza.docchat.c.common.LoadingHelper;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BusinessTypeActivity extends BaseTopActivity {
    @Bind(R.id.content_layout)
    View mContentLayout;
    @Bind(R.id.business)
    ListView mBusinessListView;
    @Bind(R.id.subtype)
    ListView mSubtypeListView;

    private LoadingHelper mLoadingHelper;
    /**
     * The adapters hold these same list objects, so the lists are cleared and refilled in place
     * and never reassigned; a new list would leave the adapters showing stale data.
     */
    private ArrayList<ShopType> mShopType = new ArrayList<ShopType>();
    private ArrayList<String> mSubType = new ArrayList<>();
    private BusinessTypeAdapter businessTypeAdapter;
    private SubTypeAdapter subTypeAdapter;
    /**
     * Stays null until a type row is clicked. Picking a subtype first falls back to the first
     * type's name, which matches the subtypes shown initially.
     */
    private String shopType;
    private String shopSubType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.business_type_layout);
        setMode(MODE_LEFT_TITLE);
        setTitleText(getString(R.string.shop_type));

        businessTypeAdapter = new BusinessTypeAdapter(mActivity, mShopType);
        subTypeAdapter = new SubTypeAdapter(mActivity, mSubType);
        mBusinessListView.setAdapter(businessTypeAdapter);
        mSubtypeListView.setAdapter(subTypeAdapter);
        // Must run before getData, because both the load callbacks and the retry click use
        // mLoadingHelper.
        initLoadingHelper();
        mLoadingHelper.showLoadingView();
        getData();
    }

    private void initLoadingHelper() {
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingHelper.showLoadingView();
                getData();
            }
        });

        mLoadingHelper.onCreateView(LayoutInflater.from(this), mContentLayout);
    }

    private void getData() {
        new AccountTask().getShopTypeList(mActivity, UserManager.getInstance().getUserId(),
                UserManager.getInstance().getUserSessionToken(), new AsyncTaskListener<List<ShopType>>() {
                    @Override
                    public void onSuccess(List<ShopType> bean) {
                        mLoadingHelper.showContentView();
                        // Both lists are cleared before refilling, so a retry does not append
                        // duplicates. A null or empty result leaves both lists empty. Otherwise
                        // the first type's subtypes are shown, which matches the adapter's default
                        // selection of position 0.
                        mShopType.clear();
                        mSubType.clear();
                        if (bean != null) {
                            mShopType.addAll(bean);
                            businessTypeAdapter.notifyDataSetChanged();
                            if (bean.size() > 0) {
                                mSubType.addAll(bean.get(0).getSubType());
                                subTypeAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailure(FailureBean bean) {
                        super.onFailure(bean);
                        mLoadingHelper.showRetryView(BusinessTypeActivity.this, bean.getCode());
                        ToastUtil.showToast(mActivity, bean.getMsg());
                    }
                });
    }

    @OnItemClick({R.id.business, R.id.subtype})
    public void OnListItemClicked(AdapterView<?> parent, View view, int position, long id) {
        // Clicking a type only stores its name, moves the highlight and swaps the subtype
        // contents; nothing is returned until a subtype is chosen.
        if (parent.getId() == R.id.business) {
            shopType=mShopType.get(position).getName();
            businessTypeAdapter.setSelectedItem(position);
            businessTypeAdapter.notifyDataSetChanged();
            mSubType.clear();
            mSubType.addAll(mShopType.get(position).getSubType());
            subTypeAdapter.notifyDataSetChanged();
        } else if (parent.getId() == R.id.subtype) {
            shopSubType=mSubType.get(position);
            // With no type clicked, the visible subtypes came from the first type in getData. For
            // example, with types [A, B], picking a subtype straight away returns shopType A.
            if(StringUtil.isNullOrEmpty(shopType)){
                shopType=mShopType.get(0).getName();
            }
            Intent intent = new Intent();
            intent.putExtra("shopType", shopType);
            intent.putExtra("shopSubType", shopSubType);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
