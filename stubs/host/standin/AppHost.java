/*
 * Stand-in for the Android system that hosts the app: Robolectric plays the device, and this class
 * does the host's part and no more. It points the app's calls at the backend stand-in
 * (http.proxyHost/http.proxyPort, and https.proxyHost/https.proxyPort at its tunnel), trusts the
 * stand-in's certificate for the app's backend hosts (javax.net.ssl.trustStore), starts the
 * manifest's launcher activity, follows the activities the app starts as the system would (a
 * finishing activity is destroyed), and writes a screenshot of the screen it reaches.
 *
 * Start the app: mvn -q test -Dtest=AppHost   (writes target/screenshot.png)
 */
package standin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.androidquery.callback.AjaxCallback;
import com.mimetor.wisemanservice.Common.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    private static BackendStandIn backend;
    private static final List<ActivityController<Activity>> running = new ArrayList<>();

    /** Starts the backend stand-in once per JVM and routes the app's http and https calls to it. */
    public static synchronized BackendStandIn backend() {
        if (backend == null) {
            try {
                backend = new BackendStandIn(0, Paths.get("stubs/backend/content.json"),
                        URI.create(AppConfig.Domain).getHost(), URI.create(AppConfig.Domain_Azure).getHost());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(backend.getPort()));
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(backend.getTunnelPort()));
            System.setProperty("javax.net.ssl.trustStore", backend.getTrustStore().toString());
            System.setProperty("javax.net.ssl.trustStorePassword", BackendStandIn.STORE_PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        }
        return backend;
    }

    /** The manifest's launcher activity, as the home screen starts it. */
    public static Intent launcherIntent() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
    }

    /** Creates an activity; unless it finishes in onCreate, it is started, resumed and shown. */
    @SuppressWarnings("unchecked")
    public static ActivityController<Activity> launch(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<Activity> controller = (ActivityController<Activity>) Robolectric.buildActivity(cls, intent).create();
            running.add(controller);
            if (controller.get().isFinishing()) {
                controller.destroy();
            } else {
                controller.start().postCreate(null).resume().visible();
            }
            shadowOf(Looper.getMainLooper()).idle();
            return controller;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts the app's own activity that the current one started, if any, and destroys the current
     * one when it has finished. Returns the controller of the activity now in front.
     */
    public static ActivityController<Activity> follow(ActivityController<Activity> current) {
        Intent next = shadowOf(current.get()).getNextStartedActivity();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // An intent with no component, or one naming another package, is left unstarted here,
        // unlike the Android system, which resolves implicit intents and starts other apps'
        // activities too.
        if (next == null || next.getComponent() == null || !next.getComponent().getPackageName().equals(pkg)) {
            return current;
        }
        ActivityController<Activity> started = launch(next);
        if (current.get().isFinishing() && !current.get().isDestroyed()) {
            current.pause().stop().destroy();
        }
        return started;
    }

    /** Follows the chain of started activities until one stays in front. */
    public static ActivityController<Activity> followAll(ActivityController<Activity> current) {
        ActivityController<Activity> next = follow(current);
        while (next != current) {
            current = next;
            next = follow(current);
        }
        return current;
    }

    /** Ends every activity still alive, as the system does when the app's task goes away. */
    public static void finishAll() {
        for (ActivityController<Activity> controller : running) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        running.clear();
        shadowOf(Looper.getMainLooper()).idle();
        // AQuery's table of image fetches in flight is static and would end with the process. A
        // fetch whose answer never reaches the next test's looper would hold later fetches of
        // that address.
        AjaxCallback.cancel();
    }

    public static File screenshot(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target", name).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void start() throws IOException {
        backend();
        ActivityController<Activity> front = followAll(launch(launcherIntent()));
        ComponentName shown = front.get().getComponentName();
        File file = screenshot(front.get(), "screenshot.png");
        System.out.println("screen reached: " + shown.getClassName());
        System.out.println("screenshot: " + file);
    }
}
