/*
 * Returns a new mutable list holding one decoded path string on each call.
 */
package com.selritec.wfoj.clean.juwef.junk;

import com.selritec.wfoj.clean.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public final class PathListFactory {

    public static List<String> createPathList(){

        List normalList = new ArrayList();
        normalList.add(StringDecoder.decode(""));

        return normalList;
    }
}
