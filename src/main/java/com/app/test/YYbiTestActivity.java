/*
 * A debug screen that lists the names from TestMethod and, on a tap, calls the no-argument method
 * of that name on itself by reflection. Most of those methods start an async AchiveInterface
 * request with this activity as the callback. Results arrive in onSuccess, which branches on the
 * NetWorkTagConstants tag and only logs what came back. onResume loads the current user's MyInfo
 * into member, which many of the calls read for the user id. The button calls testVoid.
 */
package com.app.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.app.api.AchiveInterface;
import com.app.business.YYDataPool;
import com.app.constants.NetWorkTagConstants;
import com.app.model.APICheckVersion;
import com.app.model.Condition;
import com.app.model.Mail;
import com.app.model.Member;
import com.app.model.MyInfo;
import com.app.model.PredListMemeber;
import com.app.model.RespRegister;
import com.app.ui.activity.BasicActivity;
import com.app.ui.activity.PaymentCardActivity;
import com.app.ui.activity.VerifyIDCardActivity;
import com.app.util.LogUtils;
import com.app.util.Tools;
import com.app.util.cache.YYPreferences;
import com.app.util.date.DateUtils;
import com.app.util.net.HttpResponeCallBack;
import com.app.util.net.NetworkUtils;
import com.app.widget.dialog.YYProgressDialog;
import com.renmevo.buildin.R;

import mm.purchasesdk.core.utils.Global;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 测试界面， 进行接口的反复调用，测试数据的解析和回调。
 */
public class YYbiTestActivity extends BasicActivity implements View.OnClickListener,
        HttpResponeCallBack {

    /**
     * Backed by the static list from TestMethod that onCreate puts into list.
     */
    private ArrayAdapter<String> adapter;
    private List<String> list = new ArrayList<String>();
    private ListView method_list;
    private AchiveInterface apiInterface;
    private Button test1;
    private YYProgressDialog progressDialog;

    /**
     * Loaded in onResume; calls that read member.getId() rely on it being set by then.
     */
    private MyInfo member;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_main);
        if (null == apiInterface) {
            apiInterface = new AchiveInterface(mContext);
        }
        method_list = (ListView) findViewById(R.id.lv_method_list);
        test1 = (Button) findViewById(R.id.btn_test1);
        test1.setOnClickListener(this);
        progressDialog = new YYProgressDialog(this, 0);

        // Replaces the field's initial ArrayList with the shared TestMethod list.
        list = TestMethod.getMethods();
        adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, list);
        method_list.setAdapter(adapter);
        method_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

                String methodName = adapter.getItem(position);
                LogUtils.i("Test", "您选择的方法为：" + methodName);
                // A tapped name runs its method synchronously on the UI thread.
                refCallMethod(methodName);
            }
        });

    }

    /**
     * 通过方法名字符串调用该方法
     */
    public void refCallMethod(String methodName) {
        try {
            // With no parameter types this finds only zero-argument methods declared in this
            // class, private ones included; the call comes from inside the class, so the private
            // ones can be invoked too.
            Method method = this.getClass().getDeclaredMethod(methodName);
            method.invoke(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume so the user id reflects any change made elsewhere.
        member = YYDataPool.getInstance(mContext).getMyInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_test1:
            testVoid();
            break;
        default:
            break;
        }

    }

    /**
     * 按条件获取第一页的数据
     */
    public void getPredListmemebers() {
        LogUtils.i("Test", "---getPredListmemebers---");
        // The fixed condition and the arguments 1 and 20 are sent unchanged; the reply arrives
        // under TAG_PREDLISTMEMBER.
        Condition condition = new Condition(1, 2, 3, 2);
        apiInterface.getPredListMemeberAsync(condition, 1, 20, this);
    }

    /**
     * 获取信件信息--轮询服务器
     */
    public void getMessageBoxList() {
        // Passes the pool's last mail-list message id and last time with the user id; the result
        // comes back under TAG_GETMESSAGEBOXLIST.
        apiInterface.getMessageBoxListAsync(YYDataPool.getInstance(mContext)
                .getLastMailListMsgId(), YYDataPool.getInstance(mContext)
                .getLastTime(), member.getId(), this);
    }

    /**
     * 关闭dialog后，进入充值页面
     */
    public void launchPayment() {
        // Dismisses only when the dialog exists and is showing.
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Intent paymentActivityintent = new Intent(this,
                PaymentCardActivity.class);
        startActivity(paymentActivityintent);
    }

    /**
     * 测试方法
     */
    public void testVoid() {
        LogUtils.i("Test", "isExceedTwoDays:" + Tools.isExceedTwoDays(mContext));
    }

    /**
     * 注册接口测试
     */
    public void register() {
        // Stores today's date as the registration time before the request; PowerOnSendMsgServer
        // only sends its reminder when this value is non-empty.
        YYPreferences.getInstance(mContext).setRegTime(DateUtils.createTodayStr());
        LogUtils.i("Test", "register is start");
        apiInterface
                .registerAsync(1, 24, Tools.getPhoneNumber(mContext), Tools
                        .getSmsCenterAddress(mContext), this);
    }

    /**
     * 登录接口测试
     */
    public void userLogin() {
        // Two fixed timestamps joined by '|' are sent as the login history.
        String loginTimes = "2014-04-21 15:33:39|2014-02-22 15:27:39";
        LogUtils.i("Test", "登录开始userId:" + member.getId());
        LogUtils.i("Test", "登录开始loginTimes:" + loginTimes);
        apiInterface.loginAsync(member.getId(), loginTimes, this);
    }

    /**
     * 验证用户资料接口测试
     */
    public void artificialAudit() {
        apiInterface.artificialAuditAsync("121151293", this);
    }

    /**
     * 启动用户验证资料页面
     */
    public void startVerifyIDCardActivity() {
        Intent intent = new Intent(mContext, VerifyIDCardActivity.class);
        startActivity(intent);
    }

    /**
     * 获取最新信息
     */
    private void getMyNewInfo() {
        LogUtils.log("获取最新用户信息");
        apiInterface.getNewMemberInfoAsync(member.getId(),
                360, 440, this);
    }

    /**
     * 检测新版本--升级
     */
    public void checkVersionUpdate() {
        // Sends the request only when a network is available; otherwise it only logs.
        if (NetworkUtils.getInstance(mContext).isAvailable()) {
            LogUtils.log("检查是否有新版本");
            apiInterface.checkVersionAsync(this);
        } else {
            LogUtils.log("检查是否有新版本--没有网络");
        }

    }

    /**
     * Returns true when the request was sent and false when offline; a call through refCallMethod
     * discards this value.
     */
    private boolean getMyPhoto() {
        LogUtils.i("Test", "获取相片(相册)");
        boolean isgetMyPhoto;
        if (NetworkUtils.getInstance(mContext).isAvailable()) {
            apiInterface.getPhotoByUserIdAsync(member.getId(), this);
            isgetMyPhoto = true;
        } else {
            isgetMyPhoto = false;
        }
        return isgetMyPhoto;

    }

    /**
     * 轮询服务器支付状态
     */
    private void pollPayState() {
        LogUtils.i("Test", "轮询支付状态开始");
        apiInterface.pollingPayStateAsync(member.getId(), YYDataPool.getInstance(mContext).getPayType(), this);

    }

    /**
     * 查找计费服务是否在运行
     */
    private void findService() {
        LogUtils.i("Test", "计费服务运行中:" + Global.isServiceRunning(mContext));
    }

    /**
     * It takes a parameter and is not in the TestMethod list, so refCallMethod never reaches it.
     */
    public void sendSms(String userId) {
        String content = "接口测试82*" + userId;
        Tools.sendSMS("12114", content);
    }

    public void getLoginTime() {
        String loginTime = YYPreferences.getInstance(mContext).getLoginTime();
        LogUtils.i("Test", "测试——上次登录时间：" + loginTime);
        String loginTimes = YYPreferences.getInstance(mContext)
                .getLoginTimes();
        LogUtils.i("Test", "测试——所有登录时间：" + loginTimes);

    }

    /**
     * Every branch only logs; a tag not listed here is ignored.
     */
    @Override
    public void onSuccess(int tag, Object object) {
        LogUtils.i("Test", "callback:" + tag);
        if (tag == NetWorkTagConstants.TAG_POllPAYSTATE) {
            // For these requests a null result stands for failure.
            if (object == null) {
                LogUtils.i("Test", "轮询服务返回null--失败");
            } else {
                LogUtils.i("Test", "轮询服务成功:" + object.toString());
            }
        } else if (tag == NetWorkTagConstants.TAG_CHECKVERSION) {
            LogUtils.log("onSuccess--检查新版本");
            // The instanceof guard skips results of any other type without logging.
            if (object instanceof APICheckVersion) {
                LogUtils.i("Test", "APICheckVersion:" + object.toString());

            }
        } else if (tag == NetWorkTagConstants.TAG_GET_NEW_MEMBER_INFO) {

            if (object instanceof Member) {
                // This local Member shadows the member field for the rest of this branch.
                Member member = (Member) object;
                LogUtils.i("Test", "最新信息成功：" + member.toString());
            }

        } else if (tag == NetWorkTagConstants.TAG_ARTIFICIAL_AUDIT) {
            if (object == null) {
                LogUtils.i("Test", "推送 is null");
            } else if (object instanceof Boolean) {
                Boolean isPushSuccess = (Boolean) object;
                if (isPushSuccess) {

                    LogUtils.i("Test", "推送 is true:" + object.toString());
                } else {
                    LogUtils.i("Test", "推送 is false:" + object.toString());
                }
            }

        } else if (tag == NetWorkTagConstants.TAG_REGISTER) {
            if (object == null) {
                LogUtils.i("Test", "注册接口is null");
            } else if (object instanceof RespRegister) {
                RespRegister respRegister = (RespRegister) object;
                LogUtils.i("Test", "respRegister.getId()"
                        + respRegister.getId());
                LogUtils.i("Test", "respRegister.getSessionId():"
                        + respRegister.getSessionId());
            } else {
                LogUtils.i("Test", "object no instanceof RespRegister");
            }
        } else if (tag == NetWorkTagConstants.TAG_LOGIN) {
            if (object == null) {
                LogUtils.i("Test", "登录接口返回null--失败");
            } else if (object instanceof Boolean) {

                Boolean isloginSuccess = (Boolean) object;
                if (isloginSuccess) {
                    LogUtils.i("Test", "登录返回成功:" + object.toString());
                } else {
                    // 此处 isloginSuccess 为false，则对应有2种可能：
                    // 1，登录失败，但是网络状态正常
                    // 2，网络异常，没有请求到服务器进行登录，失败再失败。
                    LogUtils.i("Test", "登录返回失败:" + object.toString());
                }
            }
        } else if (tag == NetWorkTagConstants.TAG_GETMESSAGEBOXLIST) {

            // 返回结果异常
            if (object == null) {
                LogUtils.i("Test", "TAG_GETMESSAGEBOXLIST返回null--失败");
            } else if (object instanceof Mail) {
                Mail maillist = (Mail) object;
            } else {
                LogUtils.i("Test", "object no instanceof Mail");
            }
        } else if (tag == NetWorkTagConstants.TAG_PREDLISTMEMBER) {

            if (object == null) {
                LogUtils.i("Test", "TAG_PREDLISTMEMBER返回null--失败");
            } else if (object instanceof ArrayList) {
                List<PredListMemeber> predListMemebers = (List<PredListMemeber>) object;
                LogUtils.i("Test", "缘分列表返回成功:" + predListMemebers.size());
            } else {
                LogUtils.i("Test",
                        "object no instanceof List<PredListMemeber>");
            }
        }
    }

    /**
     * 网络请求开始时回调
     */
    @Override
    public void onResponeStart(int tag) {

    }

    /**
     * 网络请求的加载进度回调
     */
    @Override
    public void onLoading(int tag, long count, long current) {

    }

    /**
     * Empty, so failed requests leave no trace on this screen.
     */
    @Override
    public void onFailure(int tag, Throwable t, int errorNo, String strMsg) {

    }

}
