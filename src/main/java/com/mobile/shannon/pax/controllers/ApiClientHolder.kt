package com.mobile.shannon.pax.controllers

/** The comment screens' name for the comment requests that CommentController makes. */
typealias ApiClientHolder = CommentController
