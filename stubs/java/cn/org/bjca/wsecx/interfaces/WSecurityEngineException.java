/*
 * Stand-in for BJCA's WSecX security engine (a separate BJCA library, not served): the engine's failure.
 */
package cn.org.bjca.wsecx.interfaces;

public class WSecurityEngineException extends RuntimeException {

    public WSecurityEngineException(String message) {
        super(message);
    }

    public WSecurityEngineException(String message, Throwable cause) {
        super(message, cause);
    }
}
