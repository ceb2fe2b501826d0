/*
 * Turns byte counts into short strings using 1024-based steps. formatBytesInt picks a GB, MB or KB
 * scale and a pattern by magnitude, formatBytes scales and cuts the text to at most four
 * characters, and getUnitSuffix gives the unit text for the same thresholds, so
 * formatBytesWithUnit can join number and suffix consistently. Each formatter prefers the
 * English-locale NumberFormat when it is a DecimalFormat, so the output does not follow the device
 * locale.
 */
package com.selritec.cleaner.clean.common.util;

import com.selritec.cleaner.clean.StringDecoder;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class SizeFormatter {

    /**
     * Formats the size number scaled to KB, MB or GB.
     *
     * @param size in byte
     */
    public static String formatBytesInt(int size) {
        String retStr = "";
        NumberFormat format = DecimalFormat.getInstance(Locale.ENGLISH);
        // An int is compared with float thresholds; since an int tops out just under 2 GB, the GB
        // branch only sees 1 to 2 GB, and negative sizes fall through to the KB branch.
        if (size >= 1024f * 1024f * 1024f) // 1073741824
        {
            // Rounds to a whole number before formatting; for example, 1610612736 bytes is 1.5,
            // which rounds to 2.
            float gsize = Math.round(size / (1024f * 1024f * 1024f));
            if (gsize >= 100) {
                DecimalFormat decimalformat = new DecimalFormat(StringDecoder.decode(""));
                // When the English-locale instance is a DecimalFormat, it replaces the
                // default-locale one created just above and receives the decoded pattern instead.
                if (format instanceof DecimalFormat) {
                    decimalformat = (DecimalFormat) format;
                    decimalformat.applyPattern(StringDecoder.decode(""));
                }
                retStr = decimalformat.format(gsize);
            } else {
                DecimalFormat decimalformat = new DecimalFormat(StringDecoder.decode(""));
                if (format instanceof DecimalFormat) {
                    decimalformat = (DecimalFormat) format;
                    decimalformat.applyPattern(StringDecoder.decode(""));
                }
                retStr = decimalformat.format(Math.round(gsize));
            }
        } else if (size >= 1024 * 1024) // 1048576
        {
            // For example, 5767168 bytes is 5.5 MB, which rounds to 6 before formatting.
            float msize = Math.round(size / (1024f * 1024f));
            if (msize >= 100) {
                DecimalFormat decimalformat = new DecimalFormat(StringDecoder.decode(""));
                if (format instanceof DecimalFormat) {
                    decimalformat = (DecimalFormat) format;
                    decimalformat.applyPattern(StringDecoder.decode(""));
                }
                retStr = decimalformat.format(msize);
            } else {
                DecimalFormat decimalformat = new DecimalFormat(StringDecoder.decode(""));
                if (format instanceof DecimalFormat) {
                    decimalformat = (DecimalFormat) format;
                    decimalformat.applyPattern(StringDecoder.decode(""));
                }
                retStr = decimalformat.format(msize);
            }
        } else {
            // Everything below 1 MB is shown in KB, including sizes under 1 KB: 512 bytes is 0.5,
            // which rounds to 1, and 0 stays 0.
            float ksize = Math.round(size / 1024f);
            if (ksize >= 100) {
                DecimalFormat decimalformat = new DecimalFormat(StringDecoder.decode(""));
                if (format instanceof DecimalFormat) {
                    decimalformat = (DecimalFormat) format;
                    decimalformat.applyPattern(StringDecoder.decode(""));
                }
                retStr = decimalformat.format(ksize);
            } else {
                DecimalFormat decimalformat = new DecimalFormat(StringDecoder.decode(""));
                if (format instanceof DecimalFormat) {
                    decimalformat = (DecimalFormat) format;
                    decimalformat.applyPattern(StringDecoder.decode(""));
                }
                retStr = decimalformat.format(ksize);
            }
        }

        return retStr;
    }

    /**
     * Formats the size number scaled to KB, MB or GB, cut to at most four characters.
     *
     * @param size in byte
     */
    public static String formatBytes(long size) {
        String retStr = "";
        if (size == 0) {
            // Zero gets a fixed decoded text instead of going through scaling.
            retStr = StringDecoder.decode("");
        } else {
            NumberFormat format = DecimalFormat.getInstance(Locale.ENGLISH);
            DecimalFormat decimalformat = new DecimalFormat(StringDecoder.decode(""));
            if (format instanceof DecimalFormat) {
                decimalformat = (DecimalFormat) format;
                decimalformat.applyPattern(StringDecoder.decode(""));
            }

            float scaledSize = 0;
            // The MB test here is inclusive, matching getUnitSuffix, so the scaled number and the
            // suffix always refer to the same unit.
            if (size >= 1024f * 1024f * 1024f) // 1073741824
            {
                scaledSize = size / (1024f * 1024f * 1024f);
            } else if (size >= 1024f * 1024f) // 1048576
            {
                scaledSize = size / (1024f * 1024f);
            } else if (size >= 1024f)
            {
                scaledSize = size / 1024f;
            } else {
                // Values under 1024 are formatted unscaled, as bytes.
                scaledSize = size;
            }

            String result = decimalformat.format(scaledSize);
            // A dot at index 3 keeps only the three integer digits, so a formatted 123.45 becomes
            // 123 and not a string ending in a dot; other results are cut to four characters, so
            // 12.34 becomes 12.3 and 1023.5 becomes 1023.
            if (3 == result.indexOf('.')) // 012.34和1234.56的处理
            {
                result = result.substring(0, 3);
            } else {
                result = result.substring(0, result.length() < 4 ? result
                        .length() : 4);
            }

            return result;
        }
        return retStr;
    }

    /**
     * @param byteSize
     * @return 3 from one GB, 2 above one MB, else 1
     */
    public static int getUnitLevel(final long byteSize) {
        // The MB test is strict, so exactly 1048576 bytes returns 1, while getUnitSuffix already
        // gives its MB suffix for that size.
        if (byteSize >= 1024f * 1024f * 1024f) // 1073741824
        {
            //GB
            return 3;
        } else if (byteSize > 1024f * 1024f) // 1048576
        {
            return 2;
        } else {
            return 1;
        }
    }

    public static String getUnitSuffix(final long byteSize) {
        String suffix = "";
        // Zero and negative sizes get an empty suffix, and 1 to 1023 bytes get the byte suffix.
        if (byteSize >= 1024f * 1024f * 1024f) // 1073741824
        {
            //GB
            suffix = StringDecoder.decode("");
        } else if (byteSize >= 1024f * 1024f) // 1048576
        {
            suffix = StringDecoder.decode("");
        } else if (byteSize >= 1024f)
        {
            suffix = StringDecoder.decode("");
        } else if (byteSize > 0f)
        {
            suffix = StringDecoder.decode("");
        } else {
            suffix = "";
        }
        return suffix;
    }

    /**
     * formatBytes and add the unit suffix
     * @param size
     * @return
     */
    public static String formatBytesWithUnit(long size) {
        // Zero returns its own decoded text, not the zero text of formatBytes plus the empty
        // suffix that getUnitSuffix gives for 0.
        if (size == 0) {
            return StringDecoder.decode("");
        } else {
            return formatBytes(size) + getUnitSuffix(size);
        }

    }

}
