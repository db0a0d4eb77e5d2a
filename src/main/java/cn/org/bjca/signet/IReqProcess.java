/*
 * A single callback, so any screen can supply its own request code to run.
 */
package cn.org.bjca.signet;

/**
 * The request a screen carries out once NetCheckTask has found the signet service reachable.
 */
public interface IReqProcess {

    void reqProcess();
}
