/*
 * Lists shop items as a scrollable grid filtered by equipment type, with one tab button per type
 * present in the data. The constructor loads item keys from the JSON entry named by saveName,
 * generates a model for each and records which types occur. It then builds the tab buttons; this
 * order matters because tabs exist only for recorded types. show() picks a default tab and refills
 * the grid. Clicking a slot's price opens the item info row with a purchase listener that checks
 * hero level, inventory space and coins in that order.
 */
package com.bradario.dungeon.h.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;
import com.bradario.dungeon.common.AnalyticsEvents;
import com.bradario.dungeon.common.AppBridge;
import com.bradario.dungeon.common.MessageKeys;
import com.bradario.dungeon.data.JsonData;
import com.bradario.dungeon.data2.ThingListWrapper;
import com.bradario.dungeon.scene.BaseGroup;
import com.bradario.dungeon.scene.ControlImage;
import com.bradario.dungeon.scene.Layout;
import com.bradario.dungeon.gameplay.SoundManager;
import com.bradario.dungeon.h.inventory.InventoryGrid;
import com.bradario.dungeon.hero.model.EquipSlot;
import com.bradario.dungeon.hero.model.ThingModel;
import com.bradario.dungeon.lang.Translator;
import com.bradario.dungeon.quality.ItemGenerator;
import com.bradario.dungeon.state.AssetPaths;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.ui.hud.HudLayer;
import com.bradario.dungeon.ui.hud.MessagePopup;

import java.util.Locale;

/**
 * Here u can buy stuff.
 */

public class ShopWindow extends BaseGroup {
    private static float itemPadding = 20;
    //number of items per row
    private static int columnCount = 3;
    /**
     * Insertion order sets the tab order and makes WEAPON the preferred default tab.
     */
    private static OrderedMap<EquipSlot, String> itemIcons = new OrderedMap<>();
    private Table itemsTable;
    private ScrollPane itemsScroll;
    private String saveName;
    private ControlImage backPanel = new ControlImage("gui_back", 20, 20, 20, 20, Layout.width - 200, Layout.height - 200);
    private ControlImage closeButton = new ControlImage("close_btn");
    private BaseGroup contentGroup = new BaseGroup();

    private ItemButtonRow itemInfo = new ItemButtonRow();
    private ObjectMap<EquipSlot, ControlImage> typeButtons = new OrderedMap<>();
    private Table slotTable = new Table();
    /**
     * Keyed by the item key string, so a key repeated in the save data keeps only its last
     * generated model.
     */
    private ObjectMap<String, ThingModel> items = new OrderedMap<>();
    /**
     * Used as a set of types that have at least one item; the stored value is always true.
     */
    private ObjectMap<EquipSlot, Boolean> ownedTypes = new OrderedMap<>();

    private ControlImage dimmer = new ControlImage("quad", 5, 5, 5, 5, Layout.width, Layout.height);

    static {
        itemIcons.put(EquipSlot.WEAPON, "shopweapon");
        itemIcons.put(EquipSlot.HELMET, "shophelmet");
        itemIcons.put(EquipSlot.AMULET, "shopamulet");
        itemIcons.put(EquipSlot.RING, "shopring");
        itemIcons.put(EquipSlot.BOOTS, "shopboats");
        itemIcons.put(EquipSlot.PET, "shoppet");
    }

    public ShopWindow(String saveName) {
        this.saveName = saveName;
        addActor(dimmer);
        backPanel.setPosition(Layout.centerX, Layout.centerY, Align.center);
        itemInfo.setPosition(Layout.centerX, Layout.centerY, Align.center);

        closeButton.setPosition(backPanel.getX(Align.right), backPanel.getY(Align.top) - 4, Align.bottomRight);
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
                SoundManager.getInstance().playSound(AssetPaths.openWindowSound);
            }
        });

        addActor(backPanel);
        addActor(closeButton);
        addActor(contentGroup);
        addActor(itemInfo);

        addActor(slotTable);

        // initItemList must run before any populateItems call, since that method clears
        // itemsTable.
        initItemList();
        loadItems();
        buildSlots();
        // The window starts hidden; show later picks the default type and fills the grid.
        hide();
    }

    public void loadItems() {
        ThingListWrapper itemsList = JsonData.get(ThingListWrapper.class, saveName);
        for (String thing : itemsList.things) {
            ThingModel itemModel = ItemGenerator.generateWithKey(thing, "B");
            // Type names are upper-cased with an English locale so letters such as i map the same
            // way on every device locale. A name matching no EquipSlot constant makes valueOf
            // throw.
            EquipSlot type = EquipSlot.valueOf(itemModel.getType().toUpperCase(Locale.ENGLISH));
            items.put(thing, itemModel);
            ownedTypes.put(type, true);
        }
    }

    private void addTypeButton(final EquipSlot type, ControlImage button) {
        typeButtons.put(type, button);

        slotTable.add(button).padLeft(50).padRight(50);

        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                selectType(type);
                SoundManager.getInstance().playSound(AssetPaths.openWindowSound);
            }
        });
    }

    private void buildSlots() {
        //build buttons
        for (OrderedMap.Entry<EquipSlot, String> type : itemIcons) {
            if (ownedTypes.containsKey(type.key)) {
                ControlImage btn = new ControlImage(type.value);
                // A bottom origin makes the 1.3x scale of the selected tab grow upward from its
                // base.
                btn.setOrigin(Align.bottom);
                addTypeButton(type.key, btn);
            }
        }
        //Build table
        slotTable.setSize(120 * ownedTypes.size, 74);
        slotTable.setPosition(Layout.centerX, backPanel.getY(Align.top) - 14, Align.bottom);
        // After both toBack calls the dimmer is the lowest child and the tab row sits just above
        // it, behind the panel.
        slotTable.toBack();
        dimmer.toBack();
    }

    @Override
    public void show() {
        super.show();
        selectDefault();
        resetScroll();
    }

    /**
     * Selects the first icon type if it is offered, otherwise the first offered type.
     */
    private void selectDefault() {
        // If WEAPON is not offered, the first type in load order is used. With no items at all,
        // first() on the empty array throws.
        EquipSlot type = itemIcons.keys().toArray().first();
        if (!ownedTypes.containsKey(type)) {
            type = ownedTypes.keys().toArray().first();
        }
        selectType(type);
    }

    private void selectType(EquipSlot type) {
        for (EquipSlot slotType : typeButtons.keys()) {
            float scale = slotType == type ? 1.3f : 1.0f;
            ControlImage btn = typeButtons.get(slotType);
            btn.setScale(scale);
            // Cell min size takes the unscaled width and height, so the layout space stays the
            // same whichever tab is enlarged.
            slotTable.getCell(btn).minSize(btn.getWidth(), btn.getHeight()).fill().expand();
        }
        populateItems(type);
        resetScroll();
    }

    private void populateItems(EquipSlot type) {
        itemsTable.clear();
        int i = 0;
        for (ThingModel item : items.values()) {
            // Matches the item's raw type string against the slot's value, whereas loadItems
            // upper-cases it.
            if (item.getType().equals(type.value)) {
                ShopSlot slot = new ShopSlot(item);
                slot.setPosition(Layout.centerX, Layout.centerY, Align.center);
                slot.priceView.addListener(itemInfoListener(item));
                itemsTable.add(slot).pad(itemPadding);
                // i counts only matching items, so a row break follows the 3rd, 6th and so on: i =
                // 2 gives (2 + 1) % 3 == 0.
                if ((i + 1) % columnCount == 0) {
                    itemsTable.row();
                }
                i++;
            }
        }
    }

    public void resetScroll() {
        // A y scroll of 0 shows the top of the list.
        itemsScroll.setScrollY(0);
    }

    private void initItemList() {
        itemsTable = new Table();
        itemsTable.align(Align.top);

        itemsScroll = new ScrollPane(itemsTable);

        itemsScroll.setSize(backPanel.getWidth() - 50, backPanel.getHeight() - 50);
        itemsScroll.setPosition(Layout.centerX, Layout.centerY, Align.center);
        // Overscroll, smooth scrolling and scroll-bar fading are all turned off, so the list stops
        // hard at its ends and the bars stay visible.
        itemsScroll.setOverscroll(false, false);
        itemsScroll.setFlingTime(-1f);
        itemsScroll.setSmoothScrolling(false);
        itemsScroll.setFadeScrollBars(false);

        contentGroup.addActor(itemsScroll);
    }

    /**
     * Each listener captures one item and hands itemInfo a fresh purchase listener for it.
     */
    public ClickListener itemInfoListener(final ThingModel item) {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                itemInfo.setItem(item, purchaseListener(item));
            }
        };
    }

    public ClickListener purchaseListener(final ThingModel item) {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                PlayerProfile profile = PlayerProfile.getInstance();
                MessagePopup popup = HudLayer.getInstance().getPopup();
                // A required level equal to the hero's level passes; only a higher one is refused.
                if (item.getRequiredLevel() > profile.getHero().getLevel()) {
                    popup.show(Translator.get(MessageKeys.heroLevelLowKey));
                    SoundManager.getInstance().playSound(AssetPaths.cantBuySound);
                } else {
                    HudLayer.getInstance();
                    InventoryGrid inventory = HudLayer.getInventoryGrid();
                    // Space is checked with the copy before trySpendCoins runs, so a full
                    // inventory refuses the purchase without reaching the coin step.
                    ThingModel itemCopy = item.copy();
                    if (inventory.canAddThing(itemCopy)) {
                        // Only a true result from trySpendCoins adds the copy, hides the info row
                        // and logs the buy event with the item name. A full inventory logs no
                        // event.
                        if (profile.trySpendCoins(item.getShopPrice())) {
                            inventory.addThing(itemCopy);
                            itemInfo.hide();
                            popup.show(Translator.get(MessageKeys.inventorySentKey));
                            AppBridge.logEvent(AnalyticsEvents.shopBuy + item.getName());
                        } else {
                            popup.show(Translator.get(MessageKeys.noCoinsKey) + ". " + Translator.get(MessageKeys.whereThingKey));
                            SoundManager.getInstance().playSound(AssetPaths.cantBuySound);
                            AppBridge.logEvent(AnalyticsEvents.shopCantBuy + item.getName());
                        }
                    } else {
                        popup.show(Translator.get(MessageKeys.inventoryFullKey));
                        SoundManager.getInstance().playSound(AssetPaths.cantBuySound);
                    }
                }
            }
        };
    }
}
