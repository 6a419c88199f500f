package com.melriza.dsapp2sd;

/**
 * Empty; it holds no drawable resource IDs.
 */
public final class R$drawable {
}
