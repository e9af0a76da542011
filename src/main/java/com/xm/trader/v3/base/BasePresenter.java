package com.xm.trader.v3.base;

/**
 * Des MVP 的 Presenter 基类: 构造时创建 Model, attach/detach 绑定 View
 */
public abstract class BasePresenter<M extends BaseModel, V extends BaseMvpView> {

    protected M model;
    private V mvpView;

    public BasePresenter() {
        model = createModel();
    }

    public abstract M createModel();

    public void attach(V view) {
        mvpView = view;
    }

    public void detach() {
        mvpView = null;
    }

    public V getMvpView() {
        return mvpView;
    }
}
