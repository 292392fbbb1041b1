// Library branches of app/dispatch/ClickHandler (kinds 0-3), moved here unchanged: they are the
// internals of Material's text field end icons (clear text, dropdown, password toggle) and of the
// Material date picker, which no job calls and which cannot compile against the public API.
// This file is plain text and is never compiled.

import D2.B_2
import D2.f_2
import D2.o_2
import android.text.method.PasswordTransformationMethod

            0 -> (host as f_2).apply {
                // When `i` is null, nothing is cleared and `q()` is not called.
                i?.let {
                    it.text?.clear()
                    q()
                }
            }
            1 -> (host as o_2).u()
            2 -> (host as B_2).apply {
                f?.also { passwordInput ->
                    val selection = passwordInput.selectionEnd
                    if (f?.transformationMethod is PasswordTransformationMethod) {
                        f?.transformationMethod = null
                    } else {
                        f?.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selection >= 0) {
                        f?.setSelection(selection)
                    }
                    q()
                }
            }
            3 -> (host as com.google.android.material.datepicker.k).g()
