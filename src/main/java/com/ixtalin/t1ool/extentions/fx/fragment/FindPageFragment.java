/*
 * Shows a top banner carousel, two tab labels that swap a child fragment into a container, a
 * top-bar button that starts a new post, and an optional icon. Banner data is fetched with a
 * LoadableAsyncTask, then loaded into the ViewPager adapter and indicator dots. A Handler runnable
 * advances the pager every 2000 ms, and the page-change listener pauses it while the user drags.
 * Tab clicks pass through onClick, which may first request privilege asynchronously, then
 * onViewClick and addFragmentToStack; each child gets this fragment as its scroll listener, so
 * child scrolling slides the banner away. PushMonitor tags "banner" and "privilege", registered in
 * onCreateView and unregistered in onDestroyView, trigger a banner reload or a privilege refresh.
 */
package com.ixtalin.t1ool.extentions.fx.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavik.prescholleducation.activity.JqActivity;
import com.ixtalin.app.lib.privilege.PrivilegeConfig;
import com.ixtalin.app.lib.push.PushMonitor;
import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.common.ui.FindVideoActivity;
import com.ixtalin.t1ool.common.ui.MainActivity;
import com.ixtalin.t1ool.common.ui.widget.LoginHelper;
import com.ixtalin.t1ool.extentions.controlcenter.PrivilegeController;
import com.ixtalin.t1ool.extentions.fx.IgaCommentActivity;
import com.ixtalin.t1ool.extentions.fx.VideoRecordingActivity;
import com.ixtalin.t1ool.extentions.fx.adapter.FindBannerPagerAdapter;
import com.ixtalin.t1ool.extentions.fx.data.FindBannerInfo;
import com.ixtalin.t1ool.extentions.fx.data.FindBannerInfoList;
import com.ixtalin.t1ool.framework.asynctask.LoadableAsyncTask;
import com.ixtalin.t1ool.jpush.NewContentDataUtil;
import com.ixtalin.t1ool.model.Cookies;
import com.ixtalin.t1ool.model.processor.FindBannerProcessor;
import com.ixtalin.t1ool.utils.UiTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FindPageFragment extends Fragment implements View.OnClickListener, FindBaseFragment.ScrollListener, PushMonitor.ChangeListener
{
    private static final String TAG = FindPageFragment.class.getSimpleName();
    private static final boolean DEBUG = false;
    private TextView igaTv;
    private TextView gameTv;
    private Button topBarRightBtn;
    private View mFindContentView;
    private ImageView jqIv;
    private FindBannerPagerAdapter adapter;

    /**
     * Set through setType before onCreateView runs; 4 opens the second tab there, and every other
     * value opens the first.
     */
    private int type;
    private ViewPager mViewPager;
    private LayoutInflater mInflator;
    private ViewGroup mIndicatorGroup;
    /**
     * One dot per banner, allocated in the same doPostJob that attaches MyListener, so
     * onPageSelected never sees it null once pages exist.
     */
    private ImageView indicator_imgs[];
    /**
     * Starts at -1 so the first tick pre-increments to page 0; with 3 banners the ticks select 0,
     * 1, 2, 0, 1 and so on. Only the runnable moves it, not manual swipes.
     */
    private int currentItem = -1;
    private String mUrls[];
    
    /**
     * Banner page views; index i here matches mUrls[i] and the BannerOnClickListener built with i.
     */
    private List<View> mViewList = new ArrayList<View>();
	private Handler mHandler = new Handler();
    /**
     * Self-rescheduling autoplay: while attached it moves one page forward modulo the page count
     * and reposts itself after 2000 ms; once detached it removes itself and the chain ends. It is
     * only posted after a non-empty banner list is loaded, so the modulo never divides by zero.
     */
    private Runnable runnable = new Runnable(){
				
				@Override
				public void run() {
					if(isDetached()){
						mHandler.removeCallbacks(runnable);
					}else{
						// Until the pager has laid out children the page is not changed, but the
						// runnable keeps rescheduling.
						if(mViewPager != null && mViewPager.getChildCount() >0)
							mViewPager.setCurrentItem(++ currentItem % mViewList.size());
						mHandler.postDelayed(this, 2000);
					}
					
				}
			};

    private View rootView;
    private View mTopBannerView;
	
    public static boolean isNeedLogin()
    {
        return false;
    }

    private LoginHelper mLoginHelper;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Built here because it needs the host activity; it is used later by the new-post button.
        mLoginHelper = new LoginHelper(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is passed to the login helper whatever its request code.
        mLoginHelper.parseLoginResult(requestCode, data, resultCode);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mInflator = inflater;
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_find_page, container, false);
        mTopBannerView = rootView.findViewById(R.id.top_banner_frame);
        mFindContentView = rootView.findViewById(R.id.find_content_layout);
        mIndicatorGroup = (ViewGroup) rootView.findViewById(R.id.indicator);

        igaTv = (TextView) rootView.findViewById(R.id.tv_iga_title);
        // The first tab starts selected; checkRightButtonPrivilege reads these selection states to
        // decide which tab to keep.
        igaTv.setSelected(true);
        gameTv = (TextView) rootView.findViewById(R.id.tv_game_title);
        igaTv.setOnClickListener(this);
        gameTv.setOnClickListener(this);
        
        topBarRightBtn = (Button) rootView.findViewById(R.id.btn_new_gag);
        topBarRightBtn.setOnClickListener(this);
        topBarRightBtn.setVisibility(View.VISIBLE);

        jqIv = (ImageView)rootView.findViewById(R.id.jq_iv);
        jqIv.setOnClickListener(this);
        // Open flag 1 shows the icon; INVISIBLE keeps its layout space. refreshJq updates both the
        // flag and this view later.
        if(Cookies.getOpenFlag() == 1){
        	jqIv.setVisibility(View.VISIBLE);
        }else{
        	jqIv.setVisibility(View.INVISIBLE);
        }
        
        mViewPager = (ViewPager)rootView.findViewById(R.id.vp_iga_banner);
        adapter = new FindBannerPagerAdapter();
        mViewPager.setAdapter(adapter);

        // Type 4 opens the second tab (index 1); type 2 and any other value open the first.
        // fragmentType is -1 here after onDestroyView, so a recreated view always adds a fresh
        // child.
        if(type==2)
        {
             addFragmentToStack(0);
        }
        else if(type==4)
        {
             addFragmentToStack(1);
        }
        else
        {
            addFragmentToStack(0);
        }
        
        // These run after the first child is added; initPrivilege may switch tabs through
        // onViewClick, and addFragmentToStack ignores a switch to the tab already shown.
        startRequestBanner();
        
        initPrivilege();
        // Paired with the two unregister calls in onDestroyView, so each created view holds
        // exactly one registration per tag.
        PushMonitor.getInstance().registerNotifyTag("banner", this);
        PushMonitor.getInstance().registerNotifyTag("privilege", this);

        return rootView;
    }

	
    @Override
    public void onResume(){
    	super.onResume();
        // Counts are keyed 2 for the first tab and 4 for the second. Only one badge is set: with
        // igano 3 and gameno 1 only the first tab gets it. The broadcast goes out whenever either
        // count is positive.
        int igano = NewContentDataUtil.initData().get(2);
        int gameno = NewContentDataUtil.initData().get(4);

        if (igano>0) {
            setMsgNum(2);
        } else if (gameno>0) {
            setMsgNum(4);
        }
        if(igano>0||gameno>0){
            Intent broadIntent = new Intent("NEWCONTENTSEND");
            broadIntent.putExtra("itemNum",2);
            getActivity().sendBroadcast(broadIntent);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        // Repeats the onResume check because show/hide transactions call onHiddenChanged rather
        // than onResume.
        if (!hidden) {
            int igano = NewContentDataUtil.initData().get(2);
            int gameno = NewContentDataUtil.initData().get(4);

            if (igano>0) {
                setMsgNum(2);
            } else if (gameno>0) {
                setMsgNum(4);
            }
            if(igano>0||gameno>0){
                Intent broadIntent = new Intent("NEWCONTENTSEND");
                broadIntent.putExtra("itemNum",2);
                getActivity().sendBroadcast(broadIntent);
            }

        }

    }

    public void setMsgNum(int type){
        // Bounds are set explicitly because setCompoundDrawables draws with the bounds the
        // drawable already has; type values other than 2 and 4 leave both labels unchanged.
        Drawable drawable = getResources().getDrawable(R.drawable.bkg_new_tip);

        drawable.setBounds(0, 0, 25, 25);


        if(type == 2){
            igaTv.setCompoundDrawables(null, null, drawable, null);
            igaTv.setCompoundDrawablePadding(8);
        }else if(type == 4){
            gameTv.setCompoundDrawablePadding(8);
            gameTv.setCompoundDrawables(null, null, drawable, null);

        }
    }
    /**
     * Applies each tab's privilege to its label, then re-decides which tab and button to show;
     * also called on every "privilege" push.
     */
    public void initPrivilege()
    {
        PrivilegeController.setPrivilege(igaTv, PrivilegeConfig.getTuCaoPrivilege(getActivity()));
        PrivilegeController.setPrivilege(gameTv, PrivilegeConfig.getVideoPrivilege(getActivity()));
        checkRightButtonPrivilege();
    }

    private void checkRightButtonPrivilege()
    {
        // The container is made visible first and hidden again only in the final branch, when
        // neither tab qualifies.
        if (rootView != null)
            rootView.findViewById(R.id.find_fragment).setVisibility(View.VISIBLE);
        // With both tabs visible, the second tab is kept only when it alone is selected; otherwise
        // the first tab is chosen, and its selection is set by updateTabState only if the shown
        // child actually changes.
        if (igaTv.getVisibility() == View.VISIBLE && gameTv.getVisibility() == View.VISIBLE)
        {
            if (!igaTv.isSelected() && gameTv.isSelected())
            {
                gameTv.setSelected(true);
                igaTv.setSelected(false);
                onViewClick(gameTv.getId());
                PrivilegeController.setPrivilege(topBarRightBtn, PrivilegeConfig.getVideoButtonPrivilege(getActivity()));
            } else
            {
                gameTv.setSelected(false);
                onViewClick(igaTv.getId());
                PrivilegeController.setPrivilege(topBarRightBtn, PrivilegeConfig.getTuCaoButtonPrivilege(getActivity()));
            }

        } else if (igaTv.getVisibility() == View.GONE && gameTv.getVisibility() == View.VISIBLE)
        {
            gameTv.setSelected(true);
            igaTv.setSelected(false);
            onViewClick(gameTv.getId());
            PrivilegeController.setPrivilege(topBarRightBtn, PrivilegeConfig.getVideoButtonPrivilege(getActivity()));
        } else if (igaTv.getVisibility() == View.VISIBLE && gameTv.getVisibility() == View.GONE)
        {
            igaTv.setSelected(true);
            gameTv.setSelected(false);
            onViewClick(igaTv.getId());
            PrivilegeController.setPrivilege(topBarRightBtn, PrivilegeConfig.getTuCaoButtonPrivilege(getActivity()));
        }else
        {
            if (rootView != null)
                rootView.findViewById(R.id.find_fragment).setVisibility(View.GONE);
        }
    }

    private void startRequestBanner() {
        // Arguments are the host activity, a loading message, a failure message and three flags;
        // the overrides below run in the background and then with the result.
        new LoadableAsyncTask<Void,Void,FindBannerInfoList>(getActivity(),R.string.loadpic_ongoing,R.string.get_banner_fail,false,false,false)
        {
            @Override
            protected FindBannerInfoList doBackgroudJob() throws Exception {
                return  FindBannerProcessor.getInstance().getFindBannerInfoList();
            }

            @Override
            protected void doPostJob(Exception exception, FindBannerInfoList result) throws Exception {
                // A null or empty result leaves the current banners, autoplay and dots untouched;
                // an exception is rethrown only when no usable result arrived.
                if (result != null && result.getFindBannerInfoList() != null) {
                    List<FindBannerInfo> bannerInfoList = result.getFindBannerInfoList();
                    if(bannerInfoList.size() == 0){
                        return;
                    }
                    int num = bannerInfoList.size();
                    mUrls = new String[num];
                    View v;
                    indicator_imgs = new ImageView[num];
                    // The list is cleared and rebuilt so a reload from refresh or push replaces
                    // the pages instead of appending to them.
                    mViewList.clear();
                    for(int i = 0; i < num; i++){
                        mUrls[i] = bannerInfoList.get(i).getStrPicLink();
                        // The tag holds the banner's wap link, later sent as "video_url" by
                        // BannerOnClickListener, while the picture link goes to the adapter
                        // through mUrls.
                        v = mInflator.inflate(R.layout.activity_find_banner_item, null);
                        
                        v.setTag(bannerInfoList.get(i).getStrWapLink());
                        mViewList.add(v);
                        v.setOnClickListener(new BannerOnClickListener(i));
                    }
                    adapter.setViewList(mViewList);
                    adapter.setUrls(mUrls);
                    adapter.notifyDataSetChanged();
                    
                    mViewPager.setOnPageChangeListener(new MyListener());
                    // Resetting to -1 and removing pending callbacks before reposting keeps a
                    // single runnable chain that restarts from the first page after each reload.
                    currentItem = -1;
                    mHandler.removeCallbacks(runnable);
					mHandler.postDelayed(runnable, 2000);
                    
                    initIndicator(mIndicatorGroup);
                }else if(exception != null){
                    throw exception;
                }

            }
            @Override
            protected void dealUnhandleException(Exception e) {
                // The toast shows the failure text followed by the exception message.
                UiTools.showToast(getActivity(),getString(R.string.get_banner_fail)+"[信息"+e.getMessage()+"]");
            }
        }.execute();
    }

    private void initIndicator(ViewGroup indicatorGroup) {
        // Dots are rebuilt on every load; sizes and margins are raw pixels, and the first dot is
        // focused to match page 0.
        indicatorGroup.removeAllViews();
        for (int i = 0; i < mUrls.length; i++)
        {
            ImageView imgView = new ImageView(getActivity());
            LinearLayout.LayoutParams params_linear = new LinearLayout.LayoutParams(10, 10);
            params_linear.setMargins(7, 10, 7, 10);
            imgView.setLayoutParams(params_linear);
            indicator_imgs[i] = imgView;
            if (i == 0)
            {
                indicator_imgs[i].setBackgroundResource(R.drawable.indicator_focused);
            } else
            {
                indicator_imgs[i].setBackgroundResource(R.drawable.indicator);
            }
            indicatorGroup.addView(indicator_imgs[i]);
        }
    }
    @Override
    public void onClick(View v)
    {
        final int viewId = v.getId();

        // The tapped tab's count is zeroed and its badge cleared before any privilege check, so
        // the badge goes away even if the privilege request later fails.
        Map<Integer,Integer> items = NewContentDataUtil.initData();

        switch (viewId)
        {
            case R.id.tv_iga_title:{
                items.put(2,0);
                NewContentDataUtil.resetNumByIndex(2);
                igaTv.setCompoundDrawables(null,null,null,null);
            }
                break;
            case R.id.tv_game_title:
            {
                items.put(4,0);
                NewContentDataUtil.resetNumByIndex(4);
                gameTv.setCompoundDrawables(null,null,null,null);
            }
                break;
        }
        Activity activity = getActivity();
        // The host must be a MainActivity, or this cast throws ClassCastException.
        MainActivity mainActivity = (MainActivity) activity;
        mainActivity.refeshNum(2);
        // Views that need privilege go through an async request, and onViewClick runs only on
        // success, so a refused request leaves the current tab shown; viewId is final so the
        // callback can capture it.
        if (PrivilegeController.isRequestPrivilege(v))
        {
            int index = PrivilegeController.getPrivilegeIndex(v);
            PrivilegeController.asyncRequestForPrivilege(getActivity(), index + "", new PrivilegeController.OnRequestPrivilegeFinishListener(){
                @Override
                public void onRequestFinished(boolean success)
                {
                    if (success)
                        onViewClick(viewId);
                }
            });
        } else
        {
            onViewClick(viewId);
        }
    }

    /**
     * Also called directly from checkRightButtonPrivilege, which skips the privilege request in
     * onClick.
     */
    private void onViewClick(int viewId)
    {
        switch (viewId)
        {
            case R.id.tv_iga_title:
            {
                igaTv.setCompoundDrawables(null, null, null, null);
                PrivilegeController.setPrivilege(topBarRightBtn, PrivilegeConfig.getTuCaoButtonPrivilege(getActivity()));
                addFragmentToStack(0);
            }
                break;
            case R.id.jq_iv:
            {
                Intent intent = new Intent(getActivity(),JqActivity.class);
                startActivity(intent);
            }
                break;
            case R.id.tv_game_title:
            {
                gameTv.setCompoundDrawables(null, null, null, null);
                PrivilegeController.setPrivilege(topBarRightBtn, PrivilegeConfig.getVideoButtonPrivilege(getActivity()));
                addFragmentToStack(1);
            }
            break;
            case R.id.btn_new_gag:
            {
                // A new post needs a logged-in user with a nonzero id; otherwise login is checked
                // first and startNewGag runs only on success, while failure does nothing.
                if (!Cookies.isLogin() || Cookies.getUserId() == 0)
                {
                    mLoginHelper.loginCheck(new LoginHelper.LoginResultListener() {

                        @Override
                        public void loginSuccess() {
                            startNewGag();
                        }

                        @Override
                        public void loginFail() {
                        }
                    });
                } else
                {
                    startNewGag();
                }
                break;
            }
        }
    }

    /**
     * Banner offset last applied: 0 means fully shown, a negative value is how far it is pushed
     * up.
     */
    int mTop = 0;
    @Override
    public void onScroll(int deltaY)
    {
        final int top;
        // Trace with a 200 px banner: deltaY -80 gives top -80 and scrollTo(0, 80); -250 clamps to
        // -200; 50 gives 0; 250 also exceeds the height and gives -200.
        if (Math.abs(deltaY) > mTopBannerView.getMeasuredHeight())
            top = -mTopBannerView.getMeasuredHeight();
        else if (deltaY > 0)
            top = 0;
        else top = deltaY;
        // Scrolling only when the offset changes skips redundant scrollTo calls during repeated
        // callbacks.
        if (mTop != top)
        {
            mTopBannerView.scrollTo(0, -top);
            mTop = top;
        }
    }

    void startNewGag()
    {
        // Chooses by the child currently shown, not by label selection: index 1 opens video
        // recording, anything else opens the comment screen with commentType 1 and the user id.
        if (fragmentType == 1)
        {
            startActivity(new Intent(getActivity(), VideoRecordingActivity.class));
        } else
        {
            Intent intent = new Intent(getActivity(), IgaCommentActivity.class);
            intent.putExtra("commentType", 1);
            intent.putExtra("userId", Cookies.getUserId());
            getActivity().startActivity(intent);
        }
    }


    /**
     * Index of the shown child, -1 when none; reset in onDestroyView and onDestroy so a recreated
     * view adds its child again.
     */
    private int fragmentType = -1;

    void addFragmentToStack(int type)
    {
        // A repeat call for the tab already shown does nothing, so privilege refreshes and pushes
        // do not rebuild the child.
        if (fragmentType != type)
        {
            fragmentType = type;
            updateTabState(type);
            if (type == 0){
                newFragment = FindIgaPageFragment.newInstance(type);
                // The child receives its own tab label view.
                newFragment.setTextView(igaTv);
            }
            else {
                newFragment = FindGamePageFragment.newInstance(type);
                newFragment.setTextView(gameTv);
            }
            newFragment.setScrollListener(this);
            // Pull-to-refresh in either child also reloads the top banner.
            newFragment.setRefreshListener(new FindBaseFragment.RefreshListener() {
                @Override
                public void onRefresh() {
                    startRequestBanner();
                }
            });

            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            // The new child replaces the previous one in the find_fragment container.
            ft.replace(R.id.find_fragment, newFragment);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // commitAllowingStateLoss lets this run from async callbacks after onSaveInstanceState
            // without IllegalStateException, at the cost that the change may not survive a state
            // restore.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 0 selects the first label; any other value selects the second.
     */
    private void updateTabState(int tabType) {
        if(tabType==0)
        {
            igaTv.setSelected(true);
            gameTv.setSelected(false);
        }
        else
        {
            igaTv.setSelected(false);
            gameTv.setSelected(true);
        }

    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The handler is cleared with the view so the runnable stops touching this pager.
        fragmentType = -1;
        mHandler.removeCallbacks(runnable);
        PushMonitor.getInstance().unregisterNotify("banner", this);
        PushMonitor.getInstance().unregisterNotify("privilege", this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        fragmentType = -1;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onChanged(String tag, Object data) {
        // Only the two registered tags act; any other tag is ignored.
        if ("banner".equals(tag)) {
            Log.i(TAG, "banner should change");
            startRequestBanner();
        } else if ("privilege".equals(tag)) {
            initPrivilege();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void setType(int type){
        this.type = type;
    }

    /**
     * The flag is stored even when the view does not exist yet, and onCreateView reads it, so a
     * later view still shows the right state.
     */
    public void refreshJq(boolean isShow){
        if(isShow){
            Cookies.setOpenFlag(1);
            if(jqIv != null)
            jqIv.setVisibility(View.VISIBLE);
        }else{
            Cookies.setOpenFlag(0);
            if(jqIv != null)
            jqIv.setVisibility(View.INVISIBLE);
        }
    }

    FindBaseFragment newFragment;
    /**
     * Acts only when the shown child is the second-tab type; otherwise nothing happens.
     */
    public void refreshFarg(){
        if(newFragment != null && newFragment instanceof  FindGamePageFragment){
            ((FindGamePageFragment) newFragment).startRequestBanner();
        }

    }

    /**
     * Each load creates new listeners alongside the rebuilt view list, so the fixed index always
     * points at its own page; clicks are ignored when no pages exist.
     */
    class BannerOnClickListener implements View.OnClickListener {
    	private int index;

		BannerOnClickListener(int index){
			this.index = index;
        }

        public void onClick(View view){
        	if ( mViewPager == null || mViewPager.getAdapter() == null||mViewList.size() <=0)
                return;

            Bundle bundle = new Bundle();
            // String concatenation turns the tag into text; a null tag would become "null".
            bundle.putString("video_url", ""+mViewList.get(index).getTag());
            
            Intent intent = new Intent(getActivity(), FindVideoActivity.class);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }
    }
    private class MyListener implements ViewPager.OnPageChangeListener {

        //滑动状态改变时调用
		@Override
		public void onPageScrollStateChanged(int state) {
			// Auto-advance is paused while the user drags or the pager settles, and it resumes 2
			// seconds after the pager comes to rest.
			if (state == ViewPager.SCROLL_STATE_IDLE){
				mHandler.postDelayed(runnable, 2000);
			}else{
				mHandler.removeCallbacks(runnable);
			}
		
		}

        //当前页面被滑动时调用
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
		}

        //新的页面被选中时调用
		@Override
		public void onPageSelected(int position) {
			// Every dot is reset first, then the selected one is focused; positions beyond the dot
			// array are ignored.
			for(int i = 0; i < indicator_imgs.length; i++){
				if(indicator_imgs[i] != null) {
					indicator_imgs[i].setBackgroundResource(R.drawable.indicator);
				}
			}
			if(position < indicator_imgs.length && indicator_imgs[position] != null)
			indicator_imgs[position].setBackgroundResource(R.drawable.indicator_focused);
		}
    }
}
