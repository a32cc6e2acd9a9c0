/*
 * Runs a network diagnosis on a config string passed in the intent and streams its progress into a
 * scrolling text view. onCreate builds the views first, then startDiagnose creates a
 * NetworkDiagnoser channel, registers this activity as its listener and sends it the config. Each
 * handleMessage call appends to a shared buffer and redraws the whole text. onError and onResult
 * both go to showResult, which sets the finished flag, enables copying and writes a report file on
 * a background executor. finish releases the channel.
 */
package com.quavatro.ingkee.network.diagnose.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galleza.windmoon.DiagnoseBridge;
import com.galleza.windmoon.MethodTracer;
import com.galleza.windmoon.NetworkDiagnoser;
import com.galleza.windmoon.NetworkUtils;
import com.galleza.windmoon.StatusBarUtil;
import com.galleza.windmoon.TaskExecutor;
import com.galleza.windmoon.ToastUtil;
import com.quavatro.ingkee.common.widget.base.IngKeeBaseActivity;
import com.quavatro.ingkee.network.diagnose.R;

public class CheckNetworkActivity extends IngKeeBaseActivity implements DiagnoseBridge.MessageListener {
    private Button copyButton;
    private TextView resultView;
    private ScrollView scrollView;

    /**
     * Set to true only in showResult. The copy button's click handler reads it, so copying does
     * nothing until a final error or result has arrived.
     */
    public boolean finished;

    private DiagnoseBridge.MessageChannel messageChannel;

    /**
     * Collects every progress message received so far. The text view is rebuilt from this buffer
     * on each message rather than appended to.
     */
    private StringBuilder progressText;

    public CheckNetworkActivity() {
        MethodTracer.begin(35586);
        this.progressText = new StringBuilder();
        this.finished = false;
        MethodTracer.end(35586);
    }

    @Override
    public void onCreate(Bundle bundle) {
        MethodTracer.begin(35589);
        super.onCreate(bundle);
        setContentView(R.layout.layout_network_diagnose);
        // Sizes the spacer view to the status bar height so the content starts below it. Its width
        // is 0.
        findViewById(R.id.statusBarSpace).setLayoutParams(new LinearLayout.LayoutParams(0, StatusBarUtil.getStatusBarHeight(this)));
        overridePendingTransition(R.anim.slide_right_in, R.anim.empyt_anim);
        initViews();
        // Must run after initViews, because the channel's callbacks use resultView, scrollView and
        // copyButton, which are only set there.
        startDiagnose();
        MethodTracer.end(35589);
    }

    private void initViews() {
        MethodTracer.begin(35591);
        initBackButton();
        initScrollView();
        initResultView();
        initCopyButton();
        MethodTracer.end(35591);
    }

    private void initScrollView() {
        MethodTracer.begin(35597);
        this.scrollView = findViewById(R.id.check_network_scroll);
        MethodTracer.end(35597);
    }

    private void initResultView() {
        MethodTracer.begin(35595);
        this.resultView = findViewById(R.id.check_result);
        this.resultView.setMovementMethod(new ScrollingMovementMethod());
        MethodTracer.end(35595);
    }

    private void initCopyButton() {
        MethodTracer.begin(35593);
        this.copyButton = findViewById(R.id.copy_checkinfo);
        this.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodTracer.begin(35683);
                // Copying is only possible once the diagnosis has finished
                if (CheckNetworkActivity.this.finished) {
                    ToastUtil.show("已将诊断信息拷贝到粘贴板");
                    NetworkUtils.copyToClipboard(CheckNetworkActivity.this.resultView.getText().toString());
                }
                MethodTracer.end(35683);
            }
        });
        // Starts disabled. showResult enables it once the diagnosis ends.
        this.copyButton.setEnabled(false);
        MethodTracer.end(35593);
    }

    private void initBackButton() {
        MethodTracer.begin(35599);
        ((FrameLayout) findViewById(R.id.back_container)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodTracer.begin(35563);
                CheckNetworkActivity.this.finish();
                MethodTracer.end(35563);
            }
        });
        MethodTracer.end(35599);
    }

    private void startDiagnose() {
        MethodTracer.begin(35601);
        // Without a "config" extra the method returns before creating a channel. No messages then
        // arrive, and the copy button stays disabled.
        String config = getIntent().getStringExtra("config");
        if (config == null) {
            MethodTracer.end(35601);
            return;
        }
        this.messageChannel = new NetworkDiagnoser();
        this.messageChannel.setListener(this);
        // The config string is the only input sent to the diagnoser. Progress and the final
        // outcome come back through the listener methods on this activity.
        this.messageChannel.sendMessage(config);
        MethodTracer.end(35601);
    }

    @Override
    public void handleMessage(String message) {
        MethodTracer.begin(35603);
        // Null or empty messages are dropped, so they neither change the text nor trigger a
        // scroll.
        if (!TextUtils.isEmpty(message)) {
            this.progressText.append(message);
            this.resultView.setText(this.progressText.toString());
            // 130 is View.FOCUS_DOWN, so the scroll view jumps to the bottom to keep the newest
            // line visible.
            this.scrollView.fullScroll(130);
        }
        MethodTracer.end(35603);
    }

    @Override
    public void onError(String message) {
        MethodTracer.begin(35605);
        ToastUtil.show("诊断完成");
        // The error path and the result path end the same way. Only the toast text differs between
        // them.
        showResult(message);
        MethodTracer.end(35605);
    }

    @Override
    public void onResult(String message) {
        MethodTracer.begin(35606);
        ToastUtil.show("诊断过程出现了一点小问题");
        showResult(message);
        MethodTracer.end(35606);
    }

    /**
     * Marks the run as finished and turns the copy button into a "copy report" button. It then
     * builds a report from the text on screen plus the final message.
     */
    private void showResult(final String result) {
        MethodTracer.begin(35609);
        this.finished = true;
        this.copyButton.setEnabled(true);
        this.copyButton.setText("复制诊断报告");
        // The final message is joined only into this report string. It is never set on resultView,
        // so the clipboard copy, which reads resultView, does not include it.
        final String report = this.resultView.getText().toString() + "\n" + result;
        // Hand the full report over off the main thread
        TaskExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
                MethodTracer.begin(35678);
                NetworkUtils.writeDiagnosisFile(report);
                MethodTracer.end(35678);
            }
        });
        MethodTracer.end(35609);
    }

    @Override
    public void finish() {
        MethodTracer.begin(35611);
        // The channel is released and set to null, so a second finish call, or one made after
        // startDiagnose returned early, skips the release.
        DiagnoseBridge.MessageChannel messageChannel = this.messageChannel;
        if (messageChannel != null) {
            messageChannel.release();
            this.messageChannel = null;
        }
        super.finish();
        MethodTracer.end(35611);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MethodTracer.onFocusChanged(this, hasFocus);
    }
}
