/*
 * Static helpers shared across the game. Factories map a model's behavior string to a weapon, pet
 * AI or enemy class. Other helpers cover geometry for ray casts and rectangle polygons, physics
 * body and sprite setup, scene widgets and actions, weighted random picks and number formatting.
 * Apart from the two public constants, the class holds no state.
 */
package com.bradario.dungeon.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.bradario.dungeon.battle.PlayerOverlay;
import com.bradario.dungeon.battle.SpriteController;
import com.bradario.dungeon.c.a.ai.AttackAi;
import com.bradario.dungeon.c.a.ai.IdleWalkAi;
import com.bradario.dungeon.c.a.ai.NearestTargetAi;
import com.bradario.dungeon.c.a.ai.SwingAttackAi;
import com.bradario.dungeon.enemy.attack.DualAttackState;
import com.bradario.dungeon.enemy.attack.EventJumpState;
import com.bradario.dungeon.enemy.attack.HornStingState;
import com.bradario.dungeon.enemy.attack.SnowballBossState;
import com.bradario.dungeon.c.a.weapons.ArcLightning;
import com.bradario.dungeon.c.a.weapons.BodyActor;
import com.bradario.dungeon.c.a.weapons.ChainShotWeapon;
import com.bradario.dungeon.c.a.weapons.FlameThrower;
import com.bradario.dungeon.c.a.weapons.FlameWeapon;
import com.bradario.dungeon.c.a.weapons.GrenadeLauncher;
import com.bradario.dungeon.c.a.weapons.GunWeapon;
import com.bradario.dungeon.c.a.weapons.KryoFlame;
import com.bradario.dungeon.c.a.weapons.LightningGun;
import com.bradario.dungeon.c.a.weapons.ShotWeapon;
import com.bradario.dungeon.c.a.weapons.SpreadWeapon;
import com.bradario.dungeon.gameplay.GameObject;
import com.bradario.dungeon.gameplay.SoundManager;
import com.bradario.dungeon.physics.BodyBuilder;
import com.bradario.dungeon.state.AssetPaths;
import com.bradario.dungeon.hero.model.MonsterModel;
import com.bradario.dungeon.hero.model.ThingModel;
import com.bradario.dungeon.scene.BaseGroup;
import com.bradario.dungeon.scene.ControlImage;
import com.bradario.dungeon.scene.Layout;
import com.bradario.dungeon.scene.SkeletonActor;

public class GameUtils {
    public static int secondsPerHour = 3600;
    /**
     * Sentinel length. raycastPolygon starts its minimum here and returns it unchanged when the
     * segment meets no edge.
     */
    public static float maxRayLength = 1000_000_000f;

    /**
     * A w or h of -1 keeps the texture's own middle size. Otherwise the middle is sized so the
     * whole patch spans w or h: w=100 with left 5 and right 5 gives a middle width of 90.
     */
    public static NinePatch createNinePatch(TextureRegion texture, int left, int right, int top, int bottom, float w, float h) {
        NinePatch ninePatch = new NinePatch(texture, left, right, top, bottom);
        if (w != -1) ninePatch.setMiddleWidth(w - (left + right));
        if (h != -1) ninePatch.setMiddleHeight(h - (top + bottom));
        return ninePatch;
    }

    /**
     * String.format uses the default locale, so 3.14159f gives "3.1", or "3,1" in comma locales.
     */
    public static String formatFloat(float r) {
        return String.format("%.1f", r);
    }

    public static void logMessage(String msg) {
        Gdx.app.log("", msg);
    }

    /**
     * The behavior string is tested with contains in the order below, the first match wins, and
     * GunWeapon is the fallback. createPet and createEnemy work the same way. Order matters when
     * names overlap: "SniperRifle" contains "Rifle" and becomes a ShotWeapon, and anything
     * containing "Flame" is caught before the Kryogun test.
     */
    public static GunWeapon createWeapon(ThingModel model) {
        String behavior = model.getBehavior();
        if (behavior.contains("Rifle")) {
            return new ShotWeapon(model);
        } else if (behavior.contains("GrenadeLauncher")) {
            return new GrenadeLauncher(model);
        } else if (behavior.contains("RocketLauncher")) {
            return new FlameWeapon(model);
        } else if (behavior.contains("LightGun")) {
            return new ArcLightning(model);
        } else if (behavior.contains("Shotgun")) {
            return new SpreadWeapon(model);
        } else if (behavior.contains("Sniper")) {
            return new ChainShotWeapon(model);
        } else if (behavior.contains("Flame")) {
            return new FlameThrower(model);
        } else if (behavior.contains("LaserPistol")) {
            return new LightningGun(model);
        }else if (behavior.contains("Kryogun")) {
            return new KryoFlame(model);
        } else {
            return new GunWeapon(model);
        }
    }

    public static IdleWalkAi createPet(ThingModel model) {
        String s = model.getBehavior();
        if (s.contains("CollectPet")) {
            return new NearestTargetAi(model);
        } else if (s.contains("AttackPet")) {
            return new AttackAi(model);
        } else if (s.contains("TimePet")) {
            return new SwingAttackAi(model);
        } else return new IdleWalkAi(model);
    }

    public static PlayerOverlay createEnemy(MonsterModel model) {
        String name = model.getBehavior();
        if(name.contains("Dollarman")){
            return new EventJumpState(model);
        } else if(name.contains("DemonBee")){
            return new HornStingState(model);
        } else if(name.contains("AncientDragon")){
            return new DualAttackState(model);
        } else  if(name.contains("DeadMorose")){
            return new SnowballBossState(model);
        } else {
            return new PlayerOverlay(model);
        }
    }

    /**
     * Intersects the segment p1–p2 with every polygon edge in world coordinates and returns the
     * distance from p1 to the nearest hit, or maxRayLength when there is none. ua is the position
     * along p1–p2 and ub the position along the edge, and a hit needs both in [0,1]. Example: p1
     * (0,0), p2 (10,0) and the edge (4,-1)–(4,1) give d = 20 and ua = 0.4, so the hit is at x 4
     * and the distance is 4.
     */
    public static float raycastPolygon(Vector2 p1,Vector2 p2,Polygon poly){

        float[] vertices=poly.getTransformedVertices();
        float x1=p1.x,y1=p1.y,x2=p2.x,y2=p2.y;

		int n=vertices.length;
		// Starting from the last vertex makes the first pass test the closing edge back to the
		// first point. The array needs at least one vertex pair.
		float  x3=vertices[n-2],y3=vertices[n-1];
		float x4,y4,ua,ub,d;
		float min=maxRayLength;
		for (int i=0; i<n; i+=2){
			x4=vertices[i];
			y4=vertices[i+1];
			d=((y4 - y3) * (x2 - x1) - (x4 - x3) * (y2 - y1));
			// A zero d means the edge is parallel to the segment, and that edge is skipped.
			if (d!=0.0f){
				ua=((x4 - x3) * (y1 - y3) - (y4 - y3) * (x1 - x3)) / d;
				if (ua>=0 && ua<=1) {
                    ub=((x2 - x1) * (y1 - y3) - (y2 - y1) * (x1 - x3)) / d;
                    if (ub>=0 && ub<=1) {
                        //intersection
                        float ix=x1+(ua * (x2 - x1));
                        float iy=y1+(ua * (y2 - y1));
                        float len= Vector2.len(ix - p1.x, iy - p1.y);
                        if (len<min) min=len;
                    }
                }
			}
            //prev=cur
            x3=x4;y3=y4;
        }
		return min;
    }

    /**
     * The SpriteController is added first because the body's size comes from its sprite: half the
     * sprite's width and height go to box. fixedRotation keeps the body from turning. The body is
     * wrapped in a BodyActor on the same object, and the caller gets the SpriteController back.
     */
    public static SpriteController spawnBody(GameObject object, String  path, short category, short mask) {
        SpriteController spine = object.addBehavior(new SpriteController(path));
        SkeletonActor sprite =spine.getSprite();
        BodyBuilder bb = BodyBuilder.create();
        Body body = bb.box(sprite.getWidth()/2,sprite.getHeight()/2)
                .type(BodyDef.BodyType.DynamicBody)
                .fixedRotation(true)
                .material(1,1,0.01f)
                .category(category)
                .mask(mask)
                .build();
        BodyActor bodyActor = new BodyActor(body);
        object.addBehavior(bodyActor);
        return spine;
    }

    /**
     * Truncates toward zero rather than rounding. With 2 decimals, 2.789 becomes 278.9, is cut to
     * 278 and gives 2.78, and -2.789 gives -2.78. A pow*d outside int range saturates at
     * Integer.MAX_VALUE or MIN_VALUE under Java's float-to-int rule.
     */
    public static float roundToDecimals(float d, int decimals) {
        int pow =(int) Math.pow(10, decimals);
        return ((int)(pow*d))/(float)pow;
    }



    // upper bound exclusive
    public static float randomPercent() {
        return MathUtils.random(0f,100f);
    }



    /**
     * Rejection sampling: each pass picks a key uniformly and keeps it when randomPercent falls
     * below its weight, so a weight of 100 or more always accepts. With {a:100, b:50}, a pass
     * accepts a half the time and b a quarter, which gives a 2/3 and b 1/3. The loop ends only if
     * some key has a weight above 0.
     */
    public static String pickWeighted(ObjectMap<String, Float> weightMap) {
        Array<String> keys = weightMap.keys().toArray();
        String s = null;
        do {
            s = keys.random();
            float weight = weightMap.get(s);
            if (randomPercent() < weight) break;
        } while (true);
        return s;
    }

    /**
     * Adds a centered quad background to the group.
     */
    public static void addQuadBackground(final BaseGroup table) {
        // Align.center makes the given position the image's center, so the background sits in the
        // middle of the group.
        ControlImage background = new ControlImage("quad", 5, 5, 5, 5, Layout.backgroundWidth, Layout.backgroundHeight);
        background.setPosition(table.getWidth() / 2, table.getHeight() / 2, Align.center);
        table.addActor(background);
    }

    /**
     * Add close form btn to the actor.
     * It closes BaseGroup and playing sound.
     */
    public static void addCloseOnClick(Actor actor, final BaseGroup group) {
        actor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                group.hide();
                SoundManager.getInstance().playSound(AssetPaths.openWindowSound);
            }
        });
    }

    public static void blink(Actor actor, float time) {
        float half = 1.0f / 2f;
        // Shown for half the period and hidden for the other half, repeating until the action is
        // removed: a time of 1 gives 0.5 s shown and 0.5 s hidden.
        actor.addAction(Actions.forever(Actions.sequence(Actions.show(), Actions.delay(time * half), Actions.hide(), Actions.delay(time * half))));
    }

    public static BitmapFont adjustCapHeight(BitmapFont font) {
        BitmapFont.BitmapFontData data = font.getData();
        // Moves capHeight halfway toward lineHeight in the font's shared data, so every user of
        // this font sees the change. lineHeight 40 and capHeight 20 give 30, and a second call
        // gives 35.
        data.capHeight = data.lineHeight - ((data.lineHeight - data.capHeight) / 2);
        return font;
    }

    /**
     * Writes the rectangle's corners counterclockwise from the bottom-left into the polygon's own
     * vertex array, which must hold at least eight floats. setVertices then marks the transformed
     * vertices for recomputation.
     */
    public static Polygon setRectVertices(Rectangle rectangle, Polygon polygon) {
        float[] points = polygon.getVertices();
        points[0] = rectangle.x;
        points[1] = rectangle.y;
        points[2] = rectangle.x + rectangle.width;
        points[3] = rectangle.y;
        points[4] = rectangle.x + rectangle.width;
        points[5] = rectangle.y + rectangle.height;
        points[6] = rectangle.x;
        points[7] = rectangle.y + rectangle.height;
        polygon.setVertices(points);
        return polygon;
    }

    public static void removeClassTag(JsonValue jsonValue) {
        // JsonValue.remove changes the value in place and does nothing when there is no "class"
        // child.
        jsonValue.remove("class");
    }

    public static float arithmeticSum(float start, float increment, float n){
        // Sum of n terms of an arithmetic series. Start 2, increment 3 and n 4 give 4*(4+9)/2 =
        // 26, which matches 2+5+8+11.
        return n*(2*start+(n-1)*increment)/2f;
    }
}
