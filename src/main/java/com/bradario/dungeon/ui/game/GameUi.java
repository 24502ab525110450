/*
 * Root HUD group for a game screen. The constructor sizes it to the screen, places each widget
 * relative to the screen edges or to neighbouring widgets, and adds them in a fixed draw order
 * ending with the shared HudLayer. The newest instance is published in the static instance field
 * for other code to reach. showMessage shows a centred timed message, and setMobCount drives the
 * optional mob counter.
 */
package com.bradario.dungeon.ui.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.controls.ControlWindow;
import com.bradario.dungeon.controls.DamageLabel;
import com.bradario.dungeon.controls.EndGameDialog;
import com.bradario.dungeon.controls.GamepadView;
import com.bradario.dungeon.controls.SellWindow;
import com.bradario.dungeon.controls.StatBarsPanel;
import com.bradario.dungeon.controls.StatRow;
import com.bradario.dungeon.scene.BaseGroup;
import com.bradario.dungeon.scene.ControlImage;
import com.bradario.dungeon.scene.Layout;
import com.bradario.dungeon.gameplay.FontStyles;
import com.bradario.dungeon.gameplay.GameContext;
import com.bradario.dungeon.state.CoinCounter;
import com.bradario.dungeon.ui.hud.HudLayer;

public class GameUi extends BaseGroup {
    /**
     * Distance kept from the screen edges; several widgets add another 20 to it.
     */
    private static float margin = 20;

    public static GameUi instance = null;


    public DamageLabel pointsLabel = new DamageLabel(true);
    public CoinCounter coinCounter = new CoinCounter();
    public ControlImage reloadButton;
    public AmmoDisplay ammoDisplay = new AmmoDisplay();
    public StatBarsPanel statBars = new StatBarsPanel();
    public StatRow waveBanner = new StatRow("WAVE 1", Color.WHITE, "lvl_back", "lvl_front");

    public ControlImage optionsButton = new ControlImage("options_btn");
    public Label messageLabel = new Label("", FontStyles.bigOutlineStyle);
    public Label mobLabel = new Label("1", FontStyles.outlineStyle);

    public EndGameDialog centerOverlay = new EndGameDialog();
    public SellWindow pauseWindow = new SellWindow();
    public ControlImage backpackButton = new ControlImage("backpack_btn");

    public SkillBar skillBar = new SkillBar();
    public ControlWindow controlWindow = new ControlWindow();
    public GamepadView gamepad = new GamepadView();


    public GameUi() {

        // Set first, so the field points to the most recently constructed GameUi.
        instance = this;

        setSize(Layout.screenWidth, Layout.screenHeight);

        backpackButton.setPosition(margin + 20, getHeight() - 20, Align.topLeft);

        optionsButton.setPosition(getWidth() - margin, getHeight() - 20, Align.topRight);

        reloadButton = new ControlImage("reload");
        reloadButton.setPosition(getWidth() - margin, getHeight() / 2, Align.right);

        // Its top edge sits 20 below the options button's bottom edge, on the left side of the
        // screen.
        coinCounter.setPosition(margin + 20, optionsButton.getY() - 20, Align.topLeft);
        skillBar.setPosition(getWidth() / 2, margin, Align.bottom);
        ammoDisplay.setPosition(backpackButton.getX(Align.right) + 20, getHeight() - margin, Align.topLeft);
        // Anchored 20 to the left of the options button, so moving that button moves the bars too.
        statBars.setPosition(optionsButton.getX() - 20, getHeight() - margin, Align.topRight);

        // Shares the stat bars' top-left corner, so the two overlap; it starts hidden.
        waveBanner.setPosition(statBars.getX(), statBars.getY(), Align.topLeft);
        waveBanner.setVisible(false);

        // The points label is centred on the backpack button's top edge.
        pointsLabel.setPosition(backpackButton.getX(Align.center), backpackButton.getY(Align.top), Align.top);
        messageLabel.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        messageLabel.setAlignment(Align.center);
        messageLabel.setVisible(false);

        // The mob label's top-right corner lines up with the options button's bottom edge, 10
        // further in from the right margin.
        mobLabel.setPosition(getWidth() - 10 - margin, optionsButton.getY(), Align.topRight);
        mobLabel.setAlignment(Align.topRight);

        centerOverlay.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        pauseWindow.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

        controlWindow.hide();

        // Children draw in add order, so later actors (overlays, control window, HUD layer) render
        // above earlier ones.
        addActor(skillBar);
        addActor(reloadButton);
        addActor(coinCounter);
        addActor(ammoDisplay);
        addActor(statBars);
        addActor(waveBanner);

        addActor(messageLabel);
        addActor(mobLabel);
        addActor(centerOverlay);


        addActor(backpackButton);
        addActor(optionsButton);
        addActor(pointsLabel);
        addActor(pauseWindow);
        addActor(gamepad);
        addActor(controlWindow);
        // HudLayer is a shared singleton; adding it here takes it out of any previous parent, so
        // only the latest GameUi shows it.
        addActor(HudLayer.getInstance());
    }


    public void showMessage(String message, float duration) {
        // A message requested while another is showing is dropped, not queued; two calls in the
        // same frame show only the first, for its duration.
        if (!messageLabel.isVisible()) {
            messageLabel.setText(message);
            // Visibility is driven by actions, so the label hides itself after duration seconds
            // without any further call.
            messageLabel.addAction(Actions.sequence(Actions.visible(true), Actions.delay(duration), Actions.visible(false)));
        }
    }

    public void setMobCount(int mobCount) {
        if (GameContext.showMobCount) {
            mobLabel.setText("mobs: " + mobCount);
        }
        // Visibility follows the flag on every call, while the text is updated only when the flag
        // is on.
        mobLabel.setVisible(GameContext.showMobCount);
    }
}
