/*
 * Robolectric runner for the app's tests. Its constructor starts StandInServer once, each test
 * begins with the default uncaught-exception handler cleared, and the package server is kept out
 * of the sandbox class loader.
 */
package host;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;

import server.StandInServer;

/**
 * Robolectric's runner, with the stand-in server (package server) loaded once for the whole JVM
 * instead of once per sandbox, so every test sees the same running server and its state. The
 * server runs before any Application is created, as a real server would. Each test starts with
 * no default uncaught-exception handler, as a new process does, so the Application's crash
 * handler never hands on to itself from an earlier test.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        StandInServer.ensureRunning();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // Cleared before super.beforeTest, which sets up the test's Application, so a handler
        // installed then finds no earlier one to hand on to.
        Thread.setDefaultUncaughtExceptionHandler(null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Classes under server. are left to the parent class loader rather than loaded again in
        // each sandbox, which keeps one set of server statics across all tests.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("server.")
                .build();
    }
}
