package com.algolia.instantsearch.android

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * Inflate [layoutId] with this [ViewGroup] as parent.
 */
fun ViewGroup.inflate(@LayoutRes layoutId: Int, attachToRoot: Boolean = false): View {
    // By default the parent only supplies layout params; the caller adds the view.
    return LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)
}

/**
 * Inflate [layoutId] and cast it to [T].
 */
inline fun <reified T> ViewGroup.inflate(layoutId: Int, attachToRoot: Boolean = false): T {
    // T is reified, so a root of the wrong type throws ClassCastException here.
    return inflate(layoutId, attachToRoot) as T
}
