package in.draderix.zigzag;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the game shell with Robolectric as its host, the Play Store stand-in bound as the billing
 * service: mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() {
        // Sends android.util.Log output to standard out, so the shell's log lines show in the test
        // run.
        ShadowLog.stream = System.out;
        Host.registerPlayStore();
        WebView page = Host.page(Host.start());
        // Read by reflection from the shadow's private field; its keys are the names the page
        // script sees.
        Map<String, Object> objects = ReflectionHelpers.getField(shadowOf(page), "javascriptInterfaces");
        System.out.println("Page: " + shadowOf(page).getLastLoadedUrl());
        System.out.println("Objects handed to the page: " + objects.keySet());
    }
}
