/*
 * Lets the user filter a city list by typing, and returns the picked city name to the caller.
 * onCreate takes the list held statically by RegionsActivity, and initData puts an adapter over
 * mSearchList, which is the list the screen shows. Each text change rebuilds mSearchList from the
 * matches and refreshes the adapter. Tapping a row puts that city in the result Intent and
 * finishes.
 */
package com.lorriza.docchat.c.ui.authentication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.CityBean;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchRegionsActivity extends BaseTopActivity {

    @Bind(R.id.list_view)
    ListView            mListView;
    @Bind(R.id.search_et)
    EditText            mSearchEt;

    /**
     * After onCreate this points at RegionsActivity.cityBeanList itself; the assignment does not
     * copy it.
     */
    private List<CityBean> mList = new ArrayList<CityBean>();
    private SearchRegionsAdapter searchRegionsAdapter;
    /**
     * Passed to the adapter in initData, then only cleared and refilled here, never reassigned.
     */
    private ArrayList<CityBean> mSearchList = new ArrayList<CityBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_regions_layout);
        setMode(MODE_NONE);

        mList = RegionsActivity.cityBeanList;

        initData();
    }

    private void initData() {
        searchRegionsAdapter = new SearchRegionsAdapter(mActivity, mSearchList);
        mListView.setAdapter(searchRegionsAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(position >= 0) {
                    startFunction(mSearchList.get(position).getCity());
                }
            }
        });
    }

    @OnTextChanged(value = R.id.search_et, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void SearchRegionsListener(CharSequence s) {
        mSearchList.clear();
        // A blank or whitespace-only query leaves the list empty: for example "  " trims to "" and
        // no rows are shown.
        if(!StringUtil.isNullOrEmpty(s.toString().trim())) {
            mSearchList.addAll(searchData(s.toString().trim()));
        }
        searchRegionsAdapter.notifyDataSetChanged();
    }

    private ArrayList<CityBean> searchData(String key) {
        ArrayList<CityBean> list = new ArrayList<>();
        for(int i = 0; i < mList.size(); i ++) {
            // Case-sensitive substring match on the city name: key "an" matches "Xian" but not
            // "XIAN".
            if(mList.get(i).getCity().contains(key)) {
                list.add(mList.get(i));
            }
        }
        return list;
    }

    @OnClick(R.id.cancel)
    public void onClick() {
        finish();
    }

    private void startFunction(String fuctionText) {
        Intent intent = new Intent();
        // The caller reads the chosen name under the key "cityBenas".
        intent.putExtra("cityBenas", fuctionText);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
