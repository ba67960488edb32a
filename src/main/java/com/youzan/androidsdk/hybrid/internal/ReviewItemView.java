/*
 * Builds one review row in code as a RelativeLayout. It holds a top divider, an avatar in a framed
 * container, a nickname beside the avatar with the creation time under it, and the review text
 * below the avatar. A picture grid and a seller comment are optional; they are added or removed at
 * bind time and chained one below another through lastViewId. Each step sets lastViewId to the id
 * of the view the next part should sit under. setPictures resets that chain to the review text and
 * setSellerComment reads it, so pictures must be bound before the seller comment on each bind.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.image.ImageStub;

import java.util.List;
import com.youzan.androidsdk.hybrid.internal.Ui.DimenUtils;
import com.youzan.androidsdk.hybrid.internal.Ui.ViewUtils;

public class ReviewItemView extends RelativeLayout {

    private static final int DEFAULT_PADDING = 10;

    private static final int HORIZONTAL_MARGIN = DimenUtils.HORIZONTAL_MARGIN;
    private static final int VERTICAL_MARGIN = DimenUtils.SPACING_6_DP;

    /**
     * Id of the view that the next optional child is anchored below; it stays 0 until initLayouts
     * sets it.
     */
    private int lastViewId = 0;

    private TextView nicknameView;
    private TextView createTimeView;
    private TextView reviewContentView;
    private TextView sellerCommentView;
    private ImageStub avatarView;
    private GridView pictureGrid;
    private PictureAdapter pictureAdapter;
    private View dividerView;

    public ReviewItemView(Context context) {
        super(context);
        initLayouts(context);
    }

    public ReviewItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayouts(context);
    }

    // =======================================================================
    // init
    // =======================================================================
    private void initLayouts(Context context) {
        // Views are created in dependency order, because each anchor needs its id before a later
        // view's rules refer to it. The nickname and content are placed against the avatar's
        // FrameLayout, since that container, not the ImageStub, is this layout's child.
        dividerView = createDivider(context);
        dividerView.setId(ViewUtils.generateId());
        avatarView = createAvatarView(context, dividerView.getId()); // placed below the divider
        lastViewId = ((ViewGroup) avatarView.getParent()).getId(); // the avatar's container anchors the following views
        nicknameView = createNicknameView(context, lastViewId);
        nicknameView.setId(ViewUtils.generateId());
        // The time sits under the nickname and shares its left edge, so the two form a column to
        // the right of the avatar.
        createTimeView = createCreateTimeView(context, nicknameView.getId());
        reviewContentView = createContentView(context, lastViewId);
        reviewContentView.setId(ViewUtils.generateId());
        // With no optional parts added yet, the review text is the anchor for the next addition.
        lastViewId = reviewContentView.getId();
    }

    private View createDivider(Context context) {
        View dividerView = new View(context);
        dividerView.setBackgroundColor(0xffe5e5e5);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.DIVIDER_0_75_DP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The vertical margins on both sides separate this row from the one above.
        // setDividerHidden uses INVISIBLE rather than GONE, so the first row still reserves this
        // height and these margins.
        layoutParams.setMargins(0, VERTICAL_MARGIN, 0, VERTICAL_MARGIN);

        addView(dividerView, layoutParams);
        return dividerView;
    }

    private TextView createNicknameView(Context context, int relayID) {
        TextView nicknameView = new TextView(context);
        nicknameView.setSingleLine();
        nicknameView.setEllipsize(TextUtils.TruncateAt.END);
        nicknameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        nicknameView.setTextColor(0xff333333);

        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Placed to the right of the avatar container and aligned with its top. MATCH_PARENT width
        // lets a long name run to the right edge, where the END ellipsis cuts it.
        layoutParams.addRule(RIGHT_OF, relayID);
        layoutParams.addRule(ALIGN_TOP, relayID);
        layoutParams.setMargins(HORIZONTAL_MARGIN, VERTICAL_MARGIN, HORIZONTAL_MARGIN, VERTICAL_MARGIN);

        addView(nicknameView, layoutParams);
        return nicknameView;
    }

    private TextView createCreateTimeView(Context context, int relayID) {
        TextView createTimeView = new TextView(context);
        createTimeView.setSingleLine();
        createTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        createTimeView.setTextColor(0xff999999);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(BELOW, relayID);
        layoutParams.addRule(ALIGN_LEFT, relayID);
        layoutParams.setMargins(0, 0, 0, 0);
        addView(createTimeView, layoutParams);
        return createTimeView;
    }

    private TextView createContentView(Context context, int relayID) {
        TextView contentTextView = new TextView(context);
        contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        contentTextView.setTextColor(0xff666666);

        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(BELOW, relayID);
        layoutParams.addRule(ALIGN_LEFT, relayID);
        // Anchored below the avatar container and to the parent's left, so the text starts on the
        // row's left side under the avatar.
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        layoutParams.setMargins(HORIZONTAL_MARGIN, VERTICAL_MARGIN, HORIZONTAL_MARGIN, VERTICAL_MARGIN);

        addView(contentTextView, layoutParams);
        return contentTextView;
    }

    private TextView createSellerCommentView(Context context, int relayID) {
        // DEFAULT_PADDING dp converted to pixels, so the tinted background extends past the text
        // on every side.
        int padding = DimenUtils.dpToPx(DEFAULT_PADDING);

        TextView sellerCommentView = new TextView(context);
        sellerCommentView.setGravity(Gravity.LEFT);
        sellerCommentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        sellerCommentView.setTextColor(0xffff6600);
        sellerCommentView.setBackgroundColor(0xfff8f8f8);
        sellerCommentView.setPadding(padding, padding, padding, padding);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, relayID);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, relayID);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.setMargins(HORIZONTAL_MARGIN, VERTICAL_MARGIN, HORIZONTAL_MARGIN, VERTICAL_MARGIN);
        // The layout params are attached here rather than passed to addView. setSellerComment can
        // then add the view with a plain addView and later fetch and re-anchor these same params.
        sellerCommentView.setLayoutParams(layoutParams);

        return sellerCommentView;
    }

    private ImageStub createAvatarView(Context context, int relayID) {
        // The 56 dp square and its margins apply to the FrameLayout. The image and the
        // HoleMaskView both fill it, and the mask draws on top because it is added second.
        int size = DimenUtils.dpToPx(56);
        FrameLayout avatarLayout = new FrameLayout(context);
        // The container gets its own id because initLayouts anchors the nickname and content to
        // it.
        avatarLayout.setId(ViewUtils.generateId());

        ImageStub avatarView = new ImageStub(context);

        HoleMaskView holeMaskView = new HoleMaskView(context);
        holeMaskView.setMaskColor(Color.WHITE);

        LayoutParams layoutParams = new LayoutParams(size, size);
        layoutParams.setMargins(HORIZONTAL_MARGIN, VERTICAL_MARGIN, HORIZONTAL_MARGIN, VERTICAL_MARGIN);
        layoutParams.addRule(RelativeLayout.BELOW, relayID);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        avatarLayout.addView(avatarView, imageLayoutParams);
        avatarLayout.addView(holeMaskView, imageLayoutParams);

        addView(avatarLayout, layoutParams);

        // Returns the image, not its container; initLayouts reaches the container through
        // getParent().
        return avatarView;
    }

    private GridView createPictureGrid(Context context, int pictureCount, int relayID) {
        // Each call replaces pictureAdapter with a new adapter bound to the new grid, and
        // setPictures fills it afterwards.
        int itemSize = DimenUtils.dpToPx(115);
        int horizontalSpacing = DimenUtils.dpToPx(4);

        pictureAdapter = new PictureAdapter();

        GridView gridView = new GridView(context);
        gridView.setAdapter(pictureAdapter);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The grid is sized against the full display width in pixels, not against this view's
        // measured width.
        int availableSize = dm.widthPixels;

        LayoutParams layoutParams = layoutGrid(gridView, availableSize, pictureCount, itemSize, horizontalSpacing);

        layoutParams.setMargins(HORIZONTAL_MARGIN, VERTICAL_MARGIN, HORIZONTAL_MARGIN, VERTICAL_MARGIN);
        layoutParams.addRule(RelativeLayout.BELOW, relayID);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        gridView.setLayoutParams(layoutParams);

        return gridView;
    }

    private LayoutParams layoutGrid(GridView gridView, int availableWidth,
                                    int pictureCount, int itemSize, int horizontalSpacing) {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Columns are the picture count capped at 3. For counts 1 and 2 the modulo returns the
        // count itself, so 1 picture gives 1 column, 2 give 2 and 5 give 3. Rows round up: 5
        // pictures give ceil(5/3) = 2 rows.
        int maxHorizontalNumber = pictureCount >= 3 ? 3 : pictureCount % 4;
        int verticalNumber = (int) Math.ceil(pictureCount * 1.0 / 3);
        int colSize = itemSize;

        // Width of one full row at the natural cell size. With itemSize 345 px and spacing 12 px,
        // 3 columns need 3*345 + 2*12 = 1059 px.
        int desiredSize = maxHorizontalNumber * itemSize + (maxHorizontalNumber - 1) * horizontalSpacing;
        int nextSize = (maxHorizontalNumber + 1) * itemSize + maxHorizontalNumber * horizontalSpacing;

        // If that row fits, the grid is exactly that wide: 1059 px on a 1080 px display.
        if (desiredSize <= availableWidth) {
            lp.width = desiredSize;
            gridView.setNumColumns(maxHorizontalNumber);
        } else if (availableWidth < desiredSize) {
            // Otherwise the columns share the available width. On a 1000 px display, (1000 - 2*12)
            // / 3 = 325 px per column, and the grid stretches to the parent's width.
            colSize = (availableWidth - (maxHorizontalNumber - 1) * horizontalSpacing) / maxHorizontalNumber;
            gridView.setNumColumns(maxHorizontalNumber);
            lp.width = LayoutParams.MATCH_PARENT;
        } else if (availableWidth >= desiredSize && availableWidth < nextSize) {
            gridView.setNumColumns(maxHorizontalNumber);
            lp.width = desiredSize;
        } else if (availableWidth >= nextSize) {
            gridView.setNumColumns(GridView.AUTO_FIT);
            lp.width = LayoutParams.MATCH_PARENT;
        }

        gridView.setColumnWidth(colSize);
        // Height is set from the row count, so every row is covered: 2 rows of 325 px give 2*325 +
        // 12 = 662 px.
        lp.height = verticalNumber * colSize + (verticalNumber - 1) * horizontalSpacing;

        gridView.setHorizontalSpacing(horizontalSpacing);
        // The horizontal spacing is reused as vertical spacing, which matches the gap term in the
        // height formula.
        gridView.setVerticalSpacing(horizontalSpacing);
        return lp;
    }

    // ================================================================
    // bind
    // ================================================================

    public void setNickname(String nickname) {
        nicknameView.setText(nickname);
    }

    public void setAvatarUrl(String url) {
        avatarView.setImageURI(url);
    }

    public void setCreateTime(String time) {
        createTimeView.setText(time);
    }

    public void setReviewContent(String reviewContent) {
        reviewContentView.setText(reviewContent);
    }

    public void setPictures(List<String> pictures) {
        // Resets the anchor chain to the review text, so a grid left from an earlier bind never
        // anchors its own replacement.
        lastViewId = reviewContentView.getId();

        // With no pictures, the old grid is dropped and lastViewId stays on the review text, so
        // the seller comment moves up under it.
        if (pictures == null || pictures.isEmpty()) {
            if (pictureGrid != null) {
                removeView(pictureGrid);
                pictureGrid = null;
            }
        } else {
            if (pictureGrid != null) {
                removeView(pictureGrid);
            }
            // The column count and height follow the current list's size, so the grid is
            // rebuilt on every bind.
            pictureGrid = createPictureGrid(getContext(), pictures.size(), lastViewId);
            // The new grid's id becomes the anchor for the seller comment.
            pictureGrid.setId(ViewUtils.generateId());
            addView(pictureGrid);

            if (pictureGrid != null) {
                lastViewId = pictureGrid.getId();
                pictureAdapter.setData(pictures);
            }
        }
    }

    public void setSellerComment(String sellerComment) {
        // An empty comment removes the view entirely, and lastViewId keeps pointing at the grid or
        // the review text.
        if (TextUtils.isEmpty(sellerComment)) {
            if (sellerCommentView != null) {
                removeView(sellerCommentView);
                sellerCommentView = null;
            }
        } else {
            if (sellerCommentView == null) {
                // Created below the current anchor: the grid if setPictures added one, otherwise
                // the review text.
                sellerCommentView = createSellerCommentView(getContext(), lastViewId);
                sellerCommentView.setId(ViewUtils.generateId());
                addView(sellerCommentView);
            } else {
                LayoutParams commentParams = (LayoutParams) sellerCommentView.getLayoutParams();
                // A kept comment view is re-anchored because the grid it sat under may have been
                // replaced with a new id or removed.
                commentParams.addRule(RelativeLayout.BELOW, lastViewId);
                commentParams.addRule(RelativeLayout.ALIGN_LEFT, lastViewId);
                sellerCommentView.setLayoutParams(commentParams);
            }
            lastViewId = sellerCommentView.getId();

            sellerCommentView.setText(sellerComment);
        }
    }

    public void setDividerHidden(boolean hidden){
        // INVISIBLE keeps the divider's space, so every row keeps the same top offset.
        dividerView.setVisibility(hidden ? INVISIBLE : VISIBLE);
    }

}
