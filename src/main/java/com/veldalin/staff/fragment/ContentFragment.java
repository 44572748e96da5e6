/*
 * Builds the home screen from three pagers (RobPager, OrderPager, MyPager) placed in a
 * NoScrollViewPager and switched by a bottom radio group. onCreateView finds the two views, and
 * onViewCreated then builds the pagers. Checking a radio button moves the pager without animation.
 * Selecting a page loads that pager's data, but only the first time, as tracked by mInited. The
 * starting tab comes from the hosting activity's intent extra.
 */
package com.veldalin.staff.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.veldalin.staff.R;
import com.veldalin.staff.base.BasePager;
import com.veldalin.staff.base.impl.MyPager;
import com.veldalin.staff.base.impl.OrderPager;
import com.veldalin.staff.base.impl.RobPager;
import com.veldalin.staff.view.NoScrollViewPager;

import java.util.ArrayList;

/**
 * 首页内容：抢单、订单、我的三个标签页，底部按钮切换
 */
public class ContentFragment extends Fragment {

    /** 打开首页时要选中的标签序号（int：0 抢单，1 订单，2 我的） */
    public static final String CLICLK_INDEX = "click_index";

    private NoScrollViewPager vpContent;
    private RadioGroup rgGroup;
    /**
     * Pagers in tab order; the index matches the radio buttons, the tabs array and the
     * ContentAdapter positions.
     */
    private ArrayList<BasePager> mPagers;
    /** 每个标签页只初始化一次 */
    private boolean[] mInited;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content, container, false);
        vpContent = (NoScrollViewPager) view.findViewById(R.id.vp_content);
        rgGroup = (RadioGroup) view.findViewById(R.id.rg_group);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData runs here rather than in onCreateView because it needs vpContent and rgGroup to
        // be found first.
        initData();
    }

    private void initData() {
        Activity activity = getActivity();
        mPagers = new ArrayList<BasePager>();
        mPagers.add(new RobPager(activity));
        mPagers.add(new OrderPager(activity));
        mPagers.add(new MyPager(activity));
        // One flag per pager, all false, so each pager's data is loaded at most once per created
        // view.
        mInited = new boolean[mPagers.size()];

        // A limit of size minus one, which is 2 for three pages, keeps every page attached, so
        // switching tabs never destroys and rebuilds a pager's view.
        vpContent.setOffscreenPageLimit(mPagers.size() - 1);
        vpContent.setAdapter(new ContentAdapter());
        vpContent.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Data for a page is loaded lazily, at the moment that page becomes the current
                // one.
                initPager(position);
            }
        });

        rgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_rob:
                        // false skips the smooth scroll, and the page change still reaches
                        // onPageSelected, which loads the page's data if needed.
                        vpContent.setCurrentItem(0, false);
                        break;
                    case R.id.rb_order:
                        vpContent.setCurrentItem(1, false);
                        break;
                    case R.id.rb_my:
                        vpContent.setCurrentItem(2, false);
                        break;
                }
            }
        });

        // A missing extra gives 0. An out-of-range value such as 5 or -1 also falls back to 0, so
        // tabs[index] below cannot go out of bounds.
        int index = activity.getIntent().getIntExtra(CLICLK_INDEX, 0);
        if (index < 0 || index >= mPagers.size()) {
            index = 0;
        }
        int[] tabs = {R.id.rb_rob, R.id.rb_order, R.id.rb_my};
        // Checking the button moves the pager through the listener above. initPager is also called
        // directly, because selecting the page that is already current may not raise
        // onPageSelected, and the flag makes a second call harmless.
        rgGroup.check(tabs[index]);
        initPager(index);
    }

    @Override
    public void onDestroyView() {
        // The pager at index 1 is the OrderPager, which has a receiver to release when the view
        // goes away. The cast depends on the fixed order set in initData.
        super.onDestroyView();
        ((OrderPager) mPagers.get(1)).unregisterReceiver();
    }

    /**
     * 标签页第一次显示时加载数据
     */
    private void initPager(int position) {
        // The flag is set before initData runs, so a second selection while loading does not start
        // a second load.
        if (!mInited[position]) {
            mInited[position] = true;
            mPagers.get(position).initData();
        }
    }

    /**
     * Serves the pagers' prebuilt root views. instantiateItem returns the view itself as the page
     * key, which is why isViewFromObject is a plain identity check.
     */
    class ContentAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPagers.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mPagers.get(position).mRootView;
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the pager keeps its mRootView, so the same view can be added
            // again later.
            container.removeView((View) object);
        }
    }
}
