package com.galleza.windmoon

import androidx.recyclerview.widget.SnapHelper

/** The app's base for snap helpers (androidx SnapHelper). */
abstract class BaseSnapHelper : SnapHelper()
