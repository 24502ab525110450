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

/**
 * First tutorial step: points a blinking hand at the home button and moves on when it is clicked.
 */
public class AttackTutorialStep extends BaseEntity {
    private MainMenu hud;
    private ControlImage handCursor;

    public AttackTutorialStep() {
        hud = MainMenu.instance;
        handCursor = new ControlImage("hand");
    }

    @Override
    public void start() {
        // Shows the menu but disables its other icons so only the home button leads on.
        hideHudButtons();

        GameContext.instance.layout.addActor(handCursor);
        ControlImage homeButton = hud.getHomeButton();
        handCursor.setPosition(homeButton.getX(Align.center),
                homeButton.getY(Align.center),
                Align.top);
        // The hand must not take touches, or it would block clicks on the button beneath it.
        handCursor.setTouchable(Touchable.disabled);
        GameUtils.blink(handCursor, 0.5f);
        // Drops the button's normal action so clicking only advances the tutorial.
        homeButton.clearListeners();
        homeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                openNextStep();
            }
        });
    }

    @Override
    public void onRemoved() {
        handCursor.remove();
    }


    private void hideHudButtons() {
        hud.show();
        hud.signIcon.disable();
        hud.signText.disable();
        hud.fbIcon.disable();
        hud.vkIcon.disable();
        hud.optionsIcon.disable();
    }

    private void openNextStep() {
        // Removes this step first, so its onRemoved takes the hand off the stage before the next
        // step starts.
        gameObject.removeBehavior(this);
        gameObject.addBehavior(new BuildTutorialStep());
    }
}
