/*
 * Shows the device's contact phone entries as a list grouped by initial letter, with a letter side
 * bar, a search header and an add-contact button. On each resume, after 500 ms, mList is cleared
 * and reloaded from the contacts provider if READ_CONTACTS is granted; otherwise the permission is
 * requested once and onRequestPermissionsResult loads on grant. initData fills mList, tags each
 * entry with the first pinyin letter of its name, drops duplicates of one fixed entry's number,
 * sorts, and notifies the adapter; a message to handler1 then rebuilds the side bar letters from
 * mList. The adapter, the search screen and the click handlers all read the same mList.
 */
package com.lorriza.docchat.c.ui.addresslist;

import android.Manifest;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.PhoneInfo;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.utils.ChineseToEnglish;
import com.lorriza.docchat.c.utils.ContentUtils;
import com.lorriza.docchat.c.view.SideBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PhoneListActivity extends BaseTopActivity {

    @Bind(R.id.list_view)
    ListView mlistView;
    @Bind(R.id.sidrbar)
    SideBar mSideBar;
    @Bind(R.id.empty_tv)
    TextView emptyView;

    /**
     * Distinct sort letters of mList in side-bar order, rebuilt by quchong on every reload.
     */
    String[] letter;
    private PhoneListAdapter mAdapter;
    /**
     * Shared by reference with the adapter, so it is cleared and refilled in place and the adapter
     * sees the new rows after notifyDataSetChanged.
     */
    private ArrayList<PhoneInfo> mList = new ArrayList<>();
    Handler handler=new Handler();
    /**
     * Created without a looper argument, so it uses the creating thread's looper, the main thread
     * here; the message content is ignored and any message rebuilds the side bar.
     */
    Handler handler1=new Handler(){
        @Override
        public void handleMessage(Message msg) {
                setSidBar();
            super.handleMessage(msg);
        }
    };
    /**
     * Lets a permission grant trigger initData only once per activity instance.
     */
    boolean needsInitialLoad = true;
    /** Set once the contacts permission has been requested, so it is asked only once per activity. */
    private boolean permissionRequested = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_list);
        setMode(MODE_LEFT_TITLE_RIGHT);
        setTopRightBg(R.drawable.addnew);
        setTitleText(R.string.free_phone_header);
        initView();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the main thread after 500 ms; every resume reloads, so a contact added through
        // the top-right button appears on return.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mList.clear();
                // Without the permission, mList stays empty after the clear above; the request is
                // sent only on the first resume that finds it missing.
                int hasPhone = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.READ_CONTACTS);
                if (hasPhone != PackageManager.PERMISSION_GRANTED) {
                    if (!permissionRequested) {
                        permissionRequested = true;
                        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_CONTACTS}, 1);
                    }
                } else {
                    // Any exception from the query or the parsing is swallowed, leaving mList with
                    // the rows added before the failure.
                    try {
                        initData();
                    }catch (Exception e){
                    }
                }
            }
        }, 500);
    }

    @OnClick(R.id.top_right)
    public void onClickAdd(){
        ContentUtils.addNewContent(this);
    }

    /**
     * listview的点击和侧导航的字母选择
     */
    private void setListener() {
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The side bar passes a one-letter string; the adapter maps that letter to its
                // first list position, or -1 when no entry has it.
                int pos = mAdapter.getPositionForSection(s.charAt(0));
                if (pos != -1) {
                    mlistView.setSelection(pos);
                }
            }
        });
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the search header added in initView, so list position p maps to
                // mList index p - 1.
                if (position >= 1) {
                    startActivity(NativeContactsActivity.getStartIntent(PhoneListActivity.this, mList.get(position - 1).getPhoneNum()));
                }
            }
        });
    }


    /**
     * 获取通讯录中的信息
     */
    private void initData() throws Exception {
        ContentResolver cr = getContentResolver();
        // Sorts rows by display name with SQLite's locale-aware LOCALIZED collation.
        String order = "display_name collate LOCALIZED asc";
        // A null projection returns all columns; each row is one phone number, so a contact with
        // two numbers yields two entries.
        Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, order);
        ChineseToEnglish chineseToEnglish = ChineseToEnglish.getInstance();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                String phoneName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String phoneId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID));
                String contactId= cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                PhoneInfo mPhoneInfo = new PhoneInfo(phoneName, phoneNumber, contactId, phoneId);
                // "#" stays if the pinyin conversion or substring throws. Example: "Anna" gives
                // "A"; a name starting with "1" gives "1", which fails [A-Z] and becomes "#".
                String pinyin = "#";
                try {
                    pinyin = chineseToEnglish.convertAll(phoneName).substring(0, 1).toUpperCase();
                } catch (Exception e) {         //出错也让字符为#
                }
                if (pinyin.matches("[A-Z]")) {
                    mPhoneInfo.setSortLetter(pinyin);
                } else {
                    mPhoneInfo.setSortLetter("#");
                }
                mList.add(mPhoneInfo);          //添加到定义的集合中
            }
            if (cursor != null) {
                cursor.close();
            }
            // For every entry named exactly "24热线", later entries with the same number are
            // removed; j-- keeps the index on the element that shifted into the freed slot.
            // Example: numbers [X, Y, X] with entry 0 so named: j=2 matches and is removed, giving
            // [X, Y]. A null number on that entry stops the inner loop.
            if (mList.size() > 1) {
                for (int i = 0; i < mList.size() - 1; i++) {
                    if ("24热线".equals(mList.get(i).getPhoneName())) {
                        for (int j = i + 1; j < mList.size(); j++) {
                            if (mList.get(i).getPhoneNum() == null) {
                                break;
                            }
                            if (mList.get(i).getPhoneNum().equals(mList.get(j).getPhoneNum())) {     //重复的话可以直接移除即可
                                mList.remove(j);
                                j--;
                            }
                        }
                    }
                }
            }
            // Sent before sorting, but it is handled only after this method returns on the main
            // thread, and quchong sorts its letters independently.
            handler1.sendEmptyMessage(0);
            // Collections.sort is stable, so entries sharing a letter, which compare equal, keep
            // the provider's localized name order.
            Collections.sort(mList, new PinyinComparator());       //按首字母排序
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        // The header must be added before setAdapter, which is called further down.
        View view = LayoutInflater.from(this).inflate(R.layout.goto_search_header, null);
        mlistView.addHeaderView(view);
        emptyView.setText(getString(R.string.empty_view_toast));
        // The list shows emptyView whenever the adapter has no rows, such as before the permission
        // is granted.
        mlistView.setEmptyView(emptyView);

        mAdapter = new PhoneListAdapter(this, mList);
        mlistView.setAdapter(mAdapter);

        view.findViewById(R.id.goto_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the current mList to the search screen as a Serializable extra under the
                // key it reads.
                startActivity(PhoneSearchActivity.getStartIntent(PhoneListActivity.this, mList));
            }
        });
    }

    /**
     * 将重复的移除掉
     */
    public void quchong() {
        // Collects each entry's letter, deduplicates through a HashSet whose order is unspecified,
        // then sorts. Example: [B, #, A, B] gives {A, B, #} and then [A, B, #]; an empty mList
        // gives an empty array.
        List<String> tags = new ArrayList<String>();
        for (int i = 0; i < mList.size(); i++) {            //收集所有首字母
            tags.add(mList.get(i).getSortLetter());
        }
        Set<String> noRepeatSet = new HashSet<String>();
        noRepeatSet.addAll(tags);
        letter = new String[noRepeatSet.size()];
        Iterator<String> it = noRepeatSet.iterator();
        for (int i = 0; i < noRepeatSet.size(); i++) {
            letter[i] = it.next();
        }
        Arrays.sort(letter, new PinyinComparatorSideBar());
    }

    /**
     * 侧导航初始化，重绘
     */
    private void setSidBar() {
        quchong();
        mSideBar.invalidate();          //刷新视图
        mSideBar.setLetters(letter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Loads only when the first permission is READ_CONTACTS and it was granted; the request
        // code is not checked.
        if (permissions.length > 0 && Manifest.permission.READ_CONTACTS.equals(permissions[0]) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            try{
                if (needsInitialLoad) {
                    needsInitialLoad = false;
                    initData();
                }
            }catch (Exception e){
            }
        }
    }


    /**
     * Orders "@" first and "#" last, letters by char code in between. Entries with the same
     * letter compare as equal.
     */
    class PinyinComparator implements Comparator<PhoneInfo> {

        /**
         * Example: "#" against "B" skips the first two branches and returns 1 from the third, so
         * "#" sorts after "B"; "A" against "C" returns 'A' - 'C' = -2.
         */
        @Override
        public int compare(PhoneInfo lhs, PhoneInfo rhs) {
            if (lhs.getSortLetter().equals(rhs.getSortLetter())) {
                return 0;
            } else if (lhs.getSortLetter().equals("@") || rhs.getSortLetter().equals("#")) {
                return -1;
            } else if (lhs.getSortLetter().equals("#") || rhs.getSortLetter().equals("@")) {
                return 1;
            } else {
                return lhs.getSortLetter().charAt(0) - rhs.getSortLetter().charAt(0);
            }
        }
    }

    /**
     * Same order as PinyinComparator for bare letters but with no equality branch; it relies on
     * distinct inputs, which quchong's set supplies. Example: "#" against "Z" returns 1.
     */
    class PinyinComparatorSideBar implements Comparator<String> {
        @Override
        public int compare(String lhs, String rhs) {
            if (lhs.equals("@") || rhs.equals("#")) {
                return -1;
            } else if (lhs.equals("#") || rhs.equals("@")) {
                return 1;
            } else {
                return lhs.charAt(0) -rhs.charAt(0);
            }
        }
    }
}
