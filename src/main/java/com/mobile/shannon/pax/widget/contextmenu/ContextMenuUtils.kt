/*
 * Declares an empty ContextMenuUtils class with no members or behavior.
 */
package com.mobile.shannon.pax.widget.contextmenu

class ContextMenuUtils
