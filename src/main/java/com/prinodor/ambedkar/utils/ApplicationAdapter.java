/*
 * Binds Item objects to item_raw rows, filling in a title, a description and a network image, and
 * starts an entry animation each time a row is bound. getView reuses recycled rows through a
 * Holder stored as the view's tag, so findViewById runs only when a row is first inflated. The
 * image loader comes from AppController and is fetched again if it is null. The mode field picks
 * the animation; it starts at 1, and nothing in this class changes it.
 */
package com.prinodor.ambedkar.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.prinodor.ambedkar.R;

import java.util.ArrayList;

public class ApplicationAdapter extends ArrayAdapter<Item> {

    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    private Context context;
    private LayoutInflater mInflater;
    private ArrayList<Item> arrayList;
    private DisplayMetrics metrics;
    private int mode = 1;

    public ApplicationAdapter(Context context, ArrayList<Item> items, DisplayMetrics metrics) {
        super(context, 0, items);
        this.context = context;
        mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        arrayList = items;
        this.metrics = metrics;
    }

    // three types of animations -- 1. side slide 2. bottom slide 3. vertical zoom in
    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        final Holder holder;
        View view = convertView;
        Item item = arrayList.get(position);
        if (view == null) {
            view = mInflater.inflate(R.layout.item_raw, null);
            holder = new Holder();
            holder.textviewTitle = view.findViewById(R.id.textViewTitle);
            holder.textviewDesc = view.findViewById(R.id.textViewDesc);
            holder.imageViewPagerItem = view.findViewById(R.id.imageViewPagerItem);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.textviewTitle.setText(item.getTitle());
        holder.textviewDesc.setText(item.getDesc());
        if (imageLoader == null) {
            imageLoader = AppController.getInstance().getImageLoader();
        }
        holder.imageViewPagerItem.setImageUrl(item.getImageUrl(), imageLoader);

        // Every bind animates, including rows that are bound again while scrolling. In mode 1 on a
        // 1080-pixel-wide screen the row starts 540 pixels to the right and slides back to 0. Mode
        // 3 grows the row's height from 0 to full size over the 500 ms.
        Animation animation = null;
        switch (mode) {
            case 1:
                animation = new TranslateAnimation(metrics.widthPixels / 2, 0, 0, 0);
                break;
            case 2:
                animation = new TranslateAnimation(0, 0, metrics.heightPixels, 0);
                break;
            case 3:
                animation = new ScaleAnimation(1, 1, 0, 1);
                break;
        }
        animation.setDuration(500);
        view.startAnimation(animation);

        return view;
    }

    /**
     * Caches the three child views of one inflated row, and stays in that row's tag for as long as
     * the row is recycled.
     */
    private class Holder {
        public NetworkImageView imageViewPagerItem;
        public TextView textviewTitle;
        public TextView textviewDesc;
    }

}
