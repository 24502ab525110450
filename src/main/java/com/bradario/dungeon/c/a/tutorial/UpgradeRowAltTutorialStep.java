/*
 * Second gym dialog step: the first card is locked and the second card's upgrade button is the
 * only live control. Its click upgrades the hero's damage, refreshes the upgrade panel, removes
 * the hand and hands over to FirstUpgradeTutorialStep. The close button stays disabled here and is
 * enabled by that next step.
 */
package com.bradario.dungeon.c.a.tutorial;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.scene.ControlImage;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.h.menu.MainMenu;
import com.bradario.dungeon.h.menu.GymDialog;
import com.bradario.dungeon.gameplay.BaseEntity;
import com.bradario.dungeon.common.GameUtils;

public class UpgradeRowAltTutorialStep extends BaseEntity {
    private MainMenu hud;
    private ControlImage handCursor;

    public UpgradeRowAltTutorialStep() {
        hud = MainMenu.instance;
        handCursor = new ControlImage("hand");

    }

    @Override
    public void start() {
        final GymDialog dialog = hud.upgradePanel.view;

        // show is called again although the previous step already showed the dialog, so this step
        // also works when the dialog is hidden.
        dialog.show();
        dialog.closeButton.disable();
        dialog.divider.disable();

        dialog.firstCard.upgradeButton.disable();
        dialog.firstCard.costLabel.setVisible(false);
        dialog.firstCard.coinIcon.disable();

        dialog.secondCard.upgradeButton.enable();
        dialog.secondCard.costLabel.setVisible(true);
        dialog.secondCard.coinIcon.enable();

        // The card's own listeners are cleared so taps elsewhere on it do nothing, and the cost
        // label shows the word upgrade instead of a price.
        dialog.secondCard.clearListeners();
        dialog.secondCard.costLabel.setText("upgrade");

        // Clearing the button drops its usual handler, so only the listener below runs on a click.
        dialog.secondCard.upgradeButton.clearListeners();
        dialog.secondCard.upgradeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The upgrade is applied directly instead of through the cleared handler, and
                // refresh then shows the new value.
                PlayerProfile.getInstance().getHero().upgradeDamage();
                hud.upgradePanel.refresh();
                handCursor.remove();
                openNextStep();

            }
        });

        // Placed in the button's parent so the button's center coordinates match the hand's.
        dialog.secondCard.upgradeButton.getParent().addActor(handCursor);
        handCursor.setPosition(dialog.secondCard.upgradeButton.getX(Align.center),
                dialog.secondCard.upgradeButton.getY(Align.center),
                Align.top);
        handCursor.setTouchable(Touchable.disabled);
        GameUtils.blink(handCursor, 0.5f);
    }

    private void openNextStep() {
        gameObject.removeBehavior(this);
        gameObject.addBehavior(new FirstUpgradeTutorialStep());
    }
}
