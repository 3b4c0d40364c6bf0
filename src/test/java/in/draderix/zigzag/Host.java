package in.draderix.zigzag;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.vending.billing.PlayStore;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The host's part: the billing service, the start, and waiting for the app's own threads. */
public class Host {

    /** Registers the Play Store stand-in as the service bound for the billing intent. */
    public static PlayStore registerPlayStore() {
        Application application = RuntimeEnvironment.getApplication();
        PlayStore store = new PlayStore(application);
        // Binding an intent with this action and package now connects to this store. It must match
        // the intent IabHelper builds.
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(PlayStore.BIND_ACTION).setPackage(PlayStore.PACKAGE),
                new ComponentName(PlayStore.PACKAGE, PlayStore.class.getName()), store);
        return store;
    }

    /** Starts MainActivity as the program does, and lets billing setup finish. */
    public static MainActivity start() {
        // setup takes the activity through create, start and resume.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the posted setup callbacks before the test goes on.
        idle();
        return activity;
    }

    /** The game page's web view. */
    public static WebView page(MainActivity activity) {
        // The web view is the first child of the content view.
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The object handed to the page under the given name. */
    @SuppressWarnings("unchecked")
    public static <T> T pageObject(MainActivity activity, String name) {
        return (T) shadowOf(page(activity)).getJavascriptInterface(name);
    }

    /** Runs the main looper until the app's worker threads have handed back what done waits for. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Waits at most 500 rounds of 10 ms, about 5 seconds, and returns without failing; the
        // caller's own assertion then fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /** Runs what is posted to the main looper. */
    public static void idle() {
        shadowOf(getMainLooper()).idle();
    }
}
