/*
 * Carries one page's fields as plain mutable values. Other classes fill them through setters one
 * at a time or all together with copyFrom. Only name, flags and ratio have getters. PageSession,
 * in the same package, reads offset and scale directly.
 */
package com.dralafen.api.pages;

/**
 * One page (product) as the server lists it: name, label, owned count (flags), units granted per
 * purchase (offset), price in points (scale) and the rest of its fields.
 */
public class PageOptions {
    /**
     * Fields are package-private so PageSession can read offset and scale without getters.
     */
    String name = null;
    String label = null;
    String summary = null;
    int flags = 0;
    int offset = 0;
    int index = 0;
    String alias = null;
    String key = null;
    double scale = 0.0D;
    float ratio = 0.0F;
    String header = null;
    String token = null;

    public PageOptions() {
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String value) {
        this.name = value;
    }

    public final void setLabel(String value) {
        this.label = value;
    }

    public final void setSummary(String value) {
        this.summary = value;
    }

    public final int getFlags() {
        return this.flags;
    }

    public final void setFlags(int value) {
        this.flags = value;
    }

    public final void setOffset(int value) {
        this.offset = value;
    }

    public final void setIndex(int value) {
        this.index = value;
    }

    public final void setAlias(String value) {
        this.alias = value;
    }

    public final void setKey(String value) {
        this.key = value;
    }

    public final void setScale(double value) {
        this.scale = value;
    }

    public final float getRatio() {
        return this.ratio;
    }

    /**
     * Narrows to float, so precision drops: setRatio(0.1) stores the float nearest 0.1, and
     * getRatio returns about 0.10000000149.
     */
    public final void setRatio(double value) {
        this.ratio = (float) value;
    }

    public final void setHeader(String value) {
        this.header = value;
    }

    public final void setToken(String value) {
        this.token = value;
    }

    /**
     * Takes every field of other; a null other changes nothing.
     */
    public final void copyFrom(PageOptions other) {
        // A shallow field-by-field copy, so the two objects share the same String instances
        // afterwards.
        if (other != null) {
            this.name = other.name;
            this.label = other.label;
            this.summary = other.summary;
            this.flags = other.flags;
            this.offset = other.offset;
            this.index = other.index;
            this.alias = other.alias;
            this.key = other.key;
            this.scale = other.scale;
            this.ratio = other.ratio;
            this.header = other.header;
            this.token = other.token;
        }
    }
}
