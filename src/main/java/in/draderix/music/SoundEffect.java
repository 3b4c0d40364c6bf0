/*
 * Plays one short asset from the static SoundPool that AudioManager creates, which must exist
 * before the first instance is built.
 */
package in.draderix.music;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

public class SoundEffect extends BaseSound {
    static SoundPool soundPool;
    int soundId, streamId;

    public SoundEffect(String name, boolean loop, AssetFileDescriptor descriptor) {
        super(name, loop, false);
        tag = "studio.Sound." + name;
        soundId = soundPool.load(descriptor, 1);
        log("Initialised");
    }

    @Override
    public void play() {
        log("Play");
        // Logarithmic attenuation derived from volumeMax and volumeMin
        float volume = (float) (Math.log(volumeMax - volumeMin)/ Math.log(volumeMax));
        // Loop -1 repeats until stopped and 0 plays once. streamId is overwritten on each call, so
        // stop only affects the latest stream.
        streamId = soundPool.play(soundId, 1f - volume, 1f - volume, 1, loop ? -1 : 0, 1f);
    }

    @Override
    public void stop() {
        log("Stop");
        soundPool.stop(streamId);
    }
}
