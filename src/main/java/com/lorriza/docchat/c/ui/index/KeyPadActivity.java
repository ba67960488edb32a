/*
 * Dial-pad screen where the user types or pastes a number that is checked against patterns held by
 * the current user, to look up a doctor, show them and favourite them. Key clicks append each
 * key's tag to the number text, and every text change lands in setNumberChangeListener. That
 * method clears the old doctor card, resizes the text, and calls getDocInfo when the dash-free
 * digits match a pattern. A successful lookup fills the card through updateDoctorInfo and
 * favourites the doctor if not already done; favouriting and unfavouriting post a refresh event on
 * EventBus. Separately, one-shot layout listeners report two heights through handler, and
 * changeLayout scales the dial rows to fit.
 */
package com.lorriza.docchat.c.ui.index;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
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
import com.lorriza.docchat.c.eventbean.EventB;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.task.DoctorTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;
import com.lorriza.docchat.c.utils.LayoutUtil;
import com.lorriza.docchat.c.utils.PhoneUtils;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.view.CustomDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class KeyPadActivity extends BaseTopActivity {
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
    @Bind(R.id.root)
    View mRootView;

    private DisplayImageOptions mDisplayImageOptions;
    private User mUser;
    private PopupWindow mPopupWindow;
    private ClipboardManager clipboard;

    /**
     * Heights reported by the layout listeners or by notifyKeyPadLayout, where -1 means not known
     * yet. changeLayout sets both back to -1 once it has applied them, so any further scaling
     * needs a fresh pair.
     */
    private int mVpagerHeight = -1;
    private int mLinearHeight = -1;

    /**
     * Holds a number passed to setDocChatNum before the views were bound; onResume shows it once
     * and then empties it.
     */
    private String docChatNum;

    @Bind(R.id.dial_layout)
    ViewGroup mDialLayout;

    /**
     * Static and public, so it is shared by all instances and other code can set it. While it is
     * true, onResume skips reloading the doctor; setDocChatNum clears it.
     */
    public static boolean fromRecharge = false;


    /**
     * Static gate for updateDoctorInfo, which changes nothing until a typed number has matched a
     * pattern. It is set true on that first match and is never set back to false in this class.
     */
    private static boolean canShowUserMsg = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keypad);
        setMode(MODE_LEFT_TITLE);

        setTitleText(getString(R.string.main_keypad));

        // Kept for the paste action in copyListener.
        clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        initHint();

        // Heights are only known after the first layout pass. Each listener therefore removes
        // itself on its first callback and posts the measured height: what 1 carries the root
        // height, and what 2 carries the scroll body height.
        ViewTreeObserver vto1 = mRootView.getViewTreeObserver();
        vto1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mRootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                Message msg = Message.obtain();
                msg.what = 1;
                msg.arg1 = mRootView.getHeight();
                handler.sendMessage(msg);
            }
        });

        ViewTreeObserver vto = mScrollView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                Message msg = Message.obtain();
                msg.what = 2;
                msg.arg1 = mScrollView.getHeight();
                handler.sendMessage(msg);
            }
        });
        // Shows a number passed in the start intent; a missing extra gives null, which a TextView
        // shows as empty text.
        mPhoneNumberTextView.setText(getIntent().getStringExtra("docChatNum"));
    }

    /**
     * Styles the characters from index 3 to the end of the hint string blue and without underline,
     * through updateDrawState; the click callback does nothing.
     */
    private void initHint() {
        SpannableString ss = new SpannableString("请输入热线号");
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
        }, 3, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Clears the whole number on a long press of delete. Returning true consumes the press, so the
     * one-character delete in the click handler does not run as well.
     */
    @OnLongClick(R.id.delete_btn)
    public boolean onLongClick(View v) {
        mPhoneNumberTextView.setText("");
        return true;
    }

    /**
     * Lets other code preset a number; null or empty input is ignored. The method clears mUser and
     * fromRecharge. It then shows the formatted number at once, or, if the views are not bound
     * yet, keeps the raw number for onResume.
     */
    public void setDocChatNum(String docChatNum) {
        if (!TextUtils.isEmpty(docChatNum)) {
            fromRecharge = false;
            mUser = null;
            if (mPhoneNumberTextView != null)
                mPhoneNumberTextView.setText(StringUtil.formatNum(docChatNum));
            else {
                this.docChatNum = docChatNum;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the last shown doctor by number unless fromRecharge is set. Passing true makes
        // getDocInfo skip both the current-text check and the automatic favourite.
        if (!fromRecharge && mUser != null) {
            getDocInfo(mUser.getDocChatNum(), true);
        }
        // The pending number is shown as stored, without formatNum, and then emptied so that it is
        // shown only once.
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
     * Single handler for every bound button, dispatched on the view id.
     */
    @OnClick({R.id.delete_btn, R.id.collect_btn, R.id.doctor_item, R.id.keyboard_one, R.id.keyboard_two, R.id.keyboard_three,
            R.id.keyboard_four, R.id.keyboard_five, R.id.keyboard_six, R.id.keyboard_seven, R.id.keyboard_eight,
            R.id.keyboard_nine, R.id.keyboard_star, R.id.keyboard_zero, R.id.keyboard_jing})
    public void setOnClickListener(View v) {
        switch (v.getId()) {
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
            case R.id.keyboard_zero:
            case R.id.keyboard_jing:
                // Strips existing dashes, appends the pressed key's tag and reformats, so
                // formatting is always recomputed from the raw characters; text "138-0" with tag
                // "1" becomes formatNum("13801").
                mPhoneNumberTextView.setText(StringUtil.formatNum(mPhoneNumberTextView.getText().toString().replaceAll("-", "") + v.getTag()));
                break;
            case R.id.collect_btn:
                // The selected state mirrors the doctor's favourite flag, so a selected button
                // asks for confirmation to unfavourite and an unselected one favourites at once.
                if (mCollectBtn.isSelected()) {
                    showCancelFavoriteDialog();
                } else {
                    favoriteDoctorTask();
                }
                break;
            case R.id.delete_btn:
                // Drops the last character of the trimmed text, then strips dashes and reformats;
                // for example "138-0" loses the 0 to give "138-", which is stripped to "138"
                // before formatting.
                if (mPhoneNumberTextView.length() > 0) {
                    String phone = mPhoneNumberTextView.getText().toString().trim();
                    mPhoneNumberTextView.setText(StringUtil.formatNum(phone.substring(0, phone.length() - 1).replaceAll("-", "")));
                }
                break;
            case R.id.doctor_item:
                // Opens the doctor detail only once a doctor has been loaded; the result returns
                // under REQUEST_CODE_DOCTOR_INFO.
                if (mUser != null && mUser.getDoctorRef() != null) {
                    startActivityForResult(DoctorInfoNewActivity.getStartIntent(mActivity, mUser.getId()), AppConstants.REQUEST_CODE_DOCTOR_INFO);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on every change to the number text, including changes made by setText in this class.
     */
    @OnTextChanged(value = R.id.phone_number, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void setNumberChangeListener(CharSequence text) {
        if (text != null) {
            // Clears the card from the previous number first; this has an effect only after
            // canShowUserMsg is true, since updateDoctorInfo does nothing before that.
            updateDoctorInfo(null);
            String charSequence = text.toString().replaceAll("-", "");
            mLocalNameTv.setVisibility(View.GONE);
            if (charSequence.length() == 0) {
                // INVISIBLE keeps the button's space, so the row does not shift when it comes
                // back.
                mDeliv.setVisibility(View.INVISIBLE);
            } else {
                mDeliv.setVisibility(View.VISIBLE);
            }

            // With no current user or no pattern list, no lookup happens, and the text size stays
            // as it was because this returns before changeTextSize.
            if (UserManager.getInstance().getCurrentUser() == null || UserManager.getInstance().getCurrentUser().getSys_info_doc_chat_num_regex() == null) {
                return;
            }

            // A lookup runs only when the dash-free text fully matches one of the patterns. That
            // same dash-free string is what getDocInfo later compares against the current text.
            if (UserManager.getInstance().getCurrentUser().getSys_info_doc_chat_num_regex() != null &&
                    UserManager.getInstance().getCurrentUser().getSys_info_doc_chat_num_regex().length != 0 && PatternNum(charSequence.toString())) {
                getDocInfo(charSequence.toString(), false);
                canShowUserMsg = true;
            }

            changeTextSize(charSequence);

        }
    }

    /**
     * Looks up a contact name for the number and retries with StringUtil.formatPhone if the first
     * form finds nothing. A found name replaces the doctor card and loading layout, which are
     * hidden. An exception is printed and leaves the name view unchanged.
     */
    private void searchNameInLocal(String charSequence) {
        mLoadingLayout.setVisibility(View.GONE);
        mDoctorItemView.setVisibility(View.GONE);
        try {
            String name = new PhoneUtils().queryNameByNum(charSequence, mActivity);
            if (StringUtil.isNullOrEmpty(name)) {
                name = new PhoneUtils().queryNameByNum(StringUtil.formatPhone(charSequence), mActivity);
            }
            if (!StringUtil.isNullOrEmpty(name)) {
                mLocalNameTv.setText(name);
                mLocalNameTv.setVisibility(View.VISIBLE);
            } else {
                mLocalNameTv.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Up to 8 characters use size 39; longer text shrinks by 2 per character, so 9 gives 35, 12
     * gives 29 and 15 gives 23.
     */
    private void changeTextSize(CharSequence charSequence) {
        int length = charSequence.length();
        if (length <= 8) {
            mPhoneNumberTextView.setTextSize(39);
        } else {
            mPhoneNumberTextView.setTextSize(53 - length * 2);
        }
    }

    /**
     * A user with a DoctorRef fills the card and the favourite button. Null, or a user without
     * one, hides both while keeping their space.
     */
    private void updateDoctorInfo(User user) {
        if (canShowUserMsg) {
            mUser = user;
            if (mUser != null && mUser.getDoctorRef() != null) {
                DoctorRef doctorRef = mUser.getDoctorRef();
                mCollectBtn.setSelected(mUser.isFavorite());
                mCollectBtn.setVisibility(View.VISIBLE);
                mDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.circle_avatar);
                ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mActivity, mUser.getAvatar()), mDoctorAvatarImageView, mDisplayImageOptions);

                if (TextUtils.isEmpty(doctorRef.getPosition())) {
                    mDoctNameTextView.setText(mUser.getName());
                } else {
                    if (mUser.getName() != null) {
                        // Names longer than 10 characters are cut to their first 8 plus "...", so
                        // a 12-character name shows 8 characters and the dots before the position.
                        mDoctNameTextView.setText((mUser.getName().length() > 10 ? mUser.getName().substring(0, 8) + "..." : mUser.getName()) + "  |  " + doctorRef.getPosition());
                    } else {
                        mDoctNameTextView.setText(mUser.getName() + "  |  " + doctorRef.getPosition());
                    }
                }

                if (TextUtils.isEmpty(doctorRef.getDepartment())) {
                    mHospDepartTv.setText(doctorRef.getHospital());
                } else {
                    mHospDepartTv.setText(doctorRef.getHospital() + "  |  " + doctorRef.getDepartment());
                }
                mDoctNameTextView.setTextColor(getResources().getColor(R.color.gray_less));
                mDoctorItemView.setVisibility(View.VISIBLE);
            } else {
                mCollectBtn.setVisibility(View.INVISIBLE);
                mDoctorItemView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Reads the number from mUser before sending, so a doctor must already be loaded. On success
     * the button and the cached flag become favourite and a refresh event is posted; on failure
     * the server message is shown.
     */
    private void favoriteDoctorTask() {
        new AccountTask().favoriteDoc(mActivity, mUser.getDocChatNum(), new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement bean) {
                mCollectBtn.setSelected(true);
                if (mUser != null) {
                    mUser.setIsFavorite(true);
                }
                refreshFavoriteList();
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(mActivity, bean.getMsg());
            }
        });
    }

    /**
     * Asks before unfavouriting. The number is read from mUser when OK is pressed, not when the
     * dialog opens.
     */
    private void showCancelFavoriteDialog() {
        new CustomDialog(mActivity).setTitle(getString(R.string.favorites_cancel_favorite)).setMessage(String.format(getString(R.string.favorites_cancel_tips), mUser.getName()))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        cancelFavoriteDoctorTask(mUser.getDocChatNum());
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Counterpart of favoriteDoctorTask for removal; on success it also shows a confirmation
     * toast.
     */
    private void cancelFavoriteDoctorTask(String docChatNum) {
        new AccountTask().cancelFavoriteDoc(mActivity, docChatNum, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement bean) {
                mCollectBtn.setSelected(false);
                if (mUser != null) {
                    mUser.setIsFavorite(false);
                }
                ToastUtil.showToast(mActivity, R.string.favorites_cancel_suc);
                refreshFavoriteList();
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(mActivity, bean.getMsg());
            }
        });
    }

    /**
     * Fetches the doctor for a number, spinning the loading icon from onStart until onFinish hides
     * the loading layout.
     */
    private void getDocInfo(final String docChatNum, final boolean fromOnresume) {
        new DoctorTask().getDoctorInfoByDCN(mActivity, docChatNum, new AsyncTaskListener<User>() {
            @Override
            public void onStart() {
                mLoadingLayout.setVisibility(View.VISIBLE);
                Animation operatingAnim = AnimationUtils.loadAnimation(mActivity, R.anim.progressbar_spin);
                operatingAnim.setDuration(1000);
                LinearInterpolator lin = new LinearInterpolator();
                operatingAnim.setInterpolator(lin);
                mLoadingIv.startAnimation(operatingAnim);
            }

            @Override
            public void onSuccess(User bean) {
                // A typed lookup can finish after the user has kept typing, so its result is
                // dropped unless its number still equals the dash-free text. Reloads from onResume
                // skip this check.
                if (!fromOnresume && !docChatNum.equals(mPhoneNumberTextView.getText().toString().replaceAll("-", ""))) {
                    return;
                }
                updateDoctorInfo(bean);
                // A typed number that resolves to a doctor who is not yet a favourite is
                // favourited automatically; a reload from onResume never does this.
                if (!bean.isFavorite() && !fromOnresume) {
                    favoriteDoctorTask();
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                // The not-found code gets a local message; any other failure shows the server's
                // text.
                if (bean.getCode() == FailureBean.ERROR_DOCTOR_UNEXIST) {
                    ToastUtil.showToast(mActivity, R.string.docchatnum_unexist);
                } else {
                    ToastUtil.showToast(mActivity, bean.getMsg());
                }
            }

            @Override
            public void onFinish() {
                mLoadingLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Collects the two heights on the main thread, and each height message posts 10001. 10001
     * tries changeLayout only once the scroll body height is known. Because what 1 and what 2 can
     * arrive in either order, changeLayout itself also rejects an unknown root height.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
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
                    if (mLinearHeight != -1)
                        changeLayout();
                    break;
                default:
                    break;
            }
        }
    };

    public Handler getHandler() {
        return handler;
    }

    /**
     * Ratio computed in changeLayout and applied to the measured sizes of the dial rows and their
     * tagged children.
     */
    private float scale = 1;

    /**
     * Scales the dial rows to fit the available height once both heights are known.
     */
    synchronized private void changeLayout() {
        if (mActivity == null) {
            return;
        }
        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        // Returns early when the root height is under 70% of the display height; for example 1200
        // on a 1920 display gives 6.25, so nothing is scaled. A -1 root height gives a negative
        // value and returns here too.
        if ((float) (mVpagerHeight * 10) / height < 7) {
            return;
        }
        if (mVpagerHeight == -1 || mLinearHeight == -1) {
            return;
        }
        // 103 dp is subtracted from both heights, so only the rest is scaled. For example, with
        // root 1600 px, scroll body 1400 px and 309 px subtracted, scale is 1291/1091, about 1.18.
        int otherHeight = LayoutUtil.GetPixelByDIP(mActivity, 103);
        scale = ((float) mVpagerHeight - otherHeight) / ((float) mLinearHeight - otherHeight);

        // Each child gets its scaled size, weight 1 and horizontal centring, plus a 10 dp top
        // margin for every child after the first. Inside child groups, only children with a tag
        // are resized.
        for (int i = 0; i < mDialLayout.getChildCount(); i++) {
            if (mDialLayout.getChildAt(i) instanceof ViewGroup) {
                // Uses sizes from the last measure pass, so this must run after layout, which the
                // height messages ensure.
                LinearLayout.LayoutParams layoutP = new LinearLayout.LayoutParams((int) (mDialLayout.getChildAt(i).getMeasuredWidth() * scale), (int) (mDialLayout.getChildAt(i).getMeasuredHeight() * scale), 1.0f);
                layoutP.gravity = Gravity.CENTER_HORIZONTAL;
                if (i != 0) {
                    layoutP.topMargin = LayoutUtil.GetPixelByDIP(mActivity, 10);
                }
                mDialLayout.getChildAt(i).setLayoutParams(layoutP);
                for (int j = 0; j < ((ViewGroup) mDialLayout.getChildAt(i)).getChildCount(); j++) {
                    View view = ((ViewGroup) mDialLayout.getChildAt(i)).getChildAt(j);
                    if (view.getTag() != null) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (view.getMeasuredWidth() * scale), (int) (view.getMeasuredHeight() * scale));
                        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                        view.setLayoutParams(layoutParams);
                    }
                }
            } else {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (mDialLayout.getChildAt(i).getMeasuredWidth() * scale), (int) (mDialLayout.getChildAt(i).getMeasuredHeight() * scale), 1.0f);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                if (i != 0) {
                    layoutParams.topMargin = LayoutUtil.GetPixelByDIP(mActivity, 10);
                }
                mDialLayout.getChildAt(i).setLayoutParams(layoutParams);
            }
        }
        // With both values reset, later calls return early until new heights arrive, so the scale
        // is not applied again to sizes that were already scaled.
        mVpagerHeight = -1;
        mLinearHeight = -1;
    }

    /**
     * Lets other code supply the root height directly. The scroll body height is read now, and if
     * it is non-zero, meaning laid out, changeLayout runs at once rather than through handler.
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
     * Returns true when any pattern matches the whole string, since matches() is used and not
     * find(); pattern "\d{4}" accepts "1234" but rejects "12345". An invalid pattern throws, which
     * ends the search as false even if a later pattern would have matched.
     */
    private boolean PatternNum(String PhoneNum) {
        boolean found = false;
        if (!TextUtils.isEmpty(PhoneNum) && UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().getCurrentUser().getSys_info_doc_chat_num_regex() != null &&
                UserManager.getInstance().getCurrentUser().getSys_info_doc_chat_num_regex().length != 0) {
            try {
                for (String regex : UserManager.getInstance().getCurrentUser().getSys_info_doc_chat_num_regex()) {
                    Pattern p = Pattern.compile(regex);
                    Matcher m = p.matcher(PhoneNum);
                    if (m.matches()) {
                        found = true;
                        return found;
                    } else {
                        continue;
                    }
                }
            } catch (Exception e) {
                return found;
            }
        }
        return found;
    }

    /**
     * Opens the paste popup; returning true means the press is not handled further.
     */
    @OnLongClick(R.id.phone_number)
    public boolean onPhoneNumLongClick(View v) {
        showCopyPop();
        return true;
    }

    /**
     * Pastes the clipboard text as digits only, then closes the popup; with an empty clipboard it
     * just closes it.
     */
    View.OnClickListener copyListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String paste;
            if (clipboard != null && !TextUtils.isEmpty(clipboard.getText())) {
                paste = clipboard.getText().toString();
                try {
                    mPhoneNumberTextView.setText(StringUtil.formatNum(FilterNum(paste)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        }
    };

    public void showCopyPop() {
        View popupView = View.inflate(mActivity, R.layout.pop_window_copy_keypad, null);
        // The popup is 50 by 30 dp and focusable. The x offset is half of screen width minus popup
        // width, for example (1080 - 150) / 2 = 465 px at density 3, which centres it when the
        // number view starts at the left edge.
        mPopupWindow = new PopupWindow(popupView, LayoutUtil.GetPixelByDIP(mActivity, 50), LayoutUtil.GetPixelByDIP(mActivity, 30), true);
        mPopupWindow.setOutsideTouchable(true);
        popupView.findViewById(R.id.copy_tv).setOnClickListener(copyListener);
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_popu_bg));
        mPopupWindow.showAsDropDown(mPhoneNumberTextView, (getScreenWidth() - getPixelByDIP(50)) / 2, 0);

    }

    @Override
    protected int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; for example 50 dp at density
     * 2.75 is 137.5 + 0.5, giving 138.
     */
    @Override
    protected int getPixelByDIP(int dp) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Joins every run of digits in order and keeps at most the first 15; for example "Tel: (021)
     * 555-0199 ext 7" becomes "02155501997".
     */
    private String FilterNum(String s) throws Exception {
        if (TextUtils.isEmpty(s)) {
            return "";
        } else {
            StringBuffer sb = new StringBuffer();
            String regEx = "[0-9]+"; //只过滤数字
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(s);
            while (m.find()) {
                sb.append(m.group());
            }
            return (sb.toString().length() > 15) ? sb.toString().substring(0, 15) : sb.toString();
        }
    }

    /**
     * Posts a type 1 EventB with refreshList set on the default EventBus, reaching whatever
     * subscribers are registered for it.
     */
    public void refreshFavoriteList() {
        EventB eventB = new EventB();
        eventB.setType(1);
        eventB.setRefreshList(true);
        EventBus.getDefault().post(eventB);
    }

}
