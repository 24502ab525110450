package com.bradario.dungeon.aim.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.bradario.dungeon.c.a.weapons.GunWeapon;
import com.bradario.dungeon.gameplay.GameContext;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.controls.GamepadView;

/**
 * Pointer-based aim control. Computes the angle from the weapon muzzle to the pointer position.
 */
public class MouseAim extends AimController {
    private GunWeapon weapon;
    private float aimAngle = 0;

    /**
     * Creates the helper that proxies pointer coordinates into weapon aiming.
     */
    public MouseAim(GamepadView pad) {
        super(pad);
        pad.updateButtons(PlayerProfile.SHOT_TOUCH);
    }

    @Override
    public void start() {
        // The base hook attaches the touch listener to the UI root, so every screen touch aims.
        super.start();
        weapon = gameObject.getBehavior(GunWeapon.class);
    }

    @Override
    public void update() {
        weapon = gameObject.getBehavior(GunWeapon.class);
    }

    @Override
    public void tick(float delta) {
        // Runs every frame so the angle follows the muzzle even while the pointer is still.
        updateAim();
    }

    /**
     * Attaches listeners to the stage root so the controller can read pointer movement anywhere.
     */
    @Override
    protected Actor getActor() {
        return GameContext.instance.layout.getRoot();
    }

    /**
     * Reports the most recent pointer-derived angle for external systems that request direct queries.
     */
    @Override
    public float getAngle() {
        return aimAngle;
    }

    /**
     * Updates the desired aim direction immediately when the pointer touches the screen.
     */
    @Override
    protected void onAimStart(float x, float y) {
        updateAim();
    }

    /**
     * Continuously updates the aim direction while the pointer moves across the play area.
     */
    @Override
    protected void onAimDrag(float x, float y) {
        updateAim();
    }

    /**
     * Performs a final aim update once the pointer is released.
     */
    @Override
    protected void onAimEnd() {
        updateAim();
    }

    /**
     * Recomputes {@link #aimAngle} using the pointer location relative to the weapon muzzle.
     */
    private void updateAim() {
        // Skipped when no pointer is held or no weapon exists, keeping the last angle.
        if (isTouching() && weapon != null) {
            // Raw screen coordinates of the held pointer, with y down, are converted to stage
            // space next.
            scratch.set(Gdx.input.getX(activePointer), Gdx.input.getY(activePointer));
            scratch = GameContext.instance.layout.screenToStageCoordinates(scratch);

            Vector2 muzzle = weapon.getMuzzlePosition();
            // The muzzle position is assumed to be in the same world-layout space as the converted
            // pointer.
            aimAngle = scratch.sub(muzzle).nor().angle();

        }
    }


}
