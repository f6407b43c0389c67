package com.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Lazy singleton with optional crash and event reporting.
 */
@SuppressWarnings("unused")
public final class DebugLog
{
    private static DebugLog instance;

    public static synchronized DebugLog getInstance() {
        if (instance == null)
            instance = new DebugLog();
        return instance;
    }

    /**
     * Posted to the main looper, so any thread may call this.
     */
    public final void showToast(@NonNull Context context, @NonNull final String message) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ToastRunnable(this, context, message));
    }

    /**
     * Resolved by reflection so the reporting library need not be present; any failure is silently
     * ignored.
     */
    public static void logException(Throwable e) {
        try {
            Class.forName("crash.com.crashlytics.android.Crashlytics")
                    .getMethod("logException", Throwable.class)
                    .invoke(null, e);
        } catch (Throwable ignore) {}
    }

    /**
     * Builds a CustomEvent named text and logs it through Answers.getInstance(); does nothing if
     * the classes are missing.
     */
    public static void logCustomEvent(String text) {
        try {
            Method m;
            Object answersInstance = Class.forName("crash.com.crashlytics.android.answers.Answers")
                    .getMethod("getInstance").invoke(null);

            m = answersInstance.getClass().getMethod("logCustom",
                   Class.forName("crash.com.crashlytics.android.answers.CustomEvent")
            );
            Class eventClass =  Class.forName("crash.com.crashlytics.android.answers.CustomEvent");
            Constructor constructor = eventClass.getConstructor(String.class);

            Object obj = constructor.newInstance(text);
            m.invoke(answersInstance, obj);
        } catch (Throwable ignore) {
        }

    }
}
