package com.mobile.shannon.pax.user.feedback

/**
 * Adds the picked images to the feedback's image list; null or blank paths are skipped. The
 * adapter gets a copy, so it never shares the activity's list.
 */
class ImageListUpdateCallback(private val activity: FeedBackActivity) : (List<String?>) -> Unit {
    override fun invoke(paths: List<String?>) {
        paths.forEach { path ->
            if (!path.isNullOrBlank()) {
                activity.imagePaths.add(path)
            }
        }
        activity.imageAdapter?.setNewData(activity.imagePaths.toList())
    }
}
