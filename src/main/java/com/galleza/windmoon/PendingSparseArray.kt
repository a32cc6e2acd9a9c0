package com.galleza.windmoon

typealias PendingSparseArray<T> = android.util.SparseArray<T>
