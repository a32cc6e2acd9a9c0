package com.galleza.soulmatch

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/* FragmentManager.beginTransaction, replace and commit under the names the voice card page uses. */

fun FragmentManager.XI(): FragmentTransaction = beginTransaction()

fun FragmentTransaction.XI(containerViewId: Int, fragment: Fragment): FragmentTransaction = replace(containerViewId, fragment)

fun FragmentTransaction.handleMessage(): Int = commit()
