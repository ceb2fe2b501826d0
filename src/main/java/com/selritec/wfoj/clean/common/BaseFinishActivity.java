/*
 * Shows the result screen after a cleaning or boosting task: a list of follow-up action cards sits
 * between a header that summarizes the result and a blank footer, with ad slots around them.
 * onCreate reads the caller's name from the intent into fromActivity, lets the subclass set up its
 * data through initData, builds the cards, wires the views, then may show an interstitial and
 * reports an entry event. Subclasses supply the ad position and the title text. That position
 * drives the in-list ad shown on each onResume and is released in onDestroy. Back navigation
 * always returns to MainActivity and may then show a second interstitial, depending on lock state,
 * caller and settings.
 */
package com.selritec.wfoj.clean.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics.EventReporter;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics.KeyguardHelper;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.manager.FinishListener;
import com.selritec.cleaner.clean.promo.ads.bean.LocationInfoBean;
import com.selritec.wfoj.clean.adohrsh.ildhk.service.AdCacheService;
import com.selritec.cleaner.clean.promo.ads.loader.DensityUtil;
import com.selritec.wfoj.clean.bodg.JuPBActivity;
import com.selritec.wfoj.clean.common.bean.ResultItem;
import com.selritec.cleaner.clean.common.util.ProcessUtil;
import com.selritec.wfoj.clean.juwef.JuJCActivity;
import com.selritec.wfoj.clean.lowefer.JuUnLockCleanActivity;
import com.selritec.wfoj.clean.main.MainActivity;
import com.selritec.wfoj.clean.main.SettingStatus;
import com.selritec.wfoj.clean.outsds.JuOutCleanActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public abstract class BaseFinishActivity extends BaseActivity implements OnClickListener{
	/**
	 * Empty container that initViews adds as a list header; onResume hands it to AdCacheService to
	 * show the ad for getAdPosition().
	 */
	private ViewGroup headerFrame;

	/**
	 * Built by concatenating onto an empty string, so it is never null. A missing extra becomes
	 * the text "null", which matches no class name, so the equals calls on it cannot throw.
	 */
	private String fromActivity;
	
	/**
	 * Type tags for the two action cards. They are also compared against fromActivity so that the
	 * card for the screen the user came from is left out.
	 */
	public static final String ITEM_TYPE_JUNK_CLEAN = JuJCActivity.class.getSimpleName();
	
	public static final String ITEM_TYPE_PHONE_BOOST = JuPBActivity.class.getSimpleName();
	
	public static final String FLAG_FROM_INNER_BUTTON = StringDecoder.decode("");
	
	public static final String ENTER_FINISH_ACTIVITY_EVENT = StringDecoder.decode("");
	private static final String mainExtraKey = StringDecoder.decode("");

	private Context context;
	
	/**
	 * Backing list for the adapter. addResultItems fills it once before initViews attaches the
	 * adapter, and getCount and getItem read it.
	 */
	protected List<ResultItem> items = new ArrayList<ResultItem>();

	protected ListView resultList;
	private BaseAdapter resultAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_cleanfinish);
		
		fromActivity = "" + getIntent().getStringExtra(StringDecoder.decode(""));
		
		// Order matters: initData runs first so subclass state exists, addResultItems must fill
		// items before initViews sets the adapter, and initViews creates the headerFrame that
		// onResume later needs.
		initData();
		addResultItems();
		initViews();
		try {
			Log.i(StringDecoder.decode(""),
					StringDecoder.decode("") + Math.random());
		} catch (Exception e) {
			
			e.printStackTrace();
			
		}
		loadInterstitialAd();
		
		LocationInfoBean bean = new LocationInfoBean(getApplication());
		// The double-brace map is an anonymous HashMap subclass whose initializer captures bean
		// and this activity. It sends the location and the type name of the ad position with the
		// event.
		MobclickAgent.onEvent(this, ENTER_FINISH_ACTIVITY_EVENT, new HashMap<String, String>(){{
			put(StringDecoder.decode(""), bean.getLocation());
			put(StringDecoder.decode(""), EventReporter.getTypeName(getAdPosition()));
		}});
	}
	
	/**
	 * Asks the ad cache to preload three slots: the subclass's own position plus the fixed
	 * positions 11 and 16, which loadInterstitialAd and loadBackAd show later. It is static, so it
	 * touches no activity state.
	 */
	public static void initAds (int adPosition) {
		AdCacheService.loadAd(adPosition);
		AdCacheService.loadAd(11);
		AdCacheService.loadAd(16);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			Log.i(StringDecoder.decode(""),
					StringDecoder.decode("")
							+ Math.random());
		} catch (Exception e) {

			e.printStackTrace();

		}
		// Frees only the per-screen ad slot; the shared slots 11 and 16 are released by their own
		// show callbacks.
		AdCacheService.releaseAd(getAdPosition());
	}
	
	public abstract void initData();
	
	public abstract int getAdPosition();
	
	public abstract int getTitleTextId();

	private void initViews() {
		((TextView) findViewById(R.id.txtTitle)).setText(getTitleTextId());
		LinearLayout llTitle = (LinearLayout) findViewById(R.id.ll_title_finish);
		View btnReturn = findViewById(R.id.tv_return);
		// The return button and the whole title bar both route to onClick, which sends either one
		// to onBackPressed.
		btnReturn.setOnClickListener(this);
		llTitle.setOnClickListener(this);
		initAds(getAdPosition());
		resultList = (ListView) findViewById(R.id.result_list);
		// The result header is added first, so it sits above the ad frame header that is added at
		// the end of this method.
		resultList.addHeaderView(createHeaderView());
		resultList.addFooterView(createFooterView());
		resultAdapter = createAdapter();
		resultList.setAdapter(resultAdapter);
		headerFrame = new FrameLayout(this);
		resultList.addHeaderView(headerFrame);
	}
	
	/**
	 * Shows interstitial slot 11 when the force-ad setting is on; otherwise it shows it only when
	 * the user did not arrive from one of the clean flows. Both branches use the same callback:
	 * once the ad finishes, slot 11 is released and reloaded so the next show has a fresh ad.
	 */
	private void loadInterstitialAd() {
		if (SettingStatus.isForceAdEnabled(getApplicationContext())) {
			AdCacheService.showAdWithCallback(11, getApplicationContext(),
					new FinishListener() {

						@Override
						public void onFinish() {
							AdCacheService.releaseAd(11);
							AdCacheService.loadAd(11);
						}
					});
		} else {
			if (!isFromCleanFlow()) {
				AdCacheService.showAdWithCallback(11, getApplicationContext(), new FinishListener() {
					
					@Override
					public void onFinish() {
						AdCacheService.releaseAd(11);
						AdCacheService.loadAd(11);
					}
				});
			}
		}
	}
	
	/**
	 * True when fromActivity names one of the three clean screens, compared ignoring case, or when
	 * the intent carries a boolean flag set to true. A missing flag counts as false.
	 */
	private boolean isFromCleanFlow() {
		return JuOutCleanActivity.class.getSimpleName().equalsIgnoreCase(fromActivity) 
					|| JuQuickCleanActivity.class.getSimpleName().equalsIgnoreCase(fromActivity) 
					|| JuUnLockCleanActivity.class.getSimpleName().equalsIgnoreCase(fromActivity)
					|| getIntent().getBooleanExtra(StringDecoder.decode(""), false);
	}

	/**
	 * A blank spacer 70 dp tall, converted to pixels for this screen's density, so the last card
	 * is not flush with the bottom of the list.
	 */
	protected View createFooterView() {
		View root = new View(this);
		root.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.toPx(this, 70)));
		return root;
	}

	/**
	 * Picks one of three header styles from the intent. Callers from the three clean screens get
	 * the generic result label at 18 sp with the tip hidden. Otherwise, a true boolean extra hides
	 * the size row and shows the just-cleaned tip. Otherwise, the size row shows a string extra at
	 * 36 sp. A null intent leaves the inflated layout unchanged.
	 */
	protected View createHeaderView() {

		View view = View.inflate(this, R.layout.header_clean_finish, null);

		// ui component
		TextView tv_size = (TextView) view.findViewById(R.id.size);
		TextView tv_desc = (TextView) view
				.findViewById(R.id.clean_compelete_tip);
		LinearLayout ll_clean_size = (LinearLayout) view
				.findViewById(R.id.ll_clean_size);

		if (getIntent() == null) {
			return view;
		} else {
			// Unlike isFromCleanFlow, this comparison is case-sensitive and reads the intent extra
			// directly rather than fromActivity.
			if (JuQuickCleanActivity.class.getSimpleName().equals(
					getIntent().getStringExtra(
							StringDecoder.decode("")))
					|| JuUnLockCleanActivity.class.getSimpleName().equals(
							getIntent().getStringExtra(
									StringDecoder.decode("")))
					|| JuOutCleanActivity.class.getSimpleName().equals(
							getIntent().getStringExtra(
									StringDecoder.decode(""))

					)) {
				tv_size.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				tv_size.setText(R.string.result_label);
				tv_desc.setVisibility(View.GONE);
			} else {
				if (getIntent().getBooleanExtra(
						StringDecoder.decode(""), false)) {
					ll_clean_size.setVisibility(View.GONE);
					tv_desc.setText(R.string.justcleaned_tip);
				} else {
					ll_clean_size.setVisibility(View.VISIBLE);
					tv_size.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
					tv_size.setText(getIntent().getStringExtra(
							StringDecoder.decode("")));
				}
			}

			return view;
		}
	}

	/**
	 * Adds up to two cards, junk clean and phone boost, skipping the one whose class name equals
	 * fromActivity. A user who finishes junk clean is offered only boost, and the reverse; any
	 * other caller gets both.
	 */
	private void addResultItems() {
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(1000);
		alphaAnimation.setFillAfter(true);

		if (!fromActivity.equals(ITEM_TYPE_JUNK_CLEAN)) {
			ResultItem item = new ResultItem();
			item.setSubtitle(resolveString(R.string.lock_clean));
			// The number placed in the format string comes from new Random().nextInt(100), so it
			// ranges from 0 to 99 and can change on each visit.
			item.setText(String.format(
					resolveString(R.string.scan_result_action_junk),
					new Random().nextInt(100))
					+ "");
			item.setTitle(getString(R.string.junk_clean));
			item.setIconRes(R.drawable.lo_clean_button);
			item.setType(ITEM_TYPE_JUNK_CLEAN);
			item.setSelected(false);
			item.setClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Starts junk clean with the inner-button flag as a new task through the
					// two-argument startActivity, then closes this screen so it does not stay on
					// the back stack.
					Intent intent = new Intent(context, JuJCActivity.class);
					intent.putExtra(FLAG_FROM_INNER_BUTTON, true);
					startActivity(context, intent);
					finish();
				}
			});
			items.add(item);
		}

		if (!fromActivity.equals(ITEM_TYPE_PHONE_BOOST)) {
			ResultItem item = new ResultItem();
			item.setSubtitle(resolveString(R.string.scan_finish_item_click_text_boost));
			item.setIconRes(R.drawable.lo_speed_button);
			// A null process list counts as 0 instead of failing. For example, 12 running
			// processes put 12 into the boost text.
			List processes = ProcessUtil.getRunningProcesses(getApplicationContext());
			item.setText(String.format(
					resolveString(R.string.scan_result_action_boost),
					processes == null ? 0 : processes.size()));
			item.setTitle(resolveString(R.string.scan_finish_item_name_boost));
			item.setType(ITEM_TYPE_PHONE_BOOST);
			item.setSelected(false);
			item.setClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, JuPBActivity.class);
					intent.putExtra(FLAG_FROM_INNER_BUTTON, true);
					startActivity(context, intent);
					finish();
				}
			});

			items.add(item);
		}

	}
	
	protected String resolveString(int res) {
		return getResources().getString(res);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		try {
			Log.i(StringDecoder.decode(""),
					StringDecoder.decode("")
							+ Math.random());
		} catch (Exception e) {

			e.printStackTrace();

		}
		// Shows the subclass's ad in headerFrame every time the screen resumes, not only when it
		// is first created.
		AdCacheService.showAd(getAdPosition(), headerFrame);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// CLEAR_TOP returns to an existing MainActivity by dropping the screens above it instead
		// of stacking a new one. finish then closes this screen, and loadBackAd may show an
		// interstitial afterwards.
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(StringDecoder.decode(""), mainExtraKey);
		startActivity(intent);
		finish();
		loadBackAd();
	}
	
	/**
	 * Recycles rows: a convertView whose tag is a ResultViewHolder is reused and rebound, and any
	 * other view is replaced by a freshly inflated one that stores its holder in its tag. Item ids
	 * are simply positions.
	 */
	protected BaseAdapter createAdapter() {
		return new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				ResultViewHolder holder = null;
				if (convertView != null
						&& convertView.getTag() instanceof ResultViewHolder) {
					holder = (ResultViewHolder) convertView.getTag();
				} else {
					holder = new ResultViewHolder();
					convertView = holder.createView(parent.getContext(), parent);
					convertView.setTag(holder);
				}
				holder.bind(getItem(position));
				return convertView;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return items.get(position);
			}

			@Override
			public int getCount() {
				return items.size();
			}
		};
	}
	
	public void onBack(View v) {
		onBackPressed();
	}
	
	/**
	 * Caches the child views of one card so bind can refill them without repeated lookups;
	 * createView must run before bind.
	 */
	private class ResultViewHolder {

		View itemView;

		ImageView iconView;
		TextView countView;
		TextView typeView;
		TextView cleanView;
		TextView textView;

		public View createView(Context context, ViewGroup parent) {

			itemView = LayoutInflater.from(context).inflate(
					R.layout.cardview_item_scan_result, parent, false);

			iconView = (ImageView) findChildView(itemView, R.id.iv_junk);
			countView = (TextView) findChildView(itemView, R.id.tv_junk_num);
			typeView = (TextView) findChildView(itemView, R.id.tv_junk_type);
			cleanView = (TextView) findChildView(itemView, R.id.tv_junk_clean);
			textView = (TextView) findChildView(itemView, R.id.tv_junk_text);

			return itemView;
		}

		private View findChildView(View v, int id) {
			if (v == null) {
				return null;
			}
			return v.findViewById(id);
		}

		/**
		 * Null or empty text leaves whatever the view already shows.
		 */
		private void setTextIfPresent(TextView view, String text) {
			if (view != null && !TextUtils.isEmpty(text)) {
				view.setText(text);
			}
		}

		/**
		 * Negative resource ids are ignored; zero passes the check.
		 */
		private void setImageIfValid(ImageView view, int resId) {
			if (view != null && resId >= 0) {
				view.setImageResource(resId);
			}
		}

		public void bind(Object o) {

			if (o == null || !(o instanceof ResultItem)) {
				return;
			}
			ResultItem item = (ResultItem) o;

			setImageIfValid(iconView, item.getIconRes());
			setTextIfPresent(countView, item.getTitle());
			setTextIfPresent(typeView, item.getText());
			setTextIfPresent(cleanView, item.getSubtitle());
			// The extra text line shows only for selected items. Both cards built here are set to
			// unselected, so it stays hidden for them.
			if (item.isSelected()) {
				textView.setVisibility(View.VISIBLE);
				setTextIfPresent(textView, item.getTag());
			} else {
				textView.setVisibility(View.GONE);
			}
			// Clicks go to the item's own listener, which for these cards starts the matching task
			// screen and closes this one.
			itemView.setOnClickListener(item.getClickListener());
		}
	}

	@Override
	public void onClick(View v) {
		// The return view and the title bar lead to the same back handling; other ids are ignored.
		switch (v.getId()) {
		case R.id.tv_return:
			onBackPressed();
			break;
		case R.id.ll_title_finish:
			onBackPressed();
			break;
		}
	}
	
	/**
	 * Overload that replaces all existing intent flags with NEW_TASK, so flags set earlier on the
	 * intent are lost, then starts the intent from the given context.
	 */
	public void startActivity (Context context, Intent intent) {
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	/**
	 * Shows interstitial slot 16 in two cases. It shows at once if the lock-state check passes.
	 * Otherwise it needs a caller from a clean flow, plus, for each of five features, either a
	 * stored state other than 2 or that feature being enabled, plus shouldSkipBackAd returning
	 * false. For example, unlock state 2 with unlock clean disabled shows nothing.
	 */
	private void loadBackAd () {
		if (KeyguardHelper.isLockStateActive(getApplicationContext())) {
			AdCacheService.showAdWithCallback(16, getApplicationContext(),
					new FinishListener() {

						@Override
						public void onFinish() {
							AdCacheService.releaseAd(16);
							AdCacheService.loadAd(16);
						}
					});
		} else if (isFromCleanFlow()
				&& (SettingStatus.getBoostChargeState(getApplicationContext()) != 2 || KeyguardHelper
						.isBoostChargeEnabled(getApplicationContext()))
				&& (SettingStatus.getUnlockState(getApplicationContext()) != 2 || KeyguardHelper
						.isUnlockCleanEnabled(getApplicationContext()))
				&& (SettingStatus.getApkCleanState(getApplicationContext()) != 2 || KeyguardHelper
						.isApkCleanEnabled(getApplicationContext()))
				&& (SettingStatus.getShortcutState(getApplicationContext()) != 2 || KeyguardHelper
						.isShortcutAdded(getApplicationContext()))
				&& (SettingStatus.getNotificationState(getApplicationContext()) != 2 || KeyguardHelper
						.isNotificationBarEnabled(getApplicationContext()))
				&& (!shouldSkipBackAd())) {
			AdCacheService.showAdWithCallback(16, getApplicationContext(),
					new FinishListener() {

						@Override
						public void onFinish() {
							AdCacheService.releaseAd(16);
							AdCacheService.loadAd(16);
						}
					});
		}
	}

	/**
	 * True only when boost-charge is on in settings but the float window cannot be shown; that
	 * combination blocks the back ad.
	 */
	private boolean shouldSkipBackAd() {
		return SettingStatus.isBoostChargeEnabled(getApplicationContext())
				&& !com.selritec.wfoj.clean.lowefer.floatwindow.FloatWindowManager.getInstance().canShowFloatWindow(
						getApplicationContext());
	}
}
