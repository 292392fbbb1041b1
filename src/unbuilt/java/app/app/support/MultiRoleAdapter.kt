package app.support

import accessibility.ViewCommand

import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.O_2

import base.Processor

import bindings.RootViewHolder

import calendarbinding.MonthBinder
import calendarmodel.MonthData
import calendarview.ContainerView

import callbacks.CompletionCallback

import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.behavior.SwipeDismissBehavior
import com.zenvarel.hortuslogbook.GardenActivityDao
import com.zenvarel.hortuslogbook.Note
import com.zenvarel.hortuslogbook.NoteDao
import com.zenvarel.hortuslogbook.PerennialPeriod
import com.zenvarel.hortuslogbook.SeedPeriod

import compat.InsetsListener
import compat.InsetsSnapshot

import construction.InstanceFactory
import construction.UnsafeInstantiator

import coroutines.CoroutineLauncher
import coroutines.ScopeHandle

import delivery.DeliveryRunnable

import dispatch.HandlerExecutor

import factories.ObjectFactory

import input.EditTextHelper

import java.io.File
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.time.format.TextStyle
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import java.util.Objects
import java.util.concurrent.atomic.AtomicInteger

import json.JsonFormat

import kotlin.collections.Grouping
import kotlin.properties.ReadOnlyProperty

import lazyinit.Lazies

import main.CalendarHost
import main.EntriesAdapter
import main.KeyedItem
import main.MonthClickListener
import main.MonthHeaderContainer
import app.garden.ui.PurchaseManager
import app.garden.ui.QueryPurchasesLambda2
import main.TrackerDependencies
import main.ValueInitializer

import menu.CascadingInfo
import menu.CascadingPopup
import menu.HoverRunnable
import menu.MenuEntry
import menu.MenuModel

import modules.Module

import network.NetworkRequest
import network.NetworkResponse

import providers.ObjectSource

import reflection.ReflectionDescriber

import runtime.EventSource

import serialization.CollectionSerializer

import services.MlService
import services.ServiceLink
import services.TrackingService

import sheets.EdgeToEdgeCallback
import sheets.SheetDialog

import text.TextViewHelper

import widget.MenuHoverListener

import wiring.MlDependencies

/**
 * Shared implementation of several callbacks; [kind] selects the behaviour
 * where one method serves more than one role.
 */
class MultiRoleAdapter(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : InsetsListener, ViewCommand, InstanceFactory, ReadOnlyProperty<Any, Any?>, ObjectSource, BillingClientStateListener, Grouping<Any?, Any?>, O_2, MonthBinder, ObjectFactory, RootViewHolder, MenuHoverListener {

    constructor(noteDao: NoteDao) : this(noteDao, 22)
    constructor(gardenActivityDao: GardenActivityDao) : this(gardenActivityDao, 20)
    /**
     * Copies the map into an unmodifiable snapshot, so later changes to the source map are not
     * seen here.
     */
    constructor(f: com.bumptech.glide.f_2) : this(Collections.unmodifiableMap(HashMap(f.a)) as Any, 8)
    constructor(handler: Handler) : this(HandlerExecutor(handler, 2), 15)
    /**
     * Kind 17 holds a lazily created value; every other kind holds a counter starting at 0.
     */
    constructor(kind: Int) : this(
        when (kind) {
            17 -> Lazies.of(ValueInitializer(5))
            else -> AtomicInteger(0)
        },
        kind
    )
    constructor(name: String, function: Function1<*, *>, scope: ScopeHandle) : this(function, 6)
    constructor(view: TextView) : this(TextViewHelper(view), 14)
    constructor(text: EditText) : this(EditTextHelper(text), 13)

    override fun applyWindowInsets(botInsets: View, insets: InsetsSnapshot): InsetsSnapshot {
        return when (kind) {
            0 -> {
                val layout = target as CollapsingToolbarLayout

                // Insets are stored only when the layout fits system windows. The comparison skips
                // a relayout when the value has not changed.
                val m = if (layout.getFitsSystemWindows()) insets else null
                if (!Objects.equals(layout.K, m)) {
                    layout.K = m
                    layout.requestLayout()
                }

                // Consumes the system window insets so views further down do not apply them again.
                insets.impl.consumeSystemWindowInsets()
            }
            else -> {
                val behavior2 = target as SheetDialog
                val listener = behavior2.edgeToEdgeCallback
                // Detaches the previous callback before replacing it, so a sheet never keeps a
                // stale callback from earlier insets.
                if (listener != null) {
                    behavior2.behavior.W.remove(listener)
                }
                val callback = EdgeToEdgeCallback(behavior2.bottomSheet, insets)
                behavior2.edgeToEdgeCallback = callback
                callback.attachWindow(behavior2.window)
                val listener2 = behavior2.behavior
                val listener3 = behavior2.edgeToEdgeCallback
                val listeners = listener2.W
                // Guards against registering the same callback twice.
                if (!listeners.contains(listener3)) {
                    listeners.add(listener3)
                }
                insets
            }
        }
    }

    override fun cancelPending(menu: MenuModel, item: MenuEntry) {
        val target = target as CascadingPopup
        // Removes only callbacks posted with this menu as token; those for other menus stay
        // queued.
        target.handler.removeCallbacksAndMessages(menu)
    }


    override fun create(): Any {
        // Kind 26 builds an MlService; every other kind expects TrackingDependencies. The
        // constructor argument order differs from the order the fields are read.
        when (kind) {
            26 -> {
                val request = target as MlDependencies
                val ml_events = request.mlEvents as EventSource
                val ml_processor = request.mlProcessor as Processor
                return MlService(ml_events, ml_processor)
            }
            else -> {

                val request0 = target as TrackerDependencies
                val tracker = request0.tracker as Module
                val processor = request0.processor as ServiceLink
                val ml_events1 = request0.mlEvents as ServiceLink
                val aag_events = request0.aagEvents as Module
                val foundation_status = request0.foundationStatus as Module
                val updater = request0.updater as Module
                val main_events = request0.mainEvents as Processor

                return TrackingService(
                    tracker,
                    aag_events,
                    foundation_status,
                    updater,
                    processor,
                    ml_events1,
                    main_events
                )
            }
        }
    }

    override fun dismissView(view: View): Boolean {
        val target = target as SwipeDismissBehavior<*>
        if (target.w(view)) {
            val layoutDirection = view.getLayoutDirection()
            val i = layoutDirection == 1
            val e = target.e
            // Picks the slide direction from the layout direction: e == 0 in right-to-left or e ==
            // 1 in left-to-right gives -1, any other combination gives +1. For example, a 300 px
            // wide view in left-to-right with e == 0 is shifted by +300.
            val i2 = if ((e == 0 && i) || (e == 1 && !i)) -1 else 1
            val width = view.getWidth()
            val width2 = width * i2
            val view2 = view
            view2.offsetLeftAndRight(width2)
            view2.alpha = 0.0f

            val dismissListener = target.b
            dismissListener?.onDismiss(view)
            return true
        }
        return false
    }

    override fun keyOf(element: Any?): Any? {
        // Elements that are not KeyedItem throw ClassCastException.
        val item = element as KeyedItem
        return item.key
    }

    override fun getView(): View {
        val target = target as LinearLayout
        return target
    }

    override fun newInstance(): Any? {
        // Kind 3 creates the object without running any constructor; every other kind calls the
        // stored no-argument constructor.
        when (kind) {
            3 -> {
                val clazz = target as Class<*>
                try {
                    return UnsafeInstantiator.instance.newInstance(clazz)
                } catch (e: Exception) {
                    throw RuntimeException(
                        "Unable to create instance of $clazz. Registering an InstanceCreator "
                        + "or a TypeAdapter for this type, or adding a no-args constructor may "
                        + "fix this problem.",
                        e
                    )
                }
            }
            else -> {
                val ctor = target as Constructor<*>
                try {
                    return ctor.newInstance()
                } catch (e: InstantiationException) {
                    throw RuntimeException(
                        "Failed to invoke constructor '" + ReflectionDescriber.describe(ctor) + "' with no args",
                        e
                    )
                } catch (e: InvocationTargetException) {
                    // Report the constructor's own exception rather than the reflection wrapper
                    throw RuntimeException(
                        "Failed to invoke constructor '" + ReflectionDescriber.describe(ctor) + "' with no args",
                        e.cause
                    )
                } catch (e: IllegalAccessException) {
                    throw RuntimeException(
                        "Unexpected IllegalAccessException occurred (Gson 2.10). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                        e
                    )
                }
            }
        }

    }

    /**
     * Only logs; nothing here reconnects to the billing service.
     */
    override fun onBillingServiceDisconnected() {
        Log.d("BillingManager", "Service Google Play Billing déconnecté")
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val responseCode = billingResult.responseCode
        val _this = this.target as PurchaseManager
        // Response code 0 is the Play Billing OK code; purchases are queried only after a
        // successful setup on a ready client.
        if (responseCode == 0) {
            Log.d("BillingManager", "Connexion établie avec Google Play Billing")

            // Vérification supplémentaire pour s'assurer que le client est prêt
            if (!_this.billingClient.isReady) {
                Log.e("BillingManager", "Billing Client n\'est pas prêt")
                return
            }

            val task = QueryPurchasesLambda2(_this, null)
            CoroutineLauncher.launch(_this.scope, null, null, task, 3)
        } else {
            Log.e("BillingManager", "Erreur de connexion à Google Play Billing: " + billingResult.debugMessage)
        }
    }

    /**
     * Every change callback ignores the given range and rebinds the whole list.
     */
    override fun e(first: Int, second: Int) {
        val target = target as EntriesAdapter
        target.notifyDataSetChanged()
    }


    override fun l(first: Int, second: Int, payload: Any?) {
        val target = target as EntriesAdapter
        target.notifyDataSetChanged()
    }


    override fun h(first: Int, second: Int) {
        val target = target as EntriesAdapter
        target.notifyDataSetChanged()
    }


    override fun i(first: Int, second: Int) {
        val target = target as EntriesAdapter
        target.notifyDataSetChanged()
    }


    override fun scheduleCallback(menu: MenuModel, item: MenuEntry) {
        val target = target as CascadingPopup
        val handler = target.handler
        // Clears every pending hover callback, not only this menu's, so at most one delayed
        // submenu switch is queued at a time.
        handler.removeCallbacksAndMessages(null)
        val models = target.showingMenus
        val size = models.size
        var index = -1
        for (position in 0 until size) {
            if (menu === (models.get(position) as CascadingInfo).menu) {
                index = position
                break
            }
        }
        // A menu that is not currently showing gets no new callback, but the callbacks cleared
        // above stay cleared.
        if (index == -1) {
            return
        }

        val index1 = index + 1
        // The submenu after the hovered one, or null when the hovered menu is the last one
        // showing.
        val v = if (index1 < models.size) models.get(index1) as CascadingInfo else null

        val duration = 200L
        val new_runnable = HoverRunnable(this, v, item, menu)
        val upTime = SystemClock.uptimeMillis() + duration
        // Posted with the menu as token so cancelPending can remove exactly this callback after
        // the 200 ms delay.
        target.handler.postAtTime(new_runnable, menu, upTime)
    }


    override fun sourceIterator(): Iterator<Any?> {
        val target = target as Iterable<Any?>
        return target.iterator()
    }


    fun bindViewHolder(container: ContainerView, data: Any) {
        val header = container as MonthHeaderContainer
        val current = data as MonthData

        val year_month = Locale.getDefault()
        val yearMonth = current.yearMonth
        val year = yearMonth.getYear()
        // The year is formatted with the default locale, so its digits follow the device locale.
        val format = String.format(year_month, "%d", year)
        header.yearText.setText(format)

        val _month = yearMonth.getMonth()
        val default = Locale.getDefault()
        // Full month name in the default locale, for example "March" in English.
        val display_name = _month.getDisplayName(TextStyle.FULL, default)
        header.monthText.setText(display_name)

        val context = target as CalendarHost
        // Both buttons receive the same month data and differ only in the last argument.
        header.firstButton.setOnClickListener(MonthClickListener(context, current, 0))
        header.secondButton.setOnClickListener(MonthClickListener(context, current, 1))
    }

    fun createViewHolder(view: View): ContainerView {
        val response = view
        return MonthHeaderContainer(response)
    }

    fun postResponse(request: NetworkRequest, response: NetworkResponse, callback: CompletionCallback) {
        // The request is marked delivered before the response is handed to the executor built from
        // the Handler in the secondary constructor.
        request.markDelivered()
        request.addMarker("post-response")
        val executor = target as HandlerExecutor
        executor.execute(DeliveryRunnable(request, response, callback, 4))
    }

    suspend fun deleteNote(note: Note) {
        // A photo that cannot be removed only prints a stack trace; the note is still deleted.
        // File.delete reports failure by returning false, and that result is ignored.
        note.photoPath?.let { path ->
            try {
                val file = File(path)
                file.delete()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        target as NoteDao
        target.delete(note)
    }

    suspend fun updateNote(note: Note, oldPhotoPath: String?) {
        try {
            // The old photo is removed only when its path differs from the note's current path;
            // with equal paths the file is kept.
            if (oldPhotoPath != null && oldPhotoPath != note.photoPath) {
                try {
                    val file = File(oldPhotoPath)
                    file.delete()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // The note is saved through insert, for an update as well as a new note.
            val target = target as NoteDao
            target.insert(note)
        } catch (e: Exception) {
            // Saving failed: drop the note's current photo file before rethrowing
            note.photoPath?.let { newPath ->
                try {
                    val newFile = File(newPath)
                    newFile.delete()
                } catch (cleanupEx: Exception) {
                    cleanupEx.printStackTrace()
                }
            }
            // The original exception is rethrown after cleanup; a cleanup failure is only printed.
            throw e
        }
    }


}
