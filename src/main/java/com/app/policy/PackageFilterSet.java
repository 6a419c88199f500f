/*
 * Holds app-list filter criteria as bit sets and tests AppInfo objects against them. Both arrays
 * are indexed by enum ordinal. onUpdate hands each set to its rule class. onChange and
 * updateSubType then clear single bits and call notifyChanged; updateSubType also keeps the
 * StorageType scope bits in step with the subtype sets. matches passes each rule its set and
 * accepts an app only if every rule in the chain agrees. release nulls both arrays, after which
 * the other methods cannot run.
 */
package com.app.policy;

import com.storage.util.Logger;
import com.storage.util.RangeUtil;
import com.a.c.a.controller.AbstractController;
import com.a.c.a.controller.Command;

import java.util.BitSet;

public final class PackageFilterSet extends AbstractController {
    /**
     * One set per PackageSubType ordinal; only the user and Android subtype sets are read, by
     * PackageScope and updateSubType.
     */
    private BitSet[] subTypeBits;
    /**
     * One set per AppAttribute ordinal. Each bit position is a value of that attribute, for
     * example PackageScope ordinals in the StorageType set.
     */
    private BitSet[] flagBits;

    public PackageFilterSet(Command command) {
        super(command);
        // Every slot gets an empty set before onUpdate runs, so each rule there receives an
        // allocated set rather than null.
        this.flagBits = new BitSet[AppAttribute.values().length];
        for (int i = 0; i < AppAttribute.values().length; i++) {
            this.flagBits[i] = new BitSet();
        }
        this.subTypeBits = new BitSet[PackageSubType.values().length];
        for (int i2 = 0; i2 < PackageSubType.values().length; i2++) {
            this.subTypeBits[i2] = new BitSet();
        }
        // Runs once at construction, so a new filter starts with whatever each rule's setAll or
        // markAll puts into its set.
        onUpdate();
    }

    /**
     * subTypeIndex is an AppAttribute ordinal here. An out-of-range value changes nothing, but
     * notifyChanged() still runs. This only clears bits; a negative bitValue makes BitSet.clear throw.
     */
    @Override
    public final void onChange(int subTypeIndex, int bitValue) {
        if (RangeUtil.isInRange(subTypeIndex, AppAttribute.values().length)) {
            // The enum value is looked up by the same ordinal that indexes flagBits, so the switch
            // only decides whether flagBits[subTypeIndex] is touched; every listed case shares one
            // clear.
            switch (AppAttribute.values()[subTypeIndex]) {
                case StorageType:
                case LinkedType:
                case RunningStatus:
                case AppSvrType:
                case CanAccessInternet:
                case CanAccessCamera:
                case CanAccessContact:
                case CanAccessGmail:
                case CanCallOutgoing:
                case CanSendMessage:
                case CanReadPhoneState:
                case CanAccessLocation:
                case CanAccessBookmark:
                case AppBlocked:
                case CanAutoRun:
                case HasAD:
                case MarkedAsDoNotKill:
                case FolderType:
                case HasBackup:
                case InstalledApp:
                case MatchSearchText:
                    // bitValue is a position inside the attribute's own set. For example,
                    // StorageType with PackageScope.SystemPackage.ordinal() clears the same scope
                    // bit that updateSubType manages.
                    flagBits[subTypeIndex].clear(bitValue);
                    break;
            }
        }
        // The controller is notified even when no bit was cleared.
        notifyChanged();
    }

    /**
     * Clears one subtype bit, then keeps the matching StorageType scope bit in step: cleared once
     * the subtype set is empty, set otherwise. For example, user bits {1,3} with index 3 leave {1}
     * and the scope set; a later index 1 empties the set and clears UserPackage. Other subtypes
     * only call notifyChanged().
     */
    public final void updateSubType(PackageSubType subType, int index) {
        switch (subType) {
            case UserPackageSubType:
                subTypeBits[subType.ordinal()].clear(index);
                if (subTypeBits[subType.ordinal()].isEmpty()) {
                    flagBits[AppAttribute.StorageType.ordinal()].clear(PackageScope.UserPackage.ordinal());
                    break;
                }
                flagBits[AppAttribute.StorageType.ordinal()].set(PackageScope.UserPackage.ordinal());
                break;
            case AndroidPackageSubType:
                subTypeBits[subType.ordinal()].clear(index);
                if (subTypeBits[subType.ordinal()].isEmpty()) {
                    flagBits[AppAttribute.StorageType.ordinal()].clear(PackageScope.SystemPackage.ordinal());
                    break;
                }
                flagBits[AppAttribute.StorageType.ordinal()].set(PackageScope.SystemPackage.ordinal());
                break;
            default:
                break;
        }
        notifyChanged();
    }

    public final boolean matches(AppInfo appInfo) {
        boolean contains = false;
        // A null app is logged and rejected with false instead of throwing.
        if (appInfo == null) {
            Logger.error(this, "Illegal Argument");
        } else {
            // The rules run in a fixed order, with scope first, using both subtype sets. The first
            // false ends the chain: if RunState.matches returns false, ComponentType and every
            // later rule are skipped and false is returned.
            boolean matches = PackageScope.matches(appInfo, this.flagBits[AppAttribute.StorageType.ordinal()], this.subTypeBits[PackageSubType.UserPackageSubType.ordinal()], this.subTypeBits[PackageSubType.AndroidPackageSubType.ordinal()]);
            if (matches) {
                matches = LinkRule.evaluate(appInfo, this.flagBits[AppAttribute.LinkedType.ordinal()]);
                if (matches) {
                    matches = RunState.matches(appInfo, this.flagBits[AppAttribute.RunningStatus.ordinal()]);
                    if (matches) {
                        matches = ComponentType.evaluate(appInfo, this.flagBits[AppAttribute.AppSvrType.ordinal()]);
                        if (matches) {
                            matches = InternetRule.evaluate(appInfo, this.flagBits[AppAttribute.CanAccessInternet.ordinal()]);
                            if (matches) {
                                matches = CameraRule.evaluate(appInfo, this.flagBits[AppAttribute.CanAccessCamera.ordinal()]);
                                if (matches) {
                                    matches = ContactsRule.evaluate(appInfo, this.flagBits[AppAttribute.CanAccessContact.ordinal()]);
                                    if (matches) {
                                        matches = AccountRule.evaluate(appInfo, this.flagBits[AppAttribute.CanAccessGmail.ordinal()]);
                                        if (matches) {
                                            matches = CallRule.evaluate(appInfo, this.flagBits[AppAttribute.CanCallOutgoing.ordinal()]);
                                            if (matches) {
                                                matches = MessageRule.evaluate(appInfo, this.flagBits[AppAttribute.CanSendMessage.ordinal()]);
                                                if (matches) {
                                                    matches = PhoneStateRule.evaluate(appInfo, this.flagBits[AppAttribute.CanReadPhoneState.ordinal()]);
                                                    if (matches) {
                                                        matches = LocationRule.evaluate(appInfo, this.flagBits[AppAttribute.CanAccessLocation.ordinal()]);
                                                        if (matches) {
                                                            matches = BookmarkRule.evaluate(appInfo, this.flagBits[AppAttribute.CanAccessBookmark.ordinal()]);
                                                            if (matches) {
                                                                matches = DisabledRule.evaluate(appInfo, this.flagBits[AppAttribute.AppBlocked.ordinal()]);
                                                                if (matches) {
                                                                    matches = AutoRunRule.evaluate(appInfo, this.flagBits[AppAttribute.CanAutoRun.ordinal()]);
                                                                    if (matches) {
                                                                        matches = AdRule.evaluate(appInfo, this.flagBits[AppAttribute.HasAD.ordinal()]);
                                                                        if (matches) {
                                                                            matches = DoNotKillRule.evaluate(appInfo, this.flagBits[AppAttribute.MarkedAsDoNotKill.ordinal()]);
                                                                            if (matches) {
                                                                                matches = BackupRule.evaluate(appInfo, this.flagBits[AppAttribute.HasBackup.ordinal()]);
                                                                                if (matches) {
                                                                                    matches = InstalledRule.evaluate(appInfo, this.flagBits[AppAttribute.InstalledApp.ordinal()]);
                                                                                    if (matches) {
                                                                                        // Only this last rule's result is stored in
                                                                                        // contains, so true comes back only when every
                                                                                        // earlier rule passed.
                                                                                        contains = SearchTextRule.evaluate(appInfo, this.flagBits[AppAttribute.MatchSearchText.ordinal()]);
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return contains;
    }

    @Override
    public final void release() {
        int i;
        // Each slot is nulled before its array. Afterwards matches, onChange, updateSubType and
        // onUpdate would dereference a null array, so release must be the final call.
        for (i = 0; i < this.subTypeBits.length; i++) {
            this.subTypeBits[i] = null;
        }
        this.subTypeBits = null;
        for (i = 0; i < this.flagBits.length; i++) {
            this.flagBits[i] = null;
        }
        this.flagBits = null;
        super.release();
    }

    @Override
    protected final void onUpdate() {
        // PackageScope.setAll also receives both subtype sets, the ones updateSubType later clears
        // bits from; every other attribute set goes to its own rule's setAll or markAll.
        PackageScope.setAll(this.flagBits[AppAttribute.StorageType.ordinal()], this.subTypeBits[PackageSubType.UserPackageSubType.ordinal()], this.subTypeBits[PackageSubType.AndroidPackageSubType.ordinal()]);
        LinkRule.markAll(this.flagBits[AppAttribute.LinkedType.ordinal()]);
        RunState.setAllStates(this.flagBits[AppAttribute.RunningStatus.ordinal()]);
        ComponentType.setAll(this.flagBits[AppAttribute.AppSvrType.ordinal()]);
        InternetRule.markAll(this.flagBits[AppAttribute.CanAccessInternet.ordinal()]);
        CameraRule.setAll(this.flagBits[AppAttribute.CanAccessCamera.ordinal()]);
        ContactsRule.markAll(this.flagBits[AppAttribute.CanAccessContact.ordinal()]);
        AccountRule.markAll(this.flagBits[AppAttribute.CanAccessGmail.ordinal()]);
        CallRule.markAll(this.flagBits[AppAttribute.CanCallOutgoing.ordinal()]);
        MessageRule.markAll(this.flagBits[AppAttribute.CanSendMessage.ordinal()]);
        PhoneStateRule.markAll(this.flagBits[AppAttribute.CanReadPhoneState.ordinal()]);
        LocationRule.markAll(this.flagBits[AppAttribute.CanAccessLocation.ordinal()]);
        BookmarkRule.setAll(this.flagBits[AppAttribute.CanAccessBookmark.ordinal()]);
        DisabledRule.setAll(this.flagBits[AppAttribute.AppBlocked.ordinal()]);
        AutoRunRule.markAll(this.flagBits[AppAttribute.CanAutoRun.ordinal()]);
        AdRule.markAll(this.flagBits[AppAttribute.HasAD.ordinal()]);
        DoNotKillRule.markAll(this.flagBits[AppAttribute.MarkedAsDoNotKill.ordinal()]);
        BackupRule.markAll(this.flagBits[AppAttribute.HasBackup.ordinal()]);
        InstalledRule.markAll(this.flagBits[AppAttribute.InstalledApp.ordinal()]);
        SearchTextRule.markAll(this.flagBits[AppAttribute.MatchSearchText.ordinal()]);
    }
}
