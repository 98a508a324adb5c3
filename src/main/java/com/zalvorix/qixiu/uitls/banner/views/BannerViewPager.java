/*
 * Shows a pager of pages, each an image loaded by Glide from one URL, with one dot per page at the
 * bottom. The add setters only store values. finishConfig reads them all at once to build the
 * adapter and the dots, then starts the timer, so later setter calls take effect at the next
 * finishConfig. The tap listener is the exception, since a page reads it at tap time. Auto-turn
 * runs on a main-thread Handler whose runnable reposts itself. It stops on detach and resumes on
 * attach once an adapter exists.
 */
package com.zalvorix.qixiu.uitls.banner.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zalvorix.qixiu.bean.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged image banner with points at the bottom, auto-turn and a tap listener; configured by a
 * chain that ends with finishConfig(). Sizes are in dp, the timer in seconds.
 */
public class BannerViewPager extends FrameLayout {

    public interface OnClickBannerListener {
        void onBannerClick(int position);
    }

    private final ViewPager viewPager;
    private final LinearLayout pointLayout;
    /**
     * Uses the main looper, so turn changes the ViewPager on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A private copy of the caller's list. Each adapter gets its own copy of it, so a later
     * initBanner call does not change an adapter that is already set.
     */
    private final List<String> urls = new ArrayList<>();
    private int pageMargin;
    private int pointMargin = 3;
    private int pointBottom = 8;
    private int roundCorners;
    /**
     * At the default of zero, auto-turn stays off.
     */
    private int seconds;
    private OnClickBannerListener listener;

    /**
     * Moves one page ahead and wraps after the last one: with 3 pages, item 2 goes to (2+1)%3 = 0.
     * It reposts itself only while there is more than one page.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (urls.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % urls.size());
                handler.postDelayed(this, seconds * 1000L);
            }
        }
    };

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pointLayout = new LinearLayout(context);
        pointLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The dots are added after the pager, so they draw on top of it, centered along the
        // bottom.
        addView(pointLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // The dots follow every page change, whether it comes from a swipe or from the timer.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPoint(position);
            }
        });
    }

    /** Sets the page images; isGallery and items are not used. */
    public BannerViewPager initBanner(List<String> urls, boolean isGallery, List<Banner.DataBean> items) {
        this.urls.clear();
        this.urls.addAll(urls);
        return this;
    }

    /** Sets the gap between pages; sideMargin is not used. */
    public BannerViewPager addPageMargin(int pageMargin, int sideMargin) {
        this.pageMargin = pageMargin;
        return this;
    }

    public BannerViewPager addPointMargin(int pointMargin) {
        this.pointMargin = pointMargin;
        return this;
    }

    public BannerViewPager addStartTimer(int seconds) {
        this.seconds = seconds;
        return this;
    }

    public BannerViewPager addPointBottom(int pointBottom) {
        this.pointBottom = pointBottom;
        return this;
    }

    public BannerViewPager addRoundCorners(int roundCorners) {
        this.roundCorners = roundCorners;
        return this;
    }

    /**
     * Builds the pages and points from the current settings, replacing any earlier ones.
     */
    public BannerViewPager finishConfig() {
        // Removes any pending turn before the rebuild. startTimer at the end posts one fresh turn.
        handler.removeCallbacks(turn);
        viewPager.setPageMargin(dp(pageMargin));
        viewPager.setAdapter(new ImageAdapter(new ArrayList<>(urls)));

        pointLayout.removeAllViews();
        // The cast holds because the constructor added pointLayout to this FrameLayout with
        // FrameLayout params.
        LayoutParams pointParams = (LayoutParams) pointLayout.getLayoutParams();
        pointParams.bottomMargin = dp(pointBottom);
        pointLayout.setLayoutParams(pointParams);
        for (int i = 0; i < urls.size(); i++) {
            View point = new View(getContext());
            // Each dot is 6 dp square with pointMargin on both sides, so neighbours sit
            // 2*pointMargin apart, which is 6 dp at the default of 3.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(pointMargin);
            params.rightMargin = dp(pointMargin);
            pointLayout.addView(point, params);
        }
        // The dots have no background until this call colors them, with the first dot marked.
        selectPoint(0);
        startTimer();
        return this;
    }

    public BannerViewPager addBannerListener(OnClickBannerListener listener) {
        this.listener = listener;
        return this;
    }

    private void startTimer() {
        // Removing first keeps a single turn loop, even when onAttachedToWindow calls this again.
        handler.removeCallbacks(turn);
        // Needs a positive timer and at least two pages, since a single page has nowhere to turn.
        if (seconds > 0 && urls.size() > 1) {
            handler.postDelayed(turn, seconds * 1000L);
        }
    }

    private void selectPoint(int position) {
        for (int i = 0; i < pointLayout.getChildCount(); i++) {
            // Builds a new oval for each dot. Only the dot at position is white and the rest use a
            // dimmer color. A position out of range leaves every dot dim.
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == position ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            pointLayout.getChildAt(i).setBackground(circle);
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 3 dp at density 2.75 gives 8.25 + 0.5 = 8.75, which casts
        // to 8.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Waits for finishConfig to set an adapter, so a banner attached before it is configured
        // does not start turning.
        if (viewPager.getAdapter() != null) {
            startTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the handler from driving a pager that is no longer on screen.
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    private class ImageAdapter extends PagerAdapter {
        /**
         * A fixed copy, so getCount stays steady while this adapter is set, as ViewPager requires
         * when notifyDataSetChanged is not called.
         */
        private final List<String> pages;

        ImageAdapter(List<String> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page key is the ImageView itself, because instantiateItem returns it.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // CenterCrop runs before RoundedCorners, so the corners are cut from the cropped
            // image. With no radius set, only the center crop is applied.
            RequestOptions options = roundCorners > 0
                    ? new RequestOptions().transform(new CenterCrop(), new RoundedCorners(dp(roundCorners)))
                    : new RequestOptions().centerCrop();
            Glide.with(container.getContext()).load(pages.get(position)).apply(options).into(imageView);
            imageView.setOnClickListener(v -> {
                if (listener != null) {
                    // position is this page's index in the list that finishConfig passed in.
                    listener.onBannerClick(position);
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the ImageView that instantiateItem added for this page.
            container.removeView((View) object);
        }
    }
}
