/*
 * Submits a password change for ModifyPwdActivity through ModifyPwdModel. The activity receives
 * the response bean on success or a fixed failure toast on error.
 */
package com.xm.trader.v3.presenter;

import com.xm.trader.v3.base.BasePresenter;
import com.xm.trader.v3.model.bean.ModifyPwdBean;
import com.xm.trader.v3.model.login.ModifyPwdModel;
import com.xm.trader.v3.ui.activity.ModifyPwdActivity;

import java.util.Map;

import rx.Observer;

public class ModifyPwdPresenter extends BasePresenter<ModifyPwdModel, ModifyPwdActivity> {
    @Override
    public ModifyPwdModel createModel() {
        return new ModifyPwdModel();
    }


    /**
     * The map is passed to the model as given. Whatever the response bean holds goes to the
     * activity, which has to interpret it.
     */
    public void loadModifyPwd(Map<String, String> map) {
        model.loadModifyPwd(map, new Observer<ModifyPwdBean>() {
            @Override
            public void onCompleted() {

            }

            // Any error shows the same fixed failure message, whatever the cause.
            @Override
            public void onError(Throwable e) {
                getMvpView().showToast("修改密码失败");
            }

            @Override
            public void onNext(ModifyPwdBean modifyPwdBean) {
                getMvpView().getModifyPwdData(modifyPwdBean);
            }
        });
    }
}
