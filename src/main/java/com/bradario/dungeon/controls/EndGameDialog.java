/*
 * Builds an end-of-round dialog over a full-screen backdrop. It holds a title plus home, retry,
 * next-wave and resurrect buttons that callers reach through public fields. The dialog starts
 * hidden. A caller sets which buttons are visible and then calls setTitle, which fills the layout
 * table with only the visible actors, in a fixed order, and shows the dialog.
 */
package com.bradario.dungeon.controls;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.bradario.dungeon.common.MessageKeys;
import com.bradario.dungeon.gameplay.FontStyles;
import com.bradario.dungeon.scene.BaseGroup;
import com.bradario.dungeon.scene.ButtonActor;
import com.bradario.dungeon.scene.ControlImage;
import com.bradario.dungeon.scene.Layout;
import com.bradario.dungeon.scene.NinePatchParams;
import com.bradario.dungeon.lang.Translator;

public class EndGameDialog extends BaseGroup {
    /**
     * Shared nine-patch parameters for the three upgrade_btn buttons. The resurrect button is
     * built without them.
     */
    private static NinePatchParams BUTTON_SIZE = new NinePatchParams(20, 20, 20, 20, 220, 76);
    private Label.LabelStyle labelStyle = FontStyles.outlineStyle;
    public Label titleLabel = new Label("Victory", labelStyle);
    public ButtonActor homeButton = new ButtonActor("upgrade_btn", labelStyle, Translator.get(MessageKeys.homeKey), BUTTON_SIZE),
            retryButton = new ButtonActor("upgrade_btn", labelStyle, Translator.get(MessageKeys.restartKey), BUTTON_SIZE),
            nextWaveButton = new ButtonActor("upgrade_btn", labelStyle, Translator.get(MessageKeys.nextWaveKey), BUTTON_SIZE);
    public ButtonActor resurrectButton = new ButtonActor("ressurect_button", labelStyle, Translator.get(MessageKeys.resurrectKey));

    /**
     * The backdrop is screen-sized and centred on the 300x500 dialog, so it spills past the dialog
     * to cover the whole view.
     */
    private ControlImage background = new ControlImage("quad_pause", 5, 5, 5, 5, Layout.WIDTH, Layout.HEIGHT);
    private Table buttonTable = new Table();
    /**
     * Fixed top-to-bottom order for the table rebuild: title, home, retry, next wave, resurrect.
     */
    private Array<Actor> buttonActors = new Array<>();

    public EndGameDialog() {
        super(300, 500);

        background.setPosition(getWidth() / 2f, getHeight() / 2f, Align.center);
        addActor(background);

        buttonTable.setSize(getWidth(), getHeight());
        buttonTable.setPosition(getWidth() / 2f, getHeight() / 2f, Align.center);
        addActor(buttonTable);

        titleLabel.setAlignment(Align.center);
        // These manual positions only stand until the actors enter buttonTable, whose layout then
        // places them in rows.
        titleLabel.setPosition(getWidth() / 2f, getHeight() * 0.9f, Align.center);

        homeButton.setPosition(getWidth() / 2f, getHeight() * 0.7f, Align.center);
        retryButton.setPosition(getWidth() / 2f, getHeight() * 0.5f, Align.center);
        nextWaveButton.setPosition(getWidth() / 2f, getHeight() * 0.3f, Align.center);

        resurrectButton.setPosition(getWidth() / 2f, getHeight() * 0.1f, Align.center);
        // Moves the resurrect caption to a quarter of the button height, below the middle of the
        // button, relative to the button itself.
        resurrectButton.label.setPosition(resurrectButton.getWidth() / 2f, resurrectButton.getHeight() / 4f, Align.center);

        buttonActors.addAll(titleLabel, homeButton, retryButton, nextWaveButton, resurrectButton);

        // The dialog stays hidden until setTitle is called.
        hide();
    }

    public void setTitle(String title) {
        // Visibility has to be set on the buttons before this call, because layoutButtons reads it
        // once. Later visibility changes do not rebuild the table.
        titleLabel.setText(title);
        layoutButtons();
        show();
    }

    // rebuilds the table from the actors that are currently visible
    private void layoutButtons() {
        // Clearing first drops the previous rows, so a button hidden since the last call
        // disappears from the table. An actor added to the table becomes a child of it.
        buttonTable.clear();
        for (Actor actor : buttonActors) {
            if (actor.isVisible()) {
                // Each visible actor gets its own row with 20 units of padding. For example, with
                // retry and next wave hidden, the rows are title, home, resurrect.
                buttonTable.add(actor).pad(20).row();
            }
        }

    }


}
