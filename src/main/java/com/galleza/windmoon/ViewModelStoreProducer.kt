package com.galleza.windmoon

import kotlin.reflect.KProperty

/**
 * 返回 [backStackEntry] 的 ViewModel 存储.
 *
 * @param backStackEntry 与当前目标绑定的回退栈条目。
 * @param backStackEntryMetadata 代表 [backStackEntry] 委托属性的元数据。
 */
class ViewModelStoreProducer(
        private val backStackEntry: Lazy<androidx.navigation.NavBackStackEntry>,
        private val backStackEntryMetadata: KProperty<*>
) : (() -> getIntrinsicHeight) {
  /**
   * The first call forces the lazy entry. Later calls reuse that same entry and its store.
   */
  override fun invoke(): getIntrinsicHeight = backStackEntry.value.viewModelStore
}
