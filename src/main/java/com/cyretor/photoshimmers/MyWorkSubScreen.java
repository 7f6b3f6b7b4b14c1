/*
 * Shows saved images full screen in a ViewPager, swiping between them. It expects the launching
 * intent to carry the list under Array and the start index under position. It builds
 * MyworkViewPagerAdapter from that list and jumps to the index, and onDestroy releases the banner
 * ad objects.
 */
package com.cyretor.photoshimmers;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class MyWorkSubScreen extends AppCompatActivity {
    ViewPager viewPager;
    ArrayList<String> images = new ArrayList<>();
    MyworkViewPagerAdapter myworkViewPagerAdapter;
    RelativeLayout bannerAd;
    AD_Class1 ads1;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_work_sub_screen);

        FIndControls();

        ads1 = new AD_Class1();
        ads1.Fb_Banner_Ads(this, findViewById(R.id.bannerAd));

        viewPager = findViewById(R.id.pager);
        Intent intent = getIntent();
        // Defaults to the first page if no index was sent.
        int position = intent.getIntExtra("position", 0);

        // Must be present: the adapter's getCount reads the list's size, so a null list fails as
        // soon as the pager asks for its count.
        ArrayList<String> imgList = intent.getStringArrayListExtra("Array");

        myworkViewPagerAdapter = new MyworkViewPagerAdapter(MyWorkSubScreen.this, imgList);
        viewPager.setAdapter(myworkViewPagerAdapter);
        // Called after setAdapter, since the pager needs the item count before it can accept the
        // index.
        viewPager.setCurrentItem(position);
    }

    ViewPager.OnPageChangeListener vListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private void FIndControls() {
        viewPager = findViewById(R.id.pager);
        bannerAd = findViewById(R.id.bannerAd);
    }

    @Override
    protected void onDestroy() {
        try {
            ads1.FbBannerDestory();
        } catch (Exception ignored) {
        }
        try {
            ads1.Am_smartDestory();
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }
}
