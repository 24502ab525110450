/*
 * Carries an integer type and a payload through GameObject's message queue. obtain reuses a pooled
 * instance stored under Message.class when one is available, otherwise allocates one, and then
 * overwrites both fields.
 */
package com.bradario.dungeon.gameplay;

import com.bradario.dungeon.scene.Pool;

public class Message implements Pool.Poolable {
    public int type;
    public Object payload;

    public static Message obtain(int type, Object payload) {
        Message m = (Message) Pool.obtain(Message.class);
        if (m == null) {
            m = new Message();
        }
        m.type = type;
        m.payload = payload;
        return m;
    }
    @Override
    public void reset() {

    }
}
