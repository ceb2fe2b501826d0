package com.selritec.wfoj.clean.lowefer.manager;

/**
 * The same floating-window permission helper, under the name the finish screens use.
 */

public class FloatWindowManager extends com.selritec.wfoj.clean.lowefer.floatwindow.FloatWindowManager {
}
