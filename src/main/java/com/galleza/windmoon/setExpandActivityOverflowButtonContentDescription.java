package com.galleza.windmoon;

/**
 * A task continuation is a pluggable behavior that can be added to based on the
 * completion of a task.
 * 
 * @see getDataModel
 * @param <TTaskResult> The input to the continuation.
 * @param <TContinuationResult> The output of the continuation.
 */
public interface setExpandActivityOverflowButtonContentDescription<TTaskResult, TContinuationResult> {
    /**
     * Handle the completion of a task.
     * 
     * @param task Completed task.
     * @return The continuation result.
     * @throws Exception An exception that you actively throw for the task to be
     *             faulted.
     */
    TContinuationResult then(bolts.Task<TTaskResult> task) throws Exception;
}
