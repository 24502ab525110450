/*
 * Ties the player's game object together. It shows health and energy bars over the body, plays
 * movement animations when PlayerMover reports a new state, turns and aims the head bone after the
 * equipped gun, and keeps weapon, pet and helmet in step with the hero's equipment. onAdded places
 * the bars and the level-up listener, then start fetches the sibling PlayerMover, CharacterRig,
 * BodyActor, PlayerMoveInput and GunController behaviors, so these must already be on the game
 * object. Each tick goes through the current PlayerPhase. Damage can switch to DIE and disable the
 * controls, while revive restores stats, re-enables them and starts a flashing period in which
 * hits are ignored.
 */
package com.bradario.dungeon.battle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.Slot;
import com.bradario.dungeon.common.AnalyticsEvents;
import com.bradario.dungeon.common.AppBridge;
import com.bradario.dungeon.common.Colors;
import com.bradario.dungeon.common.GameUtils;
import com.bradario.dungeon.aim.input.GunController;
import com.bradario.dungeon.aim.input.PlayerMoveInput;
import com.bradario.dungeon.c.a.ai.IdleWalkAi;
import com.bradario.dungeon.c.a.weapons.BodyActor;
import com.bradario.dungeon.c.a.weapons.GunWeapon;
import com.bradario.dungeon.scene.SkeletonActor;
import com.bradario.dungeon.scene.Timer;
import com.bradario.dungeon.gameplay.BaseEntity;
import com.bradario.dungeon.gameplay.GameContext;
import com.bradario.dungeon.gameplay.SoundManager;
import com.bradario.dungeon.hero.model.Equipment;
import com.bradario.dungeon.hero.model.Hero;
import com.bradario.dungeon.hero.model.HeroLevel;
import com.bradario.dungeon.hero.model.ThingModel;
import com.bradario.dungeon.state.AssetPaths;
import com.bradario.dungeon.state.FloatingText;
import com.bradario.dungeon.state.HealthBar;
import com.bradario.dungeon.state.HitType;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.world.EntityFactory;

public class PlayerCharacter extends BaseEntity implements PlayerMover.StateListener {
    private static String ANIM_IDLE = "idle";
    private static String ANIM_WALK = "walk";
    private static String ANIM_JUMP_UP = "jump_up";
    private static String ANIM_JUMP_DOWN = "jump_down";
    private static String DODGE_TEXT = "DODGE";
    private static String SLOT_HEAD = "head";
    private static String ANIM_LEVEL_UP = "animtion0";
    private static int VIBRATE_MS = 10;
    private static float MIX_TIME = 0.2f;
    private static String HEAD_ATTACHMENT = "head";
    private static float FLASH_DURATION = 3;

    private Skin skin;
    private int headSlotIndex;
    /**
     * headSlotIndex, headSlot and headAttachment are filled once by cacheHeadSlot; headAttachment
     * is the default skin's head, shown whenever no helmet attachment is found.
     */
    private Slot headSlot;
    private com.esotericsoftware.spine.attachments.Attachment headAttachment;

    public PlayerMover mover;
    public CharacterRig rig;
    public GunWeapon mount;
    private GunController gunController;

    /**
     * Bone found by the name "head" in start; updateFlip sets its Y scale and updateAimAngle its
     * rotation.
     */
    private com.esotericsoftware.spine.Bone aimBone;

    private BodyActor physics;

    private PlayerMoveInput moveInput;

    private IdleWalkAi pet;

    /** Current phase. */
    PlayerPhase phase = PlayerPhase.PLAY;

    // Current player statistic
    public HealthBar hpBar = new HealthBar(Colors.red);
    public HealthBar energyBar = new HealthBar(Colors.green);
    public PlayerProfile settings = PlayerProfile.getInstance();
    /**
     * Hero data from the profile singleton; bars, damage, death and equipment all read it.
     */
    public Hero playerStats = PlayerProfile.getInstance().getHero();

    /**
     * Calls regenerate when its duration of 1 runs out; it only advances inside playTick, so
     * nothing regenerates in DIE.
     */
    Timer regenTimer = new Timer(1, new Timer.Callback() {
        @Override
        public void onFinish() {
            playerStats.regenerate();
        }
    });

    // Level Up
    private Hero.HeroListener levelUpListener = new Hero.HeroListener() {
        @Override
        public void onLevelUp(HeroLevel level) {
            // Adds the effect to the layout on each level-up; effectListener removes it when the
            // animation completes.
            GameContext.instance.layout.addActor(levelUpEffect);
            levelUpEffect.playAnimation(ANIM_LEVEL_UP, false);
            SoundManager.getInstance().playSound(AssetPaths.levelUpSound);
            AppBridge.logEvent(AnalyticsEvents.heroLevelUp + level.getLevel());
        }
    };

    private SkeletonActor levelUpEffect = SkeletonActor.getOrCreate(AssetPaths.fxDir + "lvl_up");
    AnimationState.AnimationStateAdapter effectListener = new AnimationState.AnimationStateAdapter() {
        @Override
        public void complete(AnimationState.TrackEntry event) {
            levelUpEffect.remove();
        }
    };

    // Flashing / Invulnerability mode after revive
    private Timer flashTimer = new Timer(FLASH_DURATION, new Timer.Callback() {
        @Override
        public void onFinish() {
            stopFlash();
        }
    });
    /**
     * While true, takeDamage ignores hits and playTick advances flashTimer, whose finish calls
     * stopFlash.
     */
    private boolean flashing = false;
    private Color normalColor = Color.WHITE;
    /**
     * Half-transparent reddish tint applied to the view while flashing.
     */
    private Color flashColor = new Color(1, 0.5f, 0.5f, 0.5f);


    @Override
    public void onAdded() {
        // Bars start parked at (-1000, -1000) until playTick places them over the body.
        hpBar.setPosition(-1000, -1000);
        energyBar.setPosition(-1000, -1000);
        // updateEnergyBar overwrites this value on every playTick while a mount exists.
        energyBar.setValue(5, 10);
        GameContext.instance.layout.addActor(hpBar);
        GameContext.instance.layout.addActor(energyBar);
        playerStats.addListener(levelUpListener);

        // Clearing before adding leaves effectListener as the only listener, even if onAdded runs
        // again on the same actor.
        levelUpEffect.getAnimationState().clearListeners();
        levelUpEffect.getAnimationState().addListener(effectListener);
    }

    @Override
    public void start() {
        mover = gameObject.getBehavior(PlayerMover.class);
        // Set listener to animate hero's actions.
        mover.setListener(this);
        // The rig must be fetched before setupAnimationMix and cacheHeadSlot, which both go
        // through it.
        rig = gameObject.getBehavior(CharacterRig.class);
        aimBone = rig.getSkeleton().findBone(SLOT_HEAD);

        physics = gameObject.getBehavior(BodyActor.class);
        moveInput = gameObject.getBehavior(PlayerMoveInput.class);
        gunController = gameObject.getBehavior(GunController.class);
        // The hero is fully restored before the equipment is applied.
        playerStats.fullRestore();

        setupAnimationMix();
        cacheHeadSlot();

        // Attaches weapon, pet and helmet for the current equipment; update() repeats this later.
        refreshEquipment();
    }

    /** Sets mix times between the movement animations. */
    private void setupAnimationMix() {
        // Only the listed pairs get the 0.2 blend; other transitions use the data's default mix.
        com.esotericsoftware.spine.AnimationStateData mixData = rig.getView().getAnimationState().getData();
        mixData.setMix(ANIM_JUMP_UP, ANIM_JUMP_DOWN, MIX_TIME);
        mixData.setMix(ANIM_JUMP_DOWN, ANIM_JUMP_UP, MIX_TIME);
        mixData.setMix(ANIM_JUMP_DOWN, ANIM_WALK, MIX_TIME);
        mixData.setMix(ANIM_JUMP_DOWN, ANIM_IDLE, MIX_TIME);

        mixData.setMix(ANIM_WALK, ANIM_JUMP_UP, MIX_TIME);
        mixData.setMix(ANIM_WALK, ANIM_IDLE, MIX_TIME);

        mixData.setMix(ANIM_IDLE, ANIM_WALK, MIX_TIME);
        mixData.setMix(ANIM_IDLE, ANIM_JUMP_UP, MIX_TIME);
    }

    @Override
    public void onDestroy() {
        playerStats.removeListener(levelUpListener);
    }

    @Override
    public void tick(float delta) {
        // Dispatches to playTick in PLAY or to dieTick in DIE.
        phase.update(this, delta);
    }

    public void playTick(float delta) {
        // show avatar above everything.
        bringToFront();
        regenTimer.update(delta);
        updateLevelUpEffect();
        updateHpBar();

        // The energy bar reads mount.reloadTimer, so it is skipped without a weapon.
        if (hasMount()) updateEnergyBar();

        // flashTimer only runs while flashing, so the invulnerable period counts down only in
        // PLAY.
        if (flashing) flashTimer.update(delta);
    }

    public void bringToFront() {
        rig.getView().toFront();
    }

    public void updateFacing() {
        float mountAngle = mount.getRotationDegrees();
        // Angles from 0 to below 80 and from above 280 to below 350 face left (rig flipped), and
        // angles strictly between 100 and 260 face right. The bands around 90 and 270, and 350 to
        // 360, change nothing. For example, 45 flips the rig, while 85 keeps the current facing.
        boolean shouldFaceLeft = mountAngle < 90 - 10 && mountAngle >= 0 || mountAngle > 270 + 10 && mountAngle < 360 - 10;

        boolean shouldFaceRight = mountAngle > 90 + 10 && mountAngle < 270 - 10;
        if (shouldFaceRight) {
            rig.setFlipped(false);
        }
        if (shouldFaceLeft) {
            rig.setFlipped(true);
        }
    }

    private boolean hasMount() {
        return mount != null;
    }

    private void updateLevelUpEffect() {
        if (mover.landed) {
            // On the ground, the effect's bottom goes 20 units below the object's feet (centre
            // minus half the height). In the air only x follows, so the effect keeps its last
            // height.
            levelUpEffect.setPosition(gameObject.position.x, gameObject.position.y - gameObject.size.y / 2 - 20, Align.bottom);
        }
        levelUpEffect.setPosition(gameObject.position.x, levelUpEffect.getY(Align.bottom), Align.bottom);
        levelUpEffect.toFront();
    }

    private void dieTick(float delta) {

    }

    private void updateHpBar() {
        // The bar is centred horizontally on the body, with its bottom at the body's pixel y plus
        // the object height.
        hpBar.setPosition(physics.getPixelX(), physics.getPixelY() + gameObject.getHeight(), Align.bottom);
        hpBar.setValue(playerStats.getCurrentHp(), playerStats.getMaxHp());
    }

    private void updateEnergyBar() {
        energyBar.setPosition(physics.getPixelX(), physics.getPixelY() + gameObject.getHeight() + 25, Align.bottom);
        // The bar shows only while mount.state is 2 and displays the reload time left, e.g. a
        // reload of 3 with 1 elapsed reads 2 of 3.
        boolean energyActive = mount.state == 2;

        Timer timer = mount.reloadTimer;
        energyBar.setVisible(energyActive);
        float maxEnergy = timer.getDuration();
        float curEnergy = maxEnergy - timer.getElapsed();
        energyBar.setValue(curEnergy, maxEnergy);
    }

    public void takeDamage(HitType hit) {
        // Hits are ignored entirely while dead or flashing.
        if (isDead() || flashing) return;
        // Dodged attacks only show the dodge text
        CharSequence text = DODGE_TEXT;
        Color appliedCol = Color.WHITE;
        // A successful dodge skips damage, sound and vibration and leaves the DODGE text in white.
        if (!playerStats.rollDodge()) {
            HitType modifiedHit = playerStats.applyDefense(hit);
            // Damage is applied as negative healing by the defended hit's multiplier.
            playerStats.restoreHp(-modifiedHit.getMultiplier());
            // A fatal hit still goes on to show its text, play the sound and vibrate.
            if (playerStats.isDead()) {
                die();
            }

            text = modifiedHit.getText();
            appliedCol = modifiedHit.getColor();

            SoundManager.getInstance().playSound(AssetPaths.gettingDamageSound);
            if (settings.isVibrationOn()) Gdx.input.vibrate(VIBRATE_MS);
        }
        // Floating text appears at the top of the object for both hits and dodges.
        FloatingText.obtain(text, appliedCol, gameObject.position.x, gameObject.position.y + gameObject.size.y);
    }

    public void updateFlip() {
        float leftFlip = 1f;
        float rightFlip = -1f;
        boolean flip = mount.isFlipped();
        if (rig.isFlipped()) {
            // The flip sign is inverted in the flipped pose, so the same aim direction gives
            // opposite bone scales in the two poses.
            aimBone.setScaleY(flip ? rightFlip : leftFlip);
        } else {
            aimBone.setScaleY(flip ? leftFlip : rightFlip);
        }
    }

    public void updateAimAngle() {
        // Reads the Y scale left by updateFlip and mirrors the angle with it. With scale 1, an
        // unflipped mount at 30 gives 330. With scale -1, a flipped mount at 150 gives -(180 +
        // 150) = -330.
        final float signX = aimBone.getScaleY() > 0 ? 1 : -1;
        float angle = mount.getRotationDegrees();
        if (mount.isFlipped()) {
            angle = signX * (180 + angle);
        } else {
            angle = signX * (360 - angle);
        }
        aimBone.setRotation(angle);
    }

    @Override
    public void onStateChanged(PlayerMover.MoveState state) {
        // IDLE takes precedence, and none of the movement checks run then.
        if (state.overlaps(PlayerMover.MoveState.IDLE)) {
            rig.playAnimation(ANIM_IDLE, true);
        } else {
            // MOVE_LEFT clears the rig's flip and MOVE_RIGHT sets it.
            if (state.overlaps(PlayerMover.MoveState.MOVE_LEFT)) {
                rig.setFlipped(false);
            } else if (state.overlaps(PlayerMover.MoveState.MOVE_RIGHT)) {
                rig.setFlipped(true);
            }

            // Walk starts only when the state is exactly one direction bit, so a direction
            // combined with a jump bit does not request walking.
            if (state.equalsBits(PlayerMover.MoveState.MOVE_LEFT)) {
                rig.playAnimation(ANIM_WALK, true);
            } else if (state.equalsBits(PlayerMover.MoveState.MOVE_RIGHT)) {
                rig.playAnimation(ANIM_WALK, true);
            }

            // Checked last, so a jump bit requests the jump animation after any earlier call in
            // this method.
            if (state.overlaps(PlayerMover.MoveState.JUMP_UP)) {
                rig.playAnimation(ANIM_JUMP_UP, true);
            } else if (state.overlaps(PlayerMover.MoveState.JUMP_DOWN)) {
                rig.playAnimation(ANIM_JUMP_DOWN, true);
            }
        }
    }

    public boolean isDead() {
        return playerStats.isDead();
    }

    @Override
    public void update() {
        refreshEquipment();
    }

    private void refreshEquipment() {
        updateMount();
        updatePet();
        updateHeadAttachment();
    }

    private void updateMount() {
        ThingModel weaponTm = playerStats.getItem(Equipment.weapon);
        //if we have item in weapon slot
        if (weaponTm != null) {
            //if we have mount and mount item model is other than we need, remove it.
            boolean hasValidMount = hasMount() && !(mount.model != weaponTm);
            if (!hasValidMount) {
                if (hasMount()) gameObject.removeBehavior(mount);
                // create new weapon based on ThingModel slot and add it.
                mount = gameObject.addBehavior(GameUtils.createWeapon(weaponTm));
            }
        } else {
            //if we dont have item in weapon slot, remove mount
            gameObject.removeBehavior(mount);
            mount = null;
        }
    }

    private void updatePet() {
        ThingModel petTm = playerStats.getItem(Equipment.pet);
        boolean hasPet = petTm != null;
        boolean addPet = pet == null && hasPet;
        boolean removePet = pet != null && !hasPet;
        // The pet is matched by name, comparing the equipped model's name with the current pet
        // owner's name.
        boolean replacePet = pet != null && hasPet && !petTm.getName().equals(pet.owner.getName());

        if (replacePet) {
            // The old pet's object is marked for removal rather than removed at once.
            pet.gameObject.markForRemoval();
            pet = EntityFactory.createPet(petTm);
        } else if (addPet) {
            pet = EntityFactory.createPet(petTm);
        } else if (removePet) {
            pet.gameObject.markForRemoval();
            pet = null;
        }
    }

    private void cacheHeadSlot() {
        SkeletonActor actor = rig.getView();
        com.esotericsoftware.spine.Skeleton skeleton = actor.getSkeleton();

        skin = actor.getDefaultSkin();
        headSlot = skeleton.findSlot(HEAD_ATTACHMENT);
        // Slot index by identity, needed because Skin looks attachments up by slot index.
        headSlotIndex = skeleton.getSlots().indexOf(headSlot, true);
        headAttachment = skin.getAttachment(headSlotIndex, HEAD_ATTACHMENT);
    }

    private void updateHeadAttachment() {
        ThingModel helmetModel = playerStats.getItem(Equipment.helmet);

        com.esotericsoftware.spine.attachments.Attachment attachment = headAttachment;

        // The helmet's name is looked up as an attachment in the head slot; if the lookup throws,
        // the default head stays.
        if (helmetModel != null) {
            String attachmentName = helmetModel.getName();

            try {
                attachment = skin.getAttachment(headSlotIndex, attachmentName);
            } catch (Exception ignored) {

            }
        }

        // Setting the attachment on every refresh puts the default head back once a helmet is
        // unequipped.
        headSlot.setAttachment(attachment);
    }

    public boolean isFacingRight() {

        // Without a weapon, facing comes from the pose: not flipped counts as facing right.
        return mount != null ? mount.isFlipped() : !rig.isFlipped();
    }

    private void die() {
        // In DIE, tick calls only dieTick, which does nothing, so bars, regen and flashing stop
        // updating.
        phase = PlayerPhase.DIE;
        setActiveState(false);
    }

    public void revive() {
        // Stats are restored before controls come back, so the revived player starts at full
        // health.
        playerStats.fullRestore();
        phase = PlayerPhase.PLAY;
        // make character invulnerable
        startFlash();
        setActiveState(true);
    }

    private void setActiveState(boolean active) {
        // Hides the rig and disables health bar, input, movement, weapon (if any) and gun control
        // together; the energy bar is not touched here.
        rig.setHidden(!active);
        hpBar.setVisible(active);
        moveInput.setEnabled(active);
        mover.setEnabled(active);
        if (mount != null) mount.setEnabled(active);
        gunController.setEnabled(active);
    }

    private void startFlash() {
        flashing = true;
        rig.getView().setColor(flashColor);
    }

    private void stopFlash() {
        flashing = false;
        rig.getView().setColor(normalColor);
    }

    /** Represents current phase of character's life. */
    public enum PlayerPhase {
        PLAY() {
            @Override
            public void update(PlayerCharacter character, float delta) {
                character.playTick(delta);
            }
        },
        DIE {
            @Override
            public void update(PlayerCharacter character, float delta) {
                character.dieTick(delta);
            }
        };

        /** Do something during current phase.  */
        public abstract void update(PlayerCharacter character, float delta);
    }
}
