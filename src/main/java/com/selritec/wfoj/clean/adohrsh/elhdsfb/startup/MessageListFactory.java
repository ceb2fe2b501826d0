/*
 * Maps an ad type number to a fixed list of LocationRecord entries, each built from the type plus
 * two further numbers. The second number is drawn from 17, 13, 11, 2, 14 and 3, the same values
 * MessageTextResolver switches on as kind, or 0 for type 4. The third number ranges from 1 to 4 in
 * this file. Types share a list through switch fall-through, and an unknown type gives an empty
 * list.
 */
package com.selritec.wfoj.clean.adohrsh.elhdsfb.startup;

import java.util.ArrayList;

import com.selritec.cleaner.clean.promo.ads.db.LocationRecord;

/**
 * Factory class for creating message lists based on type
 */
public class MessageListFactory {

    /**
     * Creates message list based on input type
     * @param type Message type identifier
     * @return ArrayList containing LocationRecord objects
     */
    public static ArrayList<LocationRecord> createMessages(int type) {
        // A new list is built on every call, so a caller can change it without affecting other
        // calls.
        ArrayList<LocationRecord> messages = new ArrayList<>();

        // Types 1, the group 2/3/12 and the group 6/9/10 produce identical six-entry lists even
        // though they sit in separate branches. A change to one of them does not carry over to the
        // others.
        switch (type) {
            case 1:
                messages.add(new LocationRecord(type, 17, 1));
                messages.add(new LocationRecord(type, 13, 1));
                messages.add(new LocationRecord(type, 11, 1));
                messages.add(new LocationRecord(type, 2, 3));
                messages.add(new LocationRecord(type, 14, 3));
                messages.add(new LocationRecord(type, 3, 3));
                break;

            case 2:
            case 3:
            case 12:
                messages.add(new LocationRecord(type, 17, 1));
                messages.add(new LocationRecord(type, 13, 1));
                messages.add(new LocationRecord(type, 11, 1));
                messages.add(new LocationRecord(type, 2, 3));
                messages.add(new LocationRecord(type, 14, 3));
                messages.add(new LocationRecord(type, 3, 3));
                break;

            case 4:
                // This single entry uses 0 as its second number, which is not among the values
                // MessageTextResolver handles.
                messages.add(new LocationRecord(type, 0, 3));
                break;

            case 5:
            case 11:
            case 13:
            case 15:
            case 16:
                // This list has the same six second numbers as type 1, but every third number is 4
                // instead of the 1,1,1,3,3,3 pattern.
                messages.add(new LocationRecord(type, 17, 4));
                messages.add(new LocationRecord(type, 13, 4));
                messages.add(new LocationRecord(type, 11, 4));
                messages.add(new LocationRecord(type, 2, 4));
                messages.add(new LocationRecord(type, 14, 4));
                messages.add(new LocationRecord(type, 3, 4));
                break;

            case 6:
            case 9:
            case 10:
                messages.add(new LocationRecord(type, 17, 1));
                messages.add(new LocationRecord(type, 13, 1));
                messages.add(new LocationRecord(type, 11, 1));
                messages.add(new LocationRecord(type, 2, 3));
                messages.add(new LocationRecord(type, 14, 3));
                messages.add(new LocationRecord(type, 3, 3));
                break;

            case 14:
                // Type 14 keeps only the 2 and 14 entries of the type 1 list.
                messages.add(new LocationRecord(type, 2, 3));
                messages.add(new LocationRecord(type, 14, 3));
                break;

            case 20:
            case 21:
            case 22:
            case 23:
            case 46:
                // This is the type 1 list without its 2 and 3 entries, giving four records.
                messages.add(new LocationRecord(type, 17, 1));
                messages.add(new LocationRecord(type, 13, 1));
                messages.add(new LocationRecord(type, 11, 1));
                messages.add(new LocationRecord(type, 14, 3));
                break;

            case 24:
            case 25:
            case 26:
            case 27:
            case 47:
                // Only the first three second numbers appear, all with third number 4.
                messages.add(new LocationRecord(type, 17, 4));
                messages.add(new LocationRecord(type, 13, 4));
                messages.add(new LocationRecord(type, 11, 4));
                break;

            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
                // Types 28 to 32 are also codes for which CodeFilter.usesNoImageLayout returns
                // true. Here they get third number 2 on the 17, 13 and 11 entries, and their list
                // has no 3 entry.
                messages.add(new LocationRecord(type, 17, 2));
                messages.add(new LocationRecord(type, 13, 2));
                messages.add(new LocationRecord(type, 11, 2));
                messages.add(new LocationRecord(type, 2, 3));
                messages.add(new LocationRecord(type, 14, 3));
                break;

            case 2001:
                messages.add(new LocationRecord(type, 11, 1));
                break;

            // Any other type, including 0, 7 or negative values, gives an empty list, never null.
            default:
                // No messages for other types
                break;
        }

        return messages;
    }
}
