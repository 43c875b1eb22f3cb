/*
 * Makes Robolectric load its build properties from watch_test_config.properties on the classpath
 * instead of the default file. Tests annotated with this runner therefore see the watch app's
 * manifest and resources.
 */
package com.renlevia.infiniti.connect;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/** Runs a test with the watch app's manifest (the build writes watch_test_config.properties beside the phone's). */
public class WatchTestRunner extends RobolectricTestRunner {

    public WatchTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Properties getBuildSystemApiProperties() {
        Properties properties = new Properties();
        // The file is read through this class's own class loader, which has the test resources on
        // its path.
        try (InputStream in = WatchTestRunner.class.getClassLoader().getResourceAsStream("watch_test_config.properties")) {
            properties.load(in);
        } catch (IOException e) {
            // The override cannot throw a checked exception, so a read failure surfaces as
            // IllegalStateException while the runner is being set up.
            throw new IllegalStateException(e);
        }
        return properties;
    }
}
