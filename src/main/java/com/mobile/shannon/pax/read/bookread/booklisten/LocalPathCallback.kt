/*
 * Download callback that stores a finished file's path on a PartPlayer and builds its MediaPlayer
 * from it.
 */
package com.mobile.shannon.pax.read.bookread.booklisten

class LocalPathCallback(private val player: PartPlayer) : (String?) -> Unit {
    override fun invoke(path: String?) {
        player.localPath = path
        player.player = player.createPlayer(path)
    }
}
