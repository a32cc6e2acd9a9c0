package com.galleza.windmoon;

/** The app's event bus under the name its screens use: {@link #getDefault()} is greenrobot's default bus. */
public class AppEventBus extends EventBus {
}
