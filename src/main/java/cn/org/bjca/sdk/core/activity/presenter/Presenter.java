/*
 * Contract for binding a view to a presenter and releasing it.
 */
package cn.org.bjca.sdk.core.activity.presenter;

import cn.org.bjca.sdk.core.activity.view.BaseView;

/**
 * 主控器的接口，用来绑定业务UI和业务逻辑
 */
public interface Presenter<V extends BaseView> {

    void attachView(V mvpView);

    void detachView();
}
