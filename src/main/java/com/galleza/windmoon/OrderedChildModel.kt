/*
 * Keeps the latest ImStoreState for a SequencedDispatcher: it starts from a state built from the
 * repository, each onResult replaces it, and currentItem returns it.
 */
package com.galleza.windmoon

class OrderedChildModel(model: ImRepository) :
    SequencedDispatcher<ImRepository, ImState>() {
    init {
        Tracer.enter(59903);
    }

    var order: ImStoreState = ImStoreState(model)
        set(value) {
            Tracer.enter(59901);
            field = value
            Tracer.exit(59901);
        }

    init {
        Tracer.exit(59903);
    }

    override fun onResult(result: ImState) {
        Tracer.enter(59902);
        // Any result that is not an ImStoreState makes this cast throw ClassCastException.
        order = result as ImStoreState
        Tracer.exit(59902);
    }

    override fun currentItem(): ImState {
        Tracer.enter(59900);
        val viewModel: ImState = order
        Tracer.exit(59900);
        return viewModel
    }
}
