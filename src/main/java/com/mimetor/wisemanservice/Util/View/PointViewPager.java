/*
 * Drives an advertisement carousel: a ViewPager with a row of indicator dots held in a separate
 * ViewGroup. updateArrayData builds one full-size ImageView and one 15x15 dot per ad, installs the
 * adapter and page listener, then starts a single-thread scheduler. Every five seconds the
 * scheduler computes the page after the last selected one and posts to a Handler that moves the
 * pager. A user drag stops the scheduler and the return to idle restarts it. The adapter loads
 * each picture through AQuery over a preset placeholder and reports taps to an optional listener
 * by page index.
 */
package com.mimetor.wisemanservice.Util.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API004News.Other.Advertisement;
import com.mimetor.wisemanservice.R;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PointViewPager {

	private ArrayList<ImageView> pagerList = new ArrayList<ImageView>();
	private ArrayList<Advertisement> adList = null;
	private ViewPagerAdapter viewPagerAdapter;
	private int cachePagers = 1;
	private ImageView[] imageViews = null;
	private ImageView imageView = null;
	private Context context;
	private ViewGroup group;
	private ViewPager viewPager;
	/**
	 * Static, so one value is shared by every instance; each initViewPager overwrites it with the
	 * ad count.
	 */
	private static int pageSize = 0;
	private Bitmap preset;
	private AQuery aq;
	/**
	 * Target page written by the scheduler thread and read when the Handler runs.
	 */
	private int currentItem;
	/**
	 * Last page selected, by the user or automatically; the next automatic step counts from it.
	 */
	private int oldPosition = 0;
	private Future<?> future;
	/**
	 * True from the start of a drag until the pager is idle again; while set, timer ticks do
	 * nothing.
	 */
	private boolean isScroll = false;
	private ScheduledExecutorService scheduledExecutorService;
	private OnPointViewListener mListener;

	public interface OnPointViewListener {

		public void onItemViewClick(int position);
	}

	public void setOnPointViewListener(OnPointViewListener listener) {
		mListener = listener;
	}

	public PointViewPager(Context cont, ViewGroup vg, ViewPager vp,
			Bitmap preset) {
		this.aq = new AQuery(cont);
		this.context = cont;
		this.group = vg;
		this.viewPager = vp;
		this.preset = preset;
	}

	/**
	 * Each call replaces the pages and indicator dots of an earlier call.
	 */
	public void updateArrayData(ArrayList<Advertisement> adList) {
		this.adList = adList;
		// If a timer from an earlier call is still running, startAnimation leaves it in place
		// rather than starting a second one.
		initViewPager();
		startAnimation();
	}

	public void startAnimation() {
		// Starts a new scheduler only when none exists or the last one was cancelled; the first
		// tick comes after 5 seconds, then every 5 seconds.
		if (adList != null && (future == null || future.isCancelled())) {
			scheduledExecutorService = Executors
					.newSingleThreadScheduledExecutor();
			future = scheduledExecutorService.scheduleAtFixedRate(
					new ViewPagerTask(), 5, 5, TimeUnit.SECONDS);
		}
	}

	public void stopAnimation() {

		if (adList != null) {
			// Cancels with interrupt and shuts the executor down; a shut-down executor can't be
			// reused, which is why startAnimation always builds a new one.
			future.cancel(true);
			scheduledExecutorService.shutdown();
		}

	}

	public void setViewPagerItem(int current) {
		viewPager.setCurrentItem(current);
	}

	public int getViewPagerCount() {
		return this.viewPagerAdapter.getCount();
	}

	private void initViewPager() {

		if (adList != null) {
			pageSize = adList.size();
			// Old pages and dots are dropped first, so nothing from earlier data remains.
			pagerList.clear();
			group.removeAllViews();

			for (int i = 0; i < pageSize; i++) {
				ImageView imgView = new ImageView(context);
				imgView.setScaleType(ImageView.ScaleType.FIT_XY);
				pagerList.add(imgView);
			}
			imageViews = new ImageView[pageSize];
			for (int i = 0; i < pageSize; i++) {
				imageView = new ImageView(context);
				LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
						15, 15);
				lParams.setMargins(10, 0, 10, 0);
				imageView.setLayoutParams(lParams);
				imageView.setPadding(5, 5, 5, 5);
				imageViews[i] = imageView;
				// Dot 0 starts focused to match the first page.
				if (i == 0) {
					imageViews[i].setBackgroundResource(R.drawable.page_point_focus);
				} else {
					imageViews[i].setBackgroundResource(R.drawable.page_point);
				}

				group.addView(imageViews[i]);
			}

			viewPagerAdapter = new ViewPagerAdapter();
			viewPager.setAdapter(viewPagerAdapter);
			// Keeps one page on each side of the current one alive.
			viewPager.setOffscreenPageLimit(cachePagers);
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrollStateChanged(int state) {
					switch (state) {
					// The auto-advance stops once when the user begins scrolling.
					case ViewPager.SCROLL_STATE_DRAGGING:
					case ViewPager.SCROLL_STATE_SETTLING:
						if (!isScroll)
							stopAnimation();
						isScroll = true;
						break;

					// Auto-advance resumes only if a scroll had stopped it.
					case ViewPager.SCROLL_STATE_IDLE:

						if (isScroll)
							startAnimation();
						isScroll = false;
						break;
					}
				}

				@Override
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {

				}

				@Override
				public void onPageSelected(int position) {
					for (int i = 0; i < imageViews.length; i++) {
						// Focuses the dot at position and clears every other one; recording
						// oldPosition makes the next timer step advance from the page the user
						// chose.
						imageViews[position]
								.setBackgroundResource(R.drawable.page_point_focus);
						if (position != i) {
							imageViews[i]
									.setBackgroundResource(R.drawable.page_point);
						}
					}
					oldPosition = position;
					currentItem = position;
				}
			});
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			viewPager.setLayoutParams(params);
		}
	}

	/**
	 * Bound to the looper of the thread that constructs this object; the scheduler posts here so
	 * setCurrentItem does not run on the scheduler thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			setViewPagerItem(currentItem);
		};
	};

	private class ViewPagerTask implements Runnable {
		@Override
		public void run() {
			if (!isScroll) {
				// Wraps around: with 4 pages and oldPosition 3, (3 + 1) % 4 = 0 returns to the
				// first ad.
				currentItem = (oldPosition + 1) % getViewPagerCount();
				handler.obtainMessage().sendToTarget();
			}
		}
	}

	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public Object instantiateItem(View container, int position) {

			// Reuses the prebuilt view for this position; the tag carries the index to the click
			// handler.
			ImageView imgView = pagerList.get(position);
			imgView.setTag(position);

			// Caches the picture in memory and on file, shows the preset bitmap until it arrives,
			// and fades it in.
			aq.id(imgView).image(adList.get(position).getPictureUrl(), true,
					true, 0, 0, preset, AQuery.FADE_IN);

			((ViewPager) container).addView(imgView, 0);

			imgView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mListener != null && v.getTag() != null) {
						mListener.onItemViewClick((Integer) v.getTag());
					}

				}
			});

			return pagerList.get(position);
		}

		@Override
		public int getCount() {
			return pagerList.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Plain identity holds because instantiateItem returns the page view itself as the
			// key.
			return view == object;
		}

	}

}
