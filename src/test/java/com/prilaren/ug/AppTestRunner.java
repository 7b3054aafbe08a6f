/*
 * Extends Robolectric's runner in two ways: it starts StandInServer when a test class's runner is
 * built, and it changes each test's class-loading configuration.
 */
package com.prilaren.ug;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import server.StandInServer;

/**
 * Robolectric with the stand-in server running in this JVM. The server's classes stay outside the
 * sandbox, so a test reads the same store that answers the app. Each test gets a sandbox of its
 * own, as each launch of the app gets a process of its own: the app's statics start fresh.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        // JUnit builds one runner per test class, so this runs once per class.
        StandInServer.start();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Classes in package server load outside Robolectric's loader, so their statics are shared
        // with the app. The entry naming this test method makes each method's configuration
        // distinct, which is what gives it a separate sandbox.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("server.")
                .doNotAcquireClass(method.getDeclaringClass().getName() + "#" + method.getName())
                .build();
    }
}
