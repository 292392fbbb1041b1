/*
 * Adapts a plain function to a LiveData Observer by passing each new value to it and discarding
 * the function's result.
 */
package app.garden.ui

import androidx.lifecycle.Observer

class ObserverAdapter(private val function: (Any?) -> Any?) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }
}
