/*
 * Builds the inventory screen: a left area with seven equipment slots above a stats table, and a
 * right area with a scroll pane around the InventoryGrid plus a sort button. One DragAndDrop links
 * the grid and every equip slot, each acting as both source and target. A dragged item is
 * discarded from its origin at drag start, then either placed by an accepting target or put back
 * by the source's dragStop. Equip slot listeners keep the Hero's equipment in step, touching an
 * item loads its upgrade and sell actions into the UpgradeActionPanel, and act scrolls the pane
 * while an item hovers the grid.
 */
package com.bradario.dungeon.h.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.bradario.dungeon.common.AnalyticsEvents;
import com.bradario.dungeon.common.AppBridge;
import com.bradario.dungeon.common.GameUtils;
import com.bradario.dungeon.common.MessageKeys;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.state.PrefKeys;
import com.bradario.dungeon.state.AssetPaths;
import com.bradario.dungeon.ui.hud.HudLayer;
import com.bradario.dungeon.lang.Translator;
import com.bradario.dungeon.hero.model.Equipment;
import com.bradario.dungeon.hero.model.Hero;
import com.bradario.dungeon.hero.model.ThingModel;
import com.bradario.dungeon.skills.StatsTable;
import com.bradario.dungeon.skills.UpgradeActionPanel;
import com.bradario.dungeon.gameplay.Assets;
import com.bradario.dungeon.gameplay.SoundManager;
import com.bradario.dungeon.scene.BaseGroup;
import com.bradario.dungeon.scene.ControlImage;
import com.bradario.dungeon.scene.Layout;

public class InventoryPanel extends BaseGroup {

    /**
     * Gap in units between equipment slots and from the top area's edges, used throughout
     * layoutSlots.
     */
    private static float MARGIN = 25;
    static float PANEL_WIDTH = 600, PANEL_HEIGHT = 550;
    static float SLOT_SIZE = 60;

    static float PADDING = 30, RIGHT_PADDING = 30;
    /**
     * 550 / 4 = 137.5: computeScrollSpeed returns 0 while the dragged slot's center is within this
     * vertical distance of the scroll pane's center.
     */
    static float DRAG_THRESHOLD = PANEL_HEIGHT / 4;

    public ControlImage sortButton;
    public InventoryGrid grid;

    /**
     * The last argument and the names passed to setupSlot below decide which equipment a slot
     * holds.
     */
    public EquipSlot weaponSlot = new EquipSlot(4, 2, 90, Equipment.weapon),
            petSlot = new EquipSlot(2, 2, 90, Equipment.pet),
            helmetSlot = new EquipSlot(1, 1, 90, Equipment.helmet),
            amuletSlot = new EquipSlot(1, 1, 90, Equipment.amulet),
            leftRingSlot = new EquipSlot(1, 1, 90, Equipment.ring),
            rightRingSlot = new EquipSlot(1, 1, 90, Equipment.ring),
            bootsSlot = new EquipSlot(1, 1, 90, Equipment.boots);
    /**
     * Shared by the grid and all seven equip slots, so a payload started from any of them can be
     * dropped on any other.
     */
    public DragAndDrop dragAndDrop = new DragAndDrop();
    public BaseGroup scrollArea = new BaseGroup(PANEL_WIDTH, PANEL_HEIGHT);
    public BaseGroup topArea = new BaseGroup(PANEL_WIDTH, PANEL_HEIGHT);
    /**
     * Set to computeScrollSpeed times 25 while an item hovers the grid, zeroed in the grid
     * target's reset, and added to the scroll position once per frame in act.
     */
    public float scrollSpeed = 0f;
    //temp variables.
    public Vector2 tmpPosA = new Vector2(), tmpPosB = new Vector2();
    public ControlImage topBackground = new ControlImage("gui_back", 20, 20, 20, 20, PANEL_WIDTH, PANEL_HEIGHT);
    public ControlImage scrollBackground = new ControlImage("gui_back", 20, 20, 20, 20, PANEL_WIDTH, PANEL_HEIGHT);

    /**
     * The hero whose equipment the slot listeners change and whose level gates equipping in the
     * equip targets.
     */
    public Hero stats = PlayerProfile.getInstance().getHero();

    public InventoryModel inventory = PlayerProfile.getInstance().getInventoryModel();
    public PlayerProfile gameState;
    /**
     * The equip slots in setupSlot order; highlightMatching and refreshSlots walk this list.
     */
    private Array<EquipSlot> slots = new Array<>();
    public ScrollPane scrollPane;
    public UpgradeActionPanel itemBox;
    public StatsTable characterView;

    public InventoryPanel(PlayerProfile gameState) {
        this.gameState = gameState;
        // initGrid must come first: the scroll pane below wraps grid, and layoutSlots passes grid
        // to every setupSlot call.
        initGrid();

        topArea.setPosition(0, 0);
        topArea.addActor(topBackground);
        addActor(topArea);

        // scrollArea starts PADDING past topArea's right edge, at x = 600 + 30 = 630.
        scrollArea.setPosition(topArea.getX(Align.right) + PADDING, 0);
        scrollArea.addActor(scrollBackground);
        addActor(scrollArea);

        scrollPane = new ScrollPane(grid);
        // 600 - 30 - 30 = 540 wide and 550 - 30 = 520 tall, then centered inside scrollArea.
        scrollPane.setSize(PANEL_WIDTH - PADDING - RIGHT_PADDING, scrollArea.getHeight() - PADDING);
        scrollPane.setPosition(scrollArea.getWidth() / 2, scrollArea.getHeight() / 2, Align.center);
        // No overscroll, no fling, no eased scrolling and bars always shown, so the scrollY that
        // act writes each frame shows at once.
        scrollPane.setOverscroll(false, false);
        scrollPane.setFlingTime(-1);
        scrollPane.setSmoothScrolling(false);
        scrollPane.setFadeScrollBars(false);

        NinePatch knob = GameUtils.createNinePatch(Assets.getRegion("cell_round"), 20, 20, 20, 20, SLOT_SIZE, SLOT_SIZE);
        scrollPane.getStyle().vScrollKnob = new NinePatchDrawable(knob);

        NinePatch scroll = GameUtils.createNinePatch(Assets.getRegion("gui_back"), 20, 20, 20, 20, SLOT_SIZE, SLOT_SIZE);
        scrollPane.getStyle().vScroll = new NinePatchDrawable(scroll);
        scrollArea.addActor(scrollPane);

        itemBox = new UpgradeActionPanel();
        addActor(itemBox);

        // Runs before the stats table is built, because the table's width and height are read from
        // the placed weaponSlot and bootsSlot.
        layoutSlots();

        // Width runs from the left edge of weaponSlot to the right edge of bootsSlot, so the table
        // spans the whole slot row.
        float statsWidth = bootsSlot.getX(Align.bottomRight) - weaponSlot.getX();
        // bootsSlot's bottom edge less two PADDING; with the table placed at y = PADDING below, a
        // PADDING gap remains between the table and the slot row.
        float statsHeight = bootsSlot.getY() - PADDING * 2;

        characterView = new StatsTable(gameState, statsWidth, statsHeight);
        topArea.addActor(characterView);
        // The centering of itemBox below reads getWidth and getHeight after this call.
        fitToChildren();

        createSortButton();
        GameUtils.logMessage("size: " + getWidth() + ":" + getHeight());
        characterView.setPosition(weaponSlot.getX(), PADDING, Align.bottomLeft);
        itemBox.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

        setPosition(Layout.centerX, Layout.centerY, Align.center);
    }

    @Override
    public void refresh() {
        super.refresh();
        // refresh can run before characterView exists, for instance if slot listeners fire while
        // layoutSlots adds the hero's equipped items, hence the null check.
        if (characterView != null) {
            characterView.updateValues();
        }
    }

    public ClickListener createSellListener(final InventorySlot slot) {
        // The model is captured when the listener is made, so the click sells whatever item the
        // slot held at that time.
        final SlotModel model = slot.getModel();
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Selling is refused with a popup and sound when the item is a weapon and the
                // profile reports only one weapon.
                if (model.thing.isWeapon() && gameState.hasOnlyOneWeapon()) {
                    HudLayer.getInstance().getPopup().show(Translator.get(MessageKeys.heroOneWeaponKey));
                    SoundManager.getInstance().playSound(AssetPaths.cantBuySound);
                } else if (itemBox.showCashPromptIfIdle(model.thing.getTotalCostText())) {
                    if (gameState.awardCoins(model.thing.getTotalCost())) {
                        slot.notifyGrid();
                        itemBox.hide();
                        refresh();
                        AppBridge.logEvent(AnalyticsEvents.homeSell);
                    }
                }
            }
        };
    }

    public ClickListener createUpgradeListener(final InventorySlot slot) {
        final ThingModel thing = slot.getModel().thing;

        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Both checks are made at click time, before the prompt: the next cost in coins,
                // and hash items in the shared grid looked up with the thing's bonus as the second
                // argument.
                int code = thing.getBonus();
                PlayerProfile profile = PlayerProfile.getInstance();
                InventoryGrid screen = HudLayer.getInventoryGrid();
                boolean enoughCoins = profile.canAfford(thing.getNextCost());
                boolean enoughHashes = screen.hasItem(PrefKeys.hashKey, code);

                if (itemBox.showGemPromptIfIdle(
                        thing.getNextCostText(),
                        thing.getBonusText(), thing.getChanceText())) {
                    if (enoughCoins && enoughHashes) {
                        // Coins and hash items are taken before playUpgrade runs, and thing.buy
                        // decides success later in the callback, so a failed upgrade leaves both
                        // spent.
                        profile.trySpendCoins(thing.getNextCost());
                        screen.removeItem(PrefKeys.hashKey, code);
                        itemBox.playUpgrade(new Runnable() {
                            @Override
                            public void run() {
                                boolean success = thing.buy();
                                // After buy, the item box, the slot and the panel are refreshed so
                                // the new values show, then the result is flashed.
                                itemBox.refresh();
                                slot.refresh();
                                refresh();
                                itemBox.flashResult(success);
                                if (success) {
                                    AppBridge.logEvent(AnalyticsEvents.homeUpgradeSuccess);
                                } else {
                                    SoundManager.getInstance().playSound(AssetPaths.cantBuySound);
                                    AppBridge.logEvent(AnalyticsEvents.homeUpgradeFail);
                                }
                            }

                        });

                    } else {
                        // Builds one message: with both missing it reads coins text, ". ", hash
                        // text; with only coins missing the ". " still follows the coins text;
                        // with only hashes missing it is the hash text alone.
                        String coinsErr = "";
                        if (!enoughCoins) {
                            coinsErr = Translator.get(MessageKeys.noCoinsKey);
                        }

                        coinsErr += coinsErr.isEmpty() ? "" : ". ";
                        String hashErr = "";
                        if (!enoughHashes) {
                            hashErr = Translator.get(MessageKeys.noHashesKey);
                        }

                        String err = coinsErr + hashErr;
                        HudLayer.getInstance().getPopup().show(err);
                        SoundManager.getInstance().playSound(AssetPaths.cantBuySound);
                    }

                }
            }
        };
    }

    private void initGrid() {
        grid = new InventoryGrid(inventory, 5, 6, 90);
        // Drag and drop is wired for the grid first; the listener then fills itemBox with the
        // touched item's upgrade and sell listeners.
        setupInventoryDrag(grid);
        grid.setListener(new InventoryGrid.Listener() {
            @Override
            public void onSlotTouched(InventorySlot touched) {
                itemBox.setActions(touched.getModel().thing, createUpgradeListener(touched), createSellListener(touched));
            }
        });
        // The grid is registered as the shared inventory grid; the upgrade listener reads hash
        // items back from it.
        HudLayer.setInventoryGrid(grid);
    }

    private void layoutSlots() {
        // The first two slots sit in the top corners; the rest form a row below weaponSlot, each
        // MARGIN to the right of the one before.
        weaponSlot.setPosition(MARGIN + 0, topArea.getHeight() - MARGIN, Align.topLeft);
        petSlot.setPosition(topArea.getWidth() - MARGIN, topArea.getHeight() - MARGIN, Align.topRight);

        helmetSlot.setPosition(MARGIN + 0, weaponSlot.getY() - MARGIN, Align.topLeft);
        amuletSlot.setPosition(helmetSlot.getX(Align.bottomRight) + MARGIN, helmetSlot.getY(), Align.bottomLeft);
        // leftRingSlot is top-aligned with helmetSlot, while the others are bottom-aligned, so
        // slots of different heights line up as the code sets them.
        leftRingSlot.setPosition(amuletSlot.getX(Align.bottomRight) + MARGIN, helmetSlot.getY(Align.top), Align.topLeft);
        rightRingSlot.setPosition(leftRingSlot.getX(Align.bottomRight) + MARGIN, helmetSlot.getY(), Align.bottomLeft);
        bootsSlot.setPosition(rightRingSlot.getX(Align.bottomRight) + MARGIN, helmetSlot.getY(), Align.bottomLeft);

        // setupSlot attaches each slot's listener and adds it to topArea and to slots before
        // setSlotIcon adds the hero's current item, so any add callback already reaches
        // stats.equip under the slot's name.
        setupSlot(weaponSlot, grid, Equipment.weapon);
        setupSlot(petSlot, grid, Equipment.pet);
        setupSlot(helmetSlot, grid, Equipment.helmet);
        setupSlot(amuletSlot, grid, Equipment.amulet);
        // Both ring slots were built with type Equipment.ring, so highlightMatching lights both
        // for a ring, but they register under ringLeft and ringRight, so the hero equips and
        // unequips each under its own name.
        setupSlot(leftRingSlot, grid, Equipment.ringLeft);
        setupSlot(rightRingSlot, grid, Equipment.ringRight);
        setupSlot(bootsSlot, grid, Equipment.boots);

        setSlotIcon(weaponSlot, Equipment.weapon);
        setSlotIcon(petSlot, Equipment.pet);
        setSlotIcon(helmetSlot, Equipment.helmet);
        setSlotIcon(amuletSlot, Equipment.amulet);
        setSlotIcon(leftRingSlot, Equipment.ringLeft);
        setSlotIcon(rightRingSlot, Equipment.ringRight);
        setSlotIcon(bootsSlot, Equipment.boots);
    }

    private void highlightMatching(InventorySlot slot) {
        // Compares the dragged item's type with each slot's constructor type and tints every match
        // yellow.
        String type = slot.getModel().thing.getType();
        for (EquipSlot equipSlot : slots) {
            if (equipSlot.matchesType(type)) {
                equipSlot.tintAll(Color.YELLOW);
            }
        }
    }

    private void refreshSlots() {
        // Clears the tint on every equip slot; called at each drag stop, equip drop and equip
        // reset.
        for (EquipSlot equipSlot : slots) {
            equipSlot.resetHighlight();
        }
    }

    private void setSlotIcon(EquipSlot slot, String slotName) {
        // With nothing equipped under slotName the slot stays empty; otherwise a new SlotModel
        // wraps the item and addModelIfFits adds it.
        ThingModel m = stats.getItem(slotName);
        if (m != null)
            slot.addModelIfFits(new SlotModel(stats.getItem(slotName)));
    }

    private void setupSlot(final EquipSlot slot, InventoryGrid grid, final String name) {
        // The drop check in setupEquipSlot compares item types with Equipment.slotTypes.get(name),
        // not with name itself; the same value names the icon region below.
        setupEquipSlot(slot, grid, Equipment.slotTypes.get(name));
        topArea.addActor(slot);
        slots.add(slot);

        ControlImage icon = new ControlImage(Equipment.slotTypes.get(name));
        // The icon ignores touches so presses on it reach the slot beneath.
        icon.setTouchable(Touchable.disabled);
        icon.setPosition(slot.getWidth() / 2, slot.getHeight() / 2, Align.center);
        slot.addActor(icon);

        // onAdded and onRemoved keep the hero's equipment under name in step with what the slot
        // holds, then refresh updates the stats table.
        InventoryGrid.Listener listener = new InventoryGrid.Listener() {
            @Override
            public void onAdded(SlotModel model) {
                stats.equip(name, model.thing);
                refresh();
            }

            @Override
            public void onRemoved(SlotModel model) {
                stats.unequip(name);
                refresh();
            }

            @Override
            public void onSlotTouched(InventorySlot touched) {
                itemBox.setActions(touched.getModel().thing, createUpgradeListener(touched), createSellListener(touched));
            }
        };

        slot.setListener(listener);
    }

    private void setupInventoryDrag(final InventoryGrid grid) {
        //source - dragging from this, target - drop target
        dragAndDrop.addSource(new DragAndDrop.Source(grid) {
            // One payload object is reused for every drag that starts from the grid.
            final DragAndDrop.Payload dragPayload = new DragAndDrop.Payload();

            @Override
            public DragAndDrop.Payload dragStart(InputEvent event, float x, float y, int pointer) {
                InventorySlot selected = grid.getSelectedSlot();
                GameUtils.logMessage("source inventory drag start, selected: " + selected);

                // Nothing selected means no drag starts; returning null tells DragAndDrop to
                // ignore this touch.
                if (selected == null) {
                    return null;
                }

                // The item leaves the grid at drag start, so every ending must either place it
                // elsewhere or put it back.
                grid.discardSlot(selected);
                dragPayload.setObject(selected);
                dragPayload.setDragActor(selected);

                dragAndDrop.setDragActorPosition(
                        selected.getWidth() / 2,
                        -selected.getHeight() / 2);

                highlightMatching(selected);
                return dragPayload;
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer, DragAndDrop.Payload payload, DragAndDrop.Target target) {
                GameUtils.logMessage("source inventory drag stop, target: " + target);
                // A null target means no target accepted the drop; the item then goes back into
                // the grid and the payload is cleared.
                if (target == null) {
                    InventorySlot slot = (InventorySlot) payload.getObject();
                    grid.placeIfFits(slot);

                    payload.setObject(null);
                    payload.setDragActor(null);
                }
                refreshSlots();
                event.stop();
            }
        });

        dragAndDrop.addTarget(new DragAndDrop.Target(grid) {
            @Override
            public boolean drag(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                InventorySlot slot = (InventorySlot) payload.getObject();
                boolean valid = false;
                if (slot != null) {
                    // Sign of computeScrollSpeed times 25: while the item hovers here, act moves
                    // scrollY by -25, 0 or +25 each frame.
                    scrollSpeed = computeScrollSpeed(scrollPane, slot) * 25;
                    grid.highlightSlot(slot);
                    // DragAndDrop calls drop only when this returns true, so an item that doesn't
                    // fit ends in the source's dragStop with a null target.
                    valid = grid.canPlaceSlot(slot);
                }
                return valid;
            }

            @Override
            public void drop(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                GameUtils.logMessage("target inv drop");
                InventorySlot slot = (InventorySlot) payload.getObject();
                if (slot != null) {

                    InventorySlot prev = grid.dropSlot(slot);
                    // A returned slot is handed to the source actor's dropSlot; the cast holds for
                    // both kinds of source because EquipSlot extends InventoryGrid.
                    if (prev != null) {
                        ((InventoryGrid) source.getActor()).dropSlot(prev);
                    }
                }
            }

            @Override
            public void reset(DragAndDrop.Source source, DragAndDrop.Payload payload) {
                GameUtils.logMessage("target inventory reset");
                // Runs when the drag leaves the grid or ends; zeroing scrollSpeed stops the
                // auto-scroll.
                grid.resetHighlight();
                scrollSpeed = 0;
            }
        });
    }

    private void setupEquipSlot(final EquipSlot slot, final InventoryGrid grid, final String name) {
        //source - dragging from this, target - drop target
        dragAndDrop.addSource(new DragAndDrop.Source(slot) {
            final DragAndDrop.Payload dragPayload = new DragAndDrop.Payload();

            @Override
            public DragAndDrop.Payload dragStart(InputEvent event, float x, float y, int pointer) {
                InventorySlot selected = slot.getSelectedSlot();
                GameUtils.logMessage("source equip drag start, selected: " + selected);
                if (selected == null) return null;

                // Same start as the grid source, but the item is discarded from the equip slot,
                // whose discardSlot also updates the item's layout.
                slot.discardSlot(selected);
                dragPayload.setObject(selected);
                dragPayload.setDragActor(selected);
                dragAndDrop.setDragActorPosition(
                        selected.getWidth() / 2,
                        -selected.getHeight() / 2);

                highlightMatching(selected);
                return dragPayload;
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer, DragAndDrop.Payload payload, DragAndDrop.Target target) {
                GameUtils.logMessage("source equip drag stop, target: " + target);
                // With no accepting target the item returns to this equip slot through
                // placeIfFits.
                if (target == null) {
                    InventorySlot dragged = (InventorySlot) payload.getObject();
                    slot.placeIfFits(dragged);
                }
                refreshSlots();
            }
        });

        final EquipSlot slotRef = slot;

        dragAndDrop.addTarget(new DragAndDrop.Target(slot) {
            // Fields of this target object; canReplace is computed in drag and read by drop, which
            // follows the last drag call.
            boolean typeMatches, levelMet, slotEmpty, canReplace;

            @Override
            public boolean drag(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                boolean valid = false;
                InventorySlot slot = (InventorySlot) payload.getObject();
                if (slot != null) {
                    // canReplace is cleared on each drag with a payload so a true value from an
                    // earlier hover can't carry over.
                    canReplace = false;
                    // name is the slot type from setupSlot. Example: a helmet needing level 5 over
                    // the helmet slot with the hero at level 3 passes the type check, fails
                    // levelMet, turns the slot red and shows the low-level popup.
                    typeMatches = name.equals(slot.getThing().getType());
                    levelMet = slot.getThing().getRequiredLevel() <= stats.getLevel();

                    if (!typeMatches) {
                        slotRef.tintAll(Color.RED);
                    } else {
                        if (!levelMet) {
                            slotRef.tintAll(Color.RED);
                            HudLayer.getInstance().getPopup().show(Translator.get(MessageKeys.heroLevelLowKey));
                        } else {
                            slotEmpty = !slotRef.hasSlots();
                            if (slotEmpty) {
                                valid = true;
                                slotRef.tintAll(Color.GREEN);
                            } else {
                                // When occupied, the current item is laid out for the slot, and
                                // the drop is valid only if grid.canPlaceModel reports room for
                                // that item in the grid.
                                InventorySlot inSlot = slotRef.slots.first();
                                slotRef.initSlot(inSlot);
                                canReplace = grid.canPlaceModel(inSlot);
                                valid = canReplace;
                                slotRef.tintSlot(inSlot);
                                slotRef.tintAll(canReplace ? Color.GREEN : Color.RED);
                            }
                        }
                    }
                } else {
                    // A drag update with no payload object tints the slot red and stays invalid.
                    slotRef.tintAll(Color.RED);
                }
                return valid;
            }

            @Override
            public void drop(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                GameUtils.logMessage("target equip drop");
                InventorySlot slotInPayload = (InventorySlot) payload.getObject();

                if (slotInPayload != null) {

                    if (canReplace) {
                        // Swap: the current item is discarded from the slot and put into the grid
                        // first, then the dragged item is placed in the slot.
                        InventorySlot sl = slotRef.slots.first();
                        slotRef.discardSlot(sl);
                        grid.placeIfFits(sl);
                        slotRef.placeIfFits(slotInPayload);
                    } else {
                        // EquipSlot.dropSlot equips the item when canPlaceSlot allows, otherwise
                        // tries placeIfFits.
                        slotRef.dropSlot(slotInPayload);
                    }
                    // With the payload cleared, the reset that follows sees no object and does not
                    // re-apply the yellow highlights.
                    payload.setObject(null);
                    payload.setDragActor(null);
                }
                refreshSlots();
            }

            @Override
            public void reset(DragAndDrop.Source source, DragAndDrop.Payload payload) {
                GameUtils.logMessage("target equip reset");
                // Leaving this slot restores the drag-time look: its own tint goes, all slots
                // reset, and matching slots turn yellow again while an item is still being
                // dragged.
                slotRef.resetHighlight();

                refreshSlots();
                InventorySlot sl = (InventorySlot) payload.getObject();
                if (sl != null)
                    highlightMatching(sl);
            }
        });
    }

    private void createSortButton() {
        sortButton = new ControlImage("sort_btn");
        sortButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                grid.sort();
            }
        });
        // The bottom-right corner goes to (570 - button width, 548), so the button rests on
        // scrollArea's top edge, overlapping it by 2 units, with its right edge 30 units left of
        // where a flush right edge would be.
        sortButton.setPosition(
                scrollArea.getWidth() - sortButton.getWidth() - 30,
                scrollArea.getHeight() - 2,
                Align.bottomRight);
        scrollArea.addActor(sortButton);
    }

    private float computeScrollSpeed(ScrollPane pane, InventorySlot slot) {
        // Both centers are converted to stage coordinates so the comparison ignores the current
        // scroll. Example: a slot center 200 below the pane center gives diff 200, over 137.5, so
        // 1; drag multiplies by 25 and act raises scrollY by 25 per frame, moving the view down
        // the grid; at 100 below, 0.
        Vector2 slotPos = slot.localToStageCoordinates(tmpPosB.set(
                slot.getWidth() / 2,
                slot.getHeight() / 2));
        Vector2 scrollPos = pane.localToStageCoordinates(tmpPosA.set(
                pane.getWidth() / 2,
                pane.getHeight() / 2));

        float diff = scrollPos.y - slotPos.y;
        float absDiff = Math.abs(diff);
        if (absDiff < DRAG_THRESHOLD) return 0;

        return Math.signum(diff);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Applied per frame, not scaled by delta; ScrollPane.setScrollY keeps the value within the
        // pane's scroll range.
        scrollPane.setScrollY(scrollPane.getScrollY() + scrollSpeed);
    }
}
