/*
 * Shows the home screen layout and fills its photo with a cover image fetched through a loader
 * task. onCreate starts the LoaderAsyncTask, whose three steps run in order: show the progress
 * bar, fetch the response from GetCoverImageManager, then hide the bar and apply the result. The
 * callbacks rely on the views that initView looks up.
 */
package com.mimetor.wisemanservice.View.Controller.Together;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.mimetor.wisemanservice.Common.AppCommon;
import com.mimetor.wisemanservice.Common.AppConfig;
import com.mimetor.wisemanservice.Model.Core.API004News.GetCoverImageManager;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API004News.CoverImageResponse;
import com.mimetor.wisemanservice.R;
import com.mimetor.wisemanservice.Util.AsyncTask.LoaderAsyncTask;
import com.mimetor.wisemanservice.View.Basic.View.BasicLayout;

public class HomePageView extends BasicLayout {
    private AQuery aQuery;

    private ImageView imgPhoto;

    private ProgressBar pbLoading;

    public HomePageView(Context context) {
        super(context);
    }

    public HomePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Created before the loader starts because the data-loaded step uses it to load the image
        // into imgPhoto.
        aQuery = new AQuery(this);

        // 要求主題圖片，取得主題圖片的格式資訊
        new LoaderAsyncTask<CoverImageResponse>(
                this::GetCoverImage_onPreDataLoader,
                this::GetCoverImage_getData,
                this::GetCoverImage_onDataLoaded
        ).execute();

        // GoogleAnalytics
        AppCommon.SendAnalyticsScreen(getContext(), AppConfig.SCREEN_HOME);

    }

    @Override
    public void initView() {
        // Attaching to this view makes the layout's children findable by the findViewById calls
        // below.
        LayoutInflater.from(getContext()).inflate(R.layout.lay_home, this, true);

        this.pbLoading = findViewById(R.id.HomePage_pb_Loading);

        imgPhoto = (ImageView) findViewById(R.id.HomePage_img_Photo);
    }

    @Override
    public void refreshView() {
    }
    @Override
    public void updateView() {
    }

    public void GetCoverImage_onPreDataLoader() throws Exception {
        // Skips the indicator when the progress bar was not found.
        if (pbLoading != null) {
            pbLoading.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Supplies the loader's data step; its result reaches GetCoverImage_onDataLoaded together with
     * the connection flag.
     */
    final CoverImageResponse GetCoverImage_getData() {
        return GetCoverImageManager.getResponse();
    }

    final void GetCoverImage_onDataLoaded(CoverImageResponse data, boolean isConnected) {
        if (pbLoading != null) {
            pbLoading.setVisibility(View.GONE);
        }

        /**執行結果*/
        AppCommon.ResponseState responseState = AppCommon.CheckResponse(getContext(), data, isConnected, true);

        // Any state other than succeed leaves the image and its click handler as they were.
        if (responseState==AppCommon.ResponseState.succeed) {

            // Show the image and make it clickable only when both image URL and link are non-empty
            if (!data.getImageUrl().equals("") && !data.getLink().equals("")) {
                String imgUrl = data.getImageUrl();
                // Loads the image with AQuery's memory and file caching enabled, a fade-in
                // animation and no target width.
                aQuery.id(imgPhoto).image(imgUrl, true, true, 0, 0, null, AQuery.FADE_IN);

                // The lambda captures this response, so a tap opens its link through an
                // ACTION_VIEW intent.
                imgPhoto.setOnClickListener(v -> {
                    try {
                        String url = data.getLink();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        getContext().startActivity(i);
                    } catch (Exception e) {
                        // A failed launch, such as no app to handle the link, is only printed.
                        e.printStackTrace();
                    }
                });

            } else {
                // Clears the handler so taps do nothing when either field is empty.
                imgPhoto.setOnClickListener(null);
            }
        }
    }

}
