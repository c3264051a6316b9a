/*
 * Keeps, beside the visible text of an editable field, a map from each character offset to a
 * per-character style element. It rebuilds that map on every edit by sorting the edit in
 * onTextChanged into an insert, delete or replace at the head, middle or end. Range methods such
 * as handlerBold change flags on those elements; resetText turns them back into spans on screen,
 * and getXWPFParagraph turns runs of equal elements into an Apache POI paragraph. A lone typed
 * newline is filtered out, while the Enter and delete keys are passed to an OnInputEnterListener,
 * and focus and selection changes go out through static members of FocusUtils. Many paths read the
 * map by key 0..size-1 and walk it in insertion order, so an edit branch must leave keys running
 * from 0 upward in ascending insertion order.
 */
package com.zaltabex.wordlib.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.blankj.utilcode.util.LogUtils;
import com.zaltabex.wordlib.FontConstant;
import com.zaltabex.wordlib.entity.DocxCharElement;
import com.zaltabex.wordlib.entity.DocxItemEntity;
import com.zaltabex.wordlib.interfaces.OnAfterTextChangListener;
import com.zaltabex.wordlib.interfaces.OnInputEnterListener;
import com.zaltabex.wordlib.utils.EmojiFilter;
import com.zaltabex.wordlib.utils.FocusUtils;
import com.zaltabex.wordlib.utils.TypefaceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import org.apache.poi.xwpf.usermodel.UnderlinePatterns;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;

/**
 * Also serves as its own editor-action listener, registered in the constructor, to report the
 * Enter key.
 */
public class DocxEditText extends AppCompatEditText implements TextView.OnEditorActionListener {
    /**
     * Set by the delete and replace branches of onTextChanged: true when the string after the edit
     * equals the snapshot from beforeTextChanged, meaning only spans moved and the map was left
     * alone; false once a real text change is applied.
     */
    private Boolean isSpanChange = false;//是否是富文本参数引发的文本变化
    /**
     * Remembers that the last selection change had a non-empty selection, so unSelectionText is
     * sent once when it collapses rather than on every caret move.
     */
    private Boolean isSelect = false;
    /**
     * Key is the character offset in the text, value the style of that character. Most edit
     * branches build a new LinkedHashMap and swap this field, so a reference to the old map held
     * elsewhere goes stale after an edit. Insertion order doubles as text order when the map is
     * walked.
     */
    private LinkedHashMap<Integer, DocxCharElement> docxCharElementMap = new LinkedHashMap<>();//每个字符的参数类属性集合
    /**
     * Snapshot of the whole string taken in beforeTextChanged; onTextChanged compares it with the
     * new text and uses its length to choose between head, middle and end cases.
     */
    private String beforeChangeText = "";//变化的前字符串
    /**
     * Number of characters inserted by the current edit, the count argument of onTextChanged.
     */
    private int changeLength;//变化的长度
    /**
     * Offset where the current edit starts, the start argument of onTextChanged.
     */
    private int inputStartPosition;//输入开始的位置
    /**
     * Number of characters the current edit removed, the before argument of onTextChanged.
     */
    private int replaceLength;//替换的长度

    /**
     * Receives elements only when the first characters are typed into an empty map at offset 0;
     * the other edit branches update only docxCharElementMap.
     */
    private LinkedList<DocxCharElement> linkedList = new LinkedList<>();

    private OnInputEnterListener onInputEnterListener;
    private OnAfterTextChangListener onAfterTextChangListener;

    /**
     * Paragraph alignment used at export; LEFT unless setAlignment is called.
     */
    private FontConstant.Alignment alignment = FontConstant.Alignment.LEFT;


    /**
     * Sets the Song typeface from TypefaceUtils, drops the background and the extra font padding,
     * then installs the text watcher, the editor-action listener, the input filters and the
     * delete-key listener in that order.
     */
    public DocxEditText(Context context) {
        super(context);
        setTypeface(TypefaceUtils.getSongTiTypeface(context));
        setBackground(null);
        setIncludeFontPadding(false);
        setonTextListener();

        setOnEditorActionListener(this);
        // Filters run in array order: EmojiFilter first, then a filter that returns an empty
        // string to reject a source equal to a single newline and null to accept any other input
        // unchanged. A longer string that merely contains a newline is not equal to it and passes
        // this second filter.
        setFilters(new InputFilter[]{new EmojiFilter(), new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                //不允许直接输入换行符
                if (source.equals("\n")) {
                    return "";
                }
                return null;
            }
        }});

        // Returning false from onKey lets the widget still handle the key itself, so the delete
        // key both reaches the listener and removes a character as usual.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down event of the delete key is handled, so one press acts once.
                if (v instanceof DocxEditText && event != null) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                        // A key listener runs before the widget's own key handling, so this sees
                        // the text as it was before this press; on an already empty field the
                        // style map is cleared before the listener is told.
                        if (TextUtils.isEmpty(getText().toString())) {
                            docxCharElementMap.clear();
                        }

                        if (onInputEnterListener != null) {
                            onInputEnterListener.onDelete(DocxEditText.this);
                        } else {
                            LogUtils.e("-------------------退格键监听回调未设置");
                        }

                    }

                }
                return false;
            }

        });
    }

    public FontConstant.Alignment getAlignment() {
        return alignment;
    }

    /**
     * Only stores the value; this class reads it solely in getXWPFParagraph, so the on-screen
     * gravity does not change here.
     */
    public void setAlignment(FontConstant.Alignment alignment) {
        this.alignment = alignment;
    }

    /**
     * The listener gets onDelete for each delete key-down and onInsertEnter for an Enter key event
     * passed to onEditorAction.
     */
    public void setOnInputEnterListener(OnInputEnterListener onInputEnterListener) {
        this.onInputEnterListener = onInputEnterListener;
    }


    /**
     * Called from afterTextChanged with this field and the full current string, after
     * onTextChanged has updated the style map.
     */
    public void setOnAfterTextChangListener(OnAfterTextChangListener onAfterTextChangListener) {
        this.onAfterTextChangListener = onAfterTextChangListener;
    }

    /**
     * Called once by the constructor. A second call adds another watcher, and each edit would then
     * be applied to the map twice.
     */
    public void setonTextListener() {
        addTextChangedListener(new TextWatcher() {

            // getText() still returns the old text here, so the snapshot is the only record of the
            // length before the edit.
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //change前文本
                beforeChangeText = getText().toString();
            }

            // Receives start, removed count and inserted count as i, i1 and i2, and getText()
            // already returns the new text. Three separate checks pick pure insertion, pure
            // deletion or replacement; inside each, independent if blocks rather than an else-if
            // chain pick the position, so block order matters when two of them match the same
            // edit.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                inputStartPosition = i;
                replaceLength = i1;
                changeLength = i2;
                // Pure insertion: nothing removed and at least one character added.
                if (inputStartPosition >= 0 && replaceLength == 0 && changeLength > 0) {
                    String content = getText().toString();
                    char[] chars = content.toCharArray();
                    // Append at the end, only when the old text was not empty: each offset from
                    // the insert point to the new length gets a fresh element carrying just its
                    // character. Example: "ab" plus typed "cd" gives start 2 and adds keys 2 and
                    // 3.
                    if (inputStartPosition == beforeChangeText.length() && beforeChangeText.length() > 0) {
                        //是在最后新增文本
                        LogUtils.d("目前是在末尾新增的---------------------------------" + "位置-" + inputStartPosition + "---" + (inputStartPosition + changeLength));
                        for (int index = inputStartPosition; index < content.length(); index++) {
                            DocxCharElement docxCharElement = new DocxCharElement();
                            docxCharElement.setText(String.valueOf(chars[index]));
                            docxCharElementMap.put(index, docxCharElement);
                        }
                    }
                    // Insert at offset 0, which also covers the first typing into an empty field,
                    // because the end branch above needs a non-empty old text.
                    if (inputStartPosition == 0) {
                        //是在头部添加文本
                        LogUtils.d("目前是在头部新增的----------------------------------" + "位置-" + inputStartPosition + "--" + (inputStartPosition + changeLength));
                        // Empty map: new elements fill keys 0..count-1.
                        if (docxCharElementMap.size() == 0) {
                            for (int index = inputStartPosition; index < inputStartPosition + changeLength; index++) {
                                DocxCharElement docxCharElement = new DocxCharElement();
                                docxCharElement.setText(String.valueOf(chars[index]));
                                docxCharElementMap.put(index, docxCharElement);
                                linkedList.add(index, docxCharElement);
                            }
                        } else {
                            // Non-empty map: new elements take keys 0..count-1 and each old key k
                            // moves to k+count, put in that order so iteration follows the text.
                            // Example: {0:a,1:b} with "x" typed at 0 becomes {0:x,1:a,2:b}.
                            LinkedHashMap<Integer, DocxCharElement> docxCharElementHashMap = new LinkedHashMap<>();
                            for (int index = inputStartPosition; index < inputStartPosition + changeLength; index++) {
                                DocxCharElement docxCharElement = new DocxCharElement();
                                docxCharElement.setText(String.valueOf(chars[index]));
                                docxCharElementHashMap.put(index, docxCharElement);
                            }
                            for (int index = 0; index < docxCharElementMap.size(); index++) {
                                DocxCharElement docxCharElement = docxCharElementMap.get(index);
                                docxCharElementHashMap.put(index + changeLength, docxCharElement);
                            }
                            docxCharElementMap = docxCharElementHashMap;
                        }

                    }
                    // Middle insert: the start is past 0 and the inserted characters end before
                    // the last character of the new text.
                    if (inputStartPosition > 0 && inputStartPosition + changeLength < getText().toString().length()) {
                        //是在中间输入
                        LogUtils.d("目前是在中间部分新增的--------------------------------" + "位置--" + inputStartPosition + "--" + (inputStartPosition + changeLength));
                        // Example for "abc" with "x" typed at 1, giving "axbc": keys 0 and 1 first
                        // take the old elements of a and b, then the loop below puts a new element
                        // for x at 1 and the old b and c elements at 2 and 3. Re-putting key 1
                        // keeps its place in the LinkedHashMap order, so the keys stay ascending.
                        LinkedHashMap<Integer, DocxCharElement> docxCharElementHashMap = new LinkedHashMap<>();
                        int restStart = inputStartPosition + replaceLength;
                        // The bound includes inputStartPosition itself; that key is written again
                        // by the loop below.
                        for (int index = 0; index <= inputStartPosition; index++) {
                            DocxCharElement docxCharElement = docxCharElementMap.get(index);
                            docxCharElementHashMap.put(index, docxCharElement);
                        }
                        // Covers offsets start+1 to start+count-1; the loop below writes the same
                        // keys again, since its new-element range is start..start+count-1.
                        String replaceText = content.substring(inputStartPosition + 1, inputStartPosition + changeLength);
                        char[] chars1 = replaceText.toCharArray();
                        for (int index = 0; index < chars1.length; index++) {
                            DocxCharElement docxCharElement = new DocxCharElement();
                            docxCharElement.setText(String.valueOf(chars1[index]));
                            docxCharElementHashMap.put(inputStartPosition + 1 + index, docxCharElement);
                        }

                        // The inserted characters get new elements that carry only their text; the
                        // old elements after the insert point move up by count and keep their style.
                        if (restStart < content.length()) {
                            content = getText().toString();
                            char[] chars2 = content.toCharArray();
                            for (int s = restStart; s < content.length(); s++) {
                                // Offsets inside the inserted range get a new element; later
                                // offsets take the old element count positions back. setText then
                                // refreshes each element's character from the current text.
                                DocxCharElement docxCharElement = s < restStart + changeLength ? new DocxCharElement() : docxCharElementMap.get(s - changeLength);
                                docxCharElement.setText(String.valueOf(chars2[s]));
                                docxCharElementHashMap.put(s, docxCharElement);
                            }
                        }

                        docxCharElementMap = docxCharElementHashMap;
                    }
                }
                // Pure deletion: characters removed and none added.
                if (inputStartPosition >= 0 && changeLength == 0 && replaceLength > 0) {
                    String content = getText().toString();

                    //删除了文字
                    if (beforeChangeText.equals(getText().toString())) {
                        //只是文本内容富文本改变了
                        LogUtils.d("目前是富文本参数引起的变化----------------------------------不做任何处理");
                        // The map is not touched in this case.
                        isSpanChange = true;
                    } else {
                        isSpanChange = false;

                        // Delete of the last character: start equals the old length minus one, so
                        // only one character can have gone, and only its key is removed. Example:
                        // "abc" losing c removes key 2.
                        if (inputStartPosition == beforeChangeText.length() - 1 && beforeChangeText.length() > 0) {
                            //是在末尾删除
                            LogUtils.d("目前是在末尾删除---------------------------------", inputStartPosition, replaceLength, changeLength);
                            docxCharElementMap.remove(Integer.valueOf(inputStartPosition));

                        }

                        // Middle delete: keys before the start are kept, then old elements from
                        // start plus the removed count onward are appended after them.
                        if (inputStartPosition > 0 && inputStartPosition < beforeChangeText.length() - 1) {
                            //是在中部删除
                            LogUtils.d("目前是在中部删除---------------------------------", inputStartPosition, replaceLength, changeLength);
                            LinkedHashMap<Integer, DocxCharElement> docxCharElementHashMap = new LinkedHashMap<>();
                            for (int x = 0; x < inputStartPosition; x++) {
                                docxCharElementHashMap.put(x, docxCharElementMap.get(x));
                            }
                            if (replaceLength > 0 && changeLength > 0) {
                                String insertString = content.substring(inputStartPosition, inputStartPosition + replaceLength);
                                if (!TextUtils.isEmpty(insertString)) {
                                    char[] chars1 = insertString.toCharArray();
                                    int size = docxCharElementHashMap.size();
                                    for (int k = 0; k < chars1.length; k++) {
                                        DocxCharElement docxCharElement = docxCharElementMap.get(inputStartPosition + replaceLength + k);
                                        docxCharElementHashMap.put(size + k, docxCharElement);
                                    }
                                }
                            }
                            // The text after the deleted range, taken from the old snapshot; its
                            // length says how many old elements to shift down. Example: "abcd"
                            // losing b (start 1, removed 1) keeps {0:a} and puts the old elements
                            // 2 and 3 at keys 1 and 2. A delete running to the end leaves this
                            // empty, so only the head is kept.
                            String remainText = beforeChangeText.substring(inputStartPosition + replaceLength);
                            if (!TextUtils.isEmpty(remainText)) {
                                char[] chars1 = remainText.toCharArray();
                                int size = docxCharElementHashMap.size();
                                for (int k = 0; k < chars1.length; k++) {
                                    DocxCharElement docxCharElement = docxCharElementMap.get(inputStartPosition + replaceLength + k);
                                    docxCharElementHashMap.put(size + k, docxCharElement);
                                }
                            }
                            docxCharElementMap = docxCharElementHashMap;
                        }

                        // Head delete. Keys 0..before-1 are dropped and every later key shifts down
                        // by the deleted length. A one-character text also matches the end branch
                        // above, and both leave the map empty.
                        if (inputStartPosition == 0) {
                            //是在第一个删除
                            LogUtils.d("目前是在头部第一个位置删除---------------------------------", inputStartPosition, replaceLength, changeLength);
                            LinkedHashMap<Integer, DocxCharElement> docxCharElementHashMap = new LinkedHashMap<>();
                            // Example: "abc" losing a gives {0:b,1:c}; the bound is the old map
                            // size, read before the swap below.
                            for (int i3 = inputStartPosition + replaceLength; i3 < docxCharElementMap.size(); i3++) {
                                DocxCharElement docxCharElement = docxCharElementMap.get(i3);
                                docxCharElementHashMap.put(i3 - replaceLength, docxCharElement);
                            }
                            docxCharElementMap = docxCharElementHashMap;
                        }
                    }
                }
                // Replacement: characters both removed and added, as when a selection is typed
                // over or an input method rewrites a word.
                if (inputStartPosition >= 0 && changeLength > 0 && replaceLength > 0) {
                    String content = getText().toString();
                    //替换了文字
                    if (beforeChangeText.equals(getText().toString())) {
                        //只是文本内容富文本改变了
                        LogUtils.d("目前是富文本文字替换引起的变化----------------------------------需要更改位置上的字但保留属性");
                        // Text equal to the snapshot means no character changed, so the existing
                        // elements and their styles stay as they are.
                        isSpanChange = true;
                    } else {
                        isSpanChange = false;
                        // Replacement starting at the last old character: head keys 0..start-1 are
                        // copied, and every character from start to the new end gets a new
                        // unstyled element. Example: "abc" with c replaced by "de" keeps a and b,
                        // then new elements for d and e at 2 and 3.
                        if (inputStartPosition == beforeChangeText.length() - 1 && beforeChangeText.length() > 0) {
                            //是在末尾替换
                            LogUtils.d("目前是在末尾替换---------------------------------", inputStartPosition, replaceLength, changeLength);
                            LinkedHashMap<Integer, DocxCharElement> docxCharElementHashMap = new LinkedHashMap<>();
                            for (int n = 0; n < inputStartPosition; n++) {
                                DocxCharElement docxCharElement = docxCharElementMap.get(n);
                                docxCharElementHashMap.put(n, docxCharElement);
                            }
                            String subString = content.substring(inputStartPosition);
                            char[] chars1 = subString.toCharArray();
                            int size = docxCharElementHashMap.size();
                            for (int m = 0; m < chars1.length; m++) {
                                DocxCharElement docxCharElement = new DocxCharElement();
                                docxCharElement.setText(String.valueOf(chars1[m]));
                                docxCharElementHashMap.put(size + m, docxCharElement);
                            }
                            docxCharElementMap = docxCharElementHashMap;
                        }
                        // Replacement inside the text that stops before the old end: head copied,
                        // new elements for the inserted characters, then the old elements after
                        // the replaced range shifted to follow. Example: "abcde" with "bc"
                        // replaced by "x" gives {0:a,1:x}, then the old d and e at keys 2 and 3.
                        if (inputStartPosition > 0 && inputStartPosition + replaceLength < beforeChangeText.length()) {
                            //是在中部替换
                            LogUtils.d("目前是在中部替换---------------------------------", inputStartPosition, replaceLength, changeLength);

                            LinkedHashMap<Integer, DocxCharElement> docxCharElementHashMap = new LinkedHashMap<>();
                            for (int n = 0; n < inputStartPosition; n++) {
                                DocxCharElement docxCharElement = docxCharElementMap.get(n);
                                docxCharElementHashMap.put(n, docxCharElement);
                            }
                            String subString = content.substring(inputStartPosition, inputStartPosition + changeLength);
                            char[] chars1 = subString.toCharArray();
                            int size = docxCharElementHashMap.size();
                            for (int m = 0; m < chars1.length; m++) {
                                DocxCharElement docxCharElement = new DocxCharElement();
                                docxCharElement.setText(String.valueOf(chars1[m]));
                                docxCharElementHashMap.put(size + m, docxCharElement);
                            }
                            int newSize = docxCharElementHashMap.size();

                            // The bound is the old map size, so every old element after the
                            // replaced range is carried over.
                            for (int s = inputStartPosition + replaceLength; s < docxCharElementMap.size(); s++) {
                                DocxCharElement docxCharElement = docxCharElementMap.get(s);
                                docxCharElementHashMap.put(newSize + s - (inputStartPosition + replaceLength), docxCharElement);
                            }
                            docxCharElementMap = docxCharElementHashMap;
                        }
                        // Replacement from inside the text through its old last character: only
                        // the head and the new characters remain, since nothing of the old tail
                        // survives.
                        if (inputStartPosition > 0 && inputStartPosition < beforeChangeText.length() - 1 && inputStartPosition + replaceLength == beforeChangeText.length()) {
                            //是在中部开始一直到最后一个字替换
                            LogUtils.d("目前是在中部开始一直到最后一个字替换---------------------------------", inputStartPosition, replaceLength, changeLength);

                            LinkedHashMap<Integer, DocxCharElement> docxCharElementHashMap = new LinkedHashMap<>();
                            for (int n = 0; n < inputStartPosition; n++) {
                                DocxCharElement docxCharElement = docxCharElementMap.get(n);
                                docxCharElementHashMap.put(n, docxCharElement);
                            }
                            String subString = content.substring(inputStartPosition, inputStartPosition + changeLength);
                            char[] chars1 = subString.toCharArray();
                            int size = docxCharElementHashMap.size();
                            for (int m = 0; m < chars1.length; m++) {
                                DocxCharElement docxCharElement = new DocxCharElement();
                                docxCharElement.setText(String.valueOf(chars1[m]));
                                docxCharElementHashMap.put(size + m, docxCharElement);
                            }

                            docxCharElementMap = docxCharElementHashMap;
                        }
                        // Replacement from offset 0 that removes more than one character but not
                        // the whole text. The old tail after replaceLength is shifted to follow the
                        // new characters.
                        if (inputStartPosition == 0 && replaceLength > 1 && inputStartPosition + replaceLength < beforeChangeText.length()) {
                            //是在头部到中部替换
                            LogUtils.d("目前是在头部到中部替换---------------------------------", inputStartPosition, replaceLength, changeLength);

                            LinkedHashMap<Integer, DocxCharElement> docxCharElementHashMap = new LinkedHashMap<>();
                            // With a start of 0 this takes the first changeLength characters of
                            // the new text, the inserted part.
                            String subString = content.substring(inputStartPosition, changeLength);
                            char[] chars1 = subString.toCharArray();
                            int size = docxCharElementHashMap.size();
                            for (int m = 0; m < chars1.length; m++) {
                                DocxCharElement docxCharElement = new DocxCharElement();
                                docxCharElement.setText(String.valueOf(chars1[m]));
                                docxCharElementHashMap.put(size + m, docxCharElement);
                            }
                            int newSize = docxCharElementHashMap.size();

                            // Example: "abcde" with "abc" replaced by "x" puts x at key 0, and
                            // this loop moves the old elements 3 and 4 to keys 1 and 2.
                            for (int s = replaceLength; s < docxCharElementMap.size(); s++) {
                                DocxCharElement docxCharElement = docxCharElementMap.get(s);
                                docxCharElementHashMap.put(newSize + s - (replaceLength), docxCharElement);
                            }
                            docxCharElementMap = docxCharElementHashMap;
                        }
                        // Replacement of exactly the first character: the new characters take keys
                        // 0..count-1 and old elements from key 1 onward follow. Example: "abc"
                        // with a replaced by "xy" gives x, y, then the old b and c at 2 and 3.
                        // With a one-character old text the whole-text block below also matches
                        // and rebuilds the map afterwards.
                        if (inputStartPosition == 0 && beforeChangeText.length() > 0 && replaceLength == 1) {
                            //是在头部替换
                            LogUtils.d("目前是在头部替换---------------------------------", inputStartPosition, replaceLength, changeLength);

                            String subString = content.substring(0, changeLength);
                            LinkedHashMap<Integer, DocxCharElement> docxCharElementHashMap = new LinkedHashMap<>();
                            char[] chars1 = subString.toCharArray();
                            int size = docxCharElementHashMap.size();
                            for (int m = 0; m < chars1.length; m++) {
                                DocxCharElement docxCharElement = new DocxCharElement();
                                docxCharElement.setText(String.valueOf(chars1[m]));
                                docxCharElementHashMap.put(size + m, docxCharElement);
                            }
                            int newSize = docxCharElementHashMap.size();
                            for (int s = 1; s < docxCharElementMap.size(); s++) {
                                DocxCharElement docxCharElement = docxCharElementMap.get(s);
                                docxCharElementHashMap.put(newSize + s - 1, docxCharElement);
                            }
                            docxCharElementMap = docxCharElementHashMap;
                        }
                        // Whole old text replaced, as setText on a non-empty field does: the
                        // current map is cleared in place and one new unstyled element is made per
                        // character. When the new string equals the old one the span-only branch
                        // above runs instead and the styles survive.
                        if (inputStartPosition == 0 && inputStartPosition + replaceLength == beforeChangeText.length()) {
                            //是替换全部文字
                            LogUtils.d("目前是替换全部文字---------------------------------", inputStartPosition, replaceLength, changeLength);

                            docxCharElementMap.clear();

                            char[] chars1 = content.toCharArray();
                            for (int s = 0; s < chars1.length; s++) {
                                DocxCharElement docxCharElement = new DocxCharElement();
                                docxCharElement.setText(String.valueOf(chars1[s]));
                                docxCharElementMap.put(s, docxCharElement);
                            }
                        }
                    }
                }
            }

            // Runs after onTextChanged, so a listener sees the map already matching the text
            // passed here.
            @Override
            public void afterTextChanged(Editable editable) {
                //当前文本
                if (onAfterTextChangListener != null) {
                    onAfterTextChangListener.onAfterTextChanged(DocxEditText.this, getText().toString());
                }
            }
        });

    }

    /**
     * Acts only when a KeyEvent with the Enter key code is supplied; an action sent by the input
     * method without a key event does nothing here. Returning false leaves the default handling of
     * the action in place.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        LogUtils.d("actionId:" + actionId, KeyEvent.KEYCODE_ENTER);
        if (event != null) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                LogUtils.d("插入了换行符----------------------------");
                if (onInputEnterListener != null) {
                    onInputEnterListener.onInsertEnter(DocxEditText.this);
                } else {
                    LogUtils.e("-------------------换行符监听回调未设置");

                }

            }
        }
        return false;
    }


    /**
     * Marks the elements in [selectStart, selectEnd) as bold, only when the range starts at 0 or
     * later and ends within the map size; keys missing from the map are skipped. No span is set
     * here; the flags are read later by resetText or getXWPFParagraph.
     */
    public void handlerBold(int selectStart, int selectEnd) {
        if (selectStart >= 0 && selectEnd <= docxCharElementMap.size()) {
            for (int i = selectStart; i < selectEnd; i++) {
                DocxCharElement docxCharElement = docxCharElementMap.get(i);
                if (docxCharElement != null) {
                    docxCharElement.setBold(true);
                }
            }
        }

        // Posted on the UI thread: 50 ms later the same range is selected again and the context
        // menu reopened, even when the range check above failed.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setSelection(selectStart, selectEnd);
                showContextMenu();
            }
        }, 50);

    }

    /**
     * Same pattern as handlerBold, but sets the italic flag.
     */
    public void handlerItalics(int selectStart, int selectEnd) {
        if (selectStart >= 0 && selectEnd <= docxCharElementMap.size()) {
            for (int i = selectStart; i < selectEnd; i++) {
                DocxCharElement docxCharElement = docxCharElementMap.get(i);
                if (docxCharElement != null) {
                    docxCharElement.setItalics(true);
                }
            }
        }

        postDelayed(new Runnable() {
            @Override
            public void run() {
                setSelection(selectStart, selectEnd);
                showContextMenu();
            }
        }, 50);
    }

    /**
     * Clears only the bold and italic flags in the range; underline, strikethrough, highlight,
     * color and size stay as they were.
     */
    public void handlerNormal(int selectStart, int selectEnd) {
        if (selectStart >= 0 && selectEnd <= docxCharElementMap.size()) {
            for (int i = selectStart; i < selectEnd; i++) {
                DocxCharElement docxCharElement = docxCharElementMap.get(i);
                if (docxCharElement != null) {
                    docxCharElement.setItalics(false);
                    docxCharElement.setBold(false);
                }
            }
        }

        postDelayed(new Runnable() {
            @Override
            public void run() {
                setSelection(selectStart, selectEnd);
                showContextMenu();
            }
        }, 50);
    }


    /**
     * Sets the highlight flag in the range. getXWPFParagraph writes no highlight to its runs and
     * resetText adds no span for it, so within this class the flag has no visible effect.
     */
    public void setHighLight(int selectStart, int selectEnd) {
        if (selectStart >= 0 && selectEnd <= docxCharElementMap.size()) {
            for (int i = selectStart; i < selectEnd; i++) {
                DocxCharElement docxCharElement = docxCharElementMap.get(i);
                if (docxCharElement != null) {
                    docxCharElement.setHighLight(true);
                }
            }
        }

        postDelayed(new Runnable() {
            @Override
            public void run() {
                setSelection(selectStart, selectEnd);
                showContextMenu();
            }
        }, 50);
    }

    /**
     * Sets a single underline pattern; resetText shows any pattern other than NONE as an
     * UnderlineSpan, and export writes the pattern as stored.
     */
    public void setUnderLine(int selectStart, int selectEnd) {
        if (selectStart >= 0 && selectEnd <= docxCharElementMap.size()) {
            for (int i = selectStart; i < selectEnd; i++) {
                DocxCharElement docxCharElement = docxCharElementMap.get(i);
                if (docxCharElement != null) {
                    docxCharElement.setUnderLineType(UnderlinePatterns.SINGLE);
                }
            }
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setSelection(selectStart, selectEnd);
                showContextMenu();
            }
        }, 50);
    }

    /**
     * Sets the strikethrough flag, which resetText turns into a StrikethroughSpan and export into
     * a struck-through run.
     */
    public void setStrikeThrough(int selectStart, int selectEnd) {
        if (selectStart >= 0 && selectEnd <= docxCharElementMap.size()) {
            for (int i = selectStart; i < selectEnd; i++) {
                DocxCharElement docxCharElement = docxCharElementMap.get(i);
                if (docxCharElement != null) {
                    docxCharElement.setStrikeThrough(true);
                }
            }
        }

        postDelayed(new Runnable() {
            @Override
            public void run() {
                setSelection(selectStart, selectEnd);
                showContextMenu();
            }
        }, 50);
    }


    /**
     * Stores the color string per character. Export removes every '#' before XWPFRun.setColor,
     * which takes a hex RGB value, so "#FF0000" is written as "FF0000"; resetText adds no color
     * span.
     */
    public void setTextColor(int selectStart, int selectEnd, String color) {
        if (selectStart >= 0 && selectEnd <= docxCharElementMap.size()) {
            for (int i = selectStart; i < selectEnd; i++) {
                DocxCharElement docxCharElement = docxCharElementMap.get(i);
                if (docxCharElement != null) {
                    docxCharElement.setColor(color);
                }
            }
        }

        postDelayed(new Runnable() {
            @Override
            public void run() {
                setSelection(selectStart, selectEnd);
                showContextMenu();
            }
        }, 50);
    }


    /**
     * Stores the point size per character, written by export through XWPFRun.setFontSize;
     * resetText adds no size span, so the text on screen keeps the field's own size.
     */
    public void setFontSize(int selectStart, int selectEnd, int size) {
        if (selectStart >= 0 && selectEnd <= docxCharElementMap.size()) {
            for (int i = selectStart; i < selectEnd; i++) {
                DocxCharElement docxCharElement = docxCharElementMap.get(i);
                if (docxCharElement != null) {
                    docxCharElement.setFontSize(size);
                }
            }
        }

        postDelayed(new Runnable() {
            @Override
            public void run() {
                setSelection(selectStart, selectEnd);
                showContextMenu();
            }
        }, 50);

    }

    /**
     * Appends a new paragraph to the document, sets its alignment from the field, and turns the
     * elements whose keys lie in [start, end) into runs. Neighbours in map order that
     * DocxCharElement.equals reports equal share one run, whose text is their joined characters.
     * Example: keys 0..3 holding bold a, bold b, plain c, plain d with start 0 and end 4 give runs
     * "ab" bold and "cd" plain. With no key in range the paragraph gets its alignment and no runs.
     */
    public XWPFParagraph getXWPFParagraph(XWPFDocument document, int start, int end) {
        XWPFParagraph paragraph = document.createParagraph();

        // Only these three cases set an alignment; any other value leaves the paragraph's default.
        switch (alignment) {
            case LEFT:
                paragraph.setAlignment(ParagraphAlignment.LEFT);
                break;
            case RIGHT:
                paragraph.setAlignment(ParagraphAlignment.RIGHT);
                break;
            case CENTER:
                paragraph.setAlignment(ParagraphAlignment.CENTER);
                break;
        }
        //将属性相同的相邻字符分为一组，每组生成一个run
        Set<Map.Entry<Integer, DocxCharElement>> entries = docxCharElementMap.entrySet();
        Iterator<Map.Entry<Integer, DocxCharElement>> iterator = entries.iterator();
        List<List<DocxCharElement>> lists = new ArrayList<>();
        List<DocxCharElement> docxList = new ArrayList<>();
        DocxCharElement before = null;
        while (iterator.hasNext()) {
            Map.Entry<Integer, DocxCharElement> next = iterator.next();
            int key = next.getKey();
            // Keys outside the range are skipped without resetting before, so each comparison uses
            // the last element that was in range.
            if (key >= start && key < end) {
                DocxCharElement now = next.getValue();
                if (before == null) {
                    docxList.add(now);
                    // The first in-range element opens the first group; that same list object
                    // keeps growing while it sits in lists, so later equal elements need no
                    // re-add.
                    if (!lists.contains(docxList)) {
                        lists.add(docxList);
                    }
                } else {
                    if (now.equals(before)) {
                        LogUtils.d("当前两个字的属性相同-----");
                        docxList.add(now);
                    } else {
                        // A difference from the previous element starts a new list, which becomes
                        // the current group.
                        docxList = new ArrayList<>();
                        docxList.add(now);
                        lists.add(docxList);
                    }
                }
                before = now;
            }
        }
        for (List<DocxCharElement> list : lists) {
            StringBuilder content = new StringBuilder();
            DocxCharElement temp = list.get(0);
            for (DocxCharElement item : list) {
                content.append(item.getText());
            }
            XWPFRun run = paragraph.createRun();
            run.setText(content.toString());
            // All formatting comes from the group's first element; each other member was judged
            // equal to its neighbour by equals.
            run.setBold(temp.isBold());
            run.setItalic(temp.isItalics());
            run.setFontSize(temp.getFontSize());
            run.setUnderline(temp.getUnderLineType());
            run.setStrikeThrough(temp.isStrikeThrough());
            run.setColor(temp.getColor().replace("#", ""));
        }
        return paragraph;
    }

    /**
     * Undoes one style in [start, end) when given the span that carried it: a bold or italic
     * StyleSpan clears that flag, a StrikethroughSpan clears strikethrough and an UnderlineSpan
     * sets the pattern to NONE. Any other span, a BOLD_ITALIC StyleSpan included, changes nothing,
     * and unlike the setters no selection is restored.
     */
    public void removeStyle(int start, int end, Object span) {
        if (span instanceof StyleSpan) {
            StyleSpan styleSpan = (StyleSpan) span;
            if (styleSpan.getStyle() == Typeface.BOLD && start >= 0 && end <= docxCharElementMap.size()) {
                for (int i = start; i < end; i++) {
                    DocxCharElement docxCharElement = docxCharElementMap.get(i);
                    if (docxCharElement != null) {
                        docxCharElement.setBold(false);
                    }
                }
            }
            if (styleSpan.getStyle() == Typeface.ITALIC && start >= 0 && end <= docxCharElementMap.size()) {
                for (int i = start; i < end; i++) {
                    DocxCharElement docxCharElement = docxCharElementMap.get(i);
                    if (docxCharElement != null) {
                        docxCharElement.setItalics(false);
                    }
                }
            }
        }
        if (span instanceof StrikethroughSpan && start >= 0 && end <= docxCharElementMap.size()) {
            for (int i = start; i < end; i++) {
                DocxCharElement docxCharElement = docxCharElementMap.get(i);
                if (docxCharElement != null) {
                    docxCharElement.setStrikeThrough(false);
                }
            }
        }
        if (span instanceof UnderlineSpan && start >= 0 && end <= docxCharElementMap.size()) {
            for (int i = start; i < end; i++) {
                DocxCharElement docxCharElement = docxCharElementMap.get(i);
                if (docxCharElement != null) {
                    docxCharElement.setUnderLineType(UnderlinePatterns.NONE);
                }
            }
        }
    }

    /**
     * Only gaining focus is handled: the field stores itself in the static FocusUtils.docxEditText
     * and notifies the listener if one is set. Losing focus leaves that static pointing at this
     * field until another one takes focus.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        LogUtils.d("当前获取焦点的edittext：" + hashCode(), focused);
        if (focused) {
            FocusUtils.docxEditText = this;
            if (FocusUtils.onFocusChangListener != null) {
                FocusUtils.onFocusChangListener.focusChangEditText(this);
            }
        }
    }

    /**
     * A non-empty selection sends hasSelectionText on every change while it stays non-empty. On
     * collapse, unSelectionText is sent once, only if a selection was recorded and the text is not
     * empty; collapsing on empty text keeps isSelect true. onSelectionTextListener is called
     * without a null check, so it must be set before any selection reaches this method.
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (hasSelection()) {
            isSelect = true;
            FocusUtils.onSelectionTextListener.hasSelectionText(this);
        } else {

            if (!TextUtils.isEmpty(getText().toString()) && isSelect) {
                isSelect = false;
                FocusUtils.onSelectionTextListener.unSelectionText(this);
            }
        }

    }

    /**
     * Returns the element for an offset in [0, size) of the map, or null for any other offset or a
     * key that is absent.
     */
    public DocxCharElement getDocxCharElement(int index) {
        if (index >= 0 && index < docxCharElementMap.size()) {
            return docxCharElementMap.get(index);
        }
        return null;
    }

    /**
     * Groups all elements by equals the same way getXWPFParagraph does, with no range, then
     * rebuilds the on-screen spans when an entity is given. With a null entity the grouping is
     * computed and nothing else happens.
     */
    public void resetText(DocxItemEntity entity) {
        Set<Map.Entry<Integer, DocxCharElement>> entries = docxCharElementMap.entrySet();
        Iterator<Map.Entry<Integer, DocxCharElement>> iterator = entries.iterator();
        List<List<DocxCharElement>> lists = new ArrayList<>();
        List<DocxCharElement> docxList = new ArrayList<>();
        DocxCharElement before = null;
        while (iterator.hasNext()) {
            Map.Entry<Integer, DocxCharElement> next = iterator.next();
            DocxCharElement now = next.getValue();
            if (before == null) {
                docxList.add(now);
                if (!lists.contains(docxList)) {
                    lists.add(docxList);
                }
            } else {
                if (now.equals(before)) {
                    docxList.add(now);
                } else {
                    docxList = new ArrayList<>();
                    docxList.add(now);
                    lists.add(docxList);
                }
            }
            before = now;
        }


        //再根据分组为文字设置样式
        if (entity != null) {
            // The current text and its spans are appended to the entity's builder, while span
            // offsets below count from 0, so the builder must be empty on entry for each span to
            // cover its own characters.
            entity.getSpannableStringBuilder().append(getText());
            String text = "";
            for (List<DocxCharElement> list : lists) {
                StringBuilder content = new StringBuilder();
                DocxCharElement temp = list.get(0);
                for (DocxCharElement item : list) {
                    content.append(item.getText());
                }
                // Running total of group text; each group's span runs from its own start to the
                // total length. Example: groups "ab" and "c" give spans [0,2) and [2,3).
                text = text + content.toString();
                int start = text.length() - content.length();
                int end = text.length();
                if (temp.isStrikeThrough()) {
                    StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                    // EXCLUSIVE_EXCLUSIVE keeps characters typed at either edge outside the span.
                    entity.getSpannableStringBuilder().setSpan(strikethroughSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (temp.isBold()) {
                    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                    entity.getSpannableStringBuilder().setSpan(styleSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (temp.isItalics()) {
                    StyleSpan styleSpan = new StyleSpan(Typeface.ITALIC);
                    entity.getSpannableStringBuilder().setSpan(styleSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (temp.getUnderLineType() != UnderlinePatterns.NONE) {
                    UnderlineSpan underlineSpan = new UnderlineSpan();
                    entity.getSpannableStringBuilder().setSpan(underlineSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // For a non-empty field, setText reaches the watcher as a replacement from 0 over the
            // old length. If the string is unchanged it counts as a span-only change and the map
            // keeps its styles; otherwise the whole-text branch rebuilds it with unstyled
            // elements.
            setText(entity.getSpannableStringBuilder());
        }


    }

    /**
     * Every menu item, paste and plain-text paste included, ends in the superclass handler; the
     * paste check only adds a log line.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        LogUtils.d("上下文当前点击的Id：" + id);
        if (id == android.R.id.paste || id == android.R.id.pasteAsPlainText) {
            LogUtils.d("当前是粘贴事件-----》单独处理");
            return super.onTextContextMenuItem(id);
        } else {
            return super.onTextContextMenuItem(id);
        }
    }
}
