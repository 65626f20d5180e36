/*
 * Base fragment that inflates the subclass layout, registers with EventBus for its whole life, and
 * owns a main-thread coroutine scope that is cancelled in onDestroy. onViewCreated is final and
 * runs initViews then initData. If the fragment is not added at that moment, it tries once more
 * after three seconds. Registration in onCreate is matched by unregistering in onDestroy.
 */
package com.mobile.shannon.base.activity

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class BaseFragment : Fragment(), CoroutineScope {

  abstract fun getLayoutId(): Int

  abstract fun initViews()

  abstract fun initData()

  /**
   * SupervisorJob keeps one failing child from cancelling the others.
   */
  val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

  final override val coroutineContext: CoroutineContext get() = scope.coroutineContext

  override fun onCreate(savedInstanceState: Bundle?) {
    EventBus.getDefault().register(this)
    super.onCreate(savedInstanceState)
  }

  override fun onCreateView(
      inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View? {
    return try {
      // Passing false leaves attaching the view to the fragment manager.
      inflater.inflate(getLayoutId(), container, false)
    } catch (e: Throwable) {
      Log.e("pitaya", "${this::class.java.simpleName}", e)
      // With a null view the fragment has no UI, and onViewCreated, and so initViews and initData,
      // does not run.
      null
    }
  }

  override fun onDestroy() {
    EventBus.getDefault().unregister(this)
    super.onDestroy()
    // Cancelling here also stops a pending delayed retry from onViewCreated.
    cancel()
  }

  /** The views of this fragment's layout that its split-out listeners look up by id. */
  fun findCachedViewById(id: Int): View? = view?.findViewById(id)

  /**
   * requireView throws if the view has not been created yet or has been destroyed.
   */
  fun <T : View> findViewCached(id: Int): T = requireView().findViewById(id)

  @Subscribe
  open fun onEvent(busEvent: BusEvent) {
  }

  final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    if (isAdded) {
      initViews()
      initData()
    } else {
      Log.e("BaseFragment", "fragment not added, delay launch")
      // Retry once after a delay if the fragment is not attached yet
      launch {
        // One retry after 3000 ms; if the fragment is still not added then, initViews and initData
        // never run.
        delay(3000)
        if (isAdded) {
          initViews()
          initData()
        }
      }
    }
    super.onViewCreated(view, savedInstanceState)
  }
}
