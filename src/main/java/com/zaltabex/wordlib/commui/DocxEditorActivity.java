/*
 * Shows a .docx document in a WordEditor, lets the user edit it, and saves, overwrites or shares
 * it. onCreate works out where the document comes from: an external "uri" extra, or a "path" plus
 * "pathForm" pair. It then asks the editor to load it, and the editor reports progress through the
 * OnDocxLoadListener callbacks. The fields path, fileRealUri and docxFileName are shared state
 * that the save, overwrite and share actions read and update. Saving runs on an RxJava io thread
 * and returns to the main thread to switch back to view mode and set the activity result.
 */
package com.zaltabex.wordlib.commui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zaltabex.lib_pictureselect.PhotoSelectorBuilder;
import com.zaltabex.lib_pictureselect.config.PhotoConfig;
import com.zaltabex.lib_pictureselect.entity.SelectMediaEntity;
import com.zaltabex.wordlib.FontConstant;
import com.zaltabex.wordlib.R;
import com.zaltabex.wordlib.interfaces.DocxTabSelectPhotoListener;
import com.zaltabex.wordlib.interfaces.OnDocxLoadListener;
import com.zaltabex.wordlib.interfaces.TopActionBarListener;
import com.zaltabex.wordlib.provider.DocxProvider;
import com.zaltabex.wordlib.utils.DocxUtils;
import com.zaltabex.wordlib.utils.FileQUtils;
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
import java.io.FileNotFoundException;

public class DocxEditorActivity extends BaseLoadingActivity implements OnDocxLoadListener, View.OnClickListener, TopActionBarListener, DocxTabSelectPhotoListener {
    WordEditor wordEditor;
    TopActionBar topActionBar;
    LinearLayout bottomContainer;
    DocxTabActionBar docxTabActionBar;
    RelativeLayout containerView;
    InputDocxNameDialog inputDocxNameDialog;

    /**
     * File path of the current document. It is set on open, and below Android 10 it is replaced
     * after each save. clickShared treats an empty value as "not saved yet".
     */
    private String path;
    private String pathForm;
    /**
     * Edit-mode flag that only the save callbacks set, always to false. clickEdit and
     * clickComplete switch the editor mode without touching it.
     */
    private Boolean modeIsEdit = false;
    /**
     * Name used for the below-Q overwrite. It stays empty when a URI is opened on Android 10 and
     * up, until "save as" assigns the typed name.
     */
    private String docxFileName = "";
    /**
     * Content URI of the document on Android 10 and up. It comes from the opened external URI or
     * from the last save, and it is the target of coverSaveAction and the first choice when
     * sharing.
     */
    private Uri fileRealUri;
    private String copyPath; //android 10 文件拷贝地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_docx_editor);
        //拷贝路径设置
        String baseCopyPath = getExternalCacheDir() + File.separator + "copytemp" + File.separator;
        // The copy folder under the external cache dir is created once here, before DocxUtils is
        // given it as the base copy path used by moveFileToPrivate below.
        if (!FileUtils.isFileExists(baseCopyPath)) {
            FileUtils.createOrExistsDir(baseCopyPath);
        }
        DocxUtils.getInstance().setBaseCopyPath(baseCopyPath);
        init();
        // An external "uri" extra takes priority over the "path"/"pathForm" extras and always
        // loads as LOCAL.
        String uriString = getIntent().getStringExtra("uri");
        Uri uri = uriString == null ? null : Uri.parse(uriString);
        if (uri != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Android 10 and up the content is copied into the private copy folder. The
                // copy path is kept in copyPath so onDestroy can delete it, and the URI is kept
                // for overwriting and sharing.
                path = FileQUtils.moveFileToPrivate(this,uri, DocxUtils.getInstance().getBaseCopyPath());
                fileRealUri = uri;
                copyPath = path;
            } else {
                path = FileQUtils.getRealFilePath(this, uri);
                docxFileName = new File(path).getName();
            }
            LogUtils.d("打开外部文件地址：" + path, uri.getScheme());
            pathForm = FontConstant.PathForm.LOCAL.name();

        } else {
            // Without a "uri" extra, both "pathForm" and "path" must be present. new File(path)
            // and PathForm.valueOf need non-null values, and valueOf also needs an exact constant
            // name.
            pathForm = getIntent().getStringExtra("pathForm");
            path = getIntent().getStringExtra("path");
            docxFileName = new File(path).getName();
        }
        // Only ASSETS and LOCAL start a load. Any other PathForm constant leaves the editor empty
        // and shows no loading dialog.
        if (FontConstant.PathForm.valueOf(pathForm).equals(FontConstant.PathForm.ASSETS)) {
            wordEditor.loadDocxForAssets(path, this);
        } else if (FontConstant.PathForm.valueOf(pathForm).equals(FontConstant.PathForm.LOCAL)) {
            wordEditor.loadDocxForPath(path, this);
        }
    }

    private void init() {
        wordEditor = findViewById(R.id.wordEditor);
        containerView = findViewById(R.id.containerView);
        bottomContainer = findViewById(R.id.bottomContainer);
        topActionBar = findViewById(R.id.topActionBar);
        docxTabActionBar = findViewById(R.id.docxTabActionBar);
        topActionBar.setTopActionBarListener(this);
        docxTabActionBar.setWordEditor(wordEditor);
        docxTabActionBar.setDocxTabSelectPhotoListener(this);
        // The bottom editing toolbar starts hidden, so the document opens in view mode until
        // clickEdit or clickClear shows it.
        bottomContainer.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void startLoad() {
        // Loading-dialog lifecycle driven by the editor. Success and error both only hide the
        // dialog, so a failed load gives no message here.
        showLoadingDialog("正在加载文档...");
    }

    @Override
    public void loadSuccess() {
        hideLoadingDialog();
    }

    @Override
    public void loadError() {
        hideLoadingDialog();
    }

    /**
     * fileName is the name to write, for example "notes.docx". isSaveAs is only forwarded in the
     * result intent.
     */
    private void saveAction(String fileName, boolean isSaveAs) {
        showLoadingDialog("正在保存文档...");
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // The saved document becomes the one that is reported, shared and overwritten.
                Uri saveUri = wordEditor.saveToDocx(fileName, false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // A null Uri means nothing was written, which onError reports.
                    if (saveUri == null) throw new FileNotFoundException(fileName);
                    fileRealUri = saveUri;
                } else {
                    // Below Q the new path is rebuilt as cache path + separator + fileName, for
                    // example ".../notes.docx". That keeps clickShared and the result intent
                    // pointing at the file just written.
                    path = DocxUtils.getInstance().getCachePath() + File.separator + fileName;
                }
                // A single onNext with an empty string signals success. The value itself is
                // ignored by the observer.
                emitter.onNext("");
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(String value) {
                hideLoadingDialog();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    ToastUtils.showLong("保存完成路径为：" + DocxUtils.getInstance().getCachePath() + File.separator + fileName);
                } else {
                    // On Android 10 and up the toast shows a fixed folder text plus fileName, not
                    // a value read from saveUri.
                    ToastUtils.showLong("保存完成路径为：" + "Documents/MyWordFolder/" + fileName);
                }
                //设置编辑模式
                modeIsEdit = false;
                topActionBar.changeToSee();
                wordEditor.setModeType(modeIsEdit);
                Intent intent = new Intent();
                intent.putExtra("is_save_as", isSaveAs);
                // On Android 10 and up the result carries the saved URI; below Q it carries the
                // saved path. isSaveAs is passed through unchanged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    intent.putExtra("saveUri", fileRealUri.toString());
                } else {
                    intent.putExtra("path", path);
                }
                // The result is set but the activity is not finished, so the caller receives it
                // only when the user closes the screen.
                setResult(Activity.RESULT_OK, intent);
            }

            @Override
            public void onError(Throwable e) {
                // Any exception from saveToDocx, including the FileNotFoundException for a null
                // URI, ends here. The message is logged and toasted, and the mode and result stay
                // unchanged.
                hideLoadingDialog();
                LogUtils.e("保存失败：" + e.toString());
                ToastUtils.showShort("保存失败：" + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Overwriting needs the document's URI, which is set only when opening an external URI or
     * saving on Android 10 and up. Without it, the method stops before the loading dialog is shown.
     */
    private void coverSaveAction() {
        if (fileRealUri == null) {
            ToastUtils.showShort("保存失败！");
            return;
        }
        showLoadingDialog("正在保存文档...");
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Runs on the io thread and writes the editor content over the existing
                // fileRealUri instead of creating a new file.
                wordEditor.coverSaveDoc(fileRealUri);
                emitter.onNext("");
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(String value) {
                hideLoadingDialog();
                ToastUtils.showLong("保存成功");
                //设置编辑模式
                modeIsEdit = false;
                topActionBar.changeToSee();
                wordEditor.setModeType(modeIsEdit);
                Intent intent = new Intent();
                // An overwrite always reports is_save_as false and hands back the same URI that
                // was written over.
                intent.putExtra("is_save_as", false);
                intent.putExtra("saveUri", fileRealUri.toString());
                setResult(Activity.RESULT_OK, intent);
            }

            @Override
            public void onError(Throwable e) {
                hideLoadingDialog();
                ToastUtils.showShort("保存失败：" + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Opens the photo picker for exactly one photo copied to private storage. The first selected
     * entry's path, width and height are passed to the editor, and a null or empty selection
     * inserts nothing.
     */
    private void goOpenGrally() {
        PhotoSelectorBuilder
                .builder(this)
                .mode(PhotoConfig.Mode.PHOTO)
                .maxCount(1)
                .minCount(1)
                .isCopyToPrivate(true)
                .listener(selectMediaList -> {
                    if (null != selectMediaList) {
                        if (selectMediaList.size() > 0) {
                            SelectMediaEntity selectMediaEntity = selectMediaList.get(0);
                            LogUtils.e(GsonUtils.toJson(selectMediaEntity));
                            wordEditor.insertImage(selectMediaEntity.getPath(),
                                    selectMediaEntity.getWidth(), selectMediaEntity.getHeight());
                        }
                    }
                });
    }

    @Override
    public void clickSave() {
        showLoadingDialog("正在检测...");
        // An empty document is rejected before the save choices appear. The check runs on the main
        // thread, so the "checking" dialog is shown and hidden in the same call.
        if (wordEditor.checkContentIsNull()) {
            ToastUtils.showShort("请先输入内容");
            hideLoadingDialog();
            return;
        }
        hideLoadingDialog();
        showSaveWays();
    }

    @Override
    public void clickEdit() {
        // Only the toolbar visibility and the editor mode change here. topActionBar and modeIsEdit
        // are left as they were.
        bottomContainer.setVisibility(View.VISIBLE);
        wordEditor.setModeType(true);
    }

    @Override
    public void clickComplete() {
        bottomContainer.setVisibility(View.GONE);
        wordEditor.setModeType(false);
    }

    @Override
    public void clickClose() {
        finish();
    }

    @Override
    public void clickShared() {
        try {
            // An empty path means no file exists to share. On Android 10 and up with an external
            // URI, path holds the private copy, so this check passes.
            if (TextUtils.isEmpty(path)) {
                ToastUtils.showShort("文件还未保存，请先保存后再分享！");
                return;
            }
            Intent share_intent = new Intent();
            share_intent.setAction(Intent.ACTION_SEND);
            Uri uri;
            // On Android 10 and up the document's URI is shared directly when it has one;
            // otherwise a provider URI is built for its path with the ".docxprovider" authority.
            // Any exception ends in a toast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && fileRealUri != null) {
                uri = fileRealUri;
            } else {
                File file = new File(path);
                // The file is exposed through DocxProvider with the package name plus
                // ".docxprovider" as authority.
                uri = DocxProvider.getUriForFile(this, getPackageName() + ".docxprovider", file);

            }
            share_intent.putExtra(Intent.EXTRA_STREAM, uri);
            // The MIME type is fixed to the Word type, whatever the document's real format.
            share_intent.setType("application/msword");//设置分享内容的类型
            startActivity(share_intent);
        } catch (Exception e) {
            LogUtils.d("分享失败："+e.getMessage());
            ToastUtils.showShort("分享失败，请重试");
        }
    }

    @Override
    public void clickClear() {
        // Clearing switches straight into edit mode. It shows the bottom toolbar and the top bar's
        // edit state, so the user can type into the empty document.
        showLoadingDialog();
        wordEditor.clear();
        bottomContainer.setVisibility(View.VISIBLE);
        wordEditor.setModeType(true);
        //设置编辑模式
        topActionBar.changeToEdit();
        hideLoadingDialog();
    }

    private void showSaveWays() {
        AlertDialog.Builder builder1;
        // On Android 10 and up the overwrite button writes over the document's URI
        // (coverSaveAction); below Q it saves under the current docxFileName.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            builder1 = new AlertDialog.Builder(this).setMessage("请选择文档保存方式")
                    .setTitle("保存提示").setPositiveButton("覆盖保存", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            coverSaveAction();
                        }
                    }).setNegativeButton("另存为", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showSaveDialog();
                        }
                    }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
        } else {
            builder1 = new AlertDialog.Builder(this).setMessage("请选择文档保存方式")
                    .setTitle("保存提示").setPositiveButton("覆盖保存", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Below Q an overwrite is a normal save under docxFileName with
                            // isSaveAs false, so the saved path becomes cache path + docxFileName.
                            saveAction(docxFileName, false);
                        }
                    }).setNegativeButton("另存为", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showSaveDialog();
                        }
                    }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
        }
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    private void showSaveDialog() {
        // The name dialog is created lazily. hideSaveDialog nulls it after dismissing, so each
        // later call builds a new dialog with a new listener.
        if (inputDocxNameDialog == null) {
            inputDocxNameDialog = new InputDocxNameDialog(this);
            inputDocxNameDialog.setInputListener(new InputDocxNameDialog.InputListener() {
                @Override
                public void nameInputSuccess(String inputName) {
                    hideSaveDialog();
                    // ".docx" is appended to the typed name, for example "notes" becomes
                    // "notes.docx". The name is stored in docxFileName, so a later below-Q
                    // overwrite reuses it.
                    docxFileName = inputName + ".docx";
                    saveAction(docxFileName, true);
                }

                @Override
                public void onCancel() {
                    hideSaveDialog();
                }
            });
        }
        inputDocxNameDialog.show();
    }

    private void hideSaveDialog() {
        // The dialog is dismissed and released only while it is showing. Otherwise the reference
        // is kept and reused by the next showSaveDialog.
        if (inputDocxNameDialog != null && inputDocxNameDialog.isShowing()) {
            inputDocxNameDialog.dismiss();
            inputDocxNameDialog = null;
        }
    }

    @Override
    public void selectPhoto() {
        // Called by the tab bar when the user asks to insert a picture.
        goOpenGrally();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Only the private copy made on Android 10 and up is deleted. A path opened directly
            // from storage or assets is never removed. Delete errors are logged and do not stop
            // destruction.
            if (!TextUtils.isEmpty(copyPath)) {
                FileUtils.delete(copyPath);
            }
        } catch (Exception e) {
            LogUtils.e("文件删除异常：" + e.toString());
        }
    }
}
