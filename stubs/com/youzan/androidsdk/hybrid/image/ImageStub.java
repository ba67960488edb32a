// Stands in for the YouZan SDK's com.youzan.androidsdk.hybrid.image.ImageStub: a placeholder view, like a
// ViewStub, for a picture. The first setImageURI makes the ImageView of the image loader, puts it in the
// stub's place (same id and layout) and loads the picture into it; later calls load into that ImageView,
// putting it back in the stub's place if the stub has been added again.
package com.youzan.androidsdk.hybrid.image;

import android.content.Context;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.youzan.androidsdk.hybrid.internal.DefaultImageLoaderFactory;
import com.youzan.androidsdk.hybrid.internal.ImageLoaderManager;
import com.youzan.androidsdk.hybrid.internal.ImageRequest;
import com.youzan.androidsdk.hybrid.internal.ImageRequestBuilder;

public class ImageStub extends View {
    private ImageView imageView;
    private ImageRequest request;

    public ImageStub(Context context) {
        super(context);
        setWillNotDraw(true);
    }

    public ImageStub(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(true);
    }

    /**
     * The ImageView in the stub's place, null until a picture has been set.
     */
    public ImageView getImageView() {
        return imageView;
    }

    public void setImageURI(String url) {
        if (imageView == null) {
            ImageLoaderManager manager = ImageLoaderManager.getInstance();
            if (manager.getImageLoaderFactory() == null) {
                manager.setImageLoaderFactory(new DefaultImageLoaderFactory());
            }
            ImageRequestBuilder builder = manager.newRequestBuilder();
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp != null && lp.width > 0 && lp.height > 0) {
                builder.size(lp.width, lp.height);
            }
            request = builder.createRequest(getContext());
            imageView = request.createImageView(getContext());
            imageView.setId(getId());
        }
        replaceSelf();
        request.display(imageView, Uri.parse(url == null ? "" : url));
    }

    private void replaceSelf() {
        ViewParent parent = getParent();
        if (!(parent instanceof ViewGroup) || imageView.getParent() == parent) {
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        if (imageView.getParent() instanceof ViewGroup) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
        int index = group.indexOfChild(this);
        ViewGroup.LayoutParams lp = getLayoutParams();
        group.removeViewInLayout(this);
        if (lp != null) {
            group.addView(imageView, index, lp);
        } else {
            group.addView(imageView, index);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }

    @Override
    public void draw(Canvas canvas) {
    }
}
