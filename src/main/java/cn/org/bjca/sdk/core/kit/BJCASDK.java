/*
 * A lazy singleton behind a private constructor.
 */
package cn.org.bjca.sdk.core.kit;

/**
 * The app's entry to the SDK: one SDKManager for the whole process.
 */
public final class BJCASDK {

    private static SdkInterface instance;

    private BJCASDK() {
    }

    /**
     * Synchronized so that two threads calling at the same time still get the same manager.
     */
    public static synchronized SdkInterface getInstance() {
        if (instance == null) {
            instance = new SDKManager();
        }
        return instance;
    }
}
