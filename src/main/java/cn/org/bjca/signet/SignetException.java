/*
 * Carries an error message and, for coded errors, the numeric code that callers read back through
 * getErrorID.
 */
package cn.org.bjca.signet;

/**
 * Unchecked error of the signet core, tasks and invoke layer. A coded error carries the message that
 * cn.org.bjca.signet.sdk.SignetException builds for the same code ("<code>:<error info><cause>"); a plain
 * message (a server's errMsg, a PIN or lock notice) is kept as given, since the tasks show it to the user.
 */
public class SignetException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Stays -1 when the error was built from a plain message, so -1 means the error has no code.
     */
    private int errorID = -1;

    public SignetException(String message) {
        super(message);
    }

    public SignetException(int errorID, String cause) {
        super(cn.org.bjca.signet.sdk.SignetException.getError(errorID, cause));
        this.errorID = errorID;
    }

    public int getErrorID() {
        return errorID;
    }
}
