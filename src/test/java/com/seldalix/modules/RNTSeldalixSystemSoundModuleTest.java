/*
 * Plays sounds through the system sound module and watches the Robolectric media shadows. Names
 * given to setup are preloaded into a SoundPool and replayed from it without a MediaPlayer. Other
 * names play through a MediaPlayer kept per name, so a second call starts the same player again.
 * Alert sounds use the ring stream. A create listener records every player the module builds, and
 * install registers each raw file so that a player can be prepared.
 */
package com.seldalix.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.seldalix.MainApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RNTSeldalixSystemSoundModuleTest {
    private final ReactApplicationContext context = ((MainApplication) RuntimeEnvironment.getApplication())
            .getReactGateway().getReactNativeHost().getReactInstanceManager().createReactContext();
    private final RNTSeldalixSystemSoundModule module =
            (RNTSeldalixSystemSoundModule) context.getNativeModule("SystemSoundModule");
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void recordPlayers() {
        // Recording players on creation lets the tests count them; one entry after two calls shows
        // that a player was reused.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /** The raw sound as a device would hold it. */
    private void install(String name) {
        Uri uri = Uri.parse("android.resource://chat.ola.vn/raw/" + name);
        // A 1000 ms clip with no preparation delay; the shadow player only knows sources
        // registered this way.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void preloadedSoundPlaysThroughThePool() {
        module.setup(JavaOnlyArray.of("ding.mp3", "dong"));
        module.playSound(JavaOnlyMap.of("fileName", "dong.wav"));
        // With no file name, this call neither plays through the pool nor creates a player, as the
        // counts below show.
        module.playSound(JavaOnlyMap.of("isAlert", true));
        SoundPool soundPool = ReflectionHelpers.getField(module, "soundPool");
        List<ShadowSoundPool.Playback> playbacks = shadowOf(soundPool).getResourcePlaybacks(0);
        assertEquals(1, playbacks.size());
        // Sound ids count the pool's loads from 1, so id 2 is dong, found from dong.wav without
        // its extension.
        assertEquals(2, playbacks.get(0).soundId);
        assertTrue(players.isEmpty());
    }

    @Test
    public void alertPlaysOnTheRingStreamWithOnePlayerPerName() {
        install("alert");
        module.playSound(JavaOnlyMap.of("fileName", "alert.mp3", "isAlert", true, "loop", true));
        // Pausing between the calls shows that the second call starts the same player again.
        players.get(0).pause();
        module.playSound(JavaOnlyMap.of("fileName", "alert", "isAlert", true, "loop", false));
        assertEquals(1, players.size());
        ShadowMediaPlayer player = shadowOf(players.get(0));
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(AudioManager.STREAM_RING, player.getTheAudioStreamType());
        // Still looping although the second call passed loop false, since that call reused the
        // first player.
        assertTrue(players.get(0).isLooping());
    }

    @Test
    public void plainSoundPlaysAsACachedRingtone() {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        install("bell");
        module.playSound(JavaOnlyMap.of("fileName", "bell", "loop", true));
        assertTrue(players.get(0).isLooping());
        module.playSound(JavaOnlyMap.of("fileName", "bell"));
        assertEquals(1, players.size());
        ShadowMediaPlayer player = shadowOf(players.get(0));
        assertEquals(Uri.parse("android.resource://chat.ola.vn/raw/bell"), player.getSourceUri());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }
}
