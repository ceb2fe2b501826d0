/*
 * Empty class with no fields or methods, carrying no state.
 */
package com.selritec.wfoj.clean.juwef.model;

public class JunkMarkerA
{
}
