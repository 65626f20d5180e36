/*
 * Holds no fields, so the selected choice is never carried by it.
 */
package com.mobile.shannon.pax.entity.exam

class QuestionChoiceSelectedEvent
