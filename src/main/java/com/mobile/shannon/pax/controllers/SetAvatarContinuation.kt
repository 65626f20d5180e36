/*
 * Uploads a file to set the user's avatar.
 */
package com.mobile.shannon.pax.controllers

import java.io.File

/**
 * The file is sent as a multipart part named "file".
 */
suspend fun setAvatarAction(file: File) = UserController.service.setAvatar(BaseController.createFilePart("file", file))
