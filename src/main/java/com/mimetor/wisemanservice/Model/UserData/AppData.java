/*
 * Persists account, vote and push registration data in three SharedPreferences files, one per
 * group, each opened in private mode on every call. Objects are stored as Gson JSON strings and
 * parsed again on every read. Each getter therefore returns a new copy, and a change is kept only
 * after it is passed to the matching setter. The single-field account helpers load, change and
 * rewrite the whole stored AccountStatusResponse. Every write uses commit(), which blocks until
 * the data is written.
 */
package com.mimetor.wisemanservice.Model.UserData;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API001Account.AccountStatusResponse;
import com.mimetor.wisemanservice.Model.DataClass.App.VotedInfo;
import com.google.gson.Gson;

public class AppData {
    private static final String DataName_Account        = "Account";
    private static final String Account_AccessToken     = "AccessToken";
    private static final String Account_AccountStatus   = "AccountStatus";

    private static final String DataName_Vote = "Vote";
    private static final String Vote_VotedInfo          = "VotedInfo";

    private static final String DataName_GCMConfig      = "GCMConfig";
    private static final String GCMConfig_GCMID         = "GCMID";
    private static final String GCMConfig_RegID         = "RegID";
    private static final String GCMConfig_IsSend        = "IsSend";

    /**
     * Clears only the Account file, removing the access token and account status. Vote and GCM
     * data are left in place.
     */
    public static void clearAccountAllData(Context context){
        SharedPreferences sharedPre = context.getSharedPreferences(DataName_Account, Context.MODE_PRIVATE);
        sharedPre.edit().clear().commit();
    }

    public static void setAccessToken(Context context, String AccessToken){
        SharedPreferences sharedPre = context.getSharedPreferences(DataName_Account, Context.MODE_PRIVATE);
        sharedPre.edit().putString(Account_AccessToken, AccessToken).commit();
    }

    public static String getAccessToken(Context context){
        SharedPreferences sharedPre = context.getSharedPreferences(DataName_Account, Context.MODE_PRIVATE);
        return sharedPre.getString(Account_AccessToken, "");
    }

    public static void setAccountStatusResponse(Context context, AccountStatusResponse data){
        SharedPreferences sharedPre = context.getSharedPreferences(DataName_Account, Context.MODE_PRIVATE);
        // The whole response object is serialized, so every field it carries is saved, not only
        // the status and notify flags.
        sharedPre.edit().putString(Account_AccountStatus, new Gson().toJson(data)).commit();
    }

    public static AccountStatusResponse getAccountStatusResponse(Context context){
        SharedPreferences sharedPre = context.getSharedPreferences(DataName_Account, Context.MODE_PRIVATE);
        // When nothing is stored, the default "" reaches Gson, which returns null for empty input.
        // The check below then supplies a default-constructed response.
        AccountStatusResponse response = new Gson().fromJson(sharedPre.getString(Account_AccountStatus, ""), AccountStatusResponse.class);
        if(response == null){
            response = new AccountStatusResponse();
        }
        return response;
    }

    public static void setAccountStatus(Context context, int state){
        // Loading the full stored object first keeps its other fields when only the status is
        // replaced.
        AccountStatusResponse response = getAccountStatusResponse(context);
        response.setAccountStatus(state);
        setAccountStatusResponse(context, response);
    }

    public static int getAccountStatus(Context context){
        AccountStatusResponse response = getAccountStatusResponse(context);
        return response.getAccountStatus();
    }

    public static void setEnableNotify(Context context, boolean state){
        AccountStatusResponse response = getAccountStatusResponse(context);
        response.setEnableNotify(state);
        setAccountStatusResponse(context, response);
    }

    public static boolean getEnableNotify(Context context){
        // Before any status has been saved, this reads from a default AccountStatusResponse, so
        // the result comes from that class's defaults.
        AccountStatusResponse response = getAccountStatusResponse(context);
        return response.getEnableNotify();
    }

    public static void setVotedInfo(Context context, VotedInfo info) {
        SharedPreferences sharedPre = context.getSharedPreferences(DataName_Vote, Context.MODE_PRIVATE);
        // The stored record is read first so the new one can be merged with it before saving.
        VotedInfo oldInfo = getVotedInfo(context);
        // A new record for the same contestant with GuessCount 0 inherits the stored count. For
        // example, stored {contestant 7, count 3} plus new {7, 0} saves {7, 3}. A different
        // contestant keeps its own count, so switching contestants does not carry the old count
        // over.
        if(info != null && oldInfo != null && info.getContestantID() == oldInfo.getContestantID() && info.getGuessCount() == 0) {
            info.setGuessCount(oldInfo.getGuessCount());
        }
        // Passing null does not delete anything. The stored record is kept with its result lines
        // and IsPass cleared. If nothing was stored, Gson writes the JSON null, which reads back
        // as null.
        if(info == null && oldInfo != null) {
            oldInfo.clearData();
            info = oldInfo;
        }
        sharedPre.edit().putString(Vote_VotedInfo, new Gson().toJson(info)).commit();
    }

    public static VotedInfo getVotedInfo(Context context){
        SharedPreferences sharedPre = context.getSharedPreferences(DataName_Vote, Context.MODE_PRIVATE);
        // Returns null when nothing is stored, because the default "" parses to null.
        return new Gson().fromJson(sharedPre.getString(Vote_VotedInfo, ""), VotedInfo.class);
    }

    public static int getVotedInfoID(Context context) {
        VotedInfo info = getVotedInfo(context);
        // A missing record and any vote id of 0 or below both map to -1.
        return info != null && info.getCurrentVoteId() > 0 ? info.getCurrentVoteId() : -1;
    }

    public static void setVoteGuessCountAdd(Context context, int contestantID) {
        VotedInfo info = getVotedInfo(context);
        // Adds one correct guess only when the stored contestant matches. For example, a stored
        // count of 3 becomes 4 and is saved through setVotedInfo. With a different contestant or
        // no stored record, nothing is saved and only a debug line is logged.
        if(info != null && info.getContestantID() == contestantID) {
            info.setGuessCount(info.getGuessCount() + 1);
            setVotedInfo(context, info);
        } else
            Log.d("setVoteGuessCountAdd", "ContestantID != ContestantID");
    }

    public static int getVoteGuessCount(Context context) {
        VotedInfo info = getVotedInfo(context);
        return info != null ? info.getGuessCount() : 0;
    }

    public static String getGCMID(Context context) {
        SharedPreferences sharedPre = context.getSharedPreferences(DataName_GCMConfig, Context.MODE_PRIVATE);
        // GCMID is written only by setGCMRegID, together with the registration id.
        return sharedPre.getString(GCMConfig_GCMID, "");
    }

    public static void setGCMRegID(Context context, String GCMID, String RegID){
        SharedPreferences sharedPre = context.getSharedPreferences(DataName_GCMConfig, Context.MODE_PRIVATE);
        // Both values go into one edit, so a single commit writes them together.
        sharedPre.edit().putString(GCMConfig_GCMID, GCMID)
                        .putString(GCMConfig_RegID, RegID)
                        .commit();
    }

    public static String getGCMRegID(Context context){
        SharedPreferences sharedPre = context.getSharedPreferences(DataName_GCMConfig, Context.MODE_PRIVATE);
        String data = sharedPre.getString(GCMConfig_RegID, "");
        if(data.equals("")){
            data = "";
        }
        return data;
    }

    public static boolean getGCMIsSend(Context context){
        SharedPreferences sharedPre = context.getSharedPreferences(DataName_GCMConfig, Context.MODE_PRIVATE);
        // Defaults to false until setGCMIsSend stores a value. setGCMRegID does not change this
        // flag.
        return sharedPre.getBoolean(GCMConfig_IsSend, false);
    }

    public static void setGCMIsSend(Context context, boolean isSend){
        SharedPreferences sharedPre = context.getSharedPreferences(DataName_GCMConfig, Context.MODE_PRIVATE);
        sharedPre.edit().putBoolean(GCMConfig_IsSend, isSend).commit();
    }
}
