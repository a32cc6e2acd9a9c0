/*
 * Gives two helpers more names. Each View function calls installAccessibilityClick, and each Job
 * function calls attachNodeHost with the view and returns its NodeHost. None of them adds
 * behaviour.
 */
package com.galleza.windmoon

import android.view.View
import kotlinx.coroutines.Job

// The click-preparing and job-binding helpers of ClickExtensions under the names more callers use.

fun View.installAccessibilityRole() = installAccessibilityClick()

/**
 * Despite its name, it only installs the accessibility click, like the others. No throttling
 * happens here.
 */
fun View.disableFastClick() = installAccessibilityClick()

fun setupA11yClick(view: View) = view.installAccessibilityClick()

fun Job.a11ySemantics(view: View): NodeHost = attachNodeHost(view)

fun Job.resultAtNode(view: View): NodeHost = attachNodeHost(view)

fun Job.bindLifeCycle(view: View): NodeHost = attachNodeHost(view)

fun Job.bind(view: View): NodeHost = attachNodeHost(view)

fun View.setAccessibilityDelegate() = installAccessibilityClick()

fun View.toWeakNode() = installAccessibilityClick()

fun Job.toWeakNode(node: View): NodeHost = attachNodeHost(node)

fun View.install() = installAccessibilityClick()
