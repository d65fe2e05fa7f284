// Stand-in for AppUpdater's Display: how the update prompt is shown.
package com.github.javiersantos.appupdater.enums;

public enum Display {
    DIALOG
}
