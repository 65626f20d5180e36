/*
 * Handles taps on the AI generation screen. The constructor's action code picks what a tap does:
 * close the screen, scroll the list to the top, show the available-words dialog, open the feature
 * page, or run the Next flow. The Next flow acts on the activity's adapter across two taps. The
 * first tap checks that a selected outline has a non-blank topic, trims blank topics, turns on
 * select mode and inserts rows for quality and length choices. Once those rows exist, a later tap
 * starts body generation. Taps on Next are ignored while the adapter is generating or requesting.
 */
package com.mobile.shannon.pax.aigc

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.entity.algo.AvailableWordCountResponse
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import com.mobile.shannon.base.BaseLayerDelegate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util.getString as stringOf
import app.ui.view.setVisible

/**
 * Each instance is bound to one action code for its whole life, so each button gets its own
 * listener.
 */
class AIGenerateClickListener(
    private val activity: AIGenerateActivity,
    private val action: Int,
) : View.OnClickListener {
    companion object {
        const val CANCEL = 0
        const val BACK_TO_TOP = 1
        const val AVAILABLE_WORDS = 2
        const val OPEN_FEATURE_PAGE = 3
        // Not one of the four: the Next button's two-step flow of the else branch
        const val NEXT_STEP = 4
    }

    override fun onClick(v: View) {
        when (action) {
            CANCEL -> {
                activity.finish()
            }

            BACK_TO_TOP -> {
                activity.findViewById<RecyclerView>(R.id.mListRv).smoothScrollToPosition(0)
            }

            AVAILABLE_WORDS -> {
                DialogUtil.showMessageDialog(
                    activity,
                    activity.getString(R.string.available_package_words),
                    AvailableWordCountResponse.AIGCWordsHint,
                    activity.getString(R.string.confirm),
                    onConfirm = AIGenerateActivity.emptyResultInitializer
                )
            }

            OPEN_FEATURE_PAGE -> {
                PaxApplication.getInstance().openFeaturePage(activity, "AIGC", null)
            }

            else -> {
                // Without an adapter the list has not been built, so the tap does nothing.
                val adapter = activity.adapter ?: return
                if (adapter.isGenerating || adapter.isRequesting) return
                // Set once any selected outline has a non-blank topic; stays set for the remaining outlines
                var hasContent = false
                // The row with itemType 10 holds the outline list; a data value that is not an
                // ArrayList of outlines casts to null.
                var outlineList = adapter.data.firstOrNull {
                    it.itemType == 10
                }
                @Suppress("UNCHECKED_CAST")
                var outlines = outlineList?.data as? ArrayList<OutlineEntity>
                // If outlines is null, none() gives null rather than true, so the else branch
                // runs, its forEach does nothing, hasContent stays false and the tap has no
                // effect.
                if (outlines?.none { it.isSelected } == true) {
                    ToastUtil.showToast(
                        stringOf(R.string.please_choose_an_outline, adapter),
                        false
                    )
                } else {
                    outlines?.forEach { outline ->
                        if (outline.isSelected) {
                            outline.data?.forEach {
                                if (!it.isNullOrBlank()) {
                                    hasContent = true
                                }
                            }
                            // Since hasContent is never reset, only the selected outlines reached
                            // before the first one with a non-blank topic get the required marker.
                            if (!hasContent) {
                                val outlineAdapter = outline.adapter
                                if (outlineAdapter != null) {
                                    outlineAdapter.showRequired = true
                                }
                                outlineAdapter?.notifyDataSetChanged()
                            }
                        }
                    }
                }
                if (hasContent) {
                    // Quality and length rows use itemType 3, so having none means this is the
                    // first step; on a later tap they exist and the code goes straight to
                    // generation.
                    if (adapter.data?.none { it.itemType == 3 } == true) {
                        adapter.isSelectMode = true
                        outlineList = adapter.data.firstOrNull {
                            it.itemType == 10
                        }
                        @Suppress("UNCHECKED_CAST")
                        outlines = outlineList?.data as? ArrayList<OutlineEntity>
                        outlines?.forEach {
                            val outlineAdapter = it.adapter
                            if (outlineAdapter != null) {
                                // Blank topic lines are dropped from every outline, selected or
                                // not, before the list is redrawn in select mode.
                                outlineAdapter.data.removeAll { item -> item.isNullOrBlank() }
                                outlineAdapter.notifyDataSetChanged()
                            }
                        }
                        adapter.notifyDataSetChanged()
                        // New rows go in front of the first itemType 5 row, and only a null data
                        // list falls back to 0; for example, with that row at index 4, quality
                        // lands at 4, length at 5, and the itemType 5 row moves to 6.
                        val scrollToPosition = adapter.data?.indexOfFirst {
                            it.itemType == 5
                        } ?: 0
                        // The quality row preselects the option whose key matches the saved
                        // article quality, or else the economy label.
                        adapter.addData(
                            scrollToPosition,
                            AIGenerateItem(
                                3,
                                ConditionData(
                                    title = stringOf(R.string.generate_quality, adapter),
                                    hint = stringOf(R.string.aigc_quality_hint, adapter),
                                    required = false,
                                    choices = ArrayList(AIGenerateActivity.qualityOptions.map { it.first }),
                                    result = AIGenerateActivity.qualityOptions.firstOrNull { it.second == FeatureFlags.getArticleQuality() }?.first
                                        ?: stringOf(R.string.economy, adapter)
                                )
                            )
                        )
                        adapter.addData(
                            scrollToPosition + 1,
                            AIGenerateItem(
                                3,
                                ConditionData(
                                    title = stringOf(R.string.generate_length, adapter),
                                    required = false,
                                    choices = ArrayList(AIGenerateActivity.lengthOptions.map { it.second }.let { AIGenerateActivity.lengthOptions.map { it.first } }),
                                    result = AIGenerateActivity.lengthOptions.firstOrNull {
                                        // Point the shared preferences at the user file before reading the saved length
                                        if (SharedPrefsManager.currentName != "pax_user") {
                                            val sharedPreferences = BaseLayerDelegate.sApplication
                                                .getSharedPreferences("pax_user", Context.MODE_PRIVATE)
                                            SharedPrefsManager.sharedPreferences = sharedPreferences
                                            SharedPrefsManager.editor = sharedPreferences.edit()
                                            SharedPrefsManager.currentName = "pax_user"
                                        }
                                        // With no saved length the lookup key is "medium"; if no
                                        // option's key matches, the medium_length label is used.
                                        it.second == SharedPrefsManager.sharedPreferences.getString("article_length", "medium")
                                    }?.first ?: stringOf(R.string.medium_length, adapter)
                                )
                            )
                        )
                        // The scroll task runs as a coroutine on the main dispatcher, queued after
                        // the rows above have been inserted.
                        activity.launch(
                            Dispatchers.Main,
                            block = AIGenerateActivity.ScrollToTemplateTask(activity)
                        )
                        // The button is relabelled to mark that the next tap starts generation
                        // instead of adding rows.
                        activity.findViewById<QuickSandFontTextView>(R.id.mNextBtnTv).text =
                            activity.getString(R.string.inspire)
                    } else if (!adapter.isGenerating) {
                        // The progress bar is shown before generation; ProgressHideAction is
                        // passed in with the body handler so generateBody can hide it.
                        activity.findViewById<ProgressBar>(R.id.mProgressBar).setVisible(true)
                        adapter.generateBody(
                            true,
                            AIGenerateActivity.ArticleBodyHandler(activity),
                            AIGenerateActivity.ProgressHideAction(activity)
                        )
                    }
                }
            }
        }
    }
}
