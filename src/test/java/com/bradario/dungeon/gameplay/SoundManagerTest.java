/*
 * Replaces Gdx.audio with a Mockito mock before the game starts, so every music and sound load
 * returns the same mock. It then goes to gameplay and checks the music fade-in and the effect
 * volume. The real audio is restored in finally, even when a check fails.
 */
package com.bradario.dungeon.gameplay;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.bradario.dungeon.DungeonGame;
import com.bradario.dungeon.GameHarness;
import com.bradario.dungeon.common.ScreenNavigator;
import com.bradario.dungeon.screens.LoadingScreen;
import com.bradario.dungeon.screens.MainMenuScreen;
import com.bradario.dungeon.state.PlayerProfile;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

public class SoundManagerTest {

    @Test
    public void townMusicFadesInAndEffectsFollowTheirSetting() {
        GameHarness.boot();
        Audio audio = Gdx.audio;
        Music music = mock(Music.class);
        Sound sound = mock(Sound.class);
        Gdx.audio = mock(Audio.class);
        when(Gdx.audio.newMusic(any())).thenReturn(music);
        when(Gdx.audio.newSound(any())).thenReturn(sound);
        try {
            DungeonGame game = GameHarness.start(true);
            GameHarness.frameUntil(game, MainMenuScreen.class);
            ScreenNavigator.goToGameplay();
            GameHarness.frameUntil(game, LoadingScreen.class);
            GameHarness.frames(game, 120);

            verify(music).play();
            ArgumentCaptor<Float> volume = ArgumentCaptor.forClass(Float.class);
            verify(music, atLeastOnce()).setVolume(volume.capture());
            // After 120 frames, the first recorded volume must be 0 and the last must be 1, within
            // 0.011.
            assertEquals(0f, volume.getAllValues().get(0), 0.001f);
            assertEquals(1f, volume.getValue(), 0.011f);

            PlayerProfile profile = PlayerProfile.getInstance();
            // Trying to spend Long.MAX_VALUE coins plays one effect: at volume 1 while sound is
            // on, and at 0 once it is off.
            profile.trySpendCoins(Long.MAX_VALUE);
            verify(sound).play(1f);
            profile.setSoundOn(false);
            profile.trySpendCoins(Long.MAX_VALUE);
            verify(sound).play(0f);
        } finally {
            Gdx.audio = audio;
        }
    }
}
