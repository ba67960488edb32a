/*
 * Shows regions loaded from the server, sorted by the first letter of each region's pinyin, with a
 * side letter bar for jumping and an optional header row holding a location passed in by the
 * caller. getAllArea fills mList, gives each entry a sort letter, posts a message so the handler
 * rebuilds the side bar letters, then sorts the list and shows it through the shared adapter. A
 * tap on the header or a row hands the city name to startFunction, which uses the start extras to
 * store it as the selected region or the health region, then closes the screen.
 */
package com.lorriza.docchat.c.ui.citypay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.CityBean;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.RegionsBean;
import com.lorriza.docchat.c.common.LoadingHelper;
import com.lorriza.docchat.c.common.SharedPreferencesManager;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.ui.superdoctor.NewSuperDocActivity;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.view.SideBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AreaActivity extends BaseTopActivity {
    /**
     * Distinct sort letters in display order, rebuilt by quchong and handed to the side bar.
     */
    String[] letter;
    @Bind(R.id.list_view)
    ListView mlistView;
    @Bind(R.id.sidrbar)
    SideBar mSideBar;
    @Bind(R.id.content_layout)
    LinearLayout mContentLayout;
    private AreaAdapter mAdapter;
    private LoadingHelper mLoadingHelper;
    /**
     * Shared with mAdapter and cleared and refilled in place, so the adapter keeps seeing the same
     * list instance.
     */
    private ArrayList<CityBean> mList = new ArrayList<>();
    private boolean isGoToVip;
    TextView mLocationTv;
    private String mLocationAddress;
    LinearLayout mHeadLayout;
    /**
     * -1 when the start intent carried no showType; the value is also sent with the region
     * request.
     */
    int showType;

    /**
     * This start always puts the isGoToVip extra, even when it is false, and startFunction checks
     * only that the extra is present to choose the selected-region path.
     */
    public static Intent getStartIntent(Context context, boolean isGoToVip) {
        Intent intent = new Intent(context, AreaActivity.class);
        intent.putExtra("isGoToVip", isGoToVip);
        return intent;
    }

    /**
     * Used when a location name should appear as a header row; showType then affects both the
     * region request and what a pick does.
     */
    public static Intent getStartIntent(Context context,String cityName,int showType) {
        Intent intent = new Intent(context, AreaActivity.class);
        intent.putExtra("locationAddress",cityName);
        intent.putExtra("showType",showType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.area_list);
        this.setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.regions_title);
        mAdapter = new AreaAdapter(mActivity, mList);
        isGoToVip = getIntent().getBooleanExtra("isGoToVip",false);
        mLocationAddress = getIntent().getStringExtra("locationAddress");
        showType = getIntent().getIntExtra("showType",-1);
        // The loading helper wraps mContentLayout, and setListener adds any header, before the
        // adapter is set; the request starts only after the loading view is showing.
        initLoadingHelper();
        setListener();
        mlistView.setAdapter(mAdapter);
        mLoadingHelper.showLoadingView();
        getAllArea();

    }

    private void setListener(){
        if(!StringUtil.isNullOrEmpty(mLocationAddress)) {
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

        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                // -1 means no row starts with the touched letter, so the list keeps its position.
                if (position != -1) {
                    mlistView.setSelection(position);
                }
            }
        });
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a header, the row position is the mList index. With one, position 0 is
                // the header, which has its own click listener on the location text, and later
                // rows shift by one, so row 3 maps to mList index 2.
                if(StringUtil.isNullOrEmpty(mLocationAddress)) {
                    startFunction(mList.get(position).getCity());
                } else {
                    if(position >= 1){
                        startFunction(mList.get(position-1).getCity());
                    }
                }
            }
        });
    }

    private void startFunction(String cityName) {
        // Type 1, and a start made for the VIP screen, store the selection for the user, push it to
        // the server, and then open the VIP screen or return the city as a result. Other types
        // save the health region and open the doctor list instead.
        if(showType == 1 || getIntent().hasExtra("isGoToVip")) {
            UserManager.getInstance().setSelectRegion(cityName);
            updateRegion(cityName);
            Intent intent = new Intent();
            intent.putExtra("cityname", cityName);
            if(isGoToVip) {
                intent.setClass(mActivity, VipAreaActivity.class);
                startActivity(intent);
            } else {
                setResult(RESULT_OK, intent);
            }
        } else {
            SharedPreferencesManager.getInstance().setHealthRegion(cityName);
            startActivity(new Intent(mActivity,NewSuperDocActivity.class));
        }
        // Every path closes this screen, including the ones that first start another activity.
        finish();
    }

    /**
     * Sends the chosen region to the server without waiting for the reply; success needs no
     * action, and a failure only shows the server's message as a toast.
     */
    private void updateRegion(String cityName) {
        final AccountTask accountTask = new AccountTask();
        accountTask.updateSelecterRegion(mActivity, cityName, new AsyncTaskListener<User>() {

            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onFailure(FailureBean failureBean) {
                super.onFailure(failureBean);
                ToastUtil.showToast(mActivity, failureBean.getMsg());
            }
        });
    }

    private void initLoadingHelper() {
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the loading state again and repeats the same request.
                mLoadingHelper.showLoadingView();
                getAllArea();
            }
        });
        mLoadingHelper.onCreateView(LayoutInflater.from(mActivity), mContentLayout);
    }

    //获取所有地区
    public void getAllArea() {
        AccountTask accountTask = new AccountTask();
        accountTask.getAllRegions(mActivity,showType, new AsyncTaskListener<RegionsBean>() {

            @Override
            public void onSuccess(RegionsBean regionsBean) {
                // A null response leaves the loading view on screen.
                if (regionsBean != null) {
                    mList.clear();
                    mList.addAll(regionsBean.getItems());
                    setSortLetter();
                    // The side bar letters depend only on which sort letters exist, not on their
                    // order in the list, so it makes no difference that the message is posted
                    // before the sort. The handler processes it after this callback returns.
                    handler.sendEmptyMessage(0);
                    Collections.sort(mList, new PinyinComparator());
                    mLoadingHelper.showContentView();
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(FailureBean failureBean) {
                ToastUtil.showToast(mActivity, failureBean.getMsg());
                mLoadingHelper.showRetryView(mActivity, failureBean.getCode());
            }
        });
    }

    /**
     * Takes the first character of each region's pinyin and upper-cases it. Only a single A–Z
     * letter is kept; an empty pinyin or any other first character becomes "#". For example,
     * "beijing" gives "B" and "1st" gives "#".
     */
    private void setSortLetter() {
        for (int i = 0; i < mList.size(); i++) {
            if (TextUtils.isEmpty(mList.get(i).getRegionPinyin())) {
                mList.get(i).setSortLetter("#");
            } else {
                String m1 = mList.get(i).getRegionPinyin().substring(0, 1);
                m1 = m1.toUpperCase(); //让首字母大写
                if (m1.matches("[A-Z]")) {
                    mList.get(i).setSortLetter(m1);
                } else {
                    mList.get(i).setSortLetter("#");
                }
            }
        }
    }

    //去重
    public void quchong() {
        // Puts each entry's sort letter into a set to drop duplicates, copies the set into letter,
        // then orders it with PinyinComparatorSideBar; entries B, S, B, # give B, S, #.
        List<String> zimu = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            zimu.add(mList.get(i).getSortLetter());
        }
        Set<String> set = new HashSet<>();
        set.addAll(zimu);
        letter = new String[set.size()];
        Iterator it1 = set.iterator();
        for (int i = 0; i < set.size(); i++) {
            letter[i] = (String) it1.next();
        }
        Arrays.sort(letter, new PinyinComparatorSideBar());
    }

    /**
     * Created along with the activity on the UI thread, so setSidBar runs there for any message
     * received, whatever its what value.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            setSidBar();
            super.handleMessage(msg);
        }
    };

    private void setSidBar() {
        quchong();
        mSideBar.invalidate();
        mSideBar.setLetters(letter);
    }

    /**
     * Puts "@" ahead of everything and "#" after everything, and otherwise orders by the
     * difference of first characters: "B" against "S" gives 66 − 83 = −17, so B comes first.
     */
    class PinyinComparatorSideBar implements Comparator<String> {
        @Override
        public int compare(String lhs, String rhs) {
            if (lhs.equals("@") || rhs.equals("#")) {
                return -1;
            } else if (lhs.equals("#") || rhs.equals("@")) {
                return 1;
            } else {
                return lhs.charAt(0) - rhs.charAt(0);
            }
        }
    }

    /**
     * Same ordering for regions by sort letter, except that equal letters compare as 0.
     * Collections.sort is stable, so regions sharing a letter keep their server order.
     */
    class PinyinComparator implements Comparator<CityBean> {
        @Override
        public int compare(CityBean o1, CityBean o2) {
            if (o1.getSortLetter().equals(o2.getSortLetter())) {
                return 0;
            } else if (o1.getSortLetter().equals("@") || o2.getSortLetter().equals("#")) {
                return -1;
            } else if (o1.getSortLetter().equals("#") || o2.getSortLetter().equals("@")) {
                return 1;
            } else {
                return o1.getSortLetter().charAt(0) - o2.getSortLetter().charAt(0);
            }
        }
    }
}
