/*
 * Step that switches the HUD from home to gym and points a blinking hand at the gym button. The
 * button's listeners are replaced with one that removes the hand and swaps this step for
 * UpgradeRowTutorialStep.
 */
package com.bradario.dungeon.c.a.tutorial;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.scene.ControlImage;
import com.bradario.dungeon.h.menu.MainMenu;
import com.bradario.dungeon.gameplay.BaseEntity;
import com.bradario.dungeon.gameplay.GameContext;
import com.bradario.dungeon.common.GameUtils;

public class SkillTutorialStep extends BaseEntity {
    private MainMenu hud;
    private ControlImage handCursor;

    public SkillTutorialStep() {
        hud = MainMenu.instance;
        handCursor = new ControlImage("hand");

    }

    @Override
    public void start() {
        // Disables home and enables the gym while the player is pointed to the button.
        hud.switchHomeToGym();
        GameContext.instance.layout.addActor(handCursor);
        ControlImage gymButton = hud.getGymButton();
        handCursor.setPosition(gymButton.getX(Align.center),
                gymButton.getY(Align.center),
                Align.top);
        // Ignoring touches lets clicks on the hand reach the gym button.
        handCursor.setTouchable(Touchable.disabled);
        GameUtils.blink(handCursor, 0.5f);
        // The gym button's usual handlers are dropped, so the click only removes the hand and
        // moves the tutorial on; this step does not restore them.
        gymButton.clearListeners();
        gymButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The hand is removed in the click handler because this step has no onRemoved.
                handCursor.remove();
                openNextStep();
            }
        });
    }

    private void openNextStep() {
        // Removal comes before adding, so the next step starts with this one gone.
        gameObject.removeBehavior(this);
        gameObject.addBehavior(new UpgradeRowTutorialStep());
    }
}
