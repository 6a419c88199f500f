package com.melriza.dsapp2sd;

public final class R$styleable {
        /**
         * Attribute IDs in the order that makes up one styleable set.
         */
        public static final int[] attrIds = { 2130771968, 2130771969 };
}
