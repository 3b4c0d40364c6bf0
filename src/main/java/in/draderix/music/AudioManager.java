/*
 * Maps string keys to playable sounds for page script calling through the JavaScript bridge, with
 * one static SoundPool shared by all short effects. The constructor builds that pool first, since
 * every SoundEffect loads into it. load opens an asset by key and stores either a MusicTrack,
 * streamed through a MediaPlayer, or a SoundEffect. play, pause and stop then look the key up and
 * forward to the stored object, and stopAll stops every loaded one.
 */
package in.draderix.music;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xwalk.core.JavascriptInterface;

public class AudioManager {
    Map<String, BaseSound> sounds = new HashMap<String, BaseSound>();
    Activity activity;
    String logTag = "studio.AudioManager";

    public AudioManager(Activity activity) {
        this.activity = activity;
        // SoundPool.Builder and AudioAttributes exist only from Lollipop on, so older devices take
        // the constructor path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            createNewSoundPool();
        } else {
            createOldSoundPool();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void createNewSoundPool(){
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        SoundEffect.soundPool = new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .build();
    }

    protected void createOldSoundPool(){
        // Allows at most 5 simultaneous effect streams, played on the music stream type.
        SoundEffect.soundPool = new SoundPool(5, android.media.AudioManager.STREAM_MUSIC, 0);
    }

    @JavascriptInterface
    public void load(String key, boolean loop, boolean stream) {
        try {
            if (stream) {
                AssetFileDescriptor descriptor = activity.getAssets().openFd("assets/sound/" + key + ".m4a");
                sounds.put(key, new MusicTrack(key, loop, descriptor));
            } else {
                AssetFileDescriptor descriptor = activity.getAssets().openFd("assets/sound/" + key + ".ogg");
                sounds.put(key, new SoundEffect(key, loop, descriptor));
            }
            Log.d(logTag, "Loaded " + key + ", loop: " + loop);
        } catch (Exception exception) {
            Log.e(logTag, exception.getMessage());
            exception.printStackTrace();
        }
    }

    @JavascriptInterface
    public void pause(String key) {
        // An unknown or failed key yields null here, and the call is then ignored.
        BaseSound sound = sounds.get(key);
        if (sound != null) { sound.stop(); }
    }

    @JavascriptInterface
    public void play(String key) {
        BaseSound sound = sounds.get(key);
        if (sound != null) { sound.play(); }
    }

    @JavascriptInterface
    public void stop(String key) {
        pause(key);
    }

    public void stopAll() {
        if (sounds != null) {
            Iterator<Map.Entry<String, BaseSound>> iterator = sounds.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, BaseSound> pair = iterator.next();
                BaseSound sound = pair.getValue();
                sound.stop();
            }
        }
    }
}
