/*
 * Holds reading and app appearance settings and turns font names into Typefaces. Each setting is
 * read once from shared preferences when the object is first used. createTypeface maps four
 * built-in names to system typefaces. Any other name is tried as a bundled asset, then as a
 * downloaded file listed in AppResourceController.fontItems, and finally falls back to the default
 * typeface. showChooseFontMenu builds a bottom sheet that lists fonts through ReadFontListAdapter,
 * marks the font in use, and routes clicks to a selection listener that carries the caller's
 * callback.
 */
package com.mobile.shannon.pax.read.appearance

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.FileUtils
import com.google.android.material.R as MaterialR
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.collection.SelectionItemClickListener
import com.mobile.shannon.pax.aigc.DialogDismissClickListener
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.AppResourceController
import com.mobile.shannon.pax.controllers.UserPreferences
import com.mobile.shannon.pax.entity.resource.FontItem
import com.mobile.shannon.base.BaseLayerDelegate

import kotlin.jvm.internal.Ref

object ReadFontUtils {
    /**
     * 阅读字体大小
     */
    var readFontSize = run {
        // The default of 18 applies when READ_FONT_SIZE was never stored. The value is read only
        // at object initialisation, so later preference writes do not refresh this field.
        SharedPrefsManager.initialize()
        SharedPrefsManager.PrefsAccessor.getInt("READ_FONT_SIZE", 18)
    }

    /**
     * 阅读字体
     */
    var readFontType: String? = run {
        SharedPrefsManager.initialize()
        SharedPrefsManager.PrefsAccessor.getString("READ_FONT_TYPE", "serif")
    }

    /**
     * App字体
     */
    var appFontType: String? = run {
        SharedPrefsManager.initialize()
        SharedPrefsManager.PrefsAccessor.getString("APP_FONT_TYPE", "Quicksand")
    }

    /**
     * 阅读背景色
     */
    var readBackgroundColor = run {
        SharedPrefsManager.initialize()
        SharedPrefsManager.PrefsAccessor.getInt("READ_BACKGROUND_COLOR", Color.WHITE)
    }

    /**
     * 后台播放
     */
    var backgroundPlay = run {
        SharedPrefsManager.initialize()
        SharedPrefsManager.PrefsAccessor.getBoolean("BACKGROUND_PLAY")
    }

    /**
     * 收起思考内容
     */
    var readHideThought = run {
        // 确保使用 pax_user 偏好文件
        if (SharedPrefsManager.spName != "pax_user") {
            // SharedPrefsManager is shared state. This block points its preferences, editor and
            // name at the private pax_user file, so later SharedPrefsManager use in the process
            // also goes to that file.
            val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.spName = "pax_user"
        }
        SharedPrefsManager.sharedPreferences.getBoolean("READ_HIDE_THOUGHT", false)
    }


    var nightModeEnabled = UserPreferences.isHighlightPhrase()

    var eyeProtectionEnabled = UserPreferences.isHighlightPhrase()

    /**
     * 朗读速度
     */
    var readAloudSpeed = run {
        // Repeats the pax_user switch so the speed is read from that file whatever spName holds
        // here. The default is 5.
        if (SharedPrefsManager.spName != "pax_user") {
            val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.spName = "pax_user"
        }
        SharedPrefsManager.sharedPreferences.getInt("READ_ALOUD_SPEED", 5)
    }


    /**
     * 屏幕亮度
     */
    var screenBrightness = run {
        if (SharedPrefsManager.spName != "pax_user") {
            val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.spName = "pax_user"
        }
        SharedPrefsManager.sharedPreferences.getInt("SCREEN_BRIGHTNESS", 101)
    }

    /**
     * 设置App字体
     *
     * @param textView TextView?
     * @param boldText Boolean?
     */
    fun applyFontToView(textView: TextView?, boldText: Boolean?) {
        // A null TextView is skipped, and a null boldText counts as not bold.
        textView?.run {
            typeface = createTypeface(appFontType)
            paint.isFakeBoldText = boldText ?: false
        }
    }

    /**
     * 设置常规字体
     *
     * @param textView TextView?
     */
    fun applyRegularFont(textView: TextView?) {
        applyFontToView(textView, false)
    }

    /**
     * 创建读字字体
     *
     * @param font String
     * @return Typeface
     */
    val currentFont: String?
        get() = readFontType

    fun getTypeface(font: String?): Typeface = createTypeface(font)

    /**
     * The JvmName stops this function from clashing on the JVM with the getter that Kotlin
     * generates for the readBackgroundColor property.
     */
    @JvmName("readBackgroundColorOf")
    fun getReadBackgroundColor(): Int = readBackgroundColor

    fun createTypeface(font: String?): Typeface {
        // A null or blank font falls back to the stored reading font. For example,
        // createTypeface("") with readFontType "serif" returns Typeface.SERIF.
        var _font = font
        if (_font.isNullOrBlank()) {
            _font = readFontType
        }

        return try {
            // Names outside the four system aliases are loaded from assets as fonts/<name>.ttf, so
            // "Quicksand" becomes fonts/Quicksand.ttf. A missing asset throws and moves to the
            // catch.
            when (_font) {
                "normal" -> Typeface.DEFAULT
                "sans" -> Typeface.SANS_SERIF
                "serif" -> Typeface.SERIF
                "monospace" -> Typeface.MONOSPACE
                else -> Typeface.createFromAsset(PaxApplication.getInstance().assets, "fonts/${_font}.ttf")
            }
        } catch (e: Throwable) {
            try {
                //不是预置字体，则尝试在动态列表查找该字体并加载
                val fontItem = AppResourceController.fontItems.firstOrNull { it.font == _font }
                val path=fontItem?.localPath()

                // Only an existing local file is loaded. A missing file or an unknown font yields
                // the default typeface.
                if(FileUtils.isFileExists(path)) {
                    Typeface.createFromFile(path)
                }else{
                    Typeface.DEFAULT
                }
            } catch (e: Throwable) {
                // A failure while reading the downloaded file also ends in the default typeface,
                // so this function never passes an exception to its caller.
                Typeface.DEFAULT
            }
        }
    }

    /**
     * 显示选中字体菜单
     *
     * @param context Context
     * @param fontType String?
     * @param callback Function1<FontItem, Unit>
     */
    fun showChooseFontMenu(context: Context, fontType: String?, callback: (FontItem) -> Unit) {
        val view = View.inflate(context, R.layout.dialog_read_font_choose_menu, null)

        // The Ref holder lets the click listeners below, which are built before the dialog exists,
        // reach the dialog once element is assigned.
        val dialog = Ref.ObjectRef<Any?>()

        val mTypeList = view.findViewById<RecyclerView>(R.id.mTypeList)
        mTypeList.layoutManager = LinearLayoutManager(context)
        // The adapter copies fontItems when it is built, so the menu shows the list as it stands
        // at this call.
        val readFontSelectAdapter = ReadFontListAdapter()

        // "read" marks the reading font and "app" marks the app font. Any other value leaves
        // currentFont empty.
        readFontSelectAdapter.currentFont = when (fontType) {
            "read" -> readFontType ?: ""
            "app" -> appFontType ?: ""
            else -> ""
        }

        readFontSelectAdapter.setOnItemClickListener(
            SelectionItemClickListener(readFontSelectAdapter, context, dialog, callback)
        )

        mTypeList.adapter = readFontSelectAdapter

        view.findViewById<View>(R.id.mCancelBtn)
            .setOnClickListener(DialogDismissClickListener(dialog, 21))

        dialog.element = BottomSheetDialog(context).apply {
            setContentView(view)
            // Clears the background of the bottom sheet container so that only the inflated
            // layout's own background is drawn.
            window?.findViewById<View>(MaterialR.id.design_bottom_sheet)?.setBackgroundResource(android.R.color.transparent)
        }
        BottomSheetUtils.expandSheet(dialog.element as BottomSheetDialog, true)
        (dialog.element as BottomSheetDialog).show()
    }

    /**
     * Unlike applyFontToView, this uses the reading font instead of the app font.
     */
    fun applyReadFont(textView: TextView?, boldText: Boolean?) {
        textView?.run {
            typeface = createTypeface(readFontType)
            paint.isFakeBoldText = boldText ?: false
        }
    }
}

/**
 * Extension form of applyRegularFont that applies the app font with bold turned off.
 */
fun TextView.applyRegularFont() = ReadFontUtils.applyRegularFont(this)
