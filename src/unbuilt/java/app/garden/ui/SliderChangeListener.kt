package app.garden.ui

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.google.android.material.slider.Slider

class SliderChangeListener(val fragment: SettingsFragment) {
    /**
     * The label updates at once. The save runs in the view lifecycle scope and is cancelled with
     * the view. toInt truncates, so 3.9 gives 3.
     */
    fun onSliderChanged(source: SliderBase, value: Float) { val slider = source as Slider; fragment.updateCountText(value.toInt()); CoroutineLauncher.launch(fragment.viewLifecycleOwner.lifecycleScope, null, null, SettingsSaveCoroutine2(fragment, value, null), 3); fragment.binding!!.changeIndicator.visibility = View.VISIBLE }
}
