package com.mobile.shannon.pax.controllers

/** The players' name for AudioController, which keeps the playback positions and plays the audio. */
typealias PlaybackProgressCache = AudioController
