/*
 * Drives the prediction page: while visible it polls the vote discussion every five seconds and
 * redraws one of four states (no game, before voting, voting open, already voted) from the latest
 * response and the vote stored in AppData. Tapping success or fail while voting is open stores the
 * guess in AppData and posts it to the vote address with a cached vote token, fetching a fresh
 * token first when the cached one is incomplete. A non-201 answer leads to up to three token
 * refreshes and resends. On each poll a stored, complete vote is checked against the vote result,
 * the outcome is shown in a dialog, a correct guess raises the guess count, and the stored vote is
 * cleared. Every load runs through LoaderAsyncTask as a pre step, a data step and a loaded step.
 */
package com.mimetor.wisemanservice.View.Controller.Play;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mimetor.wisemanservice.Common.AppCommon;
import com.mimetor.wisemanservice.Common.AppConfig;
import com.mimetor.wisemanservice.Model.Core.API001Account.GetVoteTokenManager;
import com.mimetor.wisemanservice.Model.Core.API003Players.GetVoteDiscussionManager;
import com.mimetor.wisemanservice.Model.Core.API003Players.GetVoteResultManager;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API001Account.AccountStatusResponse;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API001Account.GetVoteTokenResponse;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API003Players.GetVoteDiscussionResponse;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API003Players.GetVoteResultResponse;
import com.mimetor.wisemanservice.Model.DataClass.App.VotedInfo;
import com.mimetor.wisemanservice.Model.UserData.AppData;
import com.mimetor.wisemanservice.R;
import com.mimetor.wisemanservice.Util.AsyncTask.LoaderAsyncTask;
import com.mimetor.wisemanservice.Util.View.Display;
import com.mimetor.wisemanservice.Util.WebApiUtils;
import com.mimetor.wisemanservice.View.Basic.View.BasicLayout;

import java.net.HttpURLConnection;

import okhttp3.Request;
import okhttp3.RequestBody;

/*
遊戲頁
*/
public class PlayPageView extends BasicLayout implements View.OnClickListener {
    /**
     * Context from getContext(), used for AppData, resource strings, toasts and dialogs.
     */
    private Context mContext;

    private ProgressBar pbLoading;
    private TextView tvFirstLine, tvSecondLine, tvAlertMsg, tvGuessCount;
    private ImageView imgSuccess, imgFail, imgPlayed;
    private LinearLayout layShowNotVote, layShowing, laySuccess, layFail;

    /**
     * isVisible gates the poll chain and send retries; isShowDiscussionLoading lets only the first
     * discussion load after onCreate show the spinner; isGetVoteResulting keeps vote result
     * requests from overlapping.
     */
    private boolean isVisible = false, isShowDiscussionLoading = false, isGetVoteResulting = false;

    private final int TV_SHOW_NOT_VOTE = 0; //未投票
    private final int TV_SHOW_VOTE_BEFORE = 1; //投票前
    private final int TV_SHOW_VOTE_ING = 2; //投票中
    private final int TV_SHOW_VOTE_AFTER = 3; //投票後(已投)

    /**
     * -1 matches none of the four states, so taps are ignored until the first setShowTypeView
     * call.
     */
    private int showType = -1; //0未投票, 1投票前, 2投票中, 3投票後(已投)
    /**
     * Seconds between discussion polls; getVoteDiscussion also compares against it to tell a
     * scheduled poll from the immediate one.
     */
    private final int GetVoteDiscussionTime = 5;
    /**
     * Last discussion that passed CheckResponse; a failed poll leaves it unchanged.
     */
    private GetVoteDiscussionResponse mVoteData = null;
    /**
     * Cached vote token, set only by successful token loads and checked with checkVoteToken before
     * each send.
     */
    private GetVoteTokenResponse mVoteToken = null;

    /**
     * Resends made for the current vote; reset to 0 on each tap, and the send spinner shows only
     * while it is 0.
     */
    private int sendVoteInfoCount = 0;

    public PlayPageView(Context context) {
        super(context);
        mContext = getContext();
    }

    public PlayPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = getContext();
    }

    public void refreshView() {

    }

    public void updateView() {
        
    }

    public void onCreate() {
        super.onCreate();

        isVisible = true;
        isShowDiscussionLoading = true;
        isGetVoteResulting = false;

        // tvAlertMsg must already be inflated by initView; the notice shows for every account
        // status except FullVerified.
        if (AppData.getAccountStatus(mContext) != AccountStatusResponse.FullVerified)
            tvAlertMsg.setVisibility(VISIBLE);
        else
            tvAlertMsg.setVisibility(GONE);

        AppCommon.SendAnalyticsScreen(getContext(), AppConfig.SCREEN_PREDICTION);
    }

    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.lay_play, this, true);
        pbLoading = (ProgressBar) findViewById(R.id.PlayPage_pb_Loading);
        tvFirstLine = (TextView) findViewById(R.id.PlayPage_tv_FirstLine);
        tvSecondLine = (TextView) findViewById(R.id.PlayPage_tv_SecondLine);
        tvAlertMsg = (TextView) findViewById(R.id.PlayPage_tv_AlertMsg);
        tvGuessCount = (TextView) findViewById(R.id.PlayPage_tv_GuessCount);
        layShowNotVote = (LinearLayout) findViewById(R.id.PlayPage_lay_ShowNotVote);
        layShowing = (LinearLayout) findViewById(R.id.PlayPage_lay_Showing);
        laySuccess = (LinearLayout) findViewById(R.id.PlayPage_lay_Success);
        layFail = (LinearLayout) findViewById(R.id.PlayPage_lay_Fail);
        imgSuccess = (ImageView) findViewById(R.id.PlayPage_img_Success);
        imgFail = (ImageView) findViewById(R.id.PlayPage_img_Fail);
        imgPlayed = (ImageView) findViewById(R.id.PlayPage_img_Played);

        int screenWidth = Display.getDisplayWidthPixels(getContext());
        // Square side of 35% of the display width, e.g. 1080 px gives 378 px for both result
        // images.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (screenWidth * 0.35),(int)(screenWidth * 0.35));

        imgSuccess.setLayoutParams(lp);
        imgFail.setLayoutParams(lp);
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisible = true;
        // A delay of 0 starts the poll chain at once; later links are scheduled by
        // GetVoteDiscussion_onDataLoaded.
        getVoteDiscussion(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only stops future polls and resends; loads already started are not cancelled here.
        isVisible = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.PlayPage_lay_Success:
                // Taps count only while voting is open; true records a success guess, false a fail
                // guess.
                if (showType == TV_SHOW_VOTE_ING) setVotePass(true);
                break;
            case R.id.PlayPage_lay_Fail:
                if (showType == TV_SHOW_VOTE_ING) setVotePass(false);
                break;
        }
    }

    private void getVoteDiscussion(final int sec) {
        // Only a scheduled poll turns the spinner flag off, so the first load after onCreate shows
        // the spinner and later polls do not.
        if (sec == GetVoteDiscussionTime)
            isShowDiscussionLoading = false;

        // The interval equals the total, so onTick does nothing and only onFinish matters: after
        // sec seconds it starts one discussion load.
        CountDownTimer MainCountDownTimer = new CountDownTimer(sec * 1000, sec * 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                LoaderAsyncTask<GetVoteDiscussionResponse> LoaderGetVoteDiscussionAsyncTask = new LoaderAsyncTask<GetVoteDiscussionResponse>(
                        () -> GetVoteDiscussion_onPreDataLoader(),
                        () -> GetVoteDiscussion_getData(),
                        (data, isConnected) -> GetVoteDiscussion_onDataLoaded(data, isConnected));
                LoaderGetVoteDiscussionAsyncTask.execute();
            }
        };
        MainCountDownTimer.start();
    }

    private void ShowVoteResult(VotedInfo votedInfo, boolean isPass) {
        // The dialog is skipped when either stored line is empty; the caller still processes the
        // outcome.
        if ((!votedInfo.getCurrentFirstLine().equals("") && !votedInfo.getCurrentSecondLine().equals(""))) {
            String message = votedInfo.getCurrentFirstLine() + "\n" + votedInfo.getCurrentSecondLine() + "\n\n";

            // Success text when the stored guess equals the result, fail text otherwise.
            message += mContext.getString(votedInfo.getIsPass() == isPass ? R.string.dialog_prediction_success : R.string.dialog_prediction_fail);

            new AlertDialog.Builder(mContext).setMessage(message).setPositiveButton(R.string.text_enter, null).show();
        }
    }

    private void updateVoteView() {
        if (mVoteData != null) { //Game Status


            // A current time range means voting is open; the next range is checked only when there
            // is none.
            if (mVoteData.getCurrentVoteTimeRange() != null) { //投票中
                tvFirstLine.setText(mVoteData.getCurrentFirstLine());
                tvSecondLine.setText(mVoteData.getCurrentSecondLine());
                VotedInfo votedInfo = AppData.getVotedInfo(mContext);

                // A stored vote id of -1 counts as no vote, and a stored vote for another vote id
                // reopens voting.
                if (votedInfo != null && votedInfo.getCurrentVoteId() != -1) {
                    if (votedInfo.getCurrentVoteId() == mVoteData.getCurrentVoteId())
                        setShowTypeView(TV_SHOW_VOTE_AFTER);//已投
                    else
                        setShowTypeView(TV_SHOW_VOTE_ING);
                } else {
                    setShowTypeView(TV_SHOW_VOTE_ING);
                }
            } else if (mVoteData.getNextVoteTimeRange() != null) { //投票前
                tvFirstLine.setText(mVoteData.getNextFirstLine());
                tvSecondLine.setText(mVoteData.getNextSecondLine());
                setShowTypeView(TV_SHOW_VOTE_BEFORE);
            } else { //未開局
                setShowTypeView(TV_SHOW_NOT_VOTE);
            }
        } else //拿不到資料
            setShowTypeView(TV_SHOW_NOT_VOTE);
    }

    private void setShowTypeView(int type) {
        // Both layouts are hidden first so only one stays visible; the three game states share
        // layShowing.
        showType = type;

        layShowNotVote.setVisibility(View.GONE);
        layShowing.setVisibility(View.GONE);

        switch (showType) {
            case TV_SHOW_NOT_VOTE:
                layShowNotVote.setVisibility(View.VISIBLE);
                break;
            case TV_SHOW_VOTE_BEFORE:
            case TV_SHOW_VOTE_ING:
            case TV_SHOW_VOTE_AFTER:
                layShowing.setVisibility(View.VISIBLE);
                imgPlayed.setVisibility(View.INVISIBLE);
                // These branches read mVoteData, so they expect a loaded discussion.
                VotedInfo votedInfo = AppData.getVotedInfo(mContext);

                // The stored guess count is shown only for a stored vote on the current
                // contestant; otherwise the label reads 0.
                if (votedInfo != null && votedInfo.getContestantID() == mVoteData.getCurrentContestantID())
                    tvGuessCount.setText(mContext.getString(R.string.text_vote_guess_count) + AppData.getVoteGuessCount(mContext));
                else
                    tvGuessCount.setText(mContext.getString(R.string.text_vote_guess_count) + "0");

                if ((showType == TV_SHOW_VOTE_BEFORE) || (showType == TV_SHOW_NOT_VOTE)) {
                    imgSuccess.setImageResource(R.drawable.ic_btn_success_grey);
                    imgFail.setImageResource(R.drawable.ic_btn_fail_grey);
                } else if (showType == TV_SHOW_VOTE_ING) {
                    imgSuccess.setImageResource(R.drawable.ic_btn_success);
                    imgFail.setImageResource(R.drawable.ic_btn_fail);
                    // Also attaches the tap listeners and prefetches a token if none is cached.
                    setVoteType(showType);
                } else if (showType == TV_SHOW_VOTE_AFTER) {
                    // Highlights the stored choice; with no stored choice the images keep their
                    // previous resources.
                    if ((votedInfo != null) && (votedInfo.getIsPass() != null)) {
                        if (!votedInfo.getIsPass()) {
                            imgSuccess.setImageResource(R.drawable.ic_btn_success_grey);
                            imgFail.setImageResource(R.drawable.ic_btn_fail);
                        } else {
                            imgSuccess.setImageResource(R.drawable.ic_btn_success);
                            imgFail.setImageResource(R.drawable.ic_btn_fail_grey);
                        }
                    }
                    setVoteType(TV_SHOW_VOTE_AFTER);
                    imgPlayed.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private void setVoteType(int state) {
        // Listeners are cleared on every call so taps work only in the voting state.
        laySuccess.setOnClickListener(null);
        layFail.setOnClickListener(null);
        showType = state;
        if (showType == TV_SHOW_VOTE_ING) {
            laySuccess.setOnClickListener(this);
            layFail.setOnClickListener(this);

            // Prefetching lets the first tap post without waiting on a token request.
            if (mVoteToken == null) {
                LoaderAsyncTask<GetVoteTokenResponse> LoaderGetVoteTokenAsyncTask = new LoaderAsyncTask<GetVoteTokenResponse>(
                        () -> GetVoteToken_onPreDataLoader(),
                        () -> GetVoteToken_getData(),
                        (data, isConnected) -> GetVoteToken_onDataLoaded(data, isConnected));
                LoaderGetVoteTokenAsyncTask.execute();
            }
        }
    }

    public void setVotePass(Boolean isPass) {
        if (isPass != null) {
            // Stored before sending so later polls can fetch the result for this vote id and the
            // view redraws as voted.
            AppData.setVotedInfo(mContext, new VotedInfo(mVoteData.getCurrentContestantID(), mVoteData.getCurrentFirstLine(), mVoteData.getCurrentSecondLine(), mVoteData.getCurrentVoteId(), isPass));
            setShowTypeView(TV_SHOW_VOTE_AFTER);

            // Each new tap gets a fresh budget of three resends.
            sendVoteInfoCount = 0;

            sendVoteInfo(isPass.booleanValue());
        } else {
            // A null choice just forgets any stored vote.
            AppData.setVotedInfo(mContext, null);
        }
    }

    private void sendVoteInfo(boolean isPass) {
        // A cached token with all three fields filled posts directly; otherwise a new token is
        // fetched and GetVoteTokenAndSendVoteInfo_onDataLoaded resends.
        if (checkVoteToken(mVoteToken)) {
            LoaderAsyncTask<WebApiUtils.ResponseObj> loaderSendVoteInfoAsyncTask = new LoaderAsyncTask<WebApiUtils.ResponseObj>(
                    () -> SendVoteInfo_onPreDataLoader(),
                    () -> {
                        // The body carries the account access token and the choice as a string,
                        // "1" for success and "2" for fail.
                        String json = "{\"Token\":\"" + AppData.getAccessToken(mContext) + "\",\"VoteResult\": " + (isPass ? "\"1\"" : "\"2\"") + "}";

                        RequestBody requestBody = RequestBody.create(WebApiUtils.JSON, json != null ? json : "");

                        // Target address and Authorization value both come from the cached token
                        // response.
                        Request request = new Request.Builder()
                                .url(mVoteToken.getVoteAddress())
                                .addHeader("Content-Type", "application/atom+xml;type=entry;charset=utf8")
                                .addHeader("Authorization", mVoteToken.getVoteSASToken())
                                .post(requestBody)
                                .build();

                        return WebApiUtils.PostResponse(request);
                    },
                    (data, isConnected) -> SendVoteInfo_onDataLoaded(data, isConnected));
            loaderSendVoteInfoAsyncTask.execute();
        } else {
            LoaderAsyncTask<GetVoteTokenResponse> loaderGetVoteTokenAsyncTask = new LoaderAsyncTask<GetVoteTokenResponse>(
                    () -> GetVoteToken_onPreDataLoader(),
                    () -> GetVoteToken_getData(),
                    (data, isConnected) -> GetVoteTokenAndSendVoteInfo_onDataLoaded(data, isConnected));
            loaderGetVoteTokenAsyncTask.execute();
        }
    }

    private boolean checkVoteToken(GetVoteTokenResponse data) {
        boolean isSuccess = true;

        // A missing response or an empty token, address or SAS field makes the token unusable.
        if (data == null || data.getToken().equals("") || data.getVoteAddress().equals("") || data.getVoteSASToken().equals(""))
            isSuccess = false;
        return isSuccess;
    }

    public void GetVoteDiscussion_onPreDataLoader() throws Exception {
        System.out.println("GetVoteDiscussion_onPreDataLoader...");
        // The spinner shows only while the flag set in onCreate is still on.
        if (isShowDiscussionLoading && (pbLoading != null)) {
            pbLoading.setVisibility(View.VISIBLE);
        }
    }

    final GetVoteDiscussionResponse GetVoteDiscussion_getData() {
        return GetVoteDiscussionManager.getResponse();
    }

    final void GetVoteDiscussion_onDataLoaded(GetVoteDiscussionResponse data, boolean isConnected) {
        if (pbLoading != null) {
            pbLoading.setVisibility(View.GONE);
        }

        // Check isConnected
        AppCommon.ResponseState state = AppCommon.CheckResponse(getContext(), data, isConnected, false);

        // On failure mVoteData keeps its last value but the view falls back to the not-voting
        // state.
        if (state == AppCommon.ResponseState.succeed) {
            mVoteData = data;

            updateVoteView();
        } else {
            setShowTypeView(TV_SHOW_NOT_VOTE);
        }

        // The next poll is scheduled only while visible, so onPause ends the chain after the
        // running load.
        if (isVisible) {
            getVoteDiscussion(GetVoteDiscussionTime);

            VotedInfo votedInfo = AppData.getVotedInfo(mContext);

            // A result is requested only for a complete stored vote (a real id and a choice) and
            // when no earlier result request is still running.
            if ((!isGetVoteResulting) && (votedInfo != null) && (votedInfo.getCurrentVoteId() != -1) && (votedInfo.getIsPass() != null)) {
                getGetVoteResult(votedInfo);
            }
        }
    }

    private void getGetVoteResult(VotedInfo votedInfo) {
        // Works on the votedInfo captured when the poll finished, which can differ from AppData by
        // the time the result arrives.
        LoaderAsyncTask<GetVoteResultResponse> loaderGetVoteResultAsyncTask = new LoaderAsyncTask<GetVoteResultResponse>(
                () -> isGetVoteResulting = true,
                () -> GetVoteResultManager.getResponse(votedInfo.getCurrentVoteId()),
                (data, isConnected) -> {
                    // Check isConnected
                    AppCommon.ResponseState state = AppCommon.CheckResponse(getContext(), data, isConnected, false);

                    if (state == AppCommon.ResponseState.succeed) {
                        // A result with no decision leaves the stored vote in place, so the next
                        // poll asks again.
                        if ((data.isIsPass() != null) && (votedInfo.getIsPass() != null)) {
                            ShowVoteResult(votedInfo, data.isIsPass());

                            VotedInfo localVotedInfo = AppData.getVotedInfo(mContext);

                            // The count rises only if the stored vote still belongs to the same
                            // contestant; e.g. guess true, result true, same contestant: the count
                            // goes up by one and the label shows the new total.
                            if ((votedInfo != null) && (localVotedInfo != null) && (votedInfo.getContestantID() == localVotedInfo.getContestantID())) {
                                if (votedInfo.getIsPass() == data.isIsPass()) {
                                    AppData.setVoteGuessCountAdd(mContext, votedInfo.getContestantID());
                                }
                                tvGuessCount.setText(mContext.getString(R.string.text_vote_guess_count) + AppData.getVoteGuessCount(mContext));
                            } else {
                                tvGuessCount.setText(mContext.getString(R.string.text_vote_guess_count) + "0");
                            }

                            // Clearing the stored vote ends result requests for it.
                            AppData.setVotedInfo(mContext, null);
                        }
                    } else if (state == AppCommon.ResponseState.levelNotExist) {
                        // levelNotExist drops the stored vote; other failures keep it for the next
                        // poll.
                        AppData.setVotedInfo(mContext, null);
                    }

                    // Cleared for every outcome so a later poll can ask again.
                    isGetVoteResulting = false;
                });
        loaderGetVoteResultAsyncTask.execute();
    }

    public void GetVoteToken_onPreDataLoader() throws Exception {
        System.out.println("GetVoteToken_onPreDataLoader...");
    }

    final GetVoteTokenResponse GetVoteToken_getData() {
        return GetVoteTokenManager.getResponse(AppData.getAccessToken(mContext));
    }

    final void GetVoteToken_onDataLoaded(GetVoteTokenResponse data, boolean isConnected) {
        // Cached only on success; a failed prefetch leaves the old token, and sendVoteInfo
        // requests one again when it is unusable.
        AppCommon.ResponseState state = AppCommon.CheckResponse(getContext(), data, isConnected, true);
        if (state == AppCommon.ResponseState.succeed) {
            mVoteToken = data;
        }
    }

    /**
     * After a fresh token arrives, the vote is resent from the stored VotedInfo rather than from
     * the original tap. A vote cleared in the meantime is not sent. When no token arrives, the
     * stored vote is dropped as after a failed send.
     */
    final void GetVoteTokenAndSendVoteInfo_onDataLoaded(GetVoteTokenResponse data, boolean isConnected) {
        AppCommon.ResponseState state = AppCommon.CheckResponse(getContext(), data, isConnected, true);
        if (state == AppCommon.ResponseState.succeed) {
            mVoteToken = data;

            VotedInfo votedInfo = AppData.getVotedInfo(mContext);

            if ((votedInfo != null) && (votedInfo.getIsPass() != null)) {
                sendVoteInfo(votedInfo.getIsPass());
            }
        } else {
            AppData.setVotedInfo(mContext, null);
            setShowTypeView(TV_SHOW_VOTE_ING);
        }
    }

    public void SendVoteInfo_onPreDataLoader() throws Exception {
        System.out.println("SendVoteInfo_onPreDataLoader...");
        // Only the first send shows the spinner; resends run without it.
        if ((sendVoteInfoCount == 0) && (pbLoading != null)) {
            pbLoading.setVisibility(View.VISIBLE);
        }
    }

    final void SendVoteInfo_onDataLoaded(WebApiUtils.ResponseObj data, boolean isConnected) {
        if ((sendVoteInfoCount == 0) && (pbLoading != null)) {
            pbLoading.setVisibility(View.GONE);
        }

        if (isConnected) {
            if (data != null) {
                // 201 Created means the post was accepted.
                if (data.ResponseCode == HttpURLConnection.HTTP_CREATED) {
                    Toast.makeText(mContext, "投票成功", Toast.LENGTH_SHORT).show();
                } else if (isVisible && (sendVoteInfoCount < 3)) {
                    ++sendVoteInfoCount;

                    // The first retry also shows the success toast before resending.
                    if (sendVoteInfoCount == 1)
                        Toast.makeText(mContext, "投票成功", Toast.LENGTH_SHORT).show();

                    // A fresh token is fetched before each resend, which then posts the stored
                    // vote.
                    LoaderAsyncTask<GetVoteTokenResponse> LoaderGetVoteTokenAsyncTask = new LoaderAsyncTask<GetVoteTokenResponse>(
                            () -> GetVoteToken_onPreDataLoader(),
                            () -> GetVoteToken_getData(),
                            (data2, isConnected2) -> GetVoteTokenAndSendVoteInfo_onDataLoaded(data2, isConnected2));
                    LoaderGetVoteTokenAsyncTask.execute();
                }
            } else {
                // No response object counts as a network error: the stored vote is dropped and
                // voting reopens so the user can tap again.
                Toast.makeText(mContext, mContext.getString(R.string.dialog_network_error), Toast.LENGTH_SHORT).show();
                AppData.setVotedInfo(mContext, null);
                setShowTypeView(TV_SHOW_VOTE_ING);
            }
        } else {
            // Not being connected is handled the same way.
            Toast.makeText(mContext, mContext.getString(R.string.dialog_network_error), Toast.LENGTH_SHORT).show();
            AppData.setVotedInfo(mContext, null);
            setShowTypeView(TV_SHOW_VOTE_ING);
        }
    }
}
