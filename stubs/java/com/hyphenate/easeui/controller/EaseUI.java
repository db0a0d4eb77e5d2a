/* Stand-in for the Easemob EaseUI kit, which is not served: the notifier shows no notifications. */
package com.hyphenate.easeui.controller;

public class EaseUI {
    private static final EaseUI INSTANCE = new EaseUI();
    private final Notifier notifier = new Notifier();

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    public Notifier getNotifier() {
        return notifier;
    }

    public static class Notifier {
        /**
         * Empty here, while EaseUI's notifier cancels its notifications.
         */
        public void reset() {
        }
    }
}
