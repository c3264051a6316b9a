package com.dorvevo.module_office_tools.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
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
 * the output's name and folder are shown with buttons to open and share it.
 */
public class FileConvertActivity extends AppCompatActivity {

    public static final String EXTRA_LABEL = "label";
    private static final int REQUEST_SOURCE = 1;

    private String label;
    private TextView tvResult;
    private View layoutResult;
    private List<File> outputs;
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
        findViewById(R.id.btnOpen).setOnClickListener(v -> open());
        findViewById(R.id.btnShare).setOnClickListener(v -> share());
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
        if (requestCode != REQUEST_SOURCE || resultCode != RESULT_OK || data == null) {
            return;
        }
        List<Uri> sources = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                sources.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            sources.add(data.getData());
        }
        if (sources.isEmpty()) {
            return;
        }
        layoutResult.setVisibility(View.GONE);
        ProgressDialog dialog = ProgressDialog.show(this, null, "正在转换，请稍候...", true, false);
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
        outputs = files;
        StringBuilder names = new StringBuilder();
        for (File file : files) {
            names.append(names.length() == 0 ? "" : "\n").append(file.getName());
        }
        tvResult.setText("文件名：" + names + "\n保存位置：" + files.get(0).getParent());
        layoutResult.setVisibility(View.VISIBLE);
    }

    private Uri uriOf(File file) {
        return ConvertFileProvider.getUriForFile(this, getPackageName() + ".convertprovider", file);
    }

    private String typeOf(File file) {
        String name = file.getName();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1));
        return type == null ? "*/*" : type;
    }

    private void open() {
        File file = outputs.get(0);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uriOf(file), typeOf(file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
        }
    }

    private void share() {
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : outputs) {
            uris.add(uriOf(file));
        }
        Intent intent = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        intent.setType(typeOf(outputs.get(0)));
        if (uris.size() == 1) {
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "分享"));
    }

    @Override
    protected void onDestroy() {
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }
}
