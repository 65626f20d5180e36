package com.mobile.shannon.base.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import kotlin.coroutines.CoroutineContext

abstract class BaseActivity : AppCompatActivity(), CoroutineScope {

  abstract fun getLayoutId(): Int

  abstract fun initViews()

  abstract fun initData()

  /**
   * SupervisorJob keeps one failed child coroutine from cancelling its siblings.
   */
  val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

  final override val coroutineContext: CoroutineContext get() = scope.coroutineContext

  override fun onCreate(savedInstanceState: Bundle?) {
    onPreCreate()
    // EventBus needs at least one @Subscribe method to register; onEvent below supplies it for
    // every subclass.
    EventBus.getDefault().register(this)
    super.onCreate(savedInstanceState)
    // Runs before setContentView; initAfterLayout runs after it, followed by initViews and then
    // initData.
    initBeforeLayout()
    setContentView(getLayoutId())
    initAfterLayout()
    initViews()
    initData()
  }

  override fun onDestroy() {
    EventBus.getDefault().unregister(this)
    // Cancels every coroutine started on this scope.
    cancel()
    super.onDestroy()
  }

  @Subscribe
  open fun onEvent(busEvent: BusEvent) {
  }

  open fun onPreCreate() {}

  open fun initBeforeLayout() {}

  open fun initAfterLayout() {}
}
