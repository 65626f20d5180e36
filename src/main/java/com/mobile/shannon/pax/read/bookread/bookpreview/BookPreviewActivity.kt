/*
 * Shows a scrolling preview of the book held in BookReadUserInfoReceiver.currentBook as five list
 * entries rendered by BookPreviewAdapter. initViews may swap that shared current book for the one
 * passed in the intent, then wires the two buttons and the list. initData fills the entries from
 * ReadController callbacks, notifying the adapter per position, and caches a stored read
 * percentage from UserController. loadBook fetches the book through ReadController and then runs
 * delayedPartNumCallback on the main thread.
 */
package com.mobile.shannon.pax.read.bookread.bookpreview

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.file.common.Book
import com.mobile.shannon.pax.read.bookread.BookReadUserInfoReceiver
import com.mobile.shannon.pax.util.dialog.DialogInputListener
import kotlinx.android.synthetic.main.activity_book_preview.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util.getAttrColor
import app.ui.view.setVisible

class BookPreviewActivity : PaxBaseActivity() {

    private val pageTitle = "书籍预览页"

    var isLoading = false

    /**
     * Lazy so the adapter is built on first use: previewItems is declared below, so an eager
     * initializer here would run before that list is assigned and would receive null.
     */
    private val adapter: BookPreviewAdapter by lazy {
        BookPreviewAdapter(previewItems)
    }

    /**
     * initData addresses these by index: 0 holds titles, authors and cover, 1 the counts and
     * difficulty, 2 and 3 the header and comment, and 4 the joined content text.
     */
    private val previewItems = arrayListOf(
        ItemTypeEntity(1),
        ItemTypeEntity(2),
        ItemTypeEntity(3),
        ItemTypeEntity(4),
        ItemTypeEntity(5)
    )

    /**
     * Stays -1 unless the stored "<id>_read_percent" config value parses as an integer.
     */
    var readPercent = -1

    var pendingIndex = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_book_preview
    }

    override fun initData() {
        launch {
            // Only the "book" type asks ReadController for full book info; any other type is
            // filled from fields already on currentBook.
            if (BookReadUserInfoReceiver.currentBook.type() == "book") {
                ReadController.getBookInfo(BookReadUserInfoReceiver.currentBook.id()) { bookInfo ->
                    previewItems[0].data = mapOf(
                        "title_zh" to (bookInfo?.title_zh ?: ""),
                        "title_en" to (bookInfo?.title_en ?: ""),
                        "author_zh" to (bookInfo?.author_zh ?: ""),
                        "author_en" to (bookInfo?.author_en ?: ""),
                        "cover_url" to (bookInfo?.image_url ?: bookInfo?.thumbnail_url ?: "")
                    )
                    // These values go through toString on nullable fields, so a null bookInfo
                    // yields the text "null" here rather than an empty string.
                    previewItems[1].data = mapOf(
                        "click_count" to bookInfo?.click_count.toString(),
                        "word_num_pretty" to bookInfo?.word_num_pretty.toString(),
                        "word_num_pretty" to bookInfo?.word_num_pretty.toString(),
                        "long" to bookInfo?.long.toString(),
                        "difficulty" to (bookInfo?.difficultyStr ?: "")
                    )
                    previewItems[2].data = bookInfo?.header
                    previewItems[3].data = bookInfo?.comment
                }
            } else {
                previewItems[0].data = mapOf(
                    "title_zh" to (BookReadUserInfoReceiver.currentBook.titleZh ?: ""),
                    "title_en" to (BookReadUserInfoReceiver.currentBook.titleEn ?: ""),
                    "author_zh" to (BookReadUserInfoReceiver.currentBook.authorZh ?: ""),
                    "author_en" to (BookReadUserInfoReceiver.currentBook.authorEn ?: ""),
                    "cover_url" to (BookReadUserInfoReceiver.currentBook.imageUrl ?: BookReadUserInfoReceiver.currentBook.thumbnailUrl ?: "")
                )
                // Other types have no statistics, header or comment, so those entries are cleared
                // to null.
                previewItems[1].data = null
                previewItems[2].data = null
                previewItems[3].data = null
            }
            // Positions 0 to 3 are refreshed one by one; position 4 is refreshed separately when
            // its content arrives.
            adapter.notifyItemChanged(0)
            adapter.notifyItemChanged(1)
            adapter.notifyItemChanged(2)
            adapter.notifyItemChanged(3)
            // Passes 0 and 2 with the book's id and type; each returned part's content() is
            // appended in order into one buffer that becomes entry 4.
            ReadController.queryBookContent(0, 2, BookReadUserInfoReceiver.currentBook.id(), BookReadUserInfoReceiver.currentBook.type()) {
                val sb = StringBuffer("")
                it.forEach { part ->
                    sb.append(part.content())
                }
                previewItems[4].data = sb
                adapter.notifyItemChanged(4)
            }
            UserController.getUserConfig("${BookReadUserInfoReceiver.currentBook.id()}_read_percent") {
                // Any failure falls back to -1, including a null value hitting !! or non-numeric
                // text; for example "45" gives 45 and "abc" gives -1.
                readPercent = try {
                    it!!.toInt()
                } catch (e: Throwable) {
                    -1
                }
            }
        }
    }

    override fun initViews() {
        (intent.getSerializableExtra("book") as? Book)?.let {
            // The shared book is replaced only when the intent's book has a different id, so a
            // loaded book with the same id is kept.
            if (BookReadUserInfoReceiver.currentBook.id() != it.id()) {
                BookReadUserInfoReceiver.currentBook = it
            }
        }

        // A blank id means there is no usable book, so a data error toast is shown and the screen
        // closes.
        if (BookReadUserInfoReceiver.currentBook.id().isBlank()) {
            ToastUtil.showToast(getString(R.string.data_error), false)
            finish()
        }

        window.statusBarColor = getAttrColor(this, R.attr.contentBackgroundColor)
        window.navigationBarColor = getAttrColor(this, R.attr.contentBackgroundColor)

        // Both buttons use BookPreviewClickListener, with 0 passed for the back button and 1 for
        // the read button.
        mBackBtn.setOnClickListener(BookPreviewClickListener(this, 0))
        mTitleTv.text = BookReadUserInfoReceiver.currentBook.title()

        mReadBookBtn.setOnClickListener(BookPreviewClickListener(this, 1))

        mList.layoutManager = LinearLayoutManager(this)
        mList.setHasFixedSize(true)
        mList.adapter = adapter

        mList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstVisiblePosition = (mList.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                // findFirstVisibleItemPosition is above 0 only once entry 0 has scrolled fully off
                // the top, so the toolbar title is shown just while that entry is out of view.
                if (firstVisiblePosition > 0) {
                    mTitleTv.setVisible(true)
                } else {
                    mTitleTv.setVisible(false)
                }
            }
        })
    }

    override fun getPageName(): String {
        return pageTitle
    }

    /**
     * Declared on CoroutineScope so the queryBook callback can launch on this scope; the callback
     * clears isLoading and hands delayedPartNumCallback to Dispatchers.Main, so that call always
     * runs on the main thread.
     */
    suspend fun CoroutineScope.loadBook(listener: DialogInputListener) {
        ReadController.queryBook(BookReadUserInfoReceiver.currentBook, false) {
            isLoading = false
            this@loadBook.launch(Dispatchers.Main) {
                delayedPartNumCallback(listener)
            }
        }
    }
}
