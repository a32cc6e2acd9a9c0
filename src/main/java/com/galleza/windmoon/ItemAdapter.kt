package com.galleza.windmoon

/**
 * An adapter of list items (M) and their id-carrying wrappers (W), as ModelItemAdapter binds it to
 * ItemModel and ModelWithId. (The liked list page's `ItemAdapter()` is its own adapter's factory.)
 */
interface ItemAdapter<M, W>
