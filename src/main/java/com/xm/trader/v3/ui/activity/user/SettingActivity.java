/*
 * Settings screen offering password change, cache clearing and an update check. Clearing goes
 * through a confirm dialog whose sure callback wipes the internal and external cache directories
 * and refreshes the size label. The update check creates a CheckUpdateVersionPresenter, requests a
 * version JSON and shows a progress view. The presenter then calls getCheckUpdateVersionData,
 * which stores the bean and runs checkUpdateVersionCompleteListener to compare version codes and
 * show an update dialog or a toast.
 */
package com.xm.trader.v3.ui.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.xm.trader.v3.R;
import com.xm.trader.v3.base.BasePresenter;
import com.xm.trader.v3.base.BaseSimpleActivity;
import com.xm.trader.v3.model.bean.CheckUpdateVersionBean;
import com.xm.trader.v3.presenter.CheckUpdateVersionPresenter;
import com.xm.trader.v3.ui.activity.ModifyPwdActivity;
import com.xm.trader.v3.ui.fragment.utilFragment.MyDialogFragment;
import com.xm.trader.v3.ui.view.CheckUpdateVersionView;
import com.xm.trader.v3.util.CommonUtils;
import com.xm.trader.v3.util.UpdateManager;
import com.xm.trader.v3.util.Utils;

import java.text.DecimalFormat;
import java.util.Random;

/**
 * 用户界面设置功能界面
 */
public class SettingActivity extends BaseSimpleActivity implements MyDialogFragment.DialogClick, CheckUpdateVersionView {
    @BindView(R.id.tv_versonname)
    TextView mVersionNameTv;
    @BindView(R.id.rl_versionname)
    RelativeLayout rl_versionname;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    /**
     * Built on first use in clearCache and reused afterwards, so its texts and listener are set
     * only once.
     */
    private MyDialogFragment mDialogFragment;
    private static final String TAG = SettingActivity.class.getSimpleName();
    private CheckUpdateVersionPresenter checkUpdateVersionPresenter;//检测更新
    /**
     * Filled by getCheckUpdateVersionData just before checkUpdateVersionCompleteListener reads it.
     * A null value makes that method return right after hiding the progress view.
     */
    private CheckUpdateVersionBean versionBean = null;//检测更新


    @Override
    public BasePresenter getBasePresenter() {
        return null;
    }

    @Override
    protected int getTvFillStatusId() {
        return R.id.tv_fill_status;
    }


    @Override
    protected void init() {
        //设置当前版本
        mVersionNameTv.setText("1.0.5");
        // Starts with the combined size of both cache directories, as formatted by getCacheSize.
        tvClear.setText(getCacheSize());
    }

    @Override
    protected int createViewByLayoutId() {
        return R.layout.activity_set_up;
    }

    @OnClick({R.id.btn_back, R.id.tv_modify_pwd, R.id.rel_clear, R.id.rl_versionname})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_modify_pwd:
                Intent intent = new Intent(this, ModifyPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.rel_clear:
                clearCache();
                break;
            case R.id.rl_versionname:
                // 检测更新
                checkUpdateVersionPresenter=new CheckUpdateVersionPresenter(this);
                checkUpdateVersion();
                // 显示一个进度条，表示正在检查更新
                showProgress("Loading", false);
                break;


        }
    }

    private void checkUpdateVersion() {
        checkUpdateVersionPresenter.getVersionJson("file/app/checkAndroidUpdateVersion.json");
    }

    /**
     * 检测升级完成监听
     */
    public void checkUpdateVersionCompleteListener() {
        // Progress is dismissed first, so it is also hidden on the early returns below.
        this.dismissProgress();
        if (null == versionBean) {
            return;
        }
        // 取出规定的数据
        CheckUpdateVersionBean.DataBean dataBean = versionBean.getData().get(0);
        if (null == dataBean)
            return;
        // 取到版本号，判断是否需要更新
        int versionCodeInstalled = UpdateManager.getVersionCode();
        String version_code = dataBean.getVersion_code();
        // version_code is parsed as an int, so a non-numeric value throws NumberFormatException. A
        // true result from compareVersion leads to an update prompt; false leads to the up-to-date
        // toast.
        if (CommonUtils.compareVersion(versionCodeInstalled, Integer.parseInt(version_code))) {
            // 需要更新,从供选择的地址库中随机取出一个地址去下载
            java.util.List<String> updateUrls = dataBean.getUpdate_url();
            if (updateUrls == null || updateUrls.isEmpty())
                return;
            // Picks one URL at random. For example, with three URLs nextInt(3) yields 0, 1 or 2.
            int random = new Random().nextInt(updateUrls.size());
            // 提示用户更新
            String apkAddress = updateUrls.get(random);
            UpdateManager update = new UpdateManager(SettingActivity.this, apkAddress, version_code);

            String desc = dataBean.getUpdate_type();
            // An update_type containing "紧急更新" goes straight to the download dialog. Any other
            // type shows a notice built as "type: message", a newline, then the version name.
            if (desc.contains("紧急更新")) {
                // 紧急更新
                update.showDownloadDialog(1);
            } else {
                String desc2 = desc + ": " + dataBean.getUpdate_msg() + "\n"
                        + dataBean.getVersion_name();
                update.showNoticeDialog(desc2);
            }
        } else {//已经是最新版本
            CharSequence mes = "已经是最新版本,欢迎使用";
            Toast.makeText(SettingActivity.this, mes, Toast.LENGTH_SHORT).show();
        }
    }


    private void clearCache() {
        //弹出清除缓存dialog
        if (mDialogFragment == null) {
            mDialogFragment = new MyDialogFragment();
            mDialogFragment.setDialogClick(this);
            mDialogFragment.setBtn_num(3);
            mDialogFragment.setBtnCloseString(getString(R.string.cancel));
            mDialogFragment.setBtnLookString(getString(R.string.button_ok));
            mDialogFragment.setReason(getString(R.string.if_clear_cache));
            mDialogFragment.setTitle(getString(R.string.clean_cache));
        }
        // The same dialog instance and tag are shown on every tap.
        mDialogFragment.show(getSupportFragmentManager(), "tranDialog");
    }

    @Override
    public void sure() {
        //清除缓存
        Utils.clearDir(getExternalCacheDir());
        Utils.clearDir(getCacheDir());
        // The label is recomputed after clearing, so it shows whatever size the clear left behind.
        tvClear.setText(getCacheSize());
    }


    /**
     * Sums both cache sizes in bytes, then divides by 1024 until the value is under 1024, picking
     * B, K, M or G. For example, 1572864 bytes becomes 1536 and then 1.5, shown as "1.50M". A
     * value still at 1024 or more after G gets "T".
     */
    private String getCacheSize() {
        float s = 0;
        s += Utils.getDirSize(getExternalCacheDir(), true);
        s += Utils.getDirSize(getCacheDir(), true);
        String[] units = {"B", "K", "M", "G"};
        DecimalFormat format = new DecimalFormat("0.00");
        String finalUnit = null;
        for (String unit : units) {
            if (s < 1024)//找出 KB,M, 还是 G
            {
                finalUnit = unit;
                break;
            } else {
                s = s / 1024;
            }
        }
        if (finalUnit == null) {
            finalUnit = "T";
        }
        return format.format(s) + finalUnit;
    }

    @Override
    public void getCheckUpdateVersionData(CheckUpdateVersionBean checkUpdateVersionBean) {
        // Stores the bean first, because checkUpdateVersionCompleteListener reads it from the
        // field.
        versionBean=checkUpdateVersionBean;
        checkUpdateVersionCompleteListener();
    }
}
