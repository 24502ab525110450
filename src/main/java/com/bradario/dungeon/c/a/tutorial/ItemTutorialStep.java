/*
 * Step that points a blinking hand at the dungeon button after the HUD switches from gym to
 * dungeon. The button's listeners are replaced with one that removes the hand and swaps this step
 * for FinalTutorialStep.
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

public class ItemTutorialStep extends BaseEntity {
    private MainMenu hud;
    private ControlImage handCursor;

    public ItemTutorialStep() {
        hud = MainMenu.instance;
        handCursor = new ControlImage("hand");

    }

    @Override
    public void start() {
        // Disables the gym enabled in SkillTutorialStep and enables the dungeon.
        hud.switchGymToDungeon();
        GameContext.instance.layout.addActor(handCursor);
        ControlImage button = hud.getDungeonButton();
        handCursor.setPosition(button.getX(Align.center),
                button.getY(Align.center),
                Align.top);
        // Ignoring touches lets clicks on the hand reach the button below.
        handCursor.setTouchable(Touchable.disabled);
        GameUtils.blink(handCursor, 0.5f);
        // The button's usual handlers are dropped, so a click only advances; this step does not
        // restore them.
        button.clearListeners();
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Removed in the click handler since this step defines no onRemoved.
                handCursor.remove();
                openNextStep();
            }
        });
    }

    private void openNextStep() {
        // This step is removed before the next is added, so the two steps are never attached
        // together.
        gameObject.removeBehavior(this);
        gameObject.addBehavior(new FinalTutorialStep());
    }
}
