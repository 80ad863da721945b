package pl.quadelio.renderer;

import com.google.gwt.junit.tools.GWTTestSuite;

import junit.framework.Test;

/**
 * The browser tests in one suite, so that one compile of the module serves them all.
 */
public class RendererSuite extends GWTTestSuite {

    public static Test suite() {
        GWTTestSuite suite = new GWTTestSuite("Expression renderer in a browser");
        suite.addTestSuite(GwtTestJobs.class);
        suite.addTestSuite(GwtTestLayout.class);
        return suite;
    }
}
