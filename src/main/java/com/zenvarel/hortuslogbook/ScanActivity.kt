package com.zenvarel.hortuslogbook

import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity

/**
 * Opened by MainActivity's add button once the camera permission is granted: starts the device
 * camera and closes when the camera answers, whether a picture was taken or not.
 */
class ScanActivity : AppCompatActivity() {
    private val camera = registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { finish() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) camera.launch(null)
    }
}
