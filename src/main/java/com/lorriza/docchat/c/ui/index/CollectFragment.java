/*
 * Shows the favorites tab: a title bar whose left and right icons open the phone list and the
 * keypad, a search row, and four rows that each open FavoritesActivity with a different category
 * type. Opening the phone list requires the current doctor to be online. Otherwise a dialog offers
 * to go online, and on confirmation switchOnline sends the request through AccountTask. Once the
 * request succeeds, it records the new status in UserManager and opens the phone list.
 * ButterKnife.bind must run in onCreateView before the title views are touched, because it fills
 * those fields.
 */
package com.lorriza.docchat.c.ui.index;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.addresslist.PhoneListActivity;
import com.lorriza.docchat.c.ui.collect.FavoritesActivity;
import com.lorriza.docchat.c.ui.search.SearchAllActivity;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.view.CustomDialog;

public class CollectFragment extends Fragment {

    @Bind(R.id.top_title)
    TextView mTopTitleTv;
    @Bind(R.id.top_left)
    TextView mTopLeftTv;
    @Bind(R.id.top_right)
    TextView mTopRightTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.collect_fragment, container, false);
        ButterKnife.bind(this, rootView);
        mTopTitleTv.setText(getString(R.string.main_favorite));
        // On both side buttons the icon goes in the right-hand drawable slot, and the left, top
        // and bottom slots are cleared.
        mTopLeftTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.phone_directory), null);
        mTopRightTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.fav_dial_btn), null);
        return rootView;
    }

    /**
     * All seven views share this handler, which dispatches on the clicked view's id; an id not
     * listed in the switch does nothing.
     */
    @OnClick({R.id.top_right, R.id.top_left, R.id.search_layout, R.id.shop_layout, R.id.health_layout, R.id.finance_layout, R.id.myself_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_right:
                startActivity(new Intent(getActivity(), KeypadNewActivity.class));
                break;
            case R.id.top_left:
                UserManager userManager = UserManager.getInstance();
                User user = userManager.getCurrentUser();
                // With no logged-in user the tap is ignored without any message. A user whose
                // doctor reference is missing is treated like an offline one and gets the dialog.
                if (null != user) {
                    if (null != user.getDoctorRef() && user.getDoctorRef().isOnline()) {
                        startActivity(new Intent(getActivity(), PhoneListActivity.class));
                    } else {
                        showOnlineDialog();
                    }
                }
                break;
            case R.id.search_layout:
                startActivity(new Intent(getActivity(), SearchAllActivity.class));
                break;
            case R.id.shop_layout:
                startActivity(FavoritesActivity.getStartIntent(CollectFragment.this.getActivity(), FavoritesActivity.SHOP_TYPE));
                break;
            case R.id.health_layout:
                startActivity(FavoritesActivity.getStartIntent(CollectFragment.this.getActivity(), FavoritesActivity.LORRIZA_TYPE));
                break;
            case R.id.finance_layout:
                startActivity(FavoritesActivity.getStartIntent(CollectFragment.this.getActivity(), FavoritesActivity.BANKING_TYPE));
                break;
            case R.id.myself_layout:
                startActivity(FavoritesActivity.getStartIntent(CollectFragment.this.getActivity(), FavoritesActivity.PERSONAL_TYPE));
                break;
        }

    }

    /**
     * Confirming dismisses the dialog and asks the server to set the doctor online. Cancelling
     * only dismisses it and leaves the status unchanged.
     */
    private void showOnlineDialog() {
        new CustomDialog(getActivity())
                .setMessage(getString(R.string.recent_online_message))
                .setPositiveButtonColor(getResources().getColor(R.color.black))
                .setPositiveButton(R.string.recent_online_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switchOnline(true);
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();

    }

    /**
     * The progress dialog is created up front so that onStart can show it and onFinish can close
     * it. onFinish checks isShowing before dismissing.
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
                // The local status changes only after the server accepts the request. A failed
                // request therefore leaves the doctor offline locally, and the next tap on the
                // phone-list icon shows the dialog again.
                UserManager.getInstance().updateOnlineStatus(isOnline);
                ToastUtil.showToast(getActivity(), R.string.main_online_success);

                // The reply can come after the user has left the tab.
                if (getActivity() != null) {
                    startActivity(new Intent(getActivity(), PhoneListActivity.class));
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                // After the base listener's handling, the server's failure message is shown as a
                // toast and the phone list is not opened.
                super.onFailure(bean);
                ToastUtil.showToast(getActivity(), bean.getMsg());
            }

            @Override
            public void onFinish() {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
