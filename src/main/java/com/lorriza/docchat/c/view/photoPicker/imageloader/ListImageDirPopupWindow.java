package com.lorriza.docchat.c.view.photoPicker.imageloader;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.view.photoPicker.ImageFolder;

import java.util.List;

/**
 * Pop-up list of the picture folders found on the device: each row shows the folder's first
 * picture, its name and how many pictures it holds. Picking a row reports that folder.
 */
public class ListImageDirPopupWindow extends PopupWindow {

    private final List<ImageFolder> mDatas;
    private OnImageDirSelected mImageDirSelected;

    /**
     * @param contentView the inflated list_dir layout, holding the ListView id_list_dir
     */
    public ListImageDirPopupWindow(int width, int height, List<ImageFolder> datas, View contentView) {
        super(contentView, width, height, true);
        mDatas = datas;
        setBackgroundDrawable(new ColorDrawable(0));
        setTouchable(true);
        setOutsideTouchable(true);
        ListView listView = (ListView) contentView.findViewById(R.id.id_list_dir);
        listView.setAdapter(new DirAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mImageDirSelected != null) {
                    mImageDirSelected.selected(mDatas.get(position));
                }
            }
        });
    }

    public void setOnImageDirSelected(OnImageDirSelected imageDirSelected) {
        mImageDirSelected = imageDirSelected;
    }

    public interface OnImageDirSelected {
        void selected(ImageFolder folder);
    }

    private class DirAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_dir_item, parent, false);
                holder = new Holder();
                holder.mImage = (ImageView) convertView.findViewById(R.id.id_dir_item_image);
                holder.mName = (TextView) convertView.findViewById(R.id.id_dir_item_name);
                holder.mCount = (TextView) convertView.findViewById(R.id.id_dir_item_count);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            ImageFolder folder = mDatas.get(position);
            holder.mName.setText(folder.getName());
            holder.mCount.setText(folder.getCount() + "\u5f20");
            ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(folder.getFirstImagePath(), holder.mImage);
            return convertView;
        }
    }

    private static class Holder {
        ImageView mImage;
        TextView mName;
        TextView mCount;
    }
}
