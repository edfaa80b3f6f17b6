/*
 * Main screen that builds one tab view per TABS entry. Each tab's fragment is made on its first
 * show; after that, tabs are switched by hiding and showing. Fragments are tagged "tab" plus their
 * index so they can be found again after the activity is recreated. A broadcast receiver switches
 * to page 0, recomputes the education badge, starts EarnLittleActivity, or lights the badge of the
 * tab that owns the slot in an itemNum extra. A tab whose fragment reports isNeedLogin asks for a
 * login first and shows itself only on success.
 */
package com.ixtalin.t1ool.common.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.common.ui.widget.LoginHelper;
import com.ixtalin.t1ool.extentions.zq.EarnLittleActivity;
import com.ixtalin.t1ool.model.Cookies;
import com.ixtalin.t1ool.jpush.NewContentDataUtil;
import com.ixtalin.t1ool.utils.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;

import java.util.Map;

/**
 * The main screen: a bar of tabs over the content of the chosen one. Tabs are switched with
 * hide and show, so each tab refreshes its own marks in onHiddenChanged. A tab's badge shows
 * new content in the NewContentDataUtil slots it owns.
 */
public class MainActivity extends CommonFragmentActivity implements View.OnClickListener {

	/** Extra of the page (tab number) to show, on start and on a new intent. */
	public static final String SWITCH_TO_PAGE = "SWITCH_TO_PAGE";
	/** Extra of the page a push message leads to. */
	public static final String DESTINATION = "destination";

	/**
	 * Static and replaced on every onCreate, so it holds the BitmapUtils of the newest instance.
	 */
	public static BitmapUtils bitmapUtils;

	/**
	 * A tab: its page number, label, fragment and the new-content slots its badge counts.
	 */
	static class Tab {
		final int page;
		final int label;
		final Class<? extends Fragment> fragmentClass;
		final int[] slots;

		/**
		 * slots lists the new-content slot numbers whose counts decide this tab's badge; a tab
		 * with no slots never gets a badge through the slot paths.
		 */
		Tab(int page, int label, Class<? extends Fragment> fragmentClass, int... slots) {
			this.page = page;
			this.label = label;
			this.fragmentClass = fragmentClass;
			this.slots = slots;
		}
	}

	/**
	 * The tabs whose screens are part of the app, in page order: 0 find, 1 talk, 2 monitor,
	 * 3 education, 4 shopping.
	 */
	static final Tab[] TABS = {
		new Tab(0, R.string.tab_find, com.ixtalin.t1ool.extentions.fx.fragment.FindPageFragment.class, 2, 4),
		new Tab(1, R.string.tab_talk, com.ixtalin.t1ool.common.ui.fragment.TalkPageFragment.class, 5),
		new Tab(2, R.string.monitor_tab, com.ixtalin.t1ool.extentions.jh.MonitorMainFragment.class, 11, 12, 13, 14),
		new Tab(3, R.string.tab_education, com.elvavik.prescholleducation.fragment.EducationMainFragment.class, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34),
		new Tab(4, R.string.tab_shopping, com.ixtalin.t1ool.extentions.hq.ShoppingMainFragment.class),
	};

	/**
	 * Indexed like TABS; an entry stays null until that tab is first shown or is found again by
	 * its tag.
	 */
	private final Fragment[] fragments = new Fragment[TABS.length];
	private final TextView[] tabViews = new TextView[TABS.length];
	/**
	 * -1 means no tab is shown yet, so the first showTab has nothing to hide.
	 */
	private int current = -1;
	private final LoginHelper loginHelper = new LoginHelper(this);

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("HOMEPAGE".equals(intent.getAction())) {
				switchToPage(0);
			} else if ("REFRESH_NUM".equals(intent.getAction())) {
				// the education menu has cleared one of its slots (16 and up)
				refeshNum(16);
			} else if ("getjf".equals(intent.getAction())) {
				// the banner shop's 赚取积分
				startActivity(new Intent(MainActivity.this, EarnLittleActivity.class));
			} else {
				// Any other action carries a slot number; -1, or a slot no tab owns, changes
				// nothing.
				int slot = intent.getIntExtra("itemNum", -1);
				int tab = tabOfSlot(slot);
				if (tab >= 0) {
					setBadge(tab, true);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// After recreation the fragment manager has brought back the old fragments, which may all
		// be visible. They are found by tag and hidden, and current stays -1, so showTab(0) then
		// shows tab 0 without adding a duplicate.
		if (savedInstanceState != null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			for (int i = 0; i < TABS.length; i++) {
				fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
				if (fragments[i] != null) {
					ft.hide(fragments[i]);
				}
			}
			ft.commitAllowingStateLoss();
		}
		bitmapUtils = BitmapHelp.getBitmapUtils(getApplicationContext());
		LinearLayout tabBar = (LinearLayout) findViewById(R.id.ll_main_tabs);
		for (int i = 0; i < TABS.length; i++) {
			TextView tabView = (TextView) getLayoutInflater().inflate(R.layout.layout_main_tab, tabBar, false);
			tabView.setText(TABS[i].label);
			// The tag holds the tab index that onClick passes to showTab.
			tabView.setTag(i);
			tabView.setOnClickListener(this);
			tabBar.addView(tabView);
			tabViews[i] = tabView;
		}
		// The receiver listens for the first action of newContnetFilter plus three local actions.
		IntentFilter filter = new IntentFilter(newContnetFilter.getAction(0));
		filter.addAction("HOMEPAGE");
		filter.addAction("REFRESH_NUM");
		filter.addAction("getjf");
		registerReceiver(receiver, filter);
		if (TABS.length > 0) {
			showTab(0);
		}
		// Runs after tab 0 is shown, so a page asked for in the intent replaces it.
		switchByIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current for later reads.
		setIntent(intent);
		switchByIntent(intent);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		showTab((Integer) v.getTag());
	}

	/**
	 * Results of screens started from the activity (such as the login of request 122) go on to
	 * the tab fragments, which started them. After a login, the tabs that are there show or hide
	 * the banner shop's icon as the login's openflag says.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		loginHelper.parseLoginResult(requestCode, data, resultCode);
		// refreshJq runs only on fragments whose view exists, and always before that fragment
		// receives the result itself.
		boolean loggedIn = requestCode == LoginHelper.LOGIN_REQUEST_CODE && resultCode == RESULT_OK;
		for (Fragment fragment : fragments) {
			if (fragment != null) {
				if (loggedIn && fragment.getView() != null) {
					refreshJq(fragment, Cookies.getOpenFlag() == 1);
				}
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Shows or clears the badge of the tab that owns the slot index, from the counts that
	 * NewContentDataUtil holds.
	 */
	public void refeshNum(int index) {
		// Any slot of a tab recomputes the whole tab. For example, slot 20 maps to tab 3, whose
		// badge shows if any of slots 16 to 34 has a count above 0.
		int tab = tabOfSlot(index);
		if (tab < 0) {
			return;
		}
		Map<Integer, Integer> counts = NewContentDataUtil.initData();
		boolean hasNew = false;
		for (int slot : TABS[tab].slots) {
			// Slots below 16 are read from this package's NewContentDataUtil, and slots 16 and up
			// from com.data.NewContentDataUtil.
			Integer count = slot < 16 ? counts.get(slot) : com.data.NewContentDataUtil.initData().get(slot);
			// A missing count means no new content for that slot.
			hasNew |= count != null && count > 0;
		}
		setBadge(tab, hasNew);
	}

	private void switchByIntent(Intent intent) {
		// SWITCH_TO_PAGE takes priority over DESTINATION; with neither extra the page is -1 and
		// nothing changes.
		int page = intent.getIntExtra(SWITCH_TO_PAGE, intent.getIntExtra(DESTINATION, -1));
		if (page >= 0) {
			switchToPage(page);
		}
	}

	private void switchToPage(int page) {
		for (int i = 0; i < TABS.length; i++) {
			// Matches the page number rather than the array index, so a page that no tab has is
			// ignored.
			if (TABS[i].page == page) {
				showTab(i);
			}
		}
	}

	private void showTab(int tab) {
		if (tab == current) {
			return;
		}
		// When the user is logged out and the fragment class needs a login, nothing changes now. A
		// successful login calls showTab again; a failed one leaves the current tab in place.
		if (!Cookies.isLogin() && needsLogin(TABS[tab].fragmentClass)) {
			final int wanted = tab;
			loginHelper.loginCheck(new LoginHelper.LoginResultListener() {
				@Override
				public void loginSuccess() {
					showTab(wanted);
				}

				@Override
				public void loginFail() {
				}
			});
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (current >= 0) {
			ft.hide(fragments[current]);
			tabViews[current].setSelected(false);
		}
		if (fragments[tab] == null) {
			// newInstance needs a public no-argument constructor, and a failure here is rethrown
			// as IllegalStateException.
			try {
				fragments[tab] = TABS[tab].fragmentClass.newInstance();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			ft.add(R.id.fl_main_content, fragments[tab], "tab" + tab);
		} else {
			ft.show(fragments[tab]);
		}
		// commitAllowingStateLoss lets a switch made after state saving, such as one from a
		// broadcast, still be committed.
		ft.commitAllowingStateLoss();
		tabViews[tab].setSelected(true);
		current = tab;
	}

	/** A tab fragment's refreshJq(boolean), where it has one. */
	private static void refreshJq(Fragment fragment, boolean show) {
		try {
			// Reflection means fragments need no shared type. A missing method is ignored, and any
			// other failure, including one thrown inside refreshJq, becomes IllegalStateException.
			fragment.getClass().getMethod("refreshJq", boolean.class).invoke(fragment, show);
		} catch (NoSuchMethodException e) {
			// a tab without the banner shop's icon
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A tab fragment's static isNeedLogin(); false where it has none. */
	private static boolean needsLogin(Class<?> fragmentClass) {
		try {
			// Invoked with a null target, so only a public static method works; any failure, or a
			// result other than TRUE, means no login is needed.
			return Boolean.TRUE.equals(fragmentClass.getMethod("isNeedLogin").invoke(null));
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Returns the first tab that lists the slot, or -1; in TABS as written, no slot appears twice.
	 */
	private int tabOfSlot(int slot) {
		for (int i = 0; i < TABS.length; i++) {
			for (int s : TABS[i].slots) {
				if (s == slot) {
					return i;
				}
			}
		}
		return -1;
	}

	private void setBadge(int tab, boolean show) {
		// Sets bkg_new_tip as the right-hand drawable, or clears it. Either way, every other
		// compound drawable on the tab is cleared.
		tabViews[tab].setCompoundDrawablesWithIntrinsicBounds(0, 0, show ? R.drawable.bkg_new_tip : 0, 0);
	}
}
