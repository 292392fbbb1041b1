// Not compiled. Roles of planting.PlantPlacementDialog (first commit) that are not the plant
// placement dialog, kept here unchanged:
// - kind 0 (no-arg constructor, addMetadata, build): the builder of an event of Google's
//   DataTransport library (transportName, encodedPayload, eventMillis, uptimeMillis, autoMetadata),
//   library code no job calls;
// - kinds 2, 3 and others (view constructor, b()): the view-binding holder of LogbookFragment and
//   StatsFragment, which now have a binding of their own.
package planting

    constructor() {
        kind = 0
    }

    /**
     * Stores the root and nine child views in the slots in argument order. b() casts the root by
     * kind, so a CoordinatorLayout needs kind 2, a FrameLayout kind 3, and a MaterialCardView any
     * other kind.
     */
    constructor(
        root: ViewGroup,
        first: View,
        second: View,
        third: View,
        text: TextView,
        fifth: View,
        sixth: View,
        seventh: View,
        eighth: View,
        ninth: View,
        kind: Int
    ) {
        this.kind = kind
        context = root
        callback = first
        dialog = second
        binding = third
        selectedPerennials = text
        shape = fifth
        pathMaterial = sixth
        autoMetadata = seventh
        placementDaoLazy = eighth
        plotDaoLazy = ninth
    }

    override fun b(): View {
        return when (kind) {
            2 -> context as CoordinatorLayout
            3 -> context as FrameLayout
            else -> context as MaterialCardView
        }
    }

    /**
     * Throws IllegalStateException unless autoMetadata holds a HashMap. A repeated key overwrites
     * the earlier value.
     */
    fun addMetadata(key: String, value: String) {
        val metadata = autoMetadata as HashMap<String, String>?
            ?: throw IllegalStateException("Property \"autoMetadata\" has not been set")
        metadata[key] = value
    }

    /**
     * Five slots are required: context, selectedPerennials, shape, pathMaterial and autoMetadata.
     * All absent names are reported together, e.g. a null context and shape give "Missing required
     * properties: transportName eventMillis". The other slots may be null.
     */
    fun build(): j {
        var missing = if (context as String? == null) " transportName" else ""
        if (selectedPerennials as n_2? == null) {
            missing += " encodedPayload"
        }
        if (shape as Long? == null) {
            missing += " eventMillis"
        }
        if (pathMaterial as Long? == null) {
            missing += " uptimeMillis"
        }
        if (autoMetadata as HashMap<*, *>? == null) {
            missing += " autoMetadata"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        // Arguments follow this fixed order, not the declaration order: dialog is second, binding
        // seventh, callback eighth.
        return j(
            context as String?,
            dialog as Int?,
            selectedPerennials as n_2?,
            shape as Long?,
            pathMaterial as Long?,
            autoMetadata as HashMap<String, String>?,
            binding as Int?,
            callback as String?,
            placementDaoLazy as ByteArray?,
            plotDaoLazy as ByteArray?
        )
    }

