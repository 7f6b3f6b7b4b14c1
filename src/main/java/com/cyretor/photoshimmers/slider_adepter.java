/*
 * Pager adapter with three fixed drawables, one per page. For each position it inflates
 * R.layout.layout, sets that position's drawable on the img view and adds the view to the
 * container. The view itself is the page key that isViewFromObject and destroyItem get back.
 */
package com.cyretor.photoshimmers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

public class slider_adepter extends PagerAdapter {
    public int[] imgs = {R.drawable.b1,R.drawable.b2,R.drawable.b3};
    Context context;
    LayoutInflater layoutInflater;
    public slider_adepter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return imgs.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Reference equality is enough because the key is the inflated view; the cast expects that
        // layout's root to be a RelativeLayout.
        return view == (RelativeLayout) object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position){
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.layout,container,false );
        ImageView imgs2 = view.findViewById(R.id.img);
        imgs2.setImageResource(imgs[position]);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position,@NonNull Object object) {
        container.removeView((RelativeLayout)object);
    }

    }
