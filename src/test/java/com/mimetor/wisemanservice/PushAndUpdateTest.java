/*
 * Covers GCM registration, incoming push messages, routing of outside links into the app, and the
 * store update prompt. deliver retargets an intent to GCMIntentService and starts the service once
 * through Robolectric, and notifications() reads what the service posted. Tests set
 * UpdateChecker's store version, and tearDown resets it to null and finishes all activities.
 */
package com.mimetor.wisemanservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.google.android.gcm.GCMBaseIntentService;
import com.mimetor.wisemanservice.Model.Core.API001Account.GetAccountStatusManager;
import com.mimetor.wisemanservice.Model.Core.API006PushToken.UpdatePushTokenEnableManager;
import com.mimetor.wisemanservice.Model.UserData.AppData;
import com.mimetor.wisemanservice.View.Controller.Main.MainBaseActivity;
import com.mimetor.wisemanservice.View.Controller.Other.PushLinkActivity;
import com.rampo.updatechecker.UpdateChecker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** GCM registration and messages, push links and the store update prompt. */
@RunWith(RobolectricTestRunner.class)
public class PushAndUpdateTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        AppHost.finishAll();
        UpdateChecker.setStoreVersion(null);
    }

    /** Delivers an intent to the app's GCM service, as the push host does. */
    private void deliver(Intent intent) {
        // setClass keeps the action and extras the test built and only changes the target, and
        // startCommand runs the service's start command once.
        Robolectric.buildService(GCMIntentService.class, intent.setClass(app, GCMIntentService.class)).create().startCommand(0, 1);
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void startAsksThePushServiceToRegisterAndStoresTheDeliveredId() {
        TestSupport.startLoggedOut();
        // Starting the app asks for registration through a REGISTER service intent that carries
        // the sender id.
        Intent request = shadowOf(app).getNextStartedService();
        assertEquals("com.google.android.c2dm.intent.REGISTER", request.getAction());
        assertEquals("YOUR_GCM_SENDER_ID", request.getStringExtra("sender"));

        // Delivers a registration answer carrying a new id.
        deliver(new Intent(GCMBaseIntentService.ACTION_REGISTRATION).putExtra("registration_id", "reg-id-8"));
        TestSupport.waitFor(() -> AppData.getGCMRegID(app).equals("reg-id-8"));
        assertEquals("YOUR_GCM_SENDER_ID", AppData.getGCMID(app));
        // The GCM library's own preferences record the id as registered on the server.
        assertTrue(app.getSharedPreferences("com.google.android.gcm", 0).getBoolean("onServer", false));
    }

    @Test
    public void startUploadsAStoredRegistrationIdOnceOnly() {
        String token = TestSupport.verifiedAccount("push-upload@example.com");
        // An id stored before start is uploaded during start, after which the backend reports
        // notify enabled for the account.
        AppData.setGCMRegID(app, "YOUR_GCM_SENDER_ID", "reg-id-upload");
        TestSupport.startApp(token);
        TestSupport.waitFor(() -> AppData.getGCMIsSend(app));
        assertTrue(GetAccountStatusManager.getResponse(token).getEnableNotify());

        AppHost.finishAll();
        // Turns notify off directly on the backend, so a second upload at the next start would
        // turn it back on.
        UpdatePushTokenEnableManager.getResponse("reg-id-upload", "serial", false, token);
        TestSupport.startApp(token);
        TestSupport.waitFor(() -> AppData.getAccountStatus(app) == 1);
        // Waits one more second after the status has loaded to give a repeated upload time to run;
        // notify staying off shows that none ran.
        long settled = System.currentTimeMillis() + 1000;
        TestSupport.waitFor(() -> System.currentTimeMillis() > settled);
        assertFalse(GetAccountStatusManager.getResponse(token).getEnableNotify());
    }

    @Test
    public void pushMessageNotifiesWithALinkIntoTheApp() {
        deliver(new Intent(GCMBaseIntentService.ACTION_MESSAGE).putExtra("alert", "第5關開始投票").putExtra("routeLink", "wisemanservice://play"));
        // A message with a route link posts exactly one notification.
        TestSupport.waitFor(() -> notifications().getActiveNotifications().length == 1);

        Notification n = notifications().getActiveNotifications()[0].getNotification();
        assertEquals(app.getString(R.string.app_name), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("第5關開始投票", n.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification opens PushLinkActivity with the route link as its data.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(PushLinkActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("wisemanservice://play", tap.getDataString());

        // A message without a link posts nothing, so the count is still one after half a second.
        deliver(new Intent(GCMBaseIntentService.ACTION_MESSAGE).putExtra("alert", "沒有連結"));
        long settled = System.currentTimeMillis() + 500;
        TestSupport.waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(1, notifications().getActiveNotifications().length);
    }

    @Test
    public void linkFromOutsideBringsTheMainScreenToFrontAndCloses() {
        // A link with the app's scheme resolves to PushLinkActivity through the manifest's intent
        // filters.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("wisemanservice://play?target_url=http://www.example.com"));
        ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(PushLinkActivity.class.getName(), target.activityInfo.name);

        ActivityController<Activity> push = AppHost.launch(link.setClassName(app, target.activityInfo.name));
        Intent next = shadowOf(push.get()).getNextStartedActivity();
        assertEquals(MainBaseActivity.class.getName(), next.getComponent().getClassName());
        // REORDER_TO_FRONT brings an existing main screen forward instead of stacking a new one,
        // and the link activity finishes itself.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        assertTrue(push.get().isFinishing());
    }

    private static long updateDialogs() {
        String title = RuntimeEnvironment.getApplication().getString(R.string.text_suggest_update_msg);
        // Counts shown AlertDialogs whose title is the update message.
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AlertDialog && shadowOf((AlertDialog) d).getTitle().toString().equals(title)).count();
    }

    @Test
    public void newerStoreVersionPromptsOnceAndOpensTheStoreOrEnds() {
        // Store version 1.1 prompts while 1.0 does not, as the next test shows; the pause and
        // resume below must not show the prompt a second time.
        UpdateChecker.setStoreVersion("1.1");
        ActivityController<Activity> main = TestSupport.startApp(TestSupport.verifiedAccount("update@example.com"));
        main.pause().resume();
        assertEquals(1, updateDialogs());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button opens the app's store page through an ACTION_VIEW intent.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> true);
        Intent store = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.mimetor.wisemanservice", store.getDataString());

        // The negative button finishes the activity.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.waitFor(() -> true);
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void upToDateStoreVersionShowsNoPrompt() {
        UpdateChecker.setStoreVersion("1.0");
        TestSupport.startApp(TestSupport.verifiedAccount("uptodate@example.com"));
        assertEquals(0, updateDialogs());
    }
}
