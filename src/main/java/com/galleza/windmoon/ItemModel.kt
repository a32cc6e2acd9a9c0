package com.galleza.windmoon

/** A list item's model as ModelWithId holds it (written from it, which calls no member of it). */
interface ItemModel
