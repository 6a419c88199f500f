/*
 * Drives a ParseHandler from an XmlPullParser, passing the parser so the handler reads the current
 * tag itself.
 */
package com.app.policy;

import org.xmlpull.v1.XmlPullParser;

/**
 * Walks a manifest from a pull parser: onEntry for each start tag, onExit for each end tag, and
 * onEndDocument once the document is done, so the handler can hand over what it collected.
 */
final class ManifestReader {
	private XmlPullParser parser = null;

	ManifestReader(XmlPullParser parser) {
		this.parser = parser;
	}

	public final void parse(ParseHandler handler) throws Exception {
		// Starts from the parser's current event; text and other events are skipped, and any
		// exception ends the walk without onEndDocument.
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				handler.onEntry(parser);
			} else if (event == XmlPullParser.END_TAG) {
				handler.onExit(parser);
			}
		}
		handler.onEndDocument();
	}
}
