/*
 * Plain holder for a page's URL, title and bookmarked flag; the flag has a setter but no getter.
 */
package com.selritec.wfoj.clean.wdgp.search;

public class PageInfo {
    private boolean bookmarked;
    private String url;
    private String title;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    public String getUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
