/*
 * Keeps a process-wide battery level figure in static fields and in JuApplication.scanProgress.
 * One instance, created through getInstance, registers a ChargeReceiver on the service and starts
 * a LevelTask thread. Both pass readings to updateLevel, which calls applyLevel with a drop of
 * zero. ChargeReceiver also scales the broadcast level, posts a RangeHolder on the EventBus and
 * sets the receiving flag from another extra. Both helpers reach the monitor through
 * JuSecurityLocalService.batteryMonitor rather than their owner field, so they do nothing while
 * that field is null.
 */
package com.selritec.wfoj.clean.juwef.junk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.wfoj.clean.common.JuSecurityLocalService;
import com.selritec.wfoj.clean.common.event.RangeHolder;
import com.selritec.cleaner.clean.common.util.BatteryLevelReader;
import com.selritec.wfoj.clean.main.JuApplication;

import org.greenrobot.eventbus.EventBus;

public final class BatteryLevelMonitor
{
    private static BatteryLevelMonitor instance;
    /**
     * Adjusted level shared by all instances. Zero means nothing has been recorded yet, and
     * applyLevel then seeds it from the incoming level instead of subtracting from it.
     */
    private static int lastBatteryLevel;
    /**
     * Follows the same seed-or-subtract rule as lastBatteryLevel, but modes 0 to 3 all update it.
     */
    private static int lastScaledLevel;
    private JuSecurityLocalService service;
    private final BroadcastReceiver chargeReceiver;
    /**
     * Time of the last mode 0 to 2 pass. Mode 0 compares it against the same 900000 ms span that
     * intervalMs holds, and its initial zero makes the first mode 0 call take the incoming level.
     */
    private long lastCheckTime;
    private long lastUpdateTime;
    private final int intervalMs;
    /**
     * Set by ChargeReceiver from an integer extra of each matching broadcast.
     */
    private boolean receiving;

    static {
        BatteryLevelMonitor.instance = null;
        BatteryLevelMonitor.lastBatteryLevel = 0;
        BatteryLevelMonitor.lastScaledLevel = 0;
    }

    private BatteryLevelMonitor(final JuSecurityLocalService service) {
        super();
        this.receiving = false;
        // 900000 ms is fifteen minutes.
        this.intervalMs = 900000;
        this.chargeReceiver = new ChargeReceiver(this);
        this.service = service;
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(""));
        this.service.registerReceiver(this.chargeReceiver, intentFilter);
        // The first reading is taken off the calling thread. Through LevelTask it only has an
        // effect if JuSecurityLocalService.batteryMonitor is set by the time the thread runs.
        new Thread(new LevelTask(this)).start();
    }

    /**
     * Creates the instance lazily without synchronization. The service argument is used only by
     * the call that creates the instance and is ignored after that.
     */
    public static BatteryLevelMonitor getInstance(final JuSecurityLocalService juSecurityLocalService) {
        BatteryLevelMonitor instance;
        if (BatteryLevelMonitor.instance != null) {
            instance = BatteryLevelMonitor.instance;
        }
        else {
            BatteryLevelMonitor.instance = new BatteryLevelMonitor(juSecurityLocalService);
            instance = BatteryLevelMonitor.instance;
        }
        return instance;
    }

    /**
     * Every caller in this class passes drop 0, so the subtraction steps in applyLevel leave a
     * nonzero stored level unchanged.
     */
    private final void updateLevel(final int level, final int mode) {
        this.applyLevel(level, mode, 0);
    }

    // Modes 0-2 adjust the shown level; mode 3 only updates the scaled level; other modes are ignored
    private final void applyLevel(final int level, final int mode, final int drop) {
        levelUpdate: {
            switch (mode) {
                default: {
                    return;
                }
                case 0: {
                    // If more than fifteen minutes have passed since the last check, the new level
                    // is taken as is. This includes the first call, when lastCheckTime is still 0.
                    if (System.currentTimeMillis() - this.lastCheckTime > 900000L) {
                        BatteryLevelMonitor.lastBatteryLevel = level;
                        JuApplication.scanProgress = level;
                        break;
                    }
                    if (level > BatteryLevelMonitor.lastBatteryLevel) {
                        // Math.random() * 10.0 lies in [0, 10). Taking % 3.0 gives [0, 3), adding
                        // 1.0 gives [1, 4), and the int cast gives 1, 2 or 3. For example, a
                        // stored 50 with an incoming 60 yields 47 to 49.
                        JuApplication.scanProgress = BatteryLevelMonitor.lastBatteryLevel - (int)(Math.random() * 10.0 % 3.0 + 1.0);
                        break;
                    }
                    JuApplication.scanProgress = level;
                    break;
                }
                case 3: {
                    // Mode 3 jumps past the lastBatteryLevel step to the scaled-level update.
                    break levelUpdate;
                }
                case 1:
                case 2: {
                    break;
                }
            }
            // After any of modes 0 to 2, lastBatteryLevel is seeded with level minus drop if it is
            // still zero, or otherwise reduced by drop. scanProgress is then set to it, replacing
            // whatever case 0 assigned.
            if (BatteryLevelMonitor.lastBatteryLevel != 0) {
                BatteryLevelMonitor.lastBatteryLevel -= drop;
            }
            else {
                BatteryLevelMonitor.lastBatteryLevel = level - drop;
            }
            JuApplication.scanProgress = BatteryLevelMonitor.lastBatteryLevel;
            this.lastCheckTime = System.currentTimeMillis();
        }
        // Reached for modes 0 to 3. Example: with lastScaledLevel 0, level 80 and drop 0, it
        // becomes 80.
        if (BatteryLevelMonitor.lastScaledLevel != 0) {
            BatteryLevelMonitor.lastScaledLevel -= drop;
        }
        else {
            BatteryLevelMonitor.lastScaledLevel = level - drop;
        }
        this.lastUpdateTime = System.currentTimeMillis();
    }

    static final class ChargeReceiver extends BroadcastReceiver
    {
        final BatteryLevelMonitor owner;

        ChargeReceiver(final BatteryLevelMonitor owner) {
            super();
            this.owner = owner;
        }

        @Override
        public final void onReceive(final Context context, final Intent intent) {
            if (StringDecoder.decode("").equals(intent.getAction())) {
                int level = intent.getIntExtra(StringDecoder.decode(""), 0);
                // Scale values above 100 down by powers of ten
                if (level > 0) {
                    // For example, 4500 becomes 450 and then 45, while 1000 stops at 100 because
                    // 100 is not above 100.
                    while (level > 100) {
                        level /= 10;
                    }
                }
                // Skipped when the level is zero, equals JuApplication.scanTotal, or no monitor is
                // published. The RangeHolder takes scanProgress as its limit after updateLevel has
                // run, so it sees the mode 1 result.
                if (level != 0 && JuApplication.scanTotal != level && JuSecurityLocalService.batteryMonitor != null) {
                    JuSecurityLocalService.batteryMonitor.updateLevel(level, 1);
                    final RangeHolder rangeHolder = new RangeHolder(level);
                    rangeHolder.setLimit(JuApplication.scanProgress);
                    EventBus.getDefault().post(rangeHolder);
                }
                // The extra defaults to 1, so a broadcast without it counts as receiving.
                switch (intent.getIntExtra(StringDecoder.decode(""), 1)) {
                    case 1:
                    case 2: {
                        this.owner.receiving = true;
                        break;
                    }
                    default: {
                        this.owner.receiving = false;
                        break;
                    }
                }
            }
        }
    }

    static final class LevelTask implements Runnable
    {
        final BatteryLevelMonitor owner;

        LevelTask(final BatteryLevelMonitor owner) {
            super();
            this.owner = owner;
        }

        @Override
        public final void run() {
            if (JuSecurityLocalService.batteryMonitor != null) {
                // Uses mode 0, so a reading taken within fifteen minutes of the last check gets
                // the capped case 0 treatment.
                JuSecurityLocalService.batteryMonitor.updateLevel(BatteryLevelReader.readBatteryLevel(this.owner.service.getApplicationContext()), 0);
            }
        }
    }
}
