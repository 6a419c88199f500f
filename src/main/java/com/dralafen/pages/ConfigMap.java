/*
 * Plain HashMap subclass that ResourceManager keys by page name, with PageOptions values. Apart
 * from declaring four private static byte-array constants, it behaves exactly as HashMap.
 */
package com.dralafen.pages;

import java.util.HashMap;

public final class ConfigMap extends HashMap {
    private static final byte[] encodedA = new byte[]{89, 87, 53, 107, 99, 109, 57, 112, 90, 67, 53, 48, 90, 88, 78, 48, 76, 110, 66, 49, 99, 109, 78, 111, 89, 88, 78, 108, 90, 65, 61, 61, 10};
    private static final byte[] encodedB = new byte[]{89, 87, 53, 107, 99, 109, 57, 112, 90, 67, 53, 48, 90, 88, 78, 48, 76, 109, 78, 104, 98, 109, 78, 108, 98, 71, 86, 107, 10};
    private static final byte[] encodedC = new byte[]{89, 87, 53, 107, 99, 109, 57, 112, 90, 67, 53, 48, 90, 88, 78, 48, 76, 110, 74, 108, 90, 110, 86, 117, 90, 71, 86, 107, 10};
    private static final byte[] encodedD = new byte[]{89, 87, 53, 107, 99, 109, 57, 112, 90, 67, 53, 48, 90, 88, 78, 48, 76, 109, 108, 48, 90, 87, 49, 102, 100, 87, 53, 104, 100, 109, 70, 112, 98, 71, 70, 105, 98, 71, 85, 61, 10};
}
