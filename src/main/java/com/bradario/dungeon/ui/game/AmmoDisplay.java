/*
 * HUD widget showing the current weapon's icon framed by brackets, with an ammo count label
 * beneath. setWeapon swaps and fits the icon, setAmmo rewrites the count, and hideWeapon hides
 * both until the next setWeapon.
 */
package com.bradario.dungeon.ui.game;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.StringBuilder;
import com.bradario.dungeon.common.MessageKeys;
import com.bradario.dungeon.scene.BaseGroup;
import com.bradario.dungeon.scene.ControlImage;
import com.bradario.dungeon.gameplay.FontStyles;

public class AmmoDisplay extends BaseGroup {

    private ControlImage gunIcon = new ControlImage("w_autorifle");
    private Label ammoLabel = new Label("1/1", FontStyles.outlineStyle);
    private ControlImage bracket = new ControlImage("gunbrackets");

    private StringBuilder textBuilder = new StringBuilder(10);

    public AmmoDisplay() {

        // The extra half bracket height below the bracket holds the ammo label.
        setSize(bracket.getWidth(), bracket.getHeight() * 1.5f);

        bracket.setPosition(0, getHeight(), Align.topLeft);
        gunIcon.setPosition(bracket.getX(Align.center), bracket.getY(Align.center), Align.center);

        ammoLabel.setAlignment(Align.center);
        ammoLabel.setPosition(getWidth() / 2, 0, Align.bottom);


        addActor(bracket);
        addActor(gunIcon);
        addActor(ammoLabel);
    }


    public void setAmmo(int ammo, int totalAmmo) {
        // Reuses one builder so frequent ammo updates don't allocate new strings; clearing it
        // first keeps old digits from piling up.
        textBuilder.setLength(0);
        textBuilder.append(ammo).append(MessageKeys.pathSeparatorChar).append(totalAmmo);
        ammoLabel.setText(textBuilder);
    }

    public void setWeapon(String weaponName) {
        ammoLabel.setVisible(true);
        gunIcon.setVisible(true);

        gunIcon.withRegion(weaponName);
        // Shrink icons that do not fit inside the brackets
        if (gunIcon.getWidth() > bracket.getWidth() || gunIcon.getHeight() > bracket.getHeight()) {
            // An icon of 250x80 in a 200x100 bracket is too wide, so it is fitted to 176x90,
            // leaving a border inside the frame.
            gunIcon.scaleToFit(bracket.getWidth() - 24, bracket.getHeight() - 10);
        }
        // Recentred after the region change and any scaling, since either can alter the icon's
        // size.
        gunIcon.setPosition(bracket.getX(Align.center), bracket.getY(Align.center), Align.center);
    }


    public void hideWeapon() {
        ammoLabel.setVisible(false);
        gunIcon.setVisible(false);
    }
}
