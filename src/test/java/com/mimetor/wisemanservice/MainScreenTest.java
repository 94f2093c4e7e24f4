/*
 * Drives the main screen under Robolectric after signing in a new account through TestSupport and
 * waiting for the home page. Each test clicks tab buttons or controls on a page, then checks which
 * page view sits on top of the main_layout frame, the screen name held by the analytics Tracker,
 * icon drawables, the intents the activity started and the count of scheduler threads. The helpers
 * read everything through the running activity, so they need the controller that signedIn or
 * startApp returned. tearDown calls AppHost.finishAll after each test.
 */
package com.mimetor.wisemanservice;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.mimetor.wisemanservice.Common.WebApiData;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API004News.Other.Advertisement;
import com.mimetor.wisemanservice.Model.UserData.AppData;
import com.mimetor.wisemanservice.Util.View.PointViewPager;
import com.mimetor.wisemanservice.View.Controller.Game.GamePageView;
import com.mimetor.wisemanservice.View.Controller.Partner.PartnerPageView;
import com.mimetor.wisemanservice.View.Controller.Play.PlayPageView;
import com.mimetor.wisemanservice.View.Controller.Settings.AppInfoPageView;
import com.mimetor.wisemanservice.View.Controller.Settings.PolicyPageView;
import com.mimetor.wisemanservice.View.Controller.Settings.SettingsPageView;
import com.mimetor.wisemanservice.View.Controller.Settings.Verify.VerifyInfoPageView;
import com.mimetor.wisemanservice.View.Controller.Settings.Verify.VerifyPhoneNumberPageView;
import com.mimetor.wisemanservice.View.Controller.Together.HomePageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

import standin.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's tabs and content pages, signed in through the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Robolectric's application object; screen() casts it to WMSApplication to reach the analytics
     * tracker.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same index in TABS, ICONS and SELECTED refers to one tab, in the order home, prediction,
     * partner, game, settings, matching the pages and screens arrays used below.
     */
    private static final int[] TABS = {R.id.button01, R.id.button02, R.id.button03, R.id.button04, R.id.button05};
    private static final int[] ICONS = {R.id.MainBase_img_Together, R.id.MainBase_img_Prediction,
            R.id.MainBase_img_Partner, R.id.MainBase_img_Game, R.id.MainBase_img_Setup};
    /**
     * Icons are compared by resource id because Robolectric records which resource each drawable
     * was created from.
     */
    private static final int[] SELECTED = {R.drawable.ic_menu_together_selected, R.drawable.ic_menu_prediction_selected,
            R.drawable.ic_menu_partner_selected, R.drawable.ic_menu_game_selected, R.drawable.ic_menu_setup_selected};

    @After
    public void tearDown() {
        AppHost.finishAll();
    }

    /** Signs a new account in and starts the app; returns the main screen once home is shown. */
    private ActivityController<Activity> signedIn(String email) {
        // verifiedAccount creates the account and returns its access token, and startApp launches
        // the app signed in with that token.
        ActivityController<Activity> main = TestSupport.startApp(TestSupport.verifiedAccount(email));
        TestSupport.waitFor(() -> page(main) instanceof HomePageView);
        return main;
    }

    private static View page(ActivityController<Activity> main) {
        FrameLayout host = main.get().findViewById(R.id.main_layout);
        // Pages are stacked as children of the frame, so the last child is the one on top; null
        // while none has been added.
        return host.getChildCount() == 0 ? null : host.getChildAt(host.getChildCount() - 1);
    }

    private static int drawableRes(android.graphics.drawable.Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    private String screen() {
        Tracker tracker = ((WMSApplication) app).getDefaultTracker();
        // "&cd" is the Google Analytics screen-name parameter, so this returns the last screen
        // name set on the tracker.
        return tracker.get("&cd");
    }

    /** Draws the screen once, as the display does each frame (scroll animations advance in it). */
    private static boolean drawFrame(ActivityController<Activity> main) {
        View decor = main.get().getWindow().getDecorView();
        // Draws the decor view into an offscreen bitmap the size of the window, which runs a full
        // draw pass.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        // Always true, so the call can sit in front of && inside a waitFor condition.
        return true;
    }

    private static Intent opened(ActivityController<Activity> main) {
        // Each call takes the next pending started intent off the shadow's queue, so a second call
        // cannot see the same intent; null when none is pending.
        return shadowOf(main.get()).getNextStartedActivity();
    }

    @Test
    public void eachTabOpensItsPageSelectsOnlyItsIconAndSendsItsScreen() {
        ActivityController<Activity> main = signedIn("tabs@example.com");
        Class<?>[] pages = {HomePageView.class, PlayPageView.class, PartnerPageView.class, GamePageView.class, SettingsPageView.class};
        String[] screens = {"/Home", "/Prediction", "/Partner", "/GameAds", "/Settings"};

        // The sequence visits every tab and ends on tab 0, checking that going back home also
        // works.
        for (int tab : new int[]{0, 1, 2, 3, 4, 0}) {
            // Tab 0 is clicked only when a page other than home is on top; on the first pass home
            // is already showing, so it is checked without a click.
            if (tab != 0 || page(main) != null && !(page(main) instanceof HomePageView)) {
                main.get().findViewById(TABS[tab]).performClick();
            }
            // Exactly one child shows that switching tabs replaces the page stack rather than
            // pushing onto it.
            TestSupport.waitFor(() -> ((FrameLayout) main.get().findViewById(R.id.main_layout)).getChildCount() == 1);
            assertTrue(pages[tab].isInstance(page(main)));
            assertEquals(screens[tab], screen());
            for (int i = 0; i < ICONS.length; i++) {
                ImageView icon = main.get().findViewById(ICONS[i]);
                // Only the current tab's icon may show its selected drawable; each other icon must
                // show something else.
                assertEquals(i == tab, drawableRes(icon.getDrawable()) == SELECTED[i]);
            }
        }
    }

    @Test
    public void arrowsScrollTheTabBar() {
        ActivityController<Activity> main = signedIn("arrows@example.com");
        View bar = main.get().findViewById(R.id.main_horizonral);

        main.get().findViewById(R.id.right_arrow).performClick();
        // The right arrow must move the bar away from its start, and the left arrow must bring it
        // back to exactly 0.
        TestSupport.waitFor(() -> drawFrame(main) && bar.getScrollX() > 0);
        main.get().findViewById(R.id.left_arrow).performClick();
        TestSupport.waitFor(() -> drawFrame(main) && bar.getScrollX() == 0);
    }

    @Test
    public void backPopsThePageOnTopAndLeavesFromARootPage() {
        ActivityController<Activity> main = signedIn("back@example.com");
        main.get().findViewById(R.id.button05).performClick();

        // The sub-page is checked right after the click with no wait, so opening it has to finish
        // inside the click.
        page(main).findViewById(R.id.Settings_lay_Info).performClick();
        assertTrue(page(main) instanceof AppInfoPageView);
        assertEquals(WebApiData.About, shadowOf((WebView) page(main).findViewById(R.id.AppInfo_WebView)).getLastLoadedUrl());
        // Back removes only the page on top, so settings shows again.
        main.get().onBackPressed();
        assertTrue(page(main) instanceof SettingsPageView);

        page(main).findViewById(R.id.Settings_lay_Policy).performClick();
        assertTrue(page(main) instanceof PolicyPageView);
        assertEquals(WebApiData.PrivacyAnnouncement, shadowOf((WebView) page(main).findViewById(R.id.Policy_WebView)).getLastLoadedUrl());
        main.get().onBackPressed();
        assertTrue(page(main) instanceof SettingsPageView);
        // Popping a sub-page must leave the activity running.
        assertFalse(main.get().isFinishing());

        // With only a root page left, back finishes the activity.
        main.get().onBackPressed();
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void homeShowsTheCoverImageAndOpensItsLink() {
        ActivityController<Activity> main = signedIn("home@example.com");
        ImageView photo = page(main).findViewById(R.id.HomePage_img_Photo);
        // The cover image loads asynchronously, and the listener is awaited too so that the click
        // below has a handler.
        TestSupport.waitFor(() -> photo.getDrawable() != null && photo.hasOnClickListeners());

        photo.performClick();
        // The link is opened through an ACTION_VIEW intent rather than inside the app.
        Intent intent = opened(main);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.example.com/show", intent.getDataString());
    }

    @Test
    public void partnersShowEachGroupWithItsLogosAndOpenOnlyLinkedOnes() {
        ActivityController<Activity> main = signedIn("partners@example.com");
        main.get().findViewById(R.id.button03).performClick();
        ListView list = page(main).findViewById(R.id.PartnerPage_lv_Main);
        // The backend's partner data gives two groups; the first has one logo and the second has
        // two.
        TestSupport.waitFor(() -> list.getChildCount() == 2);

        assertEquals("主辦單位", ((TextView) list.getChildAt(0).findViewById(R.id.PartnerPageItem_tv_Title)).getText().toString());
        ViewGroup logos = list.getChildAt(1).findViewById(R.id.PartnerPageItem_lay_Ad);
        assertEquals(1, ((ViewGroup) list.getChildAt(0).findViewById(R.id.PartnerPageItem_lay_Ad)).getChildCount());
        assertEquals(2, logos.getChildCount());
        // Logo images arrive asynchronously, so the click waits for the first one.
        TestSupport.waitFor(() -> ((ImageView) logos.getChildAt(0)).getDrawable() != null);

        logos.getChildAt(0).performClick();
        assertEquals("http://www.example.com/drink", opened(main).getDataString());
        // performClick returns false when no listener is set, so the second logo, which has no
        // link, must not be clickable.
        assertFalse(logos.getChildAt(1).performClick());
        // Null here also shows that the earlier click started exactly one intent.
        assertNull(opened(main));
    }

    @Test
    public void gameAdsShowOnePageAndDotPerAdAndAdvanceEveryFiveSeconds() {
        ActivityController<Activity> main = signedIn("ads@example.com");
        main.get().findViewById(R.id.button04).performClick();
        ViewGroup dots = page(main).findViewById(R.id.GamePage_layViewGroup);
        ViewPager pager = page(main).findViewById(R.id.GamePage_viewpagerPhoto);
        // Three ads give three dots, and the pager must also have built at least one page view.
        TestSupport.waitFor(() -> dots.getChildCount() == 3 && pager.getChildCount() > 0);
        assertEquals(3, pager.getAdapter().getCount());
        // While page 0 is current, the first dot shows the focus drawable.
        assertEquals(R.drawable.page_point_focus, drawableRes(dots.getChildAt(0).getBackground()));

        // No swipe is made, so reaching page 1 can only come from the automatic advance.
        TestSupport.waitFor(() -> pager.getCurrentItem() == 1);
        // The focus moves with the page: dot 0 goes back to the plain point and dot 1 takes the
        // focus.
        assertEquals(R.drawable.page_point, drawableRes(dots.getChildAt(0).getBackground()));
        assertEquals(R.drawable.page_point_focus, drawableRes(dots.getChildAt(1).getBackground()));

        // Page views are tagged with their position, so tag 1 is the second ad.
        pager.findViewWithTag(1).performClick();
        assertEquals("http://www.example.com/ad2", opened(main).getDataString());

        // The baseline is taken before the pause and resume cycles so the check below measures
        // only the threads they add.
        long tickers = autoAdvanceThreads();
        for (int i = 0; i < 4; i++) {
            // Four pause and resume cycles: if each resume started a ticker without stopping the
            // old one, the count would rise by four.
            main.pause().resume();
        }
        // At most one thread more than the baseline is allowed.
        TestSupport.waitFor(() -> autoAdvanceThreads() <= tickers + 1);
    }

    @Test
    public void newAdsReplaceThePagesAndDotsOfEarlierOnes() {
        LinearLayout dots = new LinearLayout(app);
        ViewPager pager = new ViewPager(app);
        // The pager helper is built directly on plain views, with no activity involved.
        PointViewPager ads = new PointViewPager(app, dots, pager, null);
        ads.updateArrayData(new ArrayList<>(Arrays.asList(new Advertisement(), new Advertisement(), new Advertisement())));
        // The second update must replace the first, not add to it: 3 ads then 2 give 2 pages and 2
        // dots, not 5.
        ads.updateArrayData(new ArrayList<>(Arrays.asList(new Advertisement(), new Advertisement())));
        ads.stopAnimation();

        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, dots.getChildCount());
    }

    private static long autoAdvanceThreads() {
        // Counts live threads whose stack holds a ScheduledThreadPoolExecutor frame; other
        // scheduled pools in the process also count, which is why callers compare against a
        // baseline.
        return Thread.getAllStackTraces().entrySet().stream().filter(e -> e.getKey().isAlive() && Arrays.stream(e.getValue())
                .anyMatch(f -> f.getClassName().startsWith("java.util.concurrent.ScheduledThreadPoolExecutor"))).count();
    }

    @Test
    public void settingsVerifyOpensThePageTheAccountStatusCallsFor() {
        ActivityController<Activity> main = signedIn("verify-tab@example.com");
        // The account made by verifiedAccount reaches status 1, and for that status the Verify row
        // opens the phone-number page.
        TestSupport.waitFor(() -> AppData.getAccountStatus(app) == 1);
        main.get().findViewById(R.id.button05).performClick();
        page(main).findViewById(R.id.Settings_lay_Verify).performClick();
        assertTrue(page(main) instanceof VerifyPhoneNumberPageView);
        assertEquals("/Verify", screen());

        // Closes the first run before starting another with an account whose phone is also
        // verified.
        AppHost.finishAll();
        ActivityController<Activity> full = TestSupport.startApp(TestSupport.fullyVerifiedAccount("verify-full@example.com", "0933000001"));
        // At status 3 the same Verify row opens the info page instead.
        TestSupport.waitFor(() -> AppData.getAccountStatus(app) == 3 && page(full) instanceof HomePageView);
        full.get().findViewById(R.id.button05).performClick();
        page(full).findViewById(R.id.Settings_lay_Verify).performClick();
        assertTrue(page(full) instanceof VerifyInfoPageView);
    }

    @Test
    public void pushSwitchStoresTheSettingAndGoesBackWhenTheUpdateFails() {
        // A registration id is stored and marked as sent before start, so the switch has an id to
        // update.
        AppData.setGCMRegID(app, "YOUR_GCM_SENDER_ID", "reg-id-1");
        AppData.setGCMIsSend(app, true);
        ActivityController<Activity> main = signedIn("push@example.com");
        main.get().findViewById(R.id.button05).performClick();
        Switch push = page(main).findViewById(R.id.Settings_switch_Push);

        push.setChecked(true);
        // Turning push on is stored in AppData once the update goes through.
        TestSupport.waitFor(() -> AppData.getEnableNotify(app));

        // A token the backend refuses makes the next update fail.
        AppData.setAccessToken(app, "expired-token");
        push.setChecked(false);
        // Waits for the toast the app shows when the token is refused.
        TestSupport.waitFor(() -> "登入憑證已失效".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The failed update leaves the stored setting on.
        assertTrue(AppData.getEnableNotify(app));
        main.pause().resume();
        // After pause and resume the switch must show on again, matching the stored value.
        assertTrue(push.isChecked());
    }
}
