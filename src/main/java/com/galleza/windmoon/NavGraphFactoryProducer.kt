package com.galleza.windmoon

import kotlin.reflect.KProperty

/**
 * 返回导航图使用的 ViewModel 工厂：优先使用 [factoryProducer] 提供的工厂，
 * 否则使用 [backStackEntry] 的默认工厂。
 *
 * @param factoryProducer 可选的工厂生产者
 * @param backStackEntry 绑定到当前目标的回退栈条目
 * @param backStackEntryMetadata 代表 [backStackEntry] 委托属性的元数据
 */
class NavGraphFactoryProducer(
        private val factoryProducer: (() -> androidx.lifecycle.ViewModelProvider.Factory)?,
        private val backStackEntry: Lazy<androidx.navigation.NavBackStackEntry>,
        private val backStackEntryMetadata: KProperty<*>
) : (() -> androidx.lifecycle.ViewModelProvider.Factory) {
  /**
   * backStackEntry.value is read only when factoryProducer is null. A supplied producer therefore
   * never forces the lazy entry.
   */
  override fun invoke(): androidx.lifecycle.ViewModelProvider.Factory =
          factoryProducer?.invoke() ?: backStackEntry.value.defaultViewModelProviderFactory
}
