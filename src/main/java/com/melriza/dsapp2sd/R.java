package com.melriza.dsapp2sd;

public final class R {
}
