package com.galleza.windmoon

/**
 * Keeps the latest OrderState. onResult replaces it and current returns it.
 */
class OrderedChildModel(model: ParentDataModel) :
    SequenceHolder() {
    init {
        Tracer.enter(59903);
    }

    var order: OrderState = OrderState(model)
        set(value) {
            Tracer.enter(59901);
            field = value
            Tracer.exit(59901);
        }

    init {
        Tracer.exit(59903);
    }

    override fun onResult(data: ViewState<*>) {
        Tracer.enter(59902);
        // Throws ClassCastException if any other ViewState arrives.
        order = data as OrderState
        Tracer.exit(59902);
    }

    override fun current(): ViewState<*> {
        Tracer.enter(59900);
        val viewModel: ViewState<*> = order
        Tracer.exit(59900);
        return viewModel
    }
}
