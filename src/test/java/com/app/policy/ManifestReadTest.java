/*
 * Opens the resources APK named by test_config.properties before each test and closes it after.
 * One test walks its AndroidManifest.xml with BinaryXmlParser through the XmlPullParser calls,
 * checking events, depth, attributes and that tags balance. The other feeds the same parser to
 * ManifestReader and opens the APK with ApkXmlReader, checking that both find nothing.
 */
package com.app.policy;

import static org.junit.Assert.*;

import android.app.Application;

import com.app.base.data.types.PreferenceMode;
import com.lib.util.android.xml.binary.BinaryXmlParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

/** Reads the binary manifest of the build's own compiled resources file (an APK without code). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ManifestReadTest {
    private ZipFile apk;

    @Before
    public void openApk() throws Exception {
        Properties config = new Properties();
        // The properties file comes from the classpath; its android_resource_apk entry holds the
        // path of the APK.
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("com/android/tools/test_config.properties")) {
            config.load(in);
        }
        // Kept open across the test because manifest() reads entries from it; closeApk releases
        // it.
        apk = new ZipFile(config.getProperty("android_resource_apk"));
    }

    @After
    public void closeApk() throws Exception {
        apk.close();
    }

    private XmlPullParser manifest() throws Exception {
        BinaryXmlParser parser = new BinaryXmlParser();
        // Each call opens a new stream on the entry, so every parser starts at the top of the
        // document.
        parser.open(apk.getInputStream(apk.getEntry("AndroidManifest.xml")));
        return parser;
    }

    @Test
    public void pullParserWalksTheBinaryManifest() throws Exception {
        XmlPullParser parser = manifest();
        // Before the first next the parser stands at START_DOCUMENT; the first next reaches the
        // root tag.
        assertEquals(XmlPullParser.START_DOCUMENT, parser.getEventType());
        assertEquals(XmlPullParser.START_TAG, parser.next());
        assertEquals("manifest", parser.getName());
        assertEquals(1, parser.getDepth());
        assertEquals("com.melriza.dsapp2sd", parser.getAttributeValue(null, "package"));
        // The android prefix is the first namespace declared on the root.
        assertEquals("android", parser.getNamespacePrefix(0));
        List<String> tags = new ArrayList<String>();
        List<String> permissions = new ArrayList<String>();
        int ends = 0;
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                tags.add(parser.getName());
                if ("uses-sdk".equals(parser.getName())) {
                    // a typed (integer) attribute comes back in decimal
                    assertTrue(parser.getAttributeValue("http://schemas.android.com/apk/res/android", "minSdkVersion").matches("\\d+"));
                } else if ("uses-permission".equals(parser.getName())) {
                    // Attribute 0 of uses-permission is the permission name collected for the
                    // INTERNET check.
                    permissions.add(parser.getAttributeValue(0));
                }
            } else if (event == XmlPullParser.END_TAG) {
                ends++;
            }
        }
        // The loop starts after the root's START_TAG, so the root is never added to tags but its
        // END_TAG is counted; balanced tags therefore give one more end than recorded starts, for
        // example 10 starts and 11 ends.
        assertEquals(tags.size() + 1, ends);
        assertTrue(tags.contains("application") && tags.contains("activity") && tags.contains("meta-data"));
        assertTrue(permissions.contains("android.permission.INTERNET"));
    }

    @Test
    public void manifestParserFindsNothingThatRestsOnHiddenNames() throws Exception {
        // A fresh AppInfo for the app's own package, with the version code 1 as constructed.
        AppInfo info = new AppInfo(null, "com.melriza.dsapp2sd", 1);
        // The element and attribute names it matches are hidden tables, so no tag is recognised:
        // no component, permission, receiver or install location; the location becomes auto.
        assertFalse(AppInfo.applyVisitor(new ManifestReader(manifest()), info));
        // With no install location read from the manifest, the location falls back to auto.
        assertEquals(PreferenceMode.auto, info.getInstallLocation());
        assertFalse(info.hasInternetPermission() || info.hasFlag(AppFlag.IsReceiver));
        // The APK's manifest entry name is hidden too: ApkXmlReader finds no entry to parse.
        ApkXmlReader reader = new ApkXmlReader(apk.getName());
        assertNull(reader.openParser());
        // The reader is released even though it opened nothing.
        reader.release();
    }
}
