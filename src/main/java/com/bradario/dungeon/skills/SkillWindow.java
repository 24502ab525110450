package com.bradario.dungeon.skills;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;
import com.bradario.dungeon.gameplay.GameContext;
import com.bradario.dungeon.gameplay.SoundManager;
import com.bradario.dungeon.state.AssetPaths;
import com.bradario.dungeon.state.CoinCounter;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.controls.DamageLabel;
import com.bradario.dungeon.h.inventory.InventoryPanel;
import com.bradario.dungeon.scene.BaseGroup;
import com.bradario.dungeon.scene.ControlImage;
import com.bradario.dungeon.scene.Layout;
import com.bradario.dungeon.scene.ScaleOnTouchListener;

public class SkillWindow extends BaseGroup {
    public static int TAB_ACTIVE = 0;
    public static int TAB_LIST = 1;
    public static int TAB_DRAG = 2;

    public ControlImage closeButton;
    private CoinCounter footer;
    private DamageLabel pointsLabel;
    private ObjectMap<Integer, BaseGroup> tabContents = new ObjectMap<>();
    private ObjectMap<Integer, ControlImage> tabButtons = new ObjectMap<>();

    public ControlImage baseTab = new ControlImage("tab_base");
    public ControlImage psTab = new ControlImage("tab_ps");
    public ControlImage asTab = new ControlImage("tab_as");

    public Table tabTable = new Table();
    Vector2 tmpPos = new Vector2();

    private PlayerProfile owner;

    public SkillWindow(PlayerProfile owner) {
        super(Layout.screenWidth, Layout.screenHeight);
        this.owner = owner;

        //to block the input
        addActor(new ControlImage("quad", 5, 5, 5, 5, Layout.screenWidth, Layout.screenHeight));

        addActor(tabTable);

        /*
        Active tab
         */
        addTabContent(TAB_ACTIVE, new InventoryPanel(owner));

        /*
        List tab
         */
        addTabContent(TAB_LIST, new SkillGridPanel(owner));

        /*
        Drag tab
         */
        addTabContent(TAB_DRAG, new SkillDragPanel(owner));

        layoutTabs();
        createFooter();
        positionStats();
        createCloseButton();
        hide();
    }



    private void selectTab(Integer id) {
        highlightTab(id);
        showTabContent(id);
        // Refreshes every panel, not only the visible one.
        refresh();

        SoundManager.getInstance().playSound(AssetPaths.openWindowSound);
    }

    private void highlightTab(Integer id) {
        for (Integer key : tabButtons.keys()) {

            // equals compares the boxed Integer values; the selected tab is drawn at 1.3 times its
            // size.
            float scale = (key.equals(id)) ? 1.3f : 1f;

            ControlImage btn = tabButtons.get(key);

            btn.setScale(scale);
            // getWidth ignores scale, so the cell size does not grow with the 1.3 scale.
            tabTable.getCell(btn).minSize(btn.getWidth(), btn.getHeight()).fill().expand();

        }
        tabTable.pack();
    }

    private void showTabContent(Integer id) {
        // An id never passed to addTabContent gives null here and fails at setVisible below.
        BaseGroup panel = tabContents.get(id);
        for (Integer key : tabContents.keys()) {
            BaseGroup window = tabContents.get(key);
            window.setVisible(false);
        }
        // All panels are hidden first, then only the chosen one is shown; toFront draws it after
        // the window's other children.
        panel.setVisible(true);
        panel.toFront();
    }

    private void addTabContent(int tabId, BaseGroup tabContent) {
        tabContents.put(tabId, tabContent);
        addActor(tabContent);
    }

    public BaseGroup getTabContent(int id) {
        return tabContents.get(id);
    }

    @Override
    public void refresh() {
        for (BaseGroup baseGroup : tabContents.values()) {
            baseGroup.refresh();
        }
    }

    private void layoutTabs() {
        Actor tabBackground = tabContents.get(TAB_ACTIVE);

        addTabButton(TAB_ACTIVE, baseTab);
        addTabButton(TAB_LIST, psTab);
        addTabButton(TAB_DRAG, asTab);

        // 105 per button and 74 high, so three tabs start 315 wide; the pack in highlightTab later
        // resizes the row to its preferred size.
        tabTable.setSize(tabButtons.size * 105, 74);
        // Align.bottom puts the row's bottom center a quarter of the panel's width in from its
        // left edge, 4 below its top.
        tabTable.setPosition(tabBackground.getX() + tabBackground.getWidth() / 4, tabBackground.getY
                (Align.top) - 4, Align.bottom);
    }

    private void addTabButton(final int id, ControlImage tab) {
        tabButtons.put(id, tab);
        tabTable.add(tab).padRight(30);
        tab.addListener(new ScaleOnTouchListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                selectTab(id);
            }
        });
    }

    private void createFooter() {
        footer = new CoinCounter();
        footer.setPosition(20, Layout.screenHeight - 20, Align.topLeft);
        addActor(footer);
    }

    private void positionStats() {
        ControlImage ps = tabButtons.get(SkillWindow.TAB_LIST);
        // Converts the list tab's bottom-right corner into window coordinates; the label then sits
        // 110 to the right of that point and 5 below it.
        tmpPos = ps.localToAscendantCoordinates(this,
                tmpPos.set(ps.getWidth(), 0));

        pointsLabel = new DamageLabel();
        pointsLabel.setPosition(tmpPos.x + 110, tmpPos.y - 5, Align.bottomRight);
        addActor(pointsLabel);
    }

    private void createCloseButton() {
        Actor background = tabContents.get(TAB_ACTIVE);

        closeButton = new ControlImage("close_btn");
        // The bottom-right corner is at the panel's right edge, 4 below its top, the same height
        // as the tab row.
        closeButton.setPosition(background.getX(Align.right), background.getY(Align.top) - 4, Align
                .bottomRight);
        addActor(closeButton);
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
                SoundManager.getInstance().playSound(AssetPaths.openWindowSound);
            }
        });
    }

    public void showListTab() {
        selectTab(TAB_LIST);
        setVisible(true);
    }

    public void showDragTab() {
        selectTab(TAB_DRAG);
        setVisible(true);
    }

    @Override
    public void show() {
        // Always opens on the active tab; showListTab and showDragTab open on the other two.
        selectTab(TAB_ACTIVE);
        setVisible(true);
    }

    @Override
    public void hide() {
        setVisible(false);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (Gdx.input.isKeyJustPressed(Keys.I)) {
            if (isVisible()) {
                hide();
                GameContext.instance.onMenuClosed();
            } else {
                show();
                GameContext.instance.onMenuOpened();
            }
        }
        // Escape only closes and does nothing while the window is hidden.
        if (Gdx.input.isKeyJustPressed(Keys.ESCAPE)) {
            if (isVisible()) {
                hide();
                GameContext.instance.onMenuClosed();
            }
        }
    }
}
