/*
 * Base screen that registers with EventBus, owns a main-thread coroutine scope and runs a fixed
 * setup sequence in onCreate. The hooks run in this order: onPreCreate, register, super.onCreate,
 * initBeforeLayout, setContentView, initAfterLayout, initViews, initData. onDestroy unregisters
 * and cancels the scope, so coroutines started through this activity stop with it.
 */
package com.mobile.shannon.base.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import kotlin.coroutines.CoroutineContext

abstract class BaseActivity : AppCompatActivity(), CoroutineScope {

  abstract fun getLayoutId(): Int

  abstract fun initViews()

  abstract fun initData()

  /**
   * SupervisorJob keeps one failing child coroutine from cancelling its siblings or the scope.
   */
  val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

  final override val coroutineContext: CoroutineContext get() = scope.coroutineContext

  override fun onCreate(savedInstanceState: Bundle?) {
    onPreCreate()
    // EventBus rejects a class with no @Subscribe method, and the open onEvent below supplies one,
    // so registering never fails on that count.
    EventBus.getDefault().register(this)
    super.onCreate(savedInstanceState)
    initBeforeLayout()
    setContentView(getLayoutId())
    initAfterLayout()
    initViews()
    initData()
  }

  override fun onDestroy() {
    EventBus.getDefault().unregister(this)
    // Cancels the scope's job through coroutineContext, which stops every coroutine launched on
    // this activity.
    cancel()
    super.onDestroy()
  }

  @Subscribe
  open fun onEvent(busEvent: BusEvent) {
  }

  /** The views that screens and their split-out listeners look up by id. */
  fun findCachedViewById(id: Int): View? = findViewById(id)

  /**
   * T is chosen by the caller, and a null lookup result is not checked here.
   */
  fun <T : View> findViewCached(id: Int): T = findViewById(id)

  /** Runs the block on this screen's scope, on the main thread. */
  fun doInUIScope(block: suspend CoroutineScope.() -> Unit) = launch(Dispatchers.Main, block = block)

  open fun onPreCreate() {}

  open fun initBeforeLayout() {}

  open fun initAfterLayout() {}
}
