/*
 * Runs sign-up as a sex choice followed by an age choice. Tapping a boy or girl button or image
 * stores sex as 0 or 1, darkens the age label, shows a translucent overlay and pulls up a panel
 * listing ages 18 to 70. Picking an age stores its text, pulls the panel down and shows a
 * two-button dialog with the sex and age. Confirming that dialog calls register, which parses the
 * age, saves today as the registration time, registers through YYDataPool and replaces this screen
 * with HomeActivity. Tapping the overlay or pressing back while it is visible closes the panel.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.adapter.ModifyInfoPopListAdapter;
import com.app.business.YYDataPool;
import com.app.constants.Constants;
import com.app.model.IdNamePair;
import com.app.util.AnimactionUtil;
import com.app.util.LogUtils;
import com.app.util.cache.YYPreferences;
import com.app.util.date.DateUtils;
import com.app.widget.dialog.ShowTwoButtonDialog;
import com.renmevo.buildin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册页面 
 */
public class RegisterActivity extends BasicActivity implements View.OnClickListener,
        ShowTwoButtonDialog.TwoSureBtnClickListener {

    private Button boy_ent, girl_ent;
    private ImageView boy_ent_img, girl_ent_img;
    private RelativeLayout translucent; // 透明view
    private ShowTwoButtonDialog twoButtonDialog; // 选择性别后弹框
    private View view_translucent;
    private LinearLayout show_info_view; // 要pull出来的view
    private TextView data_type; // 选择年龄

    /**
     * 0 for the boy controls and 1 for the girl controls; an int field starts at 0 if no gender
     * control was tapped.
     */
    private int sex; // 性别
    /**
     * Name of the picked list item, such as "25 " followed by the age-unit text; register parses
     * its leading number.
     */
    private String dataStr; // 年龄
    private List<IdNamePair> ageStrs;
    private ListView ageInfoList; // 年龄列表
    private ModifyInfoPopListAdapter adapter; 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_layout);

        boy_ent = (Button) findViewById(R.id.btn_boy_ent);
        girl_ent = (Button) findViewById(R.id.btn_girl_ent);
        boy_ent_img = (ImageView) findViewById(R.id.img_boy_ent);
        girl_ent_img = (ImageView) findViewById(R.id.img_girl_ent);
        
        boy_ent.setOnClickListener(this);
        girl_ent.setOnClickListener(this);
        boy_ent_img.setOnClickListener(this);
        girl_ent_img.setOnClickListener(this);
        
        twoButtonDialog = new ShowTwoButtonDialog(this);
        twoButtonDialog.setTwoSureBtnClickListener(this);

        translucent = (RelativeLayout) findViewById(R.id.rv_reg_translucent);
        view_translucent = findViewById(R.id.view_reg_translucent);
        show_info_view = (LinearLayout) findViewById(R.id.ll_reg_show_info);
        // Hidden at start; onBackPressed uses this visibility to decide between closing the panel
        // and leaving.
        translucent.setVisibility(View.GONE);
        data_type = (TextView) findViewById(R.id.tv_reg_data_type);
        data_type.setText(getResString(R.string.str_type_hint) + getResString(R.string.str_age));

        translucent.setOnClickListener(this);

        ageStrs = new ArrayList<IdNamePair>();
        // The upper bound is exclusive, so the list holds 53 entries, 18 to 70. Each id is the
        // bare number and each name is the number, a space and the unit.
        for (int i = 18; i < 71; i++) {
            IdNamePair ages = new IdNamePair(String.valueOf(i), i + " " + getResString(R.string.age_unit));
            ageStrs.add(ages);
        }
        ageInfoList = (ListView) findViewById(R.id.lv_reg_age_info_list);
        adapter = new ModifyInfoPopListAdapter(this, ageStrs);
        ageInfoList.setAdapter(adapter);
        ageInfoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the row's ViewHolder tag, not looked up by position.
                ModifyInfoPopListAdapter.ViewHolder viewHolder = (ModifyInfoPopListAdapter.ViewHolder) view.getTag();
                dataStr = viewHolder.item.getName();
                AnimactionUtil.getInstance().isPullDown(show_info_view, translucent);
                // The dialog is shown only from here, so dataStr is set by the time the confirm
                // button can reach register.
                twoButtonDialog.showReg(Constants.DIALOG_TYPE_REG, sex, dataStr);

                LogUtils.log(dataStr);
            }
        });

    }

    @Override
    public void onTwoSureBtnClick(int showType, int returnHideType, String magnaStr) {
        // Confirmations for other dialog types are ignored.
        if (showType == Constants.DIALOG_TYPE_REG) {
            register();
        }
    }

    /**
     * 提交注册信息，跳到首页
     */
    public void register() {
        // Splits the name built in onCreate on spaces; "25 <unit>" yields "25" and so age 25.
        int age = Integer.valueOf(dataStr.split(" ")[0]);
        LogUtils.log("选择年龄为：" + age);
        // The registration date is stored before the registration call.
        YYPreferences.getInstance(mContext).setRegTime(DateUtils.createTodayStr());
        YYDataPool.getInstance(this).register(sex, age);
        startActivity(new Intent(mContext, HomeActivity.class));
        // Finishing removes the sign-up screen, so back from HomeActivity does not return here.
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        // The overlay tap only closes the panel; the check below skips reopening it.
        case R.id.rv_reg_translucent:
            AnimactionUtil.getInstance().isPullDown(show_info_view, translucent);
            break;
        case R.id.btn_boy_ent:
            sex = 0;
            break;
        case R.id.btn_girl_ent:
            sex = 1;
            break;
        case R.id.img_boy_ent:
            sex = 0;
            break;
        case R.id.img_girl_ent:
            sex = 1;
            break;
        default:
            break;
        }

        // Every tap except the overlay, including the default case, darkens the label, shows the
        // overlay and pulls the panel up.
        if (id != R.id.rv_reg_translucent) {
            data_type.setBackgroundColor(getResources().getColor(R.color.black));
            AnimactionUtil.getInstance().showTranslucentView(true, view_translucent);
            translucent.setVisibility(View.VISIBLE);
            AnimactionUtil.getInstance().isPullUp(show_info_view);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open age panel and leaves only when the overlay is hidden.
        if (translucent.getVisibility() == View.VISIBLE) {
            AnimactionUtil.getInstance().isPullDown(show_info_view, translucent);
        } else {
            super.onBackPressed();
        }
    }
}
