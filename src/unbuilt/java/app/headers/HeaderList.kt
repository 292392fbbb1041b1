/*
 * Keeps one untyped ArrayList and offers several unrelated views of it, depending on how the
 * object was built: a flat name/value list turned into Headers, a list of Header entries printed
 * with separators, a set of constraint controllers, and class lookup tables searched for factories
 * or subtypes. Each accessor casts the items to the shape it expects, so callers must only use the
 * methods that match what the list holds. The two lookup methods are synchronized on the instance;
 * the header-editing methods are not.
 */
package app.headers

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import app.domain.PlantFamily
import constraints.BatteryNotLowController
import constraints.ConstraintController
import constraints.NetworkNotRoamingController
import factory.ClassFactory
import http.Headers
import mapping.ClassPair
import network.NetworkCallbackMonitor
import network.NetworkTags
import parts.Header
import trackers.BroadcastTracker
import trackers.ConstraintTracker
import viewmodel.LazyViewModel

@Suppress("UNCHECKED_CAST")
class HeaderList : Grouping<Any?, PlantFamily?> {

    /**
     * Each constructor sets it: the int constructor takes it from the caller and the others fix it
     * at 4 or 5; only toString reads it, treating 7 specially.
     */
    val kind: Int

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            // Kind 3 presizes the backing list for 20 entries.
            3 -> this.items = ArrayList(20)
            // kind 7 starts without a list
            7 -> {}
            else -> this.items = ArrayList()
        }
    }
    /**
     * Kind 7 leaves this unassigned, so any use before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var items: ArrayList<Any?>

    constructor(controllers: LazyViewModel) {
        kind = 4
        val network = ConstraintController(controllers.networkBroadcast as ConstraintTracker, 0)
        val charging = ConstraintController(controllers.powerBroadcast as BroadcastTracker)
        val battery = ConstraintController(controllers.connectivityTracker as ConstraintTracker, 4)
        // The idle, storage and the two following controllers all share this one broadcast
        // tracker.
        val tracker = controllers.broadcastTracker as ConstraintTracker
        val idle = ConstraintController(tracker, 2)
        val storage = ConstraintController(tracker, 3)
        val batteryNotLow = BatteryNotLowController(tracker)
        val batteryLow = NetworkNotRoamingController(tracker)
        // Below API 28 the last slot is null, so the list still has eight entries and each
        // controller keeps its position.
        val meteredNetwork = if (Build.VERSION.SDK_INT >= 28) {
            NetworkTags.TAG
            val context = controllers.context as Context
            // "connectivity" is the system service name for the ConnectivityManager.
            val manager = context.getSystemService("connectivity") as ConnectivityManager
            NetworkCallbackMonitor(manager)
        } else null
        items = arrayListOf<Any?>(network, charging, battery, idle, storage, batteryNotLow, batteryLow, meteredNetwork)
    }

    constructor(items: ArrayList<Any?>) {
        kind = 5
        // The caller's list is stored as is, so later changes through either reference are seen by
        // both.
        this.items = items
    }

    fun add(header: Header) {
        items.add(header)
    }

    /**
     * Name and trimmed value go in as two consecutive entries; build and removeByName rely on this
     * even/odd pairing.
     */
    fun addPair(name: String, value: String) {
        items.add(name)
        items.add(value.trim())
    }

    fun build(): Headers {
        // Every item must be a String here; the array alternates names and values, e.g. ["Accept",
        // "text/html"].
        return Headers((items as ArrayList<String>).toTypedArray())
    }

    /**
     * Each element is its own key, cast to PlantFamily.
     */
    override fun keyOf(element: Any?): PlantFamily? = element as PlantFamily?

    @Synchronized
    fun findByClass(type: Class<*>): ClassFactory? {
        // Returns the factory of the first entry whose type is the given class or a supertype of
        // it, or null when none matches; every item before the match must be a FactoryEntry or the
        // cast fails.
        for (i in 0 until items.size) {
            val entry = items[i] as FactoryEntry
            if (entry.type.isAssignableFrom(type)) return entry.factory
        }
        return null
    }

    operator fun get(i: Int): Header {
        return items[i] as Header
    }

    @Synchronized
    fun findSubtypes(klass: Class<*>, targetType: Class<*>): ArrayList<Class<*>> {
        val map = ArrayList<Class<*>>()
        // Short-circuits: if klass already is a targetType, the result is just targetType and the
        // mappings are not searched.
        if (targetType.isAssignableFrom(klass)) {
            map.add(targetType)
            return map
        }
        for (mapping in items as ArrayList<ClassPair>) {
            // A mapping applies when its superType covers klass and its subType is a targetType;
            // duplicates are skipped, keeping first-seen order.
            if (mapping.superType.isAssignableFrom(klass) &&
                targetType.isAssignableFrom(mapping.subType)) {
                if (!map.contains(mapping.subType)) {
                    map.add(mapping.subType)
                }
            }
        }
        return map
    }

    fun removeByName(name: String) {
        var i = 0
        // Walks pairs in steps of two and matches names case-insensitively; on a match it removes
        // both name and value and winds i back so the same index is checked again, e.g.
        // ["A","1","b","2"] with "a" becomes ["b","2"] and index 0 is examined again.
        while (i < items.size) {
            if (name.equals(items[i] as String?, true)) {
                this.items.removeAt(i)
                this.items.removeAt(i)
                i -= 2
            }
            i += 2
        }
    }

    /**
     * Iterates the backing list directly, so Grouping sees every item in insertion order.
     */
    override fun sourceIterator(): Iterator<Any?> = items.iterator()

    override fun toString(): String {
        return when (kind) {
            // Kind 7 skips index 0 and joins the remaining headers, putting '/' before each next
            // header whose type is 1 or 2; with types [x,0,1,0] the output is h1/h2h3.
            7 -> {
                val sb = StringBuffer()
                for (i in 1 until items.size) {
                    val entry = get(i)
                    sb.append(entry)
                    if (i < items.size - 1) {
                        val nextType = get(i + 1).type
                        if (nextType == 1 || nextType == 2) {
                            sb.append('/')
                        }
                    }
                }
                sb.toString()
            }
            else -> super.toString()
        }
    }
}
