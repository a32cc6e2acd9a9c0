// Stand-in for the renamed cn.com.chinatelecom.account.api.numberfetch.TaskRunner of China Telecom's account SDK (cn.com.chinatelecom.account.api, not served here): runs a
// task on a background thread.
package cn.com.chinatelecom.account.api.numberfetch;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskRunner {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public void execute(TimeoutTask task) {
        EXECUTOR.execute(task);
    }
}
