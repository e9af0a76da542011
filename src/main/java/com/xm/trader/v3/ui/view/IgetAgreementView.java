/*
 * Declares three methods that each hand an implementing view a result bean plus the values passed
 * with it: agreement info with a template id, adept info with a user id, and an apply result with
 * the submitted user and form fields.
 */
package com.xm.trader.v3.ui.view;

import com.xm.trader.v3.base.BaseMvpView;
import com.xm.trader.v3.model.bean.AgreementInfoBean;
import com.xm.trader.v3.model.bean.ApplyAdeptInfoBean;
import com.xm.trader.v3.model.bean.ApplyInfoBean;

public interface IgetAgreementView extends BaseMvpView {
    void getAgreementInfo(AgreementInfoBean agreementInfoBean, String templateId);

    void applyAdeptInfo(ApplyAdeptInfoBean applyAdeptInfoBean, String userId);

    void submitRightNow(ApplyInfoBean applyInfoBean, String userId, String userComplexId, String autonomyFirstQuery, String description, String grandfather);

}
