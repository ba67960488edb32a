/*
 * Lets the user pick a city from the full region list fetched from the server, and returns it to
 * the caller as the "cityname" extra with RESULT_OK. The fetched entries go into mList, each gets
 * a sort letter from the first letter of its pinyin, and the list is sorted so the side bar can
 * jump to a letter section. When a location address is passed in, a header row offers it as a
 * one-tap choice. The search area passes mList to SearchRegionsActivity through the static
 * cityBeanList, and a city chosen there comes back along the same return path.
 */
package com.lorriza.docchat.c.ui.authentication;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.CityBean;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.RegionsBean;
import com.lorriza.docchat.c.common.AppConstants;
import com.lorriza.docchat.c.common.LoadingHelper;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.view.BlueSideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RegionsActivity extends BaseTopActivity {
    @Bind(R.id.list_view)
    ListView mlistView;
    @Bind(R.id.sidrbar)
    BlueSideBar mSideBar;
    @Bind(R.id.content_layout)
    LinearLayout mContentLayout;

    LinearLayout mHeadLayout;
    TextView mLocationTv;

    private RegionsAdapter mAdapter;
    private String mLocationAddress;
    /**
     * This is the adapter's own list, so it is cleared and refilled in place rather than replaced.
     */
    private List<CityBean> mList = new ArrayList<>();
    private LoadingHelper mLoadingHelper;

    /**
     * Hands the list over to SearchRegionsActivity. onClick points it at mList, and startFunction
     * and clickLeftBtn clear it; after a search has been opened it is the same object as mList, so
     * clearing it empties this screen's list too.
     */
    public static List<CityBean> cityBeanList = new ArrayList<>();

    public static Intent getStartIntent(Context mActivity, String locationAddress) {
        Intent intent = new Intent(mActivity, RegionsActivity.class);
        intent.putExtra("locationAddress", locationAddress);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regions_layout);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.address_choice);
        // The adapter holds mList itself, so later changes to it appear after
        // notifyDataSetChanged.
        mAdapter = new RegionsAdapter(mActivity, mList);
        mLocationAddress = getIntent().getStringExtra("locationAddress");
        initLoadingHelper();
        // setListener adds the optional header before setAdapter below, the order ListView
        // requires on older platform versions.
        setListener();
        mlistView.setAdapter(mAdapter);
        mLoadingHelper.showLoadingView();
        getAllArea();
    }

    @OnClick(R.id.search_layout)
    public void onClick() {
        cityBeanList = mList;
        startActivityForResult(new Intent(mActivity, SearchRegionsActivity.class), AppConstants.REQUEST_CODE_SEARCH_REGIONS);
    }

    private void setListener() {
        // The header exists only for a non-empty location address, and whether it exists decides
        // the position offset in the item click handler.
        if (!StringUtil.isNullOrEmpty(mLocationAddress)) {
            View headView = View.inflate(mActivity, R.layout.regions_header_layout, null);
            mlistView.addHeaderView(headView);

            mLocationTv = (TextView) headView.findViewById(R.id.location_tv);
            mHeadLayout = (LinearLayout) headView.findViewById(R.id.head_layout);
            mLocationTv.setText(mLocationAddress);
            mLocationTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startFunction(mLocationAddress);
                }
            });
        }

        mSideBar.setOnTouchingLetterChangedListener(new BlueSideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched letter is used; -1 means that letter has
                // no section, so the list stays where it is.
                int position = mAdapter.getPositionForSection(s.charAt(0));//根据字母检索内容
                if (position != -1) {
                    mlistView.setSelection(position);
                }
            }
        });

        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a header, the position maps straight to mList. With one, position 0 is
                // the header, which is handled by its own click on mLocationTv, and row n is
                // mList[n-1], e.g. position 3 picks mList.get(2).
                if (StringUtil.isNullOrEmpty(mLocationAddress)) {
                    startFunction(mList.get(position).getCity());
                } else {
                    if (position >= 1) {
                        startFunction(mList.get(position - 1).getCity());
                    }
                }
            }
        });
    }

    /**
     * Every path that picks a city ends here: the name goes back under "cityname" with RESULT_OK,
     * the static list is cleared and the screen closes.
     */
    private void startFunction(String city) {
        Intent intent = new Intent();
        intent.putExtra("cityname", city);
        setResult(RESULT_OK, intent);
        cityBeanList.clear();
        finish();
    }

    private void initLoadingHelper() {
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingHelper.showLoadingView();
                getAllArea();
            }
        });
        mLoadingHelper.onCreateView(LayoutInflater.from(mActivity), mContentLayout);
    }

    public void getAllArea() {
        new AccountTask().getShopRegions(mActivity, new AsyncTaskListener<RegionsBean>() {

            @Override
            public void onSuccess(RegionsBean bean) {
                if (bean != null) {
                    // Sort letters are assigned before sorting because the comparator reads them.
                    mList.clear();
                    mList.addAll(bean.getItems());

                    setSortLetter();
                    Collections.sort(mList, new PinyinComparator());
                    mLoadingHelper.showContentView();
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                ToastUtil.showToast(mActivity, bean.getMsg());
                mLoadingHelper.showRetryView(mActivity, bean.getCode());
            }
        });
    }

    private void setSortLetter() {
        // The sort letter is the uppercased first pinyin character when it is A to Z, otherwise
        // "#". For example, "beijing" gives "B", while "1abc" or an empty pinyin gives "#".
        for (int i = 0; i < mList.size(); i++) {
            if (TextUtils.isEmpty(mList.get(i).getRegionPinyin())) {
                mList.get(i).setSortLetter("#");
                continue;
            }
            String pinyin = mList.get(i).getRegionPinyin().substring(0, 1).toUpperCase();
            if (pinyin.matches("[A-Z]")) {
                mList.get(i).setSortLetter(pinyin);
            } else {
                mList.get(i).setSortLetter("#");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result, whatever its request code, is treated as a city chosen in search: it is
        // read from the "cityBenas" extra and returned through startFunction. Other results are
        // ignored, and super is called only for OK.
        if (resultCode == RESULT_OK) {
            String cityName = data.getStringExtra("cityBenas");
            startFunction(cityName);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void clickLeftBtn() {
        // Closes without setting a result here and empties the static list.
        super.clickLeftBtn();
        finish();
        cityBeanList.clear();
    }

    @Override
    public void onBackPressed() {
        // The platform's back handling runs first, then clickLeftBtn, so the static list is
        // cleared just as with the title-bar back button.
        super.onBackPressed();
        clickLeftBtn();
    }

    /**
     * Orders "@" first, the letters A to Z by character code, and "#" last. Because
     * Collections.sort is stable, entries that compare equal keep their server order.
     */
    class PinyinComparator implements Comparator<CityBean> {

        @Override
        public int compare(CityBean o1, CityBean o2) {
            // Equal letters are checked first, so when both are "#" it returns 0.
            if (o1.getSortLetter().equals(o2.getSortLetter())) {
                return 0;
            } else if (o1.getSortLetter().equals("@") || o2.getSortLetter().equals("#")) {
                return -1;
            } else if (o1.getSortLetter().equals("#") || o2.getSortLetter().equals("@")) {
                return 1;
            } else {
                // For example, "B" against "D" gives 'B' - 'D' = -2, so B sorts first.
                return o1.getSortLetter().charAt(0) - o2.getSortLetter().charAt(0);
            }
        }
    }
}
