/*
 * Holds only nested types; DOCTOR is the single SignObject value.
 */
package cn.org.bjca.sdk.core.values;

/**
 * Parameters of the SDK's calls.
 */
public final class ConstantParams {

    /** Who signs (handed to the sign screen as the extra "signObject"). */
    public enum SignObject {
        DOCTOR
    }
}
