/*
 * Launches MainActivity under Robolectric, waits for the bottom bar to render, then prints and
 * checks the texts the user can see.
 */
package com.zenvarel.hortuslogbook

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Starts the app as Android does and prints the visible texts of its first screen. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    /**
     * Walks the view tree depth first. A view that is not shown cuts off its whole subtree, and
     * TextViews with blank text are skipped.
     */
    private fun texts(view: View, out: MutableList<String>) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) out += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
    }

    @Before
    fun setUp() = freshApp()

    @Test
    fun firstScreenShowsItsTexts() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val shown = mutableListOf<String>()
        // The list is cleared on each attempt so that repeated polls do not pile up duplicates.
        // The "Edit" label is the signal that the bar has rendered.
        idleUntil("bottom bar") { shown.clear(); texts(activity.window.decorView, shown); "Edit" in shown }
        println("First screen: " + shown.joinToString(" | "))
        assertTrue(shown.toString(), shown.containsAll(listOf("Hortus Logbook", "Menu", "Calendar", "Seeds", "Perennials")))
    }
}
