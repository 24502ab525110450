/*
 * Step that has the player upgrade the first weapon slot item several times. start fills the
 * action panel for that item, disables close, removes the sell button and replaces the upgrade
 * button's listeners with one that counts clicks. Each click upgrades the item, refreshes the menu
 * and counts. When the count reaches requiredUpgrades the step is swapped for
 * UpgradeSwitchTutorialStep, and onRemoved takes the hand away.
 */
package com.bradario.dungeon.c.a.tutorial;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.scene.ControlImage;
import com.bradario.dungeon.ui.hud.HudLayer;
import com.bradario.dungeon.h.inventory.InventoryPanel;
import com.bradario.dungeon.h.inventory.InventorySlot;
import com.bradario.dungeon.skills.SkillWindow;
import com.bradario.dungeon.skills.UpgradeActionPanel;
import com.bradario.dungeon.gameplay.BaseEntity;
import com.bradario.dungeon.common.GameUtils;

public class UpgradeTutorialStep extends BaseEntity {
    /**
     * Static, so every instance needs the same number of clicks; with 5, clicks one to four only
     * upgrade and the fifth also advances.
     */
    private static int requiredUpgrades = 5;
    private InventoryPanel upgradeMenu;
    private InventorySlot weaponItem;

    private ControlImage handCursor;
    /**
     * Per instance and starting at 0, so each new step counts its own clicks from zero.
     */
    private int upgradeCount = 0;

    public UpgradeTutorialStep() {
        handCursor = new ControlImage("hand");
    }

    @Override
    public void start() {

        upgradeMenu = (InventoryPanel) HudLayer.getInstance().getStatus().getTabContent(SkillWindow.TAB_ACTIVE);

        // The same first weapon slot item that BuildTutorialStep made clickable.
        weaponItem = upgradeMenu.weaponSlot.getSlots().first();

        // Fills the action panel for the weapon slot item the previous step pointed at.
        upgradeMenu.itemBox.setActions(weaponItem.getThing(),
                upgradeMenu.createUpgradeListener(weaponItem),
                upgradeMenu.createSellListener(weaponItem));


        UpgradeActionPanel actionPanel = upgradeMenu.itemBox;
        actionPanel.closeButton.disable();
        // remove detaches the sell button from its parent instead of only disabling it.
        actionPanel.sellButton.remove();

        // Clears the listeners setActions just attached, so a click runs only the counting
        // listener below.
        actionPanel.upgradeButton.clearListeners();
        actionPanel.upgradeButton.setText("upgrade");

        actionPanel.upgradeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onUpgradeClicked();
            }
        });

        // Placed in the button's parent so the button's center coordinates match the hand's.
        actionPanel.upgradeButton.getParent().addActor(handCursor);
        handCursor.setPosition(actionPanel.upgradeButton.getX(Align.center),
                actionPanel.upgradeButton.getY(Align.center),
                Align.top);
        handCursor.setTouchable(Touchable.disabled);
        GameUtils.blink(handCursor, 0.5f);
    }


    @Override
    public void onRemoved() {
        handCursor.remove();
    }

    private void onUpgradeClicked() {
        weaponItem.getThing().upgradeWithoutRoll();
        // Refreshing after each upgrade keeps the menu in step with the item before the count is
        // checked.
        upgradeMenu.refresh();
        upgradeCount++;
        // Using >= rather than == still advances if the count ever passes the limit.
        if (upgradeCount >= requiredUpgrades) {
            openNextStep();
        }
    }

    private void openNextStep() {
        gameObject.removeBehavior(this);
        gameObject.addBehavior(new UpgradeSwitchTutorialStep());
    }

}
