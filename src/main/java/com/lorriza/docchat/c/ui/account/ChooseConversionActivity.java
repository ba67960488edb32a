/*
 * Lets the user pick a topic and returns it to the caller. The topic can come from the recent and
 * hot lists, loaded once at start, or from live search results. onCreate disables the search
 * field, sets up three adapters over the activity's lists and calls initData; the field is enabled
 * again only when that load finishes. Typing non-empty text hides the recent and hot lists, shows
 * the search list and calls startSearch, whose result rebuilds mSearchList. Every exit goes
 * through goBack, which hides the keyboard and finishes with RESULT_OK and a "keyword" extra that
 * is empty on cancel or back.
 */
package com.lorriza.docchat.c.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.Topic;
import com.lorriza.docchat.c.bean.TopicSearch;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;

import java.util.ArrayList;
import java.util.List;

public class ChooseConversionActivity extends BaseTopActivity {

    @Bind(R.id.scroll)
    ScrollView mScrollView;
    @Bind(R.id.used_tv)
    TextView mUsedTv;
    @Bind(R.id.used_listview)
    ListView mUsedLv;
    @Bind(R.id.hot_tv)
    TextView mHotTv;
    @Bind(R.id.hot_listview)
    ListView mHotLv;
    @Bind(R.id.search_listview)
    ListView mSearchLv;
    @Bind(R.id.search_et)
    EditText mSearchEt;


    /**
     * Each adapter holds the list object below it. The lists are only changed in place, and the
     * adapters learn of changes through notifyDataSetChanged.
     */
    private ConversionAdapter mUsedAdapter;
    private ConversionAdapter mHotAdapter;
    private ConversionAdapter mSearchAdapter;

    List<String> mUsedList = new ArrayList<>();
    List<String> mHotList = new ArrayList<>();
    List<String> mSearchList = new ArrayList<>();

    /**
     * Stops searches from overlapping: it is set false while a request is pending and back to true
     * in onFinish. Keystrokes made in between start no request, so results can lag behind the
     * typed text until the next edit.
     */
    private boolean canSearch = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_conversion);
        ButterKnife.bind(this);

        setMode(MODE_NONE);
        // Kept disabled until initData's request finishes, so no search can start before the
        // screen is loaded.
        mSearchEt.setEnabled(false);

        mUsedAdapter = new ConversionAdapter(mActivity, mUsedList, false);
        mHotAdapter = new ConversionAdapter(mActivity, mHotList, false);
        // Only the search adapter shows items without the # wrapping and can flag the typed text.
        // It starts with an empty key, so no row is flagged.
        mSearchAdapter = new ConversionAdapter(mActivity, mSearchList, true);
        mSearchAdapter.setKey("");

        mUsedLv.setAdapter(mUsedAdapter);
        mHotLv.setAdapter(mHotAdapter);
        mSearchLv.setAdapter(mSearchAdapter);

        //get data
        initData();

        //set listener
        mHotLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each list's click handler takes its entry straight from the backing list by
                // position.
                if (position >= 0) {
                    goBack(mHotList.get(position));
                }
            }
        });

        mUsedLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 0) {
                    goBack(mUsedList.get(position));
                }
            }
        });

        mSearchLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 0) {
                    goBack(mSearchList.get(position));
                }
            }
        });
    }

    private void initData() {
        new AccountTask().getTopic(mActivity, new AsyncTaskListener<Topic>() {

            @Override
            public void onSuccess(Topic bean) {
                // Results are appended rather than replacing the lists; the adapters are notified
                // only later, in onFinish.
                if (bean != null) {
                    if (bean.getRecently_topics() != null) {
                        mUsedList.addAll(bean.getRecently_topics());
                    }

                    if (bean.getHot_topics() != null) {
                        mHotList.addAll(bean.getHot_topics());
                    }
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
            }

            @Override
            public void onFinish() {
                // onFinish runs after either success or failure, so the search field is enabled
                // even when loading fails. Each heading is shown only when its list has entries.
                if (mActivity == null)
                    return;

                mSearchEt.setEnabled(true);
                if (mUsedList.size() != 0) {
                    mUsedTv.setVisibility(View.VISIBLE);
                } else {
                    mUsedTv.setVisibility(View.GONE);
                }
                if (mHotList.size() != 0) {
                    mHotTv.setVisibility(View.VISIBLE);
                } else {
                    mHotTv.setVisibility(View.GONE);
                }

                if (mActivity == null)
                    return;

                if (mUsedAdapter != null)
                    mUsedAdapter.notifyDataSetChanged();
                if (mHotAdapter != null)
                    mHotAdapter.notifyDataSetChanged();
                super.onFinish();
            }
        });
    }

    @OnTextChanged(value = R.id.search_et, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void inputNewPassword(CharSequence charSequence) {
        // Empty text, for example after del clears the field, brings back the recent and hot
        // lists.
        if (TextUtils.isEmpty(charSequence.toString())) {
            mScrollView.setVisibility(View.VISIBLE);
            mSearchLv.setVisibility(View.GONE);
        } else {
            mScrollView.setVisibility(View.GONE);
            mSearchLv.setVisibility(View.VISIBLE);
            startSearch(charSequence);
        }
    }

    private void startSearch(final CharSequence charSequence) {
        if (charSequence == null)
            return;
        if (TextUtils.isEmpty(charSequence.toString()))
            return;
        if (!canSearch)
            return;
        canSearch = false;

        // The query sent is trimmed and asks for 10 results, while the typed text kept for
        // matching below is not trimmed.
        new AccountTask().getSearchTopic(mActivity, charSequence.toString().trim(), 10, new AsyncTaskListener<TopicSearch>() {

            @Override
            public void onSuccess(TopicSearch bean) {
                String key = charSequence.toString();
                // When the response or its items are null, mSearchList keeps its previous entries.
                if (bean != null) {
                    if (bean.getItems() != null) {
                        mSearchList.clear();
                        // The typed text goes first as its own entry, then each result topic is
                        // appended. If a topic equals the typed text, that first entry is removed
                        // and matching is turned off. For example, typing "cat" with results
                        // ["cats", "dog"] gives ["cat", "cats", "dog"] with matching on, while
                        // results ["cats", "cat"] give ["cats", "cat"] with matching off.
                        mSearchList.add(0, charSequence.toString());
                        mSearchAdapter.setCanMatch(true);
                        for (int i = 0; i < bean.getItems().size(); i++) {
                            if (key.equals(bean.getItems().get(i).getTopic())) {
                                mSearchList.remove(0);
                                mSearchAdapter.setCanMatch(false);
                            }
                            mSearchList.add(bean.getItems().get(i).getTopic());
                        }

                    }
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                // On failure the list falls back to just the typed text, with matching turned on.
                mSearchList.clear();
                mSearchList.add(0, charSequence.toString());
                mSearchAdapter.setCanMatch(true);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Setting the key here lets the adapter flag the row equal to the typed text.
                // canSearch is reset last, so the next keystroke can search again.
                mSearchAdapter.setKey(charSequence.toString());
                mSearchAdapter.notifyDataSetChanged();
                canSearch = true;
            }
        });

    }

    @OnClick({R.id.del, R.id.cancel})
    public void onViewClicked(View view) {
        // del clears the field, which through the text watcher hides the search list; cancel
        // leaves with an empty keyword.
        switch (view.getId()) {
            case R.id.del:
                mSearchEt.setText("");
                break;
            case R.id.cancel:
                goBack("");
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back is consumed and handled like cancel: it returns RESULT_OK with an empty keyword
        // rather than a cancelled result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack("");
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * The keyboard is hidden before finishing, using the search field's window token.
     */
    private void goBack(String conversion) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchEt.getWindowToken(), 0);
        Intent intent = new Intent();
        intent.putExtra("keyword", conversion);
        setResult(RESULT_OK, intent);
        finish();
    }
}
