/*
 * Tests AudioManager through the page object "AndroidMusic". Effects are checked as plays recorded
 * by the shared SoundPool shadow, and music as the state of each track's MediaPlayer shadow. The
 * media info provider gives every data source a 1000 ms duration and no preparation delay, so
 * players prepare at once. It must be set before the activity starts and loads sounds.
 */
package in.draderix.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.util.Log;

import in.draderix.zigzag.Host;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AudioManagerTest {
    AudioManager music;

    @Before
    public void start() {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
        Host.registerPlayStore();
        music = Host.pageObject(Host.start(), "AndroidMusic");
    }

    @Test
    public void anEffectIsLoadedFromTheAssetsAndPlayed() {
        // With true as the second argument, the sound pool records a loop value of -1, which is
        // SoundPool's value for looping forever.
        music.load("effect", true, false);
        music.play("effect");
        // playedSounds is a private field of the shadow, read by reflection.
        List<ShadowSoundPool.Playback> played = ReflectionHelpers.getField(shadowOf(SoundEffect.soundPool), "playedSounds");
        assertEquals(1, played.size());
        assertEquals(-1, played.get(0).loop);
    }

    @Test
    public void loopingMusicPausesAndResumes() {
        music.load("music", true, true);
        music.play("music");
        assertEquals(State.STARTED, state("music"));
        music.pause("music");
        assertEquals(State.PAUSED, state("music"));
        music.play("music");
        assertEquals(State.STARTED, state("music"));
    }

    @Test
    public void oneShotMusicStopsAndStartsOver() {
        music.load("music", false, true);
        music.play("music");
        music.stop("music");
        // A one-shot track goes back to INITIALIZED on stop, and a later play starts it again.
        assertEquals(State.INITIALIZED, state("music"));
        music.play("music");
        assertEquals(State.STARTED, state("music"));
    }

    @Test
    public void aMissingSoundIsLoggedAndNotFatal() {
        // The asset does not exist, so no entry is kept and an error is logged. The test then
        // passes only if play and pause on the absent key throw nothing.
        music.load("missing", false, true);
        assertFalse(music.sounds.containsKey("missing"));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("studio.AudioManager");
        assertEquals(Log.ERROR, logs.get(logs.size() - 1).type);
        music.play("missing");
        music.pause("missing");
    }

    State state(String key) {
        // The cast holds only for keys loaded with the third argument true, which are stored as a
        // MusicTrack.
        return shadowOf(((MusicTrack) music.sounds.get(key)).player).getState();
    }
}
