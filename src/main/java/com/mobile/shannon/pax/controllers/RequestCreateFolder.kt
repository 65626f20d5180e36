/*
 * Wraps parent, name and the optional coverId in a CreateFolderRequest for
 * docService.createFolder.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.doc.CreateFolderRequest

suspend fun requestCreateFolder(parent: Long, name: String, coverId: Int?) = PaxDocController.docService.createFolder(CreateFolderRequest(parent, name, coverId))
