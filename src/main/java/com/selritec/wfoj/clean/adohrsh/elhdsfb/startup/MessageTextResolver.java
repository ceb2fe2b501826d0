/*
 * Picks a text for a LocationRecord in two steps: resolveText switches on item.kind to choose one
 * of six helpers, and each helper switches on item.adType to choose a string constant. A kind
 * outside 2, 3, 11, 13, 14 and 17 gives null, and so does an ad type that the chosen helper does
 * not list, so callers must handle null. The ad type numbers are the same ones MessageListFactory
 * accepts as list types. How finely the ad types are grouped differs from kind to kind.
 */
package com.selritec.wfoj.clean.adohrsh.elhdsfb.startup;

import com.selritec.cleaner.clean.promo.ads.db.LocationRecord;

/**
 * Resolves message text based on kind and ad type parameters
 */
public class MessageTextResolver {

    /**
     * Resolves the appropriate message text based on kind and ad type
     * @param item LocationRecord containing kind and ad type information
     * @return Message string, or null if there is none
     */
    public static String resolveText(LocationRecord item) {
        // Stays null when no helper exists for the kind; for example, kind 0 falls to the default
        // branch.
        String message = null;
        // item must not be null, because its kind field is read directly.
        int kind = item.kind;

        switch (kind) {
            case 2:
                message = textForKind2(item);
                break;

            case 3:
                message = textForKind3(item);
                break;

            case 11:
                message = textForKind11(item);
                break;

            case 13:
                message = textForKind13(item);
                break;

            case 14:
                message = textForKind14(item);
                break;

            case 17:
                message = textForKind17(item);
                break;

            default:
                // No message for other kinds
                break;
        }

        return message;
    }

    /**
     * Resolves text for kind 14
     */
    private static String textForKind14(LocationRecord item) {
        String text;

        // Puts ad types into three bands. For example, adType 30 lands in the first band with 1,
        // 2, 3, 12 and 14, adType 2001 lands in the second, and adType 7 falls to default and
        // returns null.
        switch (item.adType) {
            case 1:
            case 2:
            case 3:
            case 12:
            case 14:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
                text = "";
                break;

            case 4:
            case 6:
            case 9:
            case 10:
            case 20:
            case 21:
            case 22:
            case 23:
            case 46:
            case 2001:
                text = "";
                break;

            case 5:
            case 11:
            case 13:
            case 15:
            case 16:
            case 24:
            case 25:
            case 26:
            case 27:
            case 47:
                text = "";
                break;

            default:
                text = null;
                break;
        }

        // Each band yields its own constant, so changing the text for adType 4 also changes it for
        // every type in the same band, such as 6, 9, 10, 20 to 23, 46 and 2001.
        return text;
    }

    /**
     * Resolves text for kind 2
     */
    private static String textForKind2(LocationRecord item) {
        String text;

        // Kind 2 gives single-type branches to 2, 3, 10, 12, 13 and 15. Ad types 46 and 47 are not
        // listed, so a kind 2 record with either of them resolves to null.
        switch (item.adType) {
            case 1:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
                text = "";
                break;

            case 2:
                text = "";
                break;

            case 3:
                text = "";
                break;

            case 4:
            case 20:
            case 21:
            case 22:
            case 23:
            case 2001:
                text = "";
                break;

            case 5:
            case 24:
            case 25:
            case 26:
            case 27:
                text = "";
                break;

            case 6:
            case 9:
            case 14:
                text = "";
                break;

            case 10:
                text = "";
                break;

            case 11:
            case 16:
                text = "";
                break;

            case 12:
                text = "";
                break;

            case 13:
                text = "";
                break;

            case 15:
                text = "";
                break;

            default:
                text = null;
                break;
        }

        return text;
    }

    /**
     * Resolves text for kind 3
     */
    private static String textForKind3(LocationRecord item) {
        String text;

        // Ad types 4, 46 and 47 are absent here, so a kind 3 record with any of them resolves to
        // null. Ad type 2001 shares its branch with 2.
        switch (item.adType) {
            case 1:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
                text = "";
                break;

            case 2:
            case 2001:
                text = "";
                break;

            case 3:
                text = "";
                break;

            case 5:
            case 24:
            case 25:
            case 26:
            case 27:
                text = "";
                break;

            case 6:
            case 14:
            case 20:
            case 21:
            case 22:
            case 23:
                text = "";
                break;

            case 9:
                text = "";
                break;

            case 10:
                text = "";
                break;

            case 11:
            case 13:
            case 16:
                text = "";
                break;

            case 12:
                text = "";
                break;

            case 15:
                text = "";
                break;

            default:
                text = null;
                break;
        }

        return text;
    }

    /**
     * Resolves text for kind 11
     */
    private static String textForKind11(LocationRecord item) {
        String text;

        // Every ad type MessageListFactory accepts appears here, so a kind 11 record with one of
        // those types always gets a non-null text. The split is the finest of the six helpers; for
        // example, 24, 25 and 47 share one branch while 26 and 27 share the next.
        switch (item.adType) {
            case 1:
                text = "";
                break;

            case 2:
            case 3:
            case 12:
            case 14:
                text = "";
                break;

            case 4:
            case 2001:
                text = "";
                break;

            case 5:
                text = "";
                break;

            case 6:
            case 9:
                text = "";
                break;

            case 10:
                text = "";
                break;

            case 11:
            case 16:
                text = "";
                break;

            case 13:
                text = "";
                break;

            case 15:
                text = "";
                break;

            case 20:
            case 23:
            case 46:
                text = "";
                break;

            case 21:
            case 22:
                text = "";
                break;

            case 24:
            case 25:
            case 47:
                text = "";
                break;

            case 26:
            case 27:
                text = "";
                break;

            case 28:
            case 29:
                text = "";
                break;

            case 30:
            case 31:
                text = "";
                break;

            case 32:
                text = "";
                break;

            default:
                text = null;
                break;
        }

        return text;
    }

    /**
     * Resolves text for kind 17
     */
    private static String textForKind17(LocationRecord item) {
        String text;

        // Ad types 4, 14 and 2001 are not listed, so kind 17 gives null for them. Ad type 1, for
        // example, shares the first branch with 2, 3, 6, 9, 10 and 12.
        switch (item.adType) {
            case 1:
            case 2:
            case 3:
            case 6:
            case 9:
            case 10:
            case 12:
                text = "";
                break;

            case 5:
            case 11:
            case 13:
            case 15:
            case 16:
                text = "";
                break;

            case 20:
            case 21:
            case 22:
            case 23:
            case 46:
                text = "";
                break;

            case 24:
            case 25:
            case 26:
            case 27:
            case 47:
                text = "";
                break;

            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
                text = "";
                break;

            default:
                text = null;
                break;
        }

        return text;
    }

    /**
     * Resolves text for kind 13
     */
    private static String textForKind13(LocationRecord item) {
        String text;

        // The groups are the same as in textForKind17, so ad types 4, 14 and 2001 also give null
        // for kind 13. Changing a group in one helper does not change the other.
        switch (item.adType) {
            case 1:
            case 2:
            case 3:
            case 6:
            case 9:
            case 10:
            case 12:
                text = "";
                break;

            case 5:
            case 11:
            case 13:
            case 15:
            case 16:
                text = "";
                break;

            case 20:
            case 21:
            case 22:
            case 23:
            case 46:
                text = "";
                break;

            case 24:
            case 25:
            case 26:
            case 27:
            case 47:
                text = "";
                break;

            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
                text = "";
                break;

            default:
                text = null;
                break;
        }

        return text;
    }
}
