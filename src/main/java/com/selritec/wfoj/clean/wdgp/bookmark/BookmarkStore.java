/*
 * Persists bookmarks as one JSON array string in the default shared preferences under
 * BOOKMARKS_KEY, using Gson to convert between that string and a list of PageInfo. Each operation
 * loads the full list, changes it and writes the whole list back. loadBookmarks returns null
 * rather than an empty list when nothing is stored, so callers check for null. Lookups by url
 * compare against each entry's title.
 */
package com.selritec.wfoj.clean.wdgp.bookmark;

import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.wfoj.clean.main.JuApplication;
import com.selritec.wfoj.clean.wdgp.search.PageInfo;

import java.util.ArrayList;
import java.util.List;

public class BookmarkStore {

    public static final String BOOKMARKS_KEY = StringDecoder.decode("");
    public static boolean containsUrl(String url) {
        ArrayList<PageInfo> bookmarks = loadBookmarks();
        if (bookmarks != null) {
            for (PageInfo info : bookmarks) {
                if (matchesUrl(url, info)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean matchesUrl(String url, PageInfo info) {
        // The given url is compared with the entry's title, not its url, and an entry with a null
        // title makes this throw.
        return info.getTitle().equals(url);
    }

    public static ArrayList<PageInfo> loadBookmarks() {
        String jsonString
                = PreferenceManager.getDefaultSharedPreferences(JuApplication.getInstance()).getString(BOOKMARKS_KEY, "");
        if (!TextUtils.isEmpty(jsonString)) {
            // The anonymous TypeToken subclass keeps the generic list type, so Gson builds
            // PageInfo objects instead of plain maps.
            return new Gson().fromJson(jsonString, new TypeToken<ArrayList<PageInfo>>() {
            }.getType());
        }
        return null;
    }

    public static void saveBookmarks(List<PageInfo> bookmarks) {
        String jsonString = new Gson().toJson(bookmarks);
        // apply writes to disk asynchronously, but the in-memory preferences change at once, so a
        // following loadBookmarks already sees the new list.
        PreferenceManager.getDefaultSharedPreferences(JuApplication.getInstance()).
                edit()
                .putString(BOOKMARKS_KEY, jsonString)
                .apply();
    }

    public static void removeBookmark(String url) {
        ArrayList<PageInfo> bookmarks = loadBookmarks();
        if (bookmarks != null) {
            PageInfo info = null;
            for (PageInfo bookmarkItem : bookmarks) {
                if (matchesUrl(url, bookmarkItem)) {
                    info = bookmarkItem;
                    break;
                }
            }
            // When nothing matched, info is null and remove changes the list only if it holds a
            // null element; the list is written back either way.
            bookmarks.remove(info);
            saveBookmarks(bookmarks);
        }
    }

    public static void addBookmark(String url, String title, boolean bookmarked) {
        PageInfo bookmark = new PageInfo();
        bookmark.setUrl(url);
        bookmark.setTitle(title);
        bookmark.setBookmarked(bookmarked);

        ArrayList<PageInfo> bookmarkList = loadBookmarks();
        if (bookmarkList == null) {
            bookmarkList = new ArrayList<PageInfo>();
        }
        // There is no duplicate check, so adding the same url twice stores two entries.
        bookmarkList.add(bookmark);
        saveBookmarks(bookmarkList);
    }
}
