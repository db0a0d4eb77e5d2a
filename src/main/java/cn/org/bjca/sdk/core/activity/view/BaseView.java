package cn.org.bjca.sdk.core.activity.view;

/**
 * What every view a presenter drives has in common (CertView, SignetView); a presenter attaches one.
 */
public interface BaseView {
}
