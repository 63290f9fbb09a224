/*
 * Intro pager shown on first start: five inflated pages, each with its own picture, are served to
 * a ViewPager. The middle pages show an underlined link, the last page shows a button, and both
 * lead to SplashActivity and finish this screen. A gesture detector sees every touch at dispatch
 * level, and a right-to-left fling on the last page also skips ahead. currentPage, which the fling
 * check reads, is never assigned inside this class; IntroPageChangeListener receives this activity
 * for page changes.
 */
package com.zalderix.multylamp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.config.AppConfig;
import com.zalderix.multylamp.core.ConfigEntity;

public class FirstStartActivity extends Activity implements View.OnClickListener {
    private GestureDetector gestureDetector;
    /**
     * Minimum horizontal fling distance in pixels, set in onCreate.
     */
    private int swipeThreshold;

    private View[] pages;
    /**
     * Index of the visible page; the fling check compares it with the last index.
     */
    int currentPage;

    /**
     * One drawable per page, in order; its length must be at least the fixed page count of 5 set
     * in onCreate.
     */
    private int[]                pageImages          = {com.zalderix.multylamp.WIFI_Multy_CDB4.R.drawable.index_start_0, com.zalderix.multylamp.WIFI_Multy_CDB4.R.drawable.index_1, com.zalderix.multylamp.WIFI_Multy_CDB4.R.drawable.index_2, com.zalderix.multylamp.WIFI_Multy_CDB4.R.drawable.index_3, com.zalderix.multylamp.WIFI_Multy_CDB4.R.drawable.index_4};

    private class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Only flings on the last page that move further horizontally than vertically are
            // considered.
            if(currentPage == pages.length - 1 && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())) {
                // The outer test accepts both directions, but only a drag of at least the
                // threshold with the start x greater than the end x skips. With threshold 54,
                // going from 600 to 500 gives 100 and skips, while going from 500 to 600 gives
                // -100 and returns false.
                if(e1.getX() - e2.getX() >= (swipeThreshold) || e1.getX() - e2.getX() <= -(swipeThreshold)) {
                    if(e1.getX() - e2.getX() >= swipeThreshold){
                        skipToSplash();
                        return true;
                    }
                }
            }
            return false;
        }
    }

    private void skipToSplash(){
        Intent intent = new Intent(FirstStartActivity.this, SplashActivity.class);
        startActivity(intent);
        // Finishing removes the intro from the back stack, so pressing back on the splash screen
        // does not return here.
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the detector consumes a qualifying fling, the event is turned into ACTION_CANCEL
        // before normal dispatch, so the pager and buttons drop the gesture instead of acting on
        // it.
        if (gestureDetector.onTouchEvent(ev)){
            ev.setAction(MotionEvent.ACTION_CANCEL);        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Serves the prebuilt pages array: views are added and removed but never re-inflated, and each
     * page view is its own key object.
     */
    class IntroPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages[position]);
            return pages[position];
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages[position]);
        }
    }

    @Override
    public void onClick(View v) {
        this.skipToSplash();
    }



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zalderix.multylamp.WIFI_Multy_CDB4.R.layout.activity_firststart);
        gestureDetector = new GestureDetector(this, new SwipeGestureListener());
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // One twentieth of the screen width in pixels; for example, a 1080-pixel-wide display
        // gives 54.
        swipeThreshold = metrics.widthPixels / 20;

        ViewPager pager = findViewById(com.zalderix.multylamp.WIFI_Multy_CDB4.R.id.view_pager);
        pages = new View[5];
        for (int i = 0; i < pages.length; i++) {
            // Inflated without a parent; instantiateItem attaches it to the pager later.
            View pageView =  LayoutInflater.from(this).inflate(com.zalderix.multylamp.WIFI_Multy_CDB4.R.layout.view_firststart, null);
            ImageView imageView = pageView.findViewById(com.zalderix.multylamp.WIFI_Multy_CDB4.R.id.imageView);
            imageView.setImageResource(pageImages[i]);
            TextView textView = pageView.findViewById(com.zalderix.multylamp.WIFI_Multy_CDB4.R.id.textView);
            // The link is made visible on every page and then hidden on the first and last, so
            // only the middle three show it.
            textView.setVisibility(View.VISIBLE);
            textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            textView.getPaint().setAntiAlias(true);
            textView.setOnClickListener(this);
            if(i == 0) {
                textView.setVisibility(View.INVISIBLE);
            }
            if(i == pages.length - 1){
                textView.setVisibility(View.INVISIBLE);
                Button button = pageView.findViewById(R.id.button);
                // For the SingleLamp product the last-page button gets a different background;
                // other products keep the layout's default.
                if(AppConfig.productEntity == ConfigEntity.Product_Entity.SingleLamp){
                    button.setBackgroundResource(R.drawable.btn_meet_jellyfish_s);
                }
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(this);
            }
            pages[i] = pageView;
        }
        pager.setAdapter(new IntroPagerAdapter());
        pager.addOnPageChangeListener(new IntroPageChangeListener(this));
    }
}
