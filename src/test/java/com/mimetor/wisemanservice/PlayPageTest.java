/*
 * Exercises the prediction tab against votes that TestSupport opens, decides and closes on the
 * backend. Each test signs in, opens the second tab and lets the page's polling run by moving
 * Robolectric's main looper clock forward. openVote records the vote id so tearDown can close it,
 * and main holds the running activity that playPage, playTab and the tests share. The checks read
 * button drawables by resource id, the visibility of the page's sections, toasts, result dialogs,
 * the ballot statuses the backend stored, and the vote data kept in AppData.
 */
package com.mimetor.wisemanservice;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetor.wisemanservice.Model.UserData.AppData;
import com.mimetor.wisemanservice.View.Controller.Play.PlayPageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import standin.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The prediction page against votes the stand-in's operator opens and decides. */
@RunWith(RobolectricTestRunner.class)
public class PlayPageTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Id of the vote a test opened; 0 means none, so tearDown closes nothing.
     */
    private int openedVote;
    /**
     * Set by playPage or directly by a test; playTab needs it to be set first.
     */
    private ActivityController<Activity> main;

    @After
    public void tearDown() {
        AppHost.finishAll();
        if (openedVote != 0) {
            TestSupport.closeVote(openedVote);
        }
    }

    private void openVote(int id, int contestant, long start, long end) {
        openedVote = id;
        TestSupport.openVote(id, contestant, start, end);
    }

    /** Signs in, opens the prediction tab and waits for its first discussion answer. */
    private View playPage(String token) {
        main = TestSupport.startApp(token);
        // Waits for a first page before clicking the tab, so the click reaches a main screen that
        // has finished starting.
        TestSupport.waitFor(() -> ((FrameLayout) main.get().findViewById(R.id.main_layout)).getChildCount() > 0);
        return playTab();
    }

    private View playTab() {
        main.get().findViewById(R.id.button02).performClick();
        FrameLayout host = main.get().findViewById(R.id.main_layout);
        View page = host.getChildAt(host.getChildCount() - 1);
        assertTrue(page instanceof PlayPageView);
        // Either section becoming visible shows that the discussion answer has arrived and the
        // page has picked a state.
        TestSupport.waitFor(() -> page.findViewById(R.id.PlayPage_lay_ShowNotVote).getVisibility() == View.VISIBLE
                || page.findViewById(R.id.PlayPage_lay_Showing).getVisibility() == View.VISIBLE);
        return page;
    }

    /** Lets the page's 5 s poll run and its answers arrive. */
    private static void nextPoll() {
        // Idling the main looper for 5 s fires the delayed poll without real waiting; the extra
        // wall-clock second lets its background request answer, since looper time does not move
        // other threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        long settled = System.currentTimeMillis() + 1000;
        TestSupport.waitFor(() -> System.currentTimeMillis() > settled);
    }

    private static int image(View page, int id) {
        return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String guessCount(View page) {
        return ((TextView) page.findViewById(R.id.PlayPage_tv_GuessCount)).getText().toString();
    }

    private static long resultDialogs(String message) {
        // Counts shown support-library AlertDialogs whose message contains the text, so a result
        // shown twice counts as 2.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof android.support.v7.app.AlertDialog
                && ((TextView) d.findViewById(android.R.id.message)).getText().toString().contains(message)).count();
    }

    @Test
    public void pickOnOpenVoteIsCountedAndTheDecisionShowsTheResultAndCount() {
        long now = System.currentTimeMillis();
        // Vote 601 opened a second ago and closes in 600 000 ms, ten minutes, so it is in its
        // voting state.
        openVote(601, 61, now - 1000, now + 600_000);
        // A fully verified account hides the alert message; the verified-only account in the next
        // test sees it.
        View page = playPage(TestSupport.fullyVerifiedAccount("play@example.com", "0955000001"));
        assertEquals(View.GONE, page.findViewById(R.id.PlayPage_tv_AlertMsg).getVisibility());
        assertEquals("第601關", ((TextView) page.findViewById(R.id.PlayPage_tv_FirstLine)).getText().toString());
        assertEquals(R.drawable.ic_btn_success, image(page, R.id.PlayPage_img_Success));

        page.findViewById(R.id.PlayPage_lay_Success).performClick();
        TestSupport.waitFor(() -> "投票成功".equals(ShadowToast.getTextOfLatestToast()));
        // The backend stored exactly one ballot for this vote, with status 201.
        assertEquals(Collections.singletonList(201), TestSupport.ballotStatuses(601));
        assertEquals(R.drawable.ic_btn_success, image(page, R.id.PlayPage_img_Success));
        // After a pick the other button turns grey and the played mark shows.
        assertEquals(R.drawable.ic_btn_fail_grey, image(page, R.id.PlayPage_img_Fail));
        assertEquals(View.VISIBLE, page.findViewById(R.id.PlayPage_img_Played).getVisibility());

        // Deciding the vote lets the next poll report the result.
        TestSupport.decideVote(601, true);
        nextPoll();
        String success = app.getString(R.string.dialog_prediction_success);
        // Exactly one success dialog appears, and the guess count on screen becomes 1.
        assertEquals(1, resultDialogs(success));
        assertEquals(app.getString(R.string.text_vote_guess_count) + "1", guessCount(page));
        // After the result the stored voted info remains, but its pass value is null.
        assertNull(AppData.getVotedInfo(app).getIsPass());
    }

    @Test
    public void aMissLeavesTheCountAndTheResultIsAskedOnce() {
        long now = System.currentTimeMillis();
        openVote(602, 62, now - 1000, now + 600_000);
        View page = playPage(TestSupport.verifiedAccount("miss@example.com"));
        // Without a verified phone the alert message shows, yet picking still works.
        assertEquals(View.VISIBLE, page.findViewById(R.id.PlayPage_tv_AlertMsg).getVisibility());

        page.findViewById(R.id.PlayPage_lay_Fail).performClick();
        TestSupport.waitFor(() -> TestSupport.ballotStatuses(602).contains(201));
        // Picking fail turns the success button grey.
        assertEquals(R.drawable.ic_btn_success_grey, image(page, R.id.PlayPage_img_Success));

        TestSupport.decideVote(602, true);
        nextPoll();
        // Two polls after the decision still give a single dialog, so the result is reported only
        // once.
        nextPoll();
        assertEquals(1, resultDialogs(app.getString(R.string.dialog_prediction_fail)));
        assertEquals(app.getString(R.string.text_vote_guess_count) + "0", guessCount(page));
        // A miss leaves the guess count at 0, both on screen and in AppData.
        assertEquals(0, AppData.getVoteGuessCount(app));
    }

    @Test
    public void discussionAnswerPicksNotStartedComingOrVotingState() {
        View page = playPage(TestSupport.verifiedAccount("states@example.com"));
        // With no vote open, the not-voting section shows and the voting section is hidden.
        assertEquals(View.VISIBLE, page.findViewById(R.id.PlayPage_lay_ShowNotVote).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.PlayPage_lay_Showing).getVisibility());

        long now = System.currentTimeMillis();
        // Vote 603 starts in 3 600 000 ms, an hour, and ends 100 s after that, so it is coming but
        // not yet open.
        openVote(603, 63, now + 3_600_000, now + 3_700_000);
        nextPoll();
        assertEquals(View.VISIBLE, page.findViewById(R.id.PlayPage_lay_Showing).getVisibility());
        assertEquals("第603關", ((TextView) page.findViewById(R.id.PlayPage_tv_FirstLine)).getText().toString());
        // Both buttons stay grey while the vote is only coming.
        assertEquals(R.drawable.ic_btn_success_grey, image(page, R.id.PlayPage_img_Success));
        assertEquals(R.drawable.ic_btn_fail_grey, image(page, R.id.PlayPage_img_Fail));
        page.findViewById(R.id.PlayPage_lay_Success).performClick();
        // A click before the vote opens stores no pick.
        assertNull(AppData.getVotedInfo(app));

        // Reopening the same id with a start in the past moves the page to voting on the next
        // poll.
        openVote(603, 63, now - 1000, now + 600_000);
        nextPoll();
        // Both buttons become active.
        assertEquals(R.drawable.ic_btn_success, image(page, R.id.PlayPage_img_Success));
        assertEquals(R.drawable.ic_btn_fail, image(page, R.id.PlayPage_img_Fail));
    }

    @Test
    public void aPickWhoseVoteTokenCannotBeHadIsDroppedAndVotingReopens() {
        long now = System.currentTimeMillis();
        openVote(605, 65, now - 1000, now + 600_000);
        main = TestSupport.startApp(TestSupport.verifiedAccount("no-vote-token@example.com"));
        // Waits for the account status loaded with the valid token before replacing the token with
        // a refused one.
        TestSupport.waitFor(() -> AppData.getAccountStatus(app) == 1);
        AppData.setAccessToken(app, "expired-token");
        View page = playTab();

        page.findViewById(R.id.PlayPage_lay_Success).performClick();
        // The pick is dropped: the pass value is reset, the fail button is active again, the
        // played mark is hidden and no ballot is stored.
        TestSupport.waitFor(() -> AppData.getVotedInfo(app).getIsPass() == null);
        assertEquals(R.drawable.ic_btn_fail, image(page, R.id.PlayPage_img_Fail));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.PlayPage_img_Played).getVisibility());
        assertTrue(TestSupport.ballotStatuses(605).isEmpty());
    }

    @Test
    public void aRejectedVoteIsRetriedWithFreshTokensAtMostThreeTimes() {
        long now = System.currentTimeMillis();
        openVote(604, 64, now - 1000, now + 600_000);
        View page = playPage(TestSupport.verifiedAccount("rejected@example.com"));
        // ballotStatuses(null) is read here as a baseline length, so only the ballots this click
        // causes are compared.
        int before = TestSupport.ballotStatuses(null).size();

        // Closing the vote after the page has shown it as open makes the backend refuse the
        // ballot.
        TestSupport.closeVote(604);
        page.findViewById(R.id.PlayPage_lay_Success).performClick();
        // One try and three retries give four ballots.
        TestSupport.waitFor(() -> TestSupport.ballotStatuses(null).size() - before == 4);
        // One more poll passes, so the check below shows that no fifth try follows.
        nextPoll();
        // Each of the four ballots was refused with status 400.
        assertEquals(Arrays.asList(400, 400, 400, 400), TestSupport.ballotStatuses(null).subList(before, TestSupport.ballotStatuses(null).size()));
        assertFalse(TestSupport.ballotStatuses(604).contains(201));
    }
}
