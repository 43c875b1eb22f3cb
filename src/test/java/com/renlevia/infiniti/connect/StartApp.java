package com.renlevia.infiniti.connect;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;

import java.util.Properties;

import stubserver.StubServer;

/**
 * The README's start command (not part of the test run): starts the stand-in server, then launches the app named by
 * -Dapp=phone|watch as a device would, and prints what the screen shows.
 */
@RunWith(StartApp.Runner.class)
public class StartApp {

    public static class Runner extends WatchTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected Properties getBuildSystemApiProperties() {
            return "watch".equals(System.getProperty("app")) ? super.getBuildSystemApiProperties() : loadBuildSystemApiProperties();
        }
    }

    @Test
    public void start() throws Exception {
        StubServer.ensureStarted();
        Activity activity = AppHost.launch(Double.parseDouble(System.getProperty("seconds", "8")));
        System.out.println("=== " + System.getProperty("app", "phone") + " app shows " + activity.getClass().getSimpleName() + ":");
        for (String text : AppHost.screen(activity)) {
            System.out.println("  " + text);
        }
    }
}
