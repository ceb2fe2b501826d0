/*
 * Opens JuNewsContentActivity with an address in its intent and checks that its WebView loads
 * exactly that address with JavaScript on and file access off, and that tapping the title finishes
 * the screen.
 */
package com.selritec.wfoj.clean.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.StringDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Test
    public void newsPageLoadsTheAddressItWasHandedAndItsTitleCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JuNewsContentActivity.class);
        // The address goes under the key StringDecoder.decode returns, which is the key the screen
        // must read it from for the load check below.
        intent.putExtra(StringDecoder.decode(""), "https://example.com/news/1");
        JuNewsContentActivity page = Robolectric.buildActivity(JuNewsContentActivity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.webView);
        assertEquals("https://example.com/news/1", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // the remote page and the links it opens cannot reach the phone's files
        assertFalse(webView.getSettings().getAllowFileAccess());

        // The title area acts as the close button, so tapping it must finish the page.
        page.findViewById(R.id.ll_title).performClick();
        assertTrue(page.isFinishing());
    }
}
