/*
 * Holds one bridge step's outcome: the value constructor sets process to 0 and leaves errorID at 0
 * and errorMeg null, while the error constructor sets process to 1 and leaves the return value
 * null, so callers test getProcess before reading either side.
 */
package cn.org.bjca.signet.invoke;

/**
 * The outcome of one SignetReqBuilder step: process 0 with a return value (null when there is nothing to hand
 * back to the page), or a non-zero process with an error ID and message.
 */
public class SignetResult {

    private int process;
    private int errorID;
    private String errorMeg;
    private Object processRetVal;

    public SignetResult(Object processRetVal) {
        this.process = 0;
        this.processRetVal = processRetVal;
    }

    public SignetResult(int errorID, String errorMeg) {
        this.process = 1;
        this.errorID = errorID;
        this.errorMeg = errorMeg;
    }

    public int getProcess() {
        return process;
    }

    public int getErrorID() {
        return errorID;
    }

    public String getErrorMeg() {
        return errorMeg;
    }

    public Object getProcessRetVal() {
        return processRetVal;
    }
}
