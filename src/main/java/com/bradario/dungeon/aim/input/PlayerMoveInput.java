package com.bradario.dungeon.aim.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.bradario.dungeon.battle.PlayerMover;
import com.bradario.dungeon.gameplay.BaseEntity;
import com.bradario.dungeon.gameplay.GameContext;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.controls.GamepadView;
import com.bradario.dungeon.hero.model.Hero;

/**
 * Object to handle user input and pass move commands to the {@link PlayerMover}
 */
public class PlayerMoveInput extends BaseEntity {
    private PlayerMover mover;
    private AimController aim;
    protected Vector2 scratch = new Vector2();
    private PlayerProfile profile = PlayerProfile.getInstance();
    private Hero hero = PlayerProfile.getInstance().getHero();


    @Override
    public void start() {
        // The mover must exist on the owner before update runs; both input paths call it without a
        // null check.
        mover = gameObject.getBehavior(PlayerMover.class);
        bindAim();
    }

    @Override
    public void update() {
        bindAim();
    }

    /**
     * Creates the touch control that matches the selected scheme. This input is deactivated when the gamepad view
     * cannot be found.
     */
    private void bindAim() {
        if (aim != null) {
            // Removes the previous aim component so a refresh never leaves two controllers
            // attached.
            gameObject.removeBehavior(aim);
        }

        GamepadView view = GameContext.instance.stage.getRoot().findActor(GamepadView.VIEW_NAME);
        if (view != null) {
            // The level value selects the scheme: normal gives RangedAim, hard gives MeleeAim,
            // anything else gives DualTouchAim.
            int difficulty = profile.getMoveType();
            if (difficulty == PlayerProfile.MOVE_FLOAT) {
                aim = gameObject.addBehavior(new RangedAim(view));
            } else if (difficulty == PlayerProfile.MOVE_CUSTOM) {
                aim = gameObject.addBehavior(new MeleeAim(view));
            } else
                aim = gameObject.addBehavior(new DualTouchAim(view));
        } else {
            // Without the view no aim exists, so the entity is deactivated to keep update from
            // using a null aim.
            setActive(false);
        }

    }


    @Override
    public void tick(float delta) {
        // Keyboard is applied after touch, so a pressed key overrides the touch speed for the
        // frame.
        applyAimInput();
        applyKeyboardInput();
    }

    /**
     * Interprets keyboard keys so that the character can be controlled without touch.
     */
    private void applyKeyboardInput() {
        if (Gdx.input.isKeyPressed(Input.Keys.LEFT) || Gdx.input.isKeyPressed(Input.Keys.A)) {
            // If both left and right keys are held, the right branch runs last and wins.
            mover.setHorizontalSpeed(-moveSpeed());
        }
        if (Gdx.input.isKeyPressed(Input.Keys.RIGHT) || Gdx.input.isKeyPressed(Input.Keys.D)) {
            mover.setHorizontalSpeed(moveSpeed());
        }
        if (Gdx.input.isKeyPressed(Input.Keys.UP) || Gdx.input.isKeyPressed(Input.Keys.SPACE) || Gdx.input.isKeyPressed(Input.Keys.W)) {
            mover.requestJump(jumpSpeed());
        }
    }

    /**
     * Converts the latest aim data into horizontal movement and jump requests on the {@link PlayerMover}.
     */
    private void applyAimInput() {
        // Only sets speed when a flag is up; nothing here stops the mover when no flag is set.
        if (aim.isAimingLeft())
            mover.setHorizontalSpeed(-moveSpeed());
        if (aim.isAimingRight()) {
            mover.setHorizontalSpeed(moveSpeed());
        }

        if (aim.isFiring()) {
            mover.requestJump(jumpSpeed());
        }
    }

    /**
     * Jump power taken from the {@link Hero} stats.
     */
    private float jumpSpeed() {
        return hero.getJump();
    }

    /**
     * Horizontal speed taken from the {@link Hero} stats.
     */
    private float moveSpeed() {
        return hero.getMoveSpeed();
    }

}
