/*
 * The bar has five tabs that switch which sub-panel is visible. The panel buttons and the size and
 * colour lists send each edit to the WordEditor given through setWordEditor, so that editor must
 * be set before anything is tapped. The constructor registers the bar in FocusUtils, so every
 * focus or selection change calls showTextState. showTextState marks the style and align buttons
 * and the size and colour lists from one character of the focused box. The image tab has no panel
 * and asks DocxTabSelectPhotoListener for a photo.
 */
package com.zaltabex.wordlib.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltabex.wordlib.FontConstant;
import com.zaltabex.wordlib.R;
import com.zaltabex.wordlib.adapter.FontColorAdapter;
import com.zaltabex.wordlib.adapter.FontSizeAdapter;
import com.zaltabex.wordlib.entity.DocxCharElement;
import com.zaltabex.wordlib.interfaces.DocxTabSelectPhotoListener;
import com.zaltabex.wordlib.utils.FocusUtils;

import org.apache.poi.xwpf.usermodel.UnderlinePatterns;

/**
 * 底部格式栏：样式、字号、颜色、对齐四个面板和插入图片；按钮作用于 WordEditor 里获得焦点的文字框的选中文字
 */
public class DocxTabActionBar extends LinearLayout implements View.OnClickListener {
    /**
     * The first three arrays are parallel: index i names a tab, its underline and its panel, and
     * selectTab reads all three with the same i, so their entries must stay in the same order.
     */
    private static final int[] TAB_IDS = {R.id.ivTextStyle, R.id.ivTextSize, R.id.ivTextColor, R.id.ivTextAlign, R.id.ivImage};
    private static final int[] LINE_IDS = {R.id.styleLine, R.id.sizeLine, R.id.colorLine, R.id.alignLine, R.id.imageLine};
    //图片没有面板
    private static final int[] PANEL_IDS = {R.id.fontContainer, R.id.sizeContainer, R.id.textColorRecyclerView, R.id.alignContainer, View.NO_ID};
    private static final int[] BUTTON_IDS = {R.id.btnBold, R.id.btnItalics, R.id.btnUnderLine, R.id.btnDeleteLine,
            R.id.btnAddOne, R.id.btnCutOne, R.id.btnLeftAlign, R.id.btnCenterAlign, R.id.btnRightAlign};

    private WordEditor wordEditor;
    private DocxTabSelectPhotoListener docxTabSelectPhotoListener;
    /**
     * Kept as fields so showTextState can move the highlighted size and colour to match the
     * focused text.
     */
    private final FontSizeAdapter fontSizeAdapter;
    private final FontColorAdapter fontColorAdapter;

    public DocxTabActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.docx_tab_action_bar_layout, this);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        for (int id : BUTTON_IDS) {
            findViewById(id).setOnClickListener(this);
        }

        fontSizeAdapter = new FontSizeAdapter(context);
        // A size tap changes the focused text's size by the item's enum name, then highlights that
        // item; wordEditor must already be set or this throws.
        fontSizeAdapter.setOnItemClickListener((position, item) -> {
            wordEditor.setTextSize(item.name());
            fontSizeAdapter.setSelectPosition(position);
        });
        RecyclerView sizeRecyclerView = findViewById(R.id.sizeRecyclerView);
        sizeRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        sizeRecyclerView.setAdapter(fontSizeAdapter);

        fontColorAdapter = new FontColorAdapter(context);
        // The colour passed on is the item's colour string, the same form showTextState later
        // compares without regard to case.
        fontColorAdapter.setOnItemClickListener((position, item) -> {
            wordEditor.setTextColor(item.getColor());
            fontColorAdapter.setSelectedPosition(position);
        });
        RecyclerView textColorRecyclerView = findViewById(R.id.textColorRecyclerView);
        textColorRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        textColorRecyclerView.setAdapter(fontColorAdapter);

        // Starts on the style tab, so the style panel and the sub-menu container are shown.
        selectTab(0);

        //焦点或选中的文字变了，按钮显示那段文字的样式
        FocusUtils.onFocusChangListener = this::showTextState;
        // Both selection callbacks refresh the bar the same way; assigning these static fields
        // replaces any listener an earlier bar set, so only the latest bar is updated.
        FocusUtils.onSelectionTextListener = new FocusUtils.OnSelectionTextListener() {
            @Override
            public void hasSelectionText(DocxEditText docxEditText) {
                showTextState(docxEditText);
            }

            @Override
            public void unSelectionText(DocxEditText docxEditText) {
                showTextState(docxEditText);
            }
        };
    }

    public void setWordEditor(WordEditor wordEditor) {
        this.wordEditor = wordEditor;
    }

    public void setDocxTabSelectPhotoListener(DocxTabSelectPhotoListener docxTabSelectPhotoListener) {
        this.docxTabSelectPhotoListener = docxTabSelectPhotoListener;
    }

    @Override
    public void onClick(View v) {
        // A tab tap first runs the tab loop and then falls into the chain below, where only the
        // image tab matches; panel buttons match no tab and go straight to the chain.
        int id = v.getId();
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (id == TAB_IDS[i]) {
                selectTab(i);
            }
        }
        // The image tab has already hidden the sub-menu, since it has no panel; a photo is
        // requested only when a listener is set, otherwise only the tab changes.
        if (id == R.id.ivImage) {
            if (docxTabSelectPhotoListener != null) {
                docxTabSelectPhotoListener.selectPhoto();
            }
        } else if (id == R.id.btnBold) {
            // Each tap makes a fresh span, which toggleStyle uses only when the style is being
            // removed.
            toggleStyle(FontConstant.TextStyle.BOLD, new StyleSpan(Typeface.BOLD));
        } else if (id == R.id.btnItalics) {
            toggleStyle(FontConstant.TextStyle.ITALICS, new StyleSpan(Typeface.ITALIC));
        } else if (id == R.id.btnUnderLine) {
            toggleStyle(FontConstant.TextStyle.UNDERLINE, new UnderlineSpan());
        } else if (id == R.id.btnDeleteLine) {
            toggleStyle(FontConstant.TextStyle.STRIKEOUT, new StrikethroughSpan());
        } else if (id == R.id.btnAddOne) {
            wordEditor.addOnePoundSize();
        } else if (id == R.id.btnCutOne) {
            wordEditor.cutOnePoundSize();
        } else if (id == R.id.btnLeftAlign) {
            // After aligning, the buttons are refreshed at once from the focused box, so the
            // chosen align button shows as selected without waiting for a focus or selection
            // callback.
            wordEditor.setTextAlignment(FontConstant.Alignment.LEFT);
            showTextState(wordEditor.getFocusEditText());
        } else if (id == R.id.btnCenterAlign) {
            wordEditor.setTextAlignment(FontConstant.Alignment.CENTER);
            showTextState(wordEditor.getFocusEditText());
        } else if (id == R.id.btnRightAlign) {
            wordEditor.setTextAlignment(FontConstant.Alignment.RIGHT);
            showTextState(wordEditor.getFocusEditText());
        }
    }

    //显示所选标签的下划线和面板
    private void selectTab(int index) {
        // Underlines turn INVISIBLE so the tab row keeps its height, while panels turn GONE so
        // only the chosen one takes space; the image tab's NO_ID panel is skipped.
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(LINE_IDS[i]).setVisibility(i == index ? VISIBLE : INVISIBLE);
            if (PANEL_IDS[i] != View.NO_ID) {
                findViewById(PANEL_IDS[i]).setVisibility(i == index ? VISIBLE : GONE);
            }
        }
        // The container of all panels hides when the chosen tab has no panel: index 4 (image)
        // hides it, index 1 (size) shows it.
        findViewById(R.id.sonMenuContainer).setVisibility(PANEL_IDS[index] != View.NO_ID ? VISIBLE : GONE);
    }

    //选中的文字已有这个样式就去掉，否则加上
    private void toggleStyle(FontConstant.TextStyle style, Object span) {
        DocxEditText docxEditText = wordEditor.getFocusEditText();
        // With no focused box there is nothing to style, so the tap is ignored.
        if (docxEditText == null) return;
        // The choice rests only on the character elementAt picks: if a selection's first character
        // is bold, bold is removed even when later characters are plain.
        if (hasStyle(elementAt(docxEditText), style)) {
            wordEditor.removeSpannable(span);
        } else {
            wordEditor.setTextStyle(style);
        }
    }

    //选中文字的第一个字；没有选中时取光标前的字
    private DocxCharElement elementAt(DocxEditText docxEditText) {
        // With no selection the caret's left neighbour is read: a caret at 5 reads index 4, while
        // a caret at 0 stays at 0 and reads the character after it. A selection 2..6 reads index
        // 2.
        int start = docxEditText.getSelectionStart();
        if (start == docxEditText.getSelectionEnd() && start > 0) {
            start--;
        }
        return docxEditText.getDocxCharElement(start);
    }

    private boolean hasStyle(DocxCharElement element, FontConstant.TextStyle style) {
        // A null element, as getDocxCharElement may give, counts as having no style; underline
        // counts for any pattern but NONE.
        if (element == null) return false;
        switch (style) {
            case BOLD:
                return element.isBold();
            case ITALICS:
                return element.isItalics();
            case UNDERLINE:
                return element.getUnderLineType() != UnderlinePatterns.NONE;
            case STRIKEOUT:
                return element.isStrikeThrough();
            default:
                return false;
        }
    }

    private void showTextState(DocxEditText docxEditText) {
        // With no focused box every style and align button is cleared, while the size and colour
        // lists keep their last highlight because element stays null.
        DocxCharElement element = docxEditText == null ? null : elementAt(docxEditText);
        findViewById(R.id.btnBold).setSelected(hasStyle(element, FontConstant.TextStyle.BOLD));
        findViewById(R.id.btnItalics).setSelected(hasStyle(element, FontConstant.TextStyle.ITALICS));
        findViewById(R.id.btnUnderLine).setSelected(hasStyle(element, FontConstant.TextStyle.UNDERLINE));
        findViewById(R.id.btnDeleteLine).setSelected(hasStyle(element, FontConstant.TextStyle.STRIKEOUT));
        // A box without an alignment value leaves all three align buttons off.
        FontConstant.Alignment alignment = docxEditText == null ? null : docxEditText.getAlignment();
        findViewById(R.id.btnLeftAlign).setSelected(alignment == FontConstant.Alignment.LEFT);
        findViewById(R.id.btnCenterAlign).setSelected(alignment == FontConstant.Alignment.CENTER);
        findViewById(R.id.btnRightAlign).setSelected(alignment == FontConstant.Alignment.RIGHT);
        if (element != null) {
            // A size missing from getPoundList gives indexOf -1, and that -1 is passed on as the
            // position.
            fontSizeAdapter.setSelectPosition(FontConstant.getPoundList().indexOf(element.getFontSize()));
            // Stays -1 when no palette colour matches, including a null element colour;
            // equalsIgnoreCase makes #ff0000 match #FF0000, and the last match wins.
            int colorPosition = -1;
            FontConstant.FontColor[] colors = FontConstant.FontColor.values();
            for (int i = 0; i < colors.length; i++) {
                if (colors[i].getColor().equalsIgnoreCase(element.getColor())) {
                    colorPosition = i;
                }
            }
            fontColorAdapter.setSelectedPosition(colorPosition);
        }
    }
}
