/*
 * Click listener whose behaviour is fixed by kind: 0 asks the fragment's context, if it is a
 * HomeCallback, to close, and any other value starts WriterHomeSearchActivity.
 */
package com.mobile.shannon.pax.home.writer

import android.content.Intent
import android.view.View
import com.mobile.shannon.pax.home.HomeCallback
import com.mobile.shannon.pax.home.writer.search.WriterHomeSearchActivity

class WriterClickListener(
    private val fragment: WriterHomeFragment,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // A context that is not a HomeCallback makes this click do nothing.
                val context = fragment.requireContext()
                (context as? HomeCallback)?.onClose()
            }
            else -> {
                fragment.requireContext().startActivity(
                    Intent(fragment.requireContext(), WriterHomeSearchActivity::class.java)
                )
            }
        }
    }
}
