/*
 * Splits a flat widget list into pages of eight items and shows each page as a grid RecyclerView
 * inside a ViewPager. update builds or reuses one RecyclerView per page, each with its own
 * WidgetRecycleViewAdapter, then trims any extra pages and notifies the pager. Clicks on every
 * page pass through one relay listener to the listener set here. The pager then reads pages by
 * index from the cached list, and getItemPosition lets it discard pages that update removed.
 */
package com.syteno.stencil.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.syteno.stencil.bean.DpOperateBean;
import com.syteno.stencil.bean.WidgetItemBean;

import java.util.ArrayList;
import java.util.List;

public class WidgetPagerAdapter extends PagerAdapter {

    /**
     * Page size. For example, 19 items form pages starting at 0, 8 and 16, holding 8, 8 and 3
     * items.
     */
    public static final int ITEM_CONUT_ONE_PAGE = 8;

    private Context mContext;
    private List<WidgetItemBean> mItemList;
    private List<RecyclerView> mViewList;
    private WidgetRecycleViewAdapter.OnItemClickListener mOnItemClickListener;

    /**
     * Reads mOnItemClickListener at click time, so a listener set after the pages exist still
     * receives clicks.
     */
    private final WidgetRecycleViewAdapter.OnItemClickListener mRecycleItemClickListener = new WidgetRecycleViewAdapter.OnItemClickListener() {
        @Override
        public void onClick(DpOperateBean bean) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onClick(bean);
            }
        }
    };

    public WidgetPagerAdapter(Context context) {
        this.mContext = context;
        this.mItemList = new ArrayList<>();
        this.mViewList = new ArrayList<>();
    }

    public void setOnItemClickListener(WidgetRecycleViewAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * A null list leaves pages and counts unchanged. Pages are reused by index and new ones only
     * added when needed; pages beyond the new list are dropped.
     */
    public void update(List<WidgetItemBean> list) {
        if (list != null) {
            int viewIndex = 0;
            for (int i = 0; i < list.size(); i += ITEM_CONUT_ONE_PAGE) {
                List<WidgetItemBean> curGroupDataList = new ArrayList<>();
                // Stops at the page size or at the end of the list, so only the last page can be
                // partial.
                for (int itemCount = 0, curPos = i; itemCount < ITEM_CONUT_ONE_PAGE && curPos < list.size(); itemCount++, curPos++) {
                    curGroupDataList.add(list.get(curPos));
                }
                RecyclerView curView = null;
                if (viewIndex >= mViewList.size()) {
                    curView = new RecyclerView(mContext);
                    // 8个一页
                    GridLayoutManager mgr = new GridLayoutManager(mContext, 4);
                    curView.setLayoutManager(mgr);
                    WidgetRecycleViewAdapter adapter = new WidgetRecycleViewAdapter(mContext, mRecycleItemClickListener);
                    curView.setAdapter(adapter);
                    mViewList.add(curView);
                } else {
                    curView = mViewList.get(viewIndex);
                }
                viewIndex++;
                // The cast holds because every page in mViewList was created with a
                // WidgetRecycleViewAdapter.
                WidgetRecycleViewAdapter adapter = (WidgetRecycleViewAdapter) curView.getAdapter();
                adapter.updateData(curGroupDataList);
            }
            // Drops pages from the end. For example, going from 3 pages to 9 items leaves
            // viewIndex at 2, so one page is removed.
            while (mViewList.size() > viewIndex) {
                mViewList.remove(mViewList.size() - 1);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page view itself is returned as the key object, which isViewFromObject matches by
        // identity.
        View view = mViewList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        // Equals the number of pages, which is the list size divided by eight, rounded up.
        return mViewList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // A page dropped by update is no longer cached, so the pager removes it.
        return mViewList.contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the passed object, which is the page view; it may no longer be in the cached list.
        container.removeView((View) object);
    }
}
