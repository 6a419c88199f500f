package com.melriza.dsapp2sd;

/**
 * Empty; it holds no style resource IDs.
 */
public final class R$style {
}
