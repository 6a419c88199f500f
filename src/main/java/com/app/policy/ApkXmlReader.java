/*
 * Opens the archive at a given path and returns a binary XML pull parser over one matching entry.
 * The ZipFile and the entry stream stay open in fields while the caller reads from the parser.
 * release closes the stream and then the archive, so release belongs after parsing is finished,
 * including when openParser returned null after the archive was already opened.
 */
package com.app.policy;

import com.app.core.base.Releasable;
import com.lib.util.android.xml.binary.BinaryXmlParser;
import com.storage.util.ErrorInfo;
import com.storage.util.Logger;
import com.storage.util.TextUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;

final class ApkXmlReader implements Releasable {
    private InputStream stream;
    private String path;
    private ZipFile zipFile;

    public ApkXmlReader(String path) {
        this.zipFile = null;
        this.stream = null;
        this.path = path;
    }

    public final XmlPullParser openParser() {
        BinaryXmlParser parser = null;
        try {
            this.zipFile = new ZipFile(this.path);
            Enumeration entries = this.zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                // The first non-directory entry whose name equals the value derived from
                // ApkConstants.encodedEntryName is used; break ends the scan, so any later entry
                // with the same name is ignored.
                if (!entry.isDirectory() && TextUtil.hexToBytes(ApkConstants.encodedEntryName).equals(entry.getName())) {
                    parser = new BinaryXmlParser();
                    this.stream = this.zipFile.getInputStream(entry);
                    parser.open(this.stream);
                    break;
                }
            }
        } catch (Exception e) {
            // Errors are logged and swallowed. An archive with no matching entry, or one that
            // cannot be opened or read, gives back null.
            Logger.debug(this, ErrorInfo.getOriginMethod(e));
            parser = null;
        }
        return parser;
    }

    @Override
    public final void release() {
        if (this.stream != null) {
            try {
                this.stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Each field is nulled after closing, so a second release finds nothing to close.
            this.stream = null;
        }
        if (this.zipFile != null) {
            try {
                this.zipFile.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            this.zipFile = null;
        }
    }
}
