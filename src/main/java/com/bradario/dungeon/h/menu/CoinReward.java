/*
 * Drives a skeleton sprite through an endless walk cycle between two points; the sprite comes from
 * the entity's SpriteController and is added to a given group. start() hides it at the end point,
 * then after a random 1.1–3 s delay shows it and runs stepAction. Each step sets phase to the next
 * step before queuing a scene2d action sequence that ends by running stepAction again. The cycle
 * goes walk back, wait, walk forward, show gain, then walk back again. The gaining flag picks the
 * body attachment on the forward walk, the idle length and which PlayerProfile mine figure floats
 * up.
 */
package com.bradario.dungeon.h.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.attachments.Attachment;
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.Slot;
import com.bradario.dungeon.battle.SpriteController;
import com.bradario.dungeon.scene.BaseGroup;
import com.bradario.dungeon.scene.SkeletonActor;
import com.bradario.dungeon.gameplay.BaseEntity;
import com.bradario.dungeon.model.stats.PointStats;
import com.bradario.dungeon.state.FloatingText;
import com.bradario.dungeon.state.GameConfig;
import com.bradario.dungeon.state.PlayerProfile;

/**
 * Персонаж, который ходит между начальной и конечной точкой.
 * После {@link #begin()} он появляется у конечной точки, возвращается к начальной, ждёт
 * и снова идёт к конечной, где над ним всплывает надпись с доходом.
 * Вид тела и надпись зависят от {@link #isGaining()}.
 */
public class CoinReward extends BaseEntity {
    /**
     * Both points are copied in with set(), so later changes to the caller's vectors do not move
     * the route.
     */
    private Vector2 startPos = new Vector2();
    private Vector2 endPos = new Vector2();
    private Slot animator;
    private Attachment defaultAnim, happyAnim, sadAnim;

    //0 идём, 1 возвращаемся, 2 ждём, 3 показываем наш доход
    private int phase = 0;
    private boolean gaining = true;
    private SkeletonActor character;

    //Runs the next step of the walking cycle
    private Runnable stepAction = new Runnable() {
        @Override
        public void run() {
            character.clearActions();
            if (animator != null) animator.setAttachment(defaultAnim);
            switch (phase) {
                case 0:
                    walkForward();
                    break;

                case 1:
                    walkBack();
                    break;

                case 2:
                    idleWait();
                    break;

                case 3:
                    showGain();
                    break;
            }
        }
    };

    //Gain
    private PointStats rewards;
    private BaseGroup parentGroup;

    public CoinReward(Vector2 startPos, Vector2 endPos, BaseGroup parentGroup) {
        this.rewards = PlayerProfile.getInstance().getMineModel();
        this.startPos.set(startPos);
        this.endPos.set(endPos);
        this.parentGroup = parentGroup;
    }

    /**
     * Restarts the cycle from the walk back so the change shows at once. Before start() the
     * character is null and only the flag is stored.
     */
    public void setGaining(boolean gaining) {
        this.gaining = gaining;

        if (character != null) {
            character.clearActions();
            walkBack();
            character.setVisible(true);
        }
    }

    public boolean isGaining() {
        return gaining;
    }

    /**
     * Adds a random whole number from -50 to 50 inclusive, so each trip ends at a slightly
     * different x.
     */
    private float jitter(float x) {
        return MathUtils.random(-50, 50) + x;
    }

    @Override
    public void start() {
        SpriteController controller = gameObject.getBehavior(SpriteController.class);
        controller.setActive(false);
        character = controller.getSprite();
        character.setVisible(false);
        // Placed with its bottom on the end point; phase 1 below makes the first step a walk back
        // to the start.
        character.setPosition(jitter(endPos.x), endPos.y, Align.bottom);
        parentGroup.addActor(character);
        Skin skeleton = character.getDefaultSkin();
        // Looks up the body attachments in the default skin at slot index 1.
        animator = character.getSkeleton().findSlot("body");
        defaultAnim = skeleton.getAttachment(1, "body");
        happyAnim = skeleton.getAttachment(1, "bodyB");
        sadAnim = skeleton.getAttachment(1, "body#");

        phase = 1;
        float wait = MathUtils.random(1.1f, 3f);
        character.addAction(Actions.sequence(
                Actions.delay(wait),
                Actions.show(),
                Actions.run(stepAction)
        ));
    }


    private void walkBack() {
        // Walk time scales with the share of the route still to cover: start x 0, end x 400 and
        // the character at 300 give 0.75 of GameConfig.reloadSpeed.
        float totalWalk = endPos.x - startPos.x;
        float currentWalk = character.getX() - startPos.x;
        float time = currentWalk / totalWalk;

        phase = 2;
        character.playAnimation("walk", true);
        // flipX faces the sprite back toward the start.
        character.setFlipX(true);
        character.addAction(
                Actions.sequence(
                        Actions.moveTo(jitter(startPos.x), endPos.y, time * GameConfig.reloadSpeed),
                        Actions.run(stepAction)
                )
        );
    }

    private void walkForward() {
        phase = 3;
        animator.setAttachment(gaining ? happyAnim : sadAnim);
        character.playAnimation("walk", true);
        character.setFlipX(false);
        character.addAction(
                Actions.sequence(
                        Actions.moveTo(jitter(endPos.x), endPos.y, GameConfig.reloadSpeed),
                        Actions.run(stepAction)
                )
        );
    }

    private void idleWait() {
        // Idle length depends on the mode: coinWorkerWait when gaining, hashWorkerWait otherwise.
        int time = (isGaining() ? GameConfig.coinWorkerWait : GameConfig.hashWorkerWait);
        phase = 0;
        character.playAnimation("idle", true);
        character.addAction(
                Actions.sequence(
                        Actions.delay(time),
                        Actions.run(stepAction)
                )
        );
    }

    private void showGain() {
        // Text appears at the sprite's center: yellow "+rate" when gaining, cyan "+hashes per
        // worker" otherwise.
        if (gaining) {
            FloatingText.obtain("+" + rewards.getRate(),
                    Color.YELLOW, character.getX(Align.center), character.getY(Align.center));
        } else {
            FloatingText.obtain("+" + rewards.getHashesPerWorker(),
                    Color.CYAN, character.getX(Align.center), character.getY(Align.center));
        }

        // Runs the next step directly, so the walk back starts in the same frame with no pause.
        phase = 1;
        stepAction.run();
    }
}
