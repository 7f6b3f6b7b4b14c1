/*
 * Turns a list of image URI strings into full-screen pager pages, one inflated view per position,
 * loaded through Glide. Each page view is itself the key object the pager tracks, so
 * isViewFromObject is an identity check and destroyItem removes that same view.
 */
package com.cyretor.photoshimmers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MyworkViewPagerAdapter extends PagerAdapter {
    Context context;
    LayoutInflater layoutInflater;
    ArrayList<String> images;

    public MyworkViewPagerAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        Log.e("Size-->", String.valueOf(images.size()));
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // The cast requires the root of layout_fullscreen_image to be a RelativeLayout; any other
        // root type throws ClassCastException here.
        return view == (RelativeLayout) o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View itemView;

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        itemView = layoutInflater.inflate(R.layout.layout_fullscreen_image, container, false);
        ImageView imageView = itemView.findViewById(R.id.lin);
        Glide.with(context).load(images.get(position)).into(imageView);
        // PagerAdapter expects this method to add the page to the container itself; returning the
        // same view makes it its own key.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        try {
            ((ViewPager) container).removeView((RelativeLayout) object);
        } catch (Exception e) {

        }
    }

    public Bitmap StringToBitMap(String encodedString) {
        try {
            // Decodes a Base64 string to bytes and then to a bitmap; invalid Base64 throws and
            // yields null, and bytes that are not an image also make decodeByteArray return null.
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);

            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }
}
