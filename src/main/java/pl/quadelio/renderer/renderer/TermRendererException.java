package pl.quadelio.renderer.renderer;

/**
 * Error in rendering
 */
public class TermRendererException extends Exception {
}
