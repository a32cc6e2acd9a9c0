package com.galleza.windmoon

/**
 * 节点元素的组装类。
 */
abstract class ElementBuilder<M : NodeElement, N : ElementDecorator<*>> {
    /**
     * 构建元素的具体实现。
     *
     * @param element     构建的元素
     * @param decorator 约束器
     * @return 构建完成后的元素
     */
    abstract fun build(element: M, decorator: N): M
}
