/*
 * Lists locally saved tabs and opens or deletes them. A tap opens a tab by its type code: type 1
 * goes to a file viewer through an intent, types 2 and 3 replace the main container with a
 * ViewTabHolderFragment, and any other type shows a toast. A long tap turns on select mode, which
 * shows checkboxes on every row, marks the pressed row and switches the fragment's toolbar to its
 * edit group. In select mode, taps toggle rows instead of opening them. checkedList holds one flag
 * per entry of list, and deleteSeletedTabs and cancelSelectMode consume and reset those flags.
 */
package com.syvidex.guitartabsearch.ui.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.syvidex.guitartabsearch.R;
import com.syvidex.guitartabsearch.entity.Tab;
import com.syvidex.guitartabsearch.ui.activity.MainActivity;
import com.syvidex.guitartabsearch.ui.activity.TabPlayerActivity;
import com.syvidex.guitartabsearch.ui.fragment.LocalTabsFragment;
import com.syvidex.guitartabsearch.ui.fragment.ViewTabHolderFragment;
import com.syvidex.guitartabsearch.util.CommonUtil;
import com.syvidex.guitartabsearch.util.DBUtil;
import com.syvidex.guitartabsearch.util.TabUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalTabsRecyclerAdapter extends RecyclerView.Adapter<LocalTabsRecyclerAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private ArrayList<Tab> list;
    private int resId;
    private LocalTabsFragment fragment;
    /**
     * checkedList must stay the same length as list with matching indices; the constructor fills
     * it with false, and deleteSeletedTabs removes entries from both together.
     */
    private List<Boolean> checkedList;
    /**
     * When true, rows show checkboxes and taps toggle selection instead of opening the tab.
     */
    private boolean isSelectMode = false;

    public LocalTabsRecyclerAdapter(Context context, int resId, ArrayList<Tab> list, LocalTabsFragment fragment) {
        this.mInflater = LayoutInflater.from(context);
        this.resId = resId;
        this.fragment = fragment;
        checkedList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            checkedList.add(false);
        }
        this.list = list;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView textTitle;
        TextView textType;
        CheckBox checkBox;

        public ViewHolder(View view) {
            super(view);

            textTitle = (TextView) view.findViewById(R.id.textTabName);
            textType = (TextView) view.findViewById(R.id.textTabType);
            checkBox = (CheckBox) view.findViewById(R.id.check_select_local_tabs);
            // The checkbox does not handle touches itself, so its state only changes through the
            // row listeners below, which keep checkedList in step.
            checkBox.setClickable(false);

            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long tap always checks the pressed row, even when select mode is already
                    // on; notifyDataSetChanged then rebinds every row so all checkboxes become
                    // visible.
                    isSelectMode = true;
                    checkBox.setChecked(true);
                    checkedList.set(getPosition(), checkBox.isChecked());
                    fragment.mToolbarManager.setCurrentGroup(R.id.group_edit_actions);
                    notifyDataSetChanged();
                    fragment.showToolbar();
                    // Returning true consumes the long tap so the click listener does not also
                    // fire for it.
                    return true;
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSelectMode) {
                        // In select mode a tap only flips this row's flag and does not rebind the
                        // other rows.
                        checkBox.toggle();
                        checkedList.set(getPosition(), checkBox.isChecked());
                    } else {
                        Tab tab = list.get(getPosition());

                        switch (tab.getType()) {
                            case 1:
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);

                                // The tab's url is used as a local file path and turned into a
                                // file Uri. The MIME type is a wildcard with the subtype taken
                                // from CommonUtil.getEndFix of that path.
                                Uri uri = Uri.fromFile(new File(tab.getUrl()));
                                intent.setDataAndType(uri, "*/"+CommonUtil.getEndFix(tab.getUrl()));

                                //判断是否使用内置阅读器
                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.getInstance());
                                // The setting defaults to true, so the built-in TabPlayerActivity
                                // is used unless it has been turned off.
                                boolean useInternReader = prefs.getBoolean("checkbox_use_int_reader", true);

                                if(useInternReader) {
                                    // Naming the activity class makes the intent explicit; only
                                    // the implicit path below catches ActivityNotFoundException.
                                    intent.setClass(MainActivity.getInstance(), TabPlayerActivity.class);
                                    MainActivity.getInstance().startActivity(intent);
                                }else{
                                    //let the system pick a viewer
                                    try {
                                        MainActivity.getInstance().startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        Toast.makeText(MainActivity.getInstance(), "file type not supported", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                break;

                            case 2:
                                // Types 2 and 3 run the same steps: a new ViewTabHolderFragment is
                                // given the tab and put into the container.
                                ViewTabHolderFragment viewTextTabFragment = new ViewTabHolderFragment();
                                viewTextTabFragment.setTab(tab);
                                FragmentTransaction ft = MainActivity.getInstance().getSupportFragmentManager().beginTransaction();
                                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                Fragment currentFr = MainActivity.getInstance().getSupportFragmentManager().findFragmentById(R.id.container);
                                if (!viewTextTabFragment.isAdded()) {
                                    ft.replace(R.id.container, viewTextTabFragment);
                                    // Adding to the back stack lets the back button return to
                                    // whatever the container showed before.
                                    ft.addToBackStack(null);
                                } else {
                                    ft.hide(currentFr).show(viewTextTabFragment);
                                    ft.addToBackStack(null);
                                }
                                ft.commit();
                                break;
                            case 3:
                                ViewTabHolderFragment viewImageTabFragment = new ViewTabHolderFragment();
                                viewImageTabFragment.setTab(tab);
                                FragmentTransaction ft1 = MainActivity.getInstance().getSupportFragmentManager().beginTransaction();
                                ft1.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                Fragment currentFragment = MainActivity.getInstance().getSupportFragmentManager().findFragmentById(R.id.container);
                                if (!viewImageTabFragment.isAdded()) {
                                    ft1.replace(R.id.container, viewImageTabFragment);
                                    ft1.addToBackStack(null);
                                } else {
                                    ft1.hide(currentFragment).show(viewImageTabFragment);
                                    ft1.addToBackStack(null);
                                }
                                ft1.commit();
                                break;
                            default:
                                // Any unknown type code only shows a toast and opens nothing.
                                Toast.makeText(MainActivity.getInstance(), "file type not supported", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

        }
    }

    public void deleteSeletedTabs() {
        // Walking from the end means removing index i never shifts an index still to be visited.
        // For example, with rows 1 and 3 of 5 checked, row 3 goes first and row 1 is still at
        // index 1 afterwards.
        for (int i = checkedList.size() - 1; i >= 0; i--) {
            if (checkedList.get(i)) {
                Tab tab = list.get(i);
                File f = new File(tab.getUrl());
                boolean deleted = false;
                // Directories are removed through CommonUtil.deleteDir and plain files with
                // File.delete, and either result says whether the removal worked.
                if (f.isDirectory()) {
                  deleted = CommonUtil.deleteDir(f);
                } else {
                  deleted = f.delete();
                }
                if (!deleted) {
                    // A failed delete of a path that no longer exists still counts as gone, so the
                    // database row and list entry are dropped, but no success toast is shown.
                    if (!f.exists()) {//the file is already deleted in other ways
                        DBUtil.getInstance(MainActivity.getInstance()).deleteLocalTab(tab.getId());
                        checkedList.remove(i);
                        list.remove(i);
                    } else {
                        // A path that still exists keeps its row and its checked flag, so it stays
                        // selected.
                        Toast.makeText(MainActivity.getInstance(), R.string.delete_failed, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    DBUtil.getInstance(MainActivity.getInstance()).deleteLocalTab(tab.getId());
                    checkedList.remove(i);
                    list.remove(i);
                    Toast.makeText(MainActivity.getInstance(), R.string.delete_succeeded, Toast.LENGTH_SHORT).show();
                }
            }
        }
        // One full refresh after the loop updates the view for all removals at once.
        notifyDataSetChanged();
    }

    public boolean isSelectMode() {
        return isSelectMode;
    }

    /**
     * Clears every flag and sets toolbar group 0, so rows rebind unchecked with their checkboxes
     * hidden.
     */
    public void cancelSelectMode() {
        isSelectMode = false;
        for (int i = 0; i < checkedList.size(); i++) {
            checkedList.set(i, false);
        }
        fragment.mToolbarManager.setCurrentGroup(0);
        notifyDataSetChanged();
    }

    /**
     * Shows checkboxes without marking any row, unlike a long tap, and leaves the toolbar group as
     * it is.
     */
    public void enableSelectMode() {
        isSelectMode = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public LocalTabsRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(resId, parent, false);
        return new LocalTabsRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LocalTabsRecyclerAdapter.ViewHolder viewHolder, int position) {
        Tab tab = list.get(position);
        viewHolder.textTitle.setText(tab.getName());
        viewHolder.textType.setText(TabUtil.getTypeText(tab.getType()));
        // The checked state is reapplied on each bind because holders are reused for other
        // positions.
        viewHolder.checkBox.setChecked(checkedList.get(position));
        if (isSelectMode) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the checkbox's space, so rows keep the same layout
            // in both modes.
            viewHolder.checkBox.setVisibility(View.INVISIBLE);
        }
    }
}
