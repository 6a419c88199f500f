/*
 * Shows the installed apps of one storage mode as a selectable list and runs per-app and batch
 * move, link, unlink, delete and share actions from menus and dialogs. onCreate builds the backend
 * list, both menus, four reusable count filters and a message handler that posts a periodic
 * refresh task. onViewCreated binds the views and an adapter over that same list. setStorageMode
 * rewrites the list's filter set and reloads it. Work runs on ControlledThread tasks, each kept in
 * its own field next to the shared progressDialog, and onDestroy stops them and releases
 * everything onCreate made.
 */
package com.app.manager;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.policy.AppEntry;
import com.app.policy.AppEntryList;
import com.app.policy.AppAttribute;
import com.app.policy.LinkRule;
import com.app.policy.PackageFilterSet;
import com.app.policy.OwnedAppInfo;
import com.app.policy.PackageScope;
import com.app.policy.PackageSubType;
import com.app.policy.StorageLocation;
import com.app.core.android.common.system.SystemStats;
import com.common.ui.BaseActivity;
import com.common.app.SortableListFragment;
import com.a.c.a.file.FileUtil;
import com.app.base.data.types.PreferenceMode;
import com.app.base.data.types.TimeSpan;
import com.dalbemex.dialog.DialogUtils;
import com.dalbemex.dialog.ChoiceGroup;
import com.dalbemex.dialog.ListDialogBuilder;
import com.melriza.ui.adapter.AppListAdapter;
import com.melriza.ui.adapter.DisplayOption;
import com.storage.util.MessageHandler;
import com.storage.util.TextUtil;
import com.a.c.a.thread.ControlledThread;
import com.a.c.a.file.VolumeUtils;

import java.io.File;

/**
 * The sort, item-click and view hooks of SortableListFragment are overridden here; sorting goes
 * through onListItemClick with a SortOrder ordinal.
 */
public class AppListFragment extends SortableListFragment
{
	/**
	 * Starting order; onViewCreated compares it with the activity's saved order and re-sorts only
	 * when they differ.
	 */
	SortOrder sortOrder = SortOrder.SortByNameAsc;
	
	private TextView statusText = null;
	private Button actionButton = null;
	private ImageButton toggleButton = null;
	private TextView emptyText = null;
	private ListView listView = null;
	private AppListAdapter adapter = null;
	/**
	 * One dialog slot shared by every show*Progress method; each creates a new dialog and
	 * overwrites this field, and dismissProgress clears it.
	 */
	ProgressDialog progressDialog = null;
	boolean busy = false;
	
	/**
	 * Taken from the hosting activity in onCreate, and set to null at the end of onDestroy after
	 * the list is unregistered from it.
	 */
	com.app.policy.AppPolicyManager packageManagerRef = null;
	/**
	 * The list the adapter, the filters and all batch actions read; it is built on
	 * packageManagerRef and released in onDestroy.
	 */
	com.app.policy.AbstractAppList packageList = null;
	MessageHandler handler = null;

	/**
	 * Activity-supplied operations used for menus, storage checks, sharing and details; set to
	 * null in onDestroy.
	 */
	AppOperations callback = null;
	/**
	 * Chooses the filter set in setStorageMode, the storage figures in updateSummary, the action
	 * button label in updateButtons and the link items in updateMenu; phone2sd falls into the
	 * default filter branch.
	 */
	MoveMode storageMode = MoveMode.phone2sd;
	/**
	 * Per-app menu whose items are addressed by AppAction ordinal; updateMenu toggles and renames
	 * them for one app.
	 */
	ChoiceGroup itemMenu = null;
	/**
	 * Batch menu addressed by BatchAction ordinal; updateMenuItems sets its visibility just before
	 * showing it.
	 */
	private ChoiceGroup batchMenu = null;
	
	/**
	 * The filters are made once and reused for every count; callers reset each one with accept and
	 * setLocation before calling countMatching.
	 */
	UnhiddenFilter uninstallList = null;
	PreferExternalFilter moveToSdList = null;
	InternalOnlyFilter moveToPhoneList = null;
	private AcceptFilter unlinkList = null;
		
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        enableOptionsMenu();
        // The cast requires a MainActivity host; any other activity throws ClassCastException
        // here.
        MainActivity activity = (MainActivity)getActivity();
        callback = activity.getOperations();
        packageManagerRef = activity.getPolicyManager();    
        packageList = new com.app.policy.AppList(packageManagerRef);
        // Registers the list with the backend; onDestroy removes it before releasing it.
        packageManagerRef.addToList(packageList);
        itemMenu = new ChoiceGroup();
        callback.buildMainMenu(itemMenu);
        
        batchMenu = new ChoiceGroup();
        callback.buildAppMenu(batchMenu);
        uninstallList = new UnhiddenFilter();
        moveToSdList = new PreferExternalFilter(PreferenceMode.preferExternal);
        moveToPhoneList = new InternalOnlyFilter(PreferenceMode.internalOnly);
        unlinkList = new AcceptFilter();
        // refreshTask is a field initializer, so it already exists when it is posted here;
        // onDestroy removes it from this handler.
        handler = new ProgressHandler(this);
        handler.postDelayed(refreshTask, 1000L);
    }
    	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	 /**
	  * attachToRoot is false because the fragment framework adds the returned view to the
	  * container itself.
	  */
	 @Override
	 public final View onCreateView(LayoutInflater inflater, ViewGroup container) 
	 {
		    // Inflate the layout for this fragment
		    return inflater.inflate(R.layout.fragment_list, container, false);
	 }
		 
		 Runnable refreshTask = new PeriodicRefreshTask(this);	    	    	
	    
	    /**
	     * Selection changes the row check marks and the toggle icon, so the adapter is redrawn and
	     * the buttons are recomputed.
	     */
	    public final void selectAll()
	    {
	    	packageList.setAllSelected(true);
	    	refreshAdapter();
	    	updateButtons();
	    }
	    	    
	    public final void deselectAll()
	    {
	    	packageList.setAllSelected(false);
	    	refreshAdapter();
	    	updateButtons();
	    }
	            	    	    	    
	    /**
	     * execute runs first so the counts below see the current list. In unlinkfromsd mode
	     * moveToPhoneList is used with internalOnly; every other mode uses moveToSdList with a
	     * location from storageMode. Each filter receives moveList through accept, and the action
	     * button is enabled only if moveList holds at least one entry after countMatching.
	     */
	    public final void updateButtons()
	    {
	    	packageList.execute();
	    	
	    	if(actionButton != null)
	    	{
	    		if(storageMode == MoveMode.unlinkfromsd) {
	    			AppEntryList moveList = new AppEntryList();
	    			moveToPhoneList.accept(moveList);
	    			moveToPhoneList.setLocation(PreferenceMode.internalOnly);
	    			packageList.countMatching(moveToPhoneList);
	    			actionButton.setEnabled(moveList.size() > 0);
	    			actionButton.setText(R.string.batch_unlink_sd);
	    		} else {
                    // Example: phone2sd gives preferExternal; sd2phone and systemUpdateApp both
                    // give internalOnly.
                    PreferenceMode newMode = (storageMode == MoveMode.phone2sd) ? PreferenceMode.preferExternal : PreferenceMode.internalOnly;	
	    			AppEntryList moveList = new AppEntryList();
	    			moveToSdList.accept(moveList);
	    			moveToSdList.setLocation(newMode);
	    			packageList.countMatching(moveToSdList);
	    			actionButton.setEnabled(moveList.size() > 0);
	    			actionButton.setText(R.string.batch_link_sd);
	    		}
	    		// Runs after the batch label is set, so users with full or trial access see the
	    		// yes label instead.
	    		updateButtonText();    		
	    	}
	    	// The toggle icon follows hasSelection: unchecked icon while anything is selected,
	    	// checked icon otherwise.
	    	if(toggleButton != null) {
	    		if(packageList.hasSelection()) {
	    			toggleButton.setImageResource(R.drawable.view_unchecked_icon);
	    		} else {
	    			toggleButton.setImageResource(R.drawable.view_checked_icon);
	    		}
	    	}
	    }
	
    /**
     * Each batch item is shown only if at least one entry matches its filter. The move items also
     * need callback.canMoveToSd and a root-writable backup path, and the link items need
     * callback.isStorageReady. Example: isRooted false with five movable apps still hides both
     * move items. The dialog is built again on each call from the updated batchMenu.
     */
    public final void updateMenuItems()
    {
    	boolean isRooted = BackupPaths.isRootWritable();
    	
		boolean canMove = callback.canMoveToSd();

		boolean canMoveToSD = false,canMoveToPhone = false;
		if(canMove) {

			// accept(null) resets the filter before the location is set, so the second count is
			// not added to the first.
			moveToSdList.accept(null);
			moveToSdList.setLocation(PreferenceMode.preferExternal);
			int count = packageList.countMatching(moveToSdList);
			canMoveToSD =  isRooted && count>0;
			batchMenu.setItemVisible(BatchAction.BatchMoveToSD.ordinal(), canMoveToSD);

			moveToSdList.accept(null);
			moveToSdList.setLocation(PreferenceMode.internalOnly);
			count = packageList.countMatching(moveToSdList);
			canMoveToPhone = isRooted && count>0;
			batchMenu.setItemVisible(BatchAction.BatchMoveToPhone.ordinal(), canMoveToPhone);
		} else {
            batchMenu.setItemVisible(BatchAction.BatchMoveToSD.ordinal(), false);
            batchMenu.setItemVisible(BatchAction.BatchMoveToPhone.ordinal(), false);
           
        }

		boolean canLinkSD = false, canUnLinkSD = false;
		if(callback.isStorageReady()) {
			// Linking counts with moveToPhoneList at preferExternal and unlinking with the same
			// filter at internalOnly.
			moveToPhoneList.accept(null);
			moveToPhoneList.setLocation(PreferenceMode.preferExternal);
			canLinkSD = packageList.countMatching(moveToPhoneList)>0;
			batchMenu.setItemVisible(BatchAction.BatchLink2SD.ordinal(), canLinkSD);

			moveToPhoneList.accept(null);
			moveToPhoneList.setLocation(PreferenceMode.internalOnly);
			canUnLinkSD = packageList.countMatching(moveToPhoneList)>0;
			batchMenu.setItemVisible(BatchAction.BatchUnLinkFromSD.ordinal(), canUnLinkSD);
		} else {
            batchMenu.setItemVisible(BatchAction.BatchLink2SD.ordinal(), false);
            batchMenu.setItemVisible(BatchAction.BatchUnLinkFromSD.ordinal(), false);
        }

        // Uninstall has no storage precondition; only the match count decides it.
        uninstallList.accept(null);
        boolean canUninstall = packageList.countMatching(uninstallList)>0;
        batchMenu.setItemVisible(BatchAction.BatchUninstall.ordinal(), canUninstall);
		 
		 
    	// BatchActionClickListener receives the chosen batch item.
    	new ListDialogBuilder(
    			getActivity(),
    			getResources().getDrawable(R.drawable.edit_user_icon),
    			getString(R.string.menu_batch_items),
    			batchMenu,
    			new BatchActionClickListener(this),
    			(byte) 0
    		).create().show();	
    }
    
    
	@Override
	public final void onItemSelected(long id) {
		Log.i("FragmentList", "Item clicked: " + id);
	}

	
    /**
     * The adapter exists only from onViewCreated until onDestroyView, so calls made outside that
     * window do nothing.
     */
    final void refreshAdapter()
    {
    	if(adapter != null)
    		adapter.notifyDataSetChanged();
    }
    
    /**
     * Skipped when packageList is null, which is before onCreate or after onDestroy; the
     * empty-list text and the button visibility are still updated.
     */
    public final void refreshAll()
    {
   
    	if(packageList != null) {
    		packageList.reload();
        	refreshAdapter();
        	updateSummary();
        	updateButtons();
    	}
    	
    	if(emptyText != null) 
    	{
    		emptyText.setText(R.string.list_empty_text);
    	}
    	
    	// Only refreshAll hides the buttons for systemUpdateApp and shows them for the other modes;
    	// setStorageMode leaves their visibility alone.
    	if(storageMode == MoveMode.systemUpdateApp)
    	{
    		if(actionButton != null)
    			actionButton.setVisibility(View.GONE);
    		if(toggleButton != null)
    			toggleButton.setVisibility(View.GONE);
    	} else {
    		if(actionButton != null)
    			actionButton.setVisibility(View.VISIBLE);
    		if(toggleButton != null)
    			toggleButton.setVisibility(View.VISIBLE);
    	}
    }
    
	/**
	 * The figures depend on storageMode: sd2phone reads external storage with the SD format
	 * string, phone2sd and systemUpdateApp read internal storage, and unlinkfromsd reads the
	 * configured storage path. A null result becomes an empty TimeSpan so the text is still
	 * formatted. Each format gets end, elapsed() and start, in that order, as sizes. Any other
	 * mode leaves the text unchanged.
	 */
	private void updateSummary() 
	{
		if(statusText != null) 
		{
			TimeSpan cleanSpan = null;
			switch(storageMode)
			{
			case sd2phone:
				cleanSpan = SystemStats.getExternalStorage();
				if(cleanSpan == null) {
					cleanSpan = new TimeSpan();
				}
				statusText.setText(
						String.format(
								getString(R.string.scan_completed_sd),
								TextUtil.formatSize(cleanSpan.end,null),
								TextUtil.formatSize(cleanSpan.elapsed(),null),
								TextUtil.formatSize(cleanSpan.start,null)
								));
				break;
			case systemUpdateApp:
		    	cleanSpan = SystemStats.getInternalStorage();
		    	if(cleanSpan == null) {
		    		cleanSpan = new TimeSpan();
		    	}
				statusText.setText(
						String.format(
								getString(R.string.scan_completed),
								TextUtil.formatSize(cleanSpan.end,null),
								TextUtil.formatSize(cleanSpan.elapsed(),null),
								TextUtil.formatSize(cleanSpan.start,null)
								));
				break;
			case phone2sd:
				cleanSpan = SystemStats.getInternalStorage();
				if(cleanSpan == null) {
					cleanSpan = new TimeSpan();
				}
				statusText.setText(
						String.format(
								getString(R.string.scan_completed),
								TextUtil.formatSize(cleanSpan.end,null),
								TextUtil.formatSize(cleanSpan.elapsed(),null),
								TextUtil.formatSize(cleanSpan.start,null)
								));
				break;
			
			case unlinkfromsd:
				// If the path does not exist, cleanSpan stays null and the empty TimeSpan fallback
				// below is used.
				String storagePath = AppConstants.getStoragePath();
				cleanSpan = null;
				if(FileUtil.fileExists(storagePath))
					cleanSpan = SystemStats.getStorageStats(new File(storagePath));
				if(cleanSpan == null) {
					cleanSpan = new TimeSpan();
				}
				statusText.setText(
						String.format(
								getString(R.string.scan_completed),
								TextUtil.formatSize(cleanSpan.end,null),
								TextUtil.formatSize(cleanSpan.elapsed(),null),
								TextUtil.formatSize(cleanSpan.start,null)
								));
				break;
			default:
				break;
			}
		}
	}
	
    /**
     * actionButton is used without a null check; the callers shown call this from onViewCreated
     * after the button is bound, or from inside updateButtons' null check. Without full or trial
     * access the label from updateButtons stays.
     */
    @Override
    public final void updateButtonText()
    {
	    	BaseActivity activity = (BaseActivity)getActivity();	    	
        	if(activity.hasFullAccess() || activity.hasTrialAccess()) {
	    		actionButton.setText(R.string.yes_button);
	    	}
    }
    
    /**
     * onViewCreated installs different click listeners on the same list view, so whichever method
     * runs last decides the handlers.
     */
    @Override
    public final void setListeners()
    {
    	if(actionButton != null)
    		actionButton.setOnClickListener(new RefreshClickListener(this));
    	
    	ListView listView = getListView();
    	if(listView != null) {
    		
        	listView.setOnItemClickListener(new RefreshItemClickListener(this));
        	listView.setOnItemLongClickListener(new RefreshItemLongClickListener(this));    		
    	}
    }   	    
    
    /**
     * Moving is offered only for unlinked apps: MoveToSD when the app is on the phone, MoveToPhone
     * when it is on SD. Link2SD appears only in phone2sd for an unlinked app, and UnLinkFromSD
     * only in unlinkfromsd for a linked app. Example: a linked app in phone2sd gets neither move
     * item nor either link item.
     */
    public final void updateMenu(OwnedAppInfo app)
    {
        itemMenu.setItemVisible(AppAction.MoveToSD.ordinal(),
                app.isStoredInSDCard() == false && app.isLinkedToSD() == false);
        itemMenu.setItemVisible(
                AppAction.MoveToPhone.ordinal(),
                app.isStoredInSDCard() == true && app.isLinkedToSD()==false);

        itemMenu.setItemVisible(AppAction.Link2SD.ordinal(), storageMode == MoveMode.phone2sd && app.isLinkedToSD() == false);
        itemMenu.setItemVisible(AppAction.UnLinkFromSD.ordinal(), storageMode == MoveMode.unlinkfromsd && app.isLinkedToSD() == true);

        // The same item toggles the flag, so its label shows the opposite of the current state.
        itemMenu.renameItem(
                AppAction.MarkAsNotMove.ordinal(),
                getString(app.isMarkedNotMoveToSD() ? R.string.remove_choice
                        : R.string.not_move_choice));
        // Share is visible only to users with full access.
        boolean isAdmin = ((MainActivity)getActivity()).hasFullAccess();
        itemMenu.setItemVisible(
                AppAction.Share.ordinal(),
                isAdmin);
    }

    /**
     * Every branch resets the filter set with refresh between hold and resume and then excludes
     * scopes with onChange. unlinkfromsd and default differ only in LinkRule Unlinked against
     * Linked. systemUpdateApp drops user and system packages and sets no subtypes.
     */
    public final void setStorageMode(MoveMode mode)
    {
    	storageMode = mode;
    	switch(storageMode)
    	{
    	case sd2phone:
    	{
    		PackageFilterSet filter = packageList.getController();
    		filter.hold();
    		filter.refresh();
    		filter.onChange(AppAttribute.StorageType.ordinal(), PackageScope.SystemUpdatePackage.ordinal());
    		filter.onChange(AppAttribute.StorageType.ordinal(), PackageScope.SystemPackage.ordinal());
    		filter.updateSubType(PackageSubType.UserPackageSubType, StorageLocation.PhoneCanMoveToSD.ordinal());
    		filter.updateSubType(PackageSubType.UserPackageSubType, StorageLocation.PhoneOnly.ordinal());
    		filter.resume();
    		break;
    	}
    	case systemUpdateApp:
    	{
    		PackageFilterSet filter = packageList.getController();
    		filter.hold();
    		filter.refresh();
    		filter.onChange(AppAttribute.StorageType.ordinal(), PackageScope.UserPackage.ordinal());
    		filter.onChange(AppAttribute.StorageType.ordinal(), PackageScope.SystemPackage.ordinal());
    		filter.resume();
    		break;
    	}
    	case unlinkfromsd:
    	{
    		PackageFilterSet filter = packageList.getController();
    		filter.hold();
    		filter.refresh();
    		filter.onChange(AppAttribute.StorageType.ordinal(), PackageScope.SystemUpdatePackage.ordinal());
    		filter.onChange(AppAttribute.StorageType.ordinal(), PackageScope.SystemPackage.ordinal());
    		filter.onChange(AppAttribute.LinkedType.ordinal(), LinkRule.Unlinked.ordinal());
    		filter.updateSubType(PackageSubType.UserPackageSubType, StorageLocation.SDCard.ordinal());
    		filter.updateSubType(PackageSubType.UserPackageSubType, StorageLocation.PhoneOnly.ordinal());
    		filter.resume();
    		break;
    	}
    	default:
    	{
    		PackageFilterSet filter = packageList.getController();
    		filter.hold();
    		filter.refresh();
    		filter.onChange(AppAttribute.StorageType.ordinal(), PackageScope.SystemUpdatePackage.ordinal());
    		filter.onChange(AppAttribute.StorageType.ordinal(), PackageScope.SystemPackage.ordinal());
    		filter.onChange(AppAttribute.LinkedType.ordinal(), LinkRule.Linked.ordinal());
    		filter.updateSubType(PackageSubType.UserPackageSubType, StorageLocation.SDCard.ordinal());
    		filter.updateSubType(PackageSubType.UserPackageSubType, StorageLocation.PhoneOnly.ordinal());
    		filter.resume();
    		break;
    	}
    	}
    	// The list is reloaded after the filters change so the adapter, summary and buttons
    	// reflect the new mode.
    	packageList.reload();
    	refreshAdapter();
    	updateSummary();
    	updateButtons();
    }

    /**
     * preferExternal picks the move title and message, any other mode the copy ones. The maximum
     * is 1 because the list holds one entry, and the message placeholder is filled with an empty
     * string.
     */
    void showMoveProgress(OwnedAppInfo app, PreferenceMode mode)
    {
    	boolean phone2SD = (mode == PreferenceMode.preferExternal); 
    	
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(phone2SD ? R.string.move_app_title : R.string.copy_app_title);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(String.format(getString(phone2SD ? R.string.move_app_message : R.string.copy_app_message),""));
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);        
        progressDialog.setProgress(0);

    	AppEntryList list = new AppEntryList();
    	list.add(new AppEntry(app,mode));
        progressDialog.setMax(1);
        
    	progressDialog.setOnCancelListener(new MoveCancelListener(this));  	
    	progressDialog.show();

    	startLinkTask(list);
    }
    /**
     * A new MoveTask starts only when the previous one is stopped; otherwise the dialog just shown
     * is dismissed.
     */
    void startLinkTask(AppEntryList moveList)
    {
    	if(ControlledThread.isStopped(linkTask)) {
    		linkTask = new MoveTask(this,moveList);
    		linkTask.start();
    	} else {
    		dismissProgress();
    	}
    }
    /**
     * Holds the last started link task so startLinkTask can check it and onDestroy can stop it.
     */
    MoveTask linkTask = null; //keep track of existing task
        
    /**
     * There are three outcomes. With no SD disks an error dialog is shown. If storage is ready, a
     * single app is moved, with a warning first if it is marked not to move, and a null app asks
     * for a batch confirmation titled by mode. Otherwise the partition setup is offered, and its
     * result comes back to the handler as MSG_MOVE_APP. Example: app null with internalOnly shows
     * the batch unlink title.
     */
    void moveApp(OwnedAppInfo app, PreferenceMode mode)
    {
    	String partNames[] = VolumeUtils.listSdCardDisks();
        if (partNames == null) {
            DialogUtils.showDialog(getActivity(),
                    getString(R.string.no_ext_storage_message),
                    getString(R.string.ok_button),
                    null, 
                    new NoopClickListener(this)
            );
        } else if (callback.isStorageReady() == true) {
            if (app != null) {
                // Single item selected
                if (app.isMarkedNotMoveToSD()) {
                    DialogUtils.showDialog(getActivity(),
                            getString(R.string.warn_not_move_message),
                            new MoveConfirmListener(this,app,mode));
                } else {                     
                    showMoveProgress(app,mode);
                }

            } else {
            	boolean phone2SD = (mode == PreferenceMode.preferExternal);
            	
                DialogUtils.showDialog(getActivity(),
                        getString(phone2SD ? R.string.menu_batch_link_sd
                                : R.string.menu_batch_unlink_sd),
                        new MoveOptionListener(this,mode));
            }
        } else {
            // External storage is not available
            callback.showPartitionSetupConfirm(getActivity(),partNames, handler, MSG_MOVE_APP);        	
        }
    }
      
    /**
     * Only a showing dialog is dismissed and cleared, so this can be called repeatedly, as
     * onDestroy does.
     */
    final void dismissProgress()
    {
		if(DialogUtils.isDialogShowing(progressDialog)) 
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
    }

    /**
     * The activity's removable-package label picks the message and is also handed to the confirm
     * listener, even when it is empty.
     */
    final void confirmUninstall()
    {
     	String tailMesg = getString(R.string.uninstall_question);
     	String label = ((MainActivity)getActivity()).findRemovablePackage();
     	
     	String message;
     	// The message depends on whether the activity finds a removable package.
     	if(TextUtil.isEmpty(label)) {
     		message = getString(R.string.sure_to_delete_app)+tailMesg;
     	} else {
     		message = getString(R.string.sure_to_delete)+tailMesg;
     	} 		
    	
    	DialogUtils.showDialog(
    	        getActivity(),
    			message,
                new ShareClickListener(this,label)
    	);    	     
    }
        
    /**
     * This dialog is for the single-app moves started by moveAppToSd and moveAppToPhone;
     * cancelling goes to WorkCancelListener.
     */
    void showProgress(int max)
    {
    	progressDialog = new ProgressDialog(getActivity());
    	progressDialog.setTitle(R.string.app_link_title);
    	progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    	progressDialog.setMessage(String.format(getString(R.string.app_link_message),""));
    	progressDialog.setIndeterminate(false);
    	progressDialog.setCancelable(true);
    	progressDialog.setProgress(0);
    	progressDialog.setMax(max);
    	progressDialog.setOnCancelListener(new WorkCancelListener(this));
    	progressDialog.show();		
    }
    
    /**
     * The dialog is shown before the task starts, so startMoveTask can dismiss it if a task is
     * already running.
     */
    void moveAppToSd(OwnedAppInfo app)
    {
    	// Move the single app to SD
    	showProgress(1);
    	
    	AppEntryList appList = new AppEntryList();
    	appList.add(new AppEntry(app,PreferenceMode.preferExternal));
    	
    	startMoveTask(appList);
    }
    
    /**
     * Same flow as moveAppToSd, with the entry's mode set to internalOnly.
     */
    void moveAppToPhone(OwnedAppInfo app)
    {
    	// Move the single app to phone storage
    	showProgress(1);
    	
    	AppEntryList appList = new AppEntryList();
    	appList.add(new AppEntry(app,PreferenceMode.internalOnly));
    	
    	startMoveTask(appList);    	
    }

    /**
     * Single slots for the delete task and the move-check task, each checked before a new start
     * and stopped in onDestroy.
     */
    AppDeleteTask deleteTask = null;
    AppMoveCheckTask moveTask= null;
    void startMoveTask(AppEntryList moveList)
    {
    	// Same single-task rule as startLinkTask: a running task blocks a new one and the fresh
    	// dialog is dismissed.
    	if(ControlledThread.isStopped(moveTask)) {
    		moveTask = new AppMoveCheckTask(this,moveList);
    		moveTask.start();
    	} else {
    		dismissProgress();
    	}
    }
        
	/**
	 * The layout must contain both buttons, since they are used without null checks. The adapter
	 * wraps packageList itself, so refreshAdapter shows changes made to the list in place.
	 */
	@Override
	public final void onViewCreated(Bundle savedInstanceState)
	{
		super.onViewCreated(savedInstanceState);
    	// Initial setup
    	emptyText = (TextView)getView().
    			findViewById(android.R.id.empty);
    	statusText = (TextView)getView().
    			findViewById(R.id.status_text_view);
    	
    	toggleButton = (ImageButton)getView().
    			findViewById(R.id.toggle_button);
    	toggleButton.setOnClickListener(new ViewToggleListener(this));
    	actionButton = (Button)getView().
    			findViewById(R.id.action_button);
    	actionButton.setOnClickListener(new ActionClickListener(this));
    	
		// Create list adapter
		adapter =
			new AppListAdapter(
				getActivity(), 				
				packageList,
				new RefreshCallback(this) 
		);
		// The list listeners set below replace any that setListeners installed earlier.
		listView = getListView();		
		setListAdapter(adapter);		 	

		// Add listener
		listView.setOnItemClickListener(new AppItemClickListener(this));
		listView.setOnItemLongClickListener(new AppItemLongClickListener(this));
		listView.setOnScrollListener(new ListScrollListener(this));
		// Runs after actionButton is bound, which updateButtonText needs.
		updateButtonText();

		MainActivity activity = (MainActivity)getActivity();
		SortOrder order = activity.getSortOrder();
		// A differing saved order is applied through onListItemClick, which uses the same path as
		// a user's sort choice.
		if(order != sortOrder) {
			onListItemClick(order.ordinal());
		}
		updateSummary();
			
	}	       
        
    /**
     * Handler message id for the partition-setup result; it falls inside the 1 to 21 range that
     * onDestroy clears.
     */
    public final static int MSG_MOVE_APP = 19;

    /**
     * A null app is ignored. actionOrdinal must be a valid AppAction ordinal, otherwise
     * values()[actionOrdinal] throws ArrayIndexOutOfBoundsException.
     */
    public final void onMenuAction(int actionOrdinal, OwnedAppInfo app)
    {
    	if(app != null)
    	{    		
	    	AppAction action =  AppAction.values()[actionOrdinal];
	    	switch(action) 
	    	{
	    	case ViewDetails:
	    		callback.showAppDetails(app);
	    		
	    		String.format(
	    				getString(R.string.status_show_details),
	    				app.getTitle());
	    		app.getLabel();
	    		
	    		break;
	    	case ViewOnMarket:
	    		// A false result from the callback shows the market error toast.
	    		boolean willShowMarketPage = 
	    				callback.isPackageMovable(
			    		app.getLabel()
			    		);
	    		
	    		if(!willShowMarketPage) {
	    			Toast.makeText(
	    					getActivity(),
	    					getString(R.string.system_app_market_error),
	    					Toast.LENGTH_LONG).show();
	    		}
	    		
	    		String.format(
	    				getString(R.string.status_show_in_store),
	    				app.getTitle());
	    		app.getLabel();
	    		break;
	    	case Uninstall:

	    		packageManagerRef.uninstallPackage(
	    				getActivity(),
	    				app.getLabel(),
	    				true
	    				);
	    		String.format(
	    				getString(R.string.status_uninstall_app),
	    				app.getTitle());
	    		app.getLabel();
	    		
	    		break;
	    	case Share:
	    		
	    		callback.shareApp(app);
	    		
	    		break;
	    	case MoveToPhone:

	    		// A marked app needs a confirmation before the move to phone; an unmarked app is
	    		// moved at once.
	    		if(app.isMarkedNotMoveToSD()) {
	        			
	    		    	DialogUtils.showDialog(
	    		    			getActivity(),
	    		    			getString(R.string.marked_not_move_warning),
	    		    			new UninstallConfirmListener(this,app));
	    	    } else {	    		
	    	    	moveAppToPhone(app);	    		
	    	    }
	    		String.format(
	    				getString(R.string.status_move2phone),
	    				app.getTitle());
	    		app.getLabel();
	    		
	    		break;
	    	case MoveToSD:
	    		
	    		// Selected item is an updated system package
	    		if(app.isUpdatedSystemPackage() == true) {
	    			
	    			if(((BaseActivity)getActivity()).hasFullAccess()) {	    				
	    				
	                    String message =
	                        getString(R.string.updated_system_sd_delete);
	                    
	                    DialogUtils.showDialog(
			                	   getActivity(), 
			                	   message, 
								   new DeleteConfirmListener(this,app),
	                               new CancelClickListener(this));
	                    break;
	    			}
	    			confirmUninstall();
	    			break;
	    		}
	    		// Selected item is marked not to be moved
	    		if(app.isMarkedNotMoveToSD()) {
	    			
	    		    	DialogUtils.showDialog(
	    		    			getActivity(),
	    		    			getString(R.string.marked_not_move_warning),
	    		    			new MoveToSdConfirmListener(this,app));	    		
	    		}
	    		else
	    		{	    		
		    		moveAppToSd(app);
	    		}
	    		String.format(
	    				getString(R.string.status_move2sd),
	    				app.getTitle());
	    		app.getLabel();
	    		
	    		break;
	    	case MarkAsNotMove:
	    		
	    		// The flag is saved through the package store before the redraw so the change
	    		// outlasts this list.
	    		app.setNotMoveToSD(!app.isMarkedNotMoveToSD());
	    		packageManagerRef.getPackageStore().savePkgCfg(app);		
	    		refreshAdapter();
	    		
	    		String.format(
	    				getString(R.string.status_notmove_prefix),
	    				Boolean.valueOf(!app.isMarkedNotMoveToSD()).toString());
	    		app.getLabel();
    			refreshAdapter();
    			updateSummary();	    		
	    		break;
	    	case SwitchTo:
	    		
		    	callback.isOnSdCard(app.getLabel());
	    		String.format(
	    				getString(R.string.status_switch_sd),
	    				app.getTitle());
	    		app.getLabel();
	    		
	    		break;
	    	case Link2SD:
	    		
				// Passing the app selects moveApp's single-item branch; UnLinkFromSD below does
				// the same with internalOnly.
				moveApp(app,PreferenceMode.preferExternal);
				
	    		String.format(
	    				getString(R.string.status_link_sd),
	    				app.getTitle());
	    		app.getLabel();
	    		
			break;
			case UnLinkFromSD:
				
				moveApp(app,PreferenceMode.internalOnly);
				
	    		String.format(
	    				getString(R.string.status_unlink_sd),
	    				app.getTitle());
	    		app.getLabel();
		
			break;
			default:
				break;
	    	}
    	}    
    }    
    
    /**
     * Position is read as a SortOrder ordinal and handed to SortOrderClickListener without a view
     * or row id.
     */
    @Override
    public final void onListItemClick(int position) {
    	(new SortOrderClickListener(this)).onItemClick(null, null, position, 0L);	
	}
    
	AppMoveTask batchTask = null;
    
    /**
     * Only a confirmation is shown here; MoveAllListener receives the app and handles the answer.
     */
    protected final void uninstallApp(OwnedAppInfo app)
    {
	    	String message = getString(R.string.uninstall_app_message);

	    	DialogUtils.showDialog(
	    			getActivity(),
	    			message, 
	    			new MoveAllListener(this,app));
    	
    }

    /**
     * Fixed maximum of 1; cancelling goes to ProcessCancelListener.
     */
    void showDeleteProgress()
    {
    	progressDialog = new ProgressDialog(getActivity());
    	progressDialog.setTitle(R.string.delete_progress_title);
    	progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    	progressDialog.setMessage(String.format(getString(R.string.delete_progress_message),""));
    	progressDialog.setIndeterminate(false);
    	progressDialog.setCancelable(true);
    	progressDialog.setProgress(0);
    	progressDialog.setMax(1);
    	progressDialog.setOnCancelListener(new ProcessCancelListener(this));
    	progressDialog.show();
    }

    /**
     * max should be the number of entries the batch will handle, because it sets the bar's upper
     * bound.
     */
    void showBatchProgress(int max)
    {
    	progressDialog = new ProgressDialog(getActivity());
    	progressDialog.setTitle(R.string.batch_progress_title);
    	progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    	progressDialog.setMessage(String.format(getString(R.string.batch_progress_message),""));
    	progressDialog.setIndeterminate(false);
    	progressDialog.setCancelable(true);
    	progressDialog.setProgress(0);
    	progressDialog.setMax(max);
    	progressDialog.setOnCancelListener(new TaskCancelListener(this));
    	progressDialog.show();
    }

    /**
     * A new AppMoveTask starts only when the previous batch task is stopped; otherwise the batch
     * dialog is dismissed.
     */
    void startBatchTask(AppEntryList list)
    {
    	if(ControlledThread.isStopped(batchTask)) {
    		batchTask = new AppMoveTask(this,list);
    		batchTask.start();
    	} else {
    		dismissProgress();
    	}
    }

    void startDeleteTask(AppEntryList list)
    {
    	// The delete task is kept in deleteTask; a running one blocks a new start and the dialog is
    	// dismissed.
    	if(ControlledThread.isStopped(deleteTask)) {
    		deleteTask = new AppDeleteTask(this,list);
    		deleteTask.start();
    	} else {
    		dismissProgress();
    	}
    }

    /**
     * Without callback.canMoveToSd no dialog is shown, and a message goes to the log view instead.
     */
    void confirmBatchMove(PreferenceMode mode)
    {
    	if(callback.canMoveToSd()) {
    		DialogUtils.showDialog(
    				getActivity(),
    				getString(R.string.batch_move_confirm),
    				new MoveDialogListener(this,mode));
    	} else {
    		callback.getLogView().showMessage(getString(R.string.cannot_move_to_sd));
    	}
    }

    void confirmBatchAction()
    {
    	DialogUtils.showDialog(
    			getActivity(),
    			getString(R.string.batch_action_confirm),
    			new SelectionActionListener(this));
    }

    /**
     * Each selected app adds its title and a market URL built from its label, followed by a blank
     * line. Example: two selected apps give two entries, each ending in two newlines. With nothing
     * selected an empty string is still passed to shareText.
     */
    void shareSelectedApps()
    {
    	StringBuilder builder = new StringBuilder("");
    	for(OwnedAppInfo app : (Iterable<OwnedAppInfo>)packageList) {
    		if(app.isSelected()) {
    			builder.append(String.format(getString(R.string.share_app_format), app.getTitle(), "market://details?id=" + app.getLabel()));
    			builder.append("\n\n");
    		}
    	}
    	callback.shareText(builder.toString());
    }

    void showOwnMarketPage()
    {
    	Toast.makeText(getActivity(), getString(R.string.opening_market_toast), Toast.LENGTH_LONG).show();
    	// The fragment's own package name is passed, so this works on this app's entry.
    	callback.isPackageMovable(getActivity().getPackageName());
    }

    /**
     * Goes through the same confirmation as uninstalling.
     */
    void requestUpgrade()
    {
    	confirmUninstall();
    }

    /**
     * listView and adapter are set in onViewCreated, which must have run. adapter becomes null
     * afterwards, which refreshAdapter's null check handles.
     */
    @Override
    public final void onDestroyView()
    {
    	// Listeners and the adapter are detached before the adapter is released.
    	listView.setOnItemClickListener(null);
    	listView.setOnItemLongClickListener(null);
    	listView.setOnItemSelectedListener(null);
    	setListAdapter(null);
    	adapter.release();
    	adapter = null;
    	super.onDestroyView();
    }

    @Override
    public final void onStart()
    {
    	super.onStart();
    }

    /**
     * Both display preferences default to false and are read on every resume, so settings changed
     * elsewhere show when the user returns.
     */
    @Override
    public final void onResume()
    {
    	adapter.setFlag(DisplayOption.ShowPackageName.ordinal(),
    			PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(getString(R.string.pref_show_package_name), false));
    	adapter.setFlag(DisplayOption.ShowAppPath.ordinal(),
    			PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(getString(R.string.pref_show_app_path), false));
    	refreshAdapter();
    	super.onResume();
    }

    @Override
    public final void onPause()
    {
    	super.onPause();
    }

    @Override
    public final void onStop()
    {
    	super.onStop();
    }

    /**
     * Each task field is stopped through stopAndJoin and gets back the value it returns.
     * dismissProgress runs before each stop so no dialog stays attached to a destroyed fragment.
     */
    @Override
    public final void onDestroy()
    {
    	AppOperations.cancelSetupThread();
    	AppOperations.cancelCleanThread();
    	dismissProgress();
    	linkTask = (MoveTask) ControlledThread.stopAndJoin(linkTask);
    	dismissProgress();
    	deleteTask = (AppDeleteTask) ControlledThread.stopAndJoin(deleteTask);
    	dismissProgress();
    	batchTask = (AppMoveTask) ControlledThread.stopAndJoin(batchTask);
    	dismissProgress();
    	moveTask = (AppMoveCheckTask) ControlledThread.stopAndJoin(moveTask);
    	handler.removeCallbacks(refreshTask);
    	// Drop every pending message the handler may still deliver
    	for(int i = 1; i <= 21; i++) {
    		handler.removeMessages(i);
    	}
    	// What onCreate made is released here, not with the view, which the pager may make again.
    	batchMenu.release();
    	itemMenu.release();
    	uninstallList.release();
    	moveToSdList.release();
    	moveToPhoneList.release();
    	unlinkList.release();
    	callback = null;
    	// The list is unregistered from the manager before it is released, so the manager does not
    	// keep the released list.
    	packageManagerRef.removeFromList(packageList);
    	packageList.release();
    	packageList = null;
    	packageManagerRef = null;
    	super.onDestroy();
    }
    
}
