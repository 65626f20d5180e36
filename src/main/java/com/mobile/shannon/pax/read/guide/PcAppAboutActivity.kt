/*
 * Shows an about screen, opened through Launcher.start with a fade on the way in and out. onCreate
 * colours the texts and card for dark or light mode, turns fixed website phrases in the hint
 * string into tappable pink links through linkifyMatches, and wires both buttons to
 * PcAppAboutClickListener with an action code: 0 for close, 1 for OK.
 */
package com.mobile.shannon.pax.read.guide

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import java.util.regex.Matcher
import java.util.regex.Pattern

class PcAppAboutActivity : AppCompatActivity() {
    companion object Launcher {
        /**
         * A null context starts nothing, and the fade is applied only when the context is an
         * Activity, since overridePendingTransition exists only there.
         */
        fun start(context: Context?) {
            context?.startActivity(Intent(context, PcAppAboutActivity::class.java))
            (context as? Activity)?.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }

    // Turns every match of the pattern into a pink link to the official website.
    fun linkifyMatches(builder: SpannableStringBuilder, pattern: Pattern) {
        // The matcher runs over the builder itself, so match offsets are indexes into the very
        // text that receives the spans.
        val matcher: Matcher = pattern.matcher(builder)
        while (matcher.find()) {
            val matchStart = matcher.start()
            val matchEnd = matcher.end()
            // Each match gets two spans over the same range: a URLSpan that opens the site when
            // tapped and a colour span for its look; EXCLUSIVE_EXCLUSIVE keeps text inserted at
            // either edge out of the spans.
            builder.setSpan(
                URLSpan("https://www.lumen-reader.example/"),
                matchStart,
                matchEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        this@PcAppAboutActivity,
                        R.color.pitaya_pink
                    )
                ),
                matchStart,
                matchEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pc_app_about)

        findViewById<QuickSandFontTextView>(R.id.tv1).setTextColor(if (DeviceHelper.isDarkMode()) Color.WHITE else Color.BLACK)
        findViewById<QuickSandFontTextView>(R.id.tv2).apply {
            // Without LinkMovementMethod the URLSpans would still be drawn, but taps would not
            // reach them.
            movementMethod = LinkMovementMethod.getInstance()

            var message = getString(R.string.get_pc_app_hint)
            setTextColor(if (DeviceHelper.isDarkMode()) Color.WHITE else Color.BLACK)

            val builder = SpannableStringBuilder(message)
            val patternZhURL = Pattern.compile("流明官网", Pattern.CASE_INSENSITIVE)
            val patternENURL = Pattern.compile("Lumen's official website", Pattern.CASE_INSENSITIVE)
            // Both patterns run on the same text; only phrases present in the loaded string get
            // linked, and if neither matches, the hint stays plain text.
            linkifyMatches(builder, patternZhURL)
            linkifyMatches(builder, patternENURL)
            setText(builder)
        }
        findViewById<CardView>(R.id.mCardBg).setCardBackgroundColor(if (DeviceHelper.isDarkMode()) Color.parseColor("#2c2c2c") else Color.WHITE)
        findViewById<QuickSandFontTextView>(R.id.mCloseBtn).setOnClickListener(PcAppAboutClickListener(this, 0))
        findViewById<Button>(R.id.mOkBtn).setOnClickListener(PcAppAboutClickListener(this, 1))
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the fade replaces the default exit animation.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
}
