/*
 * Drives one dungeon monster each frame: it tracks its offset from the hero, walks toward the
 * hero, attacks while their bounds overlap, and reacts to hits. start wires the sibling behaviors,
 * the hero lookup, the health bar and the animation listener, so it must run before tick. The int
 * mode picks per-frame work: 0 walks, 1 is set while attacking, 2 waits for landing after a hit, 3
 * runs the removal timers when there is no death animation, and 4 is set while a death animation
 * plays. The shared direction vector is scratch space written by both getDirectionToPlayer and
 * computeLaunchVelocity. A Listener is notified once on death, and resetState clears it.
 */
package com.bradario.dungeon.battle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.bradario.dungeon.gameplay.BaseEntity;
import com.bradario.dungeon.gameplay.GameContext;
import com.bradario.dungeon.gameplay.GameObject;
import com.bradario.dungeon.gameplay.SoundManager;
import com.bradario.dungeon.common.Colors;
import com.bradario.dungeon.state.AssetPaths;
import com.bradario.dungeon.state.FloatingText;
import com.bradario.dungeon.state.HealthBar;
import com.bradario.dungeon.state.HitType;
import com.bradario.dungeon.hero.model.MonsterModel;
import com.bradario.dungeon.scene.Timer;
import com.bradario.dungeon.world.EntityTypes;
import com.bradario.dungeon.c.a.weapons.BodyActor;

/**
 * Component that controls a dungeon monster: walks toward the hero, attacks when it reaches the hero, takes damage and dies.
 */
public class UnitController extends BaseEntity {
    /**
     * Half-width of the random spread for floating damage text, so each text lands up to 10 units
     * off in x and y.
     */
    protected static float damageJitter = 10;

    // == injected refs ==
    // hierarchy
    protected GameObject hero;
    protected PlayerCharacter player;

    // components
    public PlayerMover movement;
    public BodyActor body;
    public CharacterRig animator;

    // == attributes ==
    protected AnimationState animationState;
    public MonsterModel unit;
    public HealthBar healthBar;
    protected String attackAnimation = "attack";
    protected Vector2 direction = new Vector2();
    protected int mode = 0;

    /** horizontal offset from the hero*/
    protected float offsetX = 1000;

    /** horizontal distance to the hero*/
    protected float distanceX = offsetX;

    /** sign of the offset: 1 = right of the hero, -1 = left of it*/
    protected float facing = offsetX;

    /** offset from the hero*/
    protected Vector2 offset = new Vector2();

    /**
     * Starts false, so a monster attacks only after reloadTimer has finished once, even when it
     * spawns already touching the hero.
     */
    protected boolean cooldownDone = false;

    /**
     * Runs only in mode 3, that is, after a death without a death animation.
     */
    protected Timer deactivateTimer = new Timer(1, new Timer.Callback() {
        @Override
        public void onFinish() {
            animator.deactivate();
        }
    });

    /**
     * Also runs only in mode 3, so the object is marked for removal after this timer rather than
     * on an animation end.
     */
    protected Timer deathTimer = new Timer(4, new Timer.Callback() {
        @Override
        public void onFinish() {
            gameObject.markForRemoval();
        }
    });
    protected Timer reloadTimer = new Timer(1, new Timer.Callback() {
        @Override
        public void onFinish() {
            cooldownDone = true;
        }
    });
    /**
     * Facing and distanceX are only resampled from offset every half second, so the monster does not
     * flip every frame while it crosses the hero.
     */
    protected Timer turnTimer = new Timer(0.5f, new Timer.Callback() {
        @Override
        public void onFinish() {
            offsetX = offset.x;
            distanceX = Math.abs(offsetX);
            // Gives 1 or -1; if offset.x is exactly 0 this divides 0 by 0 and facing becomes
            // NaN.
            facing = offsetX / distanceX;
            animator.setFlipped(facing < 0);
        }
    });

    protected AnimationState.AnimationStateAdapter animationListener =
            new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    onAnimationComplete(entry);
                }

                @Override
                public void event(AnimationState.TrackEntry entry, Event event) {
                    onAnimationEvent(event);
                }
            };

    public UnitController(MonsterModel unit) {
        this.unit = unit;
    }

    @Override
    public void start() {
        this.movement = gameObject.getBehavior(PlayerMover.class);
        this.animator = gameObject.getBehavior(CharacterRig.class);
        this.body = gameObject.getBehavior(BodyActor.class);
        this.hero = GameObject.findByName(EntityTypes.heroType);
        this.player = hero.getBehavior(PlayerCharacter.class);

        // Runs before updateHealthValue, so the health bar is first drawn from whatever state kill
        // leaves the model in.
        this.unit.fullRestore();

        healthBar = new HealthBar(Colors.red);
        // Parks the bar off-screen until the first tick places it above the body.
        healthBar.setPosition(-1000, -1000);
        updateHealthValue();
        GameContext.instance.layout.addActor(healthBar);
        // The offset must hold the real hero direction before the turn timer is finished, because
        // its callback derives offsetX, distanceX and facing from it.
        offset.set(getDirectionToPlayer());
        turnTimer.finish();
        animationState = animator.getAnimationState();
        animationState.addListener(animationListener);
        startWalking();
    }

    protected void updateHealthBar() {
        float x = body.getPixelX();
        // Puts the bar 50 units above the top of the object, taking the body's y as its vertical
        // centre.
        float y = body.getPixelY() + gameObject.getHeight() / 2 + 50;
        healthBar.setPosition(x, y, Align.bottom);
    }

    // Update logic
    protected void updateState(float delta) {
        // Modes 1 and 4 have no case here, so no walking or timers run while attacking or while a
        // death animation plays.
        switch (mode) {
            case 0:
                walkTowardTarget();
                break;
            case 2:
                waitForLanding();
                break;
            case 3:
                updateRemoval(delta);
                break;
        }
    }

    @Override
    public void tick(float delta) {
        updateHealthBar();
        updateAiming(delta);

        // Attacks and reloading pause once either side is dead, but aiming and mode work still
        // run.
        if (!player.isDead() && !isDead()) {
            updateReload(delta);
        }
        updateState(delta);
    }

    @Override
    public void onDestroy() {
        healthBar.remove();
        animator.getAnimationState().clearListeners();
    }

    protected void onAnimationComplete(AnimationState.TrackEntry
                                            entry) {
        // Attacks return to walking when their animation ends; a death animation marks the object
        // for removal at its end.
        if (entry.getAnimation().getName().equals(attackAnimation)) {
            startWalking();
        } else if (entry.getAnimation().getName().equals("death")) {
            gameObject.markForRemoval();
        }
    }

    protected void onAnimationEvent(Event
                                               event) {
    }

    protected void updateAiming(float delta) {
        // A dead monster stops tracking the hero, so facing stays frozen during death.
        if (isDead()) return;

        offset.set(getDirectionToPlayer());

        turnTimer.update(delta);
    }

    // check we can hit target, perform shooting logic
    protected void updateReload(float delta) {
        if (canSeePlayer() && cooldownDone) {
            // The timer is reset when an attack starts, so facing and distance are not resampled
            // in the middle of it.
            turnTimer.reset();
            startShooting();
            cooldownDone = false;
        }
        if (!cooldownDone) {
            reloadTimer.update(delta);
        }
    }

    protected void walkTowardTarget() {
        // facing is +1 when the monster is right of the hero, so the speed is negative and it
        // walks left, toward the hero. Example: facing 1, move speed 3 and distanceX 2 give
        // targetSpeed -3; since 3 is not below 2, the speed is -offsetX = -2.
        float targetSpeed = -facing * unit.getMoveSpeed();
        // When the move speed reaches the current distance, -offsetX is used instead, which
        // covers exactly the remaining offset and avoids overshooting.
        movement.setHorizontalSpeed(Math.abs(targetSpeed) < distanceX ? targetSpeed : -offsetX);
    }

    protected void waitForLanding() {
        // Returns until the mover reports landing and only then resumes walking.
        if (movement.landed) {

        } else {
            return;
        }
        startWalking();
    }

    protected void updateRemoval(float delta) {
        deactivateTimer.update(delta);
        deathTimer.update(delta);
    }

    public void receiveDamage(HitType hitType, boolean headshot, float launchStrength) {
        // Ignores hits on dead or disabled monsters, so a corpse takes no further damage or text.
        if (isDead() || !enabled) return;

        healthBar.toFront();
        animator.getView().toFront();
        // A hit while walking switches to mode 2, which holds walking until the knock-back
        // landing; an attack in progress keeps its mode.
        if (mode == 0) {
            mode = 2;
        }

        // Knock-back applies only from the ground and only with positive strength; callers pass 0
        // to damage without launching.
        if (movement.landed && launchStrength > 0) {
            Vector2 verticalSpeed = computeLaunchVelocity(launchStrength);
            movement.setVelocity(verticalSpeed);
        }

        // The hit type's multiplier is the HP lost, so a multiplier of 25 removes 25 HP.
        unit.changeHp(-hitType.getMultiplier());
        updateHealthValue();
        // die runs before the text is shown, so a killing hit already reports killed = true and
        // can show the headshot tag.
        if (isDead()) {
            die();
        }
        showDamageText(hitType, headshot, isDead());
        if (headshot && isDead()) {
            SoundManager.getInstance().playSound(AssetPaths.headshotSound);
        }
    }

    private void updateHealthValue() {
        healthBar.setValue(unit.getCurrentHp(), unit.getMaxHp());
    }

    private void showDamageText(HitType hitType, boolean headshot, boolean killed) {
        float xOffset = MathUtils.random(-damageJitter, damageJitter);
        float yOffset = MathUtils.random(-damageJitter, damageJitter);
        String headshotTag = "HEADSHOT!";
        // The headshot tag replaces the hit text only on a killing headshot; other headshots show
        // the normal hit text.
        CharSequence text = (headshot && killed) ? headshotTag : hitType.getText();
        Color color = hitType.getColor();
        float x = xOffset + gameObject.position.x;
        float y = yOffset + (gameObject.position.y + gameObject.size.y / 2);
        FloatingText.obtain(text, color, x, y);
    }

    private Vector2 getDirectionToPlayer() {
        // Writes into the shared direction vector and returns it, so callers copy it (as
        // updateAiming does into offset) before anything else uses direction.
        return direction.set(gameObject.position.x - hero.position.x,
                gameObject.position.y - hero.position.y);
    }

    protected void startShooting() {
        mode = 1;
        if (animator.hasSlot(attackAnimation)) {
            animator.playAnimation(attackAnimation, false);
        } else {
            // A skeleton without an attack slot cannot attack, so the monster keeps walking;
            // takeDamage still runs.
            mode = 0;
        }

        // Damage is dealt as soon as the attack starts, whether or not an attack animation plays.
        player.takeDamage(unit.getDamageHit());
    }

    protected void startWalking() {
        if (!animator.hasAnimation("walk"))
            animator.playAnimation("walk", true);
        mode = 0;
    }


    /**
     * Called once {@link UnitController} unit dies.
     */
    private void die() {
        // Delay before the one-second fade; 3 seconds is kept when there is no death animation.
        float duration = 3f;
        if (animator.hasSlot("death")) {
            animator.playAnimation("death", true);
            mode = 4;
            // Fades one second before the animation ends, with at least 1 second of delay.
            // Example: a 3.5 s death animation gives 2.5 s of delay, then a 1 s fade.
            duration = Math.max(1, animator.getView().getAnimation("death").getDuration() - 1);
        } else {
            // Without a death animation the rig is hidden at once, and mode 3 lets the deactivate
            // and death timers finish the removal.
            animator.setHidden(true);
            mode = 3;
        }

        animator.getView().addAction(Actions.sequence(Actions.delay(duration), Actions.fadeOut(1)));
        notifyListener();
        healthBar.setVisible(false);
    }

    @Override
    public void resetState() {
        healthBar.setVisible(true);
        setListener(null);
    }

    // pushed from target
    private Vector2 computeLaunchVelocity(float launchStrength) {
        // The sign is +1 when the monster is right of the hero, so the push always points away
        // from the hero.
        float x = Math.signum(getDirectionToPlayer().x);

        // Picks a whole number from 5 to 10 as the upward part before scaling.
        float height = MathUtils.random(5, 10);
        float velocityX = 5;

        // Scales in place and returns the shared direction vector. Example: right of the hero,
        // height 7 and strength 2 give (10, 14).
        direction.set(velocityX * x, height).scl(launchStrength);
        return direction;
    }

    public boolean isDead() {
        return unit.isDead();
    }

    @Override
    public void draw(ShapeRenderer renderer) {
        // Outlines the object's bounds, the same rectangle the overlap test for attacks uses.
        Rectangle r = gameObject.getBounds();
        renderer.rect(r.x, r.y, r.width, r.height);
    }

    protected boolean canSeePlayer() {
        // The monster "sees" the hero only while their bounds overlap, so it attacks in contact
        // range.
        return hero.overlaps(gameObject);
    }

    // == Listener ==
    private UnitController.Listener listener;

    public void setListener(UnitController.Listener listener) {
        this.listener = listener;
    }

    protected void notifyListener() {
        if (listener != null) listener.onEvent(this);
    }

    public interface Listener {
        void onEvent(UnitController controller);
    }
}
