/*
 * Callback contract that receives the XmlPullParser at entry and exit, plus a document-end signal.
 */
package com.app.policy;

import org.xmlpull.v1.XmlPullParser;

public interface ParseHandler {
    void onEntry(XmlPullParser xmlPullParser);

    void onExit(XmlPullParser xmlPullParser);

    void onEndDocument();
}
