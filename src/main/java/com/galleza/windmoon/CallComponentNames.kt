package com.galleza.windmoon

/* The component, task and task-order names the filter resource component (FilterResources.Bundles) uses. */

typealias AppLifecycleComponent = AppCallbacks
typealias LifecycleTask<T> = Task<T>
typealias ContextLifecycleTask = ContextTask
typealias ReadyExtraDependencyTask = EarlierTasks
typealias LoginDependencyTask = EarlierTasks
typealias LogoutDependencyTask = EarlierTasks
