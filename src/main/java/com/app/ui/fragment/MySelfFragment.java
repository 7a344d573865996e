/*
 * Shows the signed-in user's profile page and album, and uploads new head images and album photos.
 * The profile is read from the shared data pool and drawn into text views and the head image. The
 * grid shows up to eight album photos, with an add-photo placeholder at the end when there is
 * room. Tapping the head frame or the placeholder opens a camera-or-gallery chooser, and the
 * picked file goes from onActivityResult through uploadImage and upLoadHeadImageView to
 * runUploadImage. Every server reply arrives in onSuccess, which acts by tag. A receiver that is
 * registered in onResume and removed in onPause redraws the page when an upload-finished broadcast
 * arrives.
 */
package com.app.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.adapter.PhotoAdapter;
import com.app.business.YYDataPool;
import com.app.business.YYMyInfo;
import com.app.constants.Constants;
import com.app.constants.NetWorkTagConstants;
import com.app.model.HttpResponseFailureException;
import com.app.model.IdNamePair;
import com.app.model.Member;
import com.app.model.MyInfo;
import com.app.model.TouchGallerySerializable;
import com.app.model.UserPhoto;
import com.app.test.YYbiTestActivity;
import com.app.ui.activity.DignityActivity;
import com.app.ui.activity.ModifyInfoActivity;
import com.app.ui.activity.TouchBigImageActivity;
import com.app.util.LogUtils;
import com.app.util.Tools;
import com.app.util.file.FileUtils;
import com.app.util.image.FinalBitmap;
import com.app.util.image.ImageUtil;
import com.app.util.net.HttpResponeCallBack;
import com.app.util.net.NetworkUtils;
import com.app.util.string.StringUtils;
import com.app.widget.MMAlert;
import com.app.widget.MyGridView;
import com.app.widget.dialog.ShowTwoButtonDialog;
import com.wbtech.ums.UmsAgent;
import com.renmevo.buildin.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MySelfFragment extends BaseFragment implements View.OnClickListener,
        HttpResponeCallBack, ShowTwoButtonDialog.TwoSureBtnClickListener {
    private TextView my_height;
    private ImageView my_head;
    private TextView my_name;
    private LinearLayout ll_info;
    private TextView my_id;
    private TextView my_chating_card;
    private TextView my_monologue;
    private TextView my_age;
    private TextView my_weight;
    private TextView my_work;
    private TextView my_province;
    private TextView my_city;
    private ImageView btn_modify;
    private Button btn_dignity_myself;
    private MyGridView gridview_my_photo;
    private PhotoAdapter myPhotoAdapter;
    private TextView my_again_load;
    private TextView my_refresh;
    private Activity activity;
    /**
     * File URI that the camera writes into, built by initSavePath; showPickPhotos clears it each
     * time the chooser opens.
     */
    Uri imageFileUri = null;
    /**
     * Target file for a camera shot; upload type 2 reads its absolute path rather than the URI
     * passed along with it.
     */
    private File mFilePath = null;
    Uri imageUri = null;
    /**
     * Job names indexed by the stored work code minus one; see the work branch of setTextData.
     */
    private String[] workArrs;
    /**
     * Current profile snapshot, re-read from the data pool in initView, onResume, the receiver and
     * onFailure; its id keys every photo request.
     */
    private MyInfo member;
    /**
     * Set by the tap that opened the chooser (true for the head frame, false for the placeholder)
     * and read only when the upload starts, so a pick is sent as whatever was tapped last.
     */
    private boolean isAvatar;
    /**
     * Marks the placeholder cell; click handlers compare a photo's small URL with this to tell it
     * apart from real photos.
     */
    private String addPicPath = "images/add_picture.png";
    /**
     * Big-image URLs in the same order as the real photos in userPhotos, so a grid position
     * indexes both lists; handed to the full-screen viewer.
     */
    private List<String> bigUrls = new ArrayList<String>();
    /**
     * Backing list shared with the adapter, so every change here must be followed by
     * notifyDataSetChanged; holds at most eight photos plus tempPhoto last.
     */
    private List<UserPhoto> userPhotos = new ArrayList<UserPhoto>();
    /**
     * The one placeholder instance; it is removed and re-added by identity to keep it at the end
     * of the grid.
     */
    private UserPhoto tempPhoto;
    /**
     * Photo chosen by the latest long press, kept until the delete reply arrives so that reply
     * removes this same object.
     */
    private UserPhoto tempDelUserPhoto;
    private Button btn_test;
    private LinearLayout ll_vip_test;
    /**
     * When true, onResume shows the test buttons and the pay-status test row.
     */
    private boolean isTest = false;
    private Button btn_success_test;
    private Button btn_fall_test;
    private FrameLayout modifyHeadImage;
    /**
     * Scratch id-name list used to turn a province or city id into its display name.
     */
    private List<IdNamePair> arrays;
    private ShowTwoButtonDialog showTwoButtonDialog;

    /**
     * Reacts to the head-image update broadcast while the fragment is resumed, and always closes
     * the progress dialog first. The return-type extra picks the work: "updateHead" re-reads the
     * profile and reloads the album, "updatePhoto" reloads the album only, and "updateError" shows
     * a toast. Any other value only closes the dialog.
     */
    private final BroadcastReceiver updateHeadImageReceiver = new BroadcastReceiver() {
        public void onReceive(android.content.Context context, Intent intent) {
            if ("com.renmevo.UPDATE_HEAD_IMAGE".equals(intent.getAction())) {
                String updateReturnType = intent.getStringExtra("updateHeadReturnType");
                dismissProDialog();
                if ("updateHead".equals(updateReturnType)) {
                    // 统计头像上传成功
                    UmsAgent.onCBtn(getActivity(), "successUploadHeadImage");
                    LogUtils.log("\u66f4\u65b0\u5934\u50cf\u5e7f\u64ad");
                    // Re-reading from the pool picks up the new head image before setMemberData
                    // redraws it.
                    member = YYDataPool.getInstance(getActivity()).getMyInfo();
                    setMemberData(member);
                    getMyPhoto(member.getId());
                } else if ("updatePhoto".equals(updateReturnType)) {
                    // 统计相片上传成功
                    UmsAgent.onCBtn(getActivity(), "successUploadPhotoImage");
                    LogUtils.log("\u66f4\u65b0\u76f8\u7247\u5e7f\u64ad");
                    // Only the album changed, so the member snapshot is reused and just the photo
                    // list is requested again.
                    getMyPhoto(member.getId());
                } else if ("updateError".equals(updateReturnType)) {
                    LogUtils.log("\u4e0a\u4f20\u51fa\u9519");
                    showToast(R.string.photo_upload_open_net);
                }
            }
        };
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Loaded before the view exists so the work code can be mapped when onResume first calls
        // setMemberData.
        workArrs = getResources().getStringArray(R.array.work_info_item);
        LogUtils.i("Test", "oncreate MySelfFragment");
        View view = inflater.inflate(R.layout.my_selfe_fragment, null);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.i("Test", "MySelfFragment-onResume");
        // Read again on every resume so profile changes saved to the pool while another screen was
        // in front appear on return.
        member = YYDataPool.getInstance(getActivity()).getMyInfo();
        setMemberData(member);
        if (LogUtils.DEBUG) {
            LogUtils.log("MySelfFragment--member.getImage():" + member.getImage());
            LogUtils.log("MySelfFragment--member.getId():" + member.getId());
            LogUtils.i("Test", "MySelfFragment--member.getId():" + member.getMonologue());
            LogUtils.log("MySelfFragment--onResume");
        }
        // The matching unregisterReceiver call is in onPause.
        IntentFilter updateHeadImage = new IntentFilter("com.renmevo.UPDATE_HEAD_IMAGE");
        getActivity().registerReceiver(updateHeadImageReceiver, updateHeadImage);
        // The test controls follow isTest on every resume rather than being set once.
        if (isTest) {
            btn_test.setVisibility(View.VISIBLE);
            ll_vip_test.setVisibility(View.VISIBLE);
        } else {
            btn_test.setVisibility(View.GONE);
            ll_vip_test.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.i("Test", "MySelfFragment-onPause");
        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // throws, so the two calls must stay in this lifecycle pair.
        getActivity().unregisterReceiver(updateHeadImageReceiver);
    }

    /**
     * Finds the views, wires the listeners, seeds the grid with only the placeholder, then starts
     * the first album request. The test buttons are looked up last.
     */
    private void initView(View view) {
        // The fragment is the dialog's confirm listener, so a confirmed delete comes back through
        // onTwoSureBtnClick.
        showTwoButtonDialog = new ShowTwoButtonDialog(getActivity());
        showTwoButtonDialog.setTwoSureBtnClickListener(this);
        member = YYDataPool.getInstance(getActivity()).getMyInfo();

        modifyHeadImage = (FrameLayout) view.findViewById(R.id.fl_my_head);

        my_head = (ImageView) view.findViewById(R.id.iv_my_head);
        my_name = (TextView) view.findViewById(R.id.tv_my_name);
        ll_info = (LinearLayout) view.findViewById(R.id.ll_info);
        my_id = (TextView) view.findViewById(R.id.tv_my_id);
        my_chating_card = (TextView) view.findViewById(R.id.tv_chating_card);
        my_monologue = (TextView) view.findViewById(R.id.tv_my_monologue);
        my_age = (TextView) view.findViewById(R.id.tv_my_age);
        my_height = (TextView) view.findViewById(R.id.tv_my_height);
        my_weight = (TextView) view.findViewById(R.id.tv_my_weight);
        my_work = (TextView) view.findViewById(R.id.tv_my_work);
        my_province = (TextView) view.findViewById(R.id.tv_my_province);
        my_city = (TextView) view.findViewById(R.id.tv_my_city);
        btn_modify = (ImageView) view.findViewById(R.id.btn_modify);
        btn_dignity_myself = (Button) view.findViewById(R.id.btn_dignity_myself);
        gridview_my_photo = (MyGridView) view.findViewById(R.id.gridview_my_photo);
        my_again_load = (TextView) view.findViewById(R.id.tv_my_again_load);
        my_refresh = (TextView) view.findViewById(R.id.tv_my_refresh);
        my_refresh.setOnClickListener(this);
        btn_modify.setOnClickListener(this);
        btn_dignity_myself.setOnClickListener(this);
        modifyHeadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 统计开始上传头像
                UmsAgent.onCBtn(getActivity(), "startUploadHeadImage");
                // Set before the chooser opens so the later upload is sent as a head image.
                isAvatar = true;
                showPickPhotos();
            }
        });
        // Starting with just the placeholder lets the user add a photo before the album request
        // returns.
        tempPhoto = new UserPhoto("", "", addPicPath);
        userPhotos.clear();
        userPhotos.add(tempPhoto);
        myPhotoAdapter = new PhotoAdapter(getActivity(), userPhotos);
        gridview_my_photo.setAdapter(myPhotoAdapter);
        gridview_my_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The photo is taken from the cell's view holder, so placeholder detection does
                // not depend on the position.
                UserPhoto userPhoto = ((PhotoAdapter.ViewHolder) view.getTag()).userPhoto;
                if (userPhoto.getSmallUrl().equals(addPicPath)) {
                    // 统计开始上传相片
                    UmsAgent.onCBtn(getActivity(), "startUploadPhotoImage");
                    isAvatar = false;
                    showPickPhotos();
                } else {
                    // Opens the full-screen viewer at the tapped index. The placeholder is always
                    // last, so a real photo's position matches its index in bigUrls; with three
                    // photos, tapping position 1 shows bigUrls.get(1).
                    Intent i = new Intent();
                    i.setClass(getActivity(), TouchBigImageActivity.class);
                    Bundle b = new Bundle();
                    TouchGallerySerializable tgs = new TouchGallerySerializable();
                    tgs.setClickIndex(position);
                    tgs.setItems(bigUrls);
                    b.putSerializable("touchGalleryItems", tgs);
                    i.putExtras(b);
                    startActivity(i);
                }
            }
        });
        // 长按删除该照片
        gridview_my_photo.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // Stored in a field because the delete reply, not this handler, removes the photo
                // from the lists.
                tempDelUserPhoto = ((PhotoAdapter.ViewHolder) view.getTag()).userPhoto;
                if (!tempDelUserPhoto.getSmallUrl().equals(addPicPath)) {
                    // The image id travels through the dialog and comes back as magnaStr in
                    // onTwoSureBtnClick; long-pressing the placeholder opens no dialog.
                    showTwoButtonDialog.showDelPhoto(Constants.DIALOG_TYPE_DEL_PHOTO, tempDelUserPhoto.getImageId());
                }
                LogUtils.log("setOnLongClickListener");
                LogUtils.log("getSmallUrl:" + tempDelUserPhoto.getSmallUrl());
                LogUtils.log("getImageId:" + tempDelUserPhoto.getImageId());
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
        YYDataPool.getInstance(getActivity()).getMyInfo().getSex();
        // First album load; its reply rebuilds userPhotos and bigUrls in onSuccess.
        getMyPhoto(member.getId());
        ll_vip_test = (LinearLayout) view.findViewById(R.id.ll_vip_test);
        btn_test = (Button) view.findViewById(R.id.btn_test);
        btn_success_test = (Button) view.findViewById(R.id.btn_myself_success);
        btn_fall_test = (Button) view.findViewById(R.id.btn_myself_fall);
        btn_success_test.setOnClickListener(this);
        btn_fall_test.setOnClickListener(this);
        btn_test.setOnClickListener(this);
    }

    // 获取我的最新信息
    private void getMyNewInfo(String id, int w, int h) {
        // Asks for fresh member info at the given width and height; the callback is this fragment,
        // so the reply arrives in onSuccess or onFailure.
        LogUtils.log("\u83b7\u53d6\u6700\u65b0\u7528\u6237\u4fe1\u606f");
        apiInterface.getNewMemberInfoAsync(id, w, h, this);
    }

    // 根据会员id获取相片(相册)
    private boolean getMyPhoto(String id) {
        // Returns true only when the network is available and the request is sent. Either way the
        // grid is hidden and the status text shows loading or error until a reply arrives; onClick
        // uses false to show a toast instead.
        boolean result = false;
        LogUtils.log("\u83b7\u53d6\u76f8\u7247(\u76f8\u518c)");
        if (NetworkUtils.getInstance(getActivity()).isAvailable()) {
            result = true;
            setShowState(false, R.string.photo_load);
            apiInterface.getPhotoByUserIdAsync(id, this);
        } else {
            setShowState(false, R.string.photo_error);
        }
        return result;
    }

    // 删除用户相片
    private void delUserPhoto(String userId, String imageId) {
        // Offline, nothing is sent and both photo lists stay unchanged.
        if (NetworkUtils.getInstance(getActivity()).isAvailable()) {
            LogUtils.log("\u5220\u9664\u76f8\u7247");
            apiInterface.delUserPhotoAsync(userId, imageId, this);
        } else {
            showToast(R.string.photo_del_error);
        }
    }

    @Override
    public void onTwoSureBtnClick(int showType, int returnHideType, String magnaStr) {
        // Only the delete-photo dialog type acts here; magnaStr is the image id that was handed to
        // showDelPhoto.
        if (showType == Constants.DIALOG_TYPE_DEL_PHOTO) {
            delUserPhoto(member.getId(), magnaStr);
        }
    }

    @Override
    public void onSuccess(int tag, Object object) {
        // Dispatches each reply by request tag; the photo-list and upload branches also accept a
        // failure object delivered here as the result.
        if (tag == NetWorkTagConstants.TAG_GETUSER_PHOTO) {
            // A failure object is shown like a network error, and the grid stays hidden.
            if (object instanceof HttpResponseFailureException) {
                LogUtils.log("onSuccess--HttpResponseFailureException");
                setShowState(false, R.string.photo_error);
            } else if (object == null) {
                // A null result shows the grid, so the current cells, at least the placeholder on
                // first load, can still be tapped.
                setShowState(true, R.string.photo_empty);
            } else if (object instanceof ArrayList) {
                ArrayList<UserPhoto> tempUserPhotos = (ArrayList<UserPhoto>) object;
                if (tempUserPhotos != null
                        || tempUserPhotos.size() > 0) {
                    // Both lists are rebuilt from scratch, so bigUrls and the real photos in
                    // userPhotos stay aligned index for index.
                    userPhotos.clear();
                    bigUrls.clear();
                    for (UserPhoto u : tempUserPhotos) {
                        bigUrls.add(u.getBigUrl());
                        userPhotos.add(u);
                        // Capped at eight photos: with ten from the server the loop stops after
                        // the eighth, and both lists hold eight entries.
                        if (userPhotos.size() >= 8) {
                            break;
                        }
                    }
                    LogUtils.log("userPhotos.size():" + userPhotos.size());
                    // The placeholder is appended only while a slot is free; five photos give six
                    // cells, and eight photos give no add cell.
                    if (userPhotos.size() < 8) {
                        userPhotos.add(tempPhoto);
                    }
                    myPhotoAdapter.notifyDataSetChanged();
                    // The grid is shown, so the status text set here stays hidden.
                    setShowState(true, R.string.photo_empty);
                } else {
                    // 无图片时的文本显示
                    setShowState(false, R.string.photo_empty);
                }
            } else {
                setShowState(false, R.string.photo_error);
            }
        } else if (tag == NetWorkTagConstants.TAG_DEL_USERPHOTO) {
            if (object instanceof Boolean) {
                boolean isSuccess = (boolean) object;
                if (isSuccess) {
                    LogUtils.log("\u5220\u9664\u76f8\u7247\u6210\u529f");
                    // The index is found before removal, and bigUrls drops the entry at that same
                    // index because the two lists are aligned.
                    int delIndex = userPhotos.indexOf(tempDelUserPhoto);
                    if (delIndex >= 0 && delIndex < bigUrls.size()) {
                        bigUrls.remove(delIndex);
                    }
                    userPhotos.remove(tempDelUserPhoto);
                    // The placeholder is removed and re-added so it stays last; with eight photos,
                    // deleting one leaves seven photos and brings the add cell back.
                    userPhotos.remove(tempPhoto);
                    if (userPhotos.size() < 8) {
                        userPhotos.add(tempPhoto);
                    }
                    myPhotoAdapter.notifyDataSetChanged();
                } else {
                    LogUtils.log("\u5220\u9664\u76f8\u7247\u5931\u8d25");
                }
            }
        } else if (tag == NetWorkTagConstants.TAG_GET_NEW_MEMBER_INFO) {
            // Saves the returned head image into the stored profile, then redraws from the pool's
            // copy rather than from the reply.
            if (object instanceof Member) {
                Member member = (Member) object;
                YYMyInfo.getInstance(getActivity()).saveHeaderImage(member);
                MyInfo myInfo = YYDataPool.getInstance(getActivity()).getMyInfo();
                setMemberData(myInfo);
            }
        } else if (tag == NetWorkTagConstants.TAG_UPLOADIMAGE) {
            // Closes the dialog opened by uploadImage and clears the gallery path so the next pick
            // starts fresh.
            dismissProDialog();
            picPath = null;// 上传后清空此路径

            if (object instanceof HttpResponseFailureException) {
                LogUtils.log("onSuccess--TAG_UPLOADIMAGE--HttpResponseFailureException");
                showToast(R.string.photo_upload_open_net);
            } else if (object instanceof Boolean) {
                // A false reply shows the network toast; a true reply is only logged.
                boolean isupload = (boolean) object;
                if (!isupload) {
                    showToast(R.string.photo_upload_open_net);
                }
                LogUtils.log("TAG_UPLOADIMAGE\uff1a" + object.toString());
            }
        }
    }

    /**
     * The grid and the status text are never both visible; the text is updated even while it is
     * hidden.
     */
    public void setShowState(boolean isShowGrid, int str) {
        if (isShowGrid) {
            gridview_my_photo.setVisibility(View.VISIBLE);
            my_again_load.setVisibility(View.GONE);
        } else {
            gridview_my_photo.setVisibility(View.GONE);
            my_again_load.setVisibility(View.VISIBLE);
        }
        my_again_load.setText(str);
    }

    // 设置个人信息
    public void setMemberData(MyInfo member) {
        // Each field goes through setTextData, which picks formatting and color by checking which
        // view it was given.
        setHead(member.getImage());// 头像
        setTextData(my_name, member.getNickName());// 昵称
        setTextData(my_id, member.getId());// ID
        setTextData(my_monologue, member.getMonologue());// 个性签名
        setTextData(my_age, String.valueOf(member.getAge()));// 年龄
        setTextData(my_height, member.getHeight());// 身高
        setTextData(my_weight, member.getWeight());// 体重
        setTextData(my_work, member.getWork());// 职业
        setTextData(my_province, member.getProvinceId());// 省份
        setTextData(my_city, member.getCity());// 城市
        // Runs on every redraw, so the chat-card line follows the pool's current values.
        setChatingCard(getActivity());
    }

    // 空数据判空处理
    public void setTextData(TextView view, String dataSource) {
        // Empty values: province and city show unknown, a missing id hides both the id and its
        // info row, and any other field shows a not-filled text. Every empty field except the name
        // turns red.
        if (StringUtils.isEmpty(dataSource)) {
            if (view == my_province) {
                view.setText(R.string.unknown);
            } else if (view == my_city) {
                view.setText(R.string.unknown);
            } else if (view == my_id) {
                ll_info.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
            } else {
                view.setText(R.string.no_fill_in);
            }
            if (view != my_name) {// 昵称文本不需要换成红色字体
                view.setTextColor(getResources().getColor(R.color.red_text));
            }
        } else {
            // Non-empty values: the branch is chosen by view identity, and age, height and weight
            // get their unit strings appended.
            if (view == my_age) {
                view.setText(new StringBuilder(dataSource).append(
                        getResString(R.string.age_unit)).toString());// 年龄
            } else if (view == my_height) {
                view.setText(new StringBuilder(dataSource).append(
                        getResString(R.string.height_unit)).toString());
            } else if (view == my_weight) {
                view.setText(new StringBuilder(dataSource).append(
                        getResString(R.string.weight_unit)).toString());
            } else if (view == my_work) {
                // The work value is a 1-based code: "3" shows workArrs[2]. A non-numeric or
                // out-of-range code lands in the catch and shows the not-filled text.
                try {
                    int i = Integer.parseInt(dataSource);
                    i = i - 1;
                    view.setText(workArrs[i]);
                } catch (Exception e) {
                    view.setText(R.string.no_fill_in);
                }
            } else if (view == my_province) {
                // The province id is read from the member field rather than from dataSource, so
                // that field must hold the profile being drawn.
                arrays = YYDataPool.getInstance(getActivity()).getProvinces();
                view.setText(YYDataPool.getInstance(getActivity()).getKvsName(
                        arrays, member.getProvinceId()));
            } else if (view == my_city) {
                // Cities are listed per province, so the city id is looked up within the member's
                // province list.
                arrays = YYDataPool.getInstance(getActivity()).getCitys(
                        member.getProvinceId());
                view.setText(YYDataPool.getInstance(getActivity()).getKvsName(
                        arrays, member.getCity()));
            } else if (view == my_id) {
                view.setVisibility(View.VISIBLE);
                ll_info.setVisibility(View.VISIBLE);
                // Prefixed with "ID" and a full-width colon.
                view.setText("ID" + "\uff1a" + dataSource);
            } else {
                // The name is drawn in white and returns early so it skips the shared color below.
                if (view == my_name) {
                    view.setTextColor(getResources().getColor(R.color.white));
                    view.setText(dataSource);
                    return;
                }
                view.setText(dataSource);
            }
            // Every other filled field gets the settings text color, replacing the red left by an
            // earlier empty value.
            view.setTextColor(getResources().getColor(R.color.setting_text_color));
        }
    }

    private void setChatingCard(Context mContext) {
        // The line appears only when the contact count is nonzero and the pay type is 4. The
        // amount is the count times 20, so three contacts format 60 into the string.
        int mailContactNum = YYDataPool.getInstance(mContext).getMailContactNum();
        if (mailContactNum != 0 && YYDataPool.getInstance(mContext).getPayType() == 4) {
            String chatingCard = String.format(getResString(R.string.str_chating_card),
                    mailContactNum * 20);
            my_chating_card.setText(chatingCard);
            my_chating_card.setVisibility(View.VISIBLE);
        } else {
            my_chating_card.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches clicks by view id for every button that uses the fragment as its listener;
        // the head frame has its own listener.
        int id = view.getId();
        // 编辑信息点击
        if (id == R.id.btn_modify) {
            // 进入修改信息
            UmsAgent.onCBtn(getActivity(), "enterModifyInfo");
            Intent modifyIntent = new Intent(getActivity(),
                    ModifyInfoActivity.class);
            startActivity(modifyIntent);
        // 个人优雅设置页
        } else if (id == R.id.btn_dignity_myself) {
            LogUtils.log("getPayStatus():" + YYDataPool.getInstance(getActivity()).getPayStatus());
            // Pay status 0 and statuses 2 or 3 each only show a toast; any other value opens
            // DignityActivity with fromType 5.
            if (YYDataPool.getInstance(getActivity()).getPayStatus() == 0) {
                showToast(R.string.you_is_vip);
            } else if (YYDataPool.getInstance(getActivity()).getPayStatus() == 2
                    || YYDataPool.getInstance(getActivity()).getPayStatus() == 3) {
                showToast(R.string.verify_waiting_str);
            } else {
                // 统计从我的信息进入优雅功能
                UmsAgent.onCBtn(getActivity(), "mySelfInfoClickPay");
                Intent dignityIntent = new Intent(getActivity(),
                        DignityActivity.class);
                dignityIntent.putExtra("fromType", 5);
                startActivity(dignityIntent);
            }
        // 重新加载相册
        } else if (id == R.id.tv_my_refresh) {
            LogUtils.log("\u70b9\u51fb\u91cd\u65b0\u52a0\u8f7d\u76f8\u518c");
            // Profile info is requested only when the album request went out, so offline the tap
            // shows a toast and sends nothing.
            if (!getMyPhoto(member.getId())) {
                showToast(R.string.photo_open_net);
            } else {
                getMyNewInfo(member.getId(), 360, 440);
            }
        } else if (id == R.id.btn_myself_success) {
            // These test buttons write the pay status straight into the pool, which changes which
            // branch the button above takes.
            YYDataPool.getInstance(getActivity()).setPayStatus(0);
        } else if (id == R.id.btn_myself_fall) {
            YYDataPool.getInstance(getActivity()).setPayStatus(1);
        } else if (id == R.id.btn_test) {
            testVoid();
        }
    }

    public void testVoid() {
        startActivity(new Intent(getActivity(), YYbiTestActivity.class));
    }

    public void showPickPhotos() {
        // Cleared so a cancelled or failed pick cannot reuse URIs from an earlier one.
        imageUri = null;
        imageFileUri = null;
        MMAlert.showAlert(getActivity(), getString(R.string.pick), getActivity()
                        .getResources().getStringArray(R.array.picks_item), null,
                new MMAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int whichButton) {
                        // A new timestamped target is built for every choice, gallery included, so
                        // mFilePath always belongs to the latest pick.
                        initSavePath();
                        switch (whichButton) {

                            case 0: // 使用相机拍摄
                                try {
                                    Intent i = new Intent(
                                            MediaStore.ACTION_IMAGE_CAPTURE);
                                    // The camera saves its full image to imageFileUri; request
                                    // code 2 matches the camera case in onActivityResult.
                                    i.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
                                    // Starts the camera only when some app can handle the intent;
                                    // otherwise a toast explains why nothing opened.
                                    if (Tools.isIntentSafe(getActivity(), i)) {
                                        startActivityForResult(i, 2);
                                    } else {
                                        Tools.showToast(getActivity(),
                                                R.string.dont_have_camera_app);
                                    }
                                } catch (Exception e) {
                                    showToast(R.string.cant_insert_album);
                                }
                                break;
                            case 1: // 打开相册

                                Intent intent = new Intent(Intent.ACTION_PICK);
                                // 设置数据及其MIME类型
                                intent.setDataAndType(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                // Request code 1 matches the gallery case in onActivityResult.
                                startActivityForResult(intent, 1);
                                break;

                            default:
                                break;
                        }

                    }
                });
    }

    private void initSavePath() {
        // 照片保存在目标文件夹下，以当前时间命名的jpg图片
        mFilePath = new File(FileUtils.getDiskCacheDirUpload(getActivity())
                .getAbsolutePath() + "/image/", System.currentTimeMillis()
                + ".jpg");
        // The same file backs both the camera output URI and the upload path in mFilePath.
        imageFileUri = Uri.fromFile(mFilePath);
    }

    /**
     * Gallery pick path, kept as a field because upload type 1 reads it; the upload reply sets it
     * back to null.
     */
    private String picPath = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so nothing is uploaded and no dialog appears.
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = null;
            switch (requestCode) {
                case 1:// 相册选择
                    if (data != null) {
                        // 得到图片的Uri
                        uri = data.getData();
                        // 获取到路径
                        picPath = Tools.getPicPathFromUri(uri, getActivity());
                        // The resolved path is wrapped again as a file URI, but the upload itself
                        // reads picPath.
                        uri = Uri.fromFile(new File(picPath));
                        uploadImage(uri, 1);
                    }
                    break;
                case 2:// 相机选择
                    if (imageFileUri != null) {
                        // This local path shadows the field and is only used to read the rotation
                        // and build the URI; the upload reads mFilePath.
                        String picPath = Tools.getPicPathFromUri(imageFileUri,
                                getActivity());
                        int degree = 0;
                        if (!StringUtils.isEmpty(picPath)) {
                            degree = ImageUtil.readPictureDegree(picPath);
                        }
                        Matrix matrix = new Matrix();
                        if (degree != 0) {
                            matrix.preRotate(degree); // 顺时针旋转
                        }
                        uri = Uri.fromFile(new File(picPath));
                        uploadImage(uri, 2);
                    }
                    break;
                case 3:
                    // Request code 3 uploads imageUri when it is set.
                    if (imageUri != null) {
                        uploadImage(imageUri, 3);
                    }
                    break;
            }

        }
    }

    private void uploadImage(Uri imageUri, int type) {
        // Both network availability and checkRegist must pass; otherwise only a toast is shown and
        // no dialog is opened.
        if (NetworkUtils.getInstance(getActivity()).isAvailable()
                && YYDataPool.getInstance(getActivity()).checkRegist()) {
            // The dialog is closed by the tag 5 result, by the update broadcast, or by
            // runUploadImage when the file cannot be opened.
            showProDialog(getActivity().getString(R.string.photo_upload_loading));
            upLoadHeadImageView(imageUri, type); // 上传到服务器

        } else {
            showToast(R.string.photo_upload_open_net);
        }
    }

    /**
     * The uri argument is not read here: type 1 uploads from picPath and type 2 from mFilePath,
     * both set during the pick.
     */
    private void upLoadHeadImageView(Uri uri, int type) {
        switch (type) {
            case 1:
                runUploadImage(isAvatar, picPath);// 相册选取的图片
                break;
            case 2:
                runUploadImage(isAvatar, mFilePath.getAbsolutePath());// 相机拍摄的图片
                break;
            case 3:
                break;
            default:
                break;
        }
    }

    public void runUploadImage(boolean isAvatar, String imageUri) {
        // An empty path sends nothing.
        if (StringUtils.isEmpty(imageUri)) {
            return;
        }
        // The file extension goes with the request alongside the bytes.
        String imageSuffix = FileUtils.getFileExtName(imageUri);
        InputStream is = null;
        int imageSize = 0;

        try {
            is = new FileInputStream(new File(imageUri));
            // The size sent is the byte count available() reports right after the stream opens.
            imageSize = is.available();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            LogUtils.log(e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.log(e.toString());
        }
        // Nothing is sent if the file could not be opened: the progress dialog closes and the user
        // is told. Otherwise the open stream is handed to the API call, and this method does not
        // close it.
        if (is != null) {
            LogUtils.log("\u4e0a\u4f20\u56fe\u7247\u8bf7\u6c42:" + isAvatar);
            // isAvatar decides whether the server treats the image as the head image or an album
            // photo; replies come back to onSuccess or onFailure.
            apiInterface.uploadImageAsync(isAvatar, member.getId(), imageSuffix,
                    imageSize, is, this);
        } else {
            dismissProDialog();
            showToast(R.string.photo_error);
        }
    }

    private void setHead(String picPath) {
        LogUtils.log("\u8bbe\u7f6e\u5934\u50cfUI\u663e\u793a: " + picPath);
        // Draws the head image from the path, also passing the member field's sex.
        FinalBitmap.create(getActivity()).setImage(my_head, picPath,
                member.getSex());
    }

    @Override
    public void showToast(int resId) {
        // The message text comes from the fragment's own resources.
        Toast.makeText(getActivity(), this.getResources().getString(resId),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public String getResString(int id) {
        // Uses the activity saved in onAttach, so it works only after the fragment is attached.
        return activity.getResources().getString(id);
    }

    public void onAttach(Activity activity) {
        // Saved before the superclass runs, so getResString works from then on.
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onFailure(int tag, Throwable t, int errorNo, String strMsg) {
        // Any failure, whatever its tag, only re-reads the profile from the pool; no view is
        // updated here.
        LogUtils.log("onFailure");
        member = YYDataPool.getInstance(getActivity()).getMyInfo();
    }
}
