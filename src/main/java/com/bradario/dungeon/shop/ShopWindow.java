/*
 * Shows a full-screen shop panel with one ShopSlot per product from ShopProducts, laid out in a
 * centred table three to a row. Each slot's buy button calls ShopProducts.buyItem with that
 * product's index. The close button is wired through GameUtils.addCloseOnClick, and the window
 * starts hidden.
 */
package com.bradario.dungeon.shop;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.common.GameUtils;
import com.bradario.dungeon.gameplay.FontStyles;
import com.bradario.dungeon.scene.BaseGroup;
import com.bradario.dungeon.scene.ButtonActor;
import com.bradario.dungeon.scene.ControlImage;
import com.bradario.dungeon.scene.Layout;
import com.bradario.dungeon.scene.ScaleOnTouchListener;

public class ShopWindow extends BaseGroup {
    private ControlImage background = new ControlImage("quad", 5, 5, 5, 5, Layout.screenWidth, Layout.screenHeight);
    private ControlImage closeButton = new ControlImage("close_btn");

    private static int columns = 3;
    private static int padding = 10;
    private Table grid = new Table();

    public ShopWindow() {
        super(Layout.screenWidth, Layout.screenHeight);

        background.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        closeButton.setPosition(getWidth() - 20, getHeight() - 20, Align.topRight);
        GameUtils.addCloseOnClick(closeButton, this);

        addActor(background);
        addActor(closeButton);

        buildGrid();
        hide();
    }

    private void buildGrid() {
        // The table covers the whole window and centres its cells, so the slots sit in the middle
        // however many rows there are.
        grid.setSize(getWidth(), getHeight());
        grid.align(Align.center);
        grid.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

        for (int i = 0; i < ShopProducts.getProductCount(); i++) {
            ShopProducts.Product product = ShopProducts.getProduct(i);

            ShopSlot slot = new ShopSlot(product);
            // Copies the loop index into a final local so that each anonymous listener captures
            // its own slot's index.
            final int  index = i;
            slot.buyButton.addListener(new ScaleOnTouchListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    ShopProducts.buyItem(index);
                }
            });
            grid.add(slot).pad(padding);
            // With four products and three columns, row() runs only after index 2, so the grid
            // gets a row of three and a row of one.
            if ((i + 1) % columns == 0) {
                grid.row();
            }
        }

        addActor(grid);
    }


    /**
     * One product card sized to its frame, with the title at the top, the price on the buy button
     * at the bottom, and an image named by the product id between them.
     */
    public static class ShopSlot extends BaseGroup {
        ControlImage slotFrame = new ControlImage("shop_slot", 90, 90, 100, 100, 300, 300);
        ControlImage icon;

        Label titleLabel = new Label("", FontStyles.outlineStyle);
        ButtonActor buyButton = new ButtonActor("upgrade_btn", FontStyles.outlineStyle,"0$");


        public ShopSlot(ShopProducts.Product product) {
            titleLabel.setText(product.title);
            titleLabel.setAlignment(Align.top);
            titleLabel.setPosition(slotFrame.getWidth() / 2, slotFrame.getHeight() - 5, Align.top);

            buyButton.setPosition(slotFrame.getWidth()/2,10, Align.bottom);
            buyButton.setText(product.price);


            final float GAP = 50;
            // Midpoint between the title's bottom edge and the button's top edge, lowered by 20
            // px; getY returns the bottom edge even after the top-aligned setPosition.
            float iconY = (titleLabel.getY() + buyButton.getY(Align.top)) / 2 - 20;
            icon = new ControlImage(product.id);
            // Only icons wider than the frame minus GAP go through scaleToFit, with that width and
            // a height of 200; narrower icons keep their size.
            if (icon.getWidth() + GAP > slotFrame.getWidth()) {
                icon.scaleToFit(slotFrame.getWidth() - GAP, 200);
            }
            icon.setPosition(slotFrame.getWidth() / 2, iconY, Align.center);

            addActor(slotFrame);
            addActor(titleLabel);
            addActor(icon);
            addActor(buyButton);
            // Sizing the card to the frame makes its width and height match the frame when the
            // grid cell takes it.
            setSize(slotFrame.getWidth(), slotFrame.getHeight());
        }


    }


}
