/*
 * Describes one load request for a placement; subclasses implement execute, and tryExecute runs it
 * only when shouldExecute allows, which the base class always does.
 */
package com.selritec.wfoj.clean.adohrsh.ildhk.e.ad;

import android.content.Context;

import com.selritec.cleaner.clean.common.util.StringUtil;

public abstract class Job {
    protected Placement placement;
    protected int type;

    public Job(Placement placement) {
        this.placement = placement;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Placement getPlacement() {
        return placement;
    }

    /**
     * A placement counts as valid only when StringUtil finds its name non-empty; AdManager skips a
     * placement that fails this check.
     */
    public boolean isPlacementValid() {
        return !StringUtil.isEmptyText(placement.getName());
    }

    /**
     * Cooldown in milliseconds that Loader applies to the placement after a load or an error; zero
     * means no cooldown.
     */
    public long getDelay() {
        return 0;
    }

    public abstract void execute(Context context, Callback callback);

    public void tryExecute(Context context, Callback callback) {
        if (shouldExecute()) {
            execute(context, callback);
        }
    }

    public boolean shouldExecute() {
        return true;
    }
}
