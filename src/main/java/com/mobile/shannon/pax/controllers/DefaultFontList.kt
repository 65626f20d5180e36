package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.resource.FontItem

/**
 * Entries without a url carry only a lowercase fontId. The others pair a display name with an
 * asset file path wrapped in the url.
 */
object DefaultFontList {
    /**
     * A mutable ArrayList held by a singleton: adding, removing or reordering entries changes the
     * list for every caller in the process.
     */
    val presetFonts = arrayListOf(
        FontItem(
            fontName = "Times New Roman",
            fontId = "TimesNewRoman",
            url = "https://fonts-host.example/file:///android_asset/fonts/TimesNewRoman.ttf"
        ),
        FontItem(
            fontName = "Sans",
            fontId = "sans"
        ),
        FontItem(
            fontName = "PT Serif",
            fontId = "serif"
        ),
        FontItem(
            fontName = "Quicksand",
            fontId = "Quicksand",
            url = "https://fonts-host.example/file:///android_asset/fonts/Quicksand.ttf"
        ),
        FontItem(
            fontName = "PlayfairDisplay",
            fontId = "PlayfairDisplay",
            url = "https://fonts-host.example/file:///android_asset/fonts/PlayfairDisplay.ttf"
        ),
        FontItem(
            fontName = "Courier Prime",
            fontId = "CourierPrime",
            url = "https://fonts-host.example/file:///android_asset/fonts/CourierPrime.ttf"
        ),
        FontItem(
            fontName = "LibreBaskerville",
            fontId = "LibreBaskerville",
            url = "https://fonts-host.example/file:///android_asset/fonts/LibreBaskerville.ttf"
        ),
        FontItem(
            fontName = "Ubuntu",
            fontId = "Ubuntu",
            url = "https://fonts-host.example/file:///android_asset/fonts/Ubuntu.ttf"
        ),
        FontItem(
            fontName = "Monospace",
            fontId = "monospace"
        )
    )
}
