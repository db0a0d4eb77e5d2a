package cn.org.bjca.signet.invoke;

/**
 * Marks the screen that hosts the signet web pages and their "signet" bridge.
 */
public interface IWebView {
}
