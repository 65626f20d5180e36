/*
 * Holds one reading of volume levels as pairs of a maximum and a current integer, one pair each
 * for call, system, ring, music and alarm.
 */
package com.mobile.shannon.pax.entity.sys

data class SystemVolumeInfo(
    val callVolumeMax : Int,
    val callVolumeCurrent : Int,
    val systemVolumeMax : Int,
    val systemVolumeCurrent : Int,
    val ringVolumeMax : Int,
    val ringVolumeCurrent : Int,
    val musicVolumeMax : Int,
    val musicVolumeCurrent : Int,
    val alarmVolumeMax : Int,
    val alarmVolumeCurrent : Int
)
