/*
 * Shows a payment screen whose pager starts with only the prepaid-card page, plus three tab rows
 * tagged 0 to 2 that switch pages. The first tap on the bank or credit row appends both of those
 * pages, jumps to the tapped index without animation and re-highlights the tabs through updataBg.
 * The intent extras are read before the views are built because fromType goes into every page
 * fragment. Leaving by the back arrow or the back key logs the same event and finishes, and when
 * isNormal is true it also opens DignityActivity with fromType.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.adapter.HomeFragmentPagerAdapter;
import com.app.ui.fragment.BankCardFragment;
import com.app.ui.fragment.CreditCardFragment;
import com.app.ui.fragment.PrepaidCardFragment;
import com.app.util.LogUtils;
import com.app.util.Tools;
import com.app.widget.MyViewPager;
import com.wbtech.ums.UmsAgent;
import com.renmevo.buildin.R;

import java.util.ArrayList;

/**
 * 描述：付款
 */
public class PaymentCardActivity extends BasicActivity implements View.OnClickListener {

    private ImageView goback, img_top_up_crad, img_bank_crad, img_credit_card;
    private RelativeLayout top_up_crad, bank_crad, credit_card;
    /**
     * From the "isNormal" extra, false when missing; decides whether leaving also opens
     * DignityActivity.
     */
    private boolean isNormal;
    /**
     * From the "fromType" extra, 0 when missing; passed to each page fragment and to
     * DignityActivity.
     */
    private int fromType;
    private MyViewPager paymentViewPager; // 声明ViewPager
    /**
     * Holds one fragment after setup and three after the first bank or credit tap; list position
     * equals tab tag.
     */
    private ArrayList<Fragment> paymentFragments;
    private HomeFragmentPagerAdapter fragmentPagerAdapter;
    private TextView title_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_layout);
        LogUtils.log("onCreate--PaymentActivity--支付卡升级");
        isNormal = getIntent().getBooleanExtra("isNormal", false);
        // Must be read before initAllViews, because initViewPager passes fromType to the first
        // fragment's constructor.
        fromType = getIntent().getIntExtra("fromType", 0);

        initAllViews();
    }

    private void initAllViews() {
        String title = getString(R.string.vip_mem_upgrade);

        title_bar = (TextView) findView(R.id.tv_payment_title);
        goback = (ImageView) findView(R.id.payment_goBack);
        // Mirrors onBackPressed: log, finish, then open DignityActivity only when isNormal is
        // true.
        goback.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                UmsAgent.onCBtn(PaymentCardActivity.this, "payMentBack");
                finish();
                if (isNormal) {
                    startDignityActivity(fromType);
                } 
            }
        });
        title_bar.setText(title);
        paymentViewPager = (MyViewPager)findViewById(R.id.vp_payment_pages);
        // A limit of 4 is more than the at most three pages, so every page stays alive once
        // created.
        paymentViewPager.setOffscreenPageLimit(4);
        initViewPager();
        
        top_up_crad = (RelativeLayout)findView(R.id.rv_top_up_crad);
        bank_crad = (RelativeLayout)findView(R.id.rv_bank_crad);
        credit_card = (RelativeLayout)findView(R.id.rv_credit_card);
        img_top_up_crad = (ImageView)findView(R.id.img_top_up_crad);
        img_bank_crad = (ImageView)findView(R.id.img_bank_crad);
        img_credit_card = (ImageView)findView(R.id.img_credit_card);
        
        top_up_crad.setOnClickListener(this);
        bank_crad.setOnClickListener(this);
        credit_card.setOnClickListener(this);
        
        // These tags are the page indexes read by selectView and must match the order fragments
        // are added: 0 prepaid, 1 bank, 2 credit.
        top_up_crad.setTag(0);
        bank_crad.setTag(1);
        credit_card.setTag(2);

    }
    
    private void initViewPager() {
        if (paymentViewPager != null) {
            // The adapter is installed empty, then given the list and refreshed so its count
            // becomes 1.
            fragmentPagerAdapter = new HomeFragmentPagerAdapter(getSupportFragmentManager());// 将数据源交给适配器
            paymentViewPager.setAdapter(fragmentPagerAdapter);

            paymentFragments = new ArrayList<Fragment>();
            // 0
            paymentFragments.add(new PrepaidCardFragment(fromType));

            // selectView later appends to this same list and calls notifyDataSetChanged to grow
            // the pager.
            fragmentPagerAdapter.setFragments(paymentFragments);
            fragmentPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        selectView(v);
    }
    
    private void selectView(View v){
        // Only the three tab rows use this listener, and each has an Integer tag from
        // initAllViews.
        int index = (Integer)v.getTag();
        
        // 银行卡和信用卡页面在第一次选择时才添加
        if (fragmentPagerAdapter != null) {
            switch (index) {
                case 0:
                    break;
                default:
                    if (paymentFragments != null) {
                        // The list starts at size 1, so the first tap on tag 1 or 2 adds both
                        // pages and later taps skip this. For example, tapping credit first gives
                        // [prepaid, bank, credit] and then page 2 is shown.
                        if (paymentFragments.size() < 3) {
                            paymentFragments.add(new BankCardFragment(fromType));
                            paymentFragments.add(new CreditCardFragment(fromType));
                            fragmentPagerAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
            // Runs after the append so that index 1 or 2 exists; false switches without a scroll
            // animation.
            paymentViewPager.setCurrentItem(index, false);
            updataBg(index);
        }
    }
    /**
     * Index 0 highlights prepaid, 1 highlights bank and any other value highlights credit. The
     * selected row gets background_color and shows its indicator image, while the others turn
     * white and hide theirs.
     */
    public void updataBg(int index) {
        Tools.hide(this);
        if(index == 0){
            top_up_crad.setBackgroundColor(getResources().getColor(R.color.background_color));
            bank_crad.setBackgroundColor(getResources().getColor(R.color.white));
            credit_card.setBackgroundColor(getResources().getColor(R.color.white));
            img_top_up_crad.setVisibility(View.VISIBLE);
            img_bank_crad.setVisibility(View.GONE);
            img_credit_card.setVisibility(View.GONE);
        } else if(index == 1){
            top_up_crad.setBackgroundColor(getResources().getColor(R.color.white));
            bank_crad.setBackgroundColor(getResources().getColor(R.color.background_color));
            credit_card.setBackgroundColor(getResources().getColor(R.color.white));
            img_top_up_crad.setVisibility(View.GONE);
            img_bank_crad.setVisibility(View.VISIBLE);
            img_credit_card.setVisibility(View.GONE);
        } else {
            top_up_crad.setBackgroundColor(getResources().getColor(R.color.white));
            bank_crad.setBackgroundColor(getResources().getColor(R.color.white));
            credit_card.setBackgroundColor(getResources().getColor(R.color.background_color));
            img_top_up_crad.setVisibility(View.GONE);
            img_bank_crad.setVisibility(View.GONE);
            img_credit_card.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Logs, finishes, optionally opens DignityActivity and then runs the default back handling, in
     * that order.
     */
    @Override
    public void onBackPressed() {
        UmsAgent.onCBtn(this, "payMentBack");
    	finish();
        if (isNormal) {
        	startDignityActivity(fromType);
        }
        super.onBackPressed();
    }

    @Override
    public void startDignityActivity(int fromType) {
        Intent dignityIntent = new Intent(this, DignityActivity.class);
        dignityIntent.putExtra("fromType", fromType);
        startActivity(dignityIntent);
    }

}
