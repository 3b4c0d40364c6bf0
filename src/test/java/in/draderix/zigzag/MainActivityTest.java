/*
 * Tests MainActivity and its game page through an ActivityController, so each test can drive
 * pause, resume, recreate and destroy itself. It checks the URL the page loads, the three objects
 * handed to the page, how the page's WebViewClient treats web and local links, and the JavaScript
 * and WebView calls made as the activity goes to the background and back.
 */
package in.draderix.zigzag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import in.draderix.ads.AdManager;
import in.draderix.medals.MedalManager;
import in.draderix.music.AudioManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    ActivityController<MainActivity> controller;
    MainActivity activity;
    WebView page;

    @Before
    public void start() {
        Host.registerPlayStore();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        page = Host.page(activity);
    }

    @Test
    public void startLoadsTheGameAndHandsThePageItsObjects() {
        assertEquals("file:///android_asset/index.html?platform=Android&fps=1", shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).getJavascriptInterface("Android") instanceof AdManager);
        assertTrue(shadowOf(page).getJavascriptInterface("AndroidMusic") instanceof AudioManager);
        assertTrue(shadowOf(page).getJavascriptInterface("AndroidMedals") instanceof MedalManager);
    }

    @Test
    public void aRecreatedActivityLoadsTheGameAgain() {
        // Recreating builds a new activity with a new page, which must load the game URL again.
        controller.recreate();
        WebView recreated = Host.page(controller.get());
        assertEquals("file:///android_asset/index.html?platform=Android&fps=1", shadowOf(recreated).getLastLoadedUrl());
    }

    @Test
    public void httpLinksOpenInAnotherAppAndLocalOnesStopTheSounds() {
        WebViewClient client = shadowOf(page).getWebViewClient();
        // A web link returns true, meaning the page does not load it, and it opens in another app
        // through ACTION_VIEW.
        assertTrue(client.shouldOverrideUrlLoading(page, "https://example.com/more"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/more", opened.getDataString());

        AudioManager music = Host.pageObject(activity, "AndroidMusic");
        music.load("effect", false, false);
        music.play("effect");
        // A local link returns false, so the page loads it itself. The effect playing beforehand
        // must log "Stop.", and no activity may be started.
        assertFalse(client.shouldOverrideUrlLoading(page, "file:///android_asset/index.html"));
        assertEquals("Stop.", last(ShadowLog.getLogsForTag("studio.Sound.effect")).msg);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theGameIsToldWhenItGoesToTheBackgroundAndBack() {
        // Pausing tells the game "background(true);" and pauses the WebView. Resuming reverses
        // both, and destroying the activity destroys the WebView.
        controller.pause();
        assertEquals("background(true);", shadowOf(page).getLastEvaluatedJavascript());
        assertTrue(shadowOf(page).wasOnPauseCalled());
        controller.resume();
        assertEquals("background(false);", shadowOf(page).getLastEvaluatedJavascript());
        assertTrue(shadowOf(page).wasOnResumeCalled());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(page).wasDestroyCalled());
    }

    static ShadowLog.LogItem last(List<ShadowLog.LogItem> logs) {
        return logs.get(logs.size() - 1);
    }
}
