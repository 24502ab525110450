package com.bradario.dungeon.c.a.ai;

import com.bradario.dungeon.scene.Timer;
import com.bradario.dungeon.state.HitType;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.hero.model.Hero;
import com.bradario.dungeon.hero.model.ThingModel;
import com.bradario.dungeon.gameplay.GameObject;
import com.bradario.dungeon.world.EntityTypes;
import com.bradario.dungeon.battle.SpriteController;
import com.bradario.dungeon.battle.UnitController;

/**
 * This AI script searches for enemies and attacks the closest one.
 * The name for idle animation is "idle" and default name for walk
 * anim is "walk". Same for attack
 */
public class AttackAi extends IdleWalkAi {
    /**
     * hero's enemy
     */
    protected UnitController enemy;
    private Hero hero;
    private GameObject player;
    /**
     * Runs once per second of accumulated idle or walk time, since only those two states advance
     * it; each tick rescans for a target.
     */
    private Timer attackTimer = new Timer(1, new Timer.Callback() {
        @Override
        public void onFinish() {
            findNearestEnemy();
        }
    });

    public AttackAi(ThingModel t) {
        super(t);
        hero = PlayerProfile.getInstance().getHero();
    }

    @Override
    public void start() {
        super.start();
        gameObject.getBehavior(SpriteController.class)
                .getSprite().getAnimationState()
                .addListener(attackListener);
        // Distances in findNearestEnemy are measured from this hero object, not from this unit.
        player = GameObject.findByName(EntityTypes.heroType);
    }

    @Override
    public void tick(float delta) {
        super.tick(delta);
        // State 3 has no case here, so once an attack starts only the animation listener drives
        // further hits.
        switch (state) {
            // chasing the target
            case 2:
                updateAttack(delta);
                break;
        }
    }

    /**
     * IDLE
     */
    @Override
    protected void updateIdleState(float delta) {
        super.updateIdleState(delta);
        attackTimer.update(delta);
    }

    /**
     * WALK
     */
    @Override
    protected void updateWalkState(float delta) {
        super.updateWalkState(delta);
        attackTimer.update(delta);
    }

    protected void updateAttack(float delta) {
        // Reads enemy before hasValidTarget can clear it, so enemy must be non-null on entry
        // to state 2.
        faceTarget(enemy.gameObject);
        if(hasValidTarget()) {
            // Sets speed from the direction just computed by faceTarget, so that call must come
            // first.
            moveTowardTarget();
            if (isInAttackRange()) {
                startAttack();
            }
        }
    }

    protected void performAttack() {
        faceTarget(enemy.gameObject);
        if (!isInAttackRange()) {
            startChase();
        } else if(hasValidTarget()){
            HitType h = hero.rollDamage();
            // Scales the hero's rolled multiplier to 15 percent, for example a multiplier of 2
            // becomes 0.3.
            float multi = h.getMultiplier()*0.15f;
            HitType dmg = h.setMultiplier(multi);
            enemy.receiveDamage(dmg, false, 0);
        }
    }

    /**
     * On a dead target or dead hero this clears enemy and drops to idle, so callers must not use
     * enemy after a false result.
     */
    private boolean hasValidTarget(){
        boolean b = !enemy.isDead() && !hero.isDead();
        if(!b){
            enemy = null;
            setIdleState();
        }
        return b;
    }

    protected void startAttack() {
        state = 3;
        playAttackAnim();
        // Deals one hit immediately, before the first animation event fires.
        performAttack();
    }

    protected void startChase() {
        state = 2;
        playWalkAnim();
    }

    protected void playAttackAnim() {
        animState.playAnimation("attack", true);
    }

    protected void findNearestEnemy() {
        // Measured along x only; the large start value means any living monster on the stage wins
        // the first comparison.
        float minDist = 1000000000;

        for (GameObject stageObject : GameObject.gameObjects) {
            // Compares references, so only objects whose name is the same string instance as
            // monsterType match.
            if (stageObject.name == EntityTypes.monsterType) {
                UnitController e = stageObject.getBehavior(UnitController.class);
                float dst = Math.abs(e.gameObject.position.x - player.position.x);
                if (!e.isDead() && dst < minDist) {
                    minDist = dst;
                    // enemy is never reset before the scan, so a previous target stays selected
                    // when no closer living monster exists.
                    enemy = e;
                }
            }
        }

        if (enemy != null) {
            startChase();
        }
    }

    private boolean isInAttackRange(){
        // distance is whatever the last faceTarget call stored, so faceTarget must run before this
        // check.
        return distance < 100;
    }

    com.esotericsoftware.spine.AnimationState.AnimationStateAdapter attackListener = new com.esotericsoftware.spine.AnimationState.AnimationStateAdapter() {
        @Override
        public void complete(com.esotericsoftware.spine.AnimationState.TrackEntry event) {
            // Every event whose name equals "attack" triggers one hit, so a looping attack
            // animation hits once per event.
            if(event.getAnimation().getName().equals("attack")) {
                performAttack();
            }
        }
    };
}
