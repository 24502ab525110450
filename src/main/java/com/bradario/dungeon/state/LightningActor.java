/*
 * Draws a jagged lightning bolt along a list of points that lights up piece by piece and dies out.
 * setPath turns each pair of neighbouring points into a pooled Segment, splits long ones three
 * times with a random sideways kink, and hands them to segments. Each segment starts hidden with a
 * life that grows with its place in the list, so the ticker, counting lives down, reveals them in
 * order and frees them once spent. draw stretches one sprite along every visible segment, choosing
 * frame and width from how much life is left.
 */
package com.bradario.dungeon.state;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.bradario.dungeon.gameplay.Assets;
import com.bradario.dungeon.scene.Geometry;
import com.bradario.dungeon.scene.Pool;
import com.bradario.dungeon.scene.Timer;

public class LightningActor extends Actor {
    private static int subdivisions = 3;
    private static int lightFrameCount = 5;
    private static int frameSteps = 4;
    static Vector2 scratch = new Vector2();
    TextureRegion[] frames;
    float jitter = 30;
    float maxSegmentLength = 75;
    public Array<Segment> segments = new Array<>();
    Array<Segment> pending = new Array<>();
    Array<Segment> subdivided = new Array<>();
    Array<Segment> finished = new Array<>();
    Array<Segment> dead = new Array<>();
    Geometry math = Geometry.obtain();
    Geometry normals = Geometry.obtain();
    /**
     * Each time this timer finishes, every segment loses one life point; expired ones are gathered
     * in dead and removed only after the loop, so segments is not altered while being walked.
     */
    Timer ticker = new Timer(0.005f, new Timer.Callback() {
        @Override
        public void onFinish() {
            //release expired segments and age the remaining ones
            for (int i = 0; i < segments.size; i++) {
                Segment segment = segments.get(i);
                if (segment.isExpired())
                    dead.add(segment);
                else
                    segment.tick();
            }
            for (int i = 0; i < dead.size; i++) {
                dead.get(i).free();
            }
            segments.removeAll(dead, true);
            dead.clear();
        }
    });
    Sprite sprite;

    public LightningActor() {
        loadFrames();
        sprite = new Sprite(frames[0]);
        sprite.setOrigin(0, 0);
    }

    private void loadFrames() {
        frames = new TextureRegion[lightFrameCount];
        for (int i = 0; i < lightFrameCount; i++) {
            frames[i] = Assets.getRegion("light" + i);
        }
    }

    public void setPath(Array<Geometry> path) {
        //generate segments from the provided points, initialize them to
        // invisible
        for (int e = 1; e < path.size; e++) {
            // The point index becomes extra life: with lifetime 10 the first segment starts at 11
            // and shows after 2 ticks, the second after 3.
            pending.add(Segment.obtain(path.get(e - 1), path.get(e), e));
        }
        //subdivide pending a fixed number of times to generate the final set
        // of segments with rough points.
        for (int index = 0; index < subdivisions; index++) {
            // subdivide clears and refills the list it is given, so each pass feeds the next.
            pending = subdivide(pending);
        }
        //assign the final set of segments to rendered set.
        segments.addAll(pending);
        pending.clear();
    }

    private Array<Segment> subdivide(Array<Segment> pending) {
        //split segments that are too long, collect the results and copy them
        // back into the given list
        for (int segmentIndex = 0; segmentIndex < pending.size; segmentIndex++) {
            Segment segment = pending.get(segmentIndex);
            // Example: a 200-long segment becomes two of about 100, then four of about 50, and the
            // third pass keeps them; anything over 600 stays longer than 75, since the sideways
            // kink only lengthens halves.
            if (segment.length <= maxSegmentLength) {
                subdivided.add(segment);
            } else {
                //divide into two half vectors
                Vector2 halfV = math.assign(segment.start).addInPlace(segment.end).scl(0.5f);
                Vector2 normalV = normals.assign(segment.end).subtractInPlace(segment.start)
                        .nor();
                float normalDisplacement = MathUtils.random(-jitter, jitter);
                // The unit direction turned a quarter turn is perpendicular, so the midpoint moves
                // up to 30 units sideways and never along the segment.
                halfV.add(normalV.rotate90(1).scl(normalDisplacement));
                // Both halves take the segment's position in the current list as life, so pieces
                // further along the bolt appear later.
                subdivided.add(Segment.obtain(segment.start, halfV, segmentIndex));
                subdivided.add(Segment.obtain(halfV, segment.end, segmentIndex));
                segment.free();
            }
        }
        pending.clear();
        pending.addAll(subdivided);
        pending.addAll(finished);
        subdivided.clear();
        finished.clear();
        return pending;
    }

    @Override
    public void act(float delta) {
        ticker.update(delta);
    }

    @Override
    public void draw(Batch batch, float alpha) {
        for (int i = 0; i < segments.size; i++) {
            Segment segment = segments.get(i);
            if(segment.isVisible()) {
                // Width runs from 5 + 2 * 10 = 25 at frame 0 to 5 + 0.5 * 10 = 10 at frame 3;
                // height is the segment length.
                sprite.setSize(5 + segment.getScale() * 10, segment.length);
                sprite.setOrigin(sprite.getWidth() / 2, 0);
                sprite.setPosition(segment.start.x, segment.start.y);
                // Vector2.angle measures degrees from the x axis while the sprite's length runs up
                // its y axis, so 90 is taken off; the bottom-centre origin makes it pivot on the
                // segment start.
                sprite.setRotation(segment.angle - 90);
                sprite.setRegion(frames[segment.getFrame()]);
                sprite.draw(batch);
            }
        }
    }

    public static class Segment implements Pool.Poolable {
        public Vector2 start = new Vector2();
        public Vector2 end = new Vector2();
        public float angle = 0;
        public float length = 0;
        public int lifetime = 10;
        public int maxLife = 0;
        public int life = 0;

        public static Segment obtain(Vector2 start, Vector2 end, int life) {
            return obtain(start.x, start.y, end.x, end.y, life);
        }

        public static Segment obtain(float x1, float y1, float x2, float y2, int life) {
            Segment instance = (Segment) Pool.obtain(Segment.class);
            if (instance == null) instance = new Segment();
            instance.init(x1, y1, x2, y2, life);
            return instance;
        }

        private void init(float x1, float y1, float x2, float y2, int life) {
            start.set(x1, y1);
            end.set(x2, y2);
            updateVector();
            // Life counts down from 10 plus the given value; the segment shows only below 10 and
            // expires at 0.
            maxLife = lifetime + life;
            this.life = maxLife;
        }

        private void updateVector() {
            scratch.set(end).sub(start);
            angle = scratch.angle();
            length = scratch.len();
        }

        public boolean isVisible() {
            return life < lifetime;
        }

        @Override
        public void reset() {

        }

        public boolean isExpired() {
            return life <= 0;
        }

        public void tick() {
            life -= 1;
        }

        public float getScale() {
            // Shrinks as the frame rises: frame 0 gives 2, frame 1 gives 1, frame 3 gives 0.5.
            return 1f / ((getFrame() + 1f) * 0.5f);
        }

        public int getFrame() {
            // Maps remaining life to frames 0 to 3: with maxLife 12, life 9 gives 4 - 9/3 = 1 and
            // life 1 gives 3.67, cut to 3.
            return (int) MathUtils.clamp((frameSteps - (life / ((float) maxLife / frameSteps))), 0, frameSteps - 1);
        }

        public void free() {
            Pool.free(Segment.class, this);
        }
    }
}
