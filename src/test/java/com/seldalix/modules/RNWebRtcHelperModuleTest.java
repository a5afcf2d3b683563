/*
 * Steps RNWebRtcHelperModule through its microphone and speaker arguments, then reads back
 * WebRTC's recording source and gain setting along with the AudioManager's mode, speakerphone and
 * focus request. With no arguments nothing moves. MUSIC picks the camcorder source and mic the
 * voice communication source. speaker turns on the speakerphone and WebRTC gain control. Only mic
 * with speaker requests exclusive transient focus on the voice call stream and switches to
 * communication mode. Every call resolves its promise.
 */
package com.seldalix.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.seldalix.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;
import org.webrtc.voiceengine.WebRtcAudioRecord;
import org.webrtc.voiceengine.WebRtcAudioUtils;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RNWebRtcHelperModuleTest {
    @Test
    public void routesAudioAsItsArgumentsSayAndResolves() {
        ReactApplicationContext context = ((MainApplication) RuntimeEnvironment.getApplication())
                .getReactGateway().getReactNativeHost().getReactInstanceManager().createReactContext();
        RNWebRtcHelperModule module = (RNWebRtcHelperModule) context.getNativeModule("RNWebRtcHelper");
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        List<String> results = new ArrayList<>();
        // One promise serves all calls: it stores the resolved value's text or the reject code, so
        // the list ends with one entry per call, in order.
        Promise promise = new Promise() {
            @Override
            public void resolve(Object value) {
                results.add(value.toString());
            }

            @Override
            public void reject(String code, String message) {
                results.add(code);
            }
        };

        // Known starting values, so the first call's lack of effect shows in the assertions.
        WebRtcAudioRecord.setAudioSource(MediaRecorder.AudioSource.MIC);
        WebRtcAudioUtils.setWebRtcBasedAutomaticGainControl(false);
        module.useMicAndSpeakerMode(null, null, promise);
        // Called between the first routing call and its checks; the checks still find the starting
        // values.
        module.setUseManualAudio(true);
        assertEquals(MediaRecorder.AudioSource.MIC, WebRtcAudioRecord.getAudioSource());
        assertNull(shadowOf(audioManager).getLastAudioFocusRequest());
        assertEquals(AudioManager.MODE_NORMAL, audioManager.getMode());
        assertFalse(WebRtcAudioUtils.useWebRtcBasedAutomaticGainControl() || audioManager.isSpeakerphoneOn());

        module.useMicAndSpeakerMode("MUSIC", null, promise);
        assertEquals(MediaRecorder.AudioSource.CAMCORDER, WebRtcAudioRecord.getAudioSource());
        module.useMicAndSpeakerMode("mic", null, promise);
        assertEquals(MediaRecorder.AudioSource.VOICE_COMMUNICATION, WebRtcAudioRecord.getAudioSource());
        // mic alone leaves the mode normal; the mode changes only in the combined call below.
        assertEquals(AudioManager.MODE_NORMAL, audioManager.getMode());

        module.useMicAndSpeakerMode(null, "speaker", promise);
        assertTrue(WebRtcAudioUtils.useWebRtcBasedAutomaticGainControl() && audioManager.isSpeakerphoneOn());

        // Reset to camcorder so that the next call's switch to voice communication is visible.
        WebRtcAudioRecord.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        module.useMicAndSpeakerMode("mic", "speaker", promise);
        assertEquals(MediaRecorder.AudioSource.VOICE_COMMUNICATION, WebRtcAudioRecord.getAudioSource());
        ShadowAudioManager.AudioFocusRequest focus = shadowOf(audioManager).getLastAudioFocusRequest();
        assertEquals(AudioManager.STREAM_VOICE_CALL, focus.streamType);
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE, focus.durationHint);
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audioManager.getMode());

        // Five routing calls, each resolving {result=true}; setUseManualAudio takes no promise.
        assertEquals(5, results.size());
        for (String result : results) {
            assertEquals("{result=true}", result);
        }
    }
}
