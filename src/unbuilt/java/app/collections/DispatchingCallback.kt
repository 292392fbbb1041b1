package app.collections

import android.content.Context
import android.util.Log
import com.zenvarel.hortuslogbook.R
import java.util.regex.Matcher
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref
import kotlin.text.MatchGroup
import kotlin.text.`MatcherMatchResult$groups$1`
import app.garden.ui.LogCategory
import app.garden.ui.NoteEditorDialog
import app.garden.ui.NotificationChannelHelper
import app.garden.ui.PerennialEditor
import app.garden.ui.SeedEditDialog
import app.garden.ui.SettingsFragment

/**
 * Single function object whose behaviour is chosen by [arity]; [receiver] is the
 * object the selected body works on.
 */
public class DispatchingCallback(
    @JvmField public val receiver: Any?,
    @JvmField public val arity: Int
): (Any?) -> Any? {
    /**
     * Each branch casts p1 and receiver to the types that branch expects. A mismatched arity and
     * receiver fails with ClassCastException.
     */
    override fun invoke(p1: Any?): Any? {
        when (arity) {
            0 -> {
                // The placeholder stands in for the collection itself, so a collection that
                // contains itself prints without recursing into its own toString.
                if (p1 === receiver) {
                    return "(this Collection)"
                } else {
                    return p1.toString()
                }
            }

            1 -> {
                val it = p1 as Map.Entry<*, *>
                val sb = StringBuilder()
                // Key and value are each checked by identity, so a map stored in itself as a key
                // or a value prints the placeholder instead of recursing.
                sb.append(if (it.key === receiver) "(this Map)" else it.key)
                sb.append('=')
                sb.append(if (it.value === receiver) "(this Map)" else it.value)
                return sb.toString()
            }

            2 -> {
                val it = p1 as String
                (receiver as NoteEditorDialog).photoPath = it
                return Unit
            }

            3 -> {
                when (val result = p1 as T0.B_2) {

                    is T0.A_2 -> {
                        Log.d(
                            "ContentValues",
                            (receiver as NotificationChannelHelper).context.getString(R.string.notification_sent_successfully)
                        )
                    }
                    is T0.y_2 -> {
                        Log.e(
                            "ContentValues",
                            (receiver as NotificationChannelHelper).context.getString(R.string.notification_permission_denied)
                        )
                    }
                    else -> {
                        // Events that are neither success nor denial are logged with the result
                        // formatted into the message.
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

            8 -> {
                val categories = p1 as Set<LogCategory>
                // The current time in milliseconds goes into the file name, so each export gets a
                // distinct default name.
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

            9 -> {
                // The argument is ignored, and the same string is always returned.
                return "*"
            }

            10 -> {
                // Lets everything through except the first null
                val ref = receiver as Ref.BooleanRef
                // Only the first null seen is rejected; ref.element records that it has been seen,
                // so later nulls pass. For example, [a, null, b, null] keeps a, b and the second
                // null.
                if (!ref.element && p1 == null) {
                    ref.element = true
                    return false
                }
                return true
            }

            11 -> {
                val groupIndex = p1 as Int
                val matchResult = (receiver as `MatcherMatchResult$groups$1`).`this$0`
                val matchGroup = run {
                    val matcher: Matcher = matchResult.matcher
                    // The range excludes the end offset, so it covers exactly the characters of
                    // the group.
                    val range: IntRange = matcher.start(groupIndex) until matcher.end(groupIndex)
                    // Matcher.start returns -1 for a group that took no part in the match, so the
                    // range starts below zero and the group is reported as null.
                    if (range.first < 0) {
                        null
                    } else {
                        val group: String = matcher.group(groupIndex)
                        MatchGroup(group, range)
                    }
                }
                return matchGroup
            }

            12 -> {
                val id = p1 as Int
                val startMonth = (receiver as u3.b_2).c
                val firstDayOfWeek = (receiver as u3.b_2).d
                val outDateStyle = (receiver as u3.b_2).b
                // id is the month offset from startMonth, so 0 is the start month itself.
                val yearMonth = startMonth.plusMonths(id.toLong())
                val firstDay = yearMonth.atDay(1)
                val firstDayOfWeekOfThisMonth = firstDay.dayOfWeek
                val inDateCount =
                    (firstDayOfWeekOfThisMonth.ordinal - firstDayOfWeek.ordinal + 7) % 7
                val currentMonthDateCount = yearMonth.lengthOfMonth()
                val remainder = (currentMonthDateCount + inDateCount) % 7
                // Trailing days that complete the last row. With 31 days and 2 in-dates, 33 % 7 is
                // 5, so 2 out-dates fill 35 cells, which is five rows.
                val outDateCount = if (remainder == 0) 0 else 7 - remainder
                // Pads the month to six full rows unless rows end with the month
                val extraDaysCount =
                    if (outDateStyle == q3.e_2.EndOfRow) 0
                    else ((6 - ((currentMonthDateCount + inDateCount + outDateCount) / 7)) * 7)
                return r3.b_2(
                    yearMonth,
                    inDateCount,
                    outDateCount + extraDaysCount,
                ).g
            }

            13 -> {
                return (receiver as c1.e_2).call()
            }

            14 -> {
                val value = p1 as G0.b_2
                (receiver as b5.n_2).h = value
                return Unit
            }

            15 -> {
                return (receiver as x0.H_2).h(p1 as x0.a_2)
            }

            else -> {
                // Any arity outside 0 to 15 treats receiver as a no-argument function and ignores
                // p1.
                return (receiver as Function0<Any?>).invoke()
            }
        }
    }
}
