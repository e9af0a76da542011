/*
 * Screen for applying as an analyst. When App.netState is true, init asks the presenter for the
 * agreement text and the skill list, styles the agreement link, wires the listeners and builds the
 * fixed qualification types; the back button is wired in every case. The presenter answers through
 * the IgetAgreementView callbacks. Pop-up menus report a choice through a Handler message whose
 * what is the list index. Extra qualification rows are created at runtime with ids taken from
 * idList, with their delete and content views given ids offset by 200 and 400, so the single
 * onClick can map a click back to its row. submitRightNow joins the choices into a "code$text|"
 * string and sends it with the name, skill id and introduction.
 */
package com.xm.trader.v3.ui.activity.user;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.xm.trader.v3.R;
import com.xm.trader.v3.base.BasePresenter;
import com.xm.trader.v3.base.BaseSimpleActivity;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.bean.AgreementInfoBean;
import com.xm.trader.v3.model.bean.ApplyAdeptInfoBean;
import com.xm.trader.v3.model.bean.ApplyInfoBean;
import com.xm.trader.v3.model.bean.ApplytTraderBean;
import com.xm.trader.v3.presenter.ConsultPresenter;
import com.xm.trader.v3.ui.view.IgetAgreementView;
import com.xm.trader.v3.ui.widget.CommonItemApplyView;
import com.xm.trader.v3.ui.widget.PopMenu;
import com.xm.trader.v3.ui.widget.PopMenuAgreement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 分析师申请
 */

public class ApplytTraderActivity extends BaseSimpleActivity implements View.OnClickListener, IgetAgreementView {

    /**
     * Set by ApplytTraderActivity_ViewBinding from R.id.item_view_skilled.
     */
    @BindView(R.id.item_view_skilled)
    CommonItemApplyView mItemApplyViewSkilled;

    @BindView(R.id.item_view_qualification_type)
    CommonItemApplyView mItemApplyViewQualificationType;

    @BindView(R.id.btn_back)
    ImageButton btnBack;

    @BindView(R.id.tv_add_type)
    ImageButton addType;

    @BindView(R.id.btn_apply_now)
    Button btnApplyNow;

    @BindView(R.id.apply_agreement)
    TextView applyAgreement;

    @BindView(R.id.addTypeList)
    LinearLayout group;

    @BindView(R.id.apply_name)
    TextView applyName;

    @BindView(R.id.checkBox)
    CheckBox checkBox;

    @BindView(R.id.editText)
    EditText editText;

    @BindView(R.id.personal_introduce)
    EditText editTextPersonal;
    /**
     * A new instance is built on every click of the agreement link, using the latest
     * agreementInfo.
     */
    private PopMenuAgreement popMenuAgreement;
    private String agreementInfo;
    private PopMenu popMenuSkilled;
    private PopMenu popMenuQualificationType;
    /**
     * The list order gives both the menu position and the code: QualificationTypeMap maps each
     * name to its position plus one, leaving 0 to mean that nothing was chosen.
     */
    private ArrayList<String> QualificationTypeList;
    private HashMap<String,Integer> QualificationTypeMap;
    /**
     * Null until applyAdeptInfo runs; submitRightNow treats null as "no skill chosen".
     */
    private HashMap<String,Integer> skilledMap;
    /**
     * The pool of ids for added rows. initData fills it with keys 0 to 5, and onClick uses it to
     * test whether an offset id belongs to a row.
     */
    Map<Integer, Integer> idList = new HashMap<>();

    @Override
    public BasePresenter getBasePresenter() {
        // Other methods cast basePresenter to ConsultPresenter, so this must return one.
        return new ConsultPresenter(this);
    }

    @Override
    protected int getTvFillStatusId() {
        return R.id.tv_fill_status;
    }

    @Override
    protected void init() {
        // Without a network, only the back button is wired, and the lists and menus are never
        // built.
        if (App.netState){
            // ADJUST_PAN moves the window so that the focused input stays visible above the soft
            // keyboard.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            ((ConsultPresenter) basePresenter).getAgreementInfo("analystapplytext");
            setAgreement();
            mItemApplyViewSkilled.setOnClickListener(this);
            mItemApplyViewQualificationType.setOnClickListener(this);
            addType.setOnClickListener(this);
            btnApplyNow.setOnClickListener(this);
            applyAgreement.setOnClickListener(this);
            initData();
        }
        btnBack.setOnClickListener(this);
    }

    @Override
    protected int createViewByLayoutId() {
        return R.layout.activity_apply_trader;
    }
    /**
     * msg.what is the index in QualificationTypeList; for example, what 1 shows the second entry
     * in the main qualification item.
     */
    Handler mQualificationType = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int position = msg.what;
            mItemApplyViewQualificationType.setContentText(QualificationTypeList.get(position));
            mItemApplyViewQualificationType.setContentTextColor(R.color.common_blue);
        }
    };
    /**
     * Any message from the agreement pop-up ticks the checkbox; msg.what is not read.
     */
    Handler mAgreement = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            checkBox.setChecked(true);
        }
    };

    /**
     * Indexes skilledList, which exists only after applyAdeptInfo has run.
     */
    Handler mHandlerSkilled = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int position = msg.what;
            mItemApplyViewSkilled.setContentText(skilledList.get(position));
            mItemApplyViewSkilled.setContentTextColor(R.color.common_blue);
        }
    };

    /**
     * Shared by the menus of all added rows. It finds which row to update through the field id,
     * which onClick sets just before showing that row's menu.
     */
    Handler itemQualificationHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int position = msg.what;
            ApplytTraderBean rowBean = (ApplytTraderBean) applytTraderBean.get(id);
            rowBean.getCommonitemapplyview().setContentText(QualificationTypeList.get(position));
            rowBean.getCommonitemapplyview().setContentTextColor(R.color.common_blue);
        }

    };
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        // Fixed views are handled here. Ids of added rows fall through to the offset checks below.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.item_view_qualification_type:
                popMenuQualificationType.showAsDropDown(v);
                break;
            case R.id.tv_add_type:
                addTypeList();
                break;
            case R.id.item_view_skilled:
                popMenuSkilled.showAsDropDown(v);
                break;
            case R.id.apply_agreement:
                popMenuAgreement = new PopMenuAgreement(this,agreementInfo,mAgreement) ;
                popMenuAgreement.showAsDropDown(v) ;
                break;
            case R.id.btn_apply_now:
                submitRightNow();
                break;
        }
        //删除子view
        int del = v.getId()-200;
        // Delete buttons carry row id + 200; for example, id 203 gives 3, so the row with view id
        // 3 is removed and 3 is freed in delId for reuse by addTypeList.
        if (idList.containsKey(del)) {
            View delView = findViewById(del);
            delId.remove(del);
            applytTraderBean.remove(del);
            group.removeView(delView);
        }
        //选择资格证
        int setValue=v.getId()-400;
        // Content views carry row id + 400; for example, id 402 selects row 2, and that row is
        // stored in id for itemQualificationHandler.
        if (idList.containsKey(setValue)) {
            ApplytTraderBean rowBean = (ApplytTraderBean) applytTraderBean.get(setValue);
            id = setValue;
            rowBean.getPopmenu().showAsDropDown(v);
        }
    }


    private void setAgreement(){
        //不同的部分着色，一个Spannable，负责显示字符
        SpannableString spansss=new SpannableString("示例平台入住分析师服务协议");
        //一个SpannableStringBuilder，负责处理字符着色后的显示
        SpannableStringBuilder spanStrContent = new SpannableStringBuilder(spansss);
        //着色
        ForegroundColorSpan span_1 = new ForegroundColorSpan(Color.rgb(74, 165, 255));
        // SPAN_EXCLUSIVE_INCLUSIVE also colours text later inserted at the end of the span. The
        // whole string is coloured blue.
        spanStrContent.setSpan(span_1, 0, spansss.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        applyAgreement.setText(spanStrContent);
        // OR-ing the flag adds an underline while keeping the paint's other flags.
        applyAgreement.getPaint().setFlags(applyAgreement.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
    private ArrayList<String> skilledList;
    private void initData() {
        //资格类型
        QualificationTypeList = new ArrayList<>();
        QualificationTypeList.add("证券从业资格证");
        QualificationTypeList.add("期货从业资格证");
        QualificationTypeList.add("黄金投资操盘手职业资格证");
        QualificationTypeList.add("特许金融操盘手资格证");
        QualificationTypeList.add("美国证券期货执业资格证");
        QualificationTypeList.add("外汇投资操盘手资格证");
        QualificationTypeList.add("其他金融投资相关资格证");
        QualificationTypeMap = new HashMap<>();
        // Names map to codes from 1 upward: the first entry gets 1 and the seventh gets 7.
        for (int i = 0; i < QualificationTypeList.size(); i++) {
            QualificationTypeMap.put(QualificationTypeList.get(i),i+1);
            // With seven types, keys 0 to 5 are added, so at most six extra rows can exist.
            if (i<QualificationTypeList.size()-1){
                idList.put(i, i);
            }
        }
        ((ConsultPresenter)basePresenter).applyAdeptInfo("specialproductgroup");
        popMenuQualificationType = new PopMenu(this, QualificationTypeList,mQualificationType) ;
    }
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void addTypeList(){

        int maxSize = QualificationTypeList.size()  ;
        int compareSize = applytTraderBean.size() ;

        // A row is added only while fewer than maxSize - 1 rows exist: with seven types, the
        // seventh click finds 6 > 6 false and returns.
        if(maxSize-1 > compareSize ){
            Set<Integer> idKeys =idList.keySet();
            Iterator<Integer> idIterator = idKeys.iterator();
            int newId = 0;
            // Takes the first key that delId does not mark as in use. If none is found, newId
            // stays 0.
            while(idIterator.hasNext()){
                int key =idIterator.next();
                if (!delId.containsKey(key)){//取未使用的id
                    delId.put(key,key);
                    newId = key;
                    break;
                }
            }
            CommonItemApplyView row = new CommonItemApplyView(this);
            delId.put(newId,newId);
            // The row's own id must equal newId, because onClick removes the row through
            // findViewById(id - 200 + 200 offset undone).
            row.setId(newId);
            row.mContentView.setOnClickListener(this);
            row.mImageButton.setOnClickListener(this);
            // These offsets let onClick tell the two clickable parts of a row apart and recover
            // newId from either one.
            row.mImageButton.setId(newId+200);
            row.mContentView.setId(newId+400);
            // Each row gets its own menu, but all of them report to the one shared handler.
            PopMenu rowMenu = new PopMenu(this, QualificationTypeList,itemQualificationHandler);
            group.addView(row);
            ApplytTraderBean rowBean =new ApplytTraderBean();
            rowBean.setId(newId);
            rowBean.setCommonitemapplyview(row);
            rowBean.setPopmenu(rowMenu);
            // The map's size limits how many rows addTypeList allows, and onClick looks up rows by
            // id in it.
            applytTraderBean.put(newId,rowBean);
        }else{
            return;
        }
    }
    //动态创建的view的id
    private Map<Integer, Object> applytTraderBean = new HashMap<>();
    /**
     * The ids currently in use by added rows. onClick removes an id when its row is deleted.
     */
    Map<Integer, Integer> delId = new HashMap<>();
    //当前选择资格证的条目id
    int id;

    /**
     * 立即申请
     */
    public void submitRightNow() {
        String realname = applyName.getText().toString().trim();
        String special = mItemApplyViewSkilled.getContentText().trim();

        // A null map, meaning the skills are not loaded, or text that is not a known skill name
        // both lead to the prompt and an early return.
        Integer specialCode = skilledMap == null ? null : skilledMap.get(special);
        if (specialCode == null) {
            Toast.makeText(this, "请选择擅长领域", Toast.LENGTH_SHORT).show();
            return;
        }
        int special_code = specialCode;

        String editText_Personal = editTextPersonal.getText().toString().trim();
        String content1 = mItemApplyViewQualificationType.getContentText().trim();
        int codeNumber1 ;
        // The placeholder text means no choice, so the code is 0 and this item is left out of the
        // result.
        if (content1.equals("请选择资格证")){
            codeNumber1 = 0;
        }else {
            codeNumber1 = QualificationTypeMap.get(content1);
        }
        String editText1 = editText.getText().toString().trim();
        //判断申请人姓名、资质类型、是否已阅读用户协议...
        if (TextUtils.isEmpty(realname)){
            Toast.makeText(this, "请输申请人姓名", Toast.LENGTH_SHORT).show();
        }
        else{
            int childCount = group.getChildCount();
            String childCode = "";
            if (codeNumber1 != 0){
                // For example, code 2 with text "A1" gives "2$A1|".
                childCode =  codeNumber1+"$"+editText1+"|";
            }
            if (childCount > 0){
                for (int e = 0 ; e < childCount ;e++){
                    // The code expects this layout inside each row: a RelativeLayout whose first
                    // child is a LinearLayout, with the chooser at index 1 and the optional
                    // EditText at index 3.
                    RelativeLayout r = (RelativeLayout) ((CommonItemApplyView) (group.getChildAt(e))).getChildAt(0);
                    LinearLayout l = (LinearLayout) r.getChildAt(0);
                    CommonItemApplyView v = (CommonItemApplyView) l.getChildAt(1);
                    String contentText = v.getContentText();
                    int codeNumber;
                    if (contentText.equals("请选择资格证")){
                        codeNumber = 0;
                    }else {
                        codeNumber = QualificationTypeMap.get(contentText);
                    }
                    String s = "";
                    if (l.getChildAt(3)!=null) {
                        EditText editText11 = (EditText) l.getChildAt(3);
                        s = editText11.getText().toString().trim();
                    }
                    // Rows with no choice add nothing; for example, main code 1 "x" and one row
                    // with code 3 "y" give "1$x|3$y|".
                    childCode += codeNumber != 0 ? (codeNumber + "$" + s + "|") : "";
                }
            }
            System.out.println("资质参数："+childCode);
            // The name is checked first, and the agreement only after it, so at most one prompt is
            // shown per tap.
            if (!checkBox.isChecked()) {
                Toast.makeText(this, "请阅读并同意协议", Toast.LENGTH_SHORT).show();
            }
            else {
                String action = "analystapply";
                String zzlx = childCode ;
                String remark = editText_Personal ;
                System.out.println("真实姓名:"+realname);
                System.out.println("资质类型 :"+zzlx);
                System.out.println("个人简介 :"+remark);
                System.out.println("擅长领域："+special_code);
                ((ConsultPresenter) basePresenter).submitRightNow(action, realname, zzlx , special_code+"", remark);
            }
        }
    }


    @Override
    public void getAgreementInfo(AgreementInfoBean info, String action) {
        // Only the first data entry is used; its content becomes the text of the agreement pop-up.
        AgreementInfoBean.DataBean s = info.getData().get(0);
        agreementInfo = s.getContent();
    }
    @Override
    public void submitRightNow(ApplyInfoBean info, String action,String realname, String zzlx, String special,String remark) {
        // Code 0 counts as accepted: the server message is shown with a review notice and the
        // screen closes. Any other code only shows the message.
        if (info.getCode()==0){
            Toast.makeText(ApplytTraderActivity.this,info.getMsg()+"正在审核中...", Toast.LENGTH_SHORT).show();
            finish();
        }else {
            Toast.makeText(ApplytTraderActivity.this,info.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void applyAdeptInfo(ApplyAdeptInfoBean info, String action) {
        List<ApplyAdeptInfoBean.DataBean> d = info.getData();
        skilledList = new ArrayList<>();
        skilledMap = new HashMap<>();
        // List and map are filled in the same pass: the list keeps menu order for mHandlerSkilled,
        // while the map gives the id for a name. A repeated name keeps the last id.
        for (int i = 0; i < d.size(); i++) {
            ApplyAdeptInfoBean.DataBean f = d.get(i);
            skilledList.add(f.getPname());
            skilledMap.put(f.getPname(), f.getId());
        }
        // The skill menu exists only from here on.
        popMenuSkilled = new PopMenu(this, skilledList,mHandlerSkilled) ;
    }
}
