// Stand-in for WebRTC's audio device layer (org.webrtc.voiceengine), which no served WebRTC build
// holds. It keeps the value for the audio device that this build lacks (README, stubs).
package org.webrtc.voiceengine;

public class WebRtcAudioRecord {
    private static int audioSource = -1;

    /** The MediaRecorder.AudioSource that recording would use. */
    public static void setAudioSource(int source) {
        audioSource = source;
    }

    public static int getAudioSource() {
        return audioSource;
    }
}
