/*
 * Screen for writing a new Word document. A WordEditor holds the content, the top bar drives save,
 * close, share, clear and the edit or view mode, and the tab bar is handed the editor and reports
 * photo requests. Saving runs saveToDocx on an IO thread and stores the returned Uri in
 * currentUri, which the main thread then reads. On Android Q and later the result is returned as
 * that Uri; before Q it is a file path in the cache folder. The name is asked for through a dialog
 * the first time and then reused, so later saves and closes pass the same name.
 */
package com.zaltabex.wordlib.commui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zaltabex.lib_pictureselect.PhotoSelectorBuilder;
import com.zaltabex.lib_pictureselect.config.PhotoConfig;
import com.zaltabex.wordlib.R;
import com.zaltabex.wordlib.interfaces.DialogButtonListener;
import com.zaltabex.wordlib.interfaces.DocxTabSelectPhotoListener;
import com.zaltabex.wordlib.interfaces.TopActionBarListener;
import com.zaltabex.wordlib.provider.DocxProvider;
import com.zaltabex.wordlib.utils.DocxUtils;
import com.zaltabex.wordlib.widget.DocxTabActionBar;
import com.zaltabex.wordlib.widget.InputDocxNameDialog;
import com.zaltabex.wordlib.widget.TopActionBar;
import com.zaltabex.wordlib.widget.WordEditor;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class DocxCreateActivity extends BaseLoadingActivity implements View.OnClickListener, TopActionBarListener, DocxTabSelectPhotoListener {


    /**
     * Views looked up in init; they are null until onCreate has set the content view.
     */
    WordEditor wordEditor;
    TopActionBar topActionBar;
    RelativeLayout containerView;
    LinearLayout bottomContainer;
    DocxTabActionBar docxTabActionBar;

    /**
     * Written on the IO thread by saveToDocx and read on the main thread afterwards. On Q and
     * later a null value means nothing from this screen has been written yet.
     */
    private Uri currentUri;

    /**
     * Built on first need. hideInputDocxNameDialog drops it, so the next call builds a new one
     * whose listener captures the current isClose.
     */
    InputDocxNameDialog inputDocxNameDialog;

    //true:编辑模式  false:查看模式
    private Boolean modeIsEdit = false;

    /**
     * Empty until a name is entered. After that it holds the name plus .docx and is used by each
     * later save, close and share.
     */
    private String docxFileName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_docx_create);
        init();
    }


    private void init() {
        wordEditor = findViewById(R.id.wordEditor);
        topActionBar = findViewById(R.id.topActionBar);
        containerView = findViewById(R.id.containerView);
        bottomContainer = findViewById(R.id.bottomContainer);
        docxTabActionBar = findViewById(R.id.docxTabActionBar);

        topActionBar.setTopActionBarListener(this);

        // The screen opens in edit mode with a new document prepared by initCreateDocx.
        topActionBar.setIsEditMode(true);
        wordEditor.initCreateDocx();

        docxTabActionBar.setDocxTabSelectPhotoListener(this);
        // The tab bar gets the editor to work on; photo requests come back through selectPhoto.
        docxTabActionBar.setWordEditor(wordEditor);
    }

    /**
     * isClose decides whether the screen finishes after the save started from this dialog
     * succeeds: true from the close prompt, false from the save button.
     */
    private void showInputDocxNameDialog(Boolean isClose) {
        if (inputDocxNameDialog == null) {
            inputDocxNameDialog = new InputDocxNameDialog(this);
            inputDocxNameDialog.setInputListener(new InputDocxNameDialog.InputListener() {
                @Override
                public void nameInputSuccess(String name) {
                    hideInputDocxNameDialog();
                    // The extension is added here, so a name typed as report is saved as
                    // report.docx.
                    docxFileName = name + ".docx";
                    saveAction(docxFileName, isClose);
                }

                @Override
                public void onCancel() {
                    hideInputDocxNameDialog();
                }
            });
        }
        inputDocxNameDialog.show();
    }

    private void hideInputDocxNameDialog() {
        if (inputDocxNameDialog != null && inputDocxNameDialog.isShowing()) {
            inputDocxNameDialog.dismiss();
            inputDocxNameDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a name dialog that is still visible so it is not left on a destroyed activity.
        hideInputDocxNameDialog();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same check-and-save path as the close button instead of finishing
        // at once.
        close();
    }

    //保存创建文档
    private void saveAction(String docxName, Boolean isClose) {
        // Shown on the main thread before the work moves to the IO scheduler; both onNext and
        // onError hide it.
        showLoadingDialog("正在保存文档...");
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Before Q the document is written as a file in the cache folder, which must exist
                // first; from Q on, no folder is made here.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    File file = new File(DocxUtils.getInstance().getCachePath());
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                }
                // A document saved before (it has its Uri) is written over.
                currentUri = wordEditor.saveToDocx(docxName, currentUri != null);
                // The emitted value is ignored; onNext only signals that saveToDocx returned
                // without throwing.
                emitter.onNext("");
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String unused) {
                        hideLoadingDialog();
                        // On Q and later a null Uri means nothing was written.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && currentUri == null) {
                            ToastUtils.showLong("保存失败！");
                            return;
                        }
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            ToastUtils.showLong("保存完成路径为：" + DocxUtils.getInstance().getCachePath() + File.separator + docxName);
                        } else {
                            ToastUtils.showLong("保存完成路径为：Documents/MyWordFolder/" + docxName);
                        }

                        // After a successful save the editor switches to view mode and the top bar
                        // to its view state.
                        modeIsEdit = false;
                        topActionBar.changeToSee();
                        wordEditor.setModeType(modeIsEdit);

                        // The result carries saveUri on Q and later and path before Q, so a
                        // receiver must read the key that matches the version.
                        Intent intent = new Intent();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            intent.putExtra("saveUri", currentUri.toString());
                        } else {
                            intent.putExtra("path", DocxUtils.getInstance().getCachePath() + File.separator + docxName);
                        }
                        // The result stays set after this save, so it is still returned if the
                        // screen is later left without saving again.
                        setResult(Activity.RESULT_OK, intent);
                        // Only a save started from the close prompt finishes the screen; the save
                        // button keeps it open.
                        if (isClose) {
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Exceptions thrown in subscribe arrive here. The editor stays in edit
                        // mode, so the user can retry.
                        hideLoadingDialog();
                        Log.e("保存失败", e.toString());
                        ToastUtils.showShort("保存失败：" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //保存创建文档
    private void onBackSaveAction(String docxName) {
        // Used when closing a document that already has a name. The screen finishes once the save
        // succeeds, and stays open when it fails.
        showLoadingDialog("正在保存文档...");
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    File file = new File(DocxUtils.getInstance().getCachePath());
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                }
                // Always passes true, while saveAction passes it only when a Uri is already held.
                currentUri = wordEditor.saveToDocx(docxName, true);
                emitter.onNext("");
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String unused) {
                        hideLoadingDialog();
                        modeIsEdit = false;
                        topActionBar.changeToSee();
                        wordEditor.setModeType(modeIsEdit);

                        // Uses the same result keys as saveAction.
                        Intent intent = new Intent();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            if (currentUri != null) {
                                intent.putExtra("saveUri", currentUri.toString());
                            } else {
                                // Nothing was written: the screen stays open.
                                ToastUtils.showLong("保存失败！");
                                return;
                            }
                        } else {
                            intent.putExtra("path", DocxUtils.getInstance().getCachePath() + File.separator + docxName);
                        }

                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingDialog();
                        Log.e("保存失败", e.toString());
                        // On failure the screen stays open with the document, so nothing is lost.
                        ToastUtils.showShort("保存失败：" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Opens the picker for exactly one photo, copied to app-private storage, and inserts it at the
     * width and height the picker reports; a null or empty result inserts nothing.
     */
    private void goOpenGrally() {
        PhotoSelectorBuilder.builder(this)
                .mode(PhotoConfig.Mode.PHOTO)
                .maxCount(1)
                .minCount(1)
                .isCopyToPrivate(true)
                .listener((maList) -> {
                    if (maList != null && maList.size() > 0) {
                        LogUtils.e(GsonUtils.toJson(maList.get(0)));
                        wordEditor.insertImage(maList.get(0).getPath(), maList.get(0).getWidth(), maList.get(0).getHeight());
                    }
                });
    }


    //***********************    TopActionBarListener start    ************************

    @Override
    public void clickSave() {
        // The content check runs synchronously, so the loading dialog is hidden again in both
        // branches before anything else is shown.
        showLoadingDialog("正在检测...");
        if (wordEditor.checkContentIsNull()) {
            ToastUtils.showShort("请先输入内容");
            hideLoadingDialog();
        } else {
            hideLoadingDialog();
            //如果文档名字不为空，直接保存，否则就弹窗填写文档名字
            if (TextUtils.isEmpty(docxFileName)) {
                // false keeps the screen open after the save.
                showInputDocxNameDialog(false);
            } else {
                saveAction(docxFileName, false);
            }
        }
    }

    @Override
    public void clickEdit() {
        // Only the editor's mode is set; modeIsEdit is not updated here.
        wordEditor.setModeType(true);
    }

    @Override
    public void clickComplete() {
        wordEditor.setModeType(false);
    }

    @Override
    public void clickClose() {
        close();
    }

    /**
     * Example: an empty editor finishes at once. Content without a name shows the save prompt.
     * Content with a name is saved again, and the screen finishes once that save succeeds.
     */
    private void close() {
        showLoadingDialog("正在检测...");
        if (wordEditor.checkContentIsNull()) {
            hideLoadingDialog();
            finish();
        } else {
            // The check's dialog goes first, so the saving dialog stays up while the save runs.
            hideLoadingDialog();
            //如果文档名字不为空，直接保存，否则就弹窗填写文档名字
            if (TextUtils.isEmpty(docxFileName)) {
                showCloseDialog();
            } else {
                onBackSaveAction(docxFileName);
            }
        }
    }

    @Override
    public void clickShared() {
        try {
            // An empty name, or on Q and later no Uri, means nothing has been saved from this
            // screen yet.
            if (TextUtils.isEmpty(docxFileName) || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && currentUri == null)) {
                ToastUtils.showShort("文件还未保存，请先保存后再分享！");
            } else {
                Intent intent = new Intent(Intent.ACTION_SEND);
                Uri fileUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Shares the Uri from the last save.
                    fileUri = currentUri;
                } else {
                    // Before Q the cache file is turned into a content Uri through the provider
                    // registered under the package name plus .docxprovider.
                    File file = new File(DocxUtils.getInstance().getCachePath() + "/" + docxFileName);
                    fileUri = DocxProvider.getUriForFile(this, getPackageName() + ".docxprovider", file);
                }
                LogUtils.d("currentUri-->" + currentUri + "----docxFileName-->" );
                intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                intent.setType("application/msword");
                // If startActivity throws, for example when no app can receive the share, the
                // catch below shows a toast instead.
                startActivity(intent);
            }
        } catch (Exception e) {
            LogUtils.d("分享失败：" + e.getMessage());
            ToastUtils.showShort("分享失败，请重试");
        }
    }

    @Override
    public void clickClear() {
        // Clearing returns the editor and top bar to edit mode but keeps the name and Uri, so a
        // later save passes the same name.
        showLoadingDialog();
        wordEditor.clear();
        wordEditor.setModeType(true);
        topActionBar.changeToEdit();
        hideLoadingDialog();
    }

    private void showCloseDialog() {
        // Confirm asks for a name and then saves and closes; cancel finishes without saving.
        showDefalutTipsDialog(
                "保存提示",
                "有未保存的内容，是否保存？",
                "保存",
                "不保存",
                new DialogButtonListener() {
                    @Override
                    public void onConfirm() {
                        showInputDocxNameDialog(true);
                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }
                });
    }

    //***********************    TopActionBarListener end    ************************

    //***********************    DocxTabSelectPhotoListener start    ************************

    @Override
    public void selectPhoto() {
        // The chosen photo is inserted into the editor by goOpenGrally.
        goOpenGrally();
    }

    //***********************   DocxTabSelectPhotoListener end      *************************
    @Override
    public void onClick(View view) {

    }
}
