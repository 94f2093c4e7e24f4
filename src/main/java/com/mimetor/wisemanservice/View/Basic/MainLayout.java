/*
 * Hosts the page area and the two arrow buttons, and runs the 150 ms animations that bring pages
 * into and out of a FrameLayout for MainLayout_UIController. Setup is deferred to the first
 * onLayout, once the children exist. That pass starts the horizontal scroll view, binds the
 * controller singleton to this layout, wires the arrows and shows the home page. Each *_in method
 * animates the new page, then in its end callback resumes it, stops the old page and, if asked,
 * discards the history. Each *_out method animates the outgoing page, then resumes the page
 * beneath it and removes and destroys the outgoing one.
 */
package com.mimetor.wisemanservice.View.Basic;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.mimetor.wisemanservice.R;
import com.mimetor.wisemanservice.View.Basic.View.BasicLayout;
import com.mimetor.wisemanservice.View.Controller.Main.BasicHorizontalScrollView;
import com.mimetor.wisemanservice.View.Controller.Together.HomePageView;

public class MainLayout extends LinearLayout {

    /**
     * onLayout runs on every layout pass; this flag limits the setup below to the first one.
     */
    private boolean initDone = false;
    /**
     * Raised when any page animation starts and cleared only in its end callback; the controller
     * refuses navigation while it is true.
     */
    private boolean isAnimating = false;

    private MainLayout_UIController mMainLayout_UIController;

    public MainLayout(Context context) {
        super(context);
    }

    public MainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!initDone) {
            initDone = true;

            ((BasicHorizontalScrollView) findViewById(R.id.main_horizonral)).onCreate();

            // getInstance only builds a controller if none exists, and the constructor reads
            // getMainPage, so the children must already be laid out. A controller surviving from
            // an earlier layout would be returned unchanged, so its onDestroy must have run first.
            mMainLayout_UIController = MainLayout_UIController.getInstance(this);

            findViewById(R.id.left_arrow).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BasicHorizontalScrollView) findViewById(R.id.main_horizonral)).scrollBack();
                }
            });

            findViewById(R.id.right_arrow).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BasicHorizontalScrollView) findViewById(R.id.main_horizonral)).scrollNext();
                }
            });

            // The history is empty here, so the class-name check in goTo passes and right_in gets
            // a null old page. Passing true selects the right-to-left animation.
            mMainLayout_UIController.goTo(new HomePageView(getContext()), true);

            ((BasicHorizontalScrollView) findViewById(R.id.main_horizonral)).setControlButtonSelected(0);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    public void up_in(final ViewGroup mainView, final BasicLayout new_view, final BasicLayout old_view, final boolean cleanHistory) {
        // Starts one full layout height below its place and slides up to it, with no fade.
        TranslateAnimation translateAnimation2 = new TranslateAnimation(0, 0, getHeight(), 0);
        translateAnimation2.setDuration(150);
        // Passing true makes the set's interpolator apply to every animation it holds.
        AnimationSet set2 = new AnimationSet(true);
        set2.addAnimation(translateAnimation2);
        set2.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                int left = 0;
                int top = 0;
                int width = new_view.getWidth();
                int height = new_view.getHeight();
                // Once the animation finishes, the page's frame is set at left 0, top 0 with its
                // current width and height.
                new_view.layout(left, top, left + width, top + height);
                new_view.onResume();
                if (old_view != null) {
                    old_view.setVisibility(View.GONE);
                    old_view.onStop();
                }

                // Every child of the frame except the last is destroyed and removed. switchViewIn
                // always adds the new page last, so only that page survives.
                if (cleanHistory)
                    cleanViews(mainView);

                isAnimating = false;
            }
        });
        new_view.startAnimation(set2);

        // Set only after the animation has been started on the view; the end callback is the one
        // place that clears it.
        isAnimating = true;

    }

    public void down_in(final ViewGroup mainView, final BasicLayout new_view, final BasicLayout old_view, final boolean cleanHistory) {
        // Starts one layout height above and drops into place with a bounce, because the bounce
        // interpolator overshoots and settles.
        TranslateAnimation translateAnimation2 = new TranslateAnimation(0, 0, -getHeight(), 0);
        translateAnimation2.setDuration(150);
        AnimationSet set2 = new AnimationSet(true);
        set2.addAnimation(translateAnimation2);
        set2.setFillEnabled(true);
        set2.setInterpolator(new BounceInterpolator());
        set2.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                int left = 0;
                int top = 0;
                int width = new_view.getWidth();
                int height = new_view.getHeight();
                new_view.layout(left, top, left + width, top + height);
                new_view.onResume();
                if (old_view != null) {
                    old_view.setVisibility(View.GONE);
                    old_view.onStop();
                }

                if (cleanHistory)
                    cleanViews(mainView);

                isAnimating = false;
            }
        });
        new_view.startAnimation(set2);

        isAnimating = true;

    }

    public void right_in(final ViewGroup mainView, final BasicLayout new_view, final BasicLayout old_view, final boolean cleanHistory) {
        // Starts one view width to the right and slides in while fading from 0.1 to full opacity
        // over the same 150 ms; at width 1080 the start offset is 1080 px.
        TranslateAnimation translateAnimation2 = new TranslateAnimation(getWidth(), 0, 0, 0);
        translateAnimation2.setDuration(150);
        AlphaAnimation alph = new AlphaAnimation(0.1f, 1f);
        AnimationSet set2 = new AnimationSet(true);
        alph.setDuration(150);
        set2.addAnimation(translateAnimation2);
        set2.addAnimation(alph);
        set2.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                int left = 0;
                // Unlike up_in and down_in, the page keeps its current top and only its left edge
                // is reset to 0.
                int top = new_view.getTop();
                int width = new_view.getWidth();
                int height = new_view.getHeight();
                new_view.layout(left, top, left + width, top + height);
                new_view.onResume();
                // Here the old page is stopped but left visible; the other three *_in methods also
                // set it to GONE.
                if (old_view != null) {
                    old_view.onStop();
                }

                if (cleanHistory)
                    cleanViews(mainView);

                isAnimating = false;
            }
        });
        new_view.startAnimation(set2);

        isAnimating = true;
    }

    public void cleanViews(final ViewGroup mainView) {
        // Keeps only the last child. With three children, count is 2, so children 0 and 1 are
        // destroyed and removed. With one child, count is 0 and nothing happens. Every child
        // before the last must be a BasicLayout, or the cast throws.
        int count = mainView.getChildCount() - 1;
        for (int i = 0; i < count; i++)
            ((BasicLayout) mainView.getChildAt(i)).onDestroy();
        mainView.removeViews(0, count);
    }

    public void left_in(final ViewGroup mainView, final BasicLayout new_view, final BasicLayout old_view, final boolean cleanHistory) {
        // Mirror of right_in: it enters from one width to the left while fading in.
        TranslateAnimation translateAnimation2 = new TranslateAnimation(-getWidth(), 0, 0, 0);
        translateAnimation2.setDuration(150);
        AlphaAnimation alph = new AlphaAnimation(0.1f, 1f);
        AnimationSet set2 = new AnimationSet(true);
        alph.setDuration(150);
        set2.addAnimation(translateAnimation2);
        set2.addAnimation(alph);
        set2.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                int left = 0;
                int top = new_view.getTop();
                int width = new_view.getWidth();
                int height = new_view.getHeight();
                new_view.layout(left, top, left + width, top + height);
                new_view.onResume();
                if (old_view != null) {
                    old_view.setVisibility(View.GONE);
                    old_view.onStop();
                }

                if (cleanHistory)
                    cleanViews(mainView);

                isAnimating = false;
            }
        });
        new_view.startAnimation(set2);

        isAnimating = true;
    }

    public void right_out(final ViewGroup mainView, final BasicLayout out_view, final BasicLayout in_view) {
        // Slides the page one width to the right while it fades from full opacity to 0.1.
        TranslateAnimation translateAnimation2 = new TranslateAnimation(0, getWidth(), 0, 0);
        translateAnimation2.setDuration(150);

        AlphaAnimation alph = new AlphaAnimation(1f, 0.1f);
        AnimationSet set2 = new AnimationSet(true);
        alph.setDuration(150);
        set2.addAnimation(translateAnimation2);
        set2.addAnimation(alph);
        set2.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                int left = 0;
                int top = out_view.getTop();
                int width = out_view.getWidth();
                int height = out_view.getHeight();
                out_view.layout(left, top, left + width, top + height);
                // in_view is null when the outgoing page had nothing beneath it in the history.
                if (in_view != null) {
                    in_view.onResume();
                    in_view.setVisibility(View.VISIBLE);
                }
                // The page is stopped, then detached from the frame, then destroyed, so its
                // onDestroy runs after it has left the view tree.
                out_view.onStop();
                mainView.removeView(out_view);
                out_view.onDestroy();

                isAnimating = false;
            }
        });
        out_view.startAnimation(set2);

        isAnimating = true;
    }

    public void left_out(final ViewGroup mainView, final BasicLayout out_view, final BasicLayout in_view) {
        // Mirror of right_out: the page slides one width to the left as it fades.
        TranslateAnimation translateAnimation2 = new TranslateAnimation(0, -getWidth(), 0, 0);
        translateAnimation2.setDuration(150);

        AlphaAnimation alph = new AlphaAnimation(1f, 0.1f);
        AnimationSet set2 = new AnimationSet(true);
        alph.setDuration(150);
        set2.addAnimation(translateAnimation2);
        set2.addAnimation(alph);
        set2.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                int left = 0;
                int top = out_view.getTop();
                int width = out_view.getWidth();
                int height = out_view.getHeight();
                out_view.layout(left, top, left + width, top + height);
                if (in_view != null) {
                    in_view.onResume();
                    in_view.setVisibility(View.VISIBLE);
                }
                out_view.onStop();
                mainView.removeView(out_view);
                out_view.onDestroy();

                isAnimating = false;
            }
        });
        out_view.startAnimation(set2);

        isAnimating = true;
    }

    public FrameLayout getMainPage() {
        // The frame that holds every page; it is looked up again on each call instead of being
        // cached.
        return (FrameLayout) findViewById(R.id.main_layout);
    }

    public boolean isAnimating() {
        return isAnimating;
    }
}
