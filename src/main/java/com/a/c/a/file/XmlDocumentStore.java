/*
 * Loads and saves a one-element XML document with the platform pull parser and serializer, handing
 * the element's content to subclass callbacks. load walks every event once and uses the element's
 * depth to decide which callback a tag goes to. save writes the root and element tags itself. Both
 * methods log any exception, return false for it, and always close their stream.
 */
package com.a.c.a.file;

import android.util.Xml;

import com.app.core.base.Releasable;
import com.storage.util.ErrorInfo;
import com.storage.util.Logger;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An XML file of the form root tag, one element, and children below the element. Subclasses read
 * the element's attributes in parse, every start tag below it in readElement and every end tag
 * below it in readChild, and write the element's attributes and children in write.
 */
public abstract class XmlDocumentStore implements Releasable {

	protected abstract String getRootTag();

	protected abstract String getElementName();

	/** Called at the start tag of the element. */
	public abstract boolean parse(XmlPullParser parser);

	/** Writes the element's attributes and children; the tags around them are written here. */
	public abstract boolean write(XmlSerializer serializer);

	/**
	 * The default accepts every nested start tag; it is overridden only when children need
	 * reading.
	 */
	public boolean readElement(XmlPullParser parser) {
		return true;
	}

	public boolean readChild(XmlPullParser parser) {
		return true;
	}

	/** Reads the file at path; false when it cannot be read or a callback fails. */
	public boolean load(String path) {
		boolean result = false;
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			// Starts true and is ANDed with every callback result. One false callback therefore
			// makes load return false, while parsing still runs to the end. A file without the
			// element returns true with no callback called.
			result = true;
			// -1 means the element has not been seen yet, a positive value is its depth while
			// inside it, and 0 means it has closed. At 0 neither branch fires, so only the first
			// matching element is read.
			int elementDepth = -1;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					// The name test applies at any depth, so the element is found even when it is
					// not directly under the root.
					if (elementDepth < 0 && getElementName().equals(parser.getName())) {
						elementDepth = parser.getDepth();
						result &= parse(parser);
					} else if (elementDepth > 0) {
						result &= readElement(parser);
					}
				} else if (event == XmlPullParser.END_TAG && elementDepth > 0) {
					// An end tag at the element's own depth closes it, and deeper end tags go to
					// readChild. For <root><item><a/></item></root> with item as the element, item
					// is at depth 2 and both tags of a are at depth 3.
					if (parser.getDepth() == elementDepth) {
						elementDepth = 0;
					} else {
						result &= readChild(parser);
					}
				}
			}
		} catch (Exception e) {
			Logger.debug(this, ErrorInfo.describeError(e));
			result = false;
		} finally {
			close(in);
		}
		return result;
	}

	/** Writes the whole document to the file at path. */
	public boolean save(String path) {
		boolean result = false;
		OutputStream out = null;
		try {
			out = new FileOutputStream(path);
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(out, "UTF-8");
			// Boolean.TRUE writes standalone="yes" into the XML declaration.
			serializer.startDocument("UTF-8", Boolean.TRUE);
			serializer.startTag(null, getRootTag());
			serializer.startTag(null, getElementName());
			// save returns write's result, but the closing tags are written even when write
			// returns false.
			result = write(serializer);
			serializer.endTag(null, getElementName());
			serializer.endTag(null, getRootTag());
			serializer.endDocument();
		} catch (Exception e) {
			Logger.debug(this, ErrorInfo.describeError(e));
			result = false;
		} finally {
			close(out);
		}
		return result;
	}

	private static void close(java.io.Closeable stream) {
		try {
			if (stream != null) {
				stream.close();
			}
		} catch (java.io.IOException e) {
			Logger.debug(XmlDocumentStore.class, ErrorInfo.describeError(e));
		}
	}

	@Override
	public void release() {
	}
}
