/*
 * Shared helpers for screens. StartLogin sends the user back to login after wiping stored account
 * data. CheckResponse turns a network flag and an API BaseResponse into a ResponseState,
 * optionally showing an error toast. SendAnalyticsScreen sends a Google Analytics screen view
 * through the tracker that WMSApplication creates lazily. The managers in API001Account return
 * null on any failure, and CheckResponse maps null data to failed.
 */
package com.mimetor.wisemanservice.Common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.mimetor.wisemanservice.Model.DataClass.Api.Response.BaseResponse;
import com.mimetor.wisemanservice.Model.UserData.AppData;
import com.mimetor.wisemanservice.R;
import com.mimetor.wisemanservice.View.Controller.Login.LoginActivity;
import com.mimetor.wisemanservice.WMSApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AppCommon {
    /**
     * Steps run in order: an optional toast, then the account data is wiped, then LoginActivity
     * opens. finish() removes the calling activity, so Back does not return to a screen that
     * depended on the cleared session. A null or empty Msg shows no toast.
     */
    public static void StartLogin(Activity contextAc, String Msg){
        if(Msg!= null && !Msg.equals("")){
            Toast.makeText(contextAc, Msg, Toast.LENGTH_SHORT).show();
        }
        AppData.clearAccountAllData(contextAc);
        contextAc.startActivity(new Intent(contextAc, LoginActivity.class));
        contextAc.finish();
    }

    /**
     * Network-only check: the made-up response carries code "0000", so the result is succeed when
     * online. When offline it is failed, with the network-error toast if asked.
     */
    public static ResponseState CheckResponse(Context context, boolean isNetworkAvailable, boolean isShowToast) {
        return CheckResponse(context, new BaseResponse("0000",""), isNetworkAvailable, isShowToast);
    }

    /**
     * Checks run in order: no network wins over any response, then known codes, then null data or
     * a null ReturnCode. Only "0109" and unrecognised non-"0000" codes toast the server's
     * ReturnMessage; the other mapped codes return silently so the caller can react. For example,
     * online with code "0108" gives phoneNumberHasTaken and no toast, while "0500" gives failed
     * plus a toast.
     */
    public static ResponseState CheckResponse(Context context, BaseResponse data, boolean isNetworkAvailable, boolean isShowToast) {
        ResponseState status = ResponseState.succeed;
        if(!isNetworkAvailable) {
            if(isShowToast) Toast.makeText(context, context.getString(R.string.dialog_network_error), Toast.LENGTH_SHORT).show();
            status = ResponseState.failed;
        } else if(data != null && data.ReturnCode != null){
            if(data.ReturnCode.equals("0100")) status = ResponseState.emailInUse;
            else if(data.ReturnCode.equals("0103")) status = ResponseState.accountNotExist;
            else if(data.ReturnCode.equals("0107")) status = ResponseState.unverifiedEmail;
            else if(data.ReturnCode.equals("0108")) status = ResponseState.phoneNumberHasTaken;
            else if(data.ReturnCode.equals("0109")) {
                status = ResponseState.accessTokenExpired;
                if(isShowToast)Toast.makeText(context, data.ReturnMessage, Toast.LENGTH_SHORT).show();
            }
            else if(data.ReturnCode.equals("0110")) status = ResponseState.verifyCodeNotMatch;
            else if(data.ReturnCode.equals("0111")) status = ResponseState.unverifiedSMS;
            else if(data.ReturnCode.equals("0201")) status = ResponseState.levelNotExist;
            else if(!data.ReturnCode.equals("0000")) {
                // Any code not matched above except "0000" is a generic failure; "0000" falls
                // through with status still succeed.
                status = ResponseState.failed;
                if(isShowToast)Toast.makeText(context, data.ReturnMessage, Toast.LENGTH_SHORT).show();
            }
        }
        else {
            // Reached when data or its ReturnCode is null, as when a manager swallowed an
            // exception and returned null.
            if(isShowToast)Toast.makeText(context, context.getString(R.string.dialog_data_error), Toast.LENGTH_SHORT).show();
            status = ResponseState.failed;
        }
        return status;
    }

    /**
     * systemError is not produced by CheckResponse.
     */
    public enum  ResponseState{
        succeed, failed, emailInUse, phoneNumberHasTaken, accountNotExist
        , accessTokenExpired, verifyCodeNotMatch, unverifiedEmail, unverifiedSMS, levelNotExist, systemError
    }
    //region 送出Screen編號到分析報表
    public static void SendAnalyticsScreen(Context contextAC, String Path){
        // The Context is cast to Activity to reach its Application, so it has to be an Activity; a
        // null Context or Path sends nothing.
        if(contextAC != null && Path != null){
           SendAnalyticsScreen(((Activity)contextAC).getApplication(), Path);
        }
    }

    public static void SendAnalyticsScreen(Application app, String Path){
        if(app!=null && Path!=null){
            // The cast requires the running Application to be WMSApplication; the screen name is
            // set on the tracker before the hit is built, so the sent view records Path.
            Tracker tracker = ((WMSApplication) app).getDefaultTracker();
            if(tracker!=null){
                tracker.setScreenName(Path);
                tracker.send(new HitBuilders.ScreenViewBuilder().build());
            }
        }
    }
    //endregion 送出Screen編號到分析報表
}
