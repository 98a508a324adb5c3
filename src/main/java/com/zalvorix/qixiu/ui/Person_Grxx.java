/*
 * Shows the signed-in user's avatar, membership level and nickname, and lets the user pick and
 * upload a new avatar from the camera or gallery. It then saves the avatar path and nickname back
 * to the server. onCreate reads the token, inflates the layout, starts the profile request, and
 * then binds views and handlers. The avatar flow runs through dialog, the picture picker,
 * onActivityResult and thered, which stores the returned server path in data_pic. Saving asks for
 * confirmation first. Add then sends the token, data_pic and the nickname, and on success
 * broadcasts a refresh event and closes.
 */
package com.zalvorix.qixiu.ui;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.leaf.library.StatusBarUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalvorix.qixiu.App;
import com.zalvorix.qixiu.R;
import com.zalvorix.qixiu.bean.EventLoging;
import com.zalvorix.qixiu.bean.UserBean;
import com.zalvorix.qixiu.ui.loging.Loging_Mian;
import com.zalvorix.qixiu.uitls.BaseActivity;
import com.zalvorix.qixiu.uitls.GlideEngine;
import com.zalvorix.qixiu.uitls.IOSToast;
import com.zalvorix.qixiu.uitls.LoadingDialog;
import com.zalvorix.qixiu.uitls.LogUtil;
import com.zalvorix.qixiu.uitls.OkHttpUtils;
import com.zalvorix.qixiu.uitls.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料
 */
public class Person_Grxx extends BaseActivity implements TextWatcher {
    /**
     * Holds the "isloading" preferences. They are cleared on code "1000" and reloaded after a
     * login event.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Token sent with the profile, upload-result and save requests. It is empty when none is
     * stored and is replaced by modifyBtn4 after login.
     */
    private String token;

    private Toolbar toolbar;

    //标题右侧自定义
    private RelativeLayout relat_back;
    private TextView tv_title;
    private EditText edit_nicheng;
    private TextView tv_hydj;
    private ImageView img_tx;
    private TextView tv_bc;

    private RelativeLayout relat_tx;
    /**
     * Server-relative avatar path. UserInfo sets it from the profile, and thered overwrites it
     * after each successful upload. Add sends whatever it holds, so it is null if neither has
     * completed.
     */
    private String data_pic;

    /**
     * Picker result list, replaced on every avatar selection. Only its first entry is read.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private String bank_info = "";
    private int crad_type = 0;
    private int Zfb_type = 0;
    private int Wechar_type = 0;
    /**
     * Request code that dialog passes to the picker through forResult. onActivityResult matches it
     * to start the upload.
     */
    private static final int Carmore_Tx = 2;//头像
    private static final int Carmore_Zfb = 3;//支付宝二维码
    private static final int Carmore_Wechar = 4;//微信二维码


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
        sharedPreferences = getSharedPreferences("isloading", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");

        setContentView(R.layout.perosn_grxx);
        // UserInfo writes to img_tx, tv_hydj and edit_nicheng only inside its response callback,
        // so findId must have assigned those fields before that callback runs on the UI thread.
        UserInfo();
        findId();
        bnt();

    }
    private void findId() {
        tv_hydj=findViewById(R.id.tv_hydj);
        tv_bc=findViewById(R.id.tv_bc);
        edit_nicheng=findViewById(R.id.edit_nicheng);
        relat_tx=findViewById(R.id.relat_tx);
        img_tx=findViewById(R.id.img_tx);

        tv_title=findViewById(R.id.tv_title);
        relat_back=findViewById(R.id.relat_back);
        tv_title.setText("个人信息");
        toolbar = findViewById(R.id.toolbar);
        StatusBarUtil.setGradientColor(this, toolbar);
    }
    private void bnt() {
        relat_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        relat_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the camera/gallery sheet. The chosen image returns later through
                // onActivityResult under this request code.
                dialog(Carmore_Tx);
            }
        });
        tv_bc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reuses a shared two-button dialog layout with its title text replaced. Only the
                // confirm button leads to Add; cancel, back or an outside tap closes it without
                // saving.
                final AlertDialog.Builder builder = new AlertDialog.Builder(Person_Grxx.this, R.style.TransparentDialog);
                View layout = View.inflate(Person_Grxx.this, R.layout.dialog_tcdl, null);

                builder.setView(layout);
                builder.setCancelable(true);
                RelativeLayout btn_qx = layout.findViewById(R.id.btn_qx);
                RelativeLayout btn_sure = layout.findViewById(R.id.btn_sure);
                TextView tv_title=  layout.findViewById(R.id.tv_title);
                tv_title.setText("确定保存？");
                final AlertDialog alertDialog = builder.create();
                alertDialog.show();
                btn_qx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                btn_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        // The dialog is dismissed before Add runs. Add shows no loading dialog,
                        // and the screen closes only when the server answers with code "1".
                        Add();
                    }
                });

            }
        });



    }

    /**
     * Fetches the profile for the current token and fills the avatar, membership label and
     * nickname. It also records the current avatar path in data_pic, so a save without a new
     * upload keeps the existing picture.
     */
    private void UserInfo(){
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);


        OkHttpUtils.sendRequest("https://server.example/index/User/index", params, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(Person_Grxx.this, "网络加载失败,请检查网络");
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(final String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed before parsing, so it closes even when the JSON
                        // is malformed.
                        dialog.dismiss();
                        //个人中心
                        LogUtil.e("AAA","图片---"+response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            if (code.equals("1")) {
                                // Gson maps the whole reply onto UserBean, and the avatar path and
                                // nickname are read from its data object.
                                UserBean UserBean = new Gson().fromJson(response, UserBean.class);
                                // The default avatar serves as both placeholder and error image,
                                // so an empty or broken pic path still shows a picture, cropped to
                                // a circle.
                                RequestOptions options = new RequestOptions().placeholder(R.mipmap.person_tx).error(R.mipmap.person_tx).circleCrop();
                                // pic is a path relative to the server root and is appended to the
                                // base address before loading.
                                Glide.with(Person_Grxx.this).load("https://server.example/"+UserBean.getData().getPic()).apply(options).into(img_tx);
                                // Only ranks 0 and 1 have labels. Any other value leaves tv_hydj
                                // with the text it already had.
                                if (UserBean.getData().getUser_rank() == 0){
                                    tv_hydj.setText("暂无会员");
                                }else if (UserBean.getData().getUser_rank() == 1){
                                    tv_hydj.setText("高级会员");
                                }


                                data_pic = UserBean.getData().getPic();

                                edit_nicheng.setText(UserBean.getData().getNickname());


                            }else if (code.equals("1000")) {
                                // commit clears every key in these preferences synchronously
                                // before the login screen opens and the logout event is posted.
                                sharedPreferences.edit().clear().commit();
                                Intent it = new Intent(Person_Grxx.this, Loging_Mian.class);
                                startActivity(it);
                                EventBus.getDefault().post(new EventLoging("退出登陆"));
                                finish();
                            } else{
                                ToastUtils.showToast(Person_Grxx.this, msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            IOSToast.showFail(Person_Grxx.this, "网络加载失败,请检查网络");
                        }
                    }
                });
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled pick, is ignored, and nothing is
        // uploaded.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case Carmore_Tx://头像
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);

                    try {
                        LocalMedia media = selectList.get(0);
                        // On API 29 and above, the picker's Android Q copy path is uploaded. Below
                        // that, the compressed file is uploaded, which exists because
                        // compress(true) is set on the picker.
                        if (getSDKVersionNumber() >= Build.VERSION_CODES.Q) {
                            thered(selectList.get(0).getAndroidQToPath());
                        } else {
                            //压缩后图片地址（即处理过后上传的图片。）
                            thered(media.getCompressPath());
                        }


                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                    break;


            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Uploads the file at imagePath as the multipart field "file". On code "1" it shows the
     * returned path as the new avatar and keeps it in data_pic for Add. Nothing in the profile
     * changes on the server until the user saves.
     */
    private void thered(String imagePath) {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        Log.e("AAA", "imagePath:运输大大大是发发发阿发=================== " + imagePath);
        final File file = new File(imagePath);

        // The upload is built by hand on the shared OkHttp client, because it needs a multipart
        // body rather than the parameter map passed to sendRequest.
        OkHttpClient client = OkHttpUtils.getClient();
        MediaType MEDIA_TYPE = MediaType.parse("application/octet_stream");
        RequestBody body = RequestBody.create(MEDIA_TYPE, file);

        // The file is streamed as the single part "file" under its own file name, inside a
        // multipart/form-data body.
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MediaType.parse("multipart/form-data"))
                .addFormDataPart("file", file.getName(), body)//file 图片流的参数名
                .build();
        Request request = new Request.Builder()
                .url("https://server.example/index/Common/upload")
                .post(requestBody)
                .build();
        // enqueue runs the call off the main thread, so each callback switches back with
        // runOnUiThread before touching views.
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showWarn(Person_Grxx.this, "网络加载失败");
                        dialog.dismiss();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp's body can be read only once, so it is turned into a string here on the
                // callback thread before the UI work.
                final String str = response.body().string();
                LogUtil.e("AAA", "str==========" + str);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            // Only code "1" carries the uploaded path in "data"; any other code
                            // shows the server message and keeps data_pic.
                            String code = jsonObject.getString("code");
                            if (!code.equals("1")) {
                                IOSToast.showWarn(Person_Grxx.this, jsonObject.getString("msg"));
                                return;
                            }
                            String data = jsonObject.getString("data");
                            RequestOptions options = new RequestOptions().placeholder(R.mipmap.person_tx).error(R.mipmap.person_tx).circleCrop();
                            Glide.with(Person_Grxx.this).load("https://server.example/"+data).apply(options).into(img_tx);
                            // From here on, a save sends the new path instead of the one loaded by
                            // UserInfo.
                            data_pic=data;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            IOSToast.showWarn(Person_Grxx.this, "网络加载失败");
                        }

                    }
                });
            }
        });
    }

    /**
     * @describe 上传照片
     **/
    private void dialog(final int type) {

        //利用layoutInflater获得View
        LayoutInflater inflater = LayoutInflater.from(this);
        // The sheet offers three actions: camera, gallery and cancel. The first two pass the given
        // type on as the picker request code.
        View view = inflater.inflate(R.layout.layout_popupwindow, null);


        TextView btn_camera = view.findViewById(R.id.btn_camera);
        TextView btn_photo = view.findViewById(R.id.btn_photo);
        TextView btn_cancel = view.findViewById(R.id.btn_cancel);

        //创建PopupWindow对象，其中：
        //第一个参数是用于PopupWindow中的View，第二个参数是PopupWindow的宽度，
        //第三个参数是PopupWindow的高度
        final PopupWindow popupWindow = new PopupWindow(view,
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);

        //设置PopupWindow的背景
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        //设置PopupWindow是否能响应外部点击事件
        popupWindow.setOutsideTouchable(true);
        //显示PopupWindow，其中：
        //第一个参数是PopupWindow的锚点，第二和第三个参数分别是PopupWindow相对锚点的x、y偏移

        View rootview = LayoutInflater.from(this).inflate(R.layout.perosn_grxx, null);
        // Gravity.BOTTOM with zero offsets places the full-width sheet on the bottom edge of the
        // screen.
        popupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the window to half opacity while the sheet is open. The dismiss listener restores
        // 1f, however the popup closes, including by an outside touch.
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                getWindow().setAttributes(params);

            }
        });


        //打开照相机拍照
        btn_camera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // type comes back as requestCode in onActivityResult, which only acts on
                // Carmore_Tx. min and max selection of 1 limits the result to one image.
                PictureSelector.create(Person_Grxx.this)
                        .openCamera(PictureMimeType.ofImage())//图片
                        .minSelectNum(1)// 最小选择数量
                        .maxSelectNum(1)// 最大图片选择数量
                        .compress(true)
                        .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                        .forResult(type);
                // Dismissing right after launching the picker also resets the window alpha through
                // the dismiss listener.
                popupWindow.dismiss();


            }
        });

        btn_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same picker settings as the camera branch, but choosing from the gallery. The
                // result returns under the same request code.
                PictureSelector.create(Person_Grxx.this)
                        .openGallery(PictureMimeType.ofImage())//图片
                        .minSelectNum(1)// 最小选择数量
                        .maxSelectNum(1)// 最大图片选择数量
                        .compress(true)
                        .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                        .forResult(type);
                popupWindow.dismiss();
            }
        });
        //取消按钮
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //销毁弹出框
                popupWindow.dismiss();
            }
        });
    }
    /**
     * Saves the token, data_pic and the nickname in one request. Code "1" broadcasts a refresh and
     * closes, codes "2" and "3" go to App.Loging_Fail, and any other code shows the message as a
     * warning.
     */
    private void Add(){


        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("pic", data_pic);
        // The nickname is sent as typed, with no emptiness check, unlike the fields on the
        // feedback screen.
        params.put("nickname", edit_nicheng.getText().toString());

        LogUtil.e("AAA","params==="+params.keySet());
        OkHttpUtils.sendRequest("https://server.example/index/User/edit_user", params, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(Person_Grxx.this, "网络加载失败");

                    }
                });
            }

            @Override
            public void onResponse(final String response) {
                LogUtil.e("AAA","修改资料===="+response);
                // Replies that arrive after the screen has started finishing are dropped, so no
                // toast or event comes from a closing screen.
                if (Person_Grxx.this != null && !Person_Grxx.this.isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String msg = jsonObject.getString("msg");
                                if (jsonObject.getString("code").equals("1")){
                                    ToastUtils.showToast(Person_Grxx.this, msg);
                                    // Broadcasts the refresh type for other EventLoging
                                    // subscribers. This screen's own handler ignores it, because
                                    // it acts only on the login type.
                                    EventBus.getDefault().post(new EventLoging("刷新个人资料"));
                                    finish();
                                }else if (jsonObject.getString("code").equals("2")||
                                        jsonObject.getString("code").equals("3") ){
                                    App.Loging_Fail(msg,Person_Grxx.this);
                                }else{
                                    IOSToast.showWarn(Person_Grxx.this, msg);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                IOSToast.showFail(Person_Grxx.this, "网络加载失败");
                            }

                        }
                    });

                }

            }
        });

    }

    /**
     * This parses the deprecated string field Build.VERSION.SDK. If that field is not numeric, it
     * returns 0, which sends callers down the pre-Q (below 29) branch.
     */
    public static int getSDKVersionNumber() {
        int sdkVersion;
        try {
            sdkVersion = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            sdkVersion = 0;
        }
        return sdkVersion;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifyBtn4(EventLoging msg) {
        LogUtil.e("AAA", "个人中心 msg-------" + msg.getType());
        // Only the login type triggers a reload. Other types, such as the logout and refresh
        // events, are logged and ignored.
        if (msg.getType().equals("立即登陆")) {
            sharedPreferences = getSharedPreferences("isloading", Context.MODE_PRIVATE);
            token = sharedPreferences.getString("token", "");
            // Rereads the token and requests the profile again, so the fields and data_pic reflect
            // the newly signed-in user.
            UserInfo();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops EventBus from delivering events to modifyBtn4 after the screen is destroyed.
        EventBus.getDefault().unregister(this);

    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
