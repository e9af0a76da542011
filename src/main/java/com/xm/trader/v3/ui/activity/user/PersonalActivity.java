/*
 * Shows and edits the signed-in user's profile: sex, nickname, login name and a round avatar, all
 * read from the shared App.userInfoBean. Tapping the avatar or sex row opens a context menu. The
 * avatar choices run camera or gallery, then a crop screen, then an upload through
 * ConsultPresenter, with each step started from the onActivityResult branch of the one before. Sex
 * changes go to the same presenter. Its replies arrive in modifyUserInfo and updateUserPic, which
 * update both the views and App.userInfoBean. Nickname edits open NickModifyActivity and come back
 * under request code 20010.
 */
package com.xm.trader.v3.ui.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.xm.trader.v3.R;
import com.xm.trader.v3.base.BasePresenter;
import com.xm.trader.v3.base.BaseSimpleActivity;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.bean.PicData;
import com.xm.trader.v3.model.bean.UserInfoBean;
import com.xm.trader.v3.presenter.ConsultPresenter;
import com.xm.trader.v3.ui.activity.user.personl.NickModifyActivity;
import com.xm.trader.v3.ui.fragment.UserFragment;
import com.xm.trader.v3.ui.view.ImodifyUserInfoView;
import com.xm.trader.v3.util.IntentUtil;
import com.xm.trader.v3.util.LogUtils;
import com.xm.trader.v3.util.SdCardUtils;

import java.io.File;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * //用户界面个人资料界面
 */
public class PersonalActivity extends BaseSimpleActivity implements View.OnClickListener,
        ImodifyUserInfoView {

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    /**
     * Holds the rel_person_head row, which onCreateContextMenu answers with the avatar menu and
     * onClick with a long click.
     */
    @BindView(R.id.rel_person_head)
    RelativeLayout mGender_item;
    /**
     * Holds the rel_person_gender row, which gets the gender menu.
     */
    @BindView(R.id.rel_person_gender)
    RelativeLayout mAvatar_item;
    @BindView(R.id.person_xing_value)
    TextView mTargetSex;
    @BindView(R.id.user_name_personl)
    TextView mUserNamePersonl;
    @BindView(R.id.nick_item)
    TextView mNick_item;
    @BindView(R.id.headPicImage)
    ImageView userImageView;
    @BindView(R.id.rel_person_name)
    RelativeLayout relPersonName;

    /**
     * The camera writes into this file name inside the temp directory from getTempFilePath, and
     * the REQUEST_TAKE_PHOTO branch reads it back from the same name. Both steps rebuild the path
     * from this value, so it must stay unchanged between them.
     */
    private String mTempAvataName = "avatar_temp.jpg";    //暂存的临时头像存放名字
    /**
     * The crop screen writes here and the REQUEST_CROP_PHOTO branch uploads the file at the same
     * path, so crop and upload share this one fixed name.
     */
    private static final String AVATAR_CROP = "avatar_crop.jpg";   //头像裁剪后存放的名字
    /**
     * Read once when the activity is built and points to the object App.userInfoBean held then.
     * setNickName in onActivityResult therefore also changes that shared bean.
     */
    private UserInfoBean mUserInfo = App.userInfoBean;
    /**
     * updateUserPic calls setAvatar on this instance after a successful upload.
     */
    private UserFragment userFragment = new UserFragment();

    @Override
    public BasePresenter getBasePresenter() {
        // The casts of basePresenter to ConsultPresenter further down rely on this presenter type.
        return new ConsultPresenter(this);
    }


    @Override
    protected int getTvFillStatusId() {
        return R.id.tv_fill_status;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the nickname each time the screen comes back to the front, so a change stored
        // in the shared bean shows up. It is skipped when App.netState is false.
        if (App.netState){
            mNick_item.setText(mUserInfo.getData().getNickName());
        }
    }

    @Override
    protected void init() {
        // When App.netState is false nothing is bound: the rows get no click listeners or context
        // menus, and the fields keep their layout defaults.
        if (App.netState){
            onBindListener();
            mTargetSex.setText(mUserInfo.getData().getSex());
            mNick_item.setText(mUserInfo.getData().getNickName());
            // The login name comes from the stored "username" property, with an empty string as
            // fallback.
            mUserNamePersonl.setText(App.getProp("username", ""));
            // Memory cache is skipped and disk caching is off, so each load fetches the avatar
            // from its URL again. The image is cropped to a circle at 130x130.
            Glide.with(App.context).load(mUserInfo.getData().getAvatar()).bitmapTransform(new CropCircleTransformation(Glide.get(App.context).getBitmapPool()))//设置圆形
                    .crossFade(200).override(130, 130).thumbnail(0.9f).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(userImageView);
        }

    }

    /**
     * Context menus are registered on both rows so that onClick can open them through
     * performLongClick. All four views send their taps to this activity's onClick.
     */
    private void onBindListener() {
        registerForContextMenu(mAvatar_item);
        mAvatar_item.setOnClickListener(this);

        registerForContextMenu(mGender_item);
        mGender_item.setOnClickListener(this);

        btnBack.setOnClickListener(this);
        relPersonName.setOnClickListener(this);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The menu depends on the row id: rel_person_head gets the avatar menu, rel_person_gender
        // the gender menu, and any other view gets nothing extra.
        switch (v.getId()) {
            case R.id.rel_person_head://点击头像的弹出来的菜单
                getMenuInflater().inflate(R.menu.avatar, menu);
                break;
            case R.id.rel_person_gender://点击男女菜单
                getMenuInflater().inflate(R.menu.gender, menu);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Stays false unless a camera or gallery intent was started. The sex choices leave it
        // false, so they fall through to the superclass result.
        boolean ret = false;
        switch (item.getItemId()) {
            case R.id.take_photo://拍照
                if (SdCardUtils.sdcardExists()) {
                    // When no temp directory is available, no camera intent is launched and ret
                    // stays false.
                    File f = getTempFilePath(mTempAvataName);
                    if (f != null) {
                        // The camera app receives a content URI from FileProvider rather than a
                        // raw file path.
                        Uri u = FileProvider.getUriForFile(this, "cn.xm.trader.v3.fileprovider", f);
                        IntentUtil.takePhotoByCamera(this, u);
                        ret = true;
                    }
                } else {
                    Toast.makeText(this, R.string.no_sdcard, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.choose_from_sdcard://从相册选择
                if (SdCardUtils.sdcardExists()) {
                    IntentUtil.pickPhotoFromStorage(this);
                    ret = true;
                } else {
                    Toast.makeText(this, R.string.no_sdcard, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.male://
                String m = getString(R.string.male);
                // Choosing the sex that is already stored sends no request.
                if (m.equals(mUserInfo.getData().getSex())) {
                } else {
                    // Only nickname and sex are set on the new bean. The presenter reports back
                    // through modifyUserInfo.
                    UserInfoBean.DataBean userinfo = new UserInfoBean.DataBean();
                    userinfo.setNickName(mUserInfo.getData().getNickName());
                    userinfo.setSex(getString(R.string.male));
                    ((ConsultPresenter)basePresenter).modifyUserInfo("modify", userinfo);
                }
                break;
            case R.id.female://
                String f = getString(R.string.female);
                if (f.equals(mUserInfo.getData().getSex())) {

                } else {
                    UserInfoBean.DataBean userinfo = new UserInfoBean.DataBean();
                    userinfo.setNickName(mUserInfo.getData().getNickName());
                    userinfo.setSex(getString(R.string.female));
                    ((ConsultPresenter)basePresenter).modifyUserInfo("modify", userinfo);
                }
                break;
            default:
                break;
        }
        // The item counts as handled when a camera or gallery intent was started; otherwise the
        // superclass decides.
        return ret || super.onContextItemSelected(item);
    }


    /**
     * Returns null when SdCardUtils supplies no temp directory, otherwise a File with the given
     * name inside it. The file itself is not created here.
     */
    private File getTempFilePath(String tmpFileName) {
        File tmpFile = null;
        File f = SdCardUtils.getTempFileDir(this);
        if (f != null) {
            tmpFile = new File(f.toString(), tmpFileName);
        }
        return tmpFile;
    }

    @Override
    protected int createViewByLayoutId() {
        return R.layout.activity_personal;
    }

    /**
     * Back closes the screen and the nickname row opens the editor. The two menu rows call
     * performLongClick, which shows the context menu registered in onBindListener.
     */
    @OnClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.rel_person_name://昵称
                startNickModifyUI();
                break;
            case R.id.rel_person_head://点击弹出菜单
                v.performLongClick();
                break;
            case R.id.rel_person_gender://点击弹出菜单
                v.performLongClick();
                break;
        }
    }

    //打开修改昵称activity
    public void startNickModifyUI() {
        // Passes the current nickname as the "nick" extra. The edited value returns to
        // onActivityResult under request code 20010.
        Intent intent = new Intent(this, NickModifyActivity.class);
        intent.putExtra("nick", mUserInfo.getData().getNickName());
        startActivityForResult(intent, 20010);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled camera, gallery, crop or nickname screen changes nothing.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // The photo steps chain: a gallery or camera result opens the crop screen, which writes to
        // AVATAR_CROP, and the crop result triggers the upload.
        switch (requestCode) {
            case IntentUtil.REQUEST_PICK_PHOTO://相册
                // The picked file is cropped into the AVATAR_CROP temp file. This step is skipped
                // when no temp directory exists.
                IntentUtil.getPhotoFromStorageResult(this, data, new IntentUtil.OnPickPhotoListener() {
                    @Override
                    public void onPickPhoto(File file) {
                        LogUtils.d("the file picked is " + file);
                        //裁剪选中的图片
                        File cropFile = getTempFilePath(AVATAR_CROP);
                        if (cropFile != null) {
                            IntentUtil.cropPhoto(PersonalActivity.this, file, cropFile.toString());
                        }
                    }
                });
                break;
            case IntentUtil.REQUEST_TAKE_PHOTO://照相
                //先检查路径是否可以
                File tmpPaths = getTempFilePath(mTempAvataName);

                // The camera has already written into the temp avatar file, so that file goes
                // straight to the crop screen.
                if (tmpPaths != null) {
                    //直接塞裁剪，裁剪完会到20002
                    IntentUtil.cropPhoto(this, tmpPaths, getTempFilePath(AVATAR_CROP).toString());
                }
                break;
            // Uploads whatever file sits at the crop path. The presenter answers through
            // updateUserPic.
            case IntentUtil.REQUEST_CROP_PHOTO://裁剪
                //上传裁剪后的图片
                LogUtils.d("the crop_photo paths is " + getTempFilePath(AVATAR_CROP));
                ((ConsultPresenter)basePresenter).updateUserPic("upload", getTempFilePath(AVATAR_CROP).toString());
                break;
            case 20010:
                // Takes the "nick" extra into the shared bean and the label. A result without an
                // intent changes nothing.
                if (data != null) {
                    mUserInfo.getData().setNickName(data.getStringExtra("nick"));
                    mNick_item.setText(mUserInfo.getData().getNickName());
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void modifyUserInfo(UserInfoBean info, String action, Map<String, String> params) {

        // A code of 0 counts as success. Only then are the sex label and the shared bean set from
        // the "sex" request parameter; any other outcome shows a failure toast.
        if (info != null&&info.getCode()==0) {
            mTargetSex.setText(params.get("sex"));
            App.userInfoBean.getData().setSex(params.get("sex"));
            Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(this, "修改失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void updateUserPic(PicData info, String action, Map<String, String> params) {
        // On code 0 the returned data string becomes the new avatar URL. It is loaded into the
        // view, stored in the shared bean and pushed to userFragment.
        if (info != null&&info.getCode()==0) {
            String url=info.getData();
            Glide.with(App.context).load(url).placeholder(R.mipmap.username)
                    .bitmapTransform(new CropCircleTransformation(Glide.get(App.context).getBitmapPool()))//设置圆形
                    .crossFade(200).override(130, 130).thumbnail(0.9f).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(userImageView);//淡入淡出效果
            App.userInfoBean.getData().setAvatar(url);
            userFragment.setAvatar();//重新设置用户页面头像
            Toast.makeText(this, "上传头像成功", Toast.LENGTH_SHORT).show();

        }else {
            Toast.makeText(this, "上传头像失败", Toast.LENGTH_SHORT).show();

        }
    }
}
