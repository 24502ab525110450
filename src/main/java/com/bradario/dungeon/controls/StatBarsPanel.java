/*
 * Draws the hero's level, HP and MP bars and keeps them in step with hero events. The level bar
 * fills the top row, and the HP and MP bars share the row beneath it at opposite edges. The
 * listener is registered on the hero from the player profile only while the panel is on a stage.
 */
package com.bradario.dungeon.controls;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.common.Colors;
import com.bradario.dungeon.common.MessageKeys;
import com.bradario.dungeon.scene.BaseGroup;
import com.bradario.dungeon.lang.Translator;
import com.bradario.dungeon.hero.model.Hero;
import com.bradario.dungeon.hero.model.HeroLevel;
import com.bradario.dungeon.state.PlayerProfile;

public class StatBarsPanel extends BaseGroup {
    /**
     * The level bar sets the panel's width, and the panel is two level bars tall.
     */
    public StatRow levelBar = new StatRow(Translator.get(MessageKeys.levelKey), Colors.green, "lvl_back", "lvl_front"),
            hpBar = new StatRow("HP", Colors.red, "bar_back", "bar_front"),
            mpBar = new StatRow("MP", Colors.blue, "bar_back", "bar_front");

    private Hero eventBus;
    private Hero.HeroListener barListener = new Hero.HeroListener() {
        @Override
        public void onLevelChanged(HeroLevel level) {
            if (level.isMaxLevel()) {
                // At the maximum level, the bar is passed 1 of 1, so it shows full no matter how
                // much XP the hero has.
                levelBar.setProgressLabeled(1, 1, level.getLevel());
            } else {
                // Below the maximum, the bar is passed the current XP against the XP needed for
                // the next level, for example 40 and 100, along with the level number.
                levelBar.setProgressLabeled(level.getXp(), level.getNextLevelXp(), level.getLevel());
            }
        }

        @Override
        public void onHpChanged(float hp, float hpMax) {
            hpBar.setProgress(hp, hpMax);
        }

        @Override
        public void onMpChanged(float mp, float mpMax) {
            mpBar.setProgress(mp, mpMax);
        }
    };

    public StatBarsPanel() {
        setSize(levelBar.getWidth(), levelBar.getHeight() * 2);
        levelBar.setPosition(0, getHeight(), Align.topLeft);
        // The HP bar's top-left sits at the level bar's bottom edge, directly under it.
        hpBar.setPosition(0, levelBar.getY(), Align.topLeft);
        // The MP bar is top-right aligned to the panel's right edge on the same row as HP.
        mpBar.setPosition(getWidth(), levelBar.getY(), Align.topRight);

        addActor(levelBar);
        addActor(hpBar);
        addActor(mpBar);

        eventBus = PlayerProfile.getInstance().getHero();
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        // Removing the listener before adding it prevents double registration. A null stage,
        // meaning the panel was removed, leaves it unregistered, so the hero stops calling a panel
        // that is off screen.
        eventBus.removeListener(barListener);
        if (stage != null) {
            eventBus.addListener(barListener);
        }
    }
}
