/*
 * Base panel for a set of item cards on a centred background, with a shared detail panel.
 * Subclasses add cards in init through addCard; each card's click goes to selectItem, which blocks
 * locked cards with a popup and otherwise calls onItemSelected. refresh redraws every card and the
 * detail panel, then locks cards from the profile's skill states. setDetailPanel must run before
 * refresh, since refresh uses the detail panel.
 */
package com.bradario.dungeon.skills;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;
import com.bradario.dungeon.scene.BaseGroup;
import com.bradario.dungeon.scene.ControlImage;
import com.bradario.dungeon.scene.Layout;
import com.bradario.dungeon.hero.model.ThingKind;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.ui.hud.HudLayer;

public class UpgradeListPanel extends BaseGroup {
    public static float panelWidth = 1230;
    public static float panelHeight = 550;
    protected ObjectMap<String, SkillSlot> cards = new ObjectMap<String, SkillSlot>();
    protected PlayerProfile profile;
    protected ItemDetailPanel detailPanel;
    protected ObjectMap<String, ? extends ThingKind> items;
    protected ControlImage background;
    private Group pressedGroup;

    public UpgradeListPanel(PlayerProfile profile, ObjectMap<String, ? extends ThingKind> items) {
        super();
        this.profile = profile;
        this.items = items;
        background = new ControlImage("gui_back", 20, 20, 20, 20, panelWidth, panelHeight);
        addActor(background);
        background.setPosition(Layout.centerX, Layout.centerY, Align.center);
        init();
    }

    /**
     * Empty hook run at the end of the constructor, after profile, items and background are set.
     */
    public void init() {
    }

    @Override
    public void refresh() {
        for (SkillSlot card : cards.values()) {
            card.refresh();
        }
        detailPanel.refresh();
        refreshCardStates();
    }

    private void refreshCardStates() {
        // Skipped while there are no items or no cards.
        if (items.size <= 0 || cards.size <= 0) {
            return;
        }
        //sync skills visibility with
        // skill states.
        ObjectMap<String, Boolean> skillStates = profile.getSkillStates();
        for (SkillSlot card : cards.values()) {
            ThingKind skill = card.getSkill();
            // A skill listed in the profile's states is locked when its value is false; an
            // unlisted skill is always unlocked.
            if (skillStates.containsKey(skill.getId())) {
                boolean visible = skillStates.get(skill.getId(), true);
                card.setLocked(!visible);
            } else {
                card.setLocked(false);
            }
        }
    }

    /**
     * selectItem finds cards by skill.getId(), so the key given here must equal the item's id.
     */
    protected SkillSlot addCard(String key) {
        ThingKind skill = items.get(key);
        SkillSlot card = new SkillSlot(skill);
        cards.put(key, card);
        addActor(card);

        bindCard(card, skill);
        return card;
    }

    public void selectItem(ThingKind skill) {
        if (cards.get(skill.getId()).isLocked()) {
            //show message instead
            HudLayer.getInstance().getPopup().show("You can find it on the map.");
            return;
        }
        onItemSelected(skill);
    }

    public void onItemSelected(ThingKind skill) {
        // Does nothing by default.
    }

    public void setDetailPanel(ItemDetailPanel detailPanel) {
        this.detailPanel = detailPanel;
        this.detailPanel.setPosition(Layout.centerX, Layout.centerY, Align.center);
        addActor(this.detailPanel);
        refresh();
    }

    protected void bindCard(final Group card, final ThingKind skill) {
        card.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first pointer starts a press; other fingers are refused, so they
                // neither change pressedGroup nor produce a click.
                if (pointer != 0)
                    return false;

                // Set at touch-down, so it keeps the last card pressed even if the click is then
                // cancelled.
                pressedGroup = card;
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                selectItem(skill);
            }
        });
    }

    public Group getPressedGroup() {
        return pressedGroup;
    }
}
