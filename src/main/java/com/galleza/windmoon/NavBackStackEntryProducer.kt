package com.galleza.windmoon

import androidx.fragment.app.Fragment

/**
 * 返回 [fragment] 所在导航控制器中 [navGraphId] 对应的回退栈条目.
 *
 * @param fragment 目标 [Fragment]
 * @param navGraphId 导航图的Id
 */
class NavBackStackEntryProducer(
        private val fragment: Fragment,
        private val navGraphId: Int
) : () -> androidx.navigation.NavBackStackEntry {
  /**
   * Nothing is cached here, so each call repeats both lookups for navGraphId.
   */
  override fun invoke(): androidx.navigation.NavBackStackEntry {
    val navController = androidx.navigation.fragment.NavHostFragment.findNavController(fragment)
    return navController.getBackStackEntry(navGraphId)
  }
}
