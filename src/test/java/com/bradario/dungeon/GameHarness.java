package com.bradario.dungeon;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.bradario.dungeon.common.ScreenNavigator;
import com.bradario.dungeon.rating.ActionCounter;
import com.bradario.dungeon.screens.LoadingScreen;
import com.bradario.dungeon.screens.MainMenuScreen;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.ui.hud.HudLayer;
import com.bradario.dungeon.storage.PrefsStorage;

import java.nio.IntBuffer;

/** Runs DungeonGame on the headless backend, frame by frame on the test thread, with a GL mock. */
public final class GameHarness {
    /**
     * Every frame lasts 1/30 s, so GameContext runs two 1/60 physics steps per frame.
     */
    public static final float STEP = 1 / 30f;
    private static HeadlessApplication app;
    private static DungeonGame game;

    public static synchronized void boot() {
        // Boots once per JVM; later calls reuse the app and the mocks.
        if (app != null) return;
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // A negative rate means the headless app never calls render itself; frames drives it on
        // the test thread.
        config.updatesPerSecond = -1;
        // The app's own listener does nothing; the game is created and rendered by hand.
        app = new HeadlessApplication(new ApplicationAdapter() {
        }, config);
        // Replaces the graphics the headless app installs, so delta time and screen size are
        // fixed.
        Gdx.graphics = new MockGraphics() {
            @Override public float getDeltaTime() { return STEP; }
            // 1280x720 matches the smallest world size the game's layouts use.
            @Override public int getWidth() { return 1280; }
            @Override public int getHeight() { return 720; }
            @Override public int getBackBufferWidth() { return 1280; }
            @Override public int getBackBufferHeight() { return 720; }
        };
        GL20 gl = mock(GL20.class);
        // Non-zero handles make shader and program creation appear to succeed.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        // Reports successful compile and link, so building a ShaderProgram such as TintShader's
        // does not fail.
        doAnswer(inv -> ((IntBuffer) inv.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
        doAnswer(inv -> ((IntBuffer) inv.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
        // Both fields point at the same mock, so code that uses either one sees the same GL.
        Gdx.gl = Gdx.gl20 = gl;
    }

    /** Starts the game as a new player (empty save) or with the save left by the last run, after
     *  the last run's screen has closed (as when its app goes away). */
    public static DungeonGame start(boolean newPlayer) {
        boot();
        if (game != null && game.getScreen() != null) game.getScreen().hide();
        // Only a new player's save is cleared; the profile is reset either way.
        if (newPlayer) PrefsStorage.clear();
        PlayerProfile.reset();
        if (game != null) HudLayer.reset();
        game = new DungeonGame(null);
        // create is called by hand because the app's listener is not the game.
        game.create();
        return game;
    }

    /** Enters the town as a returning player would (new save, no tutorial, no rating prompt). */
    public static DungeonGame town() {
        // Moves the count off a multiple of 15 (0 becomes 1, 15 becomes 16), so no rating prompt
        // comes up.
        if (ActionCounter.getCount() % 15 == 0) ActionCounter.increment();
        DungeonGame game = start(true);
        // Waits for asset loading to reach the main menu.
        frameUntil(game, MainMenuScreen.class);
        ScreenNavigator.goToGameplay();
        frameUntil(game, LoadingScreen.class);
        // 80 frames at 1/30 s gives about 2.7 s of game time for the town.
        frames(game, 80);
        return game;
    }

    /** The player's coins, as the profile reports them to its listeners. */
    public static long coins() {
        long[] coins = new long[1];
        PlayerProfile.ProfileListener listener = new PlayerProfile.ProfileListener() {
            @Override
            public void onCoinsChanged(long value) {
                coins[0] = value;
            }
        };
        // Relies on addListener calling onCoinsChanged with the current value; without that call,
        // 0 is returned.
        PlayerProfile.getInstance().addListener(listener);
        PlayerProfile.getInstance().removeListener(listener);
        return coins[0];
    }

    /** The text the HUD's message popup shows. */
    public static String popupText() {
        // Relies on child 1 of the popup being its label; a different child order breaks the cast.
        return ((Label) HudLayer.getInstance().getPopup().getChildren().get(1)).getText().toString();
    }

    /** Reads a field (of any access) declared in the object's class or a superclass. */
    public static Object field(Object o, String name) throws ReflectiveOperationException {
        // Walks up from the runtime class, and the first class that declares the name wins, so a
        // subclass field hides a superclass field of the same name.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached only when no class up to Object declares the name.
        throw new NoSuchFieldException(name);
    }

    /** Taps the middle of an actor through its stage, as a finger would. */
    public static void click(Actor actor) {
        Stage stage = actor.getStage();
        // Actor centre to stage to screen coordinates. Screen y grows downward from the top.
        Vector2 p = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        // Pointer 0, button 0: a single left tap.
        stage.touchDown((int) p.x, (int) p.y, 0, 0);
        stage.touchUp((int) p.x, (int) p.y, 0, 0);
    }

    /** Taps an actor and lets a frame pass, as between two taps of a player. */
    public static void tap(Actor actor) {
        click(actor);
        // Runs a frame of the game last started.
        frames(game, 1);
    }

    /** Runs frames until the screen is of the given class (asset loading takes real time), at most 10 s. */
    public static <T> T frameUntil(DungeonGame game, Class<T> screen) {
        // The 10 s cap is real time. After it, the cast throws if another screen is showing, or
        // returns null if none is.
        long end = System.currentTimeMillis() + 10000;
        while (!screen.isInstance(game.getScreen()) && System.currentTimeMillis() < end) {
            frames(game, 1);
        }
        return screen.cast(game.getScreen());
    }

    /** Runs frames, with the runnables the game posts, until the given number has run. */
    public static void frames(DungeonGame game, int count) {
        for (int i = 0; i < count; i++) {
            // Posted runnables run before each render, as the app's loop would run them between
            // frames.
            app.executeRunnables();
            game.render();
        }
    }
}
