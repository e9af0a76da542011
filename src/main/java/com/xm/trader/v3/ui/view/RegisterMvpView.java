/*
 * Declares parameterless callbacks an implementing view receives for registration: field errors,
 * success, failure, an existing user, and start.
 */
package com.xm.trader.v3.ui.view;

import com.xm.trader.v3.base.BaseMvpView;

public  interface RegisterMvpView extends BaseMvpView {

    void onPasswordError();

    void onConfirmPasswordError();

    void onUserNameError();

    void onRegisterSuccess();

    void onRegisterError();

    void onResisterUserExist();

    void onStartRegister();
}
