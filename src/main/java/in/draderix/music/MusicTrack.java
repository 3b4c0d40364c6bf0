/*
 * Plays one asset through a MediaPlayer and tracks its state in three flags. ready turns true only
 * when the constructor got through setup, and play and stop do nothing otherwise. needsPrepare
 * forces a prepare before the next start. resetPlayer sets it again after a stop or a finished
 * run, returning the player to a fresh data source.
 */
package in.draderix.music;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

public class MusicTrack extends BaseSound {
    AssetFileDescriptor descriptor;
    MediaPlayer player;
    boolean needsPrepare = true, playing = false, ready = false;

    public MusicTrack(String name, boolean loop, AssetFileDescriptor descriptor) {
        super(name, loop, true);
        tag = "studio.Music." + name;
        try {
            this.descriptor = descriptor;
            player = new MediaPlayer();
            player.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
            player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            player.setLooping(loop);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    log("Playback completed");
                    resetPlayer();
                }
            });
            // Reached only if every call above succeeded, so a failed setup leaves the track
            // silent for good.
            ready = true;
            log("Initialised");
        } catch (Exception exception) {
            logException(exception);
        }
    }

    private void resetPlayer(){
        try{
            // The flags are cleared before reset so they already match even if a later step
            // throws, and setDataSource is only accepted after reset puts the player back to idle.
            needsPrepare = true;
            playing = false;
            player.reset();
            player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            player.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
        } catch (Exception exception) {
            logException(exception);
        }
    }

    private void prepare() throws IOException {
        log("Preparing");
        player.prepare();
    }

    @Override
    public void play() {
        try {
            if (ready) {
                if (needsPrepare) { prepare(); }
                if (!playing) {
                    log("Play");
                    player.start();
                    // Logarithmic attenuation derived from volumeMax and volumeMin
                    float volume = (float) (Math.log(volumeMax - volumeMin)/ Math.log(volumeMax));
					player.setVolume(1f - volume, 1f - volume);
					playing = true;
                    needsPrepare = false;
                }
            }
        } catch (Exception exception) {
            logException(exception);
        }
    }

    @Override
    public void stop() {
        if (ready && !needsPrepare) {
            // A looping track is paused and keeps its position, and needsPrepare stays false, so
            // the next play resumes with start alone. A one-shot track is stopped and reset, so it
            // restarts from the beginning.
            if (loop) {
                log("Pause");
                player.pause();
                playing = false;
            } else {
                log("Stop");
                player.stop();
                resetPlayer();
            }
        }
    }
}
