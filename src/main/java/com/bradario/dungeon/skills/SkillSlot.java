/*
 * A skill card: a back image, the skill icon centered on it, a label plate straddling its bottom
 * edge and level text on that plate. setSkill swaps the icon and text, refresh() rewrites the text
 * from levelLabel(), and setLocked shows a lock image and hides both labels and input.
 */
package com.bradario.dungeon.skills;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.gameplay.FontStyles;
import com.bradario.dungeon.hero.model.ThingKind;
import com.bradario.dungeon.scene.BaseGroup;
import com.bradario.dungeon.scene.ControlImage;

public class SkillSlot extends BaseGroup {
    protected ThingKind skill;
    protected boolean locked = false;
    protected ControlImage background = new ControlImage("ps_skill_back");
    /**
     * Named "icon" so containers can find it with findActor.
     */
    public ControlImage icon = new ControlImage();
    protected ControlImage nameLabel;
    protected Label countLabel;

    public SkillSlot(ThingKind skill) {
        icon.setName("icon");
        nameLabel = new ControlImage("ps_skill_label");
        countLabel = new Label("0/0", FontStyles.whiteStyle);
        countLabel.setColor(Color.valueOf("CAC0BD"));

        // Align.left puts the plate's left edge at a quarter of the back's width and its vertical
        // center at 0, so half of it hangs below the card.
        nameLabel.setPosition(background.getX() + background.getWidth() / 4, 0, Align.left);
        countLabel.setAlignment(Align.center);
        countLabel.setPosition(nameLabel.getX(Align.center), nameLabel.getY(Align.center), Align.center);

        addActor(background);
        addActor(icon);
        addActor(nameLabel);
        addActor(countLabel);
        // The size is set from the back image before setSkill runs, since setSkill centers the
        // icon on this size.
        setSize(background.getWidth(), background.getHeight());

        setSkill(skill);
    }

    public void setSkill(ThingKind newSkill) {
        skill = newSkill;

        // A null skill keeps the previous icon and text.
        if (skill != null) {
            icon.withRegion(skill.getIconPath());
            icon.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
            refresh();
        }
    }

    public ThingKind getSkill() {
        return skill;
    }

    @Override
    public void refresh() {
        // Needs a non-null skill.
        countLabel.setText(skill.levelLabel());
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        // Unlocking reads the skill's icon path, so it also needs a non-null skill.
        icon.withRegion(locked ? "skill_lock" : skill.getIconPath());
        setTouchable(locked ? Touchable.disabled : Touchable.enabled);
        nameLabel.setVisible(!locked);
        countLabel.setVisible(!locked);
    }

    public boolean isLocked() {
        return locked;
    }
}
