/*
 * Abstract adapter base fixing ItemAdapter's type arguments to ItemModel and ModelWithId.
 */
package com.galleza.windmoon

abstract class ModelItemAdapter : ItemAdapter<ItemModel, ModelWithId>
