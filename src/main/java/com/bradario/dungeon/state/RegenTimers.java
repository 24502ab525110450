/*
 * Turns elapsed time into three periodic payouts for a listener: source output at its coin
 * interval, source output at its hash interval, and the map's total income every 60 seconds. No
 * timer advances unless update is fed each frame's delta.
 */
package com.bradario.dungeon.state;

import com.bradario.dungeon.map.MapModel;
import com.bradario.dungeon.model.stats.PointStats;
import com.bradario.dungeon.scene.Timer;

public class RegenTimers {

    private Timer primaryTimer = new Timer(1f, new Timer.Callback() {
        @Override
        public void onFinish() {
            tickPrimary();
        }
    });
    private Timer secondaryTimer = new Timer(1, new Timer.Callback() {
        @Override
        public void onFinish() {
            tickSecondary();
        }
    });

    private Timer minuteTimer = new Timer(60, new Timer.Callback() {
        @Override
        public void onFinish() {
            tickMinute();
        }
    });

    private PointStats source;
    private MapModel counter;
    /**
     * Being transient, the listener is left out of serialization, so a restored instance has none
     * until setListener is called.
     */
    private transient RegenListener listener;

    public RegenTimers(PointStats source, MapModel counter) {
        this.source = source;
        this.counter = counter;
        // Both intervals are read once here, so later interval changes in source do not reach
        // these timers.
        primaryTimer.setDuration(source.getCoinInterval());
        secondaryTimer.setDuration(source.getHashInterval());
    }

    public void update(float delta) {
        primaryTimer.update(delta);
        secondaryTimer.update(delta);
        minuteTimer.update(delta);
    }

    private void tickPrimary() {
        int result = source.getCoinOutput();
        // With no listener the output is still read but dropped.
        if (listener != null)
            listener.onPrimary(result);
    }

    private void tickSecondary() {
        int result = source.getHashOutput();
        if (listener != null)
            listener.onSecondary(result);
    }

    private void tickMinute() {
        int result = counter.getTotalIncome();
        if (listener != null)
            listener.onMinute(result);
    }

    public void setListener(RegenListener regenListener) {
        listener = regenListener;
    }

    public interface RegenListener {
        void onPrimary(int amount);

        void onSecondary(int amount);

        void onMinute(int max);
    }
}
