/*
 * Tests AppInitializer, which creates the ComponentInitializer classes listed as metadata keys
 * with the value "androidx.startup", creating each one's dependencies first and each class only
 * once. created is a static log that each initializer appends to in create, and tests clear it
 * before use, so both the order and the count of creations can be checked. The cases are: the
 * application's singleton has discovered the manifest's LogComponents and registered its
 * LineFormatter; dependency order when the metadata lists the dependent first; and a get from
 * another thread while discovery is still inside create.
 */
package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import host.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.log.LineFormatter;
import app.log.LogLineFormatter;
import app.plugin.LogComponents;
import module.ModuleManager;

/** The startup components that the manifest declares are discovered and created once. */
@RunWith(AppTestRunner.class)
public class AppInitializerTest {
    /**
     * Static so the initializers, which AppInitializer instantiates by class, can reach it.
     * manifestComponentIsCreatedAtStart neither clears it nor reads it.
     */
    static final List<String> created = new ArrayList<>();

    public static class First implements ComponentInitializer<String> {
        @Override
        public String create(Context context) {
            created.add("first");
            return "first";
        }

        @Override
        public List<Class<? extends ComponentInitializer<?>>> dependencies() {
            return Collections.emptyList();
        }
    }

    public static class Second implements ComponentInitializer<String> {
        @Override
        public String create(Context context) {
            created.add("second");
            return "second";
        }

        @Override
        public List<Class<? extends ComponentInitializer<?>>> dependencies() {
            // Second depends on First, so First must be created before Second whatever order the
            // metadata lists them in.
            return Collections.singletonList(First.class);
        }
    }

    /** Asks for itself from another thread while discovery is creating it. */
    public static class Contended implements ComponentInitializer<String> {
        /**
         * Set by the test before discovery and used by create to call get from the other thread.
         */
        static AppInitializer owner;
        static Thread other;

        @Override
        public String create(Context context) {
            created.add("contended");
            // Only the first create starts the thread. If the other thread's get ran create again,
            // it would add a second "contended" without starting another thread.
            if (other == null) {
                other = new Thread(() -> owner.get(Contended.class));
                other.start();
                try {
                    // Waits at most 500 ms. If the other thread's get blocks until this create
                    // returns, the join times out instead of deadlocking, and that thread finishes
                    // afterwards.
                    other.join(500);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            return "contended";
        }

        @Override
        public List<Class<? extends ComponentInitializer<?>>> dependencies() {
            return Collections.emptyList();
        }
    }

    @Test
    public void manifestComponentIsCreatedAtStart() {
        AppInitializer initializer = AppInitializer.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(initializer.isDiscovered(LogComponents.class));
        assertTrue(ModuleManager.getInstance().get(LineFormatter.class) instanceof LogLineFormatter);
    }

    @Test
    public void dependenciesComeFirstAndEachIsCreatedOnce() {
        created.clear();
        AppInitializer initializer = new AppInitializer(RuntimeEnvironment.getApplication());
        Bundle metadata = new Bundle();
        // Second is listed before its dependency First.
        metadata.putString(Second.class.getName(), "androidx.startup");
        metadata.putString(First.class.getName(), "androidx.startup");
        initializer.discoverInitializers(metadata);
        assertEquals(List.of("first", "second"), created);
        // getTyped hands back the value discovery already made, and created stays at two entries,
        // so no second create ran.
        assertEquals("second", initializer.getTyped(Second.class));
        assertEquals(2, created.size());
    }

    @Test
    public void aGetFromAnotherThreadDuringDiscoveryCreatesNothingTwice() throws InterruptedException {
        created.clear();
        Contended.owner = new AppInitializer(RuntimeEnvironment.getApplication());
        Bundle metadata = new Bundle();
        metadata.putString(Contended.class.getName(), "androidx.startup");
        Contended.owner.discoverInitializers(metadata);
        // Waits for the other thread's get to complete before checking that create ran exactly
        // once.
        Contended.other.join();
        assertEquals(List.of("contended"), created);
    }
}
