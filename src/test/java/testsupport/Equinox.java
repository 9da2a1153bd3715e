package testsupport;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.connect.FrameworkUtilHelper;

/**
 * Starts Equinox in this JVM, once, with the Eclipse and OSGi bundles of the test class path
 * started. The bundles load their classes from the class path, so the Platform the tests see is
 * the one the bundles start; {@link BundleFinder} tells the framework which bundle such a class
 * comes from.
 */
public final class Equinox {
    private static BundleContext context;

    private Equinox() {
    }

    public static synchronized BundleContext start() throws Exception {
        if (context == null) {
            File area = Files.createTempDirectory("equinox").toFile();
            Map<String, String> props = new HashMap<>();
            props.put("osgi.configuration.area", new File(area, "configuration").toURI().toString());
            props.put("osgi.instance.area", new File(area, "workspace").toURI().toString());
            props.put("osgi.parentClassloader", "app");
            props.put(Constants.FRAMEWORK_BOOTDELEGATION, "*");
            props.put("eclipse.ignoreApp", "true");
            props.put("osgi.noShutdown", "true");
            EclipseStarter.setInitialProperties(props);
            context = EclipseStarter.startup(new String[0], null);
            List<Bundle> bundles = new ArrayList<>();
            for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
                String name = new File(entry).getName();
                if ((name.startsWith("org.eclipse.") || name.startsWith("org.osgi.service"))
                        && !name.startsWith("org.eclipse.osgi")) {
                    bundles.add(context.installBundle(new File(entry).toURI().toString()));
                }
            }
            for (Bundle bundle : bundles) {
                if (bundle.getHeaders().get(Constants.FRAGMENT_HOST) == null) {
                    bundle.start();
                }
            }
        }
        return context;
    }

    /** Finds the installed bundle whose jar holds a class loaded from the class path. */
    public static final class BundleFinder implements FrameworkUtilHelper {
        @Override
        public Optional<Bundle> getBundle(Class<?> type) {
            if (context == null || type.getProtectionDomain().getCodeSource() == null) {
                return Optional.empty();
            }
            String location = type.getProtectionDomain().getCodeSource().getLocation().toString();
            return Optional.ofNullable(context.getBundle(location));
        }
    }
}
