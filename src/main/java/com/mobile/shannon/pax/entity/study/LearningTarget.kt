/*
 * Holds a learning target's display text, colour and icons, plus mutable active flag, target and
 * completed counts.
 */
package com.mobile.shannon.pax.entity.study

data class LearningTarget(
        val key: String?,
        val name: String?,
        val setting_text_template: String?,
        val color: String?,
        val icon_black: String?,
        val icon_white: String?,
        var is_active: Boolean,
        var target: Int,
        var completed: Int
) {
    /**
     * For example, 'Read # words' gives 'Read '. Without a template or a '#', it returns the
     * trimmed name, which is 'null' when name is null.
     */
    fun getTargetDescTextPrefix(): String {
        val settingTextTemplate = this.setting_text_template
        return if (settingTextTemplate != null && settingTextTemplate.contains("#")) {
            settingTextTemplate.split("#")[0]
        } else {
            name.toString().trim()
        }
    }
}
