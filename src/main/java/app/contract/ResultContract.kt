/*
 * Abstract counterpart of ActivityResultContract: subclasses build the launch Intent and parse the
 * returned result, and getSynchronousResult returns null unless overridden.
 */
package app.contract

import androidx.activity.result.contract.ActivityResultContract
import android.content.Context
import android.content.Intent

abstract class ResultContract<I, O> {
    open fun getSynchronousResult(context: Context, input: I): ActivityResultContract.SynchronousResult<O>? {
        return null
    }

    abstract fun createIntent(context: Context, input: I): Intent

    abstract fun parseResult(resultCode: Int, intent: Intent?): O
}
