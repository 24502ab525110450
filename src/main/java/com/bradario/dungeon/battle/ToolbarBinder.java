/*
 * Connects the owner's GunWeapon to the ammo display and the reload button. Binding runs in start
 * and again on every update, so a swapped weapon takes over the listener, icon, ammo count and
 * shake settings. With no weapon, nothing changes.
 */
package com.bradario.dungeon.battle;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.bradario.dungeon.c.a.weapons.GunWeapon;
import com.bradario.dungeon.gameplay.BaseEntity;
import com.bradario.dungeon.ui.game.AmmoDisplay;
import com.bradario.dungeon.ui.game.GameUi;

public class ToolbarBinder extends BaseEntity {
    private AmmoDisplay hud = GameUi.instance.ammoDisplay;
    private GunWeapon weapon;
    private float shakeIntensity;
    private float shakeDuration;
    /**
     * Each ammo change shakes the camera with the weapon's shakeIntensity as strength and
     * shakeDuration as duration in milliseconds.
     */
    private GunWeapon.Listener weaponListener = new GunWeapon.Listener() {
        @Override
        public void onAmmoChanged(int ammo, int maxAmmo) {
            hud.setAmmo(ammo, maxAmmo);
            CameraFollower.getInstance().startShake(shakeIntensity, shakeDuration);

        }

        @Override
        public void onReloadProgress(int ammo, int maxAmmo) {
            // Reload progress only refreshes the count, without a shake.
            hud.setAmmo(ammo, maxAmmo);
        }
    };

    /**
     * Reloads whichever weapon was bound last.
     */
    private ClickListener reloadListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            weapon.startReload();
        }
    };

    @Override
    public void start() {
        bindWeapon();
    }

    @Override
    public void update() {
        bindWeapon();
    }

    private void bindWeapon() {
        weapon = gameObject.getBehavior(GunWeapon.class);
        if (weapon != null) {
            weapon.setListener(weaponListener);
            hud.setWeapon(weapon.model.getIconName());
            hud.setAmmo(weapon.getAmmo(), weapon.getMaxAmmo());
            shakeIntensity = weapon.shakeIntensity;
            shakeDuration = weapon.shakeDuration;

            // Removing before adding keeps a single reload listener however often binding repeats.
            GameUi.instance.reloadButton.removeListener(reloadListener);
            GameUi.instance.reloadButton.addListener(reloadListener);
        }
    }
}
