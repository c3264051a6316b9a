/*
 * Dialog that asks for a document name. An input filter strips characters while the user types. On
 * confirm, the dialog checks that no .docx file with that name already exists, then passes the
 * bare name to an InputListener. On Android 10 and later, existence is checked through FileQUtils
 * in a MyWordFolder folder under Documents. On older releases it is checked as a plain file under
 * the DocxUtils cache path. The dialog never dismisses itself, so closing it is left to the
 * listener.
 */
package com.zaltabex.wordlib.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zaltabex.wordlib.R;
import com.zaltabex.wordlib.utils.DocxUtils;
import com.zaltabex.wordlib.utils.FileQUtils;
import com.zaltabex.wordlib.utils.PublicFuncation;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 自定义的输入文档名弹窗
 */
public class InputDocxNameDialog extends Dialog {
    EditText etInputName;
    TextView tvCancel, tvConfirm;
    private InputListener inputListener;

    public InputDocxNameDialog(Context context) {
        super(context, R.style.StyleBaseDialog);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views exist only after setContentView, so all lookups and click handlers are wired
        // here rather than in the constructor. setInputListener can be called any time before the
        // user taps.
        setContentView(R.layout.input_name_dialog_layout);
        init();
    }

    private void init() {
        etInputName = findViewById(R.id.etInputName);
        tvCancel = findViewById(R.id.tvCancel);
        tvConfirm = findViewById(R.id.tvConfirm);
        // Runs on every insertion, whether typed or pasted. source holds only the newly inserted
        // text, not the whole field.
        InputFilter inputFilter = new InputFilter() { // 屏蔽表情、空格和点号
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    // Returning an empty string drops the entire insertion. If a pasted chunk
                    // contains one matching character, none of that chunk is inserted.
                    return "";
                }
                // Spaces and dots are taken out of whatever is typed or pasted.
                if (source.toString().contains(" ") || source.toString().contains(".")) {
                    return source.toString().replace(" ", "").replace(".", "");
                }
                // Returning null accepts the insertion unchanged.
                return null;
            }
        };
        // setFilters replaces the whole filter array, so this is the only filter on the field.
        etInputName.setFilters(new InputFilter[]{inputFilter});
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputListener != null) {
                    // Cancel only notifies the listener and leaves the dialog open.
                    inputListener.onCancel();
                }
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is ignored while PublicFuncation.isFastClick reports true, so a quick
                // double tap cannot run the checks twice.
                if(PublicFuncation.isFastClick()){
                    return;
                }
                // Spaces and dots are already filtered out, so a non-empty text here always
                // contains some other character.
                if(TextUtils.isEmpty(etInputName.getText().toString())){
                    ToastUtils.showShort("请先输入文档名字");
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // The name gets a .docx suffix for the check. For example, typing report looks
                    // for report.docx in Documents/MyWordFolder.
                    if (FileQUtils.checkQFileIsExists(getContext(), Environment.DIRECTORY_DOCUMENTS + File.separator + "MyWordFolder",etInputName.getText().toString() + ".docx")) {
                        ToastUtils.showShort("当前文件名已存在，请重新输入！");
                        return;
                    }
                } else {
                    if (FileUtils.isFileExists(DocxUtils.getInstance().getCachePath() + File.separator + etInputName.getText().toString() + ".docx")) {
                        ToastUtils.showShort("当前文件名已存在，请重新输入！");
                        return;
                    }
                }
                // Unlike cancel, this path has no null check, so a listener must be set before
                // confirm is reachable. The name is passed without the .docx suffix.
                inputListener.nameInputSuccess(etInputName.getText().toString());
            }
        });
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    public interface InputListener {
        void onCancel();

        void nameInputSuccess(String name);
    }
}
