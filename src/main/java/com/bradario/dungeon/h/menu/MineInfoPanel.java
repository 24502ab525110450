/*
 * Builds a hidden 500 by 600 mine panel. It has a screen-sized backdrop, a framed border and a
 * close button, and a single root table stacks title, income rows, a separator, progress text, two
 * cat worker cards, a second separator, and a bottom row with coin and contract counts next to the
 * upgrade button. The public labels, images and tables are exposed so outside code can fill in
 * values and wire the upgrade button. The panel never shows itself; only the close button's
 * handler acts on it, hiding it again.
 */
package com.bradario.dungeon.h.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.Skin;
import com.bradario.dungeon.common.MessageKeys;
import com.bradario.dungeon.gameplay.FontStyles;
import com.bradario.dungeon.gameplay.SoundManager;
import com.bradario.dungeon.state.AssetPaths;
import com.bradario.dungeon.lang.Translator;
import com.bradario.dungeon.scene.BaseGroup;
import com.bradario.dungeon.scene.ButtonActor;
import com.bradario.dungeon.scene.ControlImage;
import com.bradario.dungeon.scene.Layout;
import com.bradario.dungeon.scene.SkeletonActor;

public class MineInfoPanel extends BaseGroup {

    //text field
    public Label titleLabel = new Label("Mine 5 lvl", FontStyles.outlineStyle);

    public ControlImage crystalIcon = new ControlImage("crystal");
    public Label crystalHourlyLabel = new Label("999999/hour", FontStyles.outlineStyle);
    public ControlImage bitcoinIcon = new ControlImage("bitcoin");

    public Label bitcoinHourlyLabel = new Label("999999/hour", FontStyles.outlineStyle);
    public Label progressLabel = new Label("0/0", FontStyles.outlineStyle);

    /**
     * Shows a walking cat with a count label; the flags pick the body attachment and the facing.
     */
    public static class CatWidget extends BaseGroup {
        private ControlImage background = new ControlImage("upgrade_btn", 20, 20, 20, 20, 200, 200);
        private SkeletonActor cat = SkeletonActor.getOrCreate(AssetPaths.petDir + "caty");
        private Label countLabel = new Label("0", FontStyles.outlineStyle);

        /**
         * bodyB picks the "bodyB" attachment for the body slot, otherwise "body#", both taken from
         * skin slot index 1; flipX mirrors the cat so two cards can face each other.
         */
        public CatWidget(boolean bodyB, boolean flipX) {
            // This is the skeleton's default skin; a missing attachment name in it would leave the
            // body slot with whatever the lookup returns.
            Skin skeleton = cat.getDefaultSkin();
            cat.getSkeleton()
                    .findSlot("body")
                    .setAttachment(skeleton.getAttachment(1, bodyB ? "bodyB" : "body#"));

            // The widget takes the background's size, and the cat and label are placed relative to
            // it, so the size must be set before those positions are computed.
            setSize(background.getWidth(), background.getHeight());
            cat.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
            cat.setFlipX(flipX);
            cat.playAnimation("walk", true);

            countLabel.setAlignment(Align.bottomRight);
            // Anchors the count label's bottom-right corner 25 units in from the right and bottom
            // edges of the background.
            countLabel.setPosition(getWidth() - 25, 25, Align.bottomRight);
            countLabel.setAlignment(Align.bottomRight);

            addActor(background);
            addActor(cat);
            addActor(countLabel);

            fitToChildren();

            // With every child untouchable, a tap inside the widget is not taken by a child, so
            // any listener on the widget group itself receives it.
            background.setTouchable(Touchable.disabled);
            cat.setTouchable(Touchable.disabled);
            countLabel.setTouchable(Touchable.disabled);
        }

        public void setCount(int count) {
            countLabel.setText("" + count);
        }
    }

    /**
     * The two cards differ in both flags: the left one uses the "bodyB" body unflipped, and the
     * right one uses "body#" mirrored.
     */
    public CatWidget leftWorkerCard = new CatWidget(true, false);
    public CatWidget rightWorkerCard = new CatWidget(false, true);

    /**
     * The button text is translated once, when the panel is built; a later language change does
     * not update it.
     */
    public ButtonActor upgradeButton = new ButtonActor("upgrade_btn", FontStyles.outlineStyle, Translator.get(MessageKeys.upgradeKey));


    public ControlImage coinIcon = new ControlImage("bitcoin");
    public Label coinLabel = new Label("999999", FontStyles.outlineStyle);


    public ControlImage contractIcon = new ControlImage("contract");
    public Label contractCountLabel = new Label("99999", FontStyles.outlineStyle);

    public ControlImage closeButton = new ControlImage("close_btn");

    public Table rootTable = new Table();
    public Table incomeTable = new Table();
    public Table workersTable = new Table();
    public Table contractTable = new Table();
    public Table bottomTable = new Table();

    private ControlImage background;

    public MineInfoPanel() {
        // The panel is 500 by 600, and every later position, border and min-width below is derived
        // from that size.
        super(500, 600);

        // The backdrop is sized to the full layout, not the panel; it is centred on the panel and
        // added first, so it is drawn behind everything else and covers the screen around the
        // panel.
        background = new ControlImage("quad", 5, 5, 5, 5, Layout.width, Layout.height);

        ControlImage border = new ControlImage("gui_back", 20, 20, 20, 20, getWidth(), getHeight());

        background.setPosition(getWidth() / 2f, getHeight() / 2f, Align.center);
        addActor(background);


        // Both separators are 3 units tall and 50 narrower than the panel; each is used once as
        // its own row in the root table.
        ControlImage headerBorder = new ControlImage("white_quad", 1, 1, 1, 1, getWidth() - 50, 3);
        ControlImage bottomBorder = new ControlImage("white_quad", 1, 1, 1, 1, getWidth() - 50, 3);

        addActor(border);

        // The root table is added before the close button, so the button is drawn above the table
        // and is hit first where the two overlap.
        addActor(rootTable);
        {
            addActor(closeButton);
        }

        titleLabel.setPosition(getWidth() / 2, getHeight() - 20, Align.top);
        {
            // Each icon cell gets a minimum size equal to the image's own size, so the table
            // cannot shrink the icon below its natural size.
            incomeTable.add(bitcoinIcon)
                    .minSize(bitcoinIcon.getWidth(), bitcoinIcon.getHeight());

            incomeTable
                    .add(bitcoinHourlyLabel)
                    .pad(0)
                    .row();

            incomeTable.add(crystalIcon)
                    .minSize(crystalIcon.getWidth(), crystalIcon.getHeight());
            incomeTable
                    .add(crystalHourlyLabel)
                    .pad(0)
                    .row();
            incomeTable.setPosition(getWidth() / 2, titleLabel.getY(), Align.top);
        }
        {
            // Each card cell is at least half the panel width (250 units), so the two cards split
            // the row evenly.
            workersTable.add(leftWorkerCard)
                    .minWidth(getWidth() / 2f);

            workersTable.add(rightWorkerCard)
                    .minWidth(getWidth() / 2f);
            workersTable.setPosition(getWidth() / 2f, getHeight() / 2f, Align.center);
        }

        {
            // The contract table is a two-by-two grid: coin amount and coin icon on the first row,
            // contract count and contract icon on the second.
            contractTable.add(coinLabel).expand();
            contractTable.add(coinIcon).expand();
            contractTable.row();
            contractTable.add(contractCountLabel).expand();
            contractTable.add(contractIcon).expand();

            // Each half of the bottom row is at least 250 units wide, with the counts on the left
            // and the upgrade button on the right.
            bottomTable.add(contractTable).minWidth(getWidth() / 2f);
            bottomTable.add(upgradeButton).minWidth(getWidth() / 2f);
        }

        {
            // The root table fills its parent and also gets the panel size explicitly, so it lays
            // out across the whole 500 by 600 area.
            rootTable.setFillParent(true);
            rootTable.setSize(getWidth(), getHeight());
            // Rows stack from top to bottom in call order; rows marked expand share the leftover
            // height, while the separators and progress label keep their own height.
            rootTable.add(titleLabel).expand().row();
            rootTable.add(incomeTable).expand().row();
            rootTable.add(headerBorder).row();
            rootTable.add(progressLabel).row();
            rootTable.add(workersTable).expand().row();
            rootTable.add(bottomBorder).row();
            rootTable.add(bottomTable).expand();
        }

        // With bottom-right alignment at (width, height - 15), the button's corner sits on the
        // right edge 15 below the top, so the button overhangs the panel's top-right corner.
        closeButton.setPosition(getWidth(), getHeight() - 15, Align.bottomRight);
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The handler hides the panel before playing the sound.
                hide();
                SoundManager.getInstance().playSound(AssetPaths.openWindowSound);
            }
        });
        // The panel starts hidden, and something outside it must call show to display it.
        hide();
    }
}
