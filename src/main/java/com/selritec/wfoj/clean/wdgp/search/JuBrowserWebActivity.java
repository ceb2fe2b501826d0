/*
 * Runs an in-app browser screen: each start intent carries either a search term or an address,
 * which becomes a URL loaded into the web view. A top URL bar, a slide-in search bar and a bottom
 * toolbar drive loading, history navigation, bookmarking and data clearing. Callbacks from
 * webViewListener keep currentUrl, currentTitle, the progress bar, the bookmark icon and the
 * back/forward icons in step with the page. Clearing browsing data from the toolbar, the SSL
 * dialog or back-with-no-history wipes storage, cache and history, then hands off to
 * JuClearAnimationActivity and finishes. The init methods must run before loadFromIntent, because
 * loading writes to views they look up.
 */
package com.selritec.wfoj.clean.wdgp.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics.EventReporter;
import com.selritec.wfoj.clean.adohrsh.ildhk.service.AdCacheService;
import com.selritec.wfoj.clean.common.BaseActivity;
import com.selritec.wfoj.clean.common.IntentKeys;
import com.selritec.wfoj.clean.wdgp.X5helper.X5WebView;
import com.selritec.wfoj.clean.wdgp.bookmark.BookmarkStore;
import com.selritec.wfoj.clean.browser.navigation.JuBrowserNavigationActivity;
import com.selritec.wfoj.clean.wdgp.util.KeyboardUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;

public class JuBrowserWebActivity extends BaseActivity {

    /**
     * Intent extra keys shared by the two static starters and loadFromIntent.
     */
    private static final String EXTRA_OPEN_MODE = StringDecoder.decode("");
    public static final String EXTRA_TARGET_URL = StringDecoder.decode("");

    /**
     * Open mode that treats the target extra as search text; any other mode value, such as the 2
     * that visit passes, takes the address path.
     */
    public static final int FLAG_SEARCH = 1;

    /**
     * Values written to the listener's loadState field as a page moves from started to loaded or
     * failed.
     */
    public static final int LOADING_START = 0;
    public static final int LOADING_SUCCESS = 1;
    public static final int SSL_ERROR = 2;
    public static final int NORMAL_ERROR = 3;

    private static final String TAG = JuBrowserWebActivity.class.getSimpleName();
    private X5WebView webView;
    /**
     * Set on every loadUrl call and again on each page start and finish, so it follows redirects;
     * reload, bookmarking and the search bar's prefilled text all read it.
     */
    private String currentUrl;
    private boolean bookmarkFlag;
    /**
     * Starts as the typed text when a load begins and is replaced by the page title once
     * onReceivedTitle fires.
     */
    private String currentTitle;

    private ImageView scanLineImage;
    private LinearLayout settingLayout;

    private ImageView safeSearchIcon;
    private ImageView safeSearchClearImage;
    /**
     * Opens the screen in search mode, so the text is turned into a search URL instead of being
     * loaded as an address.
     */
    public static void startSearchActivity(Context context, String search) {
        Intent intent = new Intent(context, JuBrowserWebActivity.class);
        intent.putExtra(EXTRA_OPEN_MODE, FLAG_SEARCH);
        intent.putExtra(EXTRA_TARGET_URL, search);
        context.startActivity(intent);
    }

    /**
     * Opens the screen with mode 2, which loadFromIntent handles as an address because it is not
     * FLAG_SEARCH.
     */
    public static void visit(Context context, String url) {
        Intent intent = new Intent(context, JuBrowserWebActivity.class);
        intent.putExtra(EXTRA_OPEN_MODE, 2);
        intent.putExtra(EXTRA_TARGET_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The three init calls look up every view that loadUrl and the listeners touch, so they
        // must come before loadFromIntent.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_web);
        setSupportActionBar((Toolbar) findViewById(R.id.common_toolbar));
        initUrlBar();
        initNavBar();
        initSafeSearch();
        webView = (X5WebView) findViewById(R.id.webView);
        // The listener is registered through a static setter on the web view class, not on the
        // webView instance.
        X5WebView.setX5WebViewListener(webViewListener);
        loadFromIntent();
    }

    /**
     * Reads the mode with a default of -1, so an intent without the extra takes the address path;
     * with no target extra it falls back to the intent's data string and reports an external-open
     * event.
     */
    private void loadFromIntent() {
        if (getIntent().getIntExtra(EXTRA_OPEN_MODE, -1) == FLAG_SEARCH) {
            searchAndLoad(getIntent().getStringExtra(EXTRA_TARGET_URL));

        } else {
            String url = getIntent().getStringExtra(EXTRA_TARGET_URL);
            if (TextUtils.isEmpty(url)) {
                url = getIntent().getDataString();
                EventReporter.reportEvent(IntentKeys.keyExternalOpen);
            }
            loadAddress(url);
        }
    }

    /**
     * setIntent replaces the stored intent, so loadFromIntent reads the new extras instead of
     * those the activity was first created with.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        loadFromIntent();
    }

    private EditText safeSearchEdit;
    private RelativeLayout safeSearchLayout;
    /**
     * One listener shared by the search bar's icon, clear and touch areas, routed by view id.
     */
    private View.OnClickListener safeSearchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.browser_safe_search_icon_layout:
                    onIconClick(view);
                    break;
                case R.id.browser_safe_search_clear_layout:
                    clearText(view);
                    break;
                default:
                    break;
                case R.id.browser_safe_search_touch_layout:
                    hideSearchBar(view);
                    break;
            }
        }

        private void onIconClick(View view) {

        }

        // Empties the field and hides the clear button straight away.
        private void clearText(View view) {
            safeSearchEdit.setText("");
            setVisibilityForClearImage(false);
        }

        // Hides the search bar and dismisses the keyboard it opened.
        private void hideSearchBar(View view) {
            safeSearchLayout.setVisibility(View.GONE);
            KeyboardUtils.hideKeyboard(safeSearchEdit);
        }
    };

    /**
     * The text watcher uses safeSearchIcon and safeSearchClearImage, which are only looked up at
     * the end of this method; that holds because no text change can fire before the method
     * returns.
     */
    private void initSafeSearch() {
        safeSearchLayout = (RelativeLayout) findViewById(R.id.browser_safe_search_layout);
        safeSearchEdit = (EditText) findViewById(R.id.browser_safe_search_etv);
        safeSearchEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        safeSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean result = false;
                // Linkify.addLinks returns true only when it finds a web URL in the text, so text
                // holding a host name loads as an address, while plain words such as a single
                // search term go through searchAndLoad.
                if (actionId== EditorInfo.IME_ACTION_DONE){
                    if (!Linkify.addLinks(safeSearchEdit.getText(),Linkify.WEB_URLS)) {
                        searchAndLoad(safeSearchEdit.getText().toString());
                    } else {
                        loadAddress(safeSearchEdit.getText().toString());
                    }
                    KeyboardUtils.hideKeyboard(safeSearchEdit);
                    result = true;
                }
                return result;
            }
        });
        safeSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Runs the same URL check on every edit so the icon shows whether Done will search
                // or open an address.
                if (!Linkify.addLinks(safeSearchEdit.getText(),Linkify.WEB_URLS)){
                    safeSearchIcon.setImageResource(R.mipmap.browser_safe_search_bing_icon);
                } else {
                    safeSearchIcon.setImageResource(R.mipmap.browser_safe_search_web_icon);
                }
                // The clear button is shown only while the field holds text.
                setVisibilityForClearImage(!TextUtils.isEmpty(charSequence));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        this.safeSearchIcon = (ImageView) findViewById(R.id.browser_safe_search_icon_img);
        this.safeSearchClearImage = (ImageView) findViewById(R.id.browser_safe_search_clear_img);
        findViewById(R.id.browser_safe_search_touch_layout).setOnClickListener(this.safeSearchClickListener);
        findViewById(R.id.browser_safe_search_clear_layout).setOnClickListener(this.safeSearchClickListener);
        findViewById(R.id.browser_safe_search_icon_layout).setOnClickListener(this.safeSearchClickListener);
    }



    public void setVisibilityForClearImage(boolean visible) {
        this.safeSearchClearImage.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private ImageView iconImage;
    private TextView urlTextView;
    private ImageView closeImage;
    private ImageView refreshImage;
    /**
     * Click router for the top URL bar: menu, site icon, URL text, stop and refresh.
     */
    private View.OnClickListener navClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.browser_search_setting_llyt:
                    openMoreMenu(view);
                    break;
                case R.id.browser_icon_img:
                    showIconPopup(view);
                    break;
                case R.id.browser_url_editView:
                    openSearchBar();
                    break;
                case R.id.browser_search_close_img:
                    stopPageLoading();
                    break;
                case R.id.browser_search_refresh_img:
                    reloadPage();
                    break;
            }
        }

        private void showIconPopup(View view) {
            PopupWindow iconPopupWindow=new PopupWindow();

        }

        // Reloads by loading currentUrl again, which is the last URL reported by a page callback
        // or passed to loadUrl.
        private void reloadPage() {
            if (webView!=null){
                webView.loadUrl(currentUrl);
            }
        }

        private void stopPageLoading() {
            webView.stopLoading();
        }

        // Acts only when the bar is hidden; it prefills currentUrl so the user edits the current
        // address, then focuses the field and opens the keyboard.
        private void openSearchBar() {
            if (safeSearchLayout.getVisibility()!= View.VISIBLE){
                safeSearchLayout.setVisibility(View.VISIBLE);
                safeSearchEdit.setText(currentUrl);
                safeSearchEdit.requestFocus();
                KeyboardUtils.showKeyboard(safeSearchEdit);
            }
        }

        // Delegates the overflow menu to a static method of the navigation activity, passing the
        // tapped view.
        private void openMoreMenu(View view) {
            JuBrowserNavigationActivity.onMoreClick(view);
        }
    };

    /**
     * Looks up the URL bar views and sends all their clicks to navClickListener; scanLineImage is
     * only stored here.
     */
    private void initUrlBar(){
        this.iconImage = (ImageView) findViewById(R.id.browser_icon_img);
        this.urlTextView = (TextView) findViewById(R.id.browser_url_editView);
        this.closeImage = (ImageView) findViewById(R.id.browser_search_close_img);
        this.refreshImage = (ImageView) findViewById(R.id.browser_search_refresh_img);
        this.scanLineImage = (ImageView) findViewById(R.id.browser_scan_line_img);
        this.settingLayout = (LinearLayout) findViewById(R.id.browser_search_setting_llyt);
        this.settingLayout.setOnClickListener(this.navClickListener);
        this.closeImage.setOnClickListener(this.navClickListener);
        this.refreshImage.setOnClickListener(this.navClickListener);
        this.urlTextView.setOnClickListener(this.navClickListener);
        this.iconImage.setOnClickListener(this.navClickListener);
    }

    private ProgressBar progressBar;
    private ImageView backImage;
    private ImageView forwardImage;
    private ImageView bookmarkImage;
    /**
     * Click router for the bottom toolbar: back, forward, clean, bookmark and home.
     */
    private View.OnClickListener toolbarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.browse_back_llyt:
                    goBack(view);
                    break;
                case R.id.browse_forward_llyt:
                    goForward(view);
                    break;
                case R.id.browse_clean_llyt:
                    clearBrowsingData(view);
                    break;
                case R.id.browse_add_bookmarks_llyt:
                    toggleBookmark(view);
                    break;
                case R.id.browse_home_llyt:
                    goHome(view);
                    break;
            }
        }

        // Starts the navigation screen and finishes, so this browser is not left under it on the
        // back stack.
        private void goHome(View view) {
            JuBrowserNavigationActivity.start(JuBrowserWebActivity.this);
            finish();
        }

        // Toggles on the store's state for currentUrl; when adding with no title yet, the URL
        // bar's text is used as the bookmark title.
        private void toggleBookmark(View view) {
            if (!BookmarkStore.containsUrl(currentUrl)) {
                if (TextUtils.isEmpty(currentTitle)) {
                    currentTitle = urlTextView.getText().toString();
                }
                BookmarkStore.addBookmark(currentTitle, currentUrl, bookmarkFlag);
                setBookmarkIcon(true);
            } else {
                setBookmarkIcon(false);
                BookmarkStore.removeBookmark(currentUrl);
            }
        }

        // Moves forward only when history allows; the icons are refreshed later by onPageFinished.
        private void goForward(View view) {
            if (webView!=null&&webView.canGoForward()){
                webView.goForward();
            }
        }

        private void goBack(View view) {
            if (webView!=null&&webView.canGoBack()){
                webView.goBack();
            }
        }
    };

    /**
     * Click listeners go on the container layouts, while the inner images are kept only so their
     * icons can be swapped.
     */
    private void initNavBar(){
        this.progressBar= (ProgressBar) findViewById(R.id.browser_progress_bar);
        this.backImage = (ImageView) findViewById(R.id.browse_back_img);
        this.forwardImage = (ImageView) findViewById(R.id.browse_forward_img);
        this.bookmarkImage = (ImageView) findViewById(R.id.browse_add_bookmarks_img);
        findViewById(R.id.browse_back_llyt).setOnClickListener(this.toolbarClickListener);
        findViewById(R.id.browse_forward_llyt).setOnClickListener(this.toolbarClickListener);
        findViewById(R.id.browse_clean_llyt).setOnClickListener(this.toolbarClickListener);
        findViewById(R.id.browse_add_bookmarks_llyt).setOnClickListener(this.toolbarClickListener);
        findViewById(R.id.browse_home_llyt).setOnClickListener(this.toolbarClickListener);
    }

    /**
     * The URL bar shows the raw search term, not the built URL.
     */
    private void searchAndLoad(String search) {
        loadUrl(buildSearchUrl(search),search);
    }

    /**
     * An address that contains neither decoded marker gets the decoded prefix put in front before
     * loading; the final address is also what the URL bar shows.
     */
    private void loadAddress(String address) {
        if (!address.contains(StringDecoder.decode(""))&&!address.contains(StringDecoder.decode(""))){
            address = StringDecoder.decode("") + address;
        }
        loadUrl(address, address);
    }

    /**
     * Hides the search bar, records the URL, starts the load, then refreshes icons; the
     * back/forward state is read right after loadUrl, before the new page has committed, and
     * onPageFinished refreshes it again.
     */
    private void loadUrl(String url, String search) {
        Log.e(TAG, StringDecoder.decode("") + url);
        safeSearchLayout.setVisibility(View.GONE);
        currentUrl = url;
        webView.loadUrl(url);
        updateNavButtons();
        currentTitle = search;
        urlTextView.setText(search);
        // The bookmark icon reflects whether the exact URL string is stored.
        setBookmarkIcon(BookmarkStore.containsUrl(url));
    }

    private void updateNavButtons() {
        setBackIcon(webView.canGoBack());
        setForwardIcon(webView.canGoForward());
    }

    private void setBookmarkIcon(boolean bookmarked) {
        bookmarkImage.setImageResource(bookmarked?R.mipmap.browse_search_bookmarks_press:R.mipmap.browse_search_bookmarks_normal);
    }

    private void setForwardIcon(boolean forward) {
        forwardImage.setImageResource(forward? R.mipmap.browse_search_enter_click:R.mipmap.browse_search_enter_no_click);
    }

    private void setBackIcon(boolean backward) {
        backImage.setImageResource(backward? R.mipmap.browse_search_back_click:R.mipmap.browse_search_back_no_click);
    }

    /**
     * Starts from a decoded template and, for each of four decoded placeholders present in it,
     * replaces every occurrence: first with the word (null becomes empty), then with the fallback
     * value, then twice with the secure setting.
     */
    private String buildSearchUrl(String word) {
        String url= StringDecoder.decode("");
        if (word==null){
            word ="";
        }
        if (url.contains(StringDecoder.decode(""))){
            url=url.replace(StringDecoder.decode(""),word);
        }
        if (url.contains(StringDecoder.decode(""))){
            url=url.replace(StringDecoder.decode(""), com.selritec.wfoj.clean.wdgp.X5helper.SecureSettingHelper.getFallbackValue(this));
        }
        if (url.contains(StringDecoder.decode(""))){
            url=url.replace(StringDecoder.decode(""), com.selritec.wfoj.clean.wdgp.X5helper.SecureSettingHelper.getSecureSetting(this));
        }
        if (url.contains(StringDecoder.decode(""))){
            url=url.replace(StringDecoder.decode(""), com.selritec.wfoj.clean.wdgp.X5helper.SecureSettingHelper.getSecureSetting(this));
        }
        return url;
    }

    /**
     * Page callbacks from the web view; progress, loadState and sslDialogShown live here and carry
     * over between pages, with onPageStarted resetting the first two.
     */
    private X5WebView.PageEventListener webViewListener = new X5WebView.PageEventListener() {

        public int progress;
        public int loadState;
        public boolean sslDialogShown;

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            // Resetting progress to 0 reopens onProgressChanged, which ignores updates once a page
            // has reached 100.
            loadState = LOADING_START;
            progress = 0;
            currentUrl = url;
            progressBar.setProgress(0);
            try {
                Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Preloads ad slot 13, the same slot JuClearAnimationActivity shows and releases in
            // its onDestroy.
            AdCacheService.preloadAd(13);

            JuBrowserWebActivity.this.onPageLoadStarted();
            Log.e(TAG, url);
            // Checks the bookmark state against the URL the page actually started, which can
            // differ from the requested one after a redirect.
            setBookmarkIcon(BookmarkStore.containsUrl(url));
            setRefreshVisible(false);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            // Marks success only if no error was recorded since the start, so an error state is
            // not overwritten.
            if (loadState== LOADING_START){
                loadState = LOADING_SUCCESS;
                updateLoadState();
            }
            // Forces the bar to 100; if progress already reached 100 the call is ignored,
            // otherwise, for example from 80, it animates to 100 and then hides the bar.
            onProgressChanged(webView,100);
            currentUrl = url;
            if (webView!= null){
                updateNavButtons();
            }
            setRefreshVisible(true);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            this.loadState = JuBrowserWebActivity.NORMAL_ERROR;
            updateLoadState();
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            this.loadState = JuBrowserWebActivity.NORMAL_ERROR;
            updateLoadState();
        }

        // The dialog is shown once until one of its buttons resets sslDialogShown; the positive
        // button also clears browsing data, which closes this screen.
        @Override
        public void onReceivedSslError(WebView webView, final SslErrorHandler sslErrorHandler, SslError sslError) {
            Log.e(TAG,sslError.getPrimaryError()+ StringDecoder.decode("") + sslError.getCertificate().toString());

            if (!this.sslDialogShown) {
                new AlertDialog.Builder(JuBrowserWebActivity.this)
                        .setTitle(StringDecoder.decode(""))
                        .setMessage(StringDecoder.decode("") + currentUrl + StringDecoder.decode("")+StringDecoder.decode("")+"\n"+StringDecoder.decode(""))
                        .setNegativeButton(StringDecoder.decode(""), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                sslDialogShown = false;
                                dialogInterface.dismiss();
                            }
                        })
                        .setPositiveButton(StringDecoder.decode(""), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                sslDialogShown = false;
                                dialogInterface.dismiss();
                                JuBrowserWebActivity.this.clearBrowsingData(null);
                            }
                        })
                        .create().show();
                this.sslDialogShown = true;
            }
            // The load state becomes SSL_ERROR whether or not a dialog was shown.
            this.loadState = JuBrowserWebActivity.SSL_ERROR;
            updateLoadState();
        }

        // The title replaces the address in the URL bar and becomes the title used for a new
        // bookmark.
        @Override
        public void onReceivedTitle(WebView webView, String title) {
            Log.e(TAG,""+title);
            urlTextView.setText(title);
            currentTitle = title;
        }

        // Takes new values only while stored progress is below 100; for example 30, 70, 100
        // animate in turn and a later 50 is ignored until the next onPageStarted.
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            if (this.progress<100){
                this.progress = newProgress;
                animateProgress(progress);
                if (this.progress==100&&this.loadState == LOADING_START){
                    this.loadState = LOADING_SUCCESS;
                    updateLoadState();
                }
            }
        }
    };

    /**
     * Refresh and stop share a slot: exactly one of the two is visible.
     */
    private void setRefreshVisible(boolean visible) {
        this.refreshImage.setVisibility(visible?View.VISIBLE:View.GONE);
        this.closeImage.setVisibility(visible?View.GONE:View.VISIBLE);
    }

    /**
     * Kept so each new animation can cancel the one still running.
     */
    private ValueAnimator progressAnimator;

    /**
     * Animates the bar from its current value to the target over 1000 ms, cancelling any earlier
     * animation first, and hides the bar when an animation aiming at 100 or more ends.
     */
    private void animateProgress(final int progress) {
        if (progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        // Starts from the bar's current integer progress so a new target continues from where the
        // last animation stopped.
        progressAnimator = ValueAnimator.ofFloat(progressBar.getProgress(), progress);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                progressBar.setProgress((int) value);
            }
        });
        progressAnimator.setDuration(1000);
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (progress >= 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        progressAnimator.start();
    }

    private void onPageLoadStarted() {

    }

    private void updateLoadState() {
    }

    /**
     * Deletes all web storage, the cache including disk files, and history, then opens the clear
     * animation and finishes; the view argument is not read, so callers pass null.
     */
    private void clearBrowsingData(View view) {
        WebStorage.getInstance().deleteAllData();
        webView.clearCache(true);
        webView.clearHistory();

        startActivity(new Intent(this,JuClearAnimationActivity.class));
        finish();
    }

    /**
     * Back steps through page history first; with none left it clears browsing data and exits
     * through the animation screen instead of a plain finish.
     */
    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            clearBrowsingData(null);
        }
    }
}
