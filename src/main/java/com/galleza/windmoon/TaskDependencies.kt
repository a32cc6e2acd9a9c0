package com.galleza.windmoon

import com.galleza.soulmatch.ImComponent

/*
 * The tasks a component's phase task follows, under the names the components give them. Each names
 * the component of [ComponentCenter] that does that work; a phase runs the components in list order.
 */

/** The logger (attach). */
typealias CoreLogTask = LoggerInitTask

/** The core setup: Rx hooks, context, device ids, monitors, crash report. */
typealias CoreComponent = LegacyComponent
typealias FirstReadyPrerequisite = LegacyComponent
typealias FirstReadyDependency = LegacyComponent
typealias ReadyPrerequisite = LegacyComponent
typealias ReadyPrerequisiteTask = LegacyComponent
typealias BaseDependencyTask = LegacyComponent
typealias DeviceInfoTask = LegacyComponent
typealias PatchTas = LegacyComponent

/** The hosts of the app's servers. */
typealias SecondReadyPrerequisite = HostModule
typealias SecondReadyDependency = HostModule
typealias ReadyDependency = HostModule
typealias ReadyDependencyTask = HostModule
typealias ExtraDependencyTask = HostModule
typealias ConfigTask = HostModule
typealias AppReadyDependencyTask = HostModule
typealias ConnInitializeTask = HostModule

/** The user's repositories (built at login, released at logout). */
typealias UserComponent = AppLifecycleTasks
typealias AccountComponent = AppLifecycleTasks
typealias LoginPrerequisite = AppLifecycleTasks
typealias LoginDependency = AppLifecycleTasks
typealias LoginTask = AppLifecycleTasks
typealias UserLoginTask = AppLifecycleTasks
typealias RevertLoginTask = AppLifecycleTasks
typealias LogoutTask = AppLifecycleTasks
typealias UserLogoutTask = AppLifecycleTasks

/** The startup monitor's environment (attach). */
typealias ApmEnvTask = StartupMonitorTask

/** The IM store (released at logout). */
typealias CommentAppLifecycle = ImComponent

/** The atom parameters, refreshed once permissions are granted. */
typealias PermissionTask = AtomComponent
