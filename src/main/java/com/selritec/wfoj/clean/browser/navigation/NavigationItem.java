/*
 * Holds one quick-link entry (title, address and icon resource) and builds the fixed list that the
 * browser start screen shows in its grid.
 */
package com.selritec.wfoj.clean.browser.navigation;

import com.selritec.cleaner.clean.R;
import com.selritec.cleaner.clean.StringDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览极点对象
 */

public class NavigationItem {
    /**
     * Fields are public and mutable; the grid adapter reads title and iconRes when binding a row,
     * and url when the row is clicked.
     */
    public String title;
    public String url;
    public int iconRes;

    public NavigationItem(String title, String url, int iconRes) {
        this.title = title;
        this.url = url;
        this.iconRes = iconRes;
    }

    /**
     * Builds a new list of seven entries on each call, in display order, so a caller that changes
     * it does not affect later calls. Titles and addresses come from StringDecoder, and icons from
     * mipmap resources.
     */
    public static final List<NavigationItem> defaultItems() {
        final List<NavigationItem> defaultItems = new ArrayList<>();
        defaultItems.add(new NavigationItem(StringDecoder.decode(""), StringDecoder.decode(""), R.mipmap.browser_safe_facebook_icon));
        defaultItems.add(new NavigationItem(StringDecoder.decode(""), StringDecoder.decode(""), R.mipmap.browser_safe_google_icon));
        defaultItems.add(new NavigationItem(StringDecoder.decode(""), StringDecoder.decode(""), R.mipmap.browser_safe_amazon_icon));
        defaultItems.add(new NavigationItem(StringDecoder.decode(""), StringDecoder.decode(""), R.mipmap.browser_safe_ebay_icon));
        defaultItems.add(new NavigationItem(StringDecoder.decode(""), StringDecoder.decode(""), R.mipmap.browser_safe_twitter_icon));
        defaultItems.add(new NavigationItem(StringDecoder.decode(""), StringDecoder.decode(""), R.mipmap.browser_safe_yahoo_icon));
        defaultItems.add(new NavigationItem(StringDecoder.decode(""), StringDecoder.decode(""), R.mipmap.browser_safe_booking_icon));
        return defaultItems;
    }
}
