/*
 * Registers the synthetic view extensions through reflection on the Android extensions compiler
 * plugin's own classes. It reads that plugin's experimental option from the compiler configuration
 * and passes it to the registrar companion's registerViewExtensions. Any reflective failure stops
 * compilation with an IllegalStateException.
 */
package com.mobile.pitaya.build;

import com.intellij.mock.MockProject;
import org.jetbrains.kotlin.compiler.plugin.ComponentRegistrar;
import org.jetbrains.kotlin.config.CompilerConfiguration;
import org.jetbrains.kotlin.config.CompilerConfigurationKey;

/**
 * Build helper: does what AndroidComponentRegistrar.registerProjectComponents did before Kotlin 1.8 for the
 * "views" feature, without its reportRemovedError(...) call.
 * Options are still parsed by the original AndroidCommandLineProcessor (plugin id org.jetbrains.kotlin.android).
 */
@SuppressWarnings({"deprecation", "unchecked"})
public class SyntheticViewsRegistrar implements ComponentRegistrar {
    @Override
    public void registerProjectComponents(MockProject project, CompilerConfiguration configuration) {
        try {
            Class<?> keys = Class.forName("org.jetbrains.kotlin.android.synthetic.AndroidConfigurationKeys");
            // EXPERIMENTAL lives on a Kotlin object, so it is reached through the INSTANCE
            // singleton and its generated getter rather than as a static field.
            Object keysInstance = keys.getField("INSTANCE").get(null);
            CompilerConfigurationKey<String> experimentalKey =
                    (CompilerConfigurationKey<String>) keys.getMethod("getEXPERIMENTAL").invoke(keysInstance);
            // Only the exact string "true" turns experimental mode on; an unset option gives null
            // and so false.
            boolean experimental = "true".equals(configuration.get(experimentalKey));
            Class<?> registrar = Class.forName("org.jetbrains.kotlin.android.synthetic.AndroidComponentRegistrar");
            Object companion = registrar.getField("Companion").get(null);
            // The parameter types must match exactly, including primitive boolean, or getMethod
            // throws NoSuchMethodException.
            companion.getClass()
                    .getMethod("registerViewExtensions", CompilerConfiguration.class, boolean.class, MockProject.class)
                    .invoke(companion, configuration, experimental, project);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot register kotlin-android-extensions views", e);
        }
    }

    // Returning false marks this registrar as unsupported under the K2 compiler.
    public boolean getSupportsK2() {
        return false;
    }
}
