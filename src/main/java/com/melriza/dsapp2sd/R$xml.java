package com.melriza.dsapp2sd;

/**
 * Empty; it holds no XML resource IDs.
 */
public final class R$xml {
}
