/*
 * Lets one content view share its place in the parent with a loading panel and a retry/error
 * panel, showing exactly one of the three at a time. onCreateView must run once, after the content
 * view is attached, before any other method; otherwise the view fields are null. showContentView,
 * showLoadingView and showView each record a LOADING_TYPE that getLoadingType returns. For the
 * retry panel, showView chooses which title, tips, button and image appear and how they are
 * styled.
 */
package com.lorriza.docchat.c.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.utils.LayoutUtil;

public class LoadingHelper {

    /**
     * Chooses the layout of the retry panel in showView; LOADING and LOADING_FINISH are only
     * recorded by showLoadingView and showContentView.
     */
    public static enum LOADING_TYPE {
        LOADING, // 请求数据中
        LOADING_FINISH, // 数据加载完成
        TITLE_ERROR_BUTTON,//显示结果标题,去重试
        ERROR, // 错误，显示重试
        ERROR_BUTTON,//错误,显示按钮，去重试
        TITLE_ERROR_SAMECOLOR,
        WHITE_TEXT_BLUE_BUTTON,//蓝button
        BLUE_TEXT_BLUE_BUTTON,//蓝button
        UN_SING_IN;//显示按钮，去登陆

    }

    public static enum LOADING_STATE {
        PARSE_Fail, SUCCESS, NETWORK_ERROR, NO_RESULT, LOADING
    }

    private View mContentView;
    private LinearLayout mLoadingLayout;
    private LinearLayout mRetryLayout;
    private TextView mRetryTextView, mRetryTipsTextView;
    private TextView mRefrshTextView;
    private ImageView mRetryImageView;

    private View.OnClickListener mRetryClick;
    /**
     * Stays null until the first show call.
     */
    private LOADING_TYPE curLoading;

    /**
     * This listener is attached to the whole retry panel, apart from any per-call button listener
     * that showView puts on the refresh button.
     */
    public LoadingHelper(View.OnClickListener retryClick) {
        this.mRetryClick = retryClick;
    }

    public void onCreateView(LayoutInflater inflater, View contentView) {
        // Precondition: contentView must already be a child of a ViewGroup, or the cast or
        // getParent lookup fails.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        int index = parent.indexOfChild(contentView);
        addViews(inflater, parent, index);
    }

    private void addViews(LayoutInflater inflater, ViewGroup parent,
                          int position) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // 隐藏已有布局
        mContentView = parent.getChildAt(position);
        // The content starts hidden, and so do both inserted panels, so nothing shows until a show
        // method is called.
        mContentView.setVisibility(View.GONE);

        // 添加加载ing
        View loadLayout = inflater.inflate(R.layout.loading_layout, null,
                false);
        mLoadingLayout = (LinearLayout) loadLayout
                .findViewById(R.id.loading_layout);
        // Each insert at the same index pushes earlier views down. With the content at index 0,
        // the final order is retry panel 0, loading 1, content 2. MATCH_PARENT lets each panel
        // fill the space the content had.
        parent.addView(loadLayout, position, lp);
        mLoadingLayout.setVisibility(View.GONE);

        // 添加错误重试
        View retryLayout = inflater.inflate(R.layout.loading_retry_layout,
                null, false);
        mRetryLayout = (LinearLayout) retryLayout
                .findViewById(R.id.retry_layout);
        mRetryImageView = (ImageView) retryLayout.findViewById(R.id.retry_image);
        mRetryTextView = (TextView) retryLayout.findViewById(R.id.retry_tv);
        mRetryTipsTextView = (TextView) retryLayout.findViewById(R.id.retry_tips);
        mRefrshTextView = (TextView) retryLayout.findViewById(R.id.bt_refrsh);

        parent.addView(retryLayout, position, lp);
        mRetryLayout.setVisibility(View.GONE);

        // A tap anywhere on the panel calls the constructor's listener, for every panel type.
        mRetryLayout.setOnClickListener(mRetryClick);

    }


    /**
     * Reads view state directly, so it only works after onCreateView.
     */
    public boolean isContentViewVisible() {
        return mContentView.getVisibility() == View.VISIBLE;
    }

    public boolean isRetryViewVisible() {
        return mRetryLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * 显示具体内容
     */
    public void showContentView() {
        curLoading = LOADING_TYPE.LOADING_FINISH;
        mContentView.setVisibility(View.VISIBLE);
        mLoadingLayout.setVisibility(View.GONE);
        mRetryLayout.setVisibility(View.GONE);

    }

    /**
     * 显示Loading信息
     */
    public void showLoadingView() {
        curLoading = LOADING_TYPE.LOADING;
        mContentView.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.VISIBLE);
        mRetryLayout.setVisibility(View.GONE);
    }


    /**
     * 显示重试
     *
     * @param context
     */
    public void showRetryView(Context context, int errorCode) {
        // A null context shows nothing. FailureBean.getErrorTips gets the error code and the
        // network-error string, and its result becomes the title. TITLE_ERROR_SAMECOLOR shows the
        // title in the tips view and does not use the tips argument.
        if (context != null) {
            showView(context, LOADING_TYPE.TITLE_ERROR_SAMECOLOR, FailureBean.getErrorTips(context, errorCode, context.getString(R.string.loading_network_error)), context.getString(R.string.loading_refresh), null, R.drawable.loading_error, null);
        }

    }

    /**
     * Plain ERROR layout: title and image only, with no refresh button; tapping the panel still
     * triggers the retry listener.
     */
    public void showRetryView(Context context, String errorText, int imageId) {
        showView(context, LOADING_TYPE.ERROR, errorText, null, null, imageId, null);
    }

    public LOADING_TYPE getLoadingType() {
        return curLoading;
    }

    /**
     * 加载的view
     *
     * @param context
     */
    public void showView(Context context,
                         LOADING_TYPE loading_type, String title, String tips, String clickText, int imageId, View.OnClickListener listener) {
        // The type is recorded before the null check, so with a null context getLoadingType
        // changes while the views stay as they were.
        curLoading = loading_type;

        if (context != null) {
            mContentView.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.GONE);
            mRetryLayout.setVisibility(View.VISIBLE);
            // Every call first resets visibility, colours and the button background, so settings
            // from an earlier type do not carry over. For example, the white text and blue fill
            // set by WHITE_TEXT_BLUE_BUTTON are undone here. The image is made visible again
            // because BLUE_TEXT_BLUE_BUTTON may hide it.
            mRetryTipsTextView.setVisibility(View.GONE);
            mRefrshTextView.setVisibility(View.GONE);
            mRetryTextView.setVisibility(View.VISIBLE);
            mRetryImageView.setVisibility(View.VISIBLE);

            mRefrshTextView.setBackgroundResource(R.drawable.shape_blue_white_round);
            mRefrshTextView.setTextColor(context.getResources().getColor(R.color.blue_call));
            mRetryTextView.setTextColor(context.getResources().getColor(R.color.address_tab_black));
            switch (loading_type) {
                // The only type that shows all four parts: title, tips, button and image.
                case TITLE_ERROR_BUTTON:
                    mRetryTipsTextView.setVisibility(View.VISIBLE);
                    mRefrshTextView.setVisibility(View.VISIBLE);
                    mRetryTextView.setText(title);
                    mRetryTipsTextView.setText(tips);
                    mRefrshTextView.setText(clickText);
                    mRetryImageView.setImageResource(imageId);
                    mRefrshTextView.setOnClickListener(listener);
                    break;
                case ERROR:
                    mRetryTextView.setText(title);
                    mRetryTextView.setTextColor(context.getResources().getColor(R.color.customer_text_msg));
                    mRetryImageView.setImageResource(imageId);
                    break;
                case ERROR_BUTTON:
                    mRefrshTextView.setVisibility(View.VISIBLE);
                    mRetryTextView.setText(title);
                    mRefrshTextView.setText(clickText);
                    mRetryImageView.setImageResource(imageId);
                    mRefrshTextView.setOnClickListener(listener);
                    break;
                // The message goes into the tips view and the normal title view is hidden.
                case TITLE_ERROR_SAMECOLOR://网络错误
                    mRetryTipsTextView.setVisibility(View.VISIBLE);
                    mRetryTextView.setVisibility(View.GONE);
                    mRetryTipsTextView.setText(title);
                    mRetryImageView.setImageResource(imageId);
                    break;
                case WHITE_TEXT_BLUE_BUTTON:
                    mRefrshTextView.setVisibility(View.VISIBLE);
                    mRetryTextView.setText(title);
                    mRefrshTextView.setTextColor(context.getResources().getColor(R.color.white));
                    mRefrshTextView.setBackgroundResource(R.drawable.shape_all_blue);
                    mRetryImageView.setImageResource(imageId);
                    mRefrshTextView.setText(clickText);
                    mRefrshTextView.setOnClickListener(listener);
                    break;
                case BLUE_TEXT_BLUE_BUTTON:
                    mRefrshTextView.setVisibility(View.VISIBLE);
                    mRetryTextView.setText(title);
                    mRefrshTextView.setTextColor(context.getResources().getColor(R.color.blue_call));
                    mRefrshTextView.setBackgroundResource(R.drawable.shape_blue);
                    // -1 is the signal for no image here; every other case passes imageId straight
                    // to setImageResource.
                    if (imageId == -1) {
                        mRetryImageView.setVisibility(View.GONE);
                    } else {
                        mRetryImageView.setImageResource(imageId);

                    }
                    mRefrshTextView.setText(clickText);
                    mRefrshTextView.setOnClickListener(listener);
                    break;
                // Shows the tips text and a gray-bordered button; the title argument is not used
                // and the title view is hidden.
                case UN_SING_IN:
                    mRetryImageView.setImageResource(imageId);
                    mRefrshTextView.setVisibility(View.VISIBLE);
                    mRefrshTextView.setText(clickText);
                    mRetryTipsTextView.setVisibility(View.VISIBLE);
                    mRetryTipsTextView.setText(tips);
                    mRetryTextView.setVisibility(View.GONE);
                    mRefrshTextView.setBackgroundResource(R.drawable.shape_gray_white);
                    mRefrshTextView.setOnClickListener(listener);
                    break;
                // LOADING and LOADING_FINISH land here: the panel is shown with the reset defaults
                // plus whatever text and image were left from the previous call.
                default:
                    break;
            }
        }

    }

    /**
     * Converts dp to pixels with LayoutUtil and sets only the top margin, zeroing the other three.
     * The cast assumes the image sits in a LinearLayout. The null check makes calls before
     * onCreateView do nothing.
     */
    public void resetImgMarginTop(Context context, int dp) {
        if (mRetryImageView != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRetryImageView.getLayoutParams();
            params.setMargins(0, LayoutUtil.GetPixelByDIP(context, dp), 0, 0);
            mRetryImageView.setLayoutParams(params);
        }
    }

    /**
     * Moves the image down 106dp from the top of its container.
     */
    public void ImgMarinWhenUnlogin(Context context) {
        resetImgMarginTop(context, 106);
    }

    /**
     * Moves the image down 91dp, a smaller offset than the signed-out one.
     */
    public void ImgMarinSmall(Context context) {
        resetImgMarginTop(context, 91);
    }


}
