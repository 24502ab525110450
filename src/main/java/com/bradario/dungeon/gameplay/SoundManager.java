/*
 * Plays looping background music with a fade-in, plus one-shot sound effects loaded through
 * Assets, with sound and music toggles taken from the player profile. The constructor publishes
 * the instance for getInstance; init subscribes to profile changes, and release unsubscribes and
 * clears the instance. updateFade must be called repeatedly for the music volume to rise.
 */
package com.bradario.dungeon.gameplay;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.ObjectMap;
import com.bradario.dungeon.state.PlayerProfile;

public class SoundManager {
    private static SoundManager instance = null;

    private PlayerProfile settings;
    private Music music = null;
    private String musicName;
    private ObjectMap<String, Sound> sounds = new ObjectMap<String, Sound>();
    /**
     * The sound toggle sets full or zero volume for later playSound calls; the music toggle
     * restarts the fade from silence.
     */
    private PlayerProfile.ProfileListener settingsListener = new PlayerProfile.ProfileListener() {
        @Override
        public void onSoundChanged(boolean on) {
            soundVolume = on ? 1f : 0f;
        }

        @Override
        public void onMusicChanged(boolean on) {
            instance.musicEnabled = on;
            resetFade();
        }
    };

    private float volume = 1f;
    private float soundVolume = 1f;
    private boolean fadingIn = false;
    /**
     * Only the profile listener sets this, so until it reports music on, playMusic leaves the
     * track at volume zero.
     */
    private boolean musicEnabled = false;

    public SoundManager() {
        instance = this;
    }

    /**
     * Without loaded music the call does nothing, and the stored volume is not changed either.
     */
    private void applyVolume(float vol) {
        if (music != null) {
            volume = vol;
            music.setVolume(vol);
        }
    }

    private void resetFade() {
        applyVolume(0f);
        if (musicEnabled) {
            requestFadeIn();
        }
    }

    public static SoundManager getInstance() {
        return instance;
    }

    public void init() {
        settings = PlayerProfile.getInstance();
        settings.addListener(settingsListener);
    }

    public void pauseMusic() {
        if (music != null)
            music.pause();
    }

    public void resumeMusic() {
        if (music != null)
            music.play();
    }

    /**
     * A call with another track unloads the current one first; a call with the same name restarts
     * the fade on the same track.
     */
    public void playMusic(String name) {
        if (music != null && !name.equals(musicName)) {
            Assets.unload(musicName);
            music = null;
        }
        musicName = name;
        if (music == null)
            music = Assets.get(musicName, Music.class);
        music.setLooping(true);
        resetFade();
        music.play();

    }

    public void dispose() {
        if (music != null) {
            Assets.unload(musicName);
            music = null;
        }
        // Unloads through Assets every sound cached by playSound or loadSound, along with the
        // current track.
        for (String s : sounds.keys()) {
            Assets.unload(s);
        }
        sounds.clear();
    }

    public void playSound(String name) {
        // Sounds are loaded on first use and cached by name.
        Sound sound = sounds.containsKey(name) ? sounds.get(name) : loadSound(name);
        sound.play(soundVolume);
    }

    public Sound loadSound(String name) {
        Sound sound = Assets.get(name, Sound.class);
        sounds.put(name, sound);
        return sound;
    }

    public void release() {
        settings.removeListener(settingsListener);
        instance = null;
    }

    private void requestFadeIn() {
        fadingIn = true;
    }

    public void updateFade() {
        if (musicEnabled && fadingIn) {
            stepFade();
        }
    }

    private void stepFade() {
        // Each call adds 0.01, so from silence about 100 calls reach full volume; after that,
        // fading stops until resetFade asks again.
        float fadeStep = 0.01f;
        volume += fadeStep;
        applyVolume(volume);

        if (volume >= 1f) {
            fadingIn = false;
        }
    }
}
