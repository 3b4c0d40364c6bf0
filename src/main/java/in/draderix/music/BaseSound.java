/*
 * Abstract base for both kinds of sound: subclasses set tag in their constructors and implement
 * play and stop, while the static volumeMin and volumeMax are shared by every instance.
 */
package in.draderix.music;

import android.util.Log;

public abstract class BaseSound {
    String name, tag;
    static int volumeMin = 95, volumeMax = 95;
    boolean loop, streaming;
    public abstract void play();
    public abstract void stop();

    public BaseSound(String name, boolean loop, boolean streaming) {
        this.name = name;
        this.loop = loop;
        this.streaming = streaming;
    }

    protected void logException(Exception exception) {
        log(exception.getMessage());
        exception.printStackTrace();
    }

    protected void log(String message) {
        Log.i(tag, message + ".");
    }
}
