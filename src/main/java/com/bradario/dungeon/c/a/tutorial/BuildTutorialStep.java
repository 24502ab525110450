/*
 * Tutorial step that opens the skill window and narrows input to the first item in the weapon
 * slot. start disables the tabs, close and sort buttons and the grid, leaves the weapon slot
 * touchable only through its children, blocks the other equipment slots and clears drag and drop.
 * The item's listeners are replaced with one that moves on, and a blinking hand is put beside it.
 * A click removes this step, whose onRemoved takes the hand away, and adds UpgradeTutorialStep,
 * which works with the same item.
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
import com.bradario.dungeon.gameplay.BaseEntity;
import com.bradario.dungeon.common.GameUtils;

/**
 * Opens the skill window on the active tab and leaves only the first weapon slot item clickable.
 */
public class BuildTutorialStep extends BaseEntity {
    private InventoryPanel buildMenu;
    private InventorySlot weaponItem;
    private ControlImage handCursor;

    public BuildTutorialStep() {
        handCursor = new ControlImage("hand");
    }

    @Override
    public void start() {
        SkillWindow inv = HudLayer.getInstance().getStatus();
        inv.show();
        inv.baseTab.disable();
        inv.psTab.disable();
        inv.asTab.disable();
        inv.closeButton.disable();

        buildMenu = (InventoryPanel) inv.getTabContent(SkillWindow.TAB_ACTIVE);
        buildMenu.sortButton.disable();
        // Touchable.disabled on the grid blocks the grid and all its children.
        buildMenu.grid.setTouchable(Touchable.disabled);

        // childrenOnly makes the slot ignore touches itself while the item actors inside it still
        // get them.
        buildMenu.weaponSlot.setTouchable(Touchable.childrenOnly);
        buildMenu.petSlot.setTouchable(Touchable.disabled);
        buildMenu.helmetSlot.setTouchable(Touchable.disabled);
        buildMenu.amuletSlot.setTouchable(Touchable.disabled);
        buildMenu.leftRingSlot.setTouchable(Touchable.disabled);
        buildMenu.rightRingSlot.setTouchable(Touchable.disabled);
        buildMenu.bootsSlot.setTouchable(Touchable.disabled);
        // Clearing drag and drop stops items from being dragged during this step.
        buildMenu.dragAndDrop.clear();

        // Assumes the weapon slot holds at least one item.
        weaponItem = buildMenu.weaponSlot.getSlots().first();
        // Dropping the item's own handlers means a click only advances the tutorial.
        weaponItem.clearListeners();
        weaponItem.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                openNextStep();
            }
        });
        // The hand goes into the item's parent so the item's getX and getY are in the same
        // coordinates as the hand.
        weaponItem.getParent().addActor(handCursor);
        handCursor.setPosition(weaponItem.getX(Align.center),
                weaponItem.getY(Align.center),
                Align.top);
        // A hand that ignores touches lets clicks on it reach the item below.
        handCursor.setTouchable(Touchable.disabled);
        GameUtils.blink(handCursor, 0.5f);
    }

    @Override
    public void onRemoved() {
        handCursor.remove();
    }

    private void openNextStep() {
        gameObject.removeBehavior(this);
        gameObject.addBehavior(new UpgradeTutorialStep());
    }
}
