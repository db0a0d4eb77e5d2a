/*
 * Holds only nested types; Batch is the single SignType value, so the sign screen has no other
 * mode.
 */
package cn.org.bjca.sdk.core.values;

/**
 * Values the SDK's screens are started with.
 */
public final class ConstantValue {

    /** How the sign screen signs (the extra "signType"): every call signs a batch, one id or more. */
    public enum SignType {
        Batch
    }
}
