/*
 * First gym dialog step: shows the dialog with close and divider disabled and the second card's
 * controls locked, so only the first card's upgrade button is live. Its listeners are replaced
 * with one that upgrades hp, removes the hand and hands over to UpgradeRowAltTutorialStep. The
 * first card is not enabled here, so it keeps whatever state the dialog already had.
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

public class UpgradeRowTutorialStep extends BaseEntity {
    private MainMenu hud;
    private ControlImage handCursor;

    public UpgradeRowTutorialStep() {
        hud = MainMenu.instance;
        handCursor = new ControlImage("hand");

    }

    @Override
    public void start() {
        final GymDialog dialog = hud.upgradePanel.view;
        dialog.show();
        // Close stays disabled until FirstUpgradeTutorialStep, so the player cannot leave the
        // dialog during the upgrade steps.
        dialog.closeButton.disable();
        dialog.divider.disable();

        dialog.secondCard.upgradeButton.disable();
        dialog.secondCard.costLabel.setVisible(false);
        dialog.secondCard.coinIcon.disable();

        // The card's own listeners are cleared and its cost label shows the word upgrade instead
        // of a price.
        dialog.firstCard.clearListeners();
        dialog.firstCard.costLabel.setText("upgrade");
        // Clearing the button drops its usual handler, so a click runs only the listener below.
        dialog.firstCard.upgradeButton.clearListeners();
        dialog.firstCard.upgradeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Upgrades hp directly and refreshes the upgrade panel to show the new value.
                PlayerProfile.getInstance().getHero().upgradeHp();
                hud.upgradePanel.refresh();
                // Removed here because this step defines no onRemoved.
                handCursor.remove();
                openNextStep();
            }
        });
        // Placed in the button's parent so the button's center coordinates match the hand's.
        dialog.firstCard.upgradeButton.getParent().addActor(handCursor);
        handCursor.setPosition(dialog.firstCard.upgradeButton.getX(Align.center),
                dialog.firstCard.upgradeButton.getY(Align.center),
                Align.top);
        // Ignoring touches lets clicks on the hand reach the upgrade button.
        handCursor.setTouchable(Touchable.disabled);
        GameUtils.blink(handCursor, 0.5f);
    }

    private void openNextStep() {
        gameObject.removeBehavior(this);
        gameObject.addBehavior(new UpgradeRowAltTutorialStep());
    }
}
