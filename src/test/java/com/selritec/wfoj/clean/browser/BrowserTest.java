/*
 * Exercises the in-app browser from its button on the home screen: the quick-link grid, a typed
 * address, an address sent to an open page screen, bookmarks, clearing data and the SSL error
 * prompt. Each flow follows started intents by hand. nextStarted checks the class of the next
 * intent an activity started, and that intent then builds the next activity, so screens run in the
 * order the app opens them and receive its extras. pageOf reaches the system WebView inside
 * X5WebView so that its shadow can report loads, clears and the WebViewClient.
 */
package com.selritec.wfoj.clean.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.selritec.wfoj.clean.AppStart;
import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.browser.navigation.JuBrowserNavigationActivity;
import com.selritec.wfoj.clean.main.MainActivity;
import com.selritec.wfoj.clean.wdgp.X5helper.X5WebView;
import com.selritec.wfoj.clean.wdgp.bookmark.BookmarkStore;
import com.selritec.wfoj.clean.wdgp.bookmark.JuBookmarkListActivity;
import com.selritec.wfoj.clean.wdgp.search.JuBrowserWebActivity;
import com.selritec.wfoj.clean.wdgp.search.JuClearAnimationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    private static final String ADDRESS = "http://example.com/page";
    private static final String OTHER_ADDRESS = "http://example.org/other";

    private static Intent nextStarted(Activity activity, Class<?> expected) {
        // Consumes the next started intent, so two calls on one activity check two different
        // starts; if nothing was started, next is null and the following line throws
        // NullPointerException instead of failing an assertion.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** the app started as the launcher does, its home's browser button: the browser home it opens */
    private static JuBrowserNavigationActivity browserHome() {
        MainActivity main = AppStart.home();
        AppStart.press(main, R.id.ll_screaty_collection);
        // Reusing the intent MainActivity started gives the browser home the same extras the app
        // gave it.
        Intent next = nextStarted(main, JuBrowserNavigationActivity.class);
        return Robolectric.buildActivity(JuBrowserNavigationActivity.class, next).setup().get();
    }

    /** browser home, search box, typed address, done: the web page screen it opens */
    private static JuBrowserWebActivity openTypedAddress() {
        JuBrowserNavigationActivity home = browserHome();
        home.findViewById(R.id.browser_safe_search_tv).performClick();
        EditText search = home.findViewById(R.id.browser_safe_search_etv);
        search.setText(ADDRESS);
        // The IME done action submits the typed text; the home must finish and start the web page
        // screen, whose intent is returned.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(home.isFinishing());
        Intent next = nextStarted(home, JuBrowserWebActivity.class);
        return Robolectric.buildActivity(JuBrowserWebActivity.class, next).setup().get();
    }

    private static ShadowWebView pageOf(JuBrowserWebActivity web) {
        X5WebView x5 = web.findViewById(R.id.webView);
        // The cast of getView to WebView is what lets Robolectric's ShadowWebView record the
        // page's loads and clears.
        return shadowOf((WebView) x5.getView());
    }

    @Test
    public void homeShowsQuickLinkGridAndATileOpensAPage() {
        JuBrowserNavigationActivity home = browserHome();
        ViewPager pager = home.findViewById(R.id.browse_navigation_viewpager);
        // The pager's first page holds the grid of quick links.
        RecyclerView grid = (RecyclerView) pager.getChildAt(0);
        // A span count of 4 with the 7 tiles checked below gives two rows, four tiles and then
        // three.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Posted layout work runs here, so the child count reflects the bound tiles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, grid.getChildCount());

        // Clicking the second tile (index 1) must start the web page screen.
        grid.getChildAt(1).performClick();
        nextStarted(home, JuBrowserWebActivity.class);
    }

    @Test
    public void typedAddressOpensTheWebPageWhichLoadsIt() {
        JuBrowserWebActivity web = openTypedAddress();
        // Both the load and the address bar must show exactly the typed address, unchanged.
        assertEquals(ADDRESS, pageOf(web).getLastLoadedUrl());
        assertEquals(ADDRESS, ((TextView) web.findViewById(R.id.browser_url_editView)).getText().toString());
    }

    @Test
    public void anAddressSentToTheOpenPageScreenLoadsThere() {
        Application app = RuntimeEnvironment.getApplication();
        // visit starts the page screen from the application context, and that first intent builds
        // the screen.
        JuBrowserWebActivity.visit(app, ADDRESS);
        ActivityController<JuBrowserWebActivity> page =
                Robolectric.buildActivity(JuBrowserWebActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // A second visit while the screen exists is delivered through newIntent to the same
        // activity, which must load the new address in its existing WebView.
        JuBrowserWebActivity.visit(app, OTHER_ADDRESS);
        page.newIntent(shadowOf(app).getNextStartedActivity());
        assertEquals(OTHER_ADDRESS, pageOf(page.get()).getLastLoadedUrl());
    }

    @Test
    public void starSavesThePageAndTheBookmarkListShowsAndDeletesIt() {
        JuBrowserWebActivity web = openTypedAddress();
        // The star row saves the current address to BookmarkStore.
        web.findViewById(R.id.browse_add_bookmarks_llyt).performClick();
        assertTrue(BookmarkStore.containsUrl(ADDRESS));

        // the menu's way to the list (a password gate) is stopped by a hidden key, so the list is opened as the gate would
        JuBookmarkListActivity list = Robolectric.buildActivity(JuBookmarkListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.browse_bookmark_list);
        // Lets the list bind its rows before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows.getChildCount());
        TextView row = rows.getChildAt(0).findViewById(R.id.browse_bookmark_title);
        assertEquals(ADDRESS, row.getText().toString());

        // Clicking a row opens a dialog; per the assertions that follow, its
        // browse_bookmark_setting_update button removes the bookmark from the store and the
        // adapter and closes the dialog.
        rows.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.browse_bookmark_setting_update).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, rows.getAdapter().getItemCount());
        assertFalse(BookmarkStore.containsUrl(ADDRESS));
    }

    @Test
    public void clearingDataClearsThePageAndReturnsToTheBrowserHome() {
        JuBrowserWebActivity web = openTypedAddress();
        ShadowWebView page = pageOf(web);
        // The clean row must clear the WebView's cache and history, finish the page screen and
        // start the clearing animation.
        web.findViewById(R.id.browse_clean_llyt).performClick();
        assertTrue(page.wasClearCacheCalled());
        assertTrue(page.wasClearHistoryCalled());
        assertTrue(web.isFinishing());

        Intent next = nextStarted(web, JuClearAnimationActivity.class);
        JuClearAnimationActivity animation = Robolectric.buildActivity(JuClearAnimationActivity.class, next).setup().get();
        // 2.5 s of main-looper time covers the animation's delay before it starts the browser home
        // and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        nextStarted(animation, JuBrowserNavigationActivity.class);
        assertTrue(animation.isFinishing());
    }

    @Test
    public void sslErrorAsksOnceAndItsClearButtonClearsTheData() {
        JuBrowserWebActivity web = openTypedAddress();
        WebView inner = (WebView) ((X5WebView) web.findViewById(R.id.webView)).getView();
        // An untrusted-certificate error for the page's own address; the certificate only has to
        // be well formed enough to build the error.
        SslError error = new SslError(SslError.SSL_UNTRUSTED,
                new SslCertificate("example.com", "test", "20200101", "20300101"), ADDRESS);
        // The callback runs twice with a null handler while the first prompt is open, and only one
        // dialog may be shown, so repeated errors do not stack prompts.
        shadowOf(inner).getWebViewClient().onReceivedSslError(inner, null, error);
        shadowOf(inner).getWebViewClient().onReceivedSslError(inner, null, error);
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button only closes the prompt and leaves the page open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(web.isFinishing());
        // An error after the first prompt has closed shows a new dialog; its positive button
        // clears the data, finishing the page and starting the clearing animation.
        shadowOf(inner).getWebViewClient().onReceivedSslError(inner, null, error);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.isFinishing());
        nextStarted(web, JuClearAnimationActivity.class);
    }
}
