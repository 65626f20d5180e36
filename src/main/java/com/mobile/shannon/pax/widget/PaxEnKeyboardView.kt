/*
 * Builds an on-screen English keyboard from layout_en_keyboard and reports key presses through
 * three optional callbacks that the host sets. Each constructor inflates the layout, gives every
 * key a listener, then adds the inflated tree as its only child, with full width and wrapped
 * height. Letter and digit keys send their label in the case set by the shared isShifted flag. The
 * shift key flips that flag and relabels the keys, the 123 key shows or hides the number row, and
 * the punctuation and space keys send fixed strings. The companion functions repeat the letter,
 * number-row and shift logic against a view and root passed in.
 */
package com.mobile.shannon.pax.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton

import androidx.appcompat.widget.LinearLayoutCompat

import app.ui.view.setGone
import app.ui.view.setVisible
import app.util.CommonUtils

import com.mobile.shannon.pax.R

class PaxEnKeyboardView : LinearLayoutCompat {

    /**
     * Ids of the 26 letter keys and 10 digit keys. The wiring and relabeling loops both walk this
     * list, and each lookup is used without a null check, so every id must exist in the inflated
     * layout. Changing case leaves the digit labels unchanged.
     */
    val mBtnIds: List<Int> = listOf(
        R.id.btn_a, R.id.btn_b, R.id.btn_c, R.id.btn_d, R.id.btn_e, R.id.btn_f, R.id.btn_g, R.id.btn_h,
        R.id.btn_i, R.id.btn_j, R.id.btn_k, R.id.btn_l, R.id.btn_m,
        R.id.btn_n, R.id.btn_o, R.id.btn_p, R.id.btn_q, R.id.btn_r, R.id.btn_s, R.id.btn_t,
        R.id.btn_u, R.id.btn_v, R.id.btn_w, R.id.btn_x, R.id.btn_y, R.id.btn_z,
        R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9
    )

    /**
     * Starts false (lowercase). It is read at each key press, so a key sends the case in force at
     * click time. Only the shift listeners and toggleShift change it.
     */
    private var isShifted = false

    /**
     * Receives each typed string: one letter or digit, or one of "-", ".", "'" and " ". While it
     * is null, those presses do nothing.
     */
    var mInputCallback: ((String) -> Unit)? = null
    var mBackspaceCallback: (() -> Unit)? = null
    /**
     * Called on a backspace long press. The listener returns true, which consumes the press, so no
     * tap click follows it.
     */
    var mBackspaceLongClickCallback: (() -> Unit)? = null

    /**
     * The layout is inflated with a null parent, which is what the suppressed lint warning is
     * about. The layout params are supplied by addView at the end instead.
     */
    @SuppressLint("InflateParams")
    constructor(context: Context) : super(context) {
        val root = View.inflate(context, R.layout.layout_en_keyboard, null)
        // Wires every letter and digit key to the same handler. Each lambda captures its own btn,
        // so it sends that key's label.
        for (btnId in mBtnIds) {
            val btn = root.findViewById<Button>(btnId)
            btn.setOnClickListener {
                // Re-cases the label at click time from isShifted. For example, label a with shift
                // on sends A, and label 7 sends 7 either way.
                mInputCallback?.invoke(if (isShifted) btn.text.toString().uppercase() else btn.text.toString().lowercase())
            }
        }
        root.findViewById<View>(R.id.btn_123).setOnClickListener {
            // Any state other than VISIBLE, including INVISIBLE, counts as hidden, so a tap from
            // either state shows the row.
            if (root.findViewById<View>(R.id.mRowNum).visibility != View.VISIBLE) {
                root.findViewById<View>(R.id.mRowNum).setVisible(true)
                // Pink text marks the number row as open. The else branch restores the theme color
                // taken from the mainTextColor attribute.
                root.findViewById<Button>(R.id.btn_123).setTextColor(Color.parseColor("#eb3471"))
            } else {
                root.findViewById<View>(R.id.mRowNum).setGone(true)
                root.findViewById<Button>(R.id.btn_123).setTextColor(CommonUtils.getAttrColor(context, R.attr.mainTextColor))
            }
        }
        root.findViewById<View>(R.id.btn_shift).setOnClickListener {
            // The flag is flipped first, so the tint and the relabel loop below both read the new
            // state.
            isShifted = !isShifted
            root.findViewById<ImageButton>(R.id.btn_shift).setColorFilter(if (isShifted) Color.parseColor("#eb3471") else CommonUtils.getAttrColor(context, R.attr.mainTextColor))
            for (btnId in mBtnIds) {
                val btn = root.findViewById<Button>(btnId)
                // Relabels from the current text, so two toggles return the letters to lowercase,
                // and the labels always match what the keys will send.
                btn.text = if (isShifted) btn.text.toString().uppercase() else btn.text.toString().lowercase()
            }
        }
        root.findViewById<View>(R.id.btn_backspace).setOnClickListener {
            mBackspaceCallback?.invoke()
        }
        root.findViewById<View>(R.id.btn_backspace).setOnLongClickListener {
            mBackspaceLongClickCallback?.invoke()
            // Returning true consumes the long press, so the tap listener above does not also
            // fire.
            true
        }
        root.findViewById<View>(R.id.btn_dash).setOnClickListener {
            mInputCallback?.invoke("-")
        }
        root.findViewById<View>(R.id.btn_dot).setOnClickListener {
            mInputCallback?.invoke(".")
        }
        root.findViewById<View>(R.id.btn_single_quotation).setOnClickListener {
            mInputCallback?.invoke("'")
        }
        root.findViewById<View>(R.id.btn_space).setOnClickListener {
            mInputCallback?.invoke(" ")
        }
        // Adds the inflated tree as this layout's child. It fills the width and takes the height
        // of its content.
        addView(root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /**
     * Used when inflating from XML: attrs goes to LinearLayoutCompat, and the body repeats the
     * first constructor's wiring line for line, so any change to key handling has to be made in
     * all three constructors.
     */
    @SuppressLint("InflateParams")
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val root = View.inflate(context, R.layout.layout_en_keyboard, null)
        for (btnId in mBtnIds) {
            val btn = root.findViewById<Button>(btnId)
            btn.setOnClickListener {
                mInputCallback?.invoke(if (isShifted) btn.text.toString().uppercase() else btn.text.toString().lowercase())
            }
        }
        root.findViewById<View>(R.id.btn_123).setOnClickListener {
            if (root.findViewById<View>(R.id.mRowNum).visibility != View.VISIBLE) {
                root.findViewById<View>(R.id.mRowNum).setVisible(true)
                root.findViewById<Button>(R.id.btn_123).setTextColor(Color.parseColor("#eb3471"))
            } else {
                root.findViewById<View>(R.id.mRowNum).setGone(true)
                root.findViewById<Button>(R.id.btn_123).setTextColor(CommonUtils.getAttrColor(context, R.attr.mainTextColor))
            }
        }
        root.findViewById<View>(R.id.btn_shift).setOnClickListener {
            isShifted = !isShifted
            root.findViewById<ImageButton>(R.id.btn_shift).setColorFilter(if (isShifted) Color.parseColor("#eb3471") else CommonUtils.getAttrColor(context, R.attr.mainTextColor))
            for (btnId in mBtnIds) {
                val btn = root.findViewById<Button>(btnId)
                btn.text = if (isShifted) btn.text.toString().uppercase() else btn.text.toString().lowercase()
            }
        }
        root.findViewById<View>(R.id.btn_backspace).setOnClickListener {
            mBackspaceCallback?.invoke()
        }
        root.findViewById<View>(R.id.btn_backspace).setOnLongClickListener {
            mBackspaceLongClickCallback?.invoke()
            true
        }
        root.findViewById<View>(R.id.btn_dash).setOnClickListener {
            mInputCallback?.invoke("-")
        }
        root.findViewById<View>(R.id.btn_dot).setOnClickListener {
            mInputCallback?.invoke(".")
        }
        root.findViewById<View>(R.id.btn_single_quotation).setOnClickListener {
            mInputCallback?.invoke("'")
        }
        root.findViewById<View>(R.id.btn_space).setOnClickListener {
            mInputCallback?.invoke(" ")
        }
        addView(root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /**
     * The same wiring again, with defStyleAttr also passed to the superclass.
     */
    @SuppressLint("InflateParams")
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val root = View.inflate(context, R.layout.layout_en_keyboard, null)
        for (btnId in mBtnIds) {
            val btn = root.findViewById<Button>(btnId)
            btn.setOnClickListener {
                mInputCallback?.invoke(if (isShifted) btn.text.toString().uppercase() else btn.text.toString().lowercase())
            }
        }
        root.findViewById<View>(R.id.btn_123).setOnClickListener {
            if (root.findViewById<View>(R.id.mRowNum).visibility != View.VISIBLE) {
                root.findViewById<View>(R.id.mRowNum).setVisible(true)
                root.findViewById<Button>(R.id.btn_123).setTextColor(Color.parseColor("#eb3471"))
            } else {
                root.findViewById<View>(R.id.mRowNum).setGone(true)
                root.findViewById<Button>(R.id.btn_123).setTextColor(CommonUtils.getAttrColor(context, R.attr.mainTextColor))
            }
        }
        root.findViewById<View>(R.id.btn_shift).setOnClickListener {
            isShifted = !isShifted
            root.findViewById<ImageButton>(R.id.btn_shift).setColorFilter(if (isShifted) Color.parseColor("#eb3471") else CommonUtils.getAttrColor(context, R.attr.mainTextColor))
            for (btnId in mBtnIds) {
                val btn = root.findViewById<Button>(btnId)
                btn.text = if (isShifted) btn.text.toString().uppercase() else btn.text.toString().lowercase()
            }
        }
        root.findViewById<View>(R.id.btn_backspace).setOnClickListener {
            mBackspaceCallback?.invoke()
        }
        root.findViewById<View>(R.id.btn_backspace).setOnLongClickListener {
            mBackspaceLongClickCallback?.invoke()
            true
        }
        root.findViewById<View>(R.id.btn_dash).setOnClickListener {
            mInputCallback?.invoke("-")
        }
        root.findViewById<View>(R.id.btn_dot).setOnClickListener {
            mInputCallback?.invoke(".")
        }
        root.findViewById<View>(R.id.btn_single_quotation).setOnClickListener {
            mInputCallback?.invoke("'")
        }
        root.findViewById<View>(R.id.btn_space).setOnClickListener {
            mInputCallback?.invoke(" ")
        }
        addView(root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /**
     * Standalone versions of the listener bodies that take the keyboard explicitly. Each one reads
     * or writes the passed view's isShifted, which the companion may access even though it is
     * private.
     */
    companion object {
        /** Sends a letter or digit key's label, in the case that shift sets. */
        @JvmStatic
        fun handleKeyInput(view: PaxEnKeyboardView, btn: Button) {
            // For example, with shift off, label Q sends q. With no input callback set, nothing
            // happens.
            view.mInputCallback?.invoke(if (view.isShifted) btn.text.toString().uppercase() else btn.text.toString().lowercase())
        }

        /** Shows or hides the number row of the keyboard inflated as root. */
        @JvmStatic
        fun toggleNumberRow(root: View, view: PaxEnKeyboardView) {
            // root must contain mRowNum and btn_123, like the tree each constructor inflates. view
            // supplies only the context for the theme color.
            if (root.findViewById<View>(R.id.mRowNum).visibility != View.VISIBLE) {
                root.findViewById<View>(R.id.mRowNum).setVisible(true)
                root.findViewById<Button>(R.id.btn_123).setTextColor(Color.parseColor("#eb3471"))
            } else {
                root.findViewById<View>(R.id.mRowNum).setGone(true)
                root.findViewById<Button>(R.id.btn_123).setTextColor(CommonUtils.getAttrColor(view.context, R.attr.mainTextColor))
            }
        }

        /** Flips shift and the case of the letter keys of the keyboard inflated as root. */
        @JvmStatic
        fun toggleShift(root: View, view: PaxEnKeyboardView) {
            // Flipping the view's own flag also changes what its constructor listeners send
            // afterwards, because they read the same field.
            view.isShifted = !view.isShifted
            root.findViewById<ImageButton>(R.id.btn_shift).setColorFilter(if (view.isShifted) Color.parseColor("#eb3471") else CommonUtils.getAttrColor(view.context, R.attr.mainTextColor))
            // Relabels through the view's id list, so root must hold every one of those ids.
            for (btnId in view.mBtnIds) {
                val btn = root.findViewById<Button>(btnId)
                btn.text = if (view.isShifted) btn.text.toString().uppercase() else btn.text.toString().lowercase()
            }
        }
    }
}
