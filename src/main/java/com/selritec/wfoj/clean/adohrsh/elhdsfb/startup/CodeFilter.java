package com.selritec.wfoj.clean.adohrsh.elhdsfb.startup;

import java.util.ArrayList;

/**
 * Utility class for filtering specific codes
 */
public class CodeFilter {
    private static final ArrayList<Integer> codes = new ArrayList<>();

    /**
     * Checks if the provided code is in the filter list
     * @param code The code to check
     * @return True if code is in the filter list, false otherwise
     */
    public static boolean usesNoImageLayout(int code) {
        if (codes.size() == 0) {
            // Initialize codes if empty
            codes.add(14);
            codes.add(28);
            codes.add(29);
            codes.add(30);
            codes.add(31);
            codes.add(32);
        }

        return codes.contains(code);
    }
}
