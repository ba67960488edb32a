/*
 * Gives an activity a top bar above its own content, with a left button, a centre title and up to
 * two right buttons. setContentView places the subclass layout inside a shared frame, binds the
 * bar views and then runs two subclass hooks. setMode picks which bar items are shown, and every
 * bar click goes through onTopClick to a click method that subclasses can override. The text,
 * colour and icon setters use the bound views, so they only work after setContentView has run.
 */
package com.lorriza.docchat.c.ui.base;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.utils.StatusBarCompat;

//在BaseActivity的基础上继续封装了一层最通用的类似于微信的
//顶部从左到右是左按钮，中间标题，右按钮，有点像三明治结构的界面框架

public class BaseTopActivity extends BaseActivity {
    /**
     * These are the layout modes passed to setMode. Each mode changes only the items it names, so
     * every other item keeps the visibility it already has.
     */
    public static final int MODE_LEFT_TITLE = 0;    //左按钮 中间文本标题
    public static final int MODE_TITLE = 1;         //仅中间文本标题
    public static final int MODE_LEFT_TITLE_RIGHT = 2; //左按钮 中间文本 右按钮
    public static final int MODE_LEFT_CENTER = 3;   //左按钮 中间控件
    public static final int MODE_CENTER_RIGHT = 4;  //中间控件 右按钮
    public static final int MODE_LEFT_CENTER_RIGHT = 5;  //左按钮 中间控件 右按钮
    public static final int MODE_NONE = 6;  //隐藏顶部
    public static final int MODE_TITLE_RIGHT = 7;  //中间文本标题 右按钮
    public static final int MODE_TITLE_RIGHT_DOUBLE = 8;  //中间文本标题 两个右按钮


    @Bind(R.id.top_left) TextView topLeft;
    @Bind(R.id.top_right) TextView topRight;
    @Bind(R.id.top_right_2) TextView topRight2;
    @Bind(R.id.top_title) TextView topTitle;
    @Bind(R.id.top_bar_base) public RelativeLayout topBar;
    @Bind(R.id.top_base_line) View mTopBaseLine;

    protected LinearLayout RootView;
    protected LinearLayout mContentLayout;

    @Override
    public void setContentView(int layoutResID) {
        setContentView(layoutResID, R.color.title_black);
    }

    /**
     * Order matters here. The frame must be set before findViewById runs. The subclass layout must
     * be inflated before ButterKnife.bind so that its bindings find their views. Both hooks run
     * last so that a subclass can already use the bar views and its own bound fields.
     */
    public void setContentView(int layoutResID, int barCompatColor) {
        super.setContentView(R.layout.activity_base_top);
        RootView = (LinearLayout) findViewById(R.id.root_view);
        mContentLayout = (LinearLayout) findViewById(R.id.body_content);

        // Passing mContentLayout as the root attaches the inflated views to body_content directly,
        // so nothing has to be added by hand.
        View.inflate(this, layoutResID, mContentLayout);

        setStatusBarCompat(barCompatColor);
        ButterKnife.bind(this, RootView);

        doSomeThingBeforeInit();

        initListView();
    }

    protected void doSomeThingBeforeInit() {

    }

    protected void initListView() {

    }

    protected void setStatusBarCompat(int barCompatColor) {
        StatusBarCompat.compat(this, barCompatColor);   //顶部状态栏修改
    }

    protected void setTopBaseLineColor(int color) {
        mTopBaseLine.setBackgroundColor(color);
    }


    /**
     * Unknown values match no case and change nothing. Because each mode only shows or hides what
     * it names, switching modes does not undo earlier calls: after MODE_NONE, MODE_LEFT_TITLE
     * leaves the bar hidden, and MODE_TITLE leaves the right buttons as they were.
     */
    protected void setMode(int mode) {
        switch (mode) {
            case MODE_LEFT_TITLE:
                hideRightBtn();
                hideRight2Btn();
                break;
            case MODE_TITLE:
                hideLeftBtn();
                break;
            case MODE_CENTER_RIGHT:
                hideLeftBtn();
                showTopCenterLayout();
                showRightBtn();
                break;
            case MODE_LEFT_CENTER:
                showTopCenterLayout();
                break;
            case MODE_LEFT_CENTER_RIGHT:
                showTopCenterLayout();
                showRightBtn();
                break;
            case MODE_LEFT_TITLE_RIGHT:
                showRightBtn();
                break;
            case MODE_TITLE_RIGHT:
                hideLeftBtn();
                showRightBtn();
                break;
            case MODE_TITLE_RIGHT_DOUBLE:
                showRightBtn();
                showRight2Btn();
                break;
            case MODE_NONE:
                hideTopBar();
                break;

        }
    }

    /**
     * All four bar views share this handler, and the view id decides which click method runs. Ids
     * other than these four do nothing.
     */
    @OnClick({R.id.top_left, R.id.top_right, R.id.top_right_2, R.id.top_title})
    public void onTopClick(View v) {
        switch (v.getId()) {
            case R.id.top_right:
                clickRightBtn();
                break;
            case R.id.top_left:
                clickLeftBtn();
                break;
            case R.id.top_right_2:
                clickRight2Btn();
                break;
            case R.id.top_title:
                clickTitleBtn();
                break;
        }
    }

    protected void hideTopBar() {
        // topBar is null until setContentView has bound the views, so a call made before that is
        // skipped instead of failing.
        if (topBar != null) {
            topBar.setVisibility(View.GONE);
        }
    }

    public void clickLeftBtn() { //点击左侧按钮的动作
        this.finish();
    }

    private void showRight2Btn() {
        topRight2.setVisibility(View.VISIBLE);
    }

    /**
     * Like clickLeftBtn, the default action for the second right button closes the activity; a
     * subclass overrides it to change that.
     */
    public void clickRight2Btn() {
        this.finish();
    }

    public void clickRightBtn() { //点击右侧按钮的动作

    }

    public void clickTitleBtn() { //点击中心控件(或标题)的动作

    }

    protected void showTopCenterLayout() {

    }

    protected void showRightBtn() {
        topRight.setVisibility(View.VISIBLE);
    }

    protected void hideRightBtn() {
        topRight.setVisibility(View.GONE);
    }

    protected void hideRight2Btn() {
        topRight2.setVisibility(View.GONE);
    }

    protected void hideLeftBtn() {
        topLeft.setVisibility(View.GONE);
    }

    protected void setTitleText(String titleText) {
        topTitle.setText(titleText);
    }

    protected void setTitleTextColor(int color) {
        topTitle.setTextColor(color);
    }

    protected void setTitleText(int StringId) {
        setTitleText(getString(StringId));
    }

    protected void setTopLeftText(String leftText) {
        topLeft.setText(leftText);
    }

    protected void setTopLeftText(int StringId) {
        setTopLeftText(getString(StringId));
    }

    protected void setTopRightText(String leftText) {
        topRight.setText(leftText);
    }

    protected void setTopRightText(int StringId) {
        setTopRightText(getString(StringId));
    }

    /**
     * Takes a colour resource id and resolves it here. setTopBaseLineColor and setTitleTextColor
     * instead take a colour value directly.
     */
    protected void setTopBarBg(int bgColor){
        topBar.setBackgroundColor(getResources().getColor(bgColor));
    }

    protected void setTopLeftBg(int drawableId) {
        // The drawable goes in the left slot of the text. setTopRightBg and setTopTitleBg use the
        // right slot, and setTopRightBgInLeft puts the right button's icon on its left side.
        topLeft.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(drawableId), null, null, null);
    }

    protected void setTopRightBg(int drawableId) {
        topRight.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(drawableId), null);
    }

    protected void setTopRight2Bg(int drawableId) {
        topRight2.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(drawableId), null);
    }

    protected void setTopRightBgInLeft(int drawableId) {
        topRight.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(drawableId), null, null, null);
    }

    protected void setTopRightBackGround(int drawableId) {
        topRight.setBackgroundResource(drawableId);
    }

    protected void setTopTitleBg(int drawableId) {
        topTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(drawableId), null);
    }

    protected void setTitleEnable(boolean isEnable) {
        topTitle.setEnabled(isEnable);
    }

    protected void setLeftTextColor(int color) {
        topLeft.setTextColor(color);
    }

    protected void setRightTextColor(int color) {
        topRight.setTextColor(color);
    }

    //收起键盘
    public void collapseSoftInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the window token of the given view, so pass a view that
        // is attached to the window. Nothing happens when the input method manager reports that it
        // is not active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public RelativeLayout getTopBar(){
        return topBar;
    }
    public void hideTopLine(){
        mTopBaseLine.setVisibility(View.GONE);
    }
}
