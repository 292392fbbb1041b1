package com.zenvarel.hortuslogbook

import androidx.appcompat.app.AppCompatActivity

/**
 * Opened by MainActivity's add button once the camera permission is granted.
 */
class ScanActivity : AppCompatActivity()
