/*
 * Edits the remark name, a longer note and a photo list about another user, then saves them
 * locally and to the server. The caller builds the launch intent with getStartIntent, and initData
 * reads those extras back. It keeps the original values so that goBack can ask before discarding
 * changes. Saving splits mList into local files, which are uploaded, and existing keys, which are
 * kept as they are. Once every upload has reported back, updateRemarks updates the local nickname
 * table, posts a RemarksMsg and sends the request, and on success it returns the new values to the
 * caller. The photo list is replaced by results from the browse screen (request code 3) or from
 * PhotoPicker.
 */
package com.lorriza.docchat.c.ui.doctor;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;

import com.google.gson.JsonElement;
import com.qiniu.auth.JSONObjectRet;
import com.qiniu.io.IO;
import com.qiniu.io.PutExtra;
import com.qiniu.utils.QiniuException;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.NickNameBean;
import com.lorriza.docchat.c.bean.eventmsg.RemarksMsg;
import com.lorriza.docchat.c.common.SharedPreferencesManager;
import com.lorriza.docchat.c.common.UploadPhotoHelper;
import com.lorriza.docchat.c.db.DBInstance;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.BrowsePicturesActivity;
import com.lorriza.docchat.c.ui.account.MessageImgAdapter;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.view.CustomDialog;
import com.lorriza.docchat.c.view.photoPicker.PhotoPicker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RemarksActivity extends BaseTopActivity {
    @Bind(R.id.remark_name)
    EditText mRemarkNameEt;
    @Bind(R.id.del_name)
    ImageView mDelNameIv;
    @Bind(R.id.more_remark)
    EditText mMoreRemarkEt;
    @Bind(R.id.remark_img_grid)
    GridView mImgGridView;
    @Bind(R.id.remark_top_right)
    View mRemarkTopRightView;

    /**
     * Local files found in mList, refilled on each save.
     */
    private List<File> upLoadPhotos = new ArrayList<>();
    /**
     * Final picture list sent to the server: non-file entries of mList first, then keys returned
     * by uploads, in the order their callbacks arrive.
     */
    private List<String> toupLoadList = new ArrayList<>();
    /**
     * Separate copy of the original pictures, so later edits to mList leave the baseline that
     * goBack compares against unchanged.
     */
    private ArrayList<String> fromList = new ArrayList<>();
    /**
     * Shared with the adapter and changed in place, each time followed by notifyDataSetChanged.
     */
    private ArrayList<String> mList;
    private PhotoPicker mPhotoPicker;
    private String userId;
    private String note;
    private String desc;
    private String fromRemarks;
    private String fromMoreRemarks;
    private MessageImgAdapter mAdapter;
    /**
     * Name posted in RemarksMsg when the remark is left empty.
     */
    private String nickName = "";
    /**
     * Counts upload callbacks, both successes and failures. It is reset to 0 for each batch and
     * compared with the batch size to detect the end.
     */
    private volatile int mUploadedPhotoImage;
    /**
     * Set once any file in the batch uploads, so an all-failed batch can be told apart from a
     * partly failed one.
     */
    private volatile boolean mHaveUploadedPhoto = false;

    /**
     * The extra keys here must match the ones read in initData; pics travels as a serializable
     * ArrayList.
     */
    public static Intent getStartIntent(Context context, String notedUserId, String note, String desc,
            ArrayList<String> pics, String nickname) {
        Intent intent = new Intent(context, RemarksActivity.class);
        intent.putExtra("notedUserId", notedUserId);
        intent.putExtra("note", note);
        intent.putExtra("description", desc);
        intent.putExtra("pics", pics);
        intent.putExtra("nickname", nickname);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remarks);
        ButterKnife.bind(this);
        setMode(MODE_NONE);
        mPhotoPicker = new PhotoPicker(this, savedInstanceState);
        initData();
    }

    private void initData() {
        userId = getIntent().getStringExtra("notedUserId");
        // The chained assignments keep the editable value and the baseline apart. Only the
        // baselines are normalized to "" below, so goBack can call equals on them.
        fromRemarks = note = getIntent().getStringExtra("note");
        fromMoreRemarks = desc = getIntent().getStringExtra("description");
        nickName = getIntent().getStringExtra("nickname");
        mList = (ArrayList<String>) getIntent().getSerializableExtra("pics");
        if (null != mList && mList.size() > 0) {
            fromList.addAll(mList);
        }
        if (TextUtils.isEmpty(fromRemarks)) {
            fromRemarks = "";
        }
        if (TextUtils.isEmpty(fromMoreRemarks) ){
            fromMoreRemarks="";
        }
        // setText fires the text watcher, so the clear icon and text size already match the
        // initial name.
        mRemarkNameEt.setText(note);
        mMoreRemarkEt.setText(desc);
        // Missing pics become an empty list, so the adapter, the size checks and matchList work
        // with it.
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mAdapter = new MessageImgAdapter(this, mList);
        mImgGridView.setAdapter(mAdapter);
    }

    @OnTextChanged(value = R.id.remark_name, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void setRemarkNameText(CharSequence character) {
        // An empty name shrinks the text to 15 and hides the clear icon; any text uses size 17 and
        // shows the icon.
        if (TextUtils.isEmpty(character)) {
            mRemarkNameEt.setTextSize(15);
            mDelNameIv.setVisibility(View.GONE);
        } else {
            mRemarkNameEt.setTextSize(17);
            mDelNameIv.setVisibility(View.VISIBLE);
        }
    }

    @OnItemClick(R.id.remark_img_grid)
    public void onItemClick(int position) {
        collapseSoftInputMethod();
        // Positions below mList.size() open that photo for browsing. Any later position opens the
        // picker with the current list; for example, with 2 photos, position 2 picks more.
        if (position < mList.size()) {
            // Request code 3 is matched in onActivityResult to take back the edited list.
            startActivityForResult(BrowsePicturesActivity.getStartActivity(RemarksActivity.this, mList, position, true), 3);
        } else {
            mPhotoPicker.show(mList);
        }
    }

    @OnClick({R.id.remark_top_left, R.id.remark_top_right, R.id.del_name})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.remark_top_left:
                goBack();
                break;

            case R.id.remark_top_right:
                // The button stays disabled and the progress dialog stays up until the server call
                // finishes or every upload fails, which blocks a second save while one is running.
                mRemarkTopRightView.setEnabled(false);
                showProgressDialog(R.string.upload_waiting);
                upLoadMessage();
                break;

            case R.id.del_name:
                mRemarkNameEt.setText("");
                break;
        }
    }

    private void upLoadMessage() {
        if (null != mList && mList.size() != 0) {
            upLoadPhotos.clear();
            toupLoadList.clear();
            // local files are uploaded, anything else is kept as an already uploaded key
            for (String str : mList) {
                // For example, with mList holding an existing local path and a key, the path goes
                // to upLoadPhotos and the key to toupLoadList.
                File file = new File(str);
                if (file.exists()) {
                    upLoadPhotos.add(file);
                } else {
                    toupLoadList.add(str);
                }
            }
            // With no local files, nothing is uploaded and the save goes straight to the server.
            if (upLoadPhotos.size() > 0) {
                uploadPhotos(upLoadPhotos);
            } else {
                updateRemarks();
            }
        } else {
            updateRemarks();
        }
    }

    private void uploadPhotos(final List<File> filePaths) {
        // Counters are reset before each batch so that a previous save attempt does not shift the
        // completion check.
        mUploadedPhotoImage = 0;
        mHaveUploadedPhoto = false;
        // Completion is detected only by counting callbacks against filePaths.size(), so
        // updateRemarks waits until the count reaches the number of files.
        UploadPhotoHelper.
                uploadphotos(SharedPreferencesManager.getInstance().getCdn().getToken(), IO.UNDEFINED_KEY,
                        filePaths, new PutExtra(), new JSONObjectRet() {
                            @Override
                            public void onProcess(long current, long total) {
                            }

                            @Override
                            public void onSuccess(JSONObject obj) {
                                mUploadedPhotoImage++;
                                mHaveUploadedPhoto = true;
                                try {
                                    // optString gives the key from the upload response; uploaded
                                    // keys end up after the kept ones, whatever their order was in
                                    // mList.
                                    toupLoadList.add(obj.optString("key"));
                                } catch (Exception e) {
                                }
                                // For example, with 3 files the third callback, whether success or
                                // failure, triggers the save.
                                if (mUploadedPhotoImage == filePaths.size()) {
                                    updateRemarks();
                                }
                            }

                            @Override
                            public void onFailure(QiniuException ex) {
                                mUploadedPhotoImage++;
                                ToastUtil.showToast(RemarksActivity.this, ex.getMessage());
                                // Each failure shows a toast. On the last callback, the save goes
                                // ahead with the partial list if at least one upload succeeded; if
                                // all failed, the button and dialog are restored without saving.
                                if (mUploadedPhotoImage == filePaths.size() && mHaveUploadedPhoto) {
                                    updateRemarks();
                                } else if (mUploadedPhotoImage == filePaths.size()) {
                                    mRemarkTopRightView.setEnabled(true);
                                    dismissProgressDialog();
                                }
                            }
                        });
    }

    private void updateRemarks() {
        final String remarkText = mRemarkNameEt.getText().toString();
        final String moreremarkText = mMoreRemarkEt.getText().toString();
        // A snapshot of the keys at this point, returned to the caller in the result intent.
        final ArrayList<String> callbackList = new ArrayList<>();
        callbackList.addAll(toupLoadList);

        // An empty remark deletes the stored nickname. Otherwise delete-then-add replaces the
        // entry for userId instead of adding a second one.
        if(TextUtils.isEmpty(mRemarkNameEt.getText().toString())){
            DBInstance.getInstance().deleteSingleNickName(userId);
        }else {
            NickNameBean bean = new NickNameBean();
            bean.setUserId(userId);
            bean.setNote(mRemarkNameEt.getText().toString());
            DBInstance.getInstance().deleteSingleNickName(userId);
            DBInstance.getInstance().addSingleNickName(bean);
        }
        // Posted before the server request, so receivers show the new name, or nickName if the
        // remark is empty, even if the request later fails.
        EventBus.getDefault().post(new RemarksMsg(userId,
                StringUtil.isNullOrEmpty(remarkText) ? nickName : remarkText));

        new AccountTask().updateRemarks(this, userId, mRemarkNameEt.getText().toString(), mMoreRemarkEt.getText().toString(), toupLoadList,
                new AsyncTaskListener<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement bean) {
                        ToastUtil.showToast(mActivity, getString(R.string.save_succ));
                        Intent intent = new Intent();
                        // The caller reads these three extras: remark, moreremark and
                        // callbacklist.
                        intent.putExtra("remark", remarkText);
                        intent.putExtra("moreremark", moreremarkText);
                        intent.putExtra("callbacklist", callbackList);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onFailure(FailureBean bean) {
                        super.onFailure(bean);
                    }

                    @Override
                    public void onFinish() {
                        // The button and progress dialog are restored here rather than in each
                        // outcome.
                        super.onFinish();
                        mRemarkTopRightView.setEnabled(true);
                        dismissProgressDialog();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results leave the list untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == 3) {
                mList.clear();
                // The browse screen returns the full list to keep under img_urls, and it replaces
                // mList.
                mList.addAll(data.getStringArrayListExtra("img_urls"));
                mAdapter.notifyDataSetChanged();
            } else {
                // Any other request code is passed to the picker; if it yields files, they replace
                // the whole list.
                mPhotoPicker.onActivityResult(requestCode, resultCode, data);
                if (mPhotoPicker.getPhotoFiles() != null) {
                    mList.clear();
                    mList.addAll(mPhotoPicker.getPhotoFiles());
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void goBack(){
        // A change to the name, the note or the photo list brings up the save prompt; only when
        // nothing changed does the screen close directly.
        if (!fromRemarks.equals(mRemarkNameEt.getText().toString())){
            showExitDialog();
        }else if (!fromMoreRemarks.equals(mMoreRemarkEt.getText().toString())){
            showExitDialog();
        }else if (!matchList(fromList, mList)){
            showExitDialog();
        }else {
            finish();
        }
    }

    private void showExitDialog(){
        new CustomDialog(this).setMessage(getString(R.string.save_edit))
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mRemarkTopRightView.setEnabled(false);
                        showProgressDialog(R.string.upload_waiting);
                        upLoadMessage();
                    }
                }).setNegativeButton(R.string.no_save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).show().setMessageSize(19);
    }

    /**
     * Returns true when both lists are null or empty, or when they have the same size and equal
     * entries in the same order; for example, [a, b] against [b, a] gives false. A null entry in
     * list1 matches a null or empty entry in list2.
     */
    private boolean matchList(List<String> list1,List<String> list2){
        if ((list1 ==null||list1.size() == 0 )&&(list2 == null || list2.size() == 0)){
            return true;
        }
        if (list1.size() != list2.size()){
            return false;
        }
        for (int i = 0;i<list1.size();i++){
            if (null == list1.get(i) && StringUtil.isNullOrEmpty(list2.get(i))){
                continue;
            }
            if (list1.get(i) == null && !StringUtil.isNullOrEmpty(list2.get(i))){
                return false;
            }
            if (!list1.get(i).equals(list2.get(i))){
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is sent through goBack so unsaved edits bring up the prompt; returning true
        // consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission decides which picker step resumes: camera goes to doNext,
        // storage read goes to doNext2.
        if (permissions.length > 0 && Manifest.permission.CAMERA.equals(permissions[0])) {
            if (mPhotoPicker != null) mPhotoPicker.doNext(requestCode, grantResults);
        } else if (permissions.length > 0 && Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[0])) {
            if (mPhotoPicker != null) mPhotoPicker.doNext2(requestCode, grantResults);
        }
    }
}
