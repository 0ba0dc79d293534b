/*
 * Shared base for the app's list fragments: it measures the action bar and content area from the
 * hosting activity, and binds string or Tab lists to a ListView through the adapters. setTabsData
 * and the Tab form of setDummyData keep the adapter they create in tabAdapter. notifyChangeTabData
 * later reuses that adapter to refresh the list after its data has changed.
 */
package com.syvidex.guitartabsearch.ui.fragment;

import android.app.Activity;
import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.syvidex.guitartabsearch.R;
import com.syvidex.guitartabsearch.entity.Tab;
import com.syvidex.guitartabsearch.ui.adapter.CustomListViewAdapter;
import com.syvidex.guitartabsearch.ui.adapter.TabListViewAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment {
    private TabListViewAdapter tabAdapter;
    /**
     * Number of placeholder rows that the Tab form of setDummyData inserts into an empty list.
     */
    private static final int NUM_OF_ITEMS = 25;

    /**
     * 获得ActionBar的高度
     */
    protected int getActionBarSize() {
        // Stays 0 when the fragment has no activity, for example before attach or after detach. A
        // theme with no dimension for the attribute gives -1 from getDimensionPixelSize instead.
        int actionBarSize = 0;
        Activity activity = getActivity();
        if (activity != null) {
            TypedValue typedValue = new TypedValue();
            int[] textSizeAttr = new int[]{ R.attr.actionBarSize };
            int indexOfAttrTextSize = 0;
            TypedArray typedArray = activity.obtainStyledAttributes(typedValue.data, textSizeAttr);
            actionBarSize = typedArray.getDimensionPixelSize(indexOfAttrTextSize, -1);
            // The TypedArray is a shared resource and has to be recycled once the value has been
            // read.
            typedArray.recycle();
        }
        return actionBarSize;
    }

    /**
     * 获得内容视图的高度
     */
    protected int getScreenHeight() {
        Activity activity = getActivity();
        // Returns 0 when detached; the content view's height is also 0 until it has been laid out.
        return activity == null ? 0 : activity.findViewById(android.R.id.content).getHeight();
    }

    /**
     * 获得数据
     */
    public static ArrayList<String> getDummyData(int count) {
        ArrayList<String> items = new ArrayList<>();
        // Counts from 1, so getDummyData(3) gives "Loading 1" to "Loading 3"; a count of 0 or less
        // gives an empty list.
        for (int i = 1 ; i <= count ; i++) {
            items.add("Loading " + i);
        }
        return items;
    }

    /**
     * 添加数据到ListView
     */
    protected void setData(ListView listView, List<String> list) {
        listView.setAdapter(new CustomListViewAdapter(getActivity(), R.layout.ripple_list_item_single_line, list));
    }

    /**
     * 添加数据到listview中
     */
    protected void setTabsData(ListView listView, ArrayList<Tab> list) {
        tabAdapter = new TabListViewAdapter(getActivity(), R.layout.ripple_list_item_tab, list);
        listView.setAdapter(tabAdapter);
    }

    /**
     * 更新数据
     */
    protected void notifyChangeTabData() {
        // Only works after setTabsData or the Tab form of setDummyData has set tabAdapter.
        tabAdapter.notifyDataSetChanged();
    }

    protected void setDummyData(ListView listView, int num) {
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, getDummyData(num)));
    }

    protected void setDummyData(ListView listView, ArrayList<Tab> tabs) {
        // An empty caller list is filled in place with 25 references to one placeholder Tab of
        // type 1 named "Loading", so the caller sees those rows in its own list afterwards; a
        // non-empty list is shown unchanged.
        if (tabs.size() == 0) {
            Tab tab = new Tab();
            tab.setType(1);
            tab.setName("Loading");
            for (int i = 0 ; i < NUM_OF_ITEMS ; i++) tabs.add(tab);
        }
        tabAdapter = new TabListViewAdapter(getActivity(), R.layout.ripple_list_item_tab, tabs);
        listView.setAdapter(tabAdapter);
    }
}
