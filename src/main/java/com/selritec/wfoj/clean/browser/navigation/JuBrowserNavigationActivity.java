/*
 * Shows the browser start screen: a one-page pager holding a four-column grid of quick links, a
 * search bar that starts hidden, and an overflow menu. onCreate inflates the layout, starts the ad
 * load, builds the search views before the pager, wires the header clicks, and opens the search
 * bar at once when the launch intent carries state 1. Text entered in the search bar goes to
 * JuBrowserWebActivity, either as a page to visit or as a search query, depending on whether
 * Linkify finds a web URL in it. The ad slot is loaded in onCreate, shown in each onResume and
 * released in onDestroy, each time with the same id.
 */
package com.selritec.wfoj.clean.browser.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritec.cleaner.clean.R;
import com.selritec.cleaner.clean.StringDecoder;
import com.selritec.wfoj.clean.adohrsh.ildhk.service.AdCacheService;
import com.selritec.wfoj.clean.applock.AppLockKeys;
import com.selritec.wfoj.clean.applock.JuPswVerifyActivity;
import com.selritec.wfoj.clean.applock.JuSetPasswordActivity;
import com.selritec.wfoj.clean.wdgp.search.JuBrowserWebActivity;
import com.selritec.wfoj.clean.wdgp.util.KeyboardUtils;
import com.selritec.wfoj.clean.common.BaseActivity;
import com.selritec.cleaner.clean.common.util.AppUtils;

import java.util.List;

/**
 * 浏览器
 */

public class JuBrowserNavigationActivity extends BaseActivity {

    /**
     * Intent extra key read in onCreate; the int stored under it selects the opening state of the
     * screen.
     */
    public static final String EXTRA_ACTIVITY_STATE = StringDecoder.decode("");
    private FrameLayout adContainer;

    public static void start(Context context) {
        context.startActivity(new Intent(context, JuBrowserNavigationActivity.class));
    }

    /**
     * A flag of 1 opens the screen with the search bar shown and the keyboard up; any other value,
     * like the plain start, leaves the bar hidden.
     */
    public static void start(Context context, int flag) {
        Intent starter = new Intent(context, JuBrowserNavigationActivity.class);
        starter.putExtra(EXTRA_ACTIVITY_STATE, flag);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_navigation);
        // The log call is wrapped so that a failure while building the message cannot stop
        // onCreate before the views are set up.
        try {
            android.util.Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Requests the ad early so it has time to load before onResume asks to show it in
        // adContainer.
        AdCacheService.loadAd(12);
        adContainer = (FrameLayout) findViewById(R.id.ad_container);

        // Must run before showSearchBar is called, because showSearchBar clears the text, which
        // fires the TextWatcher that uses searchIcon and clearImage, both assigned in this method.
        initSearchViews();
        initNavigationPager();


        findViewById(R.id.browser_safe_more_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreClick(v);
            }
        });

        findViewById(R.id.browser_safe_search_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchBar();
            }
        });


        // A missing extra defaults to 0, so a plain start(context) never opens the search bar.
        if (getIntent().getIntExtra(EXTRA_ACTIVITY_STATE, 0) == 1) {
            showSearchBar();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            android.util.Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on every resume, so the ad is shown again each time the screen returns to the
        // foreground, into the container found in onCreate.
        AdCacheService.showAd(12, adContainer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            android.util.Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Releases the same slot that onCreate loaded, once the activity is being destroyed.
        AdCacheService.releaseAd(12);
    }

    // 设置浏览极点

    private void initNavigationPager() {
        // The grid is built in code rather than from a layout and is handed to the pager as its
        // only page.
        final RecyclerView quickLinks = new RecyclerView(this);
        final List<NavigationItem> items = NavigationItem.defaultItems();
        // Four columns, so the seven default items fill one row of four and a second row of three.
        quickLinks.setLayoutManager(new GridLayoutManager(this, 4));
        quickLinks.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_browse_quicklink, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                ((ImageView) holder.itemView.findViewById(R.id.quicklink_icon)).setImageResource(items.get(position).iconRes);
                ((TextView) holder.itemView.findViewById(R.id.quicklink_title)).setText(items.get(position).title);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is read at click time, so the link opened matches the
                        // item's current place in the list rather than the position captured when
                        // the row was bound.
                        JuBrowserWebActivity.visit(v.getContext(), items.get(holder.getAdapterPosition()).url);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
        ViewPager viewPager = (ViewPager) findViewById(R.id.browse_navigation_viewpager);
        // getCount is 1, so the pager only ever requests position 0, and the quick-link grid is
        // the page it shows.
        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = null;
                switch (position) {

                    case 0:
                        view = quickLinks;
                        break;
                    case 1:
                        view = null;
                        break;
                }
                if (view != null) {
                    container.addView(view);
                }
                // The returned view is the key object that isViewFromObject compares by identity
                // and destroyItem later removes.
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
    }


    private void showSearchBar() {
        // The guard makes repeated taps harmless: a bar that is already visible keeps its text and
        // focus.
        if (searchLayout.getVisibility() != View.VISIBLE) {
            searchLayout.setVisibility(View.VISIBLE);
            // Clearing the text fires onTextChanged, which resets the icon and hides the clear
            // button.
            searchEditText.setText("");
            searchEditText.requestFocus();
            KeyboardUtils.showKeyboard(searchEditText);
        }
    }


    /**
     * Static and driven only by the passed view's context, so any anchor view can call it; the
     * popup drops down under that view and closes on a touch outside it.
     */
    public static void onMoreClick(View view) {
        final PopupWindow popupWindow = new PopupWindow(view.getContext());
        View root = LayoutInflater.from(view.getContext()).inflate(R.layout.browse_menu_layout, null);
        root.findViewById(R.id.browse_menu_bookmarks_llyt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                //判断是否设置密码
                boolean isSettingPwd = AppUtils.getBooleanPref(view.getContext(), AppLockKeys.KEY_FIRST_RUN, true);
                if (isSettingPwd) {
                    view.getContext().startActivity(new Intent(view.getContext(), JuSetPasswordActivity.class));
                    return;
                }
                Intent intent = new Intent(view.getContext(), JuPswVerifyActivity.class);
                view.getContext().startActivity(intent);
            }
        });
        // The shortcut row and the notification row are hidden, and their listeners only dismiss
        // the popup.
        View addShortCut = root.findViewById(R.id.browse_menu_add_shortcut_llyt);
        addShortCut.setVisibility(View.GONE);
        addShortCut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        View openNotification = root.findViewById(R.id.browse_menu_open_notify_llyt);
        openNotification.setVisibility(View.GONE);
        openNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setContentView(root);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(view);
    }

    private EditText searchEditText;
    private ImageView clearImage;
    private ImageView searchIcon;
    private RelativeLayout searchLayout;

    private void initSearchViews() {
        searchLayout = (RelativeLayout) findViewById(R.id.browser_safe_search_layout);
        searchEditText = (EditText) findViewById(R.id.browser_safe_search_etv);

        // DONE is the only action onEditorAction handles; any other action returns false and falls
        // through to the default handling.
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // 输入的如果是链接，就以web模式打开
                    if (!Linkify.addLinks(searchEditText.getText(), Linkify.WEB_URLS)) {
                        JuBrowserWebActivity.startSearchActivity(JuBrowserNavigationActivity.this, searchEditText.getText().toString());
                        finish();
                    } else {
                        JuBrowserWebActivity.visit(JuBrowserNavigationActivity.this, searchEditText.getText().toString());
                        finish();
                    }
                    KeyboardUtils.hideKeyboard(searchEditText);
                    return true;
                }
                return false;
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // This is the same URL test as on submit, so the icon shows in advance which of
                // the two paths DONE will take.
                if (Linkify.addLinks(searchEditText.getText(), Linkify.WEB_URLS)) {
                    searchIcon.setImageResource(R.mipmap.browser_safe_search_web_icon);
                } else {
                    searchIcon.setImageResource(R.mipmap.browser_safe_search_bing_icon);
                }
                // The clear button is shown only while the field holds text.
                setVisibilityForClearImage(!TextUtils.isEmpty(charSequence));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Assigned after the watcher is attached; this works because no text change happens
        // between the two steps.
        searchIcon = (ImageView) findViewById(R.id.browser_safe_search_icon_img);
        clearImage = (ImageView) findViewById(R.id.browser_safe_search_clear_img);

        findViewById(R.id.browser_safe_search_touch_layout).setOnClickListener(clickListener);
        findViewById(R.id.browser_safe_search_clear_layout).setOnClickListener(clickListener);
        findViewById(R.id.browser_safe_search_icon_layout).setOnClickListener(clickListener);
    }

    /**
     * One listener is shared by three areas of the search bar, told apart by view id: the touch
     * area hides the bar, the clear area empties the text, and the icon area does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.browser_safe_search_touch_layout:
                    hideSearchBar(v);
                    break;
                case R.id.browser_safe_search_icon_layout:
                    onIconClick(v);
                    break;
                case R.id.browser_safe_search_clear_layout:
                    clearSearchText(v);
                    break;
            }
        }

        private void onIconClick(View v) {

        }

        private void clearSearchText(View v) {
            searchEditText.setText("");
            setVisibilityForClearImage(false);
        }

        private void hideSearchBar(View v) {
            // Hides the bar without clearing its text; showSearchBar clears the text the next time
            // it opens the bar.
            searchLayout.setVisibility(View.GONE);
            KeyboardUtils.hideKeyboard(searchEditText);
        }
    };

    /**
     * Called from the watcher and from clearSearchText; GONE rather than INVISIBLE, so the hidden
     * button takes no space in the layout.
     */
    public void setVisibilityForClearImage(boolean show) {
        clearImage.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
