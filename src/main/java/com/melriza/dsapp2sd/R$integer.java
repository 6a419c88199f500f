package com.melriza.dsapp2sd;

/**
 * Empty; it holds no integer resource IDs.
 */
public final class R$integer {
}
