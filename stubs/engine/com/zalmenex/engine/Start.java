/*
 * Stand-in for the native engine's part at start: starts MainNativeActivity under Robolectric, then
 * reads lines "methodName argument" from standard input, calls that public method of
 * MainNativeActivity (static, or on the running activity), idles the main looper and prints the
 * returned string. At the end of input the activity is paused, stopped and destroyed.
 */
package com.zalmenex.engine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalmenex.tennis.MainNativeActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ActivityController<MainNativeActivity> controller = Robolectric.buildActivity(MainNativeActivity.class).setup();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) {
                continue;
            }
            int space = line.indexOf(' ');
            String name = space < 0 ? line : line.substring(0, space);
            String argument = space < 0 ? "" : line.substring(space + 1);
            Object returned = call(controller.get(), name, argument);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println(returned);
        }
        controller.pause().stop().destroy();
    }

    private static Object call(MainNativeActivity activity, String name, String argument) throws IllegalAccessException {
        for (Method method : MainNativeActivity.class.getMethods()) {
            if (!method.getName().equals(name) || method.getParameterCount() > 1) {
                continue;
            }
            Object target = Modifier.isStatic(method.getModifiers()) ? null : activity;
            try {
                return method.getParameterCount() == 0 ? method.invoke(target) : method.invoke(target, argument);
            } catch (InvocationTargetException e) {
                return "error: " + e.getCause();
            }
        }
        return "no such method: " + name;
    }
}
