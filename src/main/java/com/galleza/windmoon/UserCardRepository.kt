package com.galleza.windmoon

/** The card repository of the per-user store, as the card loader and the store name it. */
typealias UserCardRepository = UserCardEntityManager

/** The same card repository, as the store's card-list field names it. */
typealias UserCardListRepository = UserCardEntityManager
