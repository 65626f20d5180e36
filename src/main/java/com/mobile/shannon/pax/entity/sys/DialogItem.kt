/*
 * Holds a nullable name and nullable leftIcon and rightIcon integers, all reassignable after
 * construction.
 */
package com.mobile.shannon.pax.entity.sys

data class DialogItem(var name: String?,var leftIcon:Int?,var rightIcon:Int?) {

}
