/*
 * Shows and saves a user's payout details: three text fields (card_name, card_number, card_people)
 * plus two uploaded images stored under alipay_pic and weixin_pic. On creation it reads the saved
 * token, binds the views and listeners, then All() fetches the stored details and fills the fields
 * and both image views. Tapping an image opens a camera/gallery sheet; the picked file comes back
 * through onActivityResult, thered() uploads it, and the server path is kept in data_zfb or
 * data_wechar. The save button asks for confirmation, then Add() posts the text fields with those
 * two cached paths. A code of 1000 on load clears preferences and opens the login screen, and a
 * later "立即登陆" EventBus event reloads the token and calls All() again.
 */
package com.zalvorix.qixiu.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.zalvorix.qixiu.R;
import com.zalvorix.qixiu.bean.EventLoging;
import com.zalvorix.qixiu.bean.TxxxBean;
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

public class Acvity_txgl extends BaseActivity {
    private RelativeLayout relat_back;
    private TextView tv_title;
    private Toolbar toolbar;
    private ImageView img_zhifubao,img_weichar;
    private TextView tv_bc;
    /**
     * Preferences file "isloading"; it holds the token and is cleared entirely when the server
     * reports code 1000.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Read once in onCreate and re-read in modifyBtn4 after a login. All() and Add() send it,
     * while the image upload in thered() does not.
     */
    private String token;
    private EditText edit_card_ckr,edit_card_number,edit_card_name;
    /**
     * Request codes 3 and 4. They are passed to PictureSelector.forResult, come back as
     * requestCode in onActivityResult, and are then handed to thered() to choose which image and
     * path to update.
     */
    private static final int Carmore_Zfb = 3;
    private static final int Carmore_Wechar = 4;
    /**
     * Replaced by each picker result; only element 0 is ever read, which matches the one-image
     * limit set in the picker.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private TextView tv_xg_wehcar,tv_xg_zfb;
    /**
     * Server-relative image paths, initially empty. An empty value hides the matching tv_xg_*
     * label. When loading, the value is appended to the host URL; Add() sends it unchanged, so
     * images the user did not replace are saved again as they were.
     */
    private String data_zfb="",data_wechar="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acvity_txgl);
        // Required for modifyBtn4 to receive events; it is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);//绑定
        sharedPreferences = getSharedPreferences("isloading", MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        // Order matters: btn() and All() both use the views bound here, and All()'s callback
        // writes into the edit texts and image views.
        findID();
        btn();
        All();
    }
    private void findID(){
        tv_xg_wehcar = findViewById(R.id.tv_xg_wehcar);
        tv_xg_zfb = findViewById(R.id.tv_xg_zfb);
        tv_bc = findViewById(R.id.tv_bc);
        edit_card_ckr = findViewById(R.id.edit_card_ckr);
        edit_card_number = findViewById(R.id.edit_card_number);
        edit_card_name = findViewById(R.id.edit_card_name);
        img_weichar = findViewById(R.id.img_weichar);
        img_zhifubao = findViewById(R.id.img_zhifubao);
        tv_title = findViewById(R.id.tv_title);
        relat_back = findViewById(R.id.relat_back);
        tv_title.setText("提现管理");
        toolbar = findViewById(R.id.toolbar);
        StatusBarUtil.setGradientColor(Acvity_txgl.this, toolbar);
    }

    private void btn(){

        relat_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_zhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog(Carmore_Zfb);
            }
        });
        img_weichar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog(Carmore_Wechar);
            }
        });
        tv_bc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog();
            }
        });
    }


    /**
     * Type is not used for display; it becomes the request code for the picker so the result can
     * be routed to the right image slot.
     */
    private void dialog(int Type){
        View contentView = LayoutInflater.from(Acvity_txgl.this).inflate(R.layout.layout_popupwindow,null);
        TextView btnCamera = contentView.findViewById(R.id.btn_camera);
        TextView btnPhoto =  contentView.findViewById(R.id.btn_photo);
        TextView btnCancel =  contentView.findViewById(R.id.btn_cancel);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 点击其他部分窗口消失
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        View  rootview = LayoutInflater.from(Acvity_txgl.this).inflate(R.layout.perosn_grxx, null);
        // Anchored to the bottom of the window with no offset, so the sheet slides up from the
        // screen edge.
        popupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
        // 设置popupWindow背景变暗
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the activity while the sheet is open. Every way of closing it (camera, photo,
        // cancel or an outside touch) goes through the OnDismissListener, which sets alpha back to
        // 1.0.
        params.alpha = 0.5f;
        getWindow().setAttributes(params);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks exactly one compressed image; the result returns to onActivityResult with
                // requestCode equal to Type (3 or 4).
                PictureSelector.create(Acvity_txgl.this)
                        .openCamera(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .minSelectNum(1)// 最小选择数量
                        .maxSelectNum(1)// 最大图片选择数量
                        .compress(true)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .forResult(Type);
                // Dismissing right after launching the picker also restores the window alpha
                // through the dismiss listener.
                popupWindow.dismiss();
            }

        });
        btnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureSelector.create(Acvity_txgl.this)
                        .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .minSelectNum(1)// 最小选择数量
                        .maxSelectNum(1)// 最大图片选择数量
                        .compress(true)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .forResult(Type);
                popupWindow.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Loads the saved details. The token is the only parameter, and the response drives either
     * form filling, a forced logout, or a warning.
     */
    private void All(){
       final LoadingDialog dialog = new LoadingDialog(Acvity_txgl.this);
        // The loading dialog is dismissed on both the failure path and the response path, so it
        // never stays on screen after the request ends.
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("token",token);
        LogUtil.e("AAA","params" + params.keySet());
        OkHttpUtils.sendRequest("https://pay-backend.example/index/Tixian/txinfo", params, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                // Callbacks switch to the UI thread before touching any view or showing a toast.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(Acvity_txgl.this, "网络加载失败,请检查网络");
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissed before parsing, so a malformed body that throws JSONException
                        // still removes the spinner.
                        dialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(response);
                            Log.e("AAA", "response: " + response);
                                String code = object.getString("code");
                                String msg = object.getString("msg");
                                // Code "1" means data exists: the whole response is parsed again
                                // with Gson into TxxxBean to read the nested data object.
                                if (code.equals("1")){
                                    TxxxBean bean = new Gson().fromJson(response,TxxxBean.class);
                                    // The same drawable serves as placeholder and error image, so
                                    // a failed or empty path still shows the default picture.
                                    RequestOptions options = new RequestOptions().placeholder(R.mipmap.shoukuan_erweima)
                                            .error(R.mipmap.shoukuan_erweima);
                                    Glide.with(Acvity_txgl.this).load("https://pay-backend.example/" + bean.getData().getAlipay_pic()).apply(options)
                                            .into(img_zhifubao);
                                    Glide.with(Acvity_txgl.this).load("https://pay-backend.example/" + bean.getData().getWeixin_pic()).apply(options)
                                            .into(img_weichar);
                                    // Example: alipay_pic "" hides tv_xg_zfb, while a non-empty
                                    // path shows it. The weixin_pic check below works the same
                                    // way.
                                    if (!bean.getData().getAlipay_pic().equals("")){
                                        tv_xg_zfb.setVisibility(View.VISIBLE);
                                    }else {
                                        tv_xg_zfb.setVisibility(View.GONE);
                                    }
                                    if (!bean.getData().getWeixin_pic().equals("")){
                                        tv_xg_wehcar.setVisibility(View.VISIBLE);
                                    }else {
                                        tv_xg_wehcar.setVisibility(View.GONE);
                                    }

                                    // Cached so a save without a new upload keeps the existing
                                    // server images.
                                    data_wechar = bean.getData().getWeixin_pic();
                                    data_zfb = bean.getData().getAlipay_pic();
                                    edit_card_name.setText(bean.getData().getCard_name());
                                    edit_card_number.setText(bean.getData().getCard_number());
                                    edit_card_ckr.setText(bean.getData().getCard_people());

                                }else if (code.equals("1000")){
                                    // commit() writes synchronously, so the token is gone before
                                    // the login screen starts.
                                    sharedPreferences.edit().clear().commit();
                                    Intent intent = new Intent(Acvity_txgl.this, Loging_Mian.class);
                                    startActivity(intent);//启动
                                    //发送数据
                                    EventBus.getDefault().post(new EventLoging("退出登陆"));
                                    finish();
                                }else if (code.equals("2")){
                                    // Code "2" shows a fixed prompt instead of the server message.
                                    IOSToast.showWarn(Acvity_txgl.this, "请填写资料");
                                }else {
                                    IOSToast.showWarn(Acvity_txgl.this, msg);
                                }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
    /**
     * Sends the current form. Text is read from the fields at call time, so edits made after
     * loading are included.
     */
    private void Add(){
        final LoadingDialog dialog = new LoadingDialog(Acvity_txgl.this);
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("token",token);
        params.put("card_name",edit_card_name.getText().toString());
        params.put("card_number",edit_card_number.getText().toString());
        params.put("card_people",edit_card_ckr.getText().toString());
        // Both paths may be empty strings if nothing was loaded or uploaded for that slot.
        params.put("alipay_pic",data_zfb);
        params.put("weixin_pic",data_wechar);

        LogUtil.e("AAA","params" + params.keySet());
        OkHttpUtils.sendRequest("https://pay-backend.example/index/Tixian/add_txinfo", params, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(Acvity_txgl.this, "网络加载失败,请检查网络");
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(response);
                            Log.e("AAA", "response: " + response);
                            String code = object.getString("code");
                            String msg = object.getString("msg");
                            // On success the server message is shown, the screen closes, and a
                            // refresh event is broadcast to other subscribers.
                            if (code.equals("1")){
                                IOSToast.showWarn(Acvity_txgl.this, msg);
                                finish();
                                EventBus.getDefault().post(new EventLoging("刷新提现余额"));
                            }else if (code.equals("2")){
                                IOSToast.showWarn(Acvity_txgl.this, "请填写资料");
                            }else {
                                IOSToast.showWarn(Acvity_txgl.this, msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
    /**
     * Uploads one local image file and stores the returned path for the slot chosen by Type.
     */
    private void thered(String imagePath,int Type){
        final LoadingDialog dialog = new LoadingDialog(Acvity_txgl.this);
        dialog.show();
        Log.e("AAA", "imagePath:运输大大大是发发发阿发=================== " + imagePath);
        File file = new File(imagePath);
        // Reuses the shared client from OkHttpUtils rather than building a new one per upload.
        OkHttpClient mOkHttpClient = OkHttpUtils.getClient();
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet_stream")
                , file);
        // A multipart form with a single part named "file", using the local file name as the
        // filename.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), fileBody)
                .build();
        Request request = new Request.Builder()
                .url("https://pay-backend.example/index/Common/upload")
                .post(requestBody)
                .build();
        // enqueue runs the call asynchronously; both callbacks post UI work back with
        // runOnUiThread.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showWarn(Acvity_txgl.this, "网络加载失败");
                        dialog.dismiss();
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, on the callback thread, because string() consumes the
                // stream and can block; the final copy is then used inside the Runnable.
                final String  body = response.body().string();
                LogUtil.e("AAA","str==========" + body);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(body);
                            String code = object.getString("code");
                            // "data" is taken as the uploaded file's server-relative path, which
                            // is prefixed with the host to display it and stored as-is for Add().
                            String data = object.getString("data");
                            // Only request codes 3 and 4 update an image; any other Type only
                            // re-evaluates the two labels below.
                            if (Type == Carmore_Zfb){
                                RequestOptions options = new RequestOptions().placeholder(R.mipmap.shoukuan_erweima)
                                        .error(R.mipmap.shoukuan_erweima);
                                Glide.with(Acvity_txgl.this).load("https://pay-backend.example/" + data).apply(options).into(img_zhifubao);
                                data_zfb = data;
                            }else if (Type == Carmore_Wechar){
                                RequestOptions options = new RequestOptions().placeholder(R.mipmap.shoukuan_erweima)
                                        .error(R.mipmap.shoukuan_erweima);
                                Glide.with(Acvity_txgl.this).load("https://pay-backend.example/" + data).apply(options).into(img_weichar);
                                data_wechar = data;
                            }
                            // Both labels are recomputed from the cached paths. For example, after
                            // uploading to slot 4 while data_zfb is still "", tv_xg_wehcar becomes
                            // visible and tv_xg_zfb stays hidden.
                            if (!data_zfb.equals("")){
                                tv_xg_zfb.setVisibility(View.VISIBLE);
                            }else {
                                tv_xg_zfb.setVisibility(View.GONE);
                            }

                            if (!data_wechar.equals("")){
                                tv_xg_wehcar.setVisibility(View.VISIBLE);
                            }else {
                                tv_xg_wehcar.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker returns a code other than RESULT_OK, and the result is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Carmore_Zfb:
                    // With the picker limited to one image, index 0 is the chosen file.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    try {
                        LocalMedia media = selectList.get(0);
                        // From API 29 (Q) up, the copied path from getAndroidQToPath is uploaded;
                        // below that, the compressed file path is used.
                        if (Person_Grxx.getSDKVersionNumber() >= Build.VERSION_CODES.Q) {
                            thered(selectList.get(0).getAndroidQToPath(), Carmore_Zfb);
                        } else {
                            thered(media.getCompressPath(), Carmore_Zfb);
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                    break;
                case Carmore_Wechar:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    try {
                        LocalMedia media = selectList.get(0);
                        // Same path choice as the first case: a copied path on API 29 and above,
                        // the compressed path below that.
                        if (Person_Grxx.getSDKVersionNumber() >= Build.VERSION_CODES.Q) {
                            thered(selectList.get(0).getAndroidQToPath(), Carmore_Wechar);
                        } else {
                            thered(media.getCompressPath(), Carmore_Wechar);
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
        // The base class is called for every result, including request codes this screen does not
        // handle.
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Confirmation before saving; Add() runs only from the confirm button, and cancelling or
     * touching outside sends nothing.
     */
    private void dialog(){
        AlertDialog.Builder builder=new AlertDialog.Builder(Acvity_txgl.this,R.style.TransparentDialog);
        View view = View.inflate(Acvity_txgl.this, R.layout.dialog_tcdl, null);
        builder.setView(view);
        // 允许点击提示框外部取消
        builder.setCancelable(true);
        TextView tv_title = view.findViewById(R.id.tv_title);
        RelativeLayout btn_qx = view.findViewById(R.id.btn_qx);
        RelativeLayout btn_sure = view.findViewById(R.id.btn_sure);
        tv_title.setText("确定保存吗？");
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
                // Add() shows its own loading dialog, so this one is dismissed right after
                // starting the request.
                Add();
                alertDialog.dismiss();
            }
        });
    }
    /**
     * ThreadMode.MAIN delivers on the UI thread, so All() and its dialog can be started directly
     * from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifyBtn4(EventLoging loging) {
        LogUtil.e("AAA", "个人中心 msg-------" + loging.getType());
        // After a login the new token is in the same preferences file, so it is re-read before
        // reloading the details.
        if (loging.getType().equals("立即登陆")){
            sharedPreferences = getSharedPreferences("isloading", MODE_PRIVATE);
            token = sharedPreferences.getString("token", "");
            All();
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        //Activity销毁时，解除注册
        EventBus.getDefault().unregister(this);
    }
}
