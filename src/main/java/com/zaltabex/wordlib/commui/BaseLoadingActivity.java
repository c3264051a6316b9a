/*
 * Base activity for document screens, holding at most one blocking loading dialog plus a one-off
 * two-button prompt. showLoadingDialog always hides any earlier loading dialog first, so only one
 * is tracked. onDestroy hides it, so it does not outlive the activity's window.
 */
package com.zaltabex.wordlib.commui;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zaltabex.wordlib.interfaces.DialogButtonListener;

/**
 * 文档页面的基类：加载弹窗和通用提示弹窗
 */
public class BaseLoadingActivity extends AppCompatActivity {
    private AlertDialog loadingDialog;

    public void showLoadingDialog() {
        // The default message is shown when the caller supplies none.
        showLoadingDialog("加载中...");
    }

    public void showLoadingDialog(String message) {
        // Clears the previous one first, so calling this twice leaves just one loading dialog.
        hideLoadingDialog();
        loadingDialog = new AlertDialog.Builder(this).setMessage(message).setCancelable(false).create();
        loadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when the dialog was already hidden, so the next show always starts fresh.
        loadingDialog = null;
    }

    public void showDefalutTipsDialog(String title, String message, String confirmText, String cancelText, DialogButtonListener listener) {
        // Not tracked by the activity; each button calls the listener, which must not be null, and
        // AlertDialog dismisses the dialog afterwards.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirmText, (dialog, which) -> listener.onConfirm())
                .setNegativeButton(cancelText, (dialog, which) -> listener.onCancel())
                .show();
    }

    @Override
    protected void onDestroy() {
        // Runs before super so the dialog is gone before the window is torn down.
        hideLoadingDialog();
        super.onDestroy();
    }
}
