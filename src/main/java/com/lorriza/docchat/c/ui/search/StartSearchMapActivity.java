/*
 * Entry screen for a map search. It pre-fills the box from the keyword extra, shows saved search
 * suggestions from SharedPreferencesManager in a two-column grid, and uses the stored search tip
 * as hint and fallback query. Pressing Enter or tapping a suggestion posts FinishSearchMap, starts
 * SearchMapActivity with the chosen word and finishes this screen. canIntentB lets only the first
 * such trigger through. getStartIntent pairs with onCreate through the "keyword" extra.
 */
package com.lorriza.docchat.c.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.eventmsg.FinishSearchMap;
import com.lorriza.docchat.c.common.SharedPreferencesManager;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.view.DividerGridItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StartSearchMapActivity extends BaseTopActivity implements SearchRecyclerAdapter.MyItemClickListener {
    @Bind(R.id.search_et)
    EditText mSearchEt;
    @Bind(R.id.recycler_view)
    RecyclerView mRecylerView;
    @Bind(R.id.search_recommend)
    View  mRecommendLayout;
    private boolean canIntentB = true;
    private List<String> mSearchArray = new ArrayList<>();
    private String keyWord;
    GridLayoutManager gridManmger;
    String searchTips;
    /**
     * A null or empty keyword leaves the box blank.
     */
    public static Intent getStartIntent(Context context,String keyWord) {
        final Intent intent = new Intent(context, StartSearchMapActivity.class);
        intent.putExtra("keyword",keyWord);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_search_map);
        setMode(MODE_NONE);
        keyWord = getIntent().getStringExtra("keyword");
        // The list is replaced by the stored one, which may be null; setData checks for that.
        mSearchArray.clear();
        mSearchArray = SharedPreferencesManager.getInstance().getSearchArray();
        searchTips = SharedPreferencesManager.getInstance().getSearchTips();
        if(!TextUtils.isEmpty(keyWord)){
            mSearchEt.setText(keyWord);
            // Puts the cursor after the pre-filled text.
            mSearchEt.setSelection(keyWord.length());
        }
        if(!StringUtil.isNullOrEmpty(searchTips)){
            mSearchEt.setHint(searchTips);
        }
        // setData needs searchTips and mSearchArray loaded first.
        setData();
        mSearchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    String keyW;
                    // An empty box falls back to the search tip. Example: box "  " with tip "X"
                    // searches for "X".
                    if(StringUtil.isNullOrEmpty(mSearchEt.getText().toString().trim())){
                        keyW = searchTips;
                    }else{
                        keyW = mSearchEt.getText().toString().trim();
                    }
                    // With both box and tip empty, Enter does nothing.
                    if(!StringUtil.isNullOrEmpty(keyW) && canIntentB){
                        EventBus.getDefault().post(new FinishSearchMap());
                        canIntentB = false;
                        Intent i = SearchMapActivity.getStartIntent(mActivity,keyW);
                        startActivity(i);
                        finish();
                    }
                }
                // Returning false leaves the key for the EditText to handle as well.
                return false;
            }
        });
    }

    private void setData() {
        // The recommend section shows only when a tip exists, independent of whether there are
        // suggestions.
        mRecommendLayout.setVisibility(StringUtil.isNullOrEmpty(searchTips)?View.GONE:View.VISIBLE);
        // With no stored suggestions, the grid gets no layout manager or adapter and stays empty.
        if(mSearchArray == null || mSearchArray.size() == 0) return;
        gridManmger = new GridLayoutManager(mActivity,2);
        gridManmger.setOrientation(GridLayoutManager.VERTICAL);
        DividerGridItemDecoration divide = new DividerGridItemDecoration(this);
        // setData runs once from onCreate, so the divider decoration is added once.
        mRecylerView.addItemDecoration(divide);
        mRecylerView.setLayoutManager(gridManmger);
        SearchRecyclerAdapter seAdapter = new SearchRecyclerAdapter(mSearchArray);
        mRecylerView.setAdapter(seAdapter);
        seAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.cancel)
    public void onViewClicked() {
        finish();
    }

    /**
     * postion indexes mSearchArray, the same list given to SearchRecyclerAdapter; it then follows
     * the same path as the Enter key.
     */
    @Override
    public void onItemClick(View view, int postion) {
        if(canIntentB){
            EventBus.getDefault().post(new FinishSearchMap());
            canIntentB = false;
            Intent i = SearchMapActivity.getStartIntent(mActivity,mSearchArray.get(postion));
            startActivity(i);
            finish();
        }
    }
}
