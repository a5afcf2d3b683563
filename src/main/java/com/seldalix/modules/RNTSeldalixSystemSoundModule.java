/*
 * Plays sounds from the app's raw resources for JavaScript, looked up by file name with any
 * extension dropped. setup preloads names into a SoundPool, and playSound uses that pool when the
 * name was loaded. Otherwise it falls back to a cached MediaPlayer on the ring stream when isAlert
 * is set, or else to a cached Ringtone. All three maps are keyed by the stripped name, so
 * "beep.mp3" and "beep" reach the same sound. Errors are swallowed, so a missing sound plays
 * nothing.
 */
package com.seldalix.modules;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;
import java.util.Map;

public class RNTSeldalixSystemSoundModule extends ReactContextBaseJavaModule {
    private static final String MODULE_NAME = "SystemSoundModule";
    private final ReactApplicationContext reactContext;

    private Map<String, Ringtone> ringtonePool = new HashMap<String, Ringtone>();
    private Map<String, MediaPlayer> mediaPlayerPool = new HashMap<String, MediaPlayer>();
    /**
     * Holds SoundPool sample ids by stripped name; only non-zero ids returned by load are stored.
     */
    private Map<String, Integer> soundIdPool = new HashMap<String, Integer>();
    private SoundPool soundPool;

    public RNTSeldalixSystemSoundModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @NonNull
    @Override
    public String getName() {
        return MODULE_NAME;
    }

    @ReactMethod
    public void setup(ReadableArray data) {
        if (data != null && data.size() > 0) {
            int len = data.size();

            // The pool is built on the first non-empty call and reused after that. Only below
            // Lollipop does its size come from that call's list length; later versions fix it at
            // 20 streams.
            if (soundPool == null) {
                soundPool = createSoundPool(len);
            }

            for (int i = 0; i < len; i++) {
                try {
                    String fileName = data.getString(i);
                    if (fileName == null) {
                        continue;
                    }
                    // Dropping the extension turns "beep.mp3" into "beep" and "a.b.ogg" into
                    // "a.b". A leading dot, as in ".wav", is at index 0, so that name is kept
                    // whole.
                    int dotIndex = fileName.lastIndexOf('.');
                    if (dotIndex > 0) {
                        fileName = fileName.substring(0, dotIndex);
                    }
                    // getIdentifier returns 0 for an unknown name; any failure to load it is
                    // caught, and the loop moves on to the next name.
                    int resId = reactContext.getResources().getIdentifier(fileName, "raw", reactContext.getPackageName());
                    // load returns at once and decodes in the background, so a play right after
                    // setup can come before the sample is ready. A repeated name is loaded again,
                    // and the map keeps the newer id.
                    int soundId = soundPool.load(this.reactContext, resId, 1);
                    if (soundId != 0) {
                        soundIdPool.put(fileName, soundId);
                    }
                } catch (Throwable e) {
                }
            }
        }
    }

    private SoundPool createSoundPool(int maxStream) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            return new SoundPool.Builder()
                    .setMaxStreams(20)
                    .setAudioAttributes(audioAttributes)
                    .build();
        } else {
            return new SoundPool(maxStream, AudioManager.STREAM_NOTIFICATION, 0);
        }
    }

    @ReactMethod
    public void playSound(ReadableMap options) {
        String fileName = options.getString("fileName");
        boolean isAlert = options.hasKey("isAlert") ? options.getBoolean("isAlert") : false;
        boolean isLooping = options.hasKey("loop") ? options.getBoolean("loop") : false;

        if (fileName == null) {
            return;
        }

        int dotIndex = fileName.lastIndexOf('.');
        if (dotIndex > 0) {
            fileName = fileName.substring(0, dotIndex);
        }

        try {
            Integer soundId = soundIdPool.get(fileName);

            // The SoundPool path plays once at full volume on both channels; the loop count passed
            // is 0, so the loop option has no effect here.
            if (soundPool != null && soundId != null) {
                // use sound
                soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
            } else {
                Uri uri = Uri.parse("android.resource://" + reactContext.getPackageName() + "/raw/" + fileName);
                if (isAlert) {
                    MediaPlayer mediaPlayer = mediaPlayerPool.get(fileName);
                    // A player is created, prepared and cached only on the first alert for a name;
                    // a cached player keeps the looping setting from that first call.
                    if (mediaPlayer == null) {
                        mediaPlayer = new MediaPlayer();
                        try {
                            mediaPlayer.setDataSource(reactContext, uri);
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                            mediaPlayer.setLooping(isLooping);
                            mediaPlayer.prepare();
                        } catch (Throwable e) {
                            // A player that can't be prepared is released, not cached.
                            mediaPlayer.release();
                            throw e;
                        }
                        mediaPlayerPool.put(fileName, mediaPlayer);
                    }
                    // play alert
                    mediaPlayer.start();
                } else {
                    Ringtone ringtone = ringtonePool.get(fileName);
                    if (ringtone == null) {
                        // getRingtone may return null; a null is not cached, so the lookup is
                        // tried again on the next call.
                        ringtone = RingtoneManager.getRingtone(reactContext, uri);
                        if (ringtone != null) {
                            // save to pool
                            ringtonePool.put(fileName, ringtone);
                        }
                    }
                    // Ringtone looping exists only from Android P on, so on older versions the
                    // loop option is ignored.
                    if (ringtone != null) {
                        // play ringtone
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            ringtone.setLooping(isLooping);
                        }
                        ringtone.play();
                    }
                }
            }
        } catch (Throwable e) {
        }
    }
}
