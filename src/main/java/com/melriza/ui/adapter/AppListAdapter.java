/*
 * Binds one application row per item. The base adapter binds the icon and title, and this class
 * adds package, path, widget label, info and status text and a checkbox. Display options are bits
 * in a BitSet indexed by DisplayOption ordinals, and changing one goes through a deferred notifier
 * that ends in notifyDataSetChanged. Every checkbox shares one CheckChangeListener, which updates
 * the item and calls the ChangeCallback; the updating field lets it tell changes made during
 * binding from user toggles. Checkboxes are collected while binding so releaseViews can detach the
 * listener.
 */
package com.melriza.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.manager.R;
import com.app.policy.PackageUsageStats;
import com.app.core.android.common.ui.LogControl;
import com.dalbemex.dialog.DialogItem;
import com.dalbemex.dialog.ItemAdapter;
import com.storage.util.DeferredNotifier;
import com.storage.util.TextUtil;

import java.util.BitSet;
import java.util.LinkedList;
import java.util.List;

public final class AppListAdapter extends ItemAdapter {

    /**
     * Each checkbox that has been given the shared listener, kept without duplicates so
     * releaseViews can detach them all.
     */
    private List checkedBoxes = new LinkedList();

    /**
     * Wraps a DataChangeListener; setFlag asks it to notify or defer, and its Startable ends in
     * notifyDataSetChanged.
     */
    private DeferredNotifier dataObserver;

    /**
     * One bit per DisplayOption ordinal, all clear after construction, so the package name and
     * path lines start hidden.
     */
    private BitSet flags;

    /**
     * True only while bindView sets a checkbox from its item. It is package-private so
     * CheckChangeListener can read it.
     */
    boolean updating;

    /**
     * A single instance shared by every row's checkbox.
     */
    private CompoundButton.OnCheckedChangeListener checkListener;

    /**
     * Read directly by CheckChangeListener; when null, toggles still update items but notify no
     * one.
     */
    ChangeCallback callback;

    /**
     * Row view IDs, assigned once in the constructor and looked up in every bound row.
     */
    private int appPathId;
    private int checkBoxId;
    private int infoViewId;
    private int labelViewId;
    private int packageNameId;
    private int statusViewId;
    private int notMoveMarkId;

    public AppListAdapter(Context context, List items, ChangeCallback changeCallback) {
        super(context, items, R.layout.app_list_item, R.id.item_icon, R.id.item_title);
        dataObserver = new DeferredNotifier(new DataChangeListener(this));
        flags = null;
        checkListener = new CheckChangeListener(this);
        callback = null;
        updating = false;
        flags = new BitSet(DisplayOption.values().length);
        flags.clear();

        // 界面元素ID
        packageNameId = R.id.item_package;
        appPathId = R.id.item_path;
        checkBoxId = R.id.item_check;
        infoViewId = R.id.item_info;
        statusViewId = R.id.item_status;
        labelViewId = R.id.item_widget_label;
        notMoveMarkId = R.id.item_not_move_mark;
        callback = changeCallback;
    }

    /**
     * option is a DisplayOption ordinal; an unset bit reads false, which hides the matching line.
     */
    private boolean isOptionSet(int option) {
        return flags.get(option);
    }

    /**
     * Narrows the base holder lookup to LogControl; CheckChangeListener uses it to find the item
     * behind a toggled checkbox.
     */
    protected final LogControl getHolder(View view, Class class1) {
        return (LogControl) super.findHolder(view, class1);
    }
    
    @Override
    protected final void releaseViews() {
        // Detaches the shared listener so released checkboxes no longer write to items, then
        // forgets them before the base release.
        for (Object box : checkedBoxes) {
            ((CheckBox) box).setOnCheckedChangeListener(null);
        }
        checkedBoxes.clear();
        super.releaseViews();
    }

    /**
     * flag is a DisplayOption ordinal: setFlag(DisplayOption.ShowAppPath.ordinal(), true) sets bit
     * 2, and the next rebind shows each row's path line.
     */
    public final void setFlag(int flag, boolean set) {
        if (set) {
            flags.set(flag);
        } else {
            flags.clear(flag);
        }
        // Every call requests a refresh, even when the bit already held that value.
        dataObserver.notifyOrDefer();
    }
    
    @Override
    protected final void onBindItem(View view, ViewGroup parent, DialogItem item) {
        // The base binding runs first, and then the title view it filled is drawn in bold.
        super.onBindItem(view, parent, item);
        TextView textView = (TextView) view.findViewById(textId);
        if (textView != null) {
        	// 粗体
            textView.getPaint().setFakeBoldText(true);
        }
        
        LogControl logControl = (LogControl) item;
        if (logControl != null) {
            CheckBox checkBox = (CheckBox) view.findViewById(checkBoxId);
            if (checkBox != null) {
                checkBox.setOnCheckedChangeListener(checkListener);
                // Recycled rows bring back the same CheckBox, so contains keeps the list free of
                // duplicates at the cost of a linear scan.
                if (!checkedBoxes.contains(checkBox)) {
                    checkedBoxes.add(checkBox);
                }
            }
        }
    }

    @Override
    protected final DialogItem findHolder(View view, Class class1) {
        return getHolder(view, class1);
    }

    @Override
    public final void release() {
        super.release();
    }

    @Override
    protected final void bindView(View view, ViewGroup viewgroup, DialogItem item) {
        super.bindView(view, viewgroup, item);
        PackageUsageStats logControl = (PackageUsageStats) item;
        if (logControl != null) {
            view.setTag(logControl);
            
            // icon
            ImageView imageIcon = (ImageView) view.findViewById(this.notMoveMarkId);
            if (imageIcon != null) {
                // Shown only for items marked not to be moved to SD; otherwise it takes no space.
                imageIcon.setVisibility(logControl.isMarkedNotMoveToSD() ? View.VISIBLE : View.GONE);
            }
            
            // package
            TextView packageTextView = (TextView) view.findViewById(this.packageNameId);
            if (packageTextView != null) {
            	packageTextView.setText(String.format(packageTextView.getContext().getString(R.string.item_package_format), logControl.getPackageName2()));
            	// The text is always set, and only visibility follows the ShowPackageName bit.
            	packageTextView.setVisibility(isOptionSet(DisplayOption.ShowPackageName.ordinal()) ? View.VISIBLE : View.GONE);
            }
            
            // app path
            TextView pathTextView = (TextView) view.findViewById(this.appPathId);
            if (pathTextView != null) {
            	pathTextView.setText(String.format(packageTextView.getContext().getString(R.string.item_path_format), logControl.getApkPath()));
            	pathTextView.setVisibility(isOptionSet(DisplayOption.ShowAppPath.ordinal()) ? View.VISIBLE : View.GONE);
            }
            
            // label
            TextView labelTextView = (TextView) view.findViewById(this.labelViewId);
            if (labelTextView != null) {
            	labelTextView.setText(labelTextView.getContext().getString(R.string.item_running_widget));
            	labelTextView.setVisibility(logControl.isWidget() ? View.VISIBLE : View.GONE); 
            }
            
            // info
            TextView infoTextView = (TextView) view.findViewById(this.infoViewId);
            if (infoTextView != null) {
            	// Builds up to three parts, skipping each one when it is empty: the version prefix
            	// plus getDataDir, then a space and the formatted total size, then a newline and
            	// the date prefix plus getPackageSizeText. With only the size present, the text
            	// starts with the space.
            	StringBuilder builder = new StringBuilder();
            	
            	String dataDir = logControl.getDataDir();
            	 if (!TextUtil.isEmpty(dataDir)) {
            		 builder.append(infoTextView.getContext().getString(R.string.version_prefix));
            		 builder.append(dataDir);
            	 }
            	
            	 String appLabel = logControl.getTotalSizeText();
            	 if (!TextUtil.isEmpty(appLabel)) {
            		 builder.append(" ");
            		 builder.append(String.format(infoTextView.getContext().getString(R.string.item_total_format), appLabel));
            	 }
            	 
            	 String packageSize = logControl.getPackageSizeText();
            	 if (!TextUtil.isEmpty(packageSize)) {
            		 builder.append("\n");
            		 builder.append(packageTextView.getContext().getString(R.string.item_date_prefix));
            		 builder.append(packageSize);
            	 }
            	
            	 infoTextView.setText(builder.toString());
            }
            
            // checkbox
            CheckBox checkBox = (CheckBox) view.findViewById(checkBoxId);
            if (checkBox != null) {
                // updating brackets setChecked so the shared listener ignores this change instead
                // of treating it as a user toggle and firing the callback.
                updating = true;
                checkBox.setChecked(logControl.isSelected());
                updating = false;
            }
            
            // 状态
            TextView statusTextView = (TextView) view.findViewById(statusViewId);
            if (statusTextView != null) {
            	// Hidden unless isRunning, though the text below is still built.
            	statusTextView.setVisibility(!logControl.isRunning() ? View.GONE : View.VISIBLE);
            	
            	// Joins the running app, service and widget labels with " + ", so app and service
            	// give "app + service". The newest timestamp text is then added after ", ".
            	String text = null;
            	if (logControl.isRunningApp()) {
            		text = statusTextView.getContext().getString(R.string.item_running_app);
            	}
            	if (logControl.isRunningSvr()) {
            		String textSvr = statusTextView.getContext().getString(R.string.item_running_service);
            		if (!TextUtil.isEmpty(text)) {
            			text += " + ";
            			text += textSvr;
            		} else {
            			text = textSvr;
            		}
            	}
            	if (logControl.isRunningWidget()) {
            		String textWidget = statusTextView.getContext().getString(R.string.item_running_widget);
            		if (!TextUtil.isEmpty(text)) {
            			text += " + ";
            			text += textWidget;
            		} else {
            			text = textWidget;
            		}
            	}
            	
            	String timess = logControl.getMaxTimestampText();
            	if (!TextUtil.isEmpty(timess)) {
            		text += ", ";
            		text += timess;
            	}
                // The final text takes the form prefix ( text ).
                statusTextView.setText(statusTextView.getContext().getString(R.string.item_status_prefix) + " ( " + text + " ) ");
            }
        }
    }
}
