/*
 * Display toggles whose ordinals index the adapter's flag bit set.
 */
package com.melriza.ui.adapter;

/**
 * 显示设置
 * */
public enum DisplayOption {
    ShowROMSize,
    ShowPackageName,
    ShowAppPath
}
