/*
 * Runs one of thirteen actions chosen by the constructor `kind`, casting `target` to the type that
 * action needs. Most kinds are one-shot UI steps, such as clicking a TextInputLayout button,
 * passing a LiveData's pending value to setValue, rebuilding a panel menu, or showing the soft
 * keyboard for a search field. Kind 1 drains tasks from a runner and resubmits this same Runnable
 * to the runner's executor when a task throws. Kind 3 reposts itself on each animation frame for
 * as long as auto-scrolling continues. Kind 9 blocks on a ReferenceQueue until its thread is
 * interrupted.
 */
package app.dispatch

import android.os.SystemClock
import android.view.MotionEvent
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.SearchView.SearchAutoComplete
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LiveData
import com.bumptech.glide.RequestManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import java.lang.ref.ReferenceQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.logging.Level

/** Generic `Runnable.run` target, dispatched by `kind`. */
class RunnableDispatcher(
    val target: Any,
    val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            // The button is clicked and its drawables then jump to their current state, so no
            // pressed-state transition is animated.
            0 -> (target as TextInputLayout).m.q.let { button ->
                button.performClick()
                button.jumpDrawablesToCurrentState()
            }
            1 -> (target as Q4.d_2).let { runner ->
                while (true) {
                    // Each task is taken under the runner's lock, and a null result ends both the
                    // loop and the run.
                    val task = synchronized(runner) { runner.c() } ?: break
                    val queue = task.c!!
                    // Timing is measured only when the logger accepts FINE; otherwise startNs
                    // stays at -1 and is never read.
                    val loggable = Q4.d_2.i.isLoggable(Level.FINE)
                    var startNs = -1L
                    if (loggable) {
                        queue.a.a
                        startNs = System.nanoTime()
                        b0.a_2.b(task, queue, "starting")
                    }
                    // On failure the runner is resubmitted before the error propagates.
                    val failure: Throwable? = try {
                        Q4.d_2.a(runner, task)
                        null
                    } catch (e: Throwable) {
                        // If resubmitting also throws, that second error replaces the task's error
                        // as the one rethrown.
                        try {
                            (runner.a.l as ThreadPoolExecutor).execute(this)
                            e
                        } catch (e2: Throwable) {
                            e2
                        }
                    }
                    if (failure != null) {
                        if (loggable) {
                            queue.a.a
                            b0.a_2.b(task, queue, "failed a run in ${b0.a_2.n(System.nanoTime() - startNs)}")
                        }
                        // The failure is rethrown after logging, which ends this run; after a
                        // successful resubmit, the executor runs this Runnable again to keep
                        // draining.
                        throw failure
                    }
                    if (loggable) {
                        queue.a.a
                        b0.a_2.b(task, queue, "finished run in ${b0.a_2.n(System.nanoTime() - startNs)}")
                    }
                }
            }
            2 -> (target as R0.d_2).let { pending ->
                pending.h = false
                pending.d()
            }
            3 -> (target as U.d_2).let { helper ->
                if (helper.y) {
                    if (helper.w) {
                        // `w` marks a fresh start: the scroller's `e` and `f` are both set to now
                        // and `g` to -1, so the time window check below passes.
                        helper.w = false
                        val l2 = AnimationUtils.currentAnimationTimeMillis()
                        helper.k.also { scroller ->
                            scroller.e = l2
                            scroller.g = -1L
                            scroller.f = l2
                            scroller.h = 0.5f
                        }
                    }
                    // Scrolling continues only while `g` is not positive or the current time is at
                    // most `i` ms past `g`, and `e()` is also true. For example, with g 1000 and i
                    // 500, a frame at 1400 scrolls, but one at 1600 clears `y` and stops the loop.
                    if ((helper.k.g <= 0L || AnimationUtils.currentAnimationTimeMillis() <= helper.k.g + helper.k.i) && helper.e()) {
                        if (helper.x) {
                            helper.x = false
                            val nowMs = SystemClock.uptimeMillis()
                            // While `x` is set, one ACTION_CANCEL event (action 3) at the origin
                            // is sent to `m` before scrolling begins, and the event is then
                            // recycled.
                            MotionEvent.obtain(
                                nowMs,
                                nowMs,
                                3,
                                0.0f,
                                0.0f,
                                0,
                            ).let { event ->
                                helper.m.onTouchEvent(event)
                                event.recycle()
                            }
                        }
                        // `f` holds the previous frame time, and a zero value means the start step
                        // never ran, so no elapsed time can be computed.
                        if (helper.k.f == 0L) {
                            throw RuntimeException("Cannot compute scroll delta before calling start()")
                        }
                        val timeMs = AnimationUtils.currentAnimationTimeMillis()
                        val value = helper.k.a(timeMs)
                        val elapsed = timeMs - helper.k.f
                        helper.k.f = timeMs
                        // The step is elapsed ms × (4v − 4v²) × `d`, truncated to Int. The factor
                        // peaks at 1 when v is 0.5 and is 0 when v is 0 or 1. With elapsed 16, v
                        // 0.5 and d 10, the list scrolls by 160.
                        val dyNorm =
                            (elapsed * (value * 4.0f + -4.0f * value * value) * helper.k.d).toInt()
                        helper.A.scrollListBy(dyNorm)
                        // Reposting on the next animation frame keeps the loop running until the
                        // window check above fails.
                        helper.m.postOnAnimation(this)
                    } else {
                        helper.y = false
                    }
                }
            }
            4 -> (target as X.e_2).n(0)
            5 -> (target as LiveData<Any?>).let { liveData ->
                var oldValue: Any?
                synchronized(liveData.mDataLock) {
                    oldValue = liveData.mPendingData
                    liveData.mPendingData = LiveData.NOT_SET
                }
                liveData.setValue(oldValue)
            }
            6 -> (target as c2.d_2).let { tracker ->
                tracker.c = false
                // `tracker.e` must be a BottomSheetBehavior, or the cast throws.
                val bottomSheetBehavior = tracker.e as BottomSheetBehavior<*>
                val dragHelper = bottomSheetBehavior.M
                if (dragHelper == null || !dragHelper.f()) {
                    // When there is no drag helper or `f()` is false, `J` is called only while `L`
                    // equals 2, and in any other state nothing happens.
                    if (bottomSheetBehavior.L == 2) {
                        bottomSheetBehavior.J(tracker.b)
                    }
                } else {
                    tracker.a(tracker.b)
                }
            }
            7 -> (target as RequestManager).let { manager ->
                manager.lifecycle.addListener(manager)
            }
            8 -> (target as i.I_2).let { actionBar ->
                val callback = actionBar.b
                val menu = actionBar.r()
                val supportMenu = menu as? n.m_2
                // The calls to `w` and `v` bracket the rebuild, and the finally block runs `v`
                // even if a callback throws; when the menu is not an `n.m_2`, both calls are
                // skipped.
                supportMenu?.w()
                try {
                    menu.clear()
                    // `onPreparePanel` runs only if `onCreatePanelMenu` returned true, and if
                    // either one returns false the menu is cleared again, so a partly built menu
                    // is not kept.
                    if (!callback.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu)) {
                        menu.clear()
                    }
                } finally {
                    supportMenu?.v()
                }
            }
            9 -> (target as A2.p_2).let { resources ->
                while (true) {
                    try {
                        // `remove()` blocks until a reference is enqueued, so this loop holds its
                        // thread; each reference must be an `l1.a_2`, or the cast throws.
                        resources.q((resources.n as ReferenceQueue<*>).remove() as l1.a_2)
                    } catch (e: InterruptedException) {
                        // Interruption ends the loop normally, and the interrupt flag is restored
                        // so the thread's owner can still see it.
                        Thread.currentThread().interrupt()
                        return
                    }
                }
            }
            10 -> (target as o.s0_2).let { listView ->
                listView.v = null
                listView.drawableStateChanged()
            }
            11 -> (target as SearchAutoComplete).let { searchText ->
                if (searchText.p) {
                    val inputMethodManager =
                        searchText.context.getSystemService("input_method") as InputMethodManager
                    inputMethodManager.showSoftInput(searchText, 0)
                    searchText.p = false
                }
            }
            else -> (target as Toolbar).v()
        }
    }
}
