/*
 * Connects a CheckUpdateVersionView to a CheckUpdateVersionModel without BasePresenter. The
 * constructor receives the view and creates the model itself.
 */
package com.xm.trader.v3.presenter;

import com.xm.trader.v3.model.CheckUpdateVersionModel;
import com.xm.trader.v3.model.bean.CheckUpdateVersionBean;
import com.xm.trader.v3.ui.view.CheckUpdateVersionView;

public class CheckUpdateVersionPresenter {
    private CheckUpdateVersionView versionView;
    private CheckUpdateVersionModel versionModel;

    public CheckUpdateVersionPresenter(CheckUpdateVersionView checkUpdateVersionView) {
        versionView = checkUpdateVersionView;
        versionModel = new CheckUpdateVersionModel();
    }

    /**
     * Has the model load the version bean from the given url. The listener passes the bean to the
     * view unchanged once loading is complete.
     */
    public void getVersionJson(String url) {
        versionModel.loadVersionBean(url, new CheckUpdateVersionModel.LoadVersionBeanCompleteListener() {
            @Override
            public void loadVersionBeanComplete(CheckUpdateVersionBean versionBean) {
                versionView.getCheckUpdateVersionData(versionBean);
            }

        });
    }
}
