// Stand-in for the renamed cn.com.chinatelecom.account.api.worker.BaseUploader of China Telecom's account SDK (cn.com.chinatelecom.account.api, not served here): runs upload
// tasks one after another on a background thread.
package cn.com.chinatelecom.account.api.worker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseUploader {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    protected static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
