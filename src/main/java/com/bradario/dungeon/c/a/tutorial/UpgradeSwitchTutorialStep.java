/*
 * Step run after the weapon upgrades: it gives the action panel of the first weapon slot item its
 * usual upgrade and sell listeners again, enables the close, sell and upgrade buttons and points a
 * blinking hand at close. The close button's listeners are replaced with one that hides the skill
 * window and hands over to SkillTutorialStep. Removing this step triggers onRemoved, which resets
 * HudLayer and hooks MainMenu.instance.adClickListener to the status window's close button.
 */
package com.bradario.dungeon.c.a.tutorial;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.scene.ControlImage;
import com.bradario.dungeon.ui.hud.HudLayer;
import com.bradario.dungeon.h.menu.MainMenu;
import com.bradario.dungeon.h.inventory.InventoryPanel;
import com.bradario.dungeon.h.inventory.InventorySlot;
import com.bradario.dungeon.skills.SkillWindow;
import com.bradario.dungeon.skills.UpgradeActionPanel;
import com.bradario.dungeon.gameplay.BaseEntity;
import com.bradario.dungeon.common.GameUtils;

public class UpgradeSwitchTutorialStep extends BaseEntity {

    private InventoryPanel upgradeMenu;
    private ControlImage handCursor;

    public UpgradeSwitchTutorialStep() {
        handCursor = new ControlImage("hand");
    }

    @Override
    public void start() {

        // The inventory panel is read from the active tab, the same one BuildTutorialStep opened.
        upgradeMenu = (InventoryPanel) HudLayer.getInstance().getStatus().getTabContent(SkillWindow.TAB_ACTIVE);

        UpgradeActionPanel actionPanel = upgradeMenu.itemBox;
        // Gives upgrade and sell their own actions back, so the removed step's listener no longer
        // upgrades for free.
        InventorySlot item = upgradeMenu.weaponSlot.getSlots().first();
        actionPanel.setActions(item.getThing(), upgradeMenu.createUpgradeListener(item), upgradeMenu.createSellListener(item));

        // Close was disabled by UpgradeTutorialStep; enabling it here gives the player the way out
        // this step points at.
        actionPanel.closeButton.enable();
        actionPanel.sellButton.setInteractive(true);
        actionPanel.upgradeButton.setInteractive(true);

        // The close button is rewired to move the tutorial on.
        actionPanel.closeButton.clearListeners();
        actionPanel.closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The window is hidden before the step changes, so it is off screen when onRemoved
                // resets the HUD.
                HudLayer.getInstance().getStatus().hide();
                openNextStep();
            }
        });

        // Placed in the close button's parent so the button's center coordinates match the hand's.
        actionPanel.closeButton.getParent().addActor(handCursor);
        handCursor.setPosition(actionPanel.closeButton.getX(Align.center),
                actionPanel.closeButton.getY(Align.center),
                Align.top);
        handCursor.setTouchable(Touchable.disabled);
        GameUtils.blink(handCursor, 0.5f);
    }


    @Override
    public void onRemoved() {
        // Runs when openNextStep removes this step, so the reset and ad listener hook happen
        // before SkillTutorialStep starts; the listener goes on the close button of whatever
        // status window getInstance returns after the reset.
        HudLayer.reset();
        HudLayer.getInstance().getStatus().closeButton.addListener(MainMenu.instance.adClickListener);
    }

    private void openNextStep() {
        // Removing first runs onRemoved before the next step is added.
        gameObject.removeBehavior(this);
        gameObject.addBehavior(new SkillTutorialStep());
    }
}
