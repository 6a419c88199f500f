/*
 * Wraps a subclass's raw byte lookup behind fixed-argument accessors. Each accessor calls read
 * with the stored needle or a given name, a kind code and an index. read forwards the salt hash
 * captured at construction and turns non-null bytes into text.
 */
package com.ads.request;

import com.storage.util.TextUtil;

/**
 * Reads hidden values through readRawBytes and gives the bytes back as text. Nothing is decoded
 * here: the text is only used as an opaque key.
 *
 * readRawBytes(param, kind, index, salt): param is the needle (or the key name for
 * decodeString), kind selects the value (0 primary, 1-3 typed values, 4 indexed, 5 named), index
 * is the id for kind 4, and salt is the hash of the salt text.
 */
public abstract class DesCipher
{
    private final String needle;
    private final int salt;

    protected DesCipher(String needle, String salt)
    {
        this.needle = needle;
        // The salt text is kept only as its hash; a null salt becomes 0.
        this.salt = (salt != null ? salt.hashCode() : 0);
    }

    protected abstract byte[] readRawBytes(String param, int kind, int index, int salt);

    private String read(String param, int kind, int index)
    {
        byte[] raw = readRawBytes(param, kind, index, this.salt);
        // A null from the lookup is passed back as null rather than converted.
        return raw != null ? TextUtil.bytesToText(raw) : null;
    }

    public final String getPrimaryValue()
    {
        return read(this.needle, 0, 0);
    }

    public final String getTypeOneValue()
    {
        return read(this.needle, 1, 0);
    }

    public final String getTypeTwoValue()
    {
        return read(this.needle, 2, 0);
    }

    public final String getTypeThreeValue()
    {
        return read(this.needle, 3, 0);
    }

    public final String getIndexedValue(int id)
    {
        return read(this.needle, 4, id);
    }

    public final String decodeString(String name)
    {
        return read(name, 5, 0);
    }
}
