package com.bradario.dungeon.aim.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.bradario.dungeon.scene.Timer;
import com.bradario.dungeon.battle.CharacterRig;
import com.bradario.dungeon.battle.PlayerCharacter;
import com.bradario.dungeon.battle.PlayerMover;
import com.bradario.dungeon.c.a.weapons.GunWeapon;
import com.bradario.dungeon.gameplay.BaseEntity;
import com.bradario.dungeon.gameplay.GameContext;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.controls.GamepadView;

/***
 * Gun controller is responsible for the gun aiming. Checks the selected control scheme and selects the right
 * aim controller. Resets aim value and cooldown time.
 */
public class GunController extends BaseEntity {
    private GunWeapon weapon;
    private CharacterRig rig;
    private PlayerMover mover;
    private PlayerCharacter player;
    private AimController aim;
    private PlayerProfile profile = PlayerProfile.getInstance();
    /**
     * Current aim angle in degrees.
     */
    private float aimAngle = 0f;
    /**
     * Timer that sets the aim angle back to the rig's default direction once aiming has stopped.
     */
    private CooldownTimer cooldown = new CooldownTimer(0.25f, new Timer.Callback() {
        @Override
        public void onFinish() {
            // When flipped the default angle is 0, otherwise 180.
            aimAngle = rig.isFlipped() ? 0 : 180;
        }
    });

    @Override
    public void start() {
        weapon = gameObject.getBehavior(GunWeapon.class);
        rig = gameObject.getBehavior(CharacterRig.class);
        mover = gameObject.getBehavior(PlayerMover.class);
        player = gameObject.getBehavior(PlayerCharacter.class);

        bindAim();
        // Starting here means the default angle is applied once the first period runs out without
        // aiming.
        cooldown.reset();
    }

    @Override
    public void update() {
        weapon = gameObject.getBehavior(GunWeapon.class);
        bindAim();
    }

    /**
     * Creates the aim control that matches the selected scheme, if the gamepad view can be found.
     */
    private void bindAim() {
        if (aim != null) {
            gameObject.removeBehavior(aim);
        }

        GamepadView view = GameContext.instance.stage.getRoot().findActor(GamepadView.VIEW_NAME);
        if (view != null) {
            int id = profile.getShotType();
            // The mode value selects MouseAim for one setting and JoystickAim for every other.
            if (id == PlayerProfile.SHOT_TOUCH) {
                aim = gameObject.addBehavior(new MouseAim(view));
            } else
                aim = gameObject.addBehavior(new JoystickAim(view));
        }
    }

    @Override
    public void tick(float delta) {
        // With no weapon the whole update is skipped, including the cooldown and reload key.
        if (weapon == null) return;

        boolean aiming = this.aim != null && this.aim.isTouching();
        if (aiming) {
            aimAngle = this.aim.getAngle();
            // Each aiming frame restarts the cooldown, so the default angle returns only 0.25 s
            // after the touch ends.
            cooldown.reset();
        } else {
            cooldown.update(delta);
        }

        syncWeaponAim();
        if (aiming) {
            updateBodyFacing();
            // Fires on every aiming frame; any rate limit is left to the weapon.
            weapon.tryFire();
        }
        handleReloadKey();
    }

    @Override
    public void disabledTick(float delta) {
        if (weapon == null) return;

        // Idle frames keep counting down so the angle still returns to the default.
        cooldown.update(delta);

        syncWeaponAim();
        handleReloadKey();
    }

    private void syncWeaponAim() {
        weapon.setAimAngle(aimAngle);
    }

    /**
     * Updates the facing and the aiming angle of the player depending on the mover state.
     */
    private void updateBodyFacing() {
        boolean directionalMode = mover.getState().isIdle();
        if (directionalMode) {
            player.updateFacing();
        } else {
            player.updateFlip();
        }
        player.updateAimAngle();
    }

    /**
     * Reports whether this controller is active and its aim controller is being touched.
     */
    public boolean isAiming() {
        return enabled
                && aim != null
                && aim.isTouching();
    }


    /**
     * Reloads on a key press.
     */
    private void handleReloadKey() {
        if (Gdx.input.isKeyJustPressed(Input.Keys.R)) {
            weapon.startReload();
        }
    }

    /**
     * The function of cooldown is to restore the default angle position.
     */
    static class CooldownTimer extends Timer {
        public CooldownTimer(float period, Callback resetCallback) {
            super(period, resetCallback);
        }

        /**
         * Calls the finish callback on every update while the time has run out, then counts down and reports the
         * remaining time.
         */
        @Override
        public void update(float delta) {
            // Once the time is up the callback runs every frame, not once, keeping the default
            // angle applied until reset.
            if (remaining <= 0 && listener != null) {
                listener.onFinish();
            }
            // remaining keeps dropping below zero; reset is what brings it back.
            remaining -= delta;
            if (listener != null) {
                listener.onProgress(remaining);
            }
        }
    }

}
