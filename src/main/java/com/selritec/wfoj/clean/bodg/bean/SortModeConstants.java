/*
 * Defines two sort-mode values, 1 and 2, assigned in a static initializer, with a private array
 * holding both in that order.
 */
package com.selritec.wfoj.clean.bodg.bean;

import java.io.Serializable;

public class SortModeConstants implements Serializable {
    public static final int FIRST_MODE;
    public static final int SECOND_MODE;

    private static final int[] MODES;

    static {
        FIRST_MODE = 1;
        SECOND_MODE = 2;
        MODES = new int[]{FIRST_MODE, SECOND_MODE};
    }
}
