package com.galleza.soulmatch.bean

/** The wallet balance answer (gold and whether the user has charged) under the name the wallet calls use. */
typealias WalletDataBean = PaymentBalance
