/*
 * Returns a lambda chosen by kind: one builds a view model factory from the activity's application
 * and the fragment's args, the other rebuilds plant statistics arguments from the fragment's
 * bundle.
 */
package app.garden.ui

// Kind 0 builds the view-model factory, any other kind reads the plant arguments.
fun createViewModelOrArgsProvider(
    kind: Int,
    fragment: PlotDetailFragment,
): () -> Any? =
    when (kind) {
        0 -> {
            {
                val application = fragment.requireActivity().application
                ArgsViewModelFactory(application, fragment.args)
            }
        }
        else -> {
            {
                // Missing keys fall back to 0 for the id, an empty name and false for perennial;
                // the other strings may be null.
                val bundle = fragment.requireArguments()
                PlantStatisticsArgs(
                    bundle.getInt("plant_id"),
                    bundle.getString("plant_name", ""),
                    bundle.getString("plant_variety"),
                    bundle.getString("plant_photo_path"),
                    bundle.getBoolean("is_perennial", false),
                    bundle.getString("plant_type_key"),
                    bundle.getString("product_category_key"),
                )
            }
        }
    }
