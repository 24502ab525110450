/*
 * Last step: shows the dungeon map dialog with its close button disabled and the map and hell
 * buttons interactive, and puts a blinking hand on the battle button. It adds no listener, no next
 * step and no onRemoved, so the hand stays on the button until something else removes it.
 */
package com.bradario.dungeon.c.a.tutorial;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.scene.ControlImage;
import com.bradario.dungeon.h.menu.MainMenu;
import com.bradario.dungeon.h.menu.UpgradeDialog;
import com.bradario.dungeon.gameplay.BaseEntity;
import com.bradario.dungeon.common.GameUtils;

public class FinalTutorialStep extends BaseEntity {
    private MainMenu hud;
    private ControlImage handCursor;

    public FinalTutorialStep() {
        hud = MainMenu.instance;
        handCursor = new ControlImage("hand");
    }

    @Override
    public void start() {
        UpgradeDialog dialog = hud.dungeonMapPanel.dialog;
        dialog.show();
        dialog.closeButton.disable();
        dialog.mapButton.setInteractive(true);
        dialog.hellButton.setInteractive(true);
        dialog.battleButton.addActor(handCursor);
        // The hand is a child of the battle button, so half its width and height is the button's
        // center in local coordinates.
        handCursor.setPosition(dialog.battleButton.getWidth() / 2, dialog.battleButton.getHeight() / 2,
                Align.top);
        handCursor.setTouchable(Touchable.disabled);
        GameUtils.blink(handCursor, 0.5f);
    }
}
