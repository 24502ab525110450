/*
 * Shows a 600 by 520 detail panel for one item: its name, a slot card, a wrapped stats text
 * between two divider lines, an upgrade button and a close button. show stores the item, refresh
 * fills the widgets from it, and the caller's listener is attached to the upgrade button before
 * the panel becomes visible. Closing only hides the panel; the item stays set, so refresh still
 * updates it while hidden. The panel starts hidden.
 */
package com.bradario.dungeon.skills;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.common.MessageKeys;
import com.bradario.dungeon.scene.BaseGroup;
import com.bradario.dungeon.scene.ButtonActor;
import com.bradario.dungeon.scene.ControlImage;
import com.bradario.dungeon.scene.Layout;
import com.bradario.dungeon.gameplay.FontStyles;
import com.bradario.dungeon.hero.model.ThingKind;
import com.bradario.dungeon.lang.Translator;

/**
 * Panel to open if the item is selected.
 */
public class ItemDetailPanel extends BaseGroup {

    protected ControlImage panelBack;
    protected Label nameLabel;

    protected SkillSlot card;
    protected Label statsLabel;
    protected ButtonActor upgradeButton;
    protected ControlImage closeButton;

    // model of skill.
    protected ThingKind item;

    /**
     * A screen-sized quad centred on the panel, so it covers the view behind the panel while the
     * panel is shown.
     */
    private ControlImage background = new ControlImage("quad", 5, 5, 5, 5, Layout.screenWidth, Layout.screenHeight);

    public ItemDetailPanel() {
        super();
        setSize(600, 520);

        background.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        addActor(background);

        // panelBack is never moved, so it sits at the group's origin and the widgets below are
        // placed from its edges.
        panelBack = new ControlImage("gui_back", 20, 20, 20, 20, getWidth(), getHeight());

        nameLabel = new Label("Name", FontStyles.outlineStyle);
        card = new SkillSlot(null);
        statsLabel = new Label("stats", FontStyles.outlineStyle);

        upgradeButton = new ButtonActor("upgrade_btn",
                FontStyles.outlineStyle, Translator.get(MessageKeys.upgradeKey));
        closeButton = new ControlImage("close_btn");

        nameLabel.setAlignment(Align.center);
        nameLabel.setPosition(panelBack.getX(Align.center), panelBack.getY(Align.top) - 20, Align.top);

        // The card hangs 20 units below the name, the stats block 40 below the card, and the two
        // lines mark the top and bottom edges of the stats block.
        card.setPosition(nameLabel.getX(Align.center), nameLabel.getY() - 20, Align.top);

        statsLabel.setAlignment(Align.center);
        statsLabel.setWrap(true);
        statsLabel.setSize(getWidth() - 40, 150);
        statsLabel.setPosition(nameLabel.getX(Align.center), card.getY() - 40, Align.top);

        upgradeButton.setPosition(panelBack.getX(Align.right) - 20,
                panelBack.getY() + 20, Align.bottomRight);

        // Anchoring the button's bottom-right corner 4 units below the panel's top edge makes it
        // stick up above the panel's top-right corner.
        closeButton.setPosition(panelBack.getX(Align.right),
                panelBack.getY(Align.top) - 4, Align.bottomRight);

        ControlImage topLine = new ControlImage("white_quad", 1, 1, 1, 1, getWidth() - 50, 3);
        topLine.setPosition(statsLabel.getX(Align.center), statsLabel.getY(Align.top), Align.top);


        ControlImage bottomLine = new ControlImage("white_quad", 1, 1, 1, 1, getWidth() - 50, 3);
        bottomLine.setPosition(statsLabel.getX(Align.center), statsLabel.getY(), Align.bottom);

        addActor(panelBack);

        addActor(nameLabel);
        addActor(card);
        addActor(statsLabel);
        addActor(upgradeButton);
        addActor(closeButton);

        addActor(topLine);
        addActor(bottomLine);

        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });

        // Starts hidden; nothing appears until show is called.
        hide();
    }


    @Override
    public void refresh() {
        // Does nothing until an item has been given through show.
        if (hasItem()) {
            // Prefer the translated id, fall back to the item's own display name.
            String displayName = item.getId();
            displayName = Translator.has(displayName) ? Translator.get(displayName) : item.getDisplayName();
            nameLabel.setText(displayName);

            card.setSkill(item);

            // A maxed item shows its short text and has the upgrade button hidden; any other item
            // shows its detail text and the button.
            if (item.isMaxed()) {
                statsLabel.setText(item.getShortText());
            } else {
                statsLabel.setText(item.getDetailText());
            }

            upgradeButton.setVisible(!item.isMaxed());
        }

    }

    public void show(ThingKind skill, ClickListener upgradeButtonListener) {
        this.item = skill;
        open(upgradeButtonListener);
    }

    /**
     * refresh runs first so the widgets match the new item before it appears; clearing listeners
     * drops the one from an earlier show, so a tap only reaches the latest listener.
     */
    private void open(ClickListener upgradeButtonListener) {
        refresh();
        upgradeButton.clearListeners();
        upgradeButton.addListener(upgradeButtonListener);
        setVisible(true);
    }


    @Override
    public void hide() {
        setVisible(false);
    }


    public boolean hasItem() {
        return item != null;
    }
}
