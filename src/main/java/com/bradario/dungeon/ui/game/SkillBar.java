/*
 * Horizontal table of skill buttons, one for each non-null active skill the hero has in use when
 * the bar is built. On click, each inner SkillButton checks the hero's state, spends mana and
 * applies the skill through EntityFactory. It then runs a cooldown timer whose progress is shown
 * by a scaled overlay. While the game is not paused, each button tints its icon and cost text
 * bright or dark to show whether it can be used right now.
 */
package com.bradario.dungeon.ui.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.bradario.dungeon.scene.BaseGroup;
import com.bradario.dungeon.scene.ControlImage;
import com.bradario.dungeon.scene.RegionActor;
import com.bradario.dungeon.scene.Timer;
import com.bradario.dungeon.gameplay.FontStyles;
import com.bradario.dungeon.gameplay.GameContext;
import com.bradario.dungeon.gameplay.SoundManager;
import com.bradario.dungeon.state.AssetPaths;
import com.bradario.dungeon.hero.model.ActiveSkill;
import com.bradario.dungeon.hero.model.Hero;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.world.EntityFactory;

public class SkillBar extends Table {

    private static float padding = 5f;
    private static Color dimColor = Color.DARK_GRAY;
    private static Color highlightColor = Color.WHITE;

    public SkillBar() {
        super();
        build();
    }

    //------Initialize
    private void build() {

        // The skills are read once here; skills changed on the hero later are not reflected until
        // a new SkillBar is built.
        Iterable<ActiveSkill> skills = PlayerProfile.getInstance().getHero().getUsedActiveSkills().values();

        for (ActiveSkill as : skills) {
            if (as != null) {
                add(new SkillButton(as)).pad(padding);
            }
        }

        // A fixed size is set after the cells are added, regardless of how many buttons there are.
        setWidth(363);
        setHeight(117);
    }


    //----- Inner Classes
    private static class SkillButton extends BaseGroup {

        /**
         * The 2-second duration is only a starting value; startCooldown replaces it before each
         * run, and the callback clears the cooling flag.
         */
        private Timer cooldownTimer = new Timer(2f, new Timer.Callback() {
            @Override
            public void onFinish() {
                endCooldown();
            }
        });

        private boolean cooling = false;

        private Hero skillState;
        private ActiveSkill skill;

        private ControlImage background;
        private Label costLabel;
        private RegionActor cooldownBar;
        private ControlImage icon;

        private ClickListener clickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (canUse()) {
                    useSkill();
                    startCooldown();
                } else {
                    // A click while dead, short of mana or cooling down only plays the refusal
                    // sound.
                    SoundManager.getInstance().playSound(AssetPaths.cantBuySound);
                }
            }
        };

        private Array<Actor> labels = new Array<>();

        public SkillButton(ActiveSkill s) {
            skill = s;
            skillState = PlayerProfile.getInstance().getHero();

            //Initialize background
            background = new ControlImage("skill_btn");
            // Child actors don't take touches, so clicks inside the button's bounds land on the
            // SkillButton and its click listener.
            background.setTouchable(Touchable.disabled);
            background.setColor(SkillBar.dimColor);

            //Initialize cooldown bar
            cooldownBar = new RegionActor("skill_btn");
            cooldownBar.setTouchable(Touchable.disabled);
            setSize(cooldownBar.getWidth(), cooldownBar.getHeight());

            //Initialize icon
            icon = new ControlImage(s.getUiSprite());
            icon.setPosition(getWidth() / 2f, getHeight() / 2, Align.center);
            icon.setTouchable(Touchable.disabled);

            //Initialize cost label
            costLabel = new Label("MP:" + getCost(), FontStyles.outlineStyle);
            costLabel.setAlignment(Align.bottom);
            costLabel.setPosition(getWidth() / 2, 0, Align.bottom);
            costLabel.setTouchable(Touchable.disabled);

            addListener(clickListener);

            addActor(background);
            addActor(cooldownBar);
            addActor(icon);
            addActor(costLabel);

            labels.add(icon);
            labels.add(costLabel);
        }


        @Override
        public void act(float delta) {
            super.act(delta);

            // While paused, tints and the cooldown timer are frozen, so pausing does not shorten a
            // cooldown.
            if (!GameContext.instance.paused) {
                refreshColors();
                if (cooling) {
                    cooldownTimer.update(delta);
                    // The overlay's vertical scale follows the timer's elapsed fraction while
                    // cooling and stays at full scale otherwise.
                    cooldownBar.setRegionScale(1, cooldownTimer.getElapsedFraction());
                } else {
                    cooldownBar.setRegionScale(1, 1);
                }
            }
        }

        //------ Events
        private void useSkill() {
            // changeMp gets a negative amount to spend mana, and the skill is applied only when it
            // reports success.
            boolean res = skillState.changeMp(-getCost());
            if (res) {
                EntityFactory.applySkill(skill);
            }
        }

        private void startCooldown() {
            float cooldown = skill.getCooldown();
            // The skill's base cooldown is passed through the hero's calculateCooldown, whose
            // result becomes the timer's duration.
            cooldown = skillState.calculateCooldown(cooldown);
            cooldownTimer.setDuration(cooldown);
            cooldownTimer.reset();
            cooling = true;
        }

        private void endCooldown() {
            cooling = false;
        }

        //---------Helper methods

        private float getCost() {
            return skill.getManaCost().getValue();
        }

        private void refreshColors() {
            //Update color
            Color targetColor = canUse() ? highlightColor : dimColor;
            for (int i = 0; i < labels.size; i++) {
                labels.get(i).setColor(targetColor);
            }
        }

        private boolean canUse() {
            // Usable only when the hero is alive, has enough mana for the cost according to hasMp,
            // and no cooldown is running.
            return !skillState.isDead() && skillState.hasMp(getCost()) && !cooling;
        }
    }


}
