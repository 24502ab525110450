package com.bradario.dungeon.c.a.tutorial;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.scene.ControlImage;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.h.menu.MainMenu;
import com.bradario.dungeon.h.menu.UpgradeDialog2;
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
        // Opens the upgrade dialog and leaves only the first card's button active.
        final UpgradeDialog2 dialog = hud.upgradePanel.dialog;
        dialog.open();
        dialog.closeButton.disable();
        dialog.divider.disable();

        dialog.secondCard.button.disable();
        dialog.secondCard.label.setVisible(false);
        dialog.secondCard.icon.disable();

        // Clears listeners on the card and its button so only the handler below runs.
        dialog.firstCard.clearListeners();
        dialog.firstCard.label.setText("upgrade");
        dialog.firstCard.button.clearListeners();
        dialog.firstCard.button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Upgrades hp directly and refreshes the item panel to show the new value.
                PlayerProfile.getInstance().getHero().upgradeHp();
                hud.itemPanel.refresh();
                // Removed here because this step defines no onRemove.
                handCursor.remove();
                openNextStep();
            }
        });
        dialog.firstCard.button.getParent().addActor(handCursor);
        handCursor.setPosition(dialog.firstCard.button.getX(Align.center),
                dialog.firstCard.button.getY(Align.center),
                Align.top);
        handCursor.setTouchable(Touchable.disabled);
        GameUtils.blink(handCursor, 0.5f);
    }

    private void openNextStep() {
        gameObject.removeBehavior(this);
        gameObject.addBehavior(new UpgradeRowAltTutorialStep());
    }
}
