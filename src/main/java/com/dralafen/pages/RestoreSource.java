/*
 * NamedSource fixed to the name "restore", which ResourceManager.reload opens.
 */
package com.dralafen.pages;

public final class RestoreSource extends NamedSource {
    protected RestoreSource() {
        super("restore");
    }
}
