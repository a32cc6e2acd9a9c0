/*
 * Runnable for the worker thread started by b.a(): it calls b.b() and writes the stack trace of
 * any exception to the log through d.a(Throwable).
 */
package com.alipay.security.mobile.module.d;

import com.galleza.windmoon.MethodTracer;

/**
 * 日志补偿线程。
 */
final class c implements Runnable {

	final b a;

	c(b rotator) {
		this.a = rotator;
	}

	@Override
	public final void run() {
		MethodTracer.enter(77167);
		try {
			this.a.b();
		} catch (Exception e) {
			d.a(e);
			MethodTracer.exit(77167);
			return;
		}
		MethodTracer.exit(77167);
	}
}
