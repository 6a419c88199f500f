/*
 * Reads one package manifest through XmlPullParser callbacks and records its findings on a single
 * AppInfo. These are component kinds, boot and widget actions, requested permissions, ad or
 * analytics markers matched by name, wallpaper and home-category use, and the install location
 * preference. onEntry receives each start tag and gives it to at most one handler; each handler
 * returns true as soon as the tag name matches, which ends the chain. The install location is only
 * collected during the scan and is written to AppInfo in onEndDocument, so that call must come
 * after the last tag.
 */
package com.app.policy;

import com.ads.base.common.LogLevel;
import com.app.base.data.types.PreferenceMode;
import com.storage.util.ErrorInfo;
import com.storage.util.Logger;
import com.storage.util.TextUtil;

import org.xmlpull.v1.XmlPullParser;

final class ManifestParser extends ComponentScanHandler {
    /**
     * The record every handler writes to; set by the constructor and cleared by release.
     */
    private AppInfo appInfo = null;
    /**
     * The last valid install-location value seen. unknown means none was seen, and onEndDocument
     * turns it into auto.
     */
    private PreferenceMode installLocation = PreferenceMode.unknown;

    // Decoded element, attribute and value names matched against the manifest
    private String installLocationElement = TextUtil.hexToBytes(ApkConstants.encodedInstallLocationElement);
    private String installLocationAttribute = TextUtil.hexToBytes(ApkConstants.encodedInstallLocationAttribute);
    private String applicationElement = TextUtil.hexToBytes(ApkConstants.encodedApplicationElement);
    private String receiverElement = TextUtil.hexToBytes(ApkConstants.encodedReceiverElement);
    private String activityElement = TextUtil.hexToBytes(ApkConstants.encodedActivityElement);
    private String serviceElement = TextUtil.hexToBytes(ApkConstants.encodedServiceElement);
    private String nameAttribute = TextUtil.hexToBytes(ApkConstants.encodedNameAttribute);
    private String intentFilterElement = TextUtil.hexToBytes(ApkConstants.encodedIntentFilterElement);
    private String usesPermissionElement = TextUtil.hexToBytes(ApkConstants.encodedUsesPermissionElement);
    private String wallpaperValue = TextUtil.hexToBytes(ApkConstants.encodedWallpaperValue);
    private String metaDataElement = TextUtil.hexToBytes(ApkConstants.encodedMetaDataElement);
    private String categoryElement = TextUtil.hexToBytes(ApkConstants.encodedCategoryElement);
    private String homeCategoryValue = TextUtil.hexToBytes(ApkConstants.encodedHomeCategoryValue);
    /**
     * Prefixes tested with startsWith on the application tag's name in onEntry. The value fields
     * below are compared whole in parseAdNetwork, except moBusPrefix, which is also a prefix
     * there.
     */
    private String adMobPrefixA = TextUtil.hexToBytes(ApkConstants.encodedAdMobPrefixA);
    private String millennialPrefix = TextUtil.hexToBytes(ApkConstants.encodedMillennialPrefix);
    private String adMobPrefixB = TextUtil.hexToBytes(ApkConstants.encodedAdMobPrefixB);
    private String youmiPrefix = TextUtil.hexToBytes(ApkConstants.encodedYoumiPrefix);
    private String wapsPrefix = TextUtil.hexToBytes(ApkConstants.encodedWapsPrefix);
    private String chinaPrefix = TextUtil.hexToBytes(ApkConstants.encodedChinaPrefix);
    /**
     * Searched for with contains inside intent-filter name values, not compared whole.
     */
    private String bootCompleteAction = TextUtil.hexToBytes(ApkConstants.encodedBootCompleteAction);
    private String appWidgetUpdateAction = TextUtil.hexToBytes(ApkConstants.encodedAppWidgetUpdateAction);
    private String adMobValue = TextUtil.hexToBytes(ApkConstants.encodedAdMobValue);
    private String adWhirlValue = TextUtil.hexToBytes(ApkConstants.encodedAdWhirlValue);
    private String umengValue = TextUtil.hexToBytes(ApkConstants.encodedUmengValue);
    private String wapsValue = TextUtil.hexToBytes(ApkConstants.encodedWapsValue);
    private String wooBooValue = TextUtil.hexToBytes(ApkConstants.encodedWooBooValue);
    private String caseeValue = TextUtil.hexToBytes(ApkConstants.encodedCaseeValue);
    private String guoHeadValue = TextUtil.hexToBytes(ApkConstants.encodedGuoHeadValue);
    private String yiDongValue = TextUtil.hexToBytes(ApkConstants.encodedYiDongValue);
    private String moBusPrefix = TextUtil.hexToBytes(ApkConstants.encodedMoBusPrefix);
    private String zestValue = TextUtil.hexToBytes(ApkConstants.encodedZestValue);
    private String domobValue = TextUtil.hexToBytes(ApkConstants.encodedDomobValue);
    private String mogoValue = TextUtil.hexToBytes(ApkConstants.encodedMogoValue);
    private String woValue = TextUtil.hexToBytes(ApkConstants.encodedWoValue);

    /**
     * Constructs the parser and initializes it with the appInfo provided
     * 
     * @param appInfo
     *            the app whose flags are set while parsing
     */
    public ManifestParser(AppInfo appInfo) {
        // A null appInfo is only logged and is still stored; the handlers and onEndDocument all
        // call methods on it, so callers must pass a real record.
        if (appInfo == null) {
            Logger.debug(this, "Illegal Argument");
        }
        this.appInfo = appInfo;
    }

    /**
     * Handles a receiver tag by setting IsReceiver. It also sets IsUnSafeReceiver when a non-empty
     * name is rejected by ApkConstants.containsOwnerPackage. It returns true for every receiver
     * tag, with or without a name, so onEntry tries no other handler on it.
     */
    private boolean parseReceiver(XmlPullParser xpp) {
        int i;
        String attributeValue;

        boolean result = false;
        if ( TextUtil.equalsText(receiverElement, xpp.getName())) {
            receiverFound = true;
            appInfo.setFlag(AppFlag.IsReceiver, true);
            for (i = 0; i < xpp.getAttributeCount(); ++i) {
                // String.matches treats nameAttribute as a regular expression that must match the
                // whole attribute name, unlike the contains test used for the install location.
                if (xpp.getAttributeName(i).matches(nameAttribute)) {
                    attributeValue = xpp.getAttributeValue(i);
                    if (!TextUtil.isEmpty(attributeValue)
                            && !ApkConstants.containsOwnerPackage(attributeValue)) {
                        appInfo.setFlag(AppFlag.IsUnSafeReceiver, true);
                        // After the first unsafe name the remaining attributes are skipped,
                        // because the flag is already set.
                        return true;
                    }
                }
            }
            result = true;
        }
        return result;
    }

    // 处理permission信息
    private boolean parseUsesPermission(XmlPullParser xpp) {
        // True for every uses-permission tag, even one whose names map to no flag, so onEntry
        // stops after it.
        boolean result = false;
        if (TextUtil.equalsText(usesPermissionElement,xpp.getName())){
            String attributeValue;
            AppFlag flag;
            for (int i = 0; i < xpp.getAttributeCount(); ++i) {
                if (xpp.getAttributeName(i).matches(nameAttribute)) {
                    attributeValue = xpp.getAttributeValue(i);
                    // Maps the full permission name to its AppFlag; a name missing from the map
                    // gives null and sets nothing.
                    flag = (AppFlag) AppInfo.permissionByName.get(attributeValue);
                    if (flag != null) {
                        appInfo.setFlag(flag, true);
                        // The level check keeps the label-and-name string from being built unless
                        // verbose logging is on; every verbose log in this class has the same
                        // guard.
                        if(Logger.getLevel()==LogLevel.VERBOSE)
                        Logger.verbose(AppInfo.class,appInfo.getLabel()+"->"+attributeValue);
                    }
                }
            }
            result = true;
        }
        return result;
    }
    
    /**
     * Handles an intent-filter tag. Each name value is tested with contains, so the action text
     * can appear anywhere in it. When a value holds both texts, only the boot flag is set. The
     * method returns true for every intent-filter tag.
     */
    private boolean parseIntentAction(XmlPullParser xpp) {
        int i;
        String attributeValue;
        boolean result = false;
        if ( TextUtil.equalsText(intentFilterElement, xpp.getName())) {
            for (i = 0; i < xpp.getAttributeCount(); ++i) {
                if (xpp.getAttributeName(i).matches(nameAttribute)) {
                    attributeValue = xpp.getAttributeValue(i);
                    if (!TextUtil.isEmpty(attributeValue)) {
                        if (attributeValue.contains(bootCompleteAction)) {
                            appInfo.setFlag(AppFlag.ACTION_BOOT_COMPLETE, true);
                        } else if (attributeValue.contains(appWidgetUpdateAction)) {
                            appInfo.setFlag(AppFlag.ACTION_APPWIDGET_UPDATE, true);
                        }
                    }
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * Handles a meta-data tag. Each non-empty name is checked against the wallpaper value and then
     * the ad and analytics values in order, and only the first match sets a flag. The method
     * returns true for every meta-data tag, matched or not.
     */
    private boolean parseAdNetwork(XmlPullParser xpp) {
        int i;
        String attributeValue;
        boolean result = false;
        if (TextUtil.equalsText(metaDataElement, xpp.getName())) {
            for (i = 0; i < xpp.getAttributeCount(); ++i) {
                if (xpp.getAttributeName(i).matches(nameAttribute)) {
                    attributeValue = xpp.getAttributeValue(i);
                    if (!TextUtil.isEmpty(attributeValue)) {
                        if (TextUtil.equalsText(wallpaperValue, attributeValue)) {
                            appInfo.setFlag(AppFlag.IsWallpaper, true);
                        } else if (TextUtil.equalsText(adMobValue, attributeValue)) {
                            appInfo.setFlag(AppFlag.HasADMOB, true);
                            if(Logger.getLevel()==LogLevel.VERBOSE)
                            Logger.verbose(AppInfo.class,appInfo.getLabel()+"->"+"ADMOB!");
                        } else if (TextUtil.equalsText(adWhirlValue, attributeValue)) {
                            appInfo.setFlag(AppFlag.HasADWhril, true);
                            if(Logger.getLevel()==LogLevel.VERBOSE)
                            Logger.verbose(AppInfo.class,appInfo.getLabel()+"->"+"ADWhril!");
                        } else if (TextUtil.equalsText(umengValue, attributeValue)) {
                            appInfo.setFlag(AppFlag.HasAnalyzeUmeng, true);
                            if(Logger.getLevel()==LogLevel.VERBOSE)
                            Logger.verbose(AppInfo.class,appInfo.getLabel()+"->"+"ADUmeng!");
                        } else if (TextUtil.equalsText(wapsValue, attributeValue)) {
                            appInfo.setFlag(AppFlag.HasADWaps, true);
                            if(Logger.getLevel()==LogLevel.VERBOSE)
                            Logger.verbose(AppInfo.class,appInfo.getLabel()+"->"+"ADWaps!");
                        }else if(TextUtil.equalsText(wooBooValue,attributeValue)){
                            appInfo.setFlag(AppFlag.HasADWooBoo, true);
                            if(Logger.getLevel()==LogLevel.VERBOSE)
                            Logger.verbose(AppInfo.class,appInfo.getLabel()+"->"+"ADWooBoo!");
                        }else if(TextUtil.equalsText(caseeValue,attributeValue)){
                            appInfo.setFlag(AppFlag.HasADCasee, true);
                            if(Logger.getLevel()==LogLevel.VERBOSE)
                            Logger.verbose(AppInfo.class,appInfo.getLabel()+"->"+"ADCasee!");
                        }else if(TextUtil.equalsText(guoHeadValue,attributeValue)){
                            appInfo.setFlag(AppFlag.HasADGuoHead, true);
                            if(Logger.getLevel()==LogLevel.VERBOSE)
                                Logger.verbose(AppInfo.class,appInfo.getLabel()+"->"+"ADGuoHead!");
                        }else if(TextUtil.equalsText(yiDongValue,attributeValue)){
                            appInfo.setFlag(AppFlag.HasADYiDong, true);
                            if(Logger.getLevel()==LogLevel.VERBOSE)
                                Logger.verbose(AppInfo.class,appInfo.getLabel()+"->"+"ADYiDong!");
                        }else if(attributeValue.startsWith(moBusPrefix)){
                            appInfo.setFlag(AppFlag.HasADMoBus, true);
                            if(Logger.getLevel()==LogLevel.VERBOSE)
                                Logger.verbose(AppInfo.class,appInfo.getLabel()+"->"+"ADMoBus!");
                        }else if(TextUtil.equalsText(zestValue,attributeValue)){
                            appInfo.setFlag(AppFlag.HasADZest, true);
                            if(Logger.getLevel()==LogLevel.VERBOSE)
                                Logger.verbose(AppInfo.class,appInfo.getLabel()+"->"+"ADZest!");
                        }else if(TextUtil.equalsText(domobValue,attributeValue)){
                            appInfo.setFlag(AppFlag.HasADDOMOB, true);
                            if(Logger.getLevel()==LogLevel.VERBOSE)
                                Logger.verbose(AppInfo.class,appInfo.getLabel()+"->"+"ADDOMOB!");
                        }else if(TextUtil.equalsText(mogoValue,attributeValue)){
                            appInfo.setFlag(AppFlag.HasADMOGO, true);
                            if(Logger.getLevel()==LogLevel.VERBOSE)
                                Logger.verbose(AppInfo.class,appInfo.getLabel()+"->"+"ADMOGO!");
                        }else if(TextUtil.equalsText(woValue,attributeValue)){
                            appInfo.setFlag(AppFlag.HasADWO, true);
                            if(Logger.getLevel()==LogLevel.VERBOSE)
                                Logger.verbose(AppInfo.class,appInfo.getLabel()+"->"+"ADWO!");
                        }
                    }
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * Handles the install-location element. Each attribute whose name contains
     * installLocationAttribute is parsed as an integer and kept if it falls within the ordinal
     * span from auto to preferExternal. A later valid attribute overrides an earlier one, and
     * out-of-range numbers are dropped without a log.
     */
    private boolean parseInstallLocation(XmlPullParser xpp) {
        int i, option;
        String attributeValue;
        boolean result = false;
        if (TextUtil.equalsText(installLocationElement,xpp.getName())) {
            for (i = 0; i < xpp.getAttributeCount(); ++i) {
                if (xpp.getAttributeName(i).contains(installLocationAttribute)) {
                    attributeValue = xpp.getAttributeValue(i);
                    try {
                        option = Integer.parseInt(attributeValue);
                        // The number becomes an index into PreferenceMode.values(), so this range
                        // check keeps it inside the auto to preferExternal span. For example, if
                        // those ordinals were 1 and 3, "2" selects the ordinal-2 constant while
                        // "0" and "4" are ignored.
                        if ((option >= PreferenceMode.auto.ordinal()) && (option <= PreferenceMode.preferExternal.ordinal())) {
                            this.installLocation = PreferenceMode.values()[option];
                        }
                    } catch (Exception e) {
                        Logger.debug(appInfo, ErrorInfo.describe(e, appInfo.getLabel()));
                    }
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * Last handler in the chain. It sets IsHomeLauncher when a category tag's name equals
     * homeCategoryValue exactly; onEntry ignores its return value.
     */
    private boolean parseHomeLauncher(XmlPullParser xpp) {
        int i;
        String attributeValue;
        boolean result = false;
        if (TextUtil.equalsText(categoryElement, xpp.getName())) {
            for (i = 0; i < xpp.getAttributeCount(); ++i) {
                if (xpp.getAttributeName(i).matches(nameAttribute)) {
                    attributeValue = xpp.getAttributeValue(i);
                    if (TextUtil.equalsText(homeCategoryValue, attributeValue)) {
                        appInfo.setFlag(AppFlag.IsHomeLauncher, true);
                    }
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * Called for each start tag. An application tag is handled inline and nothing else is tried.
     * Any other tag goes to the receiver, activity, service, uses-permission, intent-filter,
     * meta-data, install-location and category checks in that order, stopping at the first one
     * whose tag name matches. Activity and service tags only set their found flags, which are
     * inherited from ComponentScanHandler.
     */
    @Override
    public void onEntry(XmlPullParser xpp) {
        boolean foundContent = false;        
        if (TextUtil.equalsText(applicationElement, xpp.getName())) {
            applicationFound = true;
            for (int i = 0; i < xpp.getAttributeCount(); ++i) {
                if (xpp.getAttributeName(i).matches(nameAttribute)) {
                    String attributeValue = xpp.getAttributeValue(i);
                    if (!TextUtil.isEmpty(attributeValue)) {
                        // Prefixes are checked in the order shown and only the first match sets a
                        // flag. A name matching none of them still counts the tag as handled.
                        if (attributeValue.startsWith(adMobPrefixA) || attributeValue.startsWith(adMobPrefixB)) {
                            appInfo.setFlag(AppFlag.HasADMOB, true);
                            if(Logger.getLevel()==LogLevel.VERBOSE)
                                Logger.verbose(AppInfo.class,appInfo.getLabel()+"->ADMOB!");
                        } else if (attributeValue.startsWith(millennialPrefix)) {
                            appInfo.setFlag(AppFlag.HasADMM, true);
                            if(Logger.getLevel()==LogLevel.VERBOSE)
                                Logger.verbose(AppInfo.class,appInfo.getLabel()+"->ADMillennialMedia!");
                        } else if (attributeValue.startsWith(youmiPrefix)) {
                            appInfo.setFlag(AppFlag.HasADYOUMI, true);
                            if(Logger.getLevel()==LogLevel.VERBOSE)
                                Logger.verbose(AppInfo.class,appInfo.getLabel()+"->ADYOUMI!");
                        } else if (attributeValue.startsWith(wapsPrefix)) {
                            appInfo.setFlag(AppFlag.HasADWaps, true);
                            if(Logger.getLevel()==LogLevel.VERBOSE)
                                Logger.verbose(AppInfo.class,appInfo.getLabel()+"->ADWAPS!");
                        } else if (attributeValue.startsWith(chinaPrefix)) {
                            appInfo.setFlag(AppFlag.HasADYiChuanMei, true);
                            if(Logger.getLevel()==LogLevel.VERBOSE)
                                Logger.verbose(AppInfo.class,appInfo.getLabel()+"->ADChina!");
                        }

                    }
                }
            }
            foundContent = true;
        }

        if (!foundContent) {
            // parseReceiver both tests and handles receiver tags, so false here means the tag is
            // not a receiver and later checks may run.
            if ( !parseReceiver(xpp)) {
                if (TextUtil.equalsText(activityElement, xpp.getName())) {
                    activityFound = true;
                    foundContent = true;
                }
                if (!foundContent) {
                    if (TextUtil.equalsText(serviceElement, xpp.getName())) {
                        serviceFound = true;
                        foundContent = true;
                    }
                    // The && chain runs left to right and stops at the first handler that returns
                    // true, so at most one of them processes the tag.
                    if (!foundContent) {
                        // Parsing other contents
                        if (!parseUsesPermission(xpp) && !parseIntentAction(xpp) && !parseAdNetwork(xpp)
                                && !parseInstallLocation(xpp)) {
                            parseHomeLauncher(xpp);
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs after the last tag. A manifest without a usable install-location value is recorded as
     * auto. This is the only place the collected location reaches appInfo.
     */
    @Override
    public void onEndDocument() {
        if (this.installLocation == PreferenceMode.unknown) {
            this.installLocation = PreferenceMode.auto;
        }
        appInfo.setInstallLocation(this.installLocation);
    }

    /**
     * End tags need no handling; all work happens on start tags and at document end.
     */
    @Override
    public void onExit(XmlPullParser xpp) {
    }

    /**
     * Only the AppInfo reference is dropped; the found flags and installLocation keep their
     * values.
     */
    @Override
    public void release() {
        appInfo = null;
    }
}
