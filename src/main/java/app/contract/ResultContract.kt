package app.contract

import androidx.activity.result.contract.ActivityResultContract.SynchronousResult as c_2
import android.content.Context
import android.content.Intent

abstract class ResultContract<I, O> {
    /**
     * Base implementation always returns null; subclasses may override it.
     */
    open fun getSynchronousResult(context: Context, input: I): c_2<O>? {
        return null
    }

    abstract fun createIntent(context: Context, input: I): Intent

    abstract fun parseResult(resultCode: Int, intent: Intent?): O
}
