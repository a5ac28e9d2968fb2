/*
 * Lists the records cached on the phone for the last logged-in user and uploads them in one batch,
 * showing progress as replies received against the batch size. A tap on the button hands the whole
 * list to AllSaveUploadApi, and each reply comes back through handleBroadcaster as an EventResult
 * whose message code says which kind of record it was. A successful reply deletes that record from
 * its local store by save id and reloads the list from AllSaveGetApi. A failed reply stops
 * HttpIntentService and ends the batch. The isUploading flag is set when a batch starts and
 * cleared by failure, pause or completion; it decides whether back closes the screen or shows the
 * exit prompt.
 */
package com.ralbera.storewalker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ralbera.middleware.util.NetworkUtil;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.delaysave.AllSaveGetApi;
import com.ralbera.storewalker.delaysave.AllSaveUploadApi;
import com.ralbera.storewalker.delaysave.DelayArriveLeaveCheckSave;
import com.ralbera.storewalker.delaysave.DelayInspectSave;
import com.ralbera.storewalker.delaysave.DelayOrderSave;
import com.ralbera.storewalker.delaysave.DelayVisitSave;
import com.ralbera.storewalker.delaysave.ImageUploadDelaySave;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.http.HttpConstant;
import com.ralbera.storewalker.http.HttpIntentService;
import com.ralbera.storewalker.http.api.impl.SingInAPI;
import com.ralbera.storewalker.ui.list.adapter.PhoneSaveAdapter;
import com.ralbera.storewalker.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * <p>文件描述：手机本地缓存的记录管理<／p>
 */
public class PhoneSaveManager  extends BaseExActivity {

    /**
     * Holds the records shown on screen; the adapter is given this same list object, so
     * getLastSaveList refills it in place rather than replacing it.
     */
    private List<Object> mBaseSaveModels;
    private PhoneSaveAdapter mAdapter ;
    @InjectView(R.id.activity_phonesave_listview)
    ListView mListView;

    @InjectView(R.id.activity_phonesave_upload_button)
    Button uploadBtn;

    //是否正在上传..
    private boolean isUploading = false;


    /**
     * Set in onCreate to the number of cached records and reset on each upload start to the count
     * uploadAll reports; the batch ends when jishuNum reaches it, e.g. with 3 the button reads
     * 1/3, then 2/3, then at 3/3 it goes back to the upload label.
     */
    private int uploadNum ; //需要上传的条数
    /**
     * Reset to 0 at each upload start and raised by one per successful reply while uploadNum is
     * non-zero; failures leave it unchanged, so the failure toast reports how many records went
     * through.
     */
    private int jishuNum ; //已上传次数统计..

    /**
     * Label put back on the button when the user pauses a batch.
     */
    private final String uploadString = "上传";
    private final String cancelString = "暂停(上传中...)";

    @InjectView(R.id.phonesave_manager_progressbar)
    ProgressBar mProgressBar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonesave_manager);
        // initElement has to run first, because getLastSaveList writes into the list and the
        // adapter that initAdapter creates.
        initElement();
        uploadNum = getLastSaveList();//此方法最后调用..
    }

    private void initElement(){
        initTitle();
        initListView();
        initUploadButton();
    }

    @Override
    protected int getTitleViewResId() {
        return R.id.activity_phonesave_title;
    }

    @Override
    protected void initTitleLeftButton() {
        // Back in the title bar follows the same rule as the hardware back key: while a batch is
        // running it shows the prompt, otherwise it closes the screen.
        setTitleButton(true, true, R.string.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isUploading){
                    //正在编辑退出提示
                    showBackEditDialog();
                }else{
                    finish();
                }

            }
        });
    }

    @Override
    protected void initTitleRightButton() {
        setTitleButton(false, false, "", null);
    }

    @Override
    protected void afterEditBackTips() {
        // The upload service is stopped before closing, so it does not outlive the screen.
        stopService(new Intent(this,HttpIntentService.class));
        finish();
    }

    @Override
    protected int getTitleNameResId() {
        return R.string.save_manager;
    }

    @Override
    protected void handleBroadcaster(EventResult eventResult) {
        if(eventResult!=null){
            int eventMsg = eventResult.getEventMsg();
            if(eventMsg == HttpConstant.HTTP_BROADCAST_MESSAGE_SUBMIT_SIGNIN){ //上传管理事件..
                boolean result = eventResult.getResult();
                int siginType = SingInAPI.getInstance(PhoneSaveManager.this).signState(eventResult.getResponseStr());
                // A reply whose sign state is -4 is not handled as a failure even when result is
                // false, so it takes the success path and its cached record is deleted.
                if(!result && siginType!= -4){
                    ToastUtil.showToast(PhoneSaveManager.this,Toast.LENGTH_SHORT,"本次记录上传失败,已暂停，请重新上传,本次上传了"+jishuNum+"次记录");
                    //出现网络不慎定情况或者服务器出错..
                    stopService(new Intent(this,HttpIntentService.class));
                    mProgressBar.setVisibility(View.GONE);
                    uploadBtn.setText("上传");
                    isUploading = false;
                }else  {
                    //上传成功:1/已删除本地缓存,2/更新UI
                    long currentSaveId = eventResult.getSaveId();
                    // The sign-in record is removed through ImageUploadDelaySave, keyed by the
                    // save id the reply carries.
                    ImageUploadDelaySave imageUploadDelaySave = new ImageUploadDelaySave(PhoneSaveManager.this,mUserPreferences.GetLastLoginUserId());
                    imageUploadDelaySave.delayDelete(currentSaveId);
                    // The returned count is ignored here, so uploadNum keeps the batch size fixed
                    // while the list shrinks.
                    getLastSaveList(); //刷新UI
                    // With uploadNum at 0 the counter stays as it is, and the equality check below
                    // can then already hold.
                    if(uploadNum!=0){
                        jishuNum = jishuNum + 1;
                        uploadBtn.setText("暂停(上传中"+jishuNum+"/"+uploadNum+")");
                    }
                    // Example: with uploadNum 2, the first success sets jishuNum to 1 and shows
                    // 1/2; the second sets it to 2, which matches, so the button, flag and
                    // progress bar return to idle.
                    if(jishuNum == uploadNum){
                        ToastUtil.showToast(PhoneSaveManager.this,Toast.LENGTH_SHORT,"全部上传完成");
                        uploadBtn.setText("上传");
                        isUploading = false;
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
            }else if(eventMsg == HttpConstant.HTTP_BROADCAST_MESSAGE_SUBMIT_VISIT){ //巡店上傳結果
                boolean result = eventResult.getResult();
                // Here result alone decides success, and the refresh flag in preferences is set
                // before the record is deleted.
                if (result) { //巡店成功则删除本地缓存记录
                    mUserPreferences.setIsNeedRefresh(true);//需要刷新巡店界面的数据..
                    long currentSaveId = eventResult.getSaveId();
                    DelayVisitSave delayVisitSave = new DelayVisitSave(PhoneSaveManager.this,mUserPreferences.GetLastLoginUserId());
                    delayVisitSave.delayDelete(currentSaveId);
                    getLastSaveList(); //刷新UI
                    if(uploadNum!=0){
                        jishuNum = jishuNum+1;
                        uploadBtn.setText("暂停(上传中"+jishuNum+"/"+uploadNum+")");
                    }
                    if(jishuNum == uploadNum){
                        ToastUtil.showToast(PhoneSaveManager.this,Toast.LENGTH_SHORT,"全部上传完成");
                        uploadBtn.setText("上传");
                        isUploading = false;
                        mProgressBar.setVisibility(View.GONE);
                    }
                } else{//出现网络不慎定情况..
                    ToastUtil.showToast(PhoneSaveManager.this,Toast.LENGTH_SHORT,"本次巡店上传失败,已暂停，请重新上传,本次上传了"+jishuNum+"次记录");
                    stopService(new Intent(this,HttpIntentService.class));
                    mProgressBar.setVisibility(View.GONE);
                    uploadBtn.setText("上传");
                    isUploading = false;
                }
            }else if(eventMsg == HttpConstant.HTTP_BROADCAST_MESSAGE_SUBMIT_INSPECT){//业代考核上传结果
                boolean result = eventResult.getResult();
                // Unlike the visit branch, a successful inspection reply leaves the refresh flag
                // alone.
                if (result) { //上传成功则删除本地缓存记录..
                    long currentSaveId = eventResult.getSaveId();
                    DelayInspectSave delayInspectSave = new DelayInspectSave(PhoneSaveManager.this,mUserPreferences.GetLastLoginUserId());
                    delayInspectSave.delayDelete(currentSaveId);
                    getLastSaveList(); //刷新UI
                    if(uploadNum!=0){
                        jishuNum = jishuNum+1;
                        uploadBtn.setText("暂停(上传中"+jishuNum+"/"+uploadNum+")");
                    }
                    if(jishuNum == uploadNum){
                        ToastUtil.showToast(PhoneSaveManager.this,Toast.LENGTH_SHORT,"全部上传完成");
                        uploadBtn.setText("上传");
                        isUploading = false;
                        mProgressBar.setVisibility(View.GONE);
                    }
                } else{ //出现网络不慎定情况..
                    ToastUtil.showToast(PhoneSaveManager.this,Toast.LENGTH_SHORT,"本次业代考核上传失败,已暂停，请重新上传,本次上传了"+jishuNum+"次记录");
                    stopService(new Intent(this,HttpIntentService.class));
                    mProgressBar.setVisibility(View.GONE);
                    uploadBtn.setText("上传");
                    isUploading = false;
                }
            }else if(eventMsg == 9){ //到店/离店 签到上传结果
                boolean result = eventResult.getResult();
                if (result) { //上传成功则删除本地缓存记录..
                    long currentSaveId = eventResult.getSaveId();
                    DelayArriveLeaveCheckSave delayArriveLeaveCheckSave = new DelayArriveLeaveCheckSave(PhoneSaveManager.this,mUserPreferences.GetLastLoginUserId());
                    mUserPreferences.setIsNeedRefresh(true);//需要刷新首页部分的数据
                    delayArriveLeaveCheckSave.delayDelete(currentSaveId);
                    getLastSaveList(); //刷新UI
                    if(uploadNum!=0){
                        jishuNum = jishuNum+1;
                        uploadBtn.setText("暂停(上传中"+jishuNum+"/"+uploadNum+")");
                    }
                    if(jishuNum == uploadNum){
                        ToastUtil.showToast(PhoneSaveManager.this,Toast.LENGTH_SHORT,"全部上传完成");
                        uploadBtn.setText("上传");
                        isUploading = false;
                        mProgressBar.setVisibility(View.GONE);
                    }
                } else{ //出现网络不慎定情况..
                    ToastUtil.showToast(PhoneSaveManager.this,Toast.LENGTH_SHORT,"本次到店/离店签到上传失败,已暂停，请重新上传,本次上传了"+jishuNum+"次记录");
                    stopService(new Intent(this,HttpIntentService.class));
                    mProgressBar.setVisibility(View.GONE);
                    uploadBtn.setText("上传");
                    isUploading = false;
                }
            }else if(eventMsg == HttpConstant.HTTP_BROADCAST_MESSAGE_SUBMIT_ORDER){ //订单记录上传结果
                boolean result = eventResult.getResult();
                if (result) { //上传成功则删除本地缓存记录..
                    long currentSaveId = eventResult.getSaveId();
                    DelayOrderSave delayOrderSave = new DelayOrderSave(PhoneSaveManager.this,mUserPreferences.GetLastLoginUserId());
                    mUserPreferences.setIsNeedRefresh(true);//需要刷新首页部分的数据
                    delayOrderSave.delayDelete(currentSaveId);
                    getLastSaveList(); //刷新UI
                    if(uploadNum!=0){
                        jishuNum = jishuNum+1;
                        uploadBtn.setText("暂停(上传中"+jishuNum+"/"+uploadNum+")");
                    }
                    if(jishuNum == uploadNum){
                        ToastUtil.showToast(PhoneSaveManager.this,Toast.LENGTH_SHORT,"全部上传完成");
                        uploadBtn.setText("上传");
                        isUploading = false;
                        mProgressBar.setVisibility(View.GONE);
                    }
                } else{ //出现网络不慎定情况..
                    ToastUtil.showToast(PhoneSaveManager.this,Toast.LENGTH_SHORT,"本次记录上传失败,已暂停，请重新上传,本次上传了"+jishuNum+"次记录");
                    stopService(new Intent(this,HttpIntentService.class));
                    mProgressBar.setVisibility(View.GONE);
                    uploadBtn.setText("上传");
                    isUploading = false;
                }
            }
        }
    }

    private void initListView(){
        // The adapter is built only when the list view was injected; getLastSaveList depends on
        // the list and adapter made there.
        if(mListView !=null){
            initAdapter();
        }
    }

    private void initAdapter(){
        // An existing list is kept, so the adapter and later reloads keep sharing one object.
        if(mBaseSaveModels==null){
            mBaseSaveModels = new ArrayList<Object>();
        }
        mAdapter = new PhoneSaveAdapter(PhoneSaveManager.this,mBaseSaveModels);
        mListView.setAdapter(mAdapter);
    }

    private void initUploadButton(){
        uploadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no cached records the tap is ignored, and this check comes before the pause
                // branch.
                if(mBaseSaveModels==null||mBaseSaveModels.size() ==0){
                    //无缓存记录没有可上传的怎么点也是没有反应的
                    return;
                }
                // Pausing stops HttpIntentService; records already confirmed are deleted, and the
                // rest stay cached for the next tap because deletion happens only on a success
                // reply.
                if(isUploading){
                    //上传过程中点击按钮是暂停..
                    uploadBtn.setText(uploadString);
                    ToastUtil.showToast(PhoneSaveManager.this,Toast.LENGTH_LONG,"暂停成功,本次上传了"+jishuNum+"次记录");
                    isUploading = false;
                    stopService(new Intent(PhoneSaveManager.this,HttpIntentService.class));
                    mProgressBar.setVisibility(View.GONE);
                }else{
                    //非上传状态，执行上传动画
                    boolean haveInternet = NetworkUtil.IsNetworkAvailable(PhoneSaveManager.this);
                    // Without a network nothing is sent and isUploading stays false.
                    if(!haveInternet){
                        ToastUtil.showToast(PhoneSaveManager.this,Toast.LENGTH_LONG,R.string.network_error);
                        return;
                    }
                    AllSaveUploadApi allSaveUploadApi = new AllSaveUploadApi(PhoneSaveManager.this);
                    if(mBaseSaveModels!=null&&mBaseSaveModels.size() !=0){
                        // The batch size is fixed here, so records added while it runs do not
                        // change the total shown as jishuNum/uploadNum. It counts the records
                        // sent: one that cannot be sent gets no reply.
                        uploadNum = allSaveUploadApi.uploadAll(mBaseSaveModels);
                        // If uploadAll reports nothing sent, the screen stays idle and no progress
                        // bar appears.
                        isUploading = uploadNum != 0;
                        // Counting restarts for every batch, so a resumed upload counts from 0
                        // against the new, smaller total.
                        jishuNum = 0;
                        if(isUploading){
                            uploadBtn.setText("暂停(上传中"+jishuNum+"/"+uploadNum+")");
                            mProgressBar.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Reloads cached records for the last logged-in user, replaces the list contents in place and
     * notifies the adapter, then returns how many there are; a null result counts as 0 and empties
     * the list.
     */
    private int  getLastSaveList(){
        AllSaveGetApi allSaveGetApi = new AllSaveGetApi(this,mUserPreferences.GetLastLoginUserId());
        List<Object> data = allSaveGetApi.getLastSaveList();
        if(data==null||data.size() == 0){
            mBaseSaveModels.clear();
            mAdapter.notifyDataSetChanged();
        }else {
            mBaseSaveModels.clear(); //先清空
            mBaseSaveModels.addAll(data);
            mAdapter.notifyDataSetChanged();
        }
        return data!=null?data.size():0;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:{
                // Only the first event of a press (repeat count 0) is acted on, and every key
                // event is still passed to the base class afterwards.
                if (event.getRepeatCount() == 0) {
                    if(isUploading){
                        showBackEditDialog();
                    }else{
                        finish(); //非编辑直接返回
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The record list is dropped and the progress bar hidden before the base class runs its
        // own teardown.
        mBaseSaveModels = null;
        hideProgressBar();
        super.onDestroy();
    }

}
