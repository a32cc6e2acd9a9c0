/*
 * Hands out ModelProvider instances for an activity, a fragment or the application. Activity and
 * fragment providers are built from their owner alone. Application providers all sit on one
 * companion-level ModelStore, and clear() empties that shared store.
 */
package com.galleza.windmoon

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class ModelProviders {
    companion object {
        init {
            MethodTrace.enter(7479)
        }

        // shared store for providers created from the application
        private val store = ModelStore()

        init {
            MethodTrace.exit(7479)
        }

        @JvmStatic
        fun forActivity(activity: FragmentActivity): ModelProvider {
            MethodTrace.enter(7476)
            val provider = ModelProvider(activity)
            MethodTrace.exit(7476)
            return provider
        }

        @JvmStatic
        fun forFragment(fragment: Fragment): ModelProvider {
            MethodTrace.enter(7477)
            val provider = ModelProvider(fragment)
            MethodTrace.exit(7477)
            return provider
        }

        @JvmStatic
        fun forApplication(application: Application): ModelProvider {
            MethodTrace.enter(7478)
            // Each call makes a new provider, but all of them read and write the same store, so
            // models held there outlive any single provider until clear() runs.
            val provider = ModelProvider(store, ModelProvider.ApplicationFactory.fromApplication(application))
            MethodTrace.exit(7478)
            return provider
        }

        @JvmStatic
        fun clear() {
            MethodTrace.enter(7480)
            store.clear()
            MethodTrace.exit(7480)
        }
    }
}
