package com.melriza.dsapp2sd;

/**
 * Empty; it holds no raw resource IDs.
 */
public final class R$raw {
}
