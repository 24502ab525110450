/*
 * Builds the game's entities by creating a named GameObject and attaching behaviors to it: the
 * hero, pets, monsters, the battle controller, static physics bodies, and short-lived grenades,
 * rockets, coins and drops. Pooled objects come from GameObject.obtain with pooling on; when
 * fromPool is set, the behaviors attached at first creation are fetched with getBehavior instead
 * of added again, and per-call values are then applied in both cases. Methods return either the
 * object or the behavior handed back by addBehavior, which callers use as the entity's handle.
 */
package com.bradario.dungeon.world;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Shape;
import com.bradario.dungeon.common.GameUtils;
import com.bradario.dungeon.aim.input.GunController;
import com.bradario.dungeon.aim.input.PlayerMoveInput;
import com.bradario.dungeon.battle.BattleController;
import com.bradario.dungeon.battle.CameraFollower;
import com.bradario.dungeon.battle.CharacterRig;
import com.bradario.dungeon.battle.CoinPopup;
import com.bradario.dungeon.battle.HighlightController;
import com.bradario.dungeon.battle.InventoryBinder;
import com.bradario.dungeon.battle.PlayerOverlay;
import com.bradario.dungeon.battle.MonsterRound;
import com.bradario.dungeon.battle.PlayerCharacter;
import com.bradario.dungeon.battle.PlayerMover;
import com.bradario.dungeon.battle.SpriteComponent;
import com.bradario.dungeon.battle.SpriteController;
import com.bradario.dungeon.battle.UnitController;
import com.bradario.dungeon.c.a.ai.IdleWalkAi;
import com.bradario.dungeon.c.a.weapons.BodyActor;
import com.bradario.dungeon.c.a.weapons.ExplosiveCharge;
import com.bradario.dungeon.c.a.weapons.FlameWeapon;
import com.bradario.dungeon.c.a.weapons.KnockbackExplosion;
import com.bradario.dungeon.c.a.weapons.KryoExplosion;
import com.bradario.dungeon.combat.skill.DroneController;
import com.bradario.dungeon.combat.skill.ExplosionSkill;
import com.bradario.dungeon.combat.skill.GrenadeSkill;
import com.bradario.dungeon.combat.skill.KryoGrenadeSkill;
import com.bradario.dungeon.scene.BaseGroup;
import com.bradario.dungeon.gameplay.GameObject;
import com.bradario.dungeon.hero.model.ActiveSkill;
import com.bradario.dungeon.hero.model.ActiveSkillIds;
import com.bradario.dungeon.hero.model.MonsterModel;
import com.bradario.dungeon.hero.model.ThingModel;
import com.bradario.dungeon.h.menu.CatHintController;
import com.bradario.dungeon.h.menu.CoinReward;
import com.bradario.dungeon.physics.BodyBuilder;
import com.bradario.dungeon.physics.PhysicsWorld;
import com.bradario.dungeon.state.AssetPaths;

public class EntityFactory {
    /**
     * Sprite path shared by createHero and createHeroDummy so both look the same.
     */
    private static String heroTexturePath=AssetPaths.heroDir+"hero1";

    public static GameObject createHero() {
        GameObject hero = GameObject.create(EntityTypes.heroType);
        hero.addBehavior(CharacterRig.obtain(heroTexturePath, (short) 2, (short) 12));
        hero.addBehavior(new PlayerMover());
        hero.addBehavior(new PlayerMoveInput());
        hero.addBehavior(new PlayerCharacter());
        hero.addBehavior(new GunController());
        return hero;
    }

    public static IdleWalkAi createPet(ThingModel model) {
        GameObject pet = GameObject.create(EntityTypes.petType);
        GameUtils.spawnBody(pet, AssetPaths.petDir+model.getName(), (short) 256, (short) 4);
        pet.addBehavior(new PlayerMover());
        // The pet gets a physics body from spawnBody instead of a CharacterRig, and the behavior
        // built by GameUtils.createPet is returned as its handle.
        return pet.addBehavior(GameUtils.createPet(model));
    }

    /**
     * Monster sprites are looked up by the model's skeleton name under the monster directory.
     */
    public static UnitController createEnemy(String id, int waveNumber) {
        MonsterModel model = MonsterModel.create(id, waveNumber);
        GameObject monster = GameObject.create(EntityTypes.monsterType);
        monster.addBehavior(CharacterRig.obtain(AssetPaths.monsterDir+model.getSkeleton(), (short) 1, (short) 196));
        monster.addBehavior(new PlayerMover());
        // Returns the UnitController, not the GameObject, as the monster's handle.
        return monster.addBehavior(new UnitController(model));
    }

    // Same as createHero, but the character never brings itself to front.
    public static GameObject createHeroDummy(){
        GameObject hero = GameObject.create(EntityTypes.heroType);
        hero.addBehavior(CharacterRig.obtain(heroTexturePath, (short) 2, (short) 12));
        hero.addBehavior(new PlayerMover());
        hero.addBehavior(new PlayerMoveInput());
        hero.addBehavior(new PlayerCharacter(){
            @Override
            public void bringToFront() {

            }
        });
        hero.addBehavior(new GunController());
        return hero;
    }

    public static PlayerOverlay createEnemyModel(String id, int waveNumber) {
        MonsterModel model = MonsterModel.create(id, waveNumber);
        GameObject monster = GameObject.create(EntityTypes.monsterType);
        monster.addBehavior(CharacterRig.obtain(AssetPaths.monsterDir+model.getSkeleton(), (short) 1, (short) 196));
        monster.addBehavior(new PlayerMover());
        // Same rig and mover as createEnemy, but the final behavior comes from
        // GameUtils.createEnemy and is returned as a PlayerOverlay.
        return monster.addBehavior(GameUtils.createEnemy(model));
    }

    public static CoinReward createWorker(Vector2 start, Vector2 finish, BaseGroup targetParent) {
        GameObject worker = GameObject.create(EntityTypes.workerType);
        worker.addBehavior(new SpriteController(AssetPaths.petDir+"caty"));
        // The worker carries only a sprite and a CoinReward, which receives the start and finish
        // points and the target parent.
        return worker.addBehavior(new CoinReward(start, finish, targetParent));
    }

    public static BodyActor createStaticBody(Shape shape) {
        // A static Box2D body with collision category 4 and mask 995; changing either changes
        // which other fixtures it collides with.
        Body body = BodyBuilder.create()
                .type(BodyDef.BodyType.StaticBody)
                .shape(shape)
                .material(1, 1, .01f)
                .category(4)
                .mask(995)
                .build();

        return GameObject.create(EntityTypes.groundType)
                .addBehavior(new BodyActor(body));
    }

    public static BodyActor createNamedBody(String name, Shape shape) {
        // Unlike createStaticBody, fixture settings come from PhysicsWorld.staticFixture, the
        // filter is category 8 with mask 738, and the object takes the given name instead of the
        // ground type.
        Body body = BodyBuilder.create()
                .type(BodyDef.BodyType.StaticBody)
                .shape(shape)
                .fixture(PhysicsWorld.staticFixture)
                .category(8)
                .mask(738)
                .build();

        return GameObject.create(name)
                .addBehavior(new BodyActor(body));
    }

    public static BattleController createMain(float groundBottomY, float startX) {
        GameObject main = GameObject.create(EntityTypes.mainType);
        main.addBehavior(new CameraFollower(groundBottomY, startX));
        main.addBehavior(new InventoryBinder());
        DungeonData dungeonData = DungeonData.INS;
        // The controller is chosen from the shared DungeonData kind, so DungeonData.INS must be
        // built before this call: kind 2 gets a MonsterRound, any other kind a plain
        // BattleController.
        if(dungeonData.type==2){
            return main.addBehavior(new MonsterRound(dungeonData));
        }else{
            return  main.addBehavior(new BattleController(dungeonData));
        }
    }

    public static GameObject createGrenade(String textureName, float impact, float explosionRadius,
                                           float impulseY, float impulseX, float explosionDamage) {
        GameObject grenade = GameObject.obtain(EntityTypes.grenadeType, true);
        SpriteComponent spriteComponent;
        KnockbackExplosion explosion;
        // A pooled grenade already carries its sprite and explosion, so they are looked up; the
        // impulse and damage values passed in reach only a newly built grenade.
        if (grenade.fromPool) {
            spriteComponent = grenade.getBehavior(SpriteComponent.class);

            explosion = grenade.getBehavior(KnockbackExplosion.class);
        } else {
            spriteComponent = grenade.addBehavior(new SpriteComponent(textureName));
            explosion = grenade.addBehavior(new KnockbackExplosion(impulseY, impulseX, explosionDamage));

        }
        // Texture region, impact and radius are set on every call, so a reused grenade takes the
        // current values.
        spriteComponent.getSprite().withRegion(textureName);
        explosion.setImpact(impact);
        explosion.setRadius(explosionRadius);
        return grenade;
    }

    public static GameObject createKryoGrenade(String textureName, float explosionRadius,float freezeDuration,
                                           float impulseY, float impulseX) {
        GameObject grenade = GameObject.obtain(EntityTypes.kryoGrenadeType, true);
        SpriteComponent spriteComponent;
        KryoExplosion explosion;
        // As in createGrenade, freeze duration and impulses apply only to a newly built grenade;
        // region and radius are reapplied every time.
        if (grenade.fromPool) {
            spriteComponent = grenade.getBehavior(SpriteComponent.class);

            explosion = grenade.getBehavior(KryoExplosion.class);
        } else {
            spriteComponent = grenade.addBehavior(new SpriteComponent(textureName));
            explosion = grenade.addBehavior(new KryoExplosion(freezeDuration,impulseY, impulseX));

        }
        spriteComponent.getSprite().withRegion(textureName);
        explosion.setRadius(explosionRadius);

        return grenade;
    }

    public static GameObject createRocket(FlameWeapon launcher) {
        GameObject rocket = GameObject.obtain(EntityTypes.rocketType, true);
        // Behaviors are attached only on first creation, so a reused rocket keeps the launcher it
        // was first built with.
        if (!rocket.fromPool) {
            rocket.addBehavior(new SpriteComponent("rocket"));
            rocket.addBehavior(new ExplosiveCharge(launcher));
        }
        return rocket;
    }

    public static GameObject createCoin(Vector2 position, int value) {
        GameObject coin = GameObject.obtain(EntityTypes.coinType, true);
        // The popup is fetched or added depending on fromPool; the BodyActor is never added here
        // and must already be on the coin.
        CoinPopup coinPopup = coin.fromPool ? coin.getBehavior(CoinPopup.class) : coin.addBehavior(new CoinPopup());
        BodyActor bodyActor = coin.getBehavior(BodyActor.class);
        bodyActor.setPosition(position);
        coinPopup.setAmount(value);
        return coin;
    }

    public static GameObject createDrop(Vector2 position, ThingModel model) {
        GameObject drop = GameObject.obtain(EntityTypes.dropType, true);
        HighlightController highlightController = drop.fromPool ?
                drop.getBehavior(HighlightController.class) : drop.addBehavior(new HighlightController());
        BodyActor bodyActor = drop.getBehavior(BodyActor.class);
        bodyActor.setPosition(position);
        // The item model is reattached on each call, so a reused drop shows the current model at
        // the new position.
        highlightController.attachToItem(model);
        return drop;
    }

    public static void applySkill(ActiveSkill skill) {
        // The skill is chosen by name; a name matching none of the four branches does nothing.
        if (skill.getName().equals(ActiveSkillIds.mine)) {
            GameObject mine = GameObject.obtain(ActiveSkillIds.mine, true);
            // The mine object is pooled under the skill id, and ExplosionSkill is attached only
            // when it is newly built.
            if (!mine.fromPool)
                mine.addBehavior(new ExplosionSkill(skill));
        } else if (skill.getName().equals(ActiveSkillIds.grenade)) {
            // The grenade, drone and kryo branches attach a new behavior to the object found by
            // the hero type name, so each call adds another behavior to the hero.
            GameObject hero = GameObject.findByName(EntityTypes.heroType);
            hero.addBehavior(new GrenadeSkill(skill));
        } else if (skill.getName().equals(ActiveSkillIds.drone)) {
            GameObject hero = GameObject.findByName(EntityTypes.heroType);
            hero.addBehavior(new DroneController(skill));
        }else if (skill.getName().equals(ActiveSkillIds.kryoGrenade)) {
            GameObject hero = GameObject.findByName(EntityTypes.heroType);
            hero.addBehavior(new KryoGrenadeSkill(skill));
        }

    }

    public static GameObject createMine() {
        // Not pooled: each call builds a new object, so the behaviors added here are its only ones.
        GameObject go = GameObject.obtain("MINE", false);
        go.addBehavior(new SpriteController(AssetPaths.otherDir +"mine"));
        go.addBehavior(new CatHintController());
        return go;
    }


}
