package com.galleza.soulmatch

import androidx.lifecycle.ViewModelProvider
import com.galleza.windmoon.ModelProvider

/** Written from its one caller (UserProfileViewModelInitializer), which only constructs it: the profile's models take no arguments. */
class UserProfileViewModelFactory : ViewModelProvider.NewInstanceFactory(), ModelProvider.Factory
