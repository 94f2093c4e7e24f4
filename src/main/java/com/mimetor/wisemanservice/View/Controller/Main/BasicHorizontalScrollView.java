/*
 * Provides a horizontal bottom menu of five tab buttons that switch the main page and swap their
 * icons to show which tab is selected. onCreate must run after the view has been laid out: it
 * resets the shared selection index and then sizes the buttons from the container's measured
 * width, looks up the icons and attaches the click handlers. Clicking a button records the
 * selection, repaints the icons and asks MainLayout_UIController to show a newly built page for
 * that tab. scrollNext and scrollBack move the strip between its start and one view-width over.
 */
package com.mimetor.wisemanservice.View.Controller.Main;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mimetor.wisemanservice.R;
import com.mimetor.wisemanservice.View.Basic.MainLayout_UIController;
import com.mimetor.wisemanservice.View.Controller.Game.GamePageView;
import com.mimetor.wisemanservice.View.Controller.Partner.PartnerPageView;
import com.mimetor.wisemanservice.View.Controller.Play.PlayPageView;
import com.mimetor.wisemanservice.View.Controller.Settings.SettingsPageView;
import com.mimetor.wisemanservice.View.Controller.Together.HomePageView;

public class BasicHorizontalScrollView extends HorizontalScrollView {
    /**
     * Indexes 0 to 4 match the tab order used by the click handlers and by the switch in
     * setControlButtonImage.
     */
    private LinearLayout[] mControlButtonList = new LinearLayout[5];
    /**
     * Static, so every instance shares one selection index; -1 means nothing selected, so the
     * first call to setControlButtonSelected with any index from 0 to 4 repaints.
     */
    private static int lastPageIndex = -1;

    private ImageView imgTogether;
    private ImageView imgPrediction;
    private ImageView imgPartner;
    private ImageView imgGame;
    private ImageView imgSetup;
    private ImageView imgSetupRed;

    public BasicHorizontalScrollView(Context context) {
        super(context);
    }

    public BasicHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate() {
        lastPageIndex = -1;

        initControlButton();
    }

    private void initControlButton() {
        // getWidth returns 0 before the layout pass, which would make every button zero-sized, so
        // this needs a laid-out view.
        int W = findViewById(R.id.main_horizonral).getWidth();
        // Each button is a square one third of the container wide, e.g. W = 900 gives 300 by 300,
        // so five buttons span 1500 and the strip scrolls.
        int X = W / 3;

        // Each BasicHorizontalScrollView holds its own images, and its helpers act on them.
        imgTogether = (ImageView) findViewById(R.id.MainBase_img_Together);
        imgPrediction = (ImageView) findViewById(R.id.MainBase_img_Prediction);
        imgPartner = (ImageView) findViewById(R.id.MainBase_img_Partner);
        imgGame = (ImageView) findViewById(R.id.MainBase_img_Game);
        imgSetup = (ImageView) findViewById(R.id.MainBase_img_Setup);
        imgSetupRed = (ImageView) findViewById(R.id.MainBase_img_Setup_Red);

        mControlButtonList[0] = (LinearLayout) findViewById(R.id.button01);
        mControlButtonList[1] = (LinearLayout) findViewById(R.id.button02);
        mControlButtonList[2] = (LinearLayout) findViewById(R.id.button03);
        mControlButtonList[3] = (LinearLayout) findViewById(R.id.button04);
        mControlButtonList[4] = (LinearLayout) findViewById(R.id.button05);

        // Create a new LinearLayout.LayoutParams for each button
        // LayoutParams(width, height)
        LinearLayout.LayoutParams lpMiddle = new LinearLayout.LayoutParams(X, X);
        LinearLayout.LayoutParams lpFirst = new LinearLayout.LayoutParams(X, X);
        LinearLayout.LayoutParams lpLast = new LinearLayout.LayoutParams(X, X);

        lpMiddle.gravity = Gravity.CENTER_VERTICAL;
        lpFirst.gravity = Gravity.CENTER_VERTICAL;
        lpLast.gravity = Gravity.CENTER_VERTICAL;
        // Because X is already W / 3, this works out to 0, e.g. (300 - 300) / 2 = 0, so every
        // margin set below is currently 0.
        int margin = (W / 3 - X) / 2;
        lpMiddle.setMargins(margin * 2, 0, 0, 0);
        lpFirst.setMargins(margin, 0, 0, 0);
        lpLast.setMargins(margin * 2, 0, margin, 0);

        LinearLayout layout = (LinearLayout) findViewById(R.id.function_layout);
        // The first and last buttons get their own params so the outer edges can carry a margin
        // that the middle buttons do not; all three middle buttons share one params object.
        for (int i = 0; i < mControlButtonList.length; i++) {
            // Set LinearLayout.LayoutParams to the buttons
            if (i == 0) {
                layout.updateViewLayout(mControlButtonList[i], lpFirst);
            } else if (i == (mControlButtonList.length - 1)) {
                layout.updateViewLayout(mControlButtonList[i], lpLast);
            } else {
                layout.updateViewLayout(mControlButtonList[i], lpMiddle);
            }
        }

        // Each handler marks its tab before navigating and builds a fresh page view on every
        // click.
        mControlButtonList[0].setOnClickListener((v) -> {
            setControlButtonSelected(0);
            MainLayout_UIController.getInstance(null).goTo(new HomePageView(getContext()), false, true);
        });

        mControlButtonList[1].setOnClickListener((v) -> {
            setControlButtonSelected(1);
            MainLayout_UIController.getInstance(null).goTo(new PlayPageView(getContext()), false, true);
        });

        mControlButtonList[2].setOnClickListener((v) -> {
            setControlButtonSelected(2);
            MainLayout_UIController.getInstance(null).goTo(new PartnerPageView(getContext()), false, true);
        });

        mControlButtonList[3].setOnClickListener((v) -> {
            setControlButtonSelected(3);
            MainLayout_UIController.getInstance(null).goTo(new GamePageView(getContext()), false, true);
        });

        mControlButtonList[4].setOnClickListener((v) -> {
            setControlButtonSelected(4);
            MainLayout_UIController.getInstance(null).goTo(new SettingsPageView(getContext()), false, true);
        });
    }

    /**
     * Converts dp to pixels, e.g. 10 at density 2.0 gives 20.
     */
    public int dip(int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getContext().getResources().getDisplayMetrics());
    }

    public void scrollNext() {
        // Scrolls to an x offset equal to this view's own width, one viewport past the start.
        this.smoothScrollTo(getWidth(), (int) getY());
    }

    public void scrollBack() {
        this.smoothScrollTo(0, (int) getY());
    }

    public void setControlButtonSelected(int selectIndex) {
        // Skips the repaint when the same tab is chosen again; the index is stored even when the
        // icons are still null, so a later call with that same index will not repaint.
        if (lastPageIndex != selectIndex) {
            setControlButtonImage(selectIndex);
            lastPageIndex = selectIndex;
        }
    }

    private void setControlButtonImage(int select) {
        // Guards against calls made before initControlButton has looked up the icons; imgSetupRed
        // is not needed here.
        if (imgTogether != null && imgPrediction != null && imgPartner != null && imgGame != null && imgSetup != null) {
            // Resets all five icons to their plain version first so only one stays selected; an
            // index outside 0 to 4 leaves all five plain.
            imgTogether.setImageResource(R.drawable.ic_menu_together);
            imgPrediction.setImageResource(R.drawable.ic_menu_prediction);
            imgPartner.setImageResource(R.drawable.ic_menu_partner);
            imgGame.setImageResource(R.drawable.ic_menu_game);
            imgSetup.setImageResource(R.drawable.ic_menu_setup);

            switch (select) {
                case 0:
                    imgTogether.setImageResource(R.drawable.ic_menu_together_selected);
                    break;
                case 1:
                    imgPrediction.setImageResource(R.drawable.ic_menu_prediction_selected);
                    break;
                case 2:
                    imgPartner.setImageResource(R.drawable.ic_menu_partner_selected);
                    break;
                case 3:
                    imgGame.setImageResource(R.drawable.ic_menu_game_selected);
                    break;
                case 4:
                    imgSetup.setImageResource(R.drawable.ic_menu_setup_selected);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * This is a no-op until this instance has run initControlButton.
     */
    public void setSetupRedVisibility(boolean isShow) {
        if (imgSetupRed != null) {
            // GONE rather than INVISIBLE, so the hidden image takes no layout space.
            imgSetupRed.setVisibility(isShow ? VISIBLE : GONE);
        }
    }
}
