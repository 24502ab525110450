/*
 * Runs a hero's gun: ammo, firing cadence, reload, aim and the gun skeleton attached to the
 * character rig. tryFire queues a shot and sets state 1; tick advances the 0.05 s shot delay and
 * whichever timer matches state, and their callbacks fire shoot, return to ready, or refill ammo.
 * shoot spends a round, may nudge the aim, and starts a reload on an empty magazine; subclasses
 * call it first, then read the aim to launch a projectile or beam. Ammo is stored on the item
 * model on pause and destroy and read back in start.
 */
package com.bradario.dungeon.c.a.weapons;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.OrderedMap;
import com.esotericsoftware.spine.Slot;
import com.bradario.dungeon.battle.CharacterRig;
import com.bradario.dungeon.scene.SkeletonActor;
import com.bradario.dungeon.scene.Timer;
import com.bradario.dungeon.gameplay.BaseEntity;
import com.bradario.dungeon.gameplay.GameContext;
import com.bradario.dungeon.gameplay.SoundManager;
import com.bradario.dungeon.hero.model.Hero;
import com.bradario.dungeon.hero.model.StatIds;
import com.bradario.dungeon.hero.model.ThingModel;
import com.bradario.dungeon.state.AssetPaths;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.ui.game.AmmoDisplay;

public class GunWeapon extends BaseEntity {
    static String SHAKE_INTENSITY_KEY = "cameraShakeIntensity";
    static String SHAKE_DURATION_KEY = "cameraShakeDuration";
    static String PUSH_SCALE_KEY = "pushForceScaleFactor";
    private static String GUN_ANCHOR = "gun_anchor";
    private static String GUN_ATTACHMENT = "gun_att";
    private static String IDLE_ANIM = "idle";
    private static String SHOOT_ANIM = "shoot";
    private static float SPREAD_ANGLE = 2;
    // 0 - ready, 1 - waiting for the shot delay, 2 - reloading
    public int state = 0;
    public float shakeIntensity = 10f;
    public float shakeDuration = 2f;
    public float pushScale = 1f;
    com.esotericsoftware.spine.Bone gunAnchor;
    public SkeletonActor skeleton;
    AmmoDisplay ammoDisplay;
    CharacterRig rig;
    Vector2 aimResult = new Vector2();
    int ammo = 0;
    protected com.esotericsoftware.spine.Bone shootAnchor;
    protected Hero hero = PlayerProfile.getInstance().getHero();
    public ThingModel model;
    private Slot gunSlot;
    private Listener listener;
    private static String SKELETON_NAME = "skeleton";
    private static String SHOT_SOUND_KEY = "shot_sound";

    com.esotericsoftware.spine.AnimationState.AnimationStateAdapter animationListener = new com.esotericsoftware.spine.AnimationState.AnimationStateAdapter() {
        @Override
        public void complete(com.esotericsoftware.spine.AnimationState.TrackEntry event) {

            boolean isShootEnd = event.getAnimation().getName().equals(SHOOT_ANIM);
            if (isShootEnd) {
                playIdle();
            }
        }
    };
    private Vector2 muzzleOrigin = new Vector2();
    /**
     * setAngle keeps a vector's length, so aimDir stays √2 long from its (1, 1) start and only its
     * angle changes.
     */
    private Vector2 aimDir = new Vector2(1, 1);

    /**
     * Durations are set in updateDelays() from hero stats. The zero here is replaced in start().
     */
    private Timer cooldownTimer = new Timer(0, new Timer.Callback() {
        @Override
        public void onFinish() {
            state = 0;
        }
    });

    public Timer reloadTimer = new Timer(0, new Timer.Callback() {
        @Override
        public void onFinish() {
            reload();
            state = 0;
        }
    });
    private String shotSound = AssetPaths.magnumShootSound;
    private boolean shotQueued = false;
    // fires the queued shot after a short delay
    private Timer delayedShotTimer = new Timer(0.05f, new Timer.Callback() {
        @Override
        public void onFinish() {
            // The flag is cleared before shoot, since canShoot refuses while a shot is queued.
            shotQueued = false;
            shoot();
        }
    });

    private void playIdle() {
        skeleton.playAnimation(IDLE_ANIM, false);
    }

    public GunWeapon(ThingModel model) {
        this.model = model;
    }

    private String findSkeletonName() {
        OrderedMap<String, String> textStats = model.getTextStats();
        // Uses the item's skeleton text stat when present, otherwise the item name, as the asset
        // under the weapon directory.
        return textStats.containsKey(SKELETON_NAME) ? textStats.get(SKELETON_NAME) : model.getName();
    }

    @Override
    public void start() {
        loadAmmo();

        skeleton = SkeletonActor.getOrCreate(AssetPaths.weaponDir + findSkeletonName());
        // The gun actor stays hidden in the layout; its skeleton is shown through the attachment
        // placed in the rig's gun slot below.
        skeleton.setVisible(false);
        GameContext.instance.layout.addActor(skeleton);
        skeleton.getAnimationState().addListener(animationListener);
        loadSettings();
        updateDelays();

        // start expects a CharacterRig on the same game object with a bone and slot named
        // gun_anchor, and a shoot_anchor bone in the gun skeleton for getMuzzleOrigin.
        rig = gameObject.getBehavior(CharacterRig.class);
        gunAnchor = rig.getSkeleton().findBone(GUN_ANCHOR);

        com.esotericsoftware.spine.attachments.SkeletonAttachment attachment = new com.esotericsoftware.spine.attachments.SkeletonAttachment(GUN_ATTACHMENT);
        attachment.setSkeleton(skeleton.getSkeleton());

        gunSlot = rig.getSkeleton().findSlot(GUN_ANCHOR);
        gunSlot.setAttachment(attachment);

        shootAnchor = skeleton.getSkeleton().findBone("shoot_anchor");
        playIdle();
    }

    @Override
    public void onRemoved() {
        // Saves ammo and drops the listener before detaching the gun from the rig's slot.
        onDestroy();
        skeleton.getAnimationState().removeListener(animationListener);

        gunSlot.setAttachment(null);

        if (ammoDisplay != null) {
            ammoDisplay.hide();
        }
    }


    private void loadSettings() {
        OrderedMap<String, Float> fStats = model.getFloatStats();
        OrderedMap<String, String> textStats = model.getTextStats();
        if (fStats.containsKey(SHAKE_INTENSITY_KEY)) {
            shakeIntensity = model.getFloatStats().get(SHAKE_INTENSITY_KEY);
        }

        if (fStats.containsKey(SHAKE_DURATION_KEY)) {
            shakeDuration = model.getFloatStats().get(SHAKE_DURATION_KEY);
        }

        if (fStats.containsKey(PUSH_SCALE_KEY)) {
            pushScale = model.getFloatStats().get(PUSH_SCALE_KEY);
        }

        if (textStats.containsKey(SHOT_SOUND_KEY)) {
            shotSound = textStats.get(SHOT_SOUND_KEY);
        }
    }

    @Override
    public void onResume() {
        // Re-reads the hero's shot and reload delays into the timers on each resume.
        updateDelays();
    }

    @Override
    public void onPause() {
        saveAmmo();
    }

    private void updateDelays() {
        cooldownTimer.setDuration(hero.getShotDelay());
        reloadTimer.setDuration(hero.getReloadDelay());
    }

    public int getAmmo() {
        return ammo;
    }

    public int getMaxAmmo() {
        // The int cast truncates the stat total, so 7.9 gives 7.
        return (int) hero.getStats().getTotal(StatIds.ammo);
    }

    public boolean hasAmmo() {
        return ammo > 0;
    }

    public boolean canShoot() {
        // Firing is refused during cooldown, during reload, and while a queued shot waits out its
        // delay.
        return state == 0 && !shotQueued;
    }

    @Override
    public void onDestroy() {
        saveAmmo();
        clearListener();
    }

    public void reload() {
        ammo = getMaxAmmo();
        onReloadProgress(ammo, getMaxAmmo());
    }

    public void shoot() {
        // Not guarded here; tryFire only queues a shot with ammo above zero, and the last round
        // starts a reload below.
        ammo--;
        skeleton.playAnimation(SHOOT_ANIM, false);
        // Spread runs before subclasses read getAimDirection, so it bends this shot; it changes
        // aimDir itself, so the offset stays until the next setAimAngle.
        applySpread();
        onAmmoChanged(ammo, getMaxAmmo());
        SoundManager.getInstance().playSound(shotSound);
        if (!hasAmmo()) {
            startReload();
        }
    }

    public void setAimAngle(float angle) {
        aimDir.setAngle(angle);
        applyAimAngle(angle);
    }

    public Vector2 getAimDirection() {
        // Callers may scale or turn the returned copy without touching aimDir, but the next
        // getAimDirection or getMuzzlePosition call overwrites it.
        return aimResult.set(aimDir);
    }

    public Vector2 getMuzzlePosition() {
        return aimResult.set(gunSlot.getBone().getWorldX(), gunSlot.getBone().getWorldY());
    }


    public boolean isFlipped() {
        return skeleton.isFlipX();
    }

    public float getRotationDegrees() {
        return skeleton.getRotation() + 90;
    }

    public void applyAimAngle(float angle) {
        // Flipped for angles strictly between 90 and 270, that is, aims to the left.
        skeleton.setFlipX(angle > 90 && angle < 270);
        // Example: aiming at 150 with the parent bone at 10 flips the gun, so gunAngle is -10,
        // compensation 180 and boneAngle 150 - 170 = -20; aiming at 30 unflipped gives 30 - 10 =
        // 20.
        float gunAngle = gunAnchor.getParent().getWorldRotationX() * (skeleton.isFlipX() ? -1 : 1);
        float compensation = skeleton.isFlipX() ? 180 : 0;
        float boneAngle = angle - (compensation + gunAngle);
        skeleton.setRotation(boneAngle);
        rig.getView().updatePosition();
    }

    @Override
    public void tick(float dt) {
        skeleton.toFront();
        // Only the timer matching state advances; in state 0 neither does.
        switch (state) {
            case 1:
                cooldownTimer.update(dt);
                break;
            case 2:
                reloadTimer.update(dt);
                break;
        }

        // The shot delay advances regardless of state, alongside the cooldown.
        if (shotQueued) {
            delayedShotTimer.update(dt);
        }
    }

    public Vector2 getMuzzleOrigin() {
        return muzzleOrigin.set(shootAnchor.getWorldX(), shootAnchor.getWorldY());
    }

    public void tryFire() {
        if (canShoot()) {
            if (hasAmmo()) {
                // State 1 makes tick advance the cooldown alongside the 0.05 s delay before the
                // shot.
                this.shotQueued = true;
                state = 1;
            } else {
                startReload();
            }
        }
    }

    public void startReload() {
        // A second request during reload neither replays the sound nor resets the timer.
        if (state != 2) {
            SoundManager.getInstance().playSound(AssetPaths.gunReloadSound);
            reloadTimer.reset();
            state = 2;
        }
    }

    private void applySpread() {
        // A successful hit roll fires exactly along the aim; only a failed roll adds an offset
        // between -2 and 2 degrees.
        if (hero.rollHit()) return;

        float omega = MathUtils.random(-SPREAD_ANGLE, SPREAD_ANGLE);
        aimDir.setAngle(omega + aimDir.angle());
    }

    public boolean isReloading() {
        return state == 2;
    }

    private void loadAmmo() {
        Object data = model.getData(StatIds.ammo);

        // With no saved ammo on the model the magazine starts full.
        if (data != null) {
            ammo = (int) data;
        } else {
            ammo = getMaxAmmo();
        }
        onReloadProgress(ammo, getMaxAmmo());
    }

    private void saveAmmo() {
        model.setData(StatIds.ammo, ammo);
    }


    public void setListener(Listener newListener) {
        this.listener = newListener;
    }

    public void clearListener() {
        this.listener = null;
    }

    public void onAmmoChanged(int current, int max) {
        if (listener != null) {
            listener.onAmmoChanged(current, max);
        }
    }

    public void onReloadProgress(int current, int max) {
        if (listener != null) {
            listener.onReloadProgress(current, max);
        }
    }

    public static class Listener {
        public void onAmmoChanged(int current, int max) {
        }

        public void onReloadProgress(int current, int max) {
        }
    }


}
