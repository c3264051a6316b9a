/*
 * Loads or creates a mind-map JSON document, draws it as a column of indented TextViews and writes
 * it back when the activity finishes. onCreate picks the file from the intent extras and either
 * parses it or builds a one-node document. showTree rebuilds every view from doc by recursing
 * through addNode, and each long-press menu action edits doc in place and then calls showTree.
 * Until the save in onPause, doc is the only place the map lives.
 */
package com.dorvevo.module_office_tools.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.FileIOUtils;
import com.dorvevo.module_office_tools.R;
import com.dorvevo.module_office_tools.util.SizeUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The mind-map editor. A .km file is JSON: {"root": {"data": {"text": ...}, "children": [...]}}.
 * The tree shows each node's text with its children indented under it; a long press on a node
 * changes its text, adds a child or deletes it (not the root). Leaving saves the file and sets
 * RESULT_OK.
 */
public class MySwSiweidaotuActivity extends AppCompatActivity {

    /**
     * create sets only dirPath and edit sets only filePath; onCreate tells them apart by whether
     * filePath is null.
     */
    private static final String EXTRA_DIR_PATH = "dirPath";
    private static final String EXTRA_FILE_PATH = "filePath";

    // the whole document; nodes are changed in place, so keys this screen doesn't use are kept
    private JSONObject doc;
    /**
     * Where the map is saved; for a new map the file doesn't exist until that first save.
     */
    private File file;
    /**
     * Every node view is added here in depth-first order, so the tree's shape comes only from each
     * view's left margin.
     */
    private LinearLayout llTree;

    /** A new map (root topic "中心主题"), saved as a new .km file in dirPath. */
    public static void create(Activity activity, String dirPath, int requestCode) {
        Intent intent = new Intent(activity, MySwSiweidaotuActivity.class);
        intent.putExtra(EXTRA_DIR_PATH, dirPath);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Opens the .km file at filePath; the result goes to the fragment. */
    public static void edit(Fragment fragment, String filePath, int requestCode) {
        // requireContext throws if the fragment isn't attached.
        Intent intent = new Intent(fragment.requireContext(), MySwSiweidaotuActivity.class);
        intent.putExtra(EXTRA_FILE_PATH, filePath);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.office_tools_activity_siweidaotu);
        llTree = findViewById(R.id.llTree);
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());

        String filePath = getIntent().getStringExtra(EXTRA_FILE_PATH);
        if (filePath == null) {
            // The name is the current local time to the second, plus .km, inside dirPath.
            String name = "思维导图_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".km";
            file = new File(getIntent().getStringExtra(EXTRA_DIR_PATH), name);
            doc = new JSONObject(Collections.singletonMap("root", newNode("中心主题")));
        } else {
            file = new File(filePath);
            try {
                doc = new JSONObject(FileIOUtils.readFile2String(file, "UTF-8"));
            } catch (JSONException e) {
                Toast.makeText(this, "文件读取失败", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }
        // Set before any edit, so any later exit, Back included, reports RESULT_OK and the list
        // presenter reloads.
        setResult(RESULT_OK);
        showTree();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // leaving the editor (back, or the back icon) saves the map; an unreadable file stays as it was
        if (isFinishing() && doc != null) {
            // Writes the whole document as UTF-8 JSON text in place of what the file held.
            FileIOUtils.writeFileFromBytesByStream(file, doc.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Builds {"data": {"text": text}, "children": []}, the shape addNode and showMenu read.
     */
    private static JSONObject newNode(String text) {
        Map<String, Object> node = new HashMap<>();
        node.put("data", new JSONObject(Collections.singletonMap("text", text)));
        node.put("children", new JSONArray());
        return new JSONObject(node);
    }

    /**
     * Clears and redraws everything, so every edit costs a full rebuild of the node views.
     */
    private void showTree() {
        llTree.removeAllViews();
        addNode(doc.optJSONObject("root"), null, 0);
    }

    /**
     * Adds a node's view before its children's, so each child sits below its parent and above the
     * parent's next sibling. parent is null only for the root, which sets the root's colours and
     * its shorter menu.
     */
    private void addNode(JSONObject node, JSONObject parent, int depth) {
        TextView tv = new TextView(this);
        // optString gives an empty label when data has no text.
        tv.setText(node.optJSONObject("data").optString("text"));
        tv.setTextSize(16);
        // At density 2, dp8 is 16 px, so the padding is 32 px on each side and 16 px top and
        // bottom.
        int dp8 = SizeUtil.dp2pxEx(this, 8);
        tv.setPadding(dp8 * 2, dp8, dp8 * 2, dp8);
        // the root topic stands out in the accent colour, the other topics are white boxes
        tv.setTextColor(parent == null ? Color.WHITE : Color.parseColor("#333333"));
        tv.setBackgroundColor(parent == null ? Color.parseColor("#3F51B5") : Color.WHITE);
        tv.setOnLongClickListener(v -> {
            showMenu(node, parent);
            return true;
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 12 dp plus 24 dp per level: depth 0 gives 12 dp and depth 2 gives 60 dp, or 180 px at
        // density 3.
        lp.leftMargin = SizeUtil.dp2pxEx(this, 12 + 24 * depth);
        lp.topMargin = dp8;
        llTree.addView(tv, lp);
        JSONArray children = node.optJSONArray("children");
        // A node read from a file without "children" is drawn as a leaf.
        if (children != null) {
            for (int i = 0; i < children.length(); i++) {
                // The node is passed on as the parent, so the child's delete can find itself in
                // this node's array.
                addNode(children.optJSONObject(i), node, depth + 1);
            }
        }
    }

    private void showMenu(JSONObject node, JSONObject parent) {
        String text = node.optJSONObject("data").optString("text");
        // The root's menu has two entries, so which == 2 (delete) can only happen when parent is
        // non-null.
        String[] items = parent == null ? new String[]{"修改文字", "添加子节点"} : new String[]{"修改文字", "添加子节点", "删除节点"};
        new AlertDialog.Builder(this).setTitle(text).setItems(items, (menu, which) -> {
            if (which == 2) {
                JSONArray siblings = parent.optJSONArray("children");
                for (int i = 0; i < siblings.length(); i++) {
                    // Compares by identity. This works because addNode was given the very objects
                    // stored in doc, and only the first match is removed.
                    if (siblings.opt(i) == node) {
                        siblings.remove(i);
                        break;
                    }
                }
                showTree();
                return;
            }
            View view = LayoutInflater.from(this).inflate(R.layout.office_tools_dialog_input, null);
            EditText et = view.findViewById(R.id.et);
            et.setHint("请输入内容");
            if (which == 0) {
                // Only the text change starts from the current text; adding a child starts empty.
                et.setText(text);
            }
            new AlertDialog.Builder(this).setTitle(items[which]).setView(view)
                    .setPositiveButton("确定", (dialog, w) -> {
                        String newText = et.getText().toString();
                        // Empty input leaves the tree unchanged, though the dialog still closes;
                        // text of spaces only is accepted.
                        if (TextUtils.isEmpty(newText)) {
                            return;
                        }
                        try {
                            if (which == 0) {
                                node.getJSONObject("data").put("text", newText);
                            } else {
                                // A node loaded from a file may lack the array; creating it lets
                                // the new child be added and drawn.
                                if (!node.has("children")) {
                                    node.put("children", new JSONArray());
                                }
                                node.getJSONArray("children").put(newNode(newText));
                            }
                        } catch (JSONException e) {
                            // getJSONObject throws JSONException when data is missing or not an
                            // object; here that becomes an unchecked IllegalStateException.
                            throw new IllegalStateException(e);
                        }
                        showTree();
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }).show();
    }
}
