/*
 * Step that teaches leaving the gym dialog. It enables the close button, disables the divider and
 * both cards' upgrade controls, and points a blinking hand at close. The first click removes its
 * own listener and the hand, hides the dialog and replaces this step with ItemTutorialStep.
 */
package com.bradario.dungeon.c.a.tutorial;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.scene.ControlImage;
import com.bradario.dungeon.h.menu.MainMenu;
import com.bradario.dungeon.h.menu.GymDialog;
import com.bradario.dungeon.gameplay.BaseEntity;
import com.bradario.dungeon.common.GameUtils;

public class FirstUpgradeTutorialStep extends BaseEntity {
    private MainMenu hud;
    private ControlImage handCursor;

    public FirstUpgradeTutorialStep() {
        hud = MainMenu.instance;
        handCursor = new ControlImage("hand");
    }

    @Override
    public void start() {
        // The dialog is not shown here; it is still open from UpgradeRowAltTutorialStep, which
        // showed it and did not hide it.
        final GymDialog dialog = hud.upgradePanel.view;
        dialog.closeButton.enable();
        dialog.divider.disable();

        dialog.firstCard.upgradeButton.disable();
        dialog.firstCard.costLabel.setVisible(false);
        dialog.firstCard.coinIcon.disable();

        dialog.secondCard.upgradeButton.disable();
        dialog.secondCard.costLabel.setVisible(false);
        dialog.secondCard.coinIcon.disable();

        // The listeners already on the close button are kept and also run; this one removes itself
        // on its first click, so a later close does not advance the tutorial again.
        dialog.closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Taken off with the hand here, since this step defines no onRemoved.
                dialog.closeButton.removeListener(this);
                handCursor.remove();
                dialog.hide();
                openNextStep();
            }
        });
        // Placed in the button's parent so the button's center coordinates match the hand's.
        dialog.closeButton.getParent().addActor(handCursor);
        handCursor.setPosition(dialog.closeButton.getX(Align.center),
                dialog.closeButton.getY(Align.center),
                Align.top);
        handCursor.setTouchable(Touchable.disabled);
        GameUtils.blink(handCursor, 0.5f);
    }

    private void openNextStep() {
        gameObject.removeBehavior(this);
        gameObject.addBehavior(new ItemTutorialStep());
    }
}
