package com.melriza.dsapp2sd;

/**
 * Empty; it holds no attribute resource IDs.
 */
public final class R$attr {
}
