/*
 * Shows a modal detail panel for one item over a screen-sized dim layer. The panel holds the
 * item's name in its UI colour, an icon view, procedural stats, a level requirement, an optional
 * ammo count, and a wrapped description. The constructor builds the layout once and starts hidden.
 * setItem stores the item, fills every field through refresh, and shows the panel. The close
 * button hides it again.
 */
package com.bradario.dungeon.controls;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.gameplay.FontStyles;
import com.bradario.dungeon.scene.BaseGroup;
import com.bradario.dungeon.scene.ControlImage;
import com.bradario.dungeon.scene.Layout;
import com.bradario.dungeon.hero.model.StatIds;
import com.bradario.dungeon.hero.model.ThingModel;
import com.bradario.dungeon.lang.Translator;
import com.bradario.dungeon.common.MessageKeys;
import com.bradario.dungeon.skills.UpgradeGrid;
import com.bradario.dungeon.state.MessagePanel;

public class ItemDetailWindow extends BaseGroup {
    /**
     * Fixed height reserved for the description area, whatever the text length.
     */
    static float DESCRIPTION_HEIGHT = 150;

    /**
     * Item currently shown. It stays null until setItem is called.
     */
    protected ThingModel item = null;
    public ControlImage background = new ControlImage("gui_back", 20, 20, 20, 20, 600, 540);

    public ControlImage closeButton = new ControlImage("close_btn");
    public Label nameLabel = new Label("123456789", FontStyles.outlineStyle);

    public BaseGroup contentArea = new BaseGroup();
    public MessagePanel iconView = new MessagePanel();
    public Label descriptionLabel = new Label("", FontStyles.outlineStyle);
    public UpgradeGrid statsView = new UpgradeGrid();
    public BaseGroup footer = new BaseGroup();

    public Table layoutTable = new Table();


    public Label requirementLabel = new Label("REQ LV: 1", FontStyles.outlineStyle);
    public CoinDisplay ammoLabel = new CoinDisplay("ammo", true);

    public ItemDetailWindow() {
        // The window takes the background's size, 600x540, so every later position is relative to
        // that.
        setSize(background.getWidth(), background.getHeight());


        // A screen-sized quad centred on the window acts as a dim layer behind the panel. It is
        // added before the background so it is drawn underneath.
        ControlImage quad = new ControlImage("quad_pause", 5, 5, 5, 5, Layout.WIDTH, Layout.HEIGHT);
        quad.setPosition(getWidth() / 2f, getHeight() / 2f, Align.center);
        addActor(quad);

        addActor(background);

        // Pins the close button's bottom-right corner to the background's right edge, 4 units
        // below its top, so the button sits on the corner.
        closeButton.setPosition(background.getX(Align.right), background.getY(Align.top) - 4, Align.bottomRight);

        contentArea.setSize(getWidth() - 50, 200);
        contentArea.addActor(iconView);
        contentArea.addActor(statsView);
        contentArea.addActor(requirementLabel);
        contentArea.addActor(ammoLabel);

        // The icon area is half the content width less 50, centred in the content area.
        iconView.setSize((contentArea.getWidth() / 2f) - 50, contentArea.getHeight());
        iconView.setPosition(contentArea.getWidth() / 2f, contentArea.getHeight() / 2f, Align.center);

        requirementLabel.setAlignment(Align.bottomRight);
        requirementLabel.setPosition(contentArea.getWidth() - 10, 10, Align.bottomRight);

        ammoLabel.align(Align.bottomRight);
        // The ammo counter sits 10 units above the requirement label, right-aligned with it.
        ammoLabel.setPosition(requirementLabel.getX(Align.right), requirementLabel.getY(Align.top) + 10, Align.bottomRight);

        nameLabel.setAlignment(Align.center);
        descriptionLabel.setAlignment(Align.top);
        descriptionLabel.setWrap(true);
        // The description is 40 narrower than the background (560) and 150 tall. The minSize below
        // reserves that space even for short text.
        descriptionLabel.setSize(background.getWidth() - 40, DESCRIPTION_HEIGHT);
        footer.setSize(contentArea.getWidth(), 90);


        layoutTable.setSize(getWidth(), getHeight());

        layoutTable.setPosition(background.getX(Align.center), background.getY(Align.center),
                Align.center);
        layoutTable.align(Align.center);

        // Rows from top to bottom: name, content, divider, description, divider, footer.
        layoutTable.add(nameLabel).row();
        layoutTable.add(contentArea).row();
        layoutTable.add(new ControlImage("white_quad", 1, 1, 1, 1, getWidth() - 50, 3)).pad(8).row();
        layoutTable.add(descriptionLabel).minSize(descriptionLabel.getWidth(), descriptionLabel.getHeight()).row();
        layoutTable.add(new ControlImage("white_quad", 1, 1, 1, 1, getWidth() - 50, 3)).pad(8).row();
        layoutTable.add(footer);

        addActor(layoutTable);
        // The close button is added last, so it is drawn over the layout table and receives
        // touches before it.
        addActor(closeButton);

        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });
        hide();
    }

    public void setItem(ThingModel item) {
        this.item = item;
        refresh();
        show();
    }


    @Override
    public void refresh() {

        // With a null item the previous contents stay on screen unchanged.
        if (item != null) {
            nameLabel.setText(item.getFullName());
            nameLabel.setColor(item.getUiColor());

            iconView.show(item.getIconName(), item.getLevelText());
            // The description label shows the item's display name.
            descriptionLabel.setText(item.getDisplayName());
            statsView.setUpgrades(item.getProceduralStats());
            requirementLabel.setText(Translator.get(MessageKeys.reqLevelKey) + ": " + item.getRequiredLevel());
            // Materials hide the level requirement.
            requirementLabel.setVisible(!item.isMaterial());
            refreshAmmo();
        }
    }

    protected void refreshAmmo() {
        // Called only after item has been checked as non-null. Without an ammo stat, the counter
        // is just hidden.
        boolean hasAmmo = item.hasStat(StatIds.ammo);
        if (hasAmmo) {
            // The maximum ammo is the stat value cut to an int. For example, 30.0 gives 30.
            int maxAmmo = (int) item.getStat(StatIds.ammo).getValue();
            Object data = item.getData(StatIds.ammo);
            // The stored ammo data is cast to int, so it is expected to be an Integer. With no
            // stored data the item counts as full. For example, data 12 gives "12/30", and no data
            // gives "30/30".
            int currentAmmo = data != null ? (int) data : maxAmmo;
            ammoLabel.setValue(currentAmmo + "/" + maxAmmo);
        }
        ammoLabel.setVisible(hasAmmo);
    }

}
