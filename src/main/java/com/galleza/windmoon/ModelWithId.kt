/*
 * Pairs an ItemModel with a mutable id that stays zero until setId assigns one.
 */
package com.galleza.windmoon

class ModelWithId(
    val model: ItemModel,
    private var id: Long = 0
) : IdHolder<ItemModel> {

    override fun setId(id: Long) {
        this.id = id
    }
}
