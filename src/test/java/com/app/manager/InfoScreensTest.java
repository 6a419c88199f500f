/*
 * Checks the app's information screens and notices under Robolectric. The help and what's-new
 * activities load packaged HTML pages into a WebView. The about dialog shows the app name and
 * version and sends mail, share and rate intents. Installing a package posts a notification unless
 * a preference turns it off, and LogView shows messages as toasts or as floating window views.
 * Shared helpers find views by type in a window tree, read a WebView's last URL and confirm the
 * asset exists, unwrap chooser intents, and install a package followed by the added-package
 * broadcast.
 */
package com.app.manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.core.android.common.ui.AboutDialog;
import com.app.core.android.common.ui.LogView;
import com.melriza.dsapp2sd.DsUserHelpDialog;
import com.melriza.dsapp2sd.DsUserWelcomeDialog;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Help, what's new, about with its mail/share/rate intents, the install notice, toasts. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    /**
     * Depth-first search returning the first view of the type, checking a view before its
     * children; a matching ViewGroup is returned without searching inside it, and null means no
     * match anywhere.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String page(Activity screen) throws Exception {
        String url = shadowOf(find(screen.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        // The page is an asset that the app ships.
        screen.getAssets().open(url.substring("file:///android_asset/".length())).close();
        return url;
    }

    @Test
    public void helpAndWhatsNewLoadTheirPages() throws Exception {
        assertEquals("file:///android_asset/help.htm", page(Robolectric.buildActivity(DsUserHelpDialog.class).setup().get()));
        assertEquals("file:///android_asset/whatisnew.htm", page(Robolectric.buildActivity(DsUserWelcomeDialog.class).setup().get()));
    }

    /**
     * Asserts the next started activity is a chooser and returns the intent wrapped inside it, so
     * callers check what the user picks from.
     */
    private static Intent chosen(Activity host) {
        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void aboutShowsTheAppAndSendsFeedbackSharesAndRates() throws Exception {
        Activity host = Robolectric.buildActivity(DsUserHelpDialog.class).setup().get();
        AboutDialog about = new AboutDialog(host);
        about.show();
        // The dialog's views are looked up by raw resource ids, so these numbers must match the
        // ids generated for this build.
        assertEquals(host.getString(R.string.app_name), ((TextView) about.findViewById(2131296258)).getText().toString());
        // The second text is a string resource followed by 1.0, the version the test expects for
        // the app.
        assertEquals(host.getString(2131165208) + "1.0", ((TextView) about.findViewById(2131296259)).getText().toString());
        // The positive button sends feedback: after idling, the chooser wraps a SENDTO intent to a
        // mailto address built from a string resource.
        about.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent mail = chosen(host);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.fromParts("mailto", host.getString(2131165218), null), mail.getData());

        // Each action gets a freshly shown dialog, so every check starts from a dialog nobody has
        // clicked.
        AboutDialog share = new AboutDialog(host);
        share.show();
        share.findViewById(2131296261).performClick();
        Intent text = chosen(host);
        assertEquals(Intent.ACTION_SEND, text.getAction());
        // The share subject must end with to followed by the quoted app name.
        assertTrue(text.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(" to \"" + host.getString(R.string.app_name) + "\""));

        AboutDialog rate = new AboutDialog(host);
        rate.show();
        rate.findViewById(2131296260).performClick();
        // Rate starts a VIEW intent directly, without a chooser.
        assertEquals(Intent.ACTION_VIEW, shadowOf(host).getNextStartedActivity().getAction());
    }

    private static List<Notification> install(String pkg) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = "/data/app/" + pkg + "-1.apk";
        // A minimal PackageInfo with a sourceDir under /data/app is enough for the package manager
        // to know the package.
        shadowOf(app.getPackageManager()).installPackage(info);
        // What the system sends when an app is installed.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        shadowOf(Looper.getMainLooper()).idle();
        // Returns every notification posted so far, not only those caused by this install.
        return shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void anInstalledAppGivesANoticeThatOpensTheMainScreenUnlessTurnedOff() {
        List<Notification> notices = install("com.example.notes");
        assertEquals(1, notices.size());
        // The notice's PendingIntent is opened through its shadow to read the intent it would
        // start.
        Intent opens = shadowOf(notices.get(0).contentIntent).getSavedIntent();
        assertEquals(com.melriza.dsapp2sd.DsUserApp2SDMain.class.getName(), opens.getComponent().getClassName());

        ((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Application.NOTIFICATION_SERVICE)).cancelAll();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("PREFKEY_GMUTILS_SHOWNOTIFICATION", false).commit();
        assertTrue(install("com.example.games").isEmpty());
    }

    @Test
    public void toastsShowTheirText() {
        // A LogView built from the application alone shows the message as a toast.
        new LogView(RuntimeEnvironment.getApplication()).showMessage("Refreshing");
        assertEquals("Refreshing", ShadowToast.getTextOfLatestToast());

        Activity host = Robolectric.buildActivity(DsUserHelpDialog.class).setup().get();
        // Built with the host activity and true, the message is shown in a view added to the
        // window manager instead; the last added view is taken as that floating view.
        new LogView(host, true).showMessage("Cannot move");
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(host.getSystemService(Activity.WINDOW_SERVICE))).getViews();
        View floating = windows.get(windows.size() - 1);
        assertEquals(View.VISIBLE, floating.getVisibility());
        assertEquals("Cannot move", find(floating, TextView.class).getText().toString());
    }
}
