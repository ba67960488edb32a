/*
 * Hosts a two-page pager, favorites and customers, with a radio group acting as its tabs, and
 * keeps mCurrentTab, the pager position and the buttons' selected marks in step. onCreateView
 * binds the views, installs the adapter, tags the buttons with their page index and then picks the
 * start page from the current user. Button clicks and radio checks move the pager, and the pager's
 * page-selected callback moves the mark by finding buttons through their tag. A phone-list click
 * opens the list only for an online doctor user. Otherwise it offers to switch online first, and
 * opens the list once the server agrees.
 */
package com.lorriza.docchat.c.ui.index;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.google.gson.JsonElement;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.addresslist.PhoneListActivity;
import com.lorriza.docchat.c.ui.search.SearchAllActivity;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.view.CustomDialog;

public class AddressBookFragment extends Fragment {
    @Bind(R.id.my_doctor_viewpager)
    ViewPager mViewPager;
    @Bind(R.id.my_doctor_rg)
    RadioGroup mRadioGroup;
    @Bind(R.id.my_doctor_radio_left)
    RadioButton mRadioButtonLeft;
    @Bind(R.id.my_doctor_radio_right)
    RadioButton mRadioButtonRight;
    private FragmentPagerAdapter mFragmentPagerAdapter;
    /**
     * These page indexes double as the radio buttons' view tags, so findViewWithTag(index) returns
     * the button for that page.
     */
    public static final int TAG_FAVORITES = 0;
    public static final int TAG_CUSTOMER = 1;
    /**
     * Index of the page currently marked selected; onPageSelected reads it to clear the old mark
     * before storing the new position.
     */
    private int mCurrentTab = 0;
    /**
     * Array order fixes page order, favorites at 0 and customers at 1, matching the tag constants;
     * the adapter hands out these same instances.
     */
    private Fragment[] mFragments = {new FavoritesFragment(), new CustomerFragment()};

    // Toggles between the two tabs on every message
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mCurrentTab == TAG_CUSTOMER) {
                mCurrentTab = TAG_FAVORITES;
            } else {
                mCurrentTab = TAG_CUSTOMER;
            }
            mViewPager.setCurrentItem(mCurrentTab);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.address_book, container, false);
        // Must run first, because every call below dereferences the bound view fields.
        ButterKnife.bind(this, rootView);
        initViewPagerData();
        // Tags are set here, before setCurrentTab looks buttons up by tag; in the other order
        // findViewWithTag would find nothing and setSelected would fail.
        setViewActions();
        setCurrentTab();
        return rootView;
    }

    /**
     * With a signed-in user, this opens the customers page when the user has a DocChat number and
     * the favorites page otherwise, e.g. a null number gives tab 0. With no user, nothing is
     * marked and the pager stays where the adapter left it.
     */
    private void setCurrentTab() {
        if (UserManager.getInstance().getCurrentUser() != null) {
            if (UserManager.getInstance().getCurrentUser() != null && !StringUtil.isNullOrEmpty(UserManager.getInstance().getCurrentUser().getDocChatNum())) {
                mCurrentTab = 1;
                mRadioGroup.findViewWithTag(mCurrentTab).setSelected(true);
                mViewPager.setCurrentItem(mCurrentTab);
            } else {
                mCurrentTab = 0;
                mRadioGroup.findViewWithTag(mCurrentTab).setSelected(true);
                mViewPager.setCurrentItem(mCurrentTab);
            }
        }
    }

    /**
     * The adapter reads the shared mFragments array, so its count is the array length, 2, and
     * position p maps to mFragments[p].
     */
    public void initViewPagerData() {
        mFragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.length;
            }

            @Override
            public android.support.v4.app.Fragment getItem(int position) {
                return mFragments[position];
            }
        };
        mViewPager.setAdapter(mFragmentPagerAdapter);

    }

    @OnClick({R.id.search_layout, R.id.native_phonelist, R.id.my_doctor_radio_left, R.id.my_doctor_radio_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_layout:
                startActivity(new Intent(getActivity(), SearchAllActivity.class));
                break;
            case R.id.native_phonelist:
                User user = UserManager.getInstance().getCurrentUser();
                // A missing user, a missing doctor record or an offline doctor all lead to the
                // switch-online prompt instead of the list.
                if (user == null || user.getDoctorRef() == null || !user.getDoctorRef().isOnline()) {
                    showOnlineDialog();
                } else {
                    startActivity(new Intent(getActivity(), PhoneListActivity.class));
                }
                break;
            case R.id.my_doctor_radio_left:
            case R.id.my_doctor_radio_right:
                // The button's tag holds its page index (set in setViewActions); false moves the
                // pager without the scroll animation.
                mViewPager.setCurrentItem((int) view.getTag(), false);
                break;
        }
    }

    @OnPageChange(value = R.id.my_doctor_viewpager, callback = OnPageChange.Callback.PAGE_SELECTED)
    public void onPageSelected(int position) {
        mRadioGroup.findViewWithTag(mCurrentTab).setSelected(false);
        mRadioGroup.findViewWithTag(position).setSelected(true);
        mCurrentTab = position;
    }

    public void setViewActions() {
        mRadioButtonLeft.setTag(TAG_FAVORITES);
        mRadioButtonRight.setTag(TAG_CUSTOMER);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // mCurrentTab is updated here before the pager moves, so any following
                // onPageSelected would only re-mark the new button. For that reason each case
                // unmarks the other button itself. An unmatched id leaves the tab unchanged and
                // just re-marks it.
                switch (checkedId) {
                    case R.id.my_doctor_radio_left:
                        mCurrentTab = TAG_FAVORITES;
                        mRadioButtonRight.setSelected(false);
                        break;
                    case R.id.my_doctor_radio_right:
                        mCurrentTab = TAG_CUSTOMER;
                        mRadioButtonLeft.setSelected(false);
                        break;
                }
                mRadioGroup.findViewWithTag(mCurrentTab).setSelected(true);
                mViewPager.setCurrentItem(mCurrentTab);
            }
        });
    }

    /**
     * Any exception, from the cast or from refreshList itself, is swallowed, so callers get no
     * signal whether the list refreshed.
     */
    public void refreshFavList() {
        try {
            FavoritesFragment f = (FavoritesFragment) mFragments[TAG_FAVORITES];
            f.refreshList();
        } catch (Exception e) {

        }
    }

    /**
     * Returns the customers page instance held in the array, or null if that slot holds something
     * else.
     */
    public CustomerFragment getCustomerFragment() {
        if (mFragments[TAG_CUSTOMER] instanceof CustomerFragment && mFragments[TAG_CUSTOMER] != null) {
            return (CustomerFragment) mFragments[TAG_CUSTOMER];
        } else {
            return null;
        }
    }

    /**
     * Only the positive button goes on to switchOnline(true); the negative one just closes the
     * dialog.
     */
    private void showOnlineDialog() {
        new CustomDialog(getActivity()).setMessage(getString(R.string.recent_online_message))
                .setPositiveButtonColor(getResources().getColor(R.color.black))
                .setPositiveButton(R.string.recent_online_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switchOnline(true);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }


    /**
     * Sends the online-state change for the current doctor id; the progress dialog opens in
     * onStart and closes in onFinish.
     */
    private void switchOnline(final boolean isOnline) {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        new AccountTask().switchOnline(getActivity(), UserManager.getInstance().getDoctorId(), isOnline, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onStart() {
                progressDialog.setMessage(getString(R.string.main_switch_online_waiting));
                progressDialog.show();
                progressDialog.setCanceledOnTouchOutside(false);
            }

            @Override
            public void onSuccess(JsonElement bean) {
                // Local state is updated first, so a later phone-list click sees the doctor as
                // online and skips the prompt.
                UserManager.getInstance().updateOnlineStatus(isOnline);
                ToastUtil.showToast(getActivity(), R.string.main_online_success);
                // The reply can come after the user has left the tab.
                if (getActivity() != null) {
                    startActivity(new Intent(getActivity(), PhoneListActivity.class));
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(getActivity(), bean.getMsg());
            }

            @Override
            public void onFinish() {
                // Guards dismiss so it runs only while the dialog is visible.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
