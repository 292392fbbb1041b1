/*
 * Routes a one-argument callback to one of several bodies picked by the arity given at
 * construction, and each body casts the stored receiver and the argument to the types it expects.
 * Three branches store a String photo path on an editor. One logs the outcome of a WorkManager
 * Operation state. Any other arity exports a backup and saves the chosen categories. A receiver or
 * argument that does not match its arity makes invoke throw ClassCastException.
 */
package app.collections

import android.content.Context
import android.util.Log
import com.zenvarel.hortuslogbook.R
import androidx.work.Operation
import app.garden.ui.LogCategory
import app.garden.ui.NoteEditorDialog
import app.garden.ui.NotificationChannelHelper
import app.garden.ui.PerennialEditor
import app.garden.ui.SeedEditDialog
import app.garden.ui.SettingsFragment

/**
 * Single function object whose behaviour is chosen by [arity]; [receiver] is the
 * object the selected body works on. The Room arities 4 and 6 are in PlantListQuery, the library
 * ones in DispatchingCallback.library.kt.txt.
 */
public class DispatchingCallback(
    @JvmField public val receiver: Any?,
    @JvmField public val arity: Int
): (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // Every branch returns Unit; the result is typed Any? only to fit the (Any?) -> Any?
        // signature.
        when (arity) {
            2 -> {
                // A non-String argument throws ClassCastException here, before the editor is
                // touched.
                val it = p1 as String
                (receiver as NoteEditorDialog).photoPath = it
                return Unit
            }

            3 -> {
                // Only SUCCESS and FAILURE get their own messages; any other state, such as
                // IN_PROGRESS, is formatted into the unknown_event string.
                when (val result = p1 as Operation.State) {

                    is Operation.State.SUCCESS -> {
                        Log.d(
                            "ContentValues",
                            (receiver as NotificationChannelHelper).context.getString(R.string.notification_sent_successfully)
                        )
                    }
                    is Operation.State.FAILURE -> {
                        Log.e(
                            "ContentValues",
                            (receiver as NotificationChannelHelper).context.getString(R.string.notification_permission_denied)
                        )
                    }
                    else -> {
                        Log.d(
                            "ContentValues",
                            (receiver as NotificationChannelHelper).context.getString(
                                R.string.unknown_event,
                                result
                            )
                        )
                    }
                }
                return Unit
            }

            5 -> {
                val it = p1 as String
                (receiver as PerennialEditor).photoPath = it
                return Unit
            }

            7 -> {
                val it = p1 as String
                (receiver as SeedEditDialog).currentPhoto = it
                return Unit
            }

            else -> {
                // This cast is unchecked because element types are erased, so a set of the wrong
                // type only fails later, when map reads name.
                val categories = p1 as Set<LogCategory>
                // The current time in milliseconds fills the backup_filename format, so two
                // exports in the same millisecond get the same suggested name.
                val timestamp = System.currentTimeMillis()
                val filename = ( receiver as SettingsFragment).getString(
                    R.string.backup_filename,
                    timestamp
                )
                (receiver as SettingsFragment).exportLauncher.launch(filename)

                ( receiver as SettingsFragment).requireContext()
                    .getSharedPreferences("backup_settings", Context.MODE_PRIVATE)
                    .edit()
                    .putStringSet("selected_categories", categories.map { it.name }
                        .toSet())
                    .apply()
                return Unit
            }

        }
    }
}
