/*
 * Puts the player into a grenade aiming mode: it shows a hint, turns off the gun and HUD controls,
 * and routes stage input to a single touch listener. The first touch removes the hint and shows an
 * arrow that follows that pointer from the hero. Releasing the same pointer throws a grenade
 * toward the release point and finishes the skill. onDestroy turns the gun and HUD back on and
 * puts back the stage's earlier listeners, so captureInput and releaseInput must stay paired.
 */
package com.bradario.dungeon.combat.skill;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.bradario.dungeon.gameplay.BaseEntity;
import com.bradario.dungeon.gameplay.FontStyles;
import com.bradario.dungeon.gameplay.GameContext;
import com.bradario.dungeon.gameplay.GameObject;
import com.bradario.dungeon.common.MessageKeys;
import com.bradario.dungeon.state.Stat;
import com.bradario.dungeon.ui.game.GameUi;
import com.bradario.dungeon.lang.Translator;
import com.bradario.dungeon.hero.model.ActiveSkill;
import com.bradario.dungeon.hero.model.StatIds;
import com.bradario.dungeon.scene.ControlImage;
import com.bradario.dungeon.scene.Layout;
import com.bradario.dungeon.world.EntityFactory;
import com.bradario.dungeon.aim.input.GunController;
import com.bradario.dungeon.c.a.weapons.BodyActor;

/**
 * Allow player to aim and throw grenade
 */
public class GrenadeSkill extends BaseEntity {

    // == injected refs ==
    // hierarchy
    protected GunController gunController;

    // stage
    protected Label hintLabel = new Label(Translator.get(MessageKeys.grenadeTipKey),
            FontStyles.bigOutlineStyle);
    protected GameUi ui;
    protected Group stageRoot;
    /**
     * Only one pointer is followed at a time; touches from other fingers return false and are
     * ignored.
     */
    protected InputListener touchListener = new InputListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // -1 means no aiming pointer yet.
            if (touchPointer == -1) {
                touchPointer = pointer;
                hintLabel.remove();
                GameContext.instance.layout.addActor(arrow);
                // Returning true makes scene2d send this pointer's touchUp to the same listener.
                return true;
            }
            return false;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            if (pointer == touchPointer) {
                arrow.remove();
                throwGrenade(x, y);
                finishSkill();
            }
        }
    };
    protected Array<EventListener> savedListeners = new Array<EventListener>();
    // Settings
    protected static float aimDistance = 40f, density = 1f, friction = 1f, damping = 2, throwForce = 200;

    protected Vector2 aimVector = new Vector2(0, 0);

    protected ControlImage arrow = new ControlImage("arrow");
    protected int touchPointer = -1;
    protected String skillName = "grenade_skill_game";
    protected ActiveSkill skillData;

    public GrenadeSkill(ActiveSkill item) {
        this.ui = GameUi.instance;
        stageRoot = GameContext.instance.layout.getRoot();
        skillData = item;
    }

    @Override
    public void start() {
        GameContext.instance.overlay.addActor(hintLabel);
        hintLabel.toBack();
        hintLabel.setAlignment(Align.center);
        hintLabel.setPosition(Layout.centerX, Layout.centerY, Align.center);
        gunController = gameObject.getBehavior(GunController.class);
        // The gun is disabled here and enabled again in onDestroy, so aiming the grenade does not
        // also fire the weapon.
        gunController.setEnabled(false);
        hideHud();
        captureInput();
        arrow.setOrigin(Align.left);
    }

    @Override
    public void tick(float delta) {
        if (touchPointer != -1) {
            updateArrow();
        }
        //Under any conditions, this should be drawn over.
        arrow.toFront();
    }

    private void updateArrow() {
        // Reads the live position of the aiming pointer, converts it to stage coordinates and
        // makes it a unit direction away from the hero.
        aimVector.set(Gdx.input.getX(touchPointer), Gdx.input.getY(touchPointer));
        aimVector = GameContext.instance.layout.screenToStageCoordinates(aimVector);
        aimVector.sub(gameObject.position).nor();
        arrow.setPositionAt(gameObject.position, Align.left);
        // Rotates the left-anchored arrow around the hero toward the pointer.
        arrow.setRotation(aimVector.angle());
    }

    @Override
    public void onDestroy() {
        gunController.setEnabled(true);
        showHud();
        releaseInput();
    }

    private void hideHud() {
        ui.skillBar.setVisible(false);
        ui.reloadButton.hide();
        ui.gamepad.hide();
        ui.gamepad.setInteractive(false);
        ui.optionsButton.setVisible(false);
    }

    private void showHud() {
        ui.skillBar.setVisible(true);
        ui.reloadButton.show();
        ui.gamepad.show();
        ui.gamepad.setInteractive(true);
        ui.optionsButton.setVisible(true);
    }

    private void captureInput() {
        // Copies the root's listeners before clearing them, so releaseInput can add them back in
        // the same order.
        savedListeners.addAll(stageRoot.getListeners());
        stageRoot.clearListeners();
        stageRoot.addListener(touchListener);
    }

    private void releaseInput() {
        stageRoot.removeListener(touchListener);
        for (EventListener l : savedListeners) {
            stageRoot.addListener(l);
        }
    }

    // Throws the grenade to click point.
    protected void throwGrenade(float x, float y) {
        Stat damage = skillData.getStat(StatIds.damage);
        // Half of the damage stat becomes the explosion radius. Example: damage 80 gives a radius
        // of 40.
        float explosionRadius = damage.getValue() / 2;
        aimVector.set(x, y).sub(gameObject.position).nor();
        // scl changes aimVector in place, so v is the same vector, 40 long. Example: aiming
        // straight right gives (40, 0) and angle 0.
        Vector2 v = aimVector.scl(aimDistance);
        GameObject o = EntityFactory.createGrenade(skillName,
                explosionRadius,
                throwForce,
                density,
                friction,
                damping);
        BodyActor p = o.getBehavior(BodyActor.class);
        p.setTransform(gameObject.position.x, gameObject.position.y, aimVector.angle());
        p.getBody().setLinearVelocity(v);
    }
}
