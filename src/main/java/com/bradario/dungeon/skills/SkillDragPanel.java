/*
 * Active-skill screen split in two. The left side is a scrolling four-column table of every active
 * skill card, and the right side is a column of ActiveSkillSystem.maxSlots slots filled from the
 * hero's used-skill map. Two separate DragAndDrop instances keep their payloads apart: left to
 * right carries an ActiveSkill and fills a slot, while right to right carries a SlotData and swaps
 * two slots, or clears one when dropped off the table. Every slot change goes through assignSkill,
 * which updates the slot's SlotData, writes the assignment to the hero and redraws the slot.
 */
package com.bradario.dungeon.skills;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.OrderedMap;
import com.bradario.dungeon.common.AnalyticsEvents;
import com.bradario.dungeon.common.AppBridge;
import com.bradario.dungeon.common.GameUtils;
import com.bradario.dungeon.common.MessageKeys;
import com.bradario.dungeon.gameplay.Assets;
import com.bradario.dungeon.gameplay.FontStyles;
import com.bradario.dungeon.gameplay.SoundManager;
import com.bradario.dungeon.state.AssetPaths;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.ui.hud.HudLayer;
import com.bradario.dungeon.lang.Translator;
import com.bradario.dungeon.hero.model.ActiveSkill;
import com.bradario.dungeon.hero.model.ActiveSkillSystem;
import com.bradario.dungeon.hero.model.ThingKind;
import com.bradario.dungeon.scene.BaseGroup;
import com.bradario.dungeon.scene.ControlImage;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.bradario.dungeon.scene.Layout;

public class SkillDragPanel extends UpgradeListPanel {
    static float panePadX = 20;
    static float panePadY = 20;
    static float sidePadding = 40;

    static float cellPadRight = 40;
    static float cellPadBottom = 75;
    static float slotPad = 30;
    static float columns = 4;
    static float scrollRoundSize = 60;

    static float leftPanelWidth = 900;
    /**
     * panelWidth is inherited; the slot column gets whatever the left panel and the gap leave.
     */
    static float rightPanelWidth = panelWidth - leftPanelWidth - sidePadding;

    /**
     * Holds both back images and the slot table; it is panel-sized and centered on screen.
     */
    BaseGroup content = new BaseGroup(panelWidth, panelHeight);
    /**
     * Список умений
     */
    Table skillTable;

    /**
     * One slot per row; each cell is a group whose user object is a SlotData.
     */
    Table slotTable;

    ControlImage leftBack;
    ControlImage rightBack;

    /**
     * Separate instances, so a payload from one source only ever reaches that instance's target
     * and its cast in drop stays valid.
     */
    private DragAndDrop leftDragDrop;
    private DragAndDrop rightDragDrop;

    public SkillDragPanel(PlayerProfile profile) {
        super(profile, profile.getHero().getActiveSkills());

        setDetailPanel(new ManaPanel());
        // Removed from display only; buildSkillList still uses it as the geometry reference.
        background.remove();

        addActor(content);
        content.setPosition(Layout.centerX, Layout.centerY, Align.center);
        // Sent behind the scroll pane and detail panel, which are added to this panel directly.
        content.toBack();

        leftBack = new ControlImage("gui_back", 20, 20, 20, 20, leftPanelWidth, panelHeight);
        rightBack = new ControlImage("gui_back", 20, 20, 20, 20, rightPanelWidth, panelHeight);
        rightBack.setPosition(content.getWidth(), 0, Align.bottomRight);

        content.addActor(leftBack);
        content.addActor(rightBack);

        buildSkillList();
        buildSlots();
        detailPanel.toFront();
        // Both tables must exist before this point, since the drag sources and targets are built
        // on them.
        setupLeftDragDrop();

        setupRightDragDrop();
    }

    private void setupLeftDragDrop() {
        leftDragDrop = new DragAndDrop();
        leftDragDrop.addSource(new DragAndDrop.Source(skillTable) {
            // One payload object per source, refilled in every dragStart.
            final DragAndDrop.Payload payload = new DragAndDrop.Payload();

            @Override
            public DragAndDrop.Payload dragStart(InputEvent event, float x, float y, int pointer) {
                GameUtils.logMessage("dndLeftToRight source dragStart");

                // getPressedGroup comes from the superclass; returning null from dragStart makes
                // DragAndDrop skip the drag.
                Group group = getPressedGroup();
                if (group == null) {
                    GameUtils.logMessage("selected null");
                    return null;
                }

                GameUtils.logMessage("selected: " + group.getUserObject());

                SlotData data = (SlotData) group.getUserObject();
                ControlImage actor = new ControlImage(data.skill.getIconPath());
                // This payload carries the bare skill, while the right source sends a SlotData;
                // each drop handler casts to its own type.
                payload.setObject(data.skill);
                payload.setDragActor(actor);

                leftDragDrop.setDragActorPosition(actor.getWidth() / 2, -actor.getHeight() / 2);

                return payload;
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer, DragAndDrop.Payload payload, DragAndDrop.Target target) {
                GameUtils.logMessage("dndLeftToRight source dragStop");

                // Released off the slot table: the drag icon is removed and no slot changes.
                if (target == null) {
                    GameUtils.logMessage("target null");
                    payload.getDragActor().remove();
                }
            }
        });

        leftDragDrop.addTarget(new DragAndDrop.Target(slotTable) {
            @Override
            public boolean drag(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                // Accepts anywhere on the table; which slot gets the skill is worked out in drop.
                return true;
            }

            @Override
            public void drop(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                GameUtils.logMessage("dndLeftToRight target drop");

                // x and y are in slotTable coordinates. Slot images, labels and icons are
                // untouchable, so a hit over a slot returns its group; null means no touchable
                // actor was under the drop.
                Group hit = (Group) slotTable.hit(x, y, true);
                if (hit == null) {
                    return;
                }

                ActiveSkill skill = (ActiveSkill) payload.getObject();
                // A skill the hero reports as used is not placed again; otherwise it overwrites
                // whatever the hit slot held.
                if (!profile.getHero().isSkillUsed(skill)) {
                    assignSkill(hit, skill);
                }
            }
        });
    }

    private void setupRightDragDrop() {
        rightDragDrop = new DragAndDrop();
        rightDragDrop.addSource(new DragAndDrop.Source(slotTable) {
            final DragAndDrop.Payload payload = new DragAndDrop.Payload();

            @Override
            public DragAndDrop.Payload dragStart(InputEvent event, float x, float y, int pointer) {
                GameUtils.logMessage("dndRight source dragStart");

                Group group = (Group) slotTable.hit(x, y, true);
                if (group == null) {
                    GameUtils.logMessage("selected null");
                    return null;
                }
                SlotData sourceData = (SlotData) group.getUserObject();

                // Empty slots cannot be dragged.
                if (!sourceData.hasSkill()) {
                    return null;
                }
                ControlImage actor = new ControlImage(sourceData.skill.getIconPath());
                // SlotData is sent so the drop knows which slot the skill came from.
                payload.setObject(sourceData);
                payload.setDragActor(actor);

                rightDragDrop.setDragActorPosition(actor.getWidth() / 2, -actor.getHeight() / 2);

                return payload;
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer, DragAndDrop.Payload payload, DragAndDrop.Target target) {
                GameUtils.logMessage("dndRight source dragStop");
                if (target == null) {
                    // Dropping a slot's skill anywhere outside the slot table empties that slot.
                    assignSkill(((SlotData) payload.getObject()).group, null);
                }
            }
        });

        rightDragDrop.addTarget(new DragAndDrop.Target(slotTable) {
            @Override
            public boolean drag(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                return true;
            }

            @Override
            public void drop(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                GameUtils.logMessage("dndRight target drop");

                Group hit = (Group) slotTable.hit(x, y, true);
                if (hit == null) {
                    return;
                }

                SlotData sourceData = (SlotData) payload.getObject();
                SlotData targetData = (SlotData) hit.getUserObject();

                // Both skills are read before either assignSkill call, because the first call
                // overwrites targetData.skill. Example: slot 0 holds A and slot 2 holds B;
                // dragging 0 onto 2 gives slot 2 A and slot 0 B. Onto an empty slot, targetSkill
                // is null, so the origin is cleared. Dropped on its own slot, A is assigned twice
                // and nothing changes.
                Group from = sourceData.group;
                ActiveSkill sourceSkill = sourceData.skill;
                ActiveSkill targetSkill = targetData.skill;

                assignSkill(hit, sourceSkill);
                assignSkill(from, targetSkill);
            }
        });
    }

    private void buildSkillList() {
        skillTable = new Table();
        skillTable.align(Align.top);

        int i = 0;
        // items come from getActiveSkills through the superclass constructor, and each one is cast
        // to ActiveSkill.
        for (ThingKind skill : items.values()) {
            SkillSlot skillCard = addCard(skill.getId());
            // slotId is empty because list cards never go through assignSkill; drag code reads
            // only their skill.
            skillCard.setUserObject(new SlotData(skillCard, "", (ActiveSkill) skill));

            // addCard leaves the card with a parent, so it is detached before the table takes it
            // as a cell.
            skillCard.remove();

            // columns is a float, so i is widened for the modulus; with 4 columns a new row starts
            // at i = 0, 4, 8 and so on.
            if (i % columns == 0) {
                skillTable.row();
            }

            skillTable.add(skillCard).padRight(cellPadRight).padBottom(cellPadBottom);
            i++;
        }

        ScrollPane skillScrollPane = new ScrollPane(skillTable);
        // The pane moves only while dragged: no overscroll bounce, no fling, no easing, and the
        // scroll bar never fades.
        skillScrollPane.setOverscroll(false, false);
        skillScrollPane.setFlingTime(-1);
        skillScrollPane.setSmoothScrolling(false);
        skillScrollPane.setFadeScrollBars(false);

        skillScrollPane.getStyle().vScrollKnob = new NinePatchDrawable(GameUtils.createNinePatch(Assets.getRegion("cell_round"),
                20, 20, 20, 20, scrollRoundSize, scrollRoundSize));
        skillScrollPane.getStyle().vScroll = new NinePatchDrawable(GameUtils.createNinePatch(Assets.getRegion("gui_back"), 20, 20, 20, 20,
                scrollRoundSize, scrollRoundSize));
        // The width is the left panel less 50; the height is the removed background's height less
        // panePadY above and below.
        skillScrollPane.setSize(leftPanelWidth - 50, background.getHeight() - 2 * panePadY);
        skillScrollPane.setPosition(panePadX + background.getX(), background.getY(Align.top) - panePadY, Align.topLeft);

        skillScrollPane.layout();

        // Added to this panel rather than to content, so it draws in front of the back images.
        addActor(skillScrollPane);
    }

    private void buildSlots() {
        // Keys are slot indices as strings, "0" up to maxSlots - 1.
        OrderedMap<String, ActiveSkill> map = profile.getHero().getUsedActiveSkills();

        slotTable = new Table();
        slotTable.setSize(rightPanelWidth, panelHeight);
        slotTable.setPosition(rightBack.getX(Align.center), rightBack.getY(Align.center), Align.center);
        content.addActor(slotTable);

        for (int i = 0; i < ActiveSkillSystem.maxSlots; i++) {
            ActiveSkill skill = null;
            String id = "" + i;
            // A missing key leaves the slot empty.
            if (map.containsKey(id)) {
                skill = map.get(id);
            }

            ControlImage imgSlot = new ControlImage("skill_slot");
            // Untouchable, so hits over the slot resolve to the enclosing group, whose user object
            // the drag handlers read.
            imgSlot.setTouchable(Touchable.disabled);
            BaseGroup group = new BaseGroup(imgSlot.getWidth(), imgSlot.getHeight());
            group.addActor(imgSlot);
            group.setUserObject(new SlotData(group, id, skill));

            Label labelSlot = new Label(Translator.get(MessageKeys.emptyKey), FontStyles.whiteStyle);
            labelSlot.setAlignment(Align.center);
            labelSlot.setPosition(group.getWidth() / 2, group.getHeight() / 2, Align.center);
            // assignSkill finds this label by name, so it must be added before the call below.
            labelSlot.setName("label");
            labelSlot.setTouchable(Touchable.disabled);
            group.addActor(labelSlot);
            // Besides drawing the slot, this writes it back to the hero, so building the slots
            // saves every slot again, with an empty id for empty ones.
            assignSkill(group, skill);

            // One slot per row gives a vertical column.
            slotTable.add(group).pad(slotPad).row();
        }
    }

    /**
     * The single path for changing a slot: the group must carry a SlotData and a child named
     * label, and a null skill empties the slot.
     */
    private void assignSkill(Group group, ActiveSkill skill) {
        SlotData slotData = (SlotData) group.getUserObject();

        slotData.skill = skill;
        // getSkillId turns an empty slot into an empty id, which is what the hero receives.
        profile.getHero().assignActiveSkill(slotData.slotId, slotData.getSkillId());

        Label label = group.findActor("label");
        label.setVisible(!slotData.hasSkill());

        // The old icon is found by name and removed before any new one is added, so icons never
        // stack.
        ControlImage oldIcon = group.findActor("icon");
        if (oldIcon != null) {
            oldIcon.remove();
        }

        if (slotData.hasSkill()) {
            ControlImage newIcon = new ControlImage(skill.getIconPath());
            newIcon.setPosition(group.getWidth() / 2, group.getHeight() / 2, Align.center);
            newIcon.setName("icon");
            newIcon.setTouchable(Touchable.disabled);
            group.addActor(newIcon);

            // bindCard comes from the superclass and gets the filled group and its skill.
            bindCard(group, skill);
        } else {
            // Removes every listener on the group; dragging still works because the drag listeners
            // sit on slotTable.
            group.clearListeners();
        }
    }

    @Override
    public void onItemSelected(ThingKind thing) {
        ActiveSkill skill = (ActiveSkill) thing;
        detailPanel.show(thing, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Mana is checked first, so a player short of both mana and coins sees only the
                // mana message.
                if (!profile.getHero().hasMp(skill.getManaCost().getValue())) {
                    HudLayer.getInstance().getPopup().show(Translator.get(MessageKeys.noManaKey));
                    SoundManager.getInstance().playSound(AssetPaths.cantBuySound);
                } else {
                    // Activation and refresh happen only when the coin spend succeeds.
                    if (profile.trySpendCoins(skill.getUpgradeCost())) {
                        profile.getHero().activateSkill(skill.getId());
                        refresh();

                        SoundManager.getInstance().playSound(AssetPaths.buySound);
                        AppBridge.logEvent(AnalyticsEvents.homeAsUpgrade + thing.getId());
                    } else {
                        HudLayer.getInstance().getPopup().show(Translator.get(MessageKeys.noCoinsKey));
                        SoundManager.getInstance().playSound(AssetPaths.cantBuySound);
                    }

                }
            }
        });
    }

    /**
     * Per-slot state kept as a group's user object; group points back to that group so a drop can
     * reach the slot a drag started from.
     */
    private static class SlotData {
        public Group group;
        public String slotId;
        public ActiveSkill skill;

        public SlotData(Group slot, String slotId, ActiveSkill skill) {
            this.group = slot;
            this.slotId = slotId;
            this.skill = skill;
        }

        private boolean hasSkill() {
            return skill != null;
        }

        private String getSkillId() {
            // Empty slots report an empty id.
            return hasSkill() ? skill.getId() : "";
        }
    }
}
