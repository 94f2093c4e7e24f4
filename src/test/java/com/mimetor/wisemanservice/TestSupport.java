package com.mimetor.wisemanservice;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mimetor.wisemanservice.Model.Core.API001Account.CheckEmailValidationManager;
import com.mimetor.wisemanservice.Model.Core.API001Account.RegisterAccountManager;
import com.mimetor.wisemanservice.Model.Core.API001Account.UpdateMemberInformationManager;
import com.mimetor.wisemanservice.Model.Core.API001Account.UpdatePhoneNumberManager;
import com.mimetor.wisemanservice.Model.Core.API007Verify.ConfirmSMSManager;
import com.mimetor.wisemanservice.Model.UserData.AppData;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.AppHost;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Talks to the backend stand-in over loopback, as a user's mailbox, phone and the operator. */
final class TestSupport {

    private TestSupport() {
    }

    static String http(String method, String path, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + AppHost.backend().getPort() + path).openConnection();
            c.setRequestMethod(method);
            if (body != null) {
                c.setDoOutput(true);
                try (OutputStream os = c.getOutputStream()) {
                    os.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The newest message of a kind (mail or sms) to an address, or null. */
    static JsonObject lastMessage(String kind, String to) {
        JsonObject last = null;
        for (JsonElement e : new Gson().fromJson(http("GET", "/outbox", null), JsonArray.class)) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("Kind").getAsString().equals(kind) && m.get("To").getAsString().equals(to)) {
                last = m;
            }
        }
        return last;
    }

    static int outboxSize() {
        return new Gson().fromJson(http("GET", "/outbox", null), JsonArray.class).size();
    }

    /** Opens the link of the newest verification mail, as the user does in the mail. */
    static void followMailLink(String email) {
        String link = lastMessage("mail", email).get("Link").getAsString();
        http("GET", link.substring(link.indexOf("/verify")), null);
    }

    /** Registers and verifies an e-mail through the app's own managers; returns the access token. */
    static String verifiedAccount(String email) {
        AppHost.backend();
        RegisterAccountManager.getResponse(email, "serial");
        followMailLink(email);
        return CheckEmailValidationManager.getResponse(email, "serial").getAccessToken();
    }

    /** An account through phone and member verification (status 3); returns the access token. */
    static String fullyVerifiedAccount(String email, String phone) {
        String token = verifiedAccount(email);
        UpdatePhoneNumberManager.getResponse(phone, token);
        ConfirmSMSManager.getResponse(lastMessage("sms", phone).get("Code").getAsString(), token);
        UpdateMemberInformationManager.getResponse("王小明", 1, "106", token);
        return token;
    }

    /** Starts the app from its launcher with the given access token stored. */
    static ActivityController<Activity> startApp(String accessToken) {
        AppHost.backend();
        AppData.setAccessToken(RuntimeEnvironment.getApplication(), accessToken);
        return AppHost.launch(AppHost.launcherIntent());
    }

    /** Starts the app with no access token stored; returns the login screen it routes to. */
    static ActivityController<Activity> startLoggedOut() {
        return AppHost.followAll(startApp(""));
    }

    /** Opens a vote at the stand-in, as the show's producer does. */
    static void openVote(int id, int contestantId, long start, long end) {
        http("POST", "/operator/votes", "{\"Id\":" + id + ",\"ContestantId\":" + contestantId
                + ",\"FirstLine\":\"第" + id + "關\",\"SecondLine\":\"挑戰者" + contestantId + "\",\"Start\":" + start + ",\"End\":" + end + "}");
    }

    /** Moves a vote into the past, so it is neither open nor coming. */
    static void closeVote(int id) {
        openVote(id, 0, 0, 1);
    }

    /** The HTTP statuses the vote address gave, in order, for ballots on one vote (null: none open). */
    static java.util.List<Integer> ballotStatuses(Integer voteId) {
        java.util.List<Integer> statuses = new java.util.ArrayList<>();
        for (JsonElement e : new Gson().fromJson(http("GET", "/operator/ballots", null), JsonArray.class)) {
            JsonObject b = e.getAsJsonObject();
            if (voteId == null ? b.get("VoteId").isJsonNull() : !b.get("VoteId").isJsonNull() && b.get("VoteId").getAsInt() == voteId) {
                statuses.add(b.get("Status").getAsInt());
            }
        }
        return statuses;
    }

    /** Cuts or restores the outside network behind the stand-in (the connectivity probe, the API). */
    static void network(boolean up) {
        http("POST", "/operator/network", "{\"Up\":" + up + "}");
    }

    static void decideVote(int id, boolean isPass) {
        http("POST", "/operator/decide", "{\"Id\":" + id + ",\"IsPass\":" + isPass + "}");
    }

    /** Runs the main looper while the app's background calls finish, until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
