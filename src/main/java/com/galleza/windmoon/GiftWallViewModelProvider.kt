/*
 * Gives implementers a way to expose their UserGiftWallViewModel.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.viewmodel.UserGiftWallViewModel

interface GiftWallViewModelProvider {
    val viewModel: UserGiftWallViewModel
}
