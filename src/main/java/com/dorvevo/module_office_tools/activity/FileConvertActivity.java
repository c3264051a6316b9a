/*
 * choose asks the picker for the types FileConverter.sourceTypes gives for the label.
 * onActivityResult collects the picked Uris and runs FileConverter.convert off the main thread.
 * showResult lists the files it wrote. The Disposable is kept in a field so onDestroy can drop a
 * conversion still running.
 */
package com.dorvevo.module_office_tools.activity;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dorvevo.module_office_tools.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The one conversion screen of the tool page: the label names the conversion. The source comes
 * from the system picker, the conversion runs off the main thread behind a progress dialog, and
 * the output's name and folder are shown.
 */
public class FileConvertActivity extends AppCompatActivity {

    /**
     * Intent key for the conversion label, which EnterFunction sets when it opens this screen.
     */
    public static final String EXTRA_LABEL = "label";
    private static final int REQUEST_SOURCE = 1;

    private String label;
    private TextView tvResult;
    private View layoutResult;
    private Disposable disposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.office_tools_activity_convert);
        label = getIntent().getStringExtra(EXTRA_LABEL);
        ((TextView) findViewById(R.id.tvTitle)).setText(label);
        tvResult = findViewById(R.id.tvResult);
        layoutResult = findViewById(R.id.layoutResult);
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
        findViewById(R.id.btnChoose).setOnClickListener(v -> choose());
    }

    private void choose() {
        String[] types = FileConverter.sourceTypes(label);
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(types.length == 1 ? types[0] : "*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        // 图片转PDF takes several images, one page each
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, "图片转PDF".equals(label));
        startActivityForResult(intent, REQUEST_SOURCE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled picker and a missing result intent.
        if (requestCode != REQUEST_SOURCE || resultCode != RESULT_OK || data == null) {
            return;
        }
        List<Uri> sources = new ArrayList<>();
        ClipData clip = data.getClipData();
        // A multiple pick returns its Uris in ClipData, while a single pick may come only through
        // getData, so both are checked.
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                sources.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            sources.add(data.getData());
        }
        // Nothing picked means no dialog and no conversion.
        if (sources.isEmpty()) {
            return;
        }
        layoutResult.setVisibility(View.GONE);
        // The dialog is indeterminate and can't be cancelled, so it stays up until one of the two
        // callbacks dismisses it.
        ProgressDialog dialog = ProgressDialog.show(this, null, "正在转换，请稍候...", true, false);
        // convert runs on an io-scheduler thread; both callbacks run on the main thread, where the
        // dialog and views are touched.
        disposable = Single.fromCallable(() -> new FileConverter(getApplicationContext()).convert(label, sources))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(files -> {
                    dialog.dismiss();
                    showResult(files);
                }, e -> {
                    dialog.dismiss();
                    Toast.makeText(this, "文件无法读取，请选择正确的文件", Toast.LENGTH_SHORT).show();
                });
    }

    private void showResult(List<File> files) {
        StringBuilder names = new StringBuilder();
        for (File file : files) {
            // A newline goes before every name but the first, so a_1.png and a_2.png show as two
            // lines.
            names.append(names.length() == 0 ? "" : "\n").append(file.getName());
        }
        // The folder comes from the first file, because FileConverter writes every output to its
        // one directory.
        tvResult.setText("文件名：" + names + "\n保存位置：" + files.get(0).getParent());
        layoutResult.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Still null if no conversion was started.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }
}
