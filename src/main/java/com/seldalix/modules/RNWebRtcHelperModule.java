/*
 * Native module that lets JavaScript set Android audio routing and the WebRTC recording source for
 * a call. The constructor gets the system AudioManager once, and all calls share it.
 * useMicAndSpeakerMode picks a branch from which of its two strings are non-null, changes WebRTC
 * and AudioManager state, then resolves the promise. The focus listener field carries over between
 * calls, so each later call with both arguments can release the focus the earlier one requested.
 */
package com.seldalix.modules;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.util.Log;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

import org.webrtc.voiceengine.WebRtcAudioRecord;
import org.webrtc.voiceengine.WebRtcAudioUtils;

public class RNWebRtcHelperModule extends ReactContextBaseJavaModule {
    private static final String LOG_TAG = "RNWebRtcHelper";
    private static final String MODULE_NAME = "RNWebRtcHelper";

    private final AudioManager audioManager;
    /**
     * Holds the listener from the latest call that had both arguments, and is null until such a
     * call, so that focus can be abandoned by the next one.
     */
    private AudioManager.OnAudioFocusChangeListener focusChangeListener;

    public RNWebRtcHelperModule(@NonNull final ReactApplicationContext reactContext) {
        super(reactContext);

        audioManager = (AudioManager) reactContext.getSystemService(Context.AUDIO_SERVICE);
    }

    @NonNull
    @Override
    public String getName() {
        return MODULE_NAME;
    }

    @ReactMethod
    public void useMicAndSpeakerMode(final String input, final String output, final Promise promise) {

        // When both arguments are null, no audio state changes, but the promise still resolves
        // below.
        if (input != null || output != null) {
            // With both arguments set, their values are not inspected: the call always uses voice
            // communication capture, transient exclusive focus on the voice call stream and
            // communication mode.
            if (input != null && output != null) {
                WebRtcAudioRecord.setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION);

                // This listener only logs focus changes; losing focus does not undo the mode. The
                // previous call's listener gives up its focus first, so listeners don't pile up.
                if (focusChangeListener != null) {
                    audioManager.abandonAudioFocus(focusChangeListener);
                }
                focusChangeListener = focusChange -> {
                    Log.d(LOG_TAG, "Audio Change: " + focusChange + " InputMode: " + input + " OutputMode: " + output);
                };
                audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE);

                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } else if (input != null) {
                // The match ignores case, so "Music" or "MUSIC" selects CAMCORDER, and any other
                // value selects VOICE_COMMUNICATION.
                if (input.equalsIgnoreCase("music")) {
                    WebRtcAudioRecord.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
                } else {
                    WebRtcAudioRecord.setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION);
                }
            } else {
                // With only an output, its value is ignored; every non-null output turns on WebRTC
                // gain control and the speakerphone.
                WebRtcAudioUtils.setWebRtcBasedAutomaticGainControl(true);
                audioManager.setSpeakerphoneOn(true);
            }
        }

        // Every branch reaches this line, so JavaScript always receives { result: true }.
        WritableMap result = new WritableNativeMap();
        result.putBoolean("result", true);

        promise.resolve(result);
    }

    @ReactMethod
    public void setUseManualAudio(final boolean isManual) {
        // No-op.
    }
}
