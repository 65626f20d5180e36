package com.mobile.shannon.pax.controllers

// A given hour and minute always switch the reminder on.
suspend fun setMyStudyReminderContinuation(hour: Int?, minute: Int?, switch: Boolean?) =
        StudyController.apiService.setStudyReminder(hour, minute, if (hour != null && minute != null) true else switch)
