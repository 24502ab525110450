package com.bradario.dungeon.battle;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.bradario.dungeon.c.a.weapons.GunWeapon;
import com.bradario.dungeon.gameplay.BaseEntity;
import com.bradario.dungeon.ui.game.AmmoDisplay;
import com.bradario.dungeon.ui.game.GameUi;

public class ToolbarBinder extends BaseEntity {
    private AmmoDisplay hud = GameUi.instance.ammoDisplay;
    private GunWeapon panel;
    private float valueMin;
    private float valueMax;
    /**
     * Each ammo change shakes the camera with the weapon's shakeIntensity as strength and
     * shakeDuration as duration in milliseconds.
     */
    private GunWeapon.Listener panelListener = new GunWeapon.Listener() {
        @Override
        public void onAmmoChanged(int ammo, int maxAmmo) {
            hud.setAmmo(ammo, maxAmmo);
            // Needs a CameraFollower created first, or getInstance returns null.
            CameraFollower.getInstance().startShake(valueMin, valueMax);

        }

        @Override
        public void onReloadProgress(int ammo, int maxAmmo) {
            hud.setAmmo(ammo, maxAmmo);
        }
    };

    private ClickListener reloadListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            panel.startReload();
        }
    };

    @Override
    public void start() {
        bindPanel();
    }

    @Override
    public void update() {
        // Binds again on refresh so a new weapon behaviour gets the listener and HUD.
        bindPanel();
    }

    private void bindPanel() {
        panel = gameObject.getBehavior(GunWeapon.class);
        if (panel != null) {
            panel.setListener(panelListener);
            hud.setWeapon(panel.model.getIconName());
            hud.setAmmo(panel.getAmmo(), panel.getMaxAmmo());
            valueMin = panel.shakeIntensity;
            valueMax = panel.shakeDuration;

            GameUi.instance.reloadButton.removeListener(reloadListener);
            GameUi.instance.reloadButton.addListener(reloadListener);
        }
    }
}
