/*
 * Shows the hero's passive skills as a scrolling grid while keeping ActiveSkillPanel's upgrade
 * detail and ad-gated reset button. init() takes the passive skill ids in key order and builds a
 * card for each through addCard. It moves each card into a content group, six to a row, and wraps
 * that group in a vertical scroll pane centered on the background.
 */
package com.bradario.dungeon.skills;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.bradario.dungeon.common.GameUtils;
import com.bradario.dungeon.gameplay.Assets;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.scene.BaseGroup;

public class SkillGridPanel extends ActiveSkillPanel {
    static int columns = 6;
    static float gridPadX = 20;
    static float gridPadY = 20;

    static float cellWidth = 173;
    static float cellHeight = 198;
    static float scrollButtonSize = 60;

    BaseGroup gridContent;
    int gridHeight = 3 * 78;

    public SkillGridPanel(PlayerProfile profile) {
        super(profile);
    }

    @Override
    public void init() {
        // The map's key order decides the card order in the grid.
        Array<String> cards = profile.getHero().getPassiveSkills().keys().toArray();

        // The content is at least 50 taller than the panel, so the pane always has room to scroll,
        // and tall enough to hold every row of cards.
        gridContent = new BaseGroup(panelWidth - 100, Math.max(panelHeight + 50, (cards.size + columns - 1) / columns * cellHeight + 2 * gridPadY));
        for (int i = 0; i < cards.size; i++) {
            SkillSlot skillCard = addCard(cards.get(i));

            // Card 7 lands in column 1, row 1: x = 173 + 20 = 193, with its top edge 198 + 20
            // below the content's top.
            int column = i % columns;
            int row = i / columns;

            float x = column * cellWidth + gridPadX;
            // Measured down from the content's top because y grows upward, so row 0 is at the top
            // of the scroll area.
            float y = gridContent.getHeight() - row * cellHeight - gridPadY;

            //relocate to the gridContent
            skillCard.remove();
            gridContent.addActor(skillCard);
            skillCard.setPosition(x, y, Align.topLeft);
        }

        ScrollPane skillScrollPane = new ScrollPane(gridContent);
        skillScrollPane.setOverscroll(false, false);
        skillScrollPane.setFlingTime(-1);
        skillScrollPane.setSmoothScrolling(false);
        skillScrollPane.setFadeScrollBars(false);

        skillScrollPane.getStyle().vScrollKnob = new NinePatchDrawable(GameUtils.createNinePatch
                (Assets.getRegion("cell_round"),
                20, 20, 20, 20, scrollButtonSize, scrollButtonSize));
        skillScrollPane.getStyle().vScroll = new NinePatchDrawable(GameUtils.createNinePatch(Assets.getRegion("gui_back"), 20, 20, 20, 20,
                scrollButtonSize, scrollButtonSize));
        // The pane is the panel less gridPadX and gridPadY on each side, centered on the
        // background.
        skillScrollPane.setSize(panelWidth - 2 * gridPadX, panelHeight - 2 * gridPadY);
        skillScrollPane.setPosition(background.getX(Align.center), background.getY(Align.center),
                Align.center);

        skillScrollPane.layout();
        addActor(skillScrollPane);
    }
}
