/*
 * On each slider change, updates the count label, saves the value in a coroutine and shows the
 * change indicator.
 */
package app.garden.ui

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.google.android.material.slider.Slider
import kotlinx.coroutines.launch

class SliderChangeListener(val fragment: SettingsFragment) {
    /**
     * The label truncates, e.g. 3.7 shows 3, while the save gets the raw float.
     */
    fun onSliderChanged(source: Slider, value: Float) { val slider = source; fragment.updateCountText(value.toInt()); fragment.viewLifecycleOwner.lifecycleScope.launch { NotificationDaysSaveCoroutine(fragment, value).save() }; fragment.binding!!.changeIndicator.visibility = View.VISIBLE }
}
