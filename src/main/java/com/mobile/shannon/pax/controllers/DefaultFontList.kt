/*
 * Holds a fixed, ordered catalogue of nine preset fonts, each pairing a display name in fontFamily
 * with a font key. Six entries also carry a downloadUrl, while Sans, PT Serif and Monospace have
 * none and use lowercase keys. Callers read the shared presetFonts list directly.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.resource.FontItem

/**
 * As an object, this is one shared instance, so every caller sees the same list.
 */
object DefaultFontList {
    /**
     * This is a mutable ArrayList, so any change made through it is visible to all readers. The
     * position of each entry is its order in the list.
     */
    val presetFonts = arrayListOf(
        FontItem(
            fontFamily = "Times New Roman",
            font = "TimesNewRoman",
            downloadUrl = "https://fonts-host.example/file:///android_asset/fonts/TimesNewRoman.ttf"
        ),
        FontItem(
            fontFamily = "Sans",
            font = "sans"
        ),
        FontItem(
            fontFamily = "PT Serif",
            font = "serif"
        ),
        FontItem(
            fontFamily = "Quicksand",
            font = "Quicksand",
            downloadUrl = "https://fonts-host.example/file:///android_asset/fonts/Quicksand.ttf"
        ),
        FontItem(
            fontFamily = "PlayfairDisplay",
            font = "PlayfairDisplay",
            downloadUrl = "https://fonts-host.example/file:///android_asset/fonts/PlayfairDisplay.ttf"
        ),
        FontItem(
            fontFamily = "Courier Prime",
            font = "CourierPrime",
            downloadUrl = "https://fonts-host.example/file:///android_asset/fonts/CourierPrime.ttf"
        ),
        FontItem(
            fontFamily = "LibreBaskerville",
            font = "LibreBaskerville",
            downloadUrl = "https://fonts-host.example/file:///android_asset/fonts/LibreBaskerville.ttf"
        ),
        FontItem(
            fontFamily = "Ubuntu",
            font = "Ubuntu",
            downloadUrl = "https://fonts-host.example/file:///android_asset/fonts/Ubuntu.ttf"
        ),
        FontItem(
            fontFamily = "Monospace",
            font = "monospace"
        )
    )
}
