/*
 * Keeps every live game object in one static list, and static methods run one frame phase at a
 * time across all of them. Each object owns a list of behaviors plus a lookup from behavior class
 * to instance, and forwards every phase to its behaviors. Several phases skip disabled behaviors.
 * Starting, removal and messages are deferred: queued objects start and marked ones are destroyed
 * inside stepAll, and posted messages wait in a shared queue until the next stepAll. Objects may
 * be recycled through Pool under their name.
 */
package com.bradario.dungeon.gameplay;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.bradario.dungeon.scene.Pool;

public class GameObject implements Pool.Poolable {
    /**
     * Unordered array with an initial capacity of 50: removeIndex fills the gap with the last
     * element, so order is not preserved and indices shift on removal.
     */
    public static Array<GameObject> gameObjects = new Array<GameObject>(false, 50);
    /**
     * Messages posted by any object wait here until the start of the next stepAll, where every
     * object receives them and the queue is cleared.
     */
    static Array<Message> messages = new Array<Message>();
    static Array<GameObject> startQueue = new Array<GameObject>(false, 50);

    /**
     * Holds the indices of objects marked for removal during one stepAll; they are filled in
     * ascending order and consumed in reverse.
     */
    static Array<Integer> removeIndices = new Array<Integer>(false, 50);
    /**
     * debugInfo reuses this buffer instead of allocating, so the builder it returns is overwritten
     * by the next call.
     */
    private static StringBuilder debugBuilder = new StringBuilder(100);
    private static String goCountLabel = "\n*go count: ";
    private static String msgCountLabel = "\n*msg count: ";
    private static String forRemoveLabel = "\n*forRemove: ";
    private static String forStartLabel = "\n*forStart: ";
    public Vector2 position = new Vector2(),
            size = new Vector2();
    public float rotation = 0f;
    public Rectangle bounds = new Rectangle();
    public Array<BaseEntity> behaviors = new Array<BaseEntity>();
    public ObjectMap<Class, BaseEntity> behaviorsByType = new ObjectMap<Class, BaseEntity>();
    public String name;
    private boolean needRemove = false;
    /**
     * True from creation and again after any addBehavior; while it is set, stepAll starts the
     * object instead of ticking it.
     */
    public boolean needStart = true;

    /**
     * Set only when obtain reuses a pooled instance; usePooling decides whether destroy hands the
     * object back to Pool under its name.
     */
    public boolean fromPool = false;
    public boolean usePooling = false;

    //Utils
    public static GameObject findByName(String name) {
        // Linear scan that returns the first object whose name matches, or null; every listed
        // object needs a non-null name, or equals throws.
        GameObject gameObject = null;
        for (int i = 0; i < gameObjects.size; i++) {
            gameObject = gameObjects.get(i);
            if (gameObject.name.equals(name)) {
                return gameObject;
            }
        }
        return null;
    }

    public static void startAll() {
        for (int i = 0; i < gameObjects.size; i++) {
            gameObjects.get(i).start();
        }
    }

    /**
     * Pooled objects are also returned to Pool by destroy; unlike clearAll, this leaves queued
     * messages in place.
     */
    public static void destroyAll() {
        for (int i = 0; i < gameObjects.size; i++) {
            gameObjects.get(i).destroy();
        }
        gameObjects.clear();
    }

    public static void postUpdateAll() {
        for (int i = 0; i < gameObjects.size; i++) {
            gameObjects.get(i).postUpdate();
        }
    }

    public static void updateAll() {
        for (int i = 0; i < gameObjects.size; i++) {
            gameObjects.get(i).update();
        }
    }

    public static void stepAll(float delta) {
        // Order matters: messages posted since the last step are delivered first. Then each object
        // is either queued to start, skipping tick this step, or ticked. Marked objects are
        // recorded whether or not they ticked.
        dispatchMessages();
        GameObject go = null;
        for (int i = 0; i < gameObjects.size; i++) {
            go = gameObjects.get(i);
            if (go.needStart) {
                startQueue.add(go);
            } else {
                go.tick(delta);
            }
            if (go.needRemove) {
                removeIndices.add(i);
            }
        }

        // Queued objects start only after every object has been visited, so none ticks in the step
        // where it starts. An object can be started and destroyed in the same step.
        if (startQueue.size != 0) {
            for (int i = 0; i < startQueue.size; i++) {
                startQueue.get(i).start();
            }
            startQueue.clear();
        }

        if (removeIndices.size != 0) {
            // Indices are walked from highest to lowest because removeIndex moves the last element
            // into the gap; going backwards ensures that element is never one still waiting for
            // removal. Example: five objects with indices 1 and 3 marked; removing 3 moves object
            // 4 into slot 3, then removing 1 moves that same object into slot 1.
            for (int i = removeIndices.size - 1; i >= 0; i--) {
                int index = removeIndices.get(i);
                gameObjects.get(index).destroy();
                gameObjects.removeIndex(index);
            }
            removeIndices.clear();
        }
    }

    public static void fixedUpdateAll(float delta) {
        for (int i = 0; i < gameObjects.size; i++) {
            gameObjects.get(i).fixedTick(delta);
        }
    }

    public static void postRenderAll() {
        for (int i = 0; i < gameObjects.size; i++) {
            gameObjects.get(i).postRender();
        }
    }

    public static void drawAll(ShapeRenderer sr) {
        for (int i = 0; i < gameObjects.size; i++) {
            gameObjects.get(i).drawBehaviors(sr);
        }
    }

    /**
     * Destroys every object but keeps them listed; clearAll pairs this with emptying the list and
     * the message queue.
     */
    public static void destroyAllInstances() {
        for (int i = 0; i < gameObjects.size; i++) {
            gameObjects.get(i).destroy();
        }
    }

    public static void clearAll() {
        destroyAllInstances();
        gameObjects.clear();
        messages.clear();
    }

    private static void dispatchMessages() {
        // Every message reaches every listed object in posting order, including objects that have
        // not started yet.
        for (Message m : messages) {
            for (int i = 0; i < gameObjects.size; i++) {
                gameObjects.get(i).dispatchMessage(m.type, m.payload);
            }
        }
        messages.clear();
    }

    /**
     * Returns true as soon as one object is marked; it reads the flags directly, because
     * removeIndices is filled only during stepAll.
     */
    public static boolean anyNeedRemove() {
        boolean isRemove = false;
        for (int i = 0; i < gameObjects.size; i++) {
            if (gameObjects.get(i).needRemove) {
                isRemove = true;
                break;
            }
        }
        return isRemove;
    }

    public static StringBuilder debugInfo() {
        debugBuilder.setLength(0);
        debugBuilder.append(goCountLabel).append(gameObjects.size);
        debugBuilder.append(msgCountLabel).append(messages.size);
        debugBuilder.append(forRemoveLabel).append(removeIndices.size);
        debugBuilder.append(forStartLabel).append(startQueue.size);
        return debugBuilder;
    }

    //Factory
    public static GameObject create(String name) {
        return obtain(name, false);
    }

    public static GameObject obtain(String name, boolean usePooling) {
        GameObject gameObject = null;
        // With pooling, Pool is asked for an instance stored under this name, and a fresh object
        // is built on null. A reused object has its state reset and gets a zero-delta tick. Its
        // needStart keeps its old value, so an object that had already started goes straight to
        // ticking. Either way the object is unmarked and appended to the shared list.
        if (usePooling) {
            gameObject = (GameObject) Pool.obtain(name);
        }

        if (gameObject == null) {
            gameObject = new GameObject(name);
        } else {
            gameObject.resetState();
            gameObject.fromPool = true;
            gameObject.tick(0f);
        }
        gameObject.needRemove = false;
        gameObject.usePooling = usePooling;

        gameObjects.add(gameObject);
        return gameObject;
    }

    private GameObject(String name) {
        this.name = name;
    }

    public <T extends BaseEntity> T addBehavior(T behavior) {
        // Flags the object for a start on the next stepAll; the behavior is linked to this object
        // and notified before it joins the list.
        needStart = true;
        behavior.gameObject = this;
        behavior.onAdded();
        behaviors.add(behavior);

        //cache
        Class currentClass = behavior.getClass();
        while (currentClass != null) {
            behaviorsByType.put(currentClass, behavior);
            if (currentClass.getSuperclass().equals(BaseEntity.class)) {
                break;
            }
            currentClass = currentClass.getSuperclass();
        }
        return behavior;
    }

    public <T> T getBehavior(Class<T> behaviorType) {
        // Lookup is by exact registered class and returns null when nothing is registered under
        // it; the cast is unchecked.
        return (T) behaviorsByType.get(behaviorType);
    }

    public void removeBehavior(BaseEntity behavior) {
        if (behavior == null) {
            return;
        }
        behaviors.removeValue(behavior, true);

        //decache
        Class currentClass = behavior.getClass();
        while (currentClass != null) {
            behaviorsByType.remove(currentClass);
            if (currentClass.getSuperclass().equals(BaseEntity.class)) {
                break;
            }
            currentClass = currentClass.getSuperclass();
        }
        behavior.onRemoved();
    }

    //*MAIN
    public void start() {
        // The flag is cleared first, and only behaviors still marked are started, so adding a
        // behavior later does not restart the earlier ones.
        needStart = false;
        BaseEntity behavior = null;
        for (int i = 0; i < behaviors.size; i++) {
            behavior = behaviors.get(i);
            if (behavior.needStart) {
                behavior.start();
                behavior.needStart = false;
            }
        }
    }

    /**
     * Every behavior's onDestroy runs, enabled or not, before a pooled object is handed back under
     * its name. The object is not taken out of gameObjects here.
     */
    public void destroy() {
        for (int i = 0; i < behaviors.size; i++) {
            behaviors.get(i).onDestroy();
        }

        if (usePooling) {
            Pool.free(name, this);
        }
    }

    public void postUpdate() {
        for (int i = 0; i < behaviors.size; i++) {
            behaviors.get(i).postUpdate();
        }
    }

    public void update() {
        // Unlike postUpdate, update skips an object that has not started; neither one checks
        // whether a behavior is enabled.
        if (needStart) return;
        for (int i = 0; i < behaviors.size; i++) {
            behaviors.get(i).update();
        }
    }

    public void tick(float delta) {
        BaseEntity behavior = null;
        for (int i = 0; i < behaviors.size; i++) {
            behavior = behaviors.get(i);
            // Disabled behaviors still receive disabledTick every step, while fixedTick,
            // postRender, the contact callbacks and drawing skip them.
            if (behavior.enabled) {
                behavior.tick(delta);
            } else {
                behavior.disabledTick(delta);
            }
        }
    }

    public void fixedTick(float fixedDelta) {
        BaseEntity behavior;
        for (int i = 0; i < behaviors.size; i++) {
            behavior = behaviors.get(i);
            if (behavior.enabled) {
                behavior.fixedTick(fixedDelta);
            }
        }
    }

    public void postRender() {
        BaseEntity behavior;
        for (int i = 0; i < behaviors.size; i++) {
            behavior = behaviors.get(i);
            if (behavior.enabled) {
                behavior.postRender();
            }
        }
    }

    public void onBeginContact(GameObject other, Object userData) {
        BaseEntity behavior;
        for (int i = 0; i < behaviors.size; i++) {
            behavior = behaviors.get(i);
            if (behavior.enabled) {
                behavior.onBeginContact(other, userData);
            }
        }
    }

    public void onEndContact(GameObject other, Object userData) {
        BaseEntity behavior;
        for (int i = 0; i < behaviors.size; i++) {
            behavior = behaviors.get(i);
            if (behavior.enabled) {
                behavior.onEndContact(other, userData);
            }
        }
    }

    public void drawBehaviors(ShapeRenderer sr) {
        BaseEntity behavior;
        for (int i = 0; i < behaviors.size; i++) {
            behavior = behaviors.get(i);
            if (behavior.enabled) {
                behavior.draw(sr);
            }
        }
    }

    /**
     * Resets each behavior, then moves the object to the fixed point (-1000, 1000) with zero
     * rotation; size, bounds, name and flags are left untouched.
     */
    public void resetState() {
        BaseEntity behavior;
        for (int i = 0; i < behaviors.size; i++) {
            behavior = behaviors.get(i);
            behavior.resetState();
        }
        position.set(-1000f, 1000f);
        rotation = 0f;
    }

    /**
     * The message is queued, not delivered: every object's behaviors get it on the next stepAll,
     * the sender's included.
     */
    public void postMessage(int what, Object payload) {
        messages.add(Message.obtain(what, payload));
    }

    /**
     * Each behavior receives the message regardless of its enabled flag.
     */
    public void dispatchMessage(int what, Object payload) {
        BaseEntity behavior = null;
        for (int i = 0; i < behaviors.size; i++) {
            behavior = behaviors.get(i);
            behavior.onMessage(what, payload);
        }
    }

    public void setSize(float width, float height) {
        size.set(width, height);
    }

    public float getHeight() {
        return size.y;
    }

    public Rectangle getBounds() {
        // Recomputes the shared bounds rectangle centered on position, and the same Rectangle is
        // returned on every call. Position (10, 20) with size (4, 6) gives x 8, y 17, width 4 and
        // height 6.
        return bounds.set(position.x - size.x / 2, position.y - size.y / 2, size.x, size.y);
    }

    /**
     * Both rectangles are recomputed from current position and size before the test.
     */
    public boolean overlaps(GameObject other) {
        return getBounds().overlaps(other.getBounds());
    }

    /**
     * The Poolable hook resets behaviors only; object-level state is reset by resetState when
     * obtain reuses the object.
     */
    @Override
    public void reset() {
        for (int i = 0; i < behaviors.size; i++) {
            behaviors.get(i).reset();
        }
    }

    /**
     * False until the first start, and from markForRemoval until the object is removed.
     */
    public boolean isActive() {
        return !needStart && !needRemove;
    }

    /**
     * Removal is deferred: the object keeps running and is destroyed at the end of a later stepAll
     * whose loop sees the flag.
     */
    public void markForRemoval() {
        needRemove = true;
    }

    @Override
    public String toString() {
        return "GameObject{" +
                "name=" + '\'' + name + '\'' +
                ", position=" + position +
                ", size=" + size +
                ", rotation=" + rotation +
                ", rectangle=" + bounds +
                ", behaviorArray=" + behaviors +
                ", needRemove=" + needRemove +
                ", needStart=" + needStart +
                ", fromPool=" + fromPool +
                ", usePooling=" + usePooling +
                '}';
    }
}
