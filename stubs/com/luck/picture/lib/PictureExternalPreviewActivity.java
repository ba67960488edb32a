// Stand-in for the PictureSelector library's picture preview screen (com.luck.picture.lib): shows the
// given items' pictures (local paths or URLs, loaded with Glide) full screen in a ViewPager, starting
// at the given position; a tap closes it.
package com.luck.picture.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * If the medias extra is missing or is not a List, the pager gets no pages. Each page loads its
 * item's getPath() through Glide only when the pager creates that page, and destroyItem removes
 * the page again. The position extra defaults to 0.
 */
public class PictureExternalPreviewActivity extends Activity {

    static final String EXTRA_MEDIAS = "picture_preview.medias";
    static final String EXTRA_POSITION = "picture_preview.position";

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<LocalMedia> medias = new ArrayList<LocalMedia>();
        Serializable extra = getIntent().getSerializableExtra(EXTRA_MEDIAS);
        if (extra instanceof List) {
            medias.addAll((List<LocalMedia>) extra);
        }
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return medias.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(PictureExternalPreviewActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                Glide.with(PictureExternalPreviewActivity.this).load(medias.get(position).getPath()).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0));
        setContentView(pager);
    }
}
