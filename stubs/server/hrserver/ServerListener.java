/*
 * Part of the HR server replacement (test scope, see HrServer): a JUnit RunListener that starts
 * the HR server and its mail server once per test JVM, when the test run starts. Surefire
 * registers it (the pom's "listener" property). It runs outside Robolectric's sandboxes, whose
 * class loaders would otherwise load HrServer once per sandbox.
 */
package hrserver;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class ServerListener extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        HrServer.startOnce();
    }
}
