// Stand-in for WebRTC's audio device layer (org.webrtc.voiceengine), which no served WebRTC build
// holds. It keeps the value for the audio device that this build lacks (README, stubs).
package org.webrtc.voiceengine;

public class WebRtcAudioUtils {
    private static boolean webRtcBasedAutomaticGainControl = false;

    public static void setWebRtcBasedAutomaticGainControl(boolean enable) {
        webRtcBasedAutomaticGainControl = enable;
    }

    public static boolean useWebRtcBasedAutomaticGainControl() {
        return webRtcBasedAutomaticGainControl;
    }
}
