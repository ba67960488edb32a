/*
 * Runs a dial pad for entering a hotline number, looks the number up as the user types, and offers
 * calling, favoriting and pasting. Each key press rewrites the number text. The text-change
 * callback then strips dashes. If the number matches one of the current user's configured
 * patterns, the callback fetches the doctor for it and shows their card; otherwise it searches the
 * phone's contacts for a name. The call button opens the doctor's page for a recognised number and
 * offers a free or native call for any other number. A handler gathers two heights and, once both
 * are known, scales the key rows to fit.
 */
package com.lorriza.docchat.c.ui.index;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.OnTextChanged;

import com.google.gson.JsonElement;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.common.AppConstants;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.db.DoctorRef;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.task.DoctorTask;
import com.lorriza.docchat.c.ui.MainTabActivity;
import com.lorriza.docchat.c.ui.addresslist.PhoneListUtils;
import com.lorriza.docchat.c.ui.doctor.CallDoctorWaitActivity;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;
import com.lorriza.docchat.c.utils.DialogUtils;
import com.lorriza.docchat.c.utils.LayoutUtil;
import com.lorriza.docchat.c.utils.PhoneUtils;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.view.CustomDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * mUser holds the doctor found by the last lookup. Together with the static flag canShowUserMsg,
 * it decides whether lookup results are shown and which doctor the call, doctor-row and favorite
 * actions use.
 */
public class KeypadFragment extends Fragment {
    @Bind(R.id.phone_number)
    TextView mPhoneNumberTextView;
    @Bind(R.id.collect_btn)
    ImageView mCollectBtn;
    @Bind(R.id.delete_btn)
    ImageView mDeliv;
    @Bind(R.id.doctor_item)
    View mDoctorItemView;
    @Bind(R.id.local_name)
    TextView mLocalNameTv;
    @Bind(R.id.avatar)
    ImageView mDoctorAvatarImageView;
    @Bind(R.id.name_and_title)
    TextView mDoctNameTextView;
    @Bind(R.id.hospital_and_depart)
    TextView mHospDepartTv;
    @Bind(R.id.loading_rel)
    View mLoadingLayout;
    @Bind(R.id.loading_img)
    ImageView mLoadingIv;
    @Bind(R.id.mScrollBody)
    View mScrollView;
    @Bind(R.id.dial_layout)
    ViewGroup mDialLayout;

    private DisplayImageOptions mDisplayImageOptions;
    private User mUser;
    /**
     * mVpagerHeight is the pager height, set by message 1 or by notifyKeyPadLayout; mLinearHeight
     * is the scroll body's height. For both, -1 means not yet known. changeLayout needs both
     * values and resets both to -1 after each pass.
     */
    private int mVpagerHeight = -1;
    private int mLinearHeight = -1;
    /**
     * Keeps a number given to setDocChatNum while the views are still unbound. onResume shows it
     * and then empties it.
     */
    private String docChatNum;
    /**
     * The handler is created on the thread that builds the fragment and runs its messages there.
     * Messages 1 and 2 each store one height and then post 10001, which calls changeLayout only
     * once both heights are set, so the two may arrive in either order.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mVpagerHeight = msg.arg1;
                    handler.sendEmptyMessage(10001);
                    break;
                case 2:
                    mLinearHeight = msg.arg1;
                    handler.sendEmptyMessage(10001);
                    break;
                case 10001:
                    if (mVpagerHeight != -1 && mLinearHeight != -1) {
                        changeLayout();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private PopupWindow mPopupWindow;
    private ClipboardManager clipboard;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.keypad, container, false);
        ButterKnife.bind(this, rootView);
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        initHint();
        // After the first layout pass the scroll body has its real height. The listener removes
        // itself first, so that height is sent only once, as message 2.
        ViewTreeObserver vto = mScrollView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            public void onGlobalLayout() {
                mScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                Message msg = Message.obtain();
                msg.what = 2;
                msg.arg1 = mScrollView.getHeight();
                handler.sendMessage(msg);
            }
        });
        return rootView;
    }

    /**
     * 输入提示
     */
    private void initHint() {
        SpannableString ss = new SpannableString("请输入热线号");
        // Colours the characters from index 3 to the end blue, without an underline. Clicking them
        // does nothing.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.blue));
                ds.setUnderlineText(false);
            }

        }, 3, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Clears the whole number. Returning true consumes the long press, so the delete button's
     * click, which removes one character, does not also run.
     */
    @OnLongClick(R.id.delete_btn)
    public boolean onLongClick(View v) {
        mPhoneNumberTextView.setText("");
        return true;
    }

    /**
     * Static, so every instance shares it. While it is true, onResume skips refreshing mUser;
     * setDocChatNum sets it back to false.
     */
    public static boolean fromRecharge = false;

    /**
     * 设置热线编号
     *
     * @param str 热线编号
     */
    public void setDocChatNum(String str) {
        // Empty input is ignored. A new number drops mUser, so onResume no longer refreshes the
        // previous doctor.
        if (!TextUtils.isEmpty(str)) {
            fromRecharge = false;
            mUser = null;
            // The text view is null until onCreateView binds it. In that case the raw number is
            // kept and shown in onResume, without formatNum.
            if (mPhoneNumberTextView != null) {
                mPhoneNumberTextView.setText(StringUtil.formatNum(str));
            } else {
                docChatNum = str;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the doctor currently shown. Passing fromOnresume=true makes getDocInfo skip both
        // its stale-number check and the automatic favorite.
        if (!fromRecharge && mUser != null) {
            getDocInfo(mUser.getDocChatNum(), true);
        }
        if (!TextUtils.isEmpty(docChatNum)) {
            mPhoneNumberTextView.setText(docChatNum);
            docChatNum = "";
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Static and shared. setNumberChangeListener sets it to say whether the current number is a
     * hotline number, and updateDoctorInfo does nothing at all while it is false.
     */
    private static boolean canShowUserMsg = false;

    /**
     * One handler for every clickable view; the switch tells them apart by view id.
     */
    @OnClick({R.id.keyboard_zero, R.id.keyboard_one, R.id.doctor_item,
            R.id.keyboard_two, R.id.keyboard_three,
            R.id.keyboard_four, R.id.keyboard_five, R.id.keyboard_six,
            R.id.keyboard_seven, R.id.keyboard_eight,
            R.id.keyboard_nine, R.id.keyboard_star, R.id.keyboard_jing,
            R.id.collect_btn, R.id.delete_btn, R.id.call_layout})
    public void setOnClickListener(View v) {
        switch (v.getId()) {
            case R.id.keyboard_zero:
            case R.id.keyboard_one:
            case R.id.keyboard_two:
            case R.id.keyboard_three:
            case R.id.keyboard_four:
            case R.id.keyboard_five:
            case R.id.keyboard_six:
            case R.id.keyboard_seven:
            case R.id.keyboard_eight:
            case R.id.keyboard_nine:
            case R.id.keyboard_star:
            case R.id.keyboard_jing:
                // The digit, star and pound keys append the key view's tag to the number with its
                // dashes removed, then reformat it. For example, text 123 and tag 4 become
                // formatNum("1234"). The new text then fires the lookup in
                // setNumberChangeListener.
                mPhoneNumberTextView.setText(StringUtil.formatNum(mPhoneNumberTextView
                        .getText().toString().replaceAll("-", "") + v.getTag()));
                break;
            case R.id.call_layout:
                // These ifs have no braces. An empty number does nothing. A number matching a
                // hotline pattern opens the doctor's page if a doctor is loaded, and shows a toast
                // if not. The else further down belongs to the pattern check, so every other
                // number gets the call dialog.
                if (!StringUtil.isNullOrEmpty(mPhoneNumberTextView.getText().toString()
                        .replaceAll("-", "").toString()))
                    if (PatternNum(mPhoneNumberTextView.getText().toString()
                            .replaceAll("-", "").toString()))
                        if (mUser != null && mUser.getDoctorRef() != null) {
                            startActivityForResult(DoctorInfoNewActivity.getStartIntent(
                                    getActivity(), mUser.getId()), AppConstants.REQUEST_CODE_DOCTOR_INFO);
                        } else {
                            ToastUtil.showToast(getActivity(), "请输入正确的热线号");
                        }
                    else {
                        new DialogUtils().showCallPhoneDialog(getActivity(), new DialogUtils.CallPhoneDialog() {
                            @Override
                            public void freePhone() {
                                // The free call passes an empty first argument and the number
                                // without dashes. Its callback opens the waiting screen.
                                new PhoneListUtils().callFreePhone(getActivity(), "", mPhoneNumberTextView.getText().toString().replace("-", ""), new PhoneListUtils.CallBackByFreePhone() {
                                    @Override
                                    public void callBack() {
                                        startActivity(new Intent(getActivity(),CallDoctorWaitActivity.class));
                                    }
                                });
                            }

                            @Override
                            public void nativePhone() {
                                try {
                                    // Without CALL_PHONE, this asks for it (together with storage
                                    // write, request code 1) and does not dial. The user must tap
                                    // call again after granting it.
                                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                                            != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                    } else {
                                        // These static fields record a dial-pad call, the number,
                                        // and a contact name only when a local match is showing.
                                        // They are set before CallNativePhone runs.
                                        APIConstant.callByDial=true;
                                        if (mLocalNameTv .getVisibility() == View.VISIBLE) {
                                            APIConstant.callByDialPhoneName = mLocalNameTv .getText().toString();
                                        } else {
                                            APIConstant.callByDialPhoneName = "";
                                        }
                                        APIConstant.callByDialPhoneNum = mPhoneNumberTextView.getText().toString().replace("-", "");
                                        new PhoneUtils().CallNativePhone(mPhoneNumberTextView
                                                .getText().toString().replace("-", ""));
                                    }
                                } catch (Exception e) {
                                    ToastUtil.showToast(getActivity(), "呼叫失败");
                                }
                            }
                        });
                        }
                break;
            case R.id.collect_btn:
                // A selected button means the doctor is already a favorite. Both branches read
                // mUser, which updateDoctorInfo sets to a doctor whenever it makes this button
                // visible.
                if (mCollectBtn.isSelected())
                    showCancelFavoriteDialog();
                else
                    favoriteDoctorTask();
                break;
            case R.id.delete_btn:
                // Removes the last character of the trimmed text, strips dashes and reformats. An
                // empty field is skipped, so substring never gets a negative end index.
                if (mPhoneNumberTextView.length() > 0) {
                    String phone = mPhoneNumberTextView.getText().toString().trim();
                    mPhoneNumberTextView.setText(StringUtil.formatNum(phone.substring(0,
                            phone.length() - 1).replaceAll("-", "")));
                }
                break;
            case R.id.doctor_item:
                // Opens the doctor page only after a doctor has been found. The request code
                // routes that page's result back to this fragment.
                if (mUser != null && mUser.getDoctorRef() != null) {
                    startActivityForResult(DoctorInfoNewActivity.getStartIntent(getActivity(), mUser
                            .getId()), AppConstants.REQUEST_CODE_DOCTOR_INFO);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Runs on every text change, including those this class makes with setText. If canShowUserMsg
     * is still true from the previous number, updateDoctorInfo(null) clears mUser and hides the
     * card and the favorite button before any new lookup.
     */
    @OnTextChanged(value = R.id.phone_number, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void setNumberChangeListener(CharSequence cS) {
        if (cS != null) {
            updateDoctorInfo(null);
            String num = cS.toString().replaceAll("-", "");
            mLocalNameTv.setVisibility(View.GONE);
            // For an empty number the delete button is hidden with INVISIBLE, so it keeps its
            // space in the layout.
            if (num.length() == 0) {
                mDeliv.setVisibility(View.INVISIBLE);
            } else {
                mDeliv.setVisibility(View.VISIBLE);
            }

            // Nothing below runs unless there is a current user with a non-null pattern array.
            // Without one, the text size is not adjusted either.
            if (UserManager.getInstance().getCurrentUser() != null
                    && UserManager.getInstance().getCurrentUser().getSys_info_doc_chat_num_regex() != null) {
                if (UserManager.getInstance().getCurrentUser().getSys_info_doc_chat_num_regex() != null
                        && UserManager.getInstance().getCurrentUser().getSys_info_doc_chat_num_regex().length != 0 && PatternNum(num.toString())) {
                    getDocInfo(num.toString(), false);
                    canShowUserMsg = true;
                } else {
                    canShowUserMsg = false;
                    mLoadingLayout.setVisibility(View.GONE);
                    //动态获取权限
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_CONTACTS}, 1);
                    } else {
                        searchNameInLocal(num);
                    }
                }
                changeTextSize(num);
            }
        }
    }
    /**
     * Hides the loading and doctor views, then queries the contacts with the raw number and, if
     * nothing is found, with StringUtil.formatPhone of it. An exception is only printed, and the
     * name view stays as setNumberChangeListener left it, hidden.
     */
    private void searchNameInLocal(String num){
        mLoadingLayout.setVisibility(View.GONE);
        mDoctorItemView.setVisibility(View.GONE);
        try {
            String str = new PhoneUtils().queryNameByNum(num,getActivity());
            if (StringUtil.isNullOrEmpty(str)) {
                str = new PhoneUtils().queryNameByNum(StringUtil.formatPhone(num),getActivity());
            }
            if (!StringUtil.isNullOrEmpty(str)) {
                mLocalNameTv.setText(str);
                mLocalNameTv.setVisibility(View.VISIBLE);
            } else {
                mLocalNameTv.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 根据长度调整编号字体大小
     */
    private void changeTextSize(CharSequence num) {
        int length = num.length();
        // Numbers of up to 8 characters use size 39. Longer ones shrink by 2 per character: 10
        // characters give 53 - 20 = 33, and 12 give 29. The length counted is that of the number
        // without dashes.
        if (length <= 8) {
            mPhoneNumberTextView.setTextSize(39);
        } else {
            mPhoneNumberTextView.setTextSize(53 - (length * 2));
        }

    }

    /**
     * 显示医生信息
     *
     * @param user 用户对象
     */
    private void updateDoctorInfo(User user) {
        // Does nothing while canShowUserMsg is false, which also leaves mUser unchanged.
        // getDocInfo depends on this when it checks mUser == bean.
        if (canShowUserMsg) {
            mUser = user;
            if (mUser != null && mUser.getDoctorRef() != null) {
                DoctorRef doctorRef = mUser.getDoctorRef();
                mCollectBtn.setSelected(mUser.isFavorite());
                mCollectBtn.setVisibility(View.VISIBLE);
                mDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(
                        R.drawable.circle_avatar);
                ImageLoaderHelper.getInstance().displayImage(
                        ImageLoaderHelper.addCDN(getActivity(), mUser.getAvatar()),
                        mDoctorAvatarImageView, mDisplayImageOptions);
                if (TextUtils.isEmpty(doctorRef.getPosition())) {
                    mDoctNameTextView.setText(mUser.getName());
                } else {
                    // Names longer than 10 characters are cut to their first 8 plus "...". For
                    // example, an 11-character name shows 8 characters, the dots, then " | " and
                    // the position.
                    if (mUser.getName() != null) {
                        mDoctNameTextView
                                .setText((mUser.getName().length() > 10 ? mUser.getName().substring(
                                        0, 8)
                                        + "..." : mUser.getName()) + "  |  "
                                        + doctorRef.getPosition());
                    } else {
                        mDoctNameTextView.setText(mUser.getName() + "  |  "
                                + doctorRef.getPosition());
                    }

                }
                // Shows the hospital alone when there is no department, otherwise "hospital |
                // department".
                if (TextUtils.isEmpty(doctorRef.getDepartment())) {
                    mHospDepartTv.setText(doctorRef.getHospital());
                } else {
                    mHospDepartTv.setText(doctorRef.getHospital() + "  |  "
                            + doctorRef.getDepartment());
                }
                mDoctNameTextView.setTextColor(getResources().getColor(R.color.gray_less));
                mDoctorItemView.setVisibility(View.VISIBLE);
            } else {
                // When there is no doctor, including a null user, both views keep their space in
                // the layout but are hidden.
                mCollectBtn.setVisibility(View.INVISIBLE);
                mDoctorItemView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 收藏医生
     */
    private void favoriteDoctorTask() {
        // Needs mUser to be non-null. On success it marks the button and asks the host to refresh
        // its favorites list. The cast requires the host activity to be a MainTabActivity.
        new AccountTask().favoriteDoc(getActivity(), mUser.getDocChatNum(),
                new AsyncTaskListener<JsonElement>() {

                    @Override
                    public void onSuccess(JsonElement bean) {
                        mCollectBtn.setSelected(true);
                        ((MainTabActivity) getActivity()).funRefreshFavList();
                    }

                    @Override
                    public void onFailure(FailureBean bean) {
                        super.onFailure(bean);
                        ToastUtil.showToast(getActivity(), bean.getMsg());
                    }
                });
    }

    /**
     * 显示取消关注dialog
     */
    private void showCancelFavoriteDialog() {
        // Fills the tips string with the doctor's name. Only the OK button sends the cancel
        // request, using mUser's number as read at that moment.
        new CustomDialog(getActivity())
                .setTitle(getString(R.string.favorites_cancel_favorite))
                .setMessage(
                        String.format(getString(R.string.favorites_cancel_tips), mUser.getName()))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        cancelFavoriteDoctorTask(mUser.getDocChatNum());
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 取消关注
     */
    private void cancelFavoriteDoctorTask(String docChatNum) {
        // Works like favoriteDoctorTask: on success it unselects the button, shows a success toast
        // and refreshes the favorites list. A failure shows the server message.
        new AccountTask().cancelFavoriteDoc(getActivity(), docChatNum,
                new AsyncTaskListener<JsonElement>() {

                    @Override
                    public void onSuccess(JsonElement bean) {
                        mCollectBtn.setSelected(false);
                        ToastUtil.showToast(getActivity(), R.string.favorites_cancel_suc);
                        ((MainTabActivity) getActivity()).funRefreshFavList();
                    }

                    @Override
                    public void onFailure(FailureBean bean) {
                        super.onFailure(bean);
                        ToastUtil.showToast(getActivity(), bean.getMsg());
                    }
                });
    }

    /**
     * 获取医生信息
     */
    private void getDocInfo(final String docChatNum, final boolean fromOnresume) {
        // Shows a spinning loader for the whole request, one linear turn per 1000 ms, and hides it
        // in onFinish whatever the outcome.
        new DoctorTask().getDoctorInfoByDCN(getActivity(), docChatNum, new AsyncTaskListener<User>() {

            @Override
            public void onStart() {
                mLoadingLayout.setVisibility(View.VISIBLE);
                Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(),
                        R.anim.progressbar_spin);
                operatingAnim.setDuration(1000);
                LinearInterpolator lin = new LinearInterpolator();
                operatingAnim.setInterpolator(lin);
                mLoadingIv.startAnimation(operatingAnim);
            }

            @Override
            public void onSuccess(User bean) {
                // A lookup started by typing counts as stale once its number no longer equals the
                // dash-free text, and its result is dropped. This stops a slower earlier response
                // from replacing the current one. Refreshes from onResume skip this check.
                if (!fromOnresume && !docChatNum.equals(mPhoneNumberTextView.getText().toString().replaceAll("-", ""))) {
                    return;
                }
                updateDoctorInfo(bean);
                // mUser == bean holds only when updateDoctorInfo accepted the result. In that
                // case, a non-favorite doctor found by typing is added to favorites automatically.
                if (mUser == bean && !bean.isFavorite() && !fromOnresume) {
                    favoriteDoctorTask();
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                // The unknown-number code gets its own message; any other failure shows the
                // server's text.
                if (bean.getCode() == FailureBean.ERROR_DOCTOR_UNEXIST) {
                    ToastUtil.showToast(getActivity(), R.string.docchatnum_unexist);
                } else {
                    ToastUtil.showToast(getActivity(), bean.getMsg());
                }
            }

            @Override
            public void onFinish() {
                mLoadingLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Lets other code send message 1 with the pager height in arg1.
     */
    public Handler getHandler() {
        return handler;
    }

    private float scale = 1f;

    /**
     * Scales the dial rows and keys so the pad fits inside the pager height. It returns early when
     * the pager is under 70% of the screen height, when either height is unknown, or when the
     * pager is already at least as tall as the scroll body.
     */
    private synchronized void changeLayout() {
        if (getActivity() == null) {
            return;
        }
        WindowManager wm = (WindowManager) getActivity().getSystemService(
                Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        LayoutParams layoutParams;
        LayoutParams layoutP;
        if ((float) (mVpagerHeight * 10) / height < 7f || mVpagerHeight == -1 || mLinearHeight == -1
                || mVpagerHeight >= mLinearHeight)
            return;
        // 103 dp of the scroll body is treated as fixed and left out of the ratio. Example at
        // density 2: otherHeight is 206, so pager 1400 and body 1600 give scale (1400 - 206) /
        // (1600 - 206) = 1194 / 1394 ≈ 0.857.
        int otherHeight = LayoutUtil.GetPixelByDIP(getActivity(), 103);
        scale = ((float) mVpagerHeight - otherHeight)
                / ((float) mLinearHeight - otherHeight);
        // Each row gets its measured size times scale, weight 1 and horizontal centring, plus a 10
        // dp top margin except on the first row. Inside a row, only children that carry a tag (the
        // keys) are resized; other children keep their parameters.
        for (int i = 0; i < mDialLayout.getChildCount(); i++) {
            if (mDialLayout.getChildAt(i) instanceof ViewGroup) {
                layoutP = new LayoutParams(
                        (int) (mDialLayout.getChildAt(i).getMeasuredWidth() * scale),
                        (int) (mDialLayout.getChildAt(i).getMeasuredHeight() * scale), 1);
                layoutP.gravity = Gravity.CENTER_HORIZONTAL;
                if (i != 0)
                    layoutP.topMargin = LayoutUtil.GetPixelByDIP(getActivity(), 10);
                mDialLayout.getChildAt(i).setLayoutParams(layoutP);
                for (int j = 0; j < ((ViewGroup) mDialLayout.getChildAt(i)).getChildCount(); j++) {
                    View view = ((ViewGroup) mDialLayout.getChildAt(i)).getChildAt(j);
                    if (view.getTag() != null) {
                        layoutParams = new LayoutParams(
                                (int) (view.getMeasuredWidth() * scale), (int) (view
                                .getMeasuredHeight() * scale));
                        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                        view.setLayoutParams(layoutParams);
                    }
                }
            } else {
                layoutParams = new LayoutParams((int) (mDialLayout.getChildAt(i)
                        .getMeasuredWidth() * scale),
                        (int) (mDialLayout.getChildAt(i).getMeasuredHeight() * scale), 1);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                if (i != 0)
                    layoutParams.topMargin = LayoutUtil.GetPixelByDIP(getActivity(), 10);
                mDialLayout.getChildAt(i).setLayoutParams(layoutParams);
            }
        }
        // Resetting both heights means the next pass needs fresh values for both.
        mVpagerHeight = -1;
        mLinearHeight = -1;
    }

    /**
     * Sets the pager height directly and reads the scroll body's current height. A height of 0
     * means the body has not been laid out yet, so nothing is scaled here.
     */
    public void notifyKeyPadLayout(int height) {
        mVpagerHeight = height;
        if (mScrollView != null) {
            mLinearHeight = mScrollView.getHeight();
            if (mLinearHeight != 0) {
                changeLayout();
            }
        }
    }

    public TextView getSearchTv() {
        return mPhoneNumberTextView;
    }

    /**
     * 匹配输入的号码是否符合热线号格式
     */
    private boolean PatternNum(String PhoneNum) {
        // True when the whole number (matches, not find) fits at least one of the user's patterns.
        // Empty input, no user, or no patterns give false. An invalid pattern throws, which ends
        // the loop with false even if a later pattern would match.
        boolean boo = false;
        if (TextUtils.isEmpty(PhoneNum))
            return boo;
        if (UserManager.getInstance().getCurrentUser() != null
                && UserManager.getInstance().getCurrentUser().getSys_info_doc_chat_num_regex() != null
                && UserManager.getInstance().getCurrentUser().getSys_info_doc_chat_num_regex().length != 0)
            try {
                for (String str : UserManager.getInstance().getCurrentUser().getSys_info_doc_chat_num_regex()) {
                    Pattern pattern = Pattern.compile(str);
                    Matcher matcher = pattern.matcher(PhoneNum);
                    if (matcher.matches()) {
                        return true;
                    }
                }
            } catch (Exception e) {
            }
        return boo;
    }

    @OnLongClick(R.id.phone_number)
    public boolean onPhoneNumLongClick(View v) {
        showCopyPop();
        return true;
    }
    //*********************************************复制********************************////

    public void showCopyPop() {
        // Opens a focusable 50 x 30 dp popup below the number, closed by a touch outside it. The x
        // offset is half of screen width minus popup width: at 1080 px wide and density 3, (1080 -
        // 150) / 2 = 465.
        View popupView = View.inflate(getActivity(), R.layout.pop_window_copy_keypad,
                null);
        mPopupWindow = new PopupWindow(
                popupView,
                LayoutUtil.GetPixelByDIP(getActivity(), 50),
                LayoutUtil.GetPixelByDIP(getActivity(), 30),
                true);
        mPopupWindow.setOutsideTouchable(true);
        popupView.findViewById(R.id.copy_tv).setOnClickListener(copyListener);
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_popu_bg));
        mPopupWindow.showAsDropDown(mPhoneNumberTextView, (getScreenWidth() - getPixelByDIP(50)) / 2, 0);

    }

    /**
     * 获取屏幕宽
     */
    protected int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        return width;
    }

    /**
     * Rounds to the nearest pixel: 50 dp at density 2.75 is 137.5 + 0.5, which gives 138.
     */
    protected int getPixelByDIP(int dp) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Replaces the number with the clipboard's digits, formatted, so the paste fires the usual
     * lookup. The popup closes whether or not anything was pasted.
     */
    View.OnClickListener copyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clipboard.getText();
            if (clipboard != null) {
                if (!TextUtils.isEmpty(clipboard.getText())) {
                    String clipTv = clipboard.getText().toString();
                    try {
                        mPhoneNumberTextView.setText(StringUtil.formatNum(FilterNum(clipTv)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (mPopupWindow != null && mPopupWindow.isShowing())
                mPopupWindow.dismiss();

        }
    };

    /**
     * 过滤掉字符串中 0-9 数字之外的所有其他字符，最多保留15位
     */
    private String FilterNum(String s) throws Exception {
        // Joins every run of digits and keeps at most the first 15. For example, "ab12-34 5"
        // becomes "12345", and empty input gives an empty string.
        if (TextUtils.isEmpty(s)) return "";
        StringBuffer sb = new StringBuffer();
        // 匹配0-9
        String regEx = "[0-9]+";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(s);
        while (m.find()) {
            sb.append(m.group());
        }
        if (sb.toString().length() > 15) {
            return sb.toString().substring(0, 15);
        } else {
            return sb.toString();
        }
    }
}
