package com.galleza.windmoon

/*
 * The tasks a component's phase task follows, under the names the components give them. A phase
 * runs its tasks in the order of ComponentCenter's component list, so a task follows every task
 * listed before it: each of these names stands for those earlier tasks.
 */
abstract class EarlierTasks private constructor()

typealias CoreLogTask = EarlierTasks
typealias CoreComponent = EarlierTasks
typealias FirstReadyPrerequisite = EarlierTasks
typealias FirstReadyDependency = EarlierTasks
typealias ReadyPrerequisite = EarlierTasks
typealias ReadyPrerequisiteTask = EarlierTasks
typealias BaseDependencyTask = EarlierTasks
typealias DeviceInfoTask = EarlierTasks
typealias PatchTas = EarlierTasks
typealias SecondReadyPrerequisite = EarlierTasks
typealias SecondReadyDependency = EarlierTasks
typealias ReadyDependency = EarlierTasks
typealias ReadyDependencyTask = EarlierTasks
typealias ExtraDependencyTask = EarlierTasks
typealias ConfigTask = EarlierTasks
typealias AppReadyDependencyTask = EarlierTasks
typealias ConnInitializeTask = EarlierTasks
typealias UserComponent = EarlierTasks
typealias AccountComponent = EarlierTasks
typealias LoginPrerequisite = EarlierTasks
typealias LoginDependency = EarlierTasks
typealias LoginTask = EarlierTasks
typealias UserLoginTask = EarlierTasks
typealias RevertLoginTask = EarlierTasks
typealias LogoutTask = EarlierTasks
typealias UserLogoutTask = EarlierTasks
typealias ApmEnvTask = EarlierTasks
typealias CommentAppLifecycle = EarlierTasks
typealias PermissionTask = EarlierTasks
