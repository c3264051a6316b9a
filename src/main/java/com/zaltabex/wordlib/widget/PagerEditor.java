/*
 * Lays out one A4-style page as a vertical column of text boxes (DocxEditText) and pictures
 * (DocxImageView) inside an inner LinearLayout placed within the page margins, and turns that
 * column into a .docx file with Apache POI. init must run first: it sets the margins, the content
 * size and the base font size in pixels, and builds the inner column that every other method adds
 * to or reads from. The inner column's children and docxItemEntities hold the same items in the
 * same order, so an index into one is used as an index into the other. Styling calls act on
 * whichever text box has focus. The save methods walk the children top to bottom, writing each
 * text line as one paragraph and each picture as one centred paragraph.
 */
package com.zaltabex.wordlib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zaltabex.wordlib.FontConstant;
import com.zaltabex.wordlib.entity.DocxCharElement;
import com.zaltabex.wordlib.entity.DocxItemEntity;
import com.zaltabex.wordlib.interfaces.ImageActionListener;
import com.zaltabex.wordlib.interfaces.OnAfterTextChangListener;
import com.zaltabex.wordlib.interfaces.OnInputEnterListener;
import com.zaltabex.wordlib.utils.Byte2InputStream;
import com.zaltabex.wordlib.utils.DocxUtils;
import com.zaltabex.wordlib.utils.FileQUtils;
import com.zaltabex.wordlib.utils.NumsUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.util.Units;
import org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFPictureData;
import org.apache.poi.xwpf.usermodel.XWPFRun;

/**
 * 自定义编辑器，主要处理拼装文件
 */
 class PagerEditor extends LinearLayout {

    /**
     * Kept for building child views and popups, and set once in the constructor.
     */
    private Context mContext;
    WordEditor wordEditor;
    /**
     * Starts as the height passed to init. onSizeChanged only ever raises it, so the bottom corner
     * marks move down as the page grows.
     */
    private int viewHeight;//整个View高度
    private int viewWidth; //整个View宽度
    /**
     * 页边距-----单位就是像素
     */
    private int a4DefaultTopMargin;
    private int a4DefaultBottomMargin;
    private int a4DefaultRightMargin;
    private int a4DefaultLeftMargin;

    private int itemRealHeight;
    private int itemRealWidth;

    private Paint linePaint;

    /**
     * Stays false until init has stored the margins, so onDraw draws no corner marks on a page
     * that has no margin values yet.
     */
    private Boolean isSetMargin = false;

    /**
     * Factor passed to init that scales every font size computed here, the base size included.
     */
    private double allScale = 0.0;

    /**
     * Screen pixels per millimetre, set in init as screen DPI divided by 25.4 mm per inch. For
     * example, 440 dpi gives about 17.32.
     */
    private double dpiScreenPxNum = 0.0;
    /**
     * Pixel size used for the 12-point default. init derives it, and any size step that lands on
     * 12 reuses it, so default text and a chosen 12 match exactly.
     */
    double defaultTextSize = 0.0;
    /**
     * Millimetres per point, taken as 12 / 33.6, which is about 0.357. A point size times this,
     * times dpiScreenPxNum, gives pixels.
     */
    private double onePoundMm = NumsUtils.formatTwoDecimal(12.0 / 33.6); //转毫米mm

    /**
     * Inner vertical column that holds every text box and picture. It is created in init and sized
     * to the area inside the margins.
     */
    private LinearLayout realShowView;

    public List<DocxItemEntity> getDocxItemEntities() {
        return docxItemEntities;
    }

    /**
     * Runs in step with realShowView's children: entry i wraps child i. Any insert or remove has
     * to touch both at the same index.
     */
    private List<DocxItemEntity> docxItemEntities = new ArrayList<>();

    private FontConstant.FontSize fontSize = FontConstant.FontSize.XiaoSi;

    /**
     * Only sets up the grey 2 px anti-aliased paint used for the corner marks. Layout state waits
     * for init.
     */
    public PagerEditor(Context context) {
        super(context);
        mContext = context;
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#666666"));
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(2);
    }

    /**
     * Margins are in pixels. The content width and height come from calculationLayoutParameter, so
     * the view size and margins have to be stored before that call. The base font size needs
     * wordEditor.screenDpi, which is why wordEditor is stored first.
     */
    public void init(WordEditor wordEditor, double allScale, int viewWidth, int viewHeight, int margin_top,
                     int margin_bottom, int margin_right, int margin_letf) {
        this.viewHeight = viewHeight;
        this.viewWidth = viewWidth;
        this.a4DefaultBottomMargin = margin_bottom;
        this.a4DefaultTopMargin = margin_top;
        this.a4DefaultRightMargin = margin_right;
        this.a4DefaultLeftMargin = margin_letf;
        this.allScale = allScale;
        this.wordEditor = wordEditor;
        isSetMargin = true;

        calculationLayoutParameter();

        realShowView = new LinearLayout(mContext);
        // The column is exactly as wide as the content area and grows with its content. Its own
        // margins place it inside the page edges.
        LayoutParams layoutParams = new LayoutParams(itemRealWidth, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = margin_top;
        layoutParams.leftMargin = margin_letf;
        layoutParams.bottomMargin = margin_bottom;
        layoutParams.rightMargin = margin_right;
        // A minimum height of the content area keeps an empty page at full size.
        realShowView.setMinimumHeight(itemRealHeight);
        realShowView.setOrientation(LinearLayout.VERTICAL);
        realShowView.setLayoutParams(layoutParams);
        dpiScreenPxNum = NumsUtils.formatTwoDecimal(wordEditor.screenDpi / 25.4);
        // Worked example: with 17.32 px/mm and allScale 1.0, 12 × 0.357 is about 4.29 mm, so the
        // size is about 74 px, before any two-decimal formatting.
        defaultTextSize = NumsUtils.formatTwoDecimal(dpiScreenPxNum * (onePoundMm * 12) * allScale);
        this.addView(realShowView);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The marks are drawn after super.onDraw so they sit on top of this view's own drawing.
        if (isSetMargin) {
            //画四个角的边框
            drawLeftTopLine(canvas);
            drawRightTopLine(canvas);
            drawLeftBottomLine(canvas);
            drawRightBottomLine(canvas);
        }
    }

    /**
     * Inserts an empty text box at viewPosition in both the column and docxItemEntities.
     * viewPosition must be between 0 and the current child count, or ArrayList.add throws. When
     * isFocous is set, the new box takes focus, so it becomes the target of later style calls.
     */
    public void addNewEditView(int viewPosition, boolean isFocous) {
        DocxEditText docxEditText = new DocxEditText(getContext());
        LayoutParams params = new LayoutParams(itemRealWidth, LayoutParams.WRAP_CONTENT);
        docxEditText.setGravity(Gravity.TOP | Gravity.START);
        docxEditText.setLayoutParams(params);
        docxEditText.setTextIsSelectable(true);
        docxEditText.setLineSpacing(1f, 0.9f);//倍数间距

        docxEditText.setOnInputEnterListener(new OnInputEnterListener() {
            @Override
            public void onInsertEnter(DocxEditText docxEditText) {
                // Pressing Enter opens a new focused box right after the current one, instead of a
                // line break inside it.
                int posit = getViewPosition(docxEditText) + 1;
                addNewEditView(posit, true);
            }

            @Override
            public void onDelete(DocxEditText docxEditText) {
                // Backspace in an empty box merges it away only when the box is not the first item
                // and the item above it is also a text box. Focus then moves to the end of that
                // box. An empty box under a picture stays.
                if (TextUtils.isEmpty(docxEditText.getText().toString())) {
                    int position = getViewPosition(docxEditText);
                    if (position > 0) {
                        DocxItemEntity docxItemEntity = docxItemEntities.get(position - 1);
                        if (docxItemEntity.getItemView() instanceof DocxEditText) {
                            // The view and the entity are removed at the same index to keep the
                            // two lists aligned.
                            realShowView.removeViewAt(position);
                            docxItemEntities.remove(position);

                            DocxEditText docxEditText1 = docxItemEntity.getDocxEditText();
                            docxEditText1.setFocusable(true);
                            docxEditText1.requestFocus();
                            // The caret goes after the last character of the box above, so typing
                            // continues where that text ends.
                            docxEditText1.setSelection(docxEditText1.getText().toString().length());
                        }
                    }
                }
            }
        });

        docxEditText.setOnAfterTextChangListener(new OnAfterTextChangListener() {
            @Override
            public void onAfterTextChanged(DocxEditText docxEditText, String editable) {
                // Both branches empty the entity's builder, whether the new text is empty or not.
                // Each styling method then appends the box's current text to that empty builder
                // before it adds a span, so the builder never holds stale text.
                if (!TextUtils.isEmpty(editable)) {
                    DocxItemEntity docxItemEntity = findEntity(docxEditText);
                    if (docxItemEntity == null) return;
                    docxItemEntity.getSpannableStringBuilder().clear();
                    docxItemEntity.getSpannableStringBuilder().clearSpans();
                }
                if (TextUtils.isEmpty(editable)) {
                    DocxItemEntity docxItemEntity = findEntity(docxEditText);
                    if (docxItemEntity == null) return;
                    docxItemEntity.getSpannableStringBuilder().clear();
                    docxItemEntity.getSpannableStringBuilder().clearSpans();
                }
            }
        });

        // Horizontal padding is 5 dp on each side and there is no vertical padding, so stacked
        // boxes sit flush against each other.
        docxEditText.setPadding(ConvertUtils.dp2px(5), 0, ConvertUtils.dp2px(5), 0);
        docxEditText.setBackgroundColor(Color.parseColor("#ffffff"));
        // The size is in raw pixels, because defaultTextSize is already in screen pixels.
        docxEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) defaultTextSize);//默认是小四字体
        docxEditText.setTextColor(Color.parseColor("#000000"));
        docxEditText.setText("");
        if (isFocous) {
            docxEditText.setFocusable(true);
            docxEditText.setFocusableInTouchMode(true);
            docxEditText.requestFocus();
        }
        realShowView.addView(docxEditText, viewPosition);
        docxItemEntities.add(viewPosition, new DocxItemEntity(docxEditText));
    }

    /**
     * Scans every child and keeps the last match. A view that is not in the column gives 0, the
     * same result as the first child.
     */
    private int getViewPosition(View docxEditText) {
        int position = 0;
        for (int i = 0; i < realShowView.getChildCount(); i++) {
            View childAt = realShowView.getChildAt(i);
            if (childAt.equals(docxEditText)) {
                position = i;
            }
        }
        LogUtils.d("返回的寻找坐标：" + position);
        return position;
    }

    /**
     * Adds an existing box at the end of the page, with the same Enter, Backspace and text-change
     * behaviour as addNewEditView. The box is disabled, and no background or initial text is set
     * here.
     */
    public void addParagraph(DocxEditText docxEditText) {
        LayoutParams params = new LayoutParams(itemRealWidth, LayoutParams.WRAP_CONTENT);
        docxEditText.setLayoutParams(params);
        docxEditText.setTextIsSelectable(true);
        docxEditText.setLineSpacing(1f, 0.9f);//倍数间距

        docxEditText.setOnInputEnterListener(new OnInputEnterListener() {
            @Override
            public void onInsertEnter(DocxEditText docxEditText) {
                int posit = getViewPosition(docxEditText) + 1;
                addNewEditView(posit, true);
            }

            @Override
            public void onDelete(DocxEditText docxEditText) {
                if (TextUtils.isEmpty(docxEditText.getText().toString())) {
                    int position = getViewPosition(docxEditText);
                    if (position > 0) {
                        DocxItemEntity docxItemEntity = docxItemEntities.get(position - 1);
                        if (docxItemEntity.getItemView() instanceof DocxEditText) {
                            realShowView.removeViewAt(position);
                            docxItemEntities.remove(position);
                            DocxEditText docxEditText1 = docxItemEntity.getDocxEditText();
                            docxEditText1.setFocusable(true);
                            docxEditText1.requestFocus();
                            docxEditText1.setSelection(docxEditText1.getText().toString().length());
                        }
                    }
                }
            }
        });

        docxEditText.setOnAfterTextChangListener(new OnAfterTextChangListener() {
            @Override
            public void onAfterTextChanged(DocxEditText docxEditText, String editable) {
                if (!TextUtils.isEmpty(editable)) {
                    DocxItemEntity docxItemEntity = findEntity(docxEditText);
                    if (docxItemEntity == null) return;
                    docxItemEntity.getSpannableStringBuilder().clear();
                    docxItemEntity.getSpannableStringBuilder().clearSpans();
                }
                if (TextUtils.isEmpty(editable)) {
                    DocxItemEntity docxItemEntity = findEntity(docxEditText);
                    if (docxItemEntity == null) return;
                    docxItemEntity.getSpannableStringBuilder().clear();
                    docxItemEntity.getSpannableStringBuilder().clearSpans();
                }
            }
        });

        // The box is added disabled, so it takes no touch input until it is enabled elsewhere.
        docxEditText.setEnabled(false);//默认不可点击、不可编辑-----可以使用

        docxEditText.setPadding(ConvertUtils.dp2px(5), 0, ConvertUtils.dp2px(5), 0);
        docxEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) defaultTextSize);//默认是小四字体
        docxEditText.setTextColor(Color.parseColor("#000000"));
        realShowView.addView(docxEditText);
        docxItemEntities.add(new DocxItemEntity(docxEditText));
    }

    /**
     * 为了处理图片的对齐方式
     *
     * @param docxImageView
     */
    public DocxImageView addImageParagraph(DocxImageView docxImageView) {
        LayoutParams params = new LayoutParams(itemRealWidth, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        docxImageView.setLayoutParams(params);
        docxImageView.setEnabled(false);//默认不可点击、不可编辑-----可以使用
        docxImageView.setClickable(false);
        docxImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                docxImageView.setFocusable(true);
                docxImageView.requestFocus();
                ImageActionPopupWindow imageActionWindow = new ImageActionPopupWindow(mContext);
                imageActionWindow.setImageActionListener(new ImageActionListener() {
                    @Override
                    public void clickDelete() {
                        int position = getViewPosition(docxImageView);
                        if (position >= 0) {
                            realShowView.removeViewAt(position);
                            docxItemEntities.remove(position);
                        }
                    }
                });
                imageActionWindow.showDialog(docxImageView);
            }
        });
        realShowView.addView(docxImageView);
        // The content width and height are handed to the picture before showImage.
        docxImageView.setDocxWidth(itemRealWidth, itemRealHeight);
        //显示图片
        docxImageView.showImage();
        docxItemEntities.add(new DocxItemEntity(docxImageView));
        return docxImageView;
    }

    //插入图片----某个焦点下
    private void insertImageParagraph(String imgPath, int wdith, int heright, int position) {
        int realWidth = itemRealWidth;

        DocxImageView cropImageView = new DocxImageView(mContext);
        LayoutParams params = new LayoutParams(realWidth, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        cropImageView.setLayoutParams(params);
        cropImageView.setEnabled(true);//默认不可编辑-----可点击
        realShowView.addView(cropImageView, position);

        cropImageView.setDocxWidth(realWidth, itemRealHeight);
        cropImageView.setLocalImgPath(imgPath);
        // The pixel size of the source picture is stored on the view. createDoc uses it later to
        // keep the aspect ratio when it embeds the picture.
        cropImageView.setPictureWidth(wdith);
        cropImageView.setPictureHeight(heright);
        //显示图片
        cropImageView.showImage();
        cropImageView.setFocusable(true);
        cropImageView.setClickable(true);
        cropImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.setFocusable(true);
                cropImageView.requestFocus();
                ImageActionPopupWindow imageActionWindow = new ImageActionPopupWindow(mContext);
                imageActionWindow.setImageActionListener(new ImageActionListener() {
                    @Override
                    public void clickDelete() {
                        int position = getViewPosition(cropImageView);
                        if (position >= 0) {
                            realShowView.removeViewAt(position);
                            docxItemEntities.remove(position);
                            LogUtils.d("移除过后的元素长度：" + docxItemEntities.size());
                        }
                    }
                });
                imageActionWindow.showDialog(cropImageView);
            }
        });
        cropImageView.requestFocus();
        docxItemEntities.add(position, new DocxItemEntity(cropImageView));

        addNewEditView(position + 1, true);
    }

    /**
     * Same as createDoc: the returned Uri is the written document on Android 10+ and null on older
     * releases.
     */
    public Uri saveToDocx(String wordName, boolean isCover) throws IOException {
        return createDoc(wordName, isCover);
    }


    /**
     * 查找符合Entity元素
     *
     * @param docxEditText
     */
    private DocxItemEntity findEntity(DocxEditText docxEditText) {
        // Wraps the box in a new entity and searches with contains and indexOf, so the match
        // depends on DocxItemEntity's equals. Returns the stored entity, which owns the builder,
        // or null when the box is not in the list.
        DocxItemEntity entity = new DocxItemEntity(docxEditText);
        if (docxItemEntities.contains(entity)) {
            int i = docxItemEntities.indexOf(entity);
            return docxItemEntities.get(i);
        }
        return null;
    }

    //设置字体颜色
    public void setTextColor(String color) {
        View focus = findFocus();
        if (focus instanceof DocxEditText) {
            DocxEditText docxEditText = (DocxEditText) focus;
            DocxItemEntity docxItemEntity = findEntity(docxEditText);
            if (docxItemEntity == null) return;
            docxItemEntity.getSpannableStringBuilder().append(docxEditText.getText());//先保存已经设置的内容
            ForegroundColorSpan colors = new ForegroundColorSpan(Color.parseColor(color));
            // SPAN_EXCLUSIVE_INCLUSIVE lets text typed right at the end of the selection pick up
            // the color. The size, highlight and style spans below use EXCLUSIVE_EXCLUSIVE and do
            // not spread to new text.
            docxItemEntity.getSpannableStringBuilder().setSpan(colors, docxEditText.getSelectionStart(), docxEditText.getSelectionEnd(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // Called before setText while the selection is still the one the user made.
            docxEditText.setTextColor(docxEditText.getSelectionStart(), docxEditText.getSelectionEnd(), color);
            docxEditText.setText(docxItemEntity.getSpannableStringBuilder());
        }
    }

    /**
     * sizeName must match a FontConstant.FontSize constant, or valueOf throws
     * IllegalArgumentException. Example: 16 points at 17.32 px/mm gives (int)(17.32 × 16 × 0.357)
     * = 98 px, times allScale. Exactly 12 points uses defaultTextSize instead.
     */
    public void setTextSize(String sizeName) {
        View focus = findFocus();
        if (focus instanceof DocxEditText) {
            DocxEditText docxEditText = (DocxEditText) focus;
            DocxItemEntity docxItemEntity = findEntity(docxEditText);
            if (docxItemEntity == null) return;
            docxItemEntity.getSpannableStringBuilder().append(docxEditText.getText());//先保存已经设置的内容

            int fontSize = FontConstant.FontSize.valueOf(sizeName).getPound();
            // A point size of 0 or less adds no size span. The DocxEditText still records the
            // value.
            if (fontSize > 0) {
                int widthPx = (int) (dpiScreenPxNum * (fontSize * onePoundMm));

                double realWdith = NumsUtils.formatTwoDecimal(allScale * widthPx);

                double scale = NumsUtils.formatTwoDecimal(realWdith / defaultTextSize);

                if (fontSize == 12) {
                    realWdith = defaultTextSize;
                }
                docxItemEntity.getSpannableStringBuilder().setSpan(new AbsoluteSizeSpan((int) realWdith), docxEditText.getSelectionStart(), docxEditText.getSelectionEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The point value, not the pixel span, goes to the box. That is the number the box
            // keeps for the selection.
            docxEditText.setFontSize(docxEditText.getSelectionStart(), docxEditText.getSelectionEnd(), fontSize);
            docxEditText.setText(docxItemEntity.getSpannableStringBuilder());
        }
    }

    public void setFont(String fontName) {
    }

    /**
     * Alignment applies to the whole focused box. The gravity and the entity's alignment change
     * only when the entity is found. CENTER sets Gravity.CENTER on both axes, while RIGHT and LEFT
     * keep the text at the top.
     */
    public void setTextAlignment(FontConstant.Alignment align) {
        View focus = findFocus();
        if (focus instanceof DocxEditText) {
            DocxEditText docxEditText = (DocxEditText) focus;
            docxEditText.setAlignment(align);
            //需要修改该Entity类型----文字对齐
            DocxItemEntity docxItemEntity = findEntity(docxEditText);
            if (docxItemEntity != null) {
                switch (align) {
                    case CENTER:
                        docxEditText.setGravity(Gravity.CENTER);
                        docxItemEntity.setAlignment(FontConstant.Alignment.CENTER);
                        break;
                    case RIGHT:
                        docxEditText.setGravity(Gravity.RIGHT | Gravity.TOP);
                        docxItemEntity.setAlignment(FontConstant.Alignment.RIGHT);
                        break;
                    case LEFT:
                        docxEditText.setGravity(Gravity.START | Gravity.TOP);
                        docxItemEntity.setAlignment(FontConstant.Alignment.LEFT);
                        break;
                }
            }
        }
    }

    /**
     * Puts a background color behind the selected range, following the same sequence as
     * setTextColor: save the text into the builder, add the span, record it on the box, then
     * setText.
     */
    public void setHighLight(String color) {
        View focus = findFocus();
        if (focus instanceof DocxEditText) {
            DocxEditText docxEditText = (DocxEditText) focus;
            LogUtils.d("当前设置文字颜色编辑框hashcode：" + docxEditText.hashCode());
            DocxItemEntity docxItemEntity = findEntity(docxEditText);
            if (docxItemEntity == null) return;
            docxItemEntity.getSpannableStringBuilder().append(docxEditText.getText());//先保存已经设置的内容
            BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.parseColor(color));
            docxItemEntity.getSpannableStringBuilder().setSpan(backgroundColorSpan, docxEditText.getSelectionStart(), docxEditText.getSelectionEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            docxEditText.setHighLight(docxEditText.getSelectionStart(), docxEditText.getSelectionEnd());
            docxEditText.setText(docxItemEntity.getSpannableStringBuilder());
        }
    }

    /**
     * The selection is read before the entity check and before any setText call, so every branch
     * records the range the user chose.
     */
    public void setTextStyle(FontConstant.TextStyle style) {
        View focus = findFocus();
        if (focus instanceof DocxEditText) {
            DocxEditText docxEditText = (DocxEditText) focus;
            LogUtils.d("当前设置文字颜色编辑框hashcode：" + docxEditText.hashCode());
            DocxItemEntity docxItemEntity = findEntity(docxEditText);
            int selectionStart = docxEditText.getSelectionStart();
            int selectionEnd = docxEditText.getSelectionEnd();

            if (docxItemEntity == null) return;
            docxItemEntity.getSpannableStringBuilder().append(docxEditText.getText());//先保存已经设置的内容
            switch (style) {
                case BOLD:
                    StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                    docxItemEntity.getSpannableStringBuilder().setSpan(boldSpan, docxEditText.getSelectionStart(), docxEditText.getSelectionEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    docxEditText.handlerBold(selectionStart, selectionEnd);//加粗样式
                    docxEditText.setText(docxItemEntity.getSpannableStringBuilder());
                    break;
                case UNDERLINE:
                    UnderlineSpan underlineSpan = new UnderlineSpan();
                    docxItemEntity.getSpannableStringBuilder().setSpan(underlineSpan, docxEditText.getSelectionStart(), docxEditText.getSelectionEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //需要设置下划线样式
                    docxEditText.setUnderLine(selectionStart, selectionEnd);
                    docxEditText.setText(docxItemEntity.getSpannableStringBuilder());
                    break;
                case STRIKEOUT:
                    StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                    docxItemEntity.getSpannableStringBuilder().setSpan(strikethroughSpan, docxEditText.getSelectionStart(), docxEditText.getSelectionEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //需要设置删除线样式
                    docxEditText.setStrikeThrough(selectionStart, selectionEnd);
                    docxEditText.setText(docxItemEntity.getSpannableStringBuilder());
                    break;
                case ITALICS:
                    StyleSpan italicsSpan = new StyleSpan(Typeface.ITALIC);
                    docxItemEntity.getSpannableStringBuilder().setSpan(italicsSpan, docxEditText.getSelectionStart(), docxEditText.getSelectionEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //需要设置斜体样式
                    docxEditText.handlerItalics(selectionStart, selectionEnd);
                    docxEditText.setText(docxItemEntity.getSpannableStringBuilder());
                    break;
                case NORMAL:
                    StyleSpan normalSpan = new StyleSpan(Typeface.NORMAL);
                    docxItemEntity.getSpannableStringBuilder().setSpan(normalSpan, docxEditText.getSelectionStart(), docxEditText.getSelectionEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //需要设置常规样式
                    docxEditText.handlerNormal(selectionStart, selectionEnd);
                    docxEditText.setText(docxItemEntity.getSpannableStringBuilder());
                    break;
            }
        }

    }


    //移除SpannableString样式
    public void removeSpannable(Object object) {
        View focus = findFocus();
        if (focus instanceof DocxEditText) {
            DocxEditText docxEditText = (DocxEditText) focus;
            Spannable spanText = docxEditText.getText();
            DocxItemEntity docxItemEntity = findEntity(docxEditText);
            int selectionStart = docxEditText.getSelectionStart();
            int selectionEnd = docxEditText.getSelectionEnd();
            if (spanText != null) {
                if (object instanceof StyleSpan) {
                    StyleSpan styleSpan = (StyleSpan) object;
                    // getSpans returns spans that overlap the range, so a span reaching outside
                    // the selection is removed whole.
                    StyleSpan[] span = spanText.getSpans(selectionStart, selectionEnd, StyleSpan.class);
                    docxEditText.removeStyle(selectionStart, selectionEnd, object);
                    for (StyleSpan setSpan : span) {
                        //只移除相同样式的Span
                        if (styleSpan.getStyle() == (setSpan.getStyle())) {
                            docxEditText.getText().removeSpan(setSpan);
                        }
                    }
                    docxEditText.resetText(docxItemEntity);
                    // resetText replaces the text and the selection is lost, so it is set again
                    // from the saved start and end.
                    docxEditText.setSelection(selectionStart, selectionEnd);
                }
                if (object instanceof StrikethroughSpan) {
                    //需要删除已有样式下的样式
                    docxEditText.removeStyle(selectionStart, selectionEnd, object);

                    StrikethroughSpan[] setSpans = spanText.getSpans(selectionStart, selectionEnd, StrikethroughSpan.class);

                    docxEditText.removeStyle(selectionStart, selectionEnd, object);
                    for (StrikethroughSpan setSpan : setSpans) {
                        docxEditText.getText().removeSpan(setSpan);
                    }
                    docxEditText.resetText(docxItemEntity);
                    docxEditText.setSelection(selectionStart, selectionEnd);
                }

                if (object instanceof UnderlineSpan) {
                    //需要删除已有样式下的样式
                    docxEditText.removeStyle(selectionStart, selectionEnd, object);
                    UnderlineSpan[] setSpans = spanText.getSpans(selectionStart, selectionEnd, UnderlineSpan.class);

                    docxEditText.removeStyle(selectionStart, selectionEnd, object);
                    for (UnderlineSpan setSpan : setSpans) {
                        docxEditText.getText().removeSpan(setSpan);
                    }
                    docxEditText.resetText(docxItemEntity);
                    docxEditText.setSelection(selectionStart, selectionEnd);
                }
            }
        }
    }


    /**
     * Returns false at the first picture or the first text box with non-blank text, and true for
     * an empty page or a page of blank boxes.
     */
    public Boolean checkContentIsNull() {
        if (docxItemEntities.size() > 0) {
            for (int i = 0; i < docxItemEntities.size(); i++) {
                if (docxItemEntities.get(i).getItemView() instanceof DocxImageView) {
                    return false;
                } else if (docxItemEntities.get(i).getItemView() instanceof DocxEditText) {
                    String trim = docxItemEntities.get(i).getDocxEditText().getText().toString().trim();
                    if (!TextUtils.isEmpty(trim)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Builds a new document from the column in display order and writes it out. With isCover on
     * Android 10+ it overwrites Documents/MyWordFolder/fileName through MediaStore. Without
     * isCover on Android 10+ it inserts a new docx entry there. On older releases it writes to
     * DocxUtils' cache path and returns null. A Q+ path whose Uri cannot be resolved writes
     * nothing and also returns null.
     */
    private Uri createDoc(String fileName, boolean isCover) throws IOException {
        XWPFParagraph para1;
        XWPFRun mXWPFRun;
        // 创建Document 即创建新的docx文档
        try (XWPFDocument document = new XWPFDocument()) {
            for (int i = 0; i < realShowView.getChildCount(); i++) {
                View childAt = realShowView.getChildAt(i);
                if (childAt instanceof DocxEditText) {
                    DocxEditText docxEditText = (DocxEditText) childAt;
                    findEntity(docxEditText);
                    LogUtils.d(docxEditText.getText().toString());

                    // Each line of a box becomes its own paragraph. Example: "ab\ncde" gives
                    // ranges [0,2) and [3,6). String.split drops trailing empty pieces, so a final
                    // blank line adds no paragraph, and an empty box gives one empty range [0,0).
                    String[] split = docxEditText.getText().toString().split("\n");//根据换行
                    LogUtils.d("分割后的段数：" + split.length);
                    if (split.length > 0) {
                        int start = 0;
                        for (int j = 0; j < split.length; j++) {
                            //当前段落
                            docxEditText.getXWPFParagraph(document, start, start + split[j].length());
                            // The +1 skips the newline that split removed, so start stays an
                            // offset into the box's full text.
                            start += split[j].length() + 1;//加上换行符
                        }
                    }
                }
                if (childAt instanceof DocxImageView) {
                    para1 = document.createParagraph();//创建一个段落---段落一行为一个段落
                    para1.setAlignment(ParagraphAlignment.CENTER);
                    mXWPFRun = para1.createRun();

                    DocxImageView cropImageView = (DocxImageView) childAt;

                    XWPFPictureData xwpfPictureData = cropImageView.getXwpfPictureData();

                    // The width is in points, converted to EMU below. A picture shown narrower
                    // than the content area minus 10 dp is embedded 311 pt wide, and any other
                    // picture 415 pt wide. The height keeps the source ratio with integer
                    // division. Example: a 800×600 picture gives 600 × 311 / 800 = 233 or 600 ×
                    // 415 / 800 = 311.
                    int targetWidth = 311;
                    if (xwpfPictureData != null) {
                        try {
                            //窄图宽311，否则宽415，高按图片比例计算
                            int targetHeight = (cropImageView.getPictureHeight() * 415) / cropImageView.getPictureWidth();
                            // getWidth is 0 before layout, so a picture that has not been laid out
                            // falls to the wide case.
                            if (cropImageView.getWidth() > 0 && cropImageView.getWidth() < itemRealWidth - ConvertUtils.dp2px(10)) {
                                targetHeight = (cropImageView.getPictureHeight() * 311) / cropImageView.getPictureWidth();
                            } else {
                                targetWidth = 415;
                            }
                            // Picture data held in memory is used when present. Otherwise the
                            // branch below reads the local file. Both embed the bytes as PNG.
                            mXWPFRun.addPicture(Byte2InputStream.byte2InputStream(cropImageView.getXwpfPictureData().getData()), XWPFDocument.PICTURE_TYPE_PNG, cropImageView.getXwpfPictureData().getFileName(), Units.toEMU(targetWidth), Units.toEMU(targetHeight));
                        } catch (InvalidFormatException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            //窄图宽311，否则宽415，高按图片比例计算
                            int targetHeight = (cropImageView.getPictureHeight() * 415) / cropImageView.getPictureWidth();
                            if (cropImageView.getWidth() > 0 && cropImageView.getWidth() < itemRealWidth - ConvertUtils.dp2px(10)) {
                                targetHeight = (cropImageView.getPictureHeight() * 311) / cropImageView.getPictureWidth();
                            } else {
                                targetWidth = 415;
                            }
                            File f = new File(cropImageView.getLocalImgPath());

                            // try-with-resources closes the file stream even when addPicture
                            // throws.
                            try (FileInputStream in = new FileInputStream(f)) {
                                mXWPFRun.addPicture(in, XWPFDocument.PICTURE_TYPE_PNG, f.getName(), Units.toEMU(targetWidth), Units.toEMU(targetHeight));
                            }
                        } catch (InvalidFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            LogUtils.d("当前手机的sdk：" + Build.VERSION.SDK_INT + "------》29");
            if (isCover) {//文档是覆盖
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Uri uriFromPath = FileQUtils.getUriFromPath(getContext(), Environment.DIRECTORY_DOCUMENTS + File.separator + "MyWordFolder" + File.separator + fileName);
                    LogUtils.d("当前是关闭界面操作-----》重新自动覆盖保存一遍：", uriFromPath);
                    if (uriFromPath != null) {
                        // The stream is written and closed here, then the Uri is returned at once,
                        // so the code after the if/else is skipped.
                        OutputStream os = getContext().getContentResolver().openOutputStream(uriFromPath);
                        document.write(os);
                        os.close();
                        return uriFromPath;
                    }
                } else {
                    // The file name is joined onto the cache path as given, so it needs its own
                    // extension.
                    String path = DocxUtils.getInstance().getCachePath() + File.separator + fileName;
                    try (FileOutputStream fos = new FileOutputStream(path)) { // 创建写文档的输出流
                        document.write(fos);
                    }
                }
            } else {//文档是新建
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Log.d("save", "当前保存的名字：" + fileName);
                    // The name, the "docx" type and the folder go to FileQUtils, which returns the
                    // Uri of the new entry or null.
                    Uri uri = FileQUtils.insertFileIntoMediaStore(getContext(), fileName, "docx", "MyWordFolder");
                    if (uri != null) {
                        OutputStream os = getContext().getContentResolver().openOutputStream(uri);
                        document.write(os);
                        os.close();
                        return uri;
                    }
                } else {
                    String path = DocxUtils.getInstance().getCachePath() + File.separator + fileName;
                    try (FileOutputStream fos = new FileOutputStream(path)) { // 创建写文档的输出流
                        document.write(fos);
                    }
                }

            }
        }
        return null;
    }

    /**
     * Builds the document exactly as createDoc does, then writes it to the given Uri through the
     * ContentResolver. Writing happens only on Android 10 and above.
     */
    public void coverSaveDoc(Uri uri) throws IOException {
        XWPFParagraph para1;
        XWPFRun mXWPFRun;
        // 创建Document 即创建新的docx文档
        try (XWPFDocument document = new XWPFDocument()) {
            for (int i = 0; i < realShowView.getChildCount(); i++) {
                View childAt = realShowView.getChildAt(i);
                if (childAt instanceof DocxEditText) {
                    DocxEditText docxEditText = (DocxEditText) childAt;
                    findEntity(docxEditText);
                    LogUtils.d(docxEditText.getText().toString());

                    String[] split = docxEditText.getText().toString().split("\n");//根据换行
                    LogUtils.d("分割后的段数：" + split.length);
                    if (split.length > 0) {
                        int start = 0;
                        for (int j = 0; j < split.length; j++) {
                            //当前段落
                            docxEditText.getXWPFParagraph(document, start, start + split[j].length());
                            start += split[j].length() + 1;//加上换行符
                        }
                    }
                }
                if (childAt instanceof DocxImageView) {
                    para1 = document.createParagraph();//创建一个段落---段落一行为一个段落
                    para1.setAlignment(ParagraphAlignment.CENTER);
                    mXWPFRun = para1.createRun();

                    DocxImageView cropImageView = (DocxImageView) childAt;

                    XWPFPictureData xwpfPictureData = cropImageView.getXwpfPictureData();

                    int targetWidth = 311;
                    if (xwpfPictureData != null) {
                        try {
                            //窄图宽311，否则宽415，高按图片比例计算
                            int targetHeight = (cropImageView.getPictureHeight() * 415) / cropImageView.getPictureWidth();
                            if (cropImageView.getWidth() > 0 && cropImageView.getWidth() < itemRealWidth - ConvertUtils.dp2px(10)) {
                                targetHeight = (cropImageView.getPictureHeight() * 311) / cropImageView.getPictureWidth();
                            } else {
                                targetWidth = 415;
                            }
                            mXWPFRun.addPicture(Byte2InputStream.byte2InputStream(cropImageView.getXwpfPictureData().getData()), XWPFDocument.PICTURE_TYPE_PNG, cropImageView.getXwpfPictureData().getFileName(), Units.toEMU(targetWidth), Units.toEMU(targetHeight));
                        } catch (InvalidFormatException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            //窄图宽311，否则宽415，高按图片比例计算
                            int targetHeight = (cropImageView.getPictureHeight() * 415) / cropImageView.getPictureWidth();
                            if (cropImageView.getWidth() > 0 && cropImageView.getWidth() < itemRealWidth - ConvertUtils.dp2px(10)) {
                                targetHeight = (cropImageView.getPictureHeight() * 311) / cropImageView.getPictureWidth();
                            } else {
                                targetWidth = 415;
                            }
                            File f = new File(cropImageView.getLocalImgPath());

                            try (FileInputStream in = new FileInputStream(f)) {
                                mXWPFRun.addPicture(in, XWPFDocument.PICTURE_TYPE_PNG, f.getName(), Units.toEMU(targetWidth), Units.toEMU(targetHeight));
                            }
                        } catch (InvalidFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            //文档是覆盖
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                OutputStream os = getContext().getContentResolver().openOutputStream(uri);
                document.write(os);
                os.close();
                LogUtils.d("打开外部文档覆盖保存成功-----》", uri);
            }
        }
    }

    /**
     * Each corner mark is two ticks that meet at the margin corner. A tick is a third of the
     * margin long, by integer division. Example: left 60 and top 90 draw a vertical tick from y 60
     * to 90 at x 60, and a horizontal tick from x 40 to 60 at y 90.
     */
    private void drawLeftTopLine(Canvas canvas) {
        canvas.drawLine((float) a4DefaultLeftMargin, (float) a4DefaultTopMargin - a4DefaultTopMargin / 3, (float) a4DefaultLeftMargin, (float) a4DefaultTopMargin, linePaint);
        canvas.drawLine((float) a4DefaultLeftMargin - a4DefaultLeftMargin / 3, (float) a4DefaultTopMargin, (float) a4DefaultLeftMargin, (float) a4DefaultTopMargin, linePaint);
    }

    private void drawRightTopLine(Canvas canvas) {
        // The right edge is viewWidth minus the right margin. Both ticks run up and outward from
        // the content area's top-right corner.
        canvas.drawLine((float) viewWidth - a4DefaultRightMargin, (float) a4DefaultTopMargin - a4DefaultTopMargin / 3, (float) viewWidth - a4DefaultRightMargin, (float) a4DefaultTopMargin, linePaint);
        canvas.drawLine((float) viewWidth - a4DefaultRightMargin, (float) a4DefaultTopMargin, (float) viewWidth - a4DefaultRightMargin + a4DefaultRightMargin / 3, (float) a4DefaultTopMargin, linePaint);
    }

    private void drawRightBottomLine(Canvas canvas) {
        // The vertical tick runs downward from the bottom edge of the content area, with a length
        // of a third of the top margin.
        canvas.drawLine((float) viewWidth - a4DefaultRightMargin, (float) viewHeight - a4DefaultBottomMargin, (float) viewWidth - a4DefaultRightMargin, (float) viewHeight - (float) a4DefaultBottomMargin + a4DefaultTopMargin / 3, linePaint);
        canvas.drawLine((float) viewWidth - a4DefaultRightMargin, (float) viewHeight - a4DefaultBottomMargin, (float) viewWidth - a4DefaultRightMargin + a4DefaultRightMargin / 3, (float) viewHeight - a4DefaultBottomMargin, linePaint);
    }

    private void drawLeftBottomLine(Canvas canvas) {
        canvas.drawLine((float) a4DefaultLeftMargin, (float) viewHeight - a4DefaultBottomMargin, (float) a4DefaultLeftMargin, (float) viewHeight - (float) a4DefaultBottomMargin + a4DefaultTopMargin / 3, linePaint);
        canvas.drawLine((float) a4DefaultLeftMargin - a4DefaultLeftMargin / 3, (float) viewHeight - a4DefaultBottomMargin, (float) a4DefaultLeftMargin, (float) viewHeight - a4DefaultBottomMargin, linePaint);
    }

    /**
     * Example: a width of 1080 with 100 px side margins gives a content width of 880. This uses
     * viewHeight as it stands when called, so a later growth in onSizeChanged does not change
     * itemRealHeight.
     */
    public void calculationLayoutParameter() {
        itemRealHeight = viewHeight - a4DefaultBottomMargin - a4DefaultTopMargin;
        itemRealWidth = viewWidth - a4DefaultLeftMargin - a4DefaultRightMargin;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Pictures more than three times as tall as wide, or as wide as tall, are refused with a
     * toast. Example: 100×301 is refused, 100×300 is allowed. The picture goes right after the
     * focused text box, or at the end of the page when no text box has focus.
     */
    public void insertImage(String imgPath, int wdith, int heright) {
        if (heright > wdith * 3 || wdith > heright * 3) {
            ToastUtils.showShort("请勿插入超长图");
            return;
        }
        View focus = findFocus();
        if (focus instanceof DocxEditText) {
            int position = getViewPosition(focus);
            insertImageParagraph(imgPath, wdith, heright, position + 1);
        } else {
            insertImageParagraph(imgPath, wdith, heright, realShowView.getChildCount());
        }
    }

    /**
     * 针对DocxEditText类型---->才可能拿到
     */
    public DocxEditText getFocusEditText() {
        View focus = findFocus();
        if (focus instanceof DocxEditText) {
            return (DocxEditText) focus;
        }
        return null;
    }

    //根据当前的字体加1号
    public void addOnePoundSize() {
        View focus = findFocus();
        if (focus instanceof DocxEditText) {
            DocxEditText docxEditText = (DocxEditText) focus;
            DocxItemEntity docxItemEntity = findEntity(docxEditText);
            if (docxItemEntity == null) return;
            docxItemEntity.getSpannableStringBuilder().append(docxEditText.getText());//先保存已经设置的内容
            // The size is read at the selection start only, so a mixed selection moves every
            // character from that one size.
            DocxCharElement charElement = docxItemEntity.getDocxEditText().getDocxCharElement(docxEditText.getSelectionStart());
            if (charElement != null) {
                int pound = findUpSize(charElement.getFontSize());
                if (pound > 0) {
                    int widthPx = (int) (dpiScreenPxNum * (pound * onePoundMm));
                    double realWdith = NumsUtils.formatTwoDecimal(allScale * widthPx);
                    if (pound == 12) {
                        realWdith = defaultTextSize;
                    }
                    docxItemEntity.getSpannableStringBuilder().setSpan(new AbsoluteSizeSpan((int) realWdith), docxEditText.getSelectionStart(), docxEditText.getSelectionEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                docxEditText.setFontSize(docxEditText.getSelectionStart(), docxEditText.getSelectionEnd(), pound);
                docxEditText.setText(docxItemEntity.getSpannableStringBuilder());
            }
        }
    }

    //字号上一个
    private int findUpSize(int pound) {
        int realPound = 12;
        int index = FontConstant.getPoundList().indexOf(pound);
        if (index > 0) {
            index--;
            realPound = FontConstant.getPoundList().get(index);
        }
        if (index == 0) {
            realPound = FontConstant.getPoundList().get(index);
        }
        LogUtils.d("当前的字体大小：" + pound + "---" + realPound);
        return realPound;
    }

    //字号下一个
    private int findNextSize(int pound) {
        // Steps to the next entry, and the last entry stays where it is. A size not in the list
        // gives 12, as in findUpSize.
        int realPound = 12;
        int index = FontConstant.getPoundList().indexOf(pound);
        if (index >= 0 && index < FontConstant.getPoundList().size() - 1) {
            index++;
            realPound = FontConstant.getPoundList().get(index);
        }
        if (index == FontConstant.getPoundList().size() - 1) {
            realPound = FontConstant.getPoundList().get(index);
        }
        return realPound;
    }

    //根据当前的字体减1号
    public void cutOnePoundSize() {
        View focus = findFocus();
        if (focus instanceof DocxEditText) {
            DocxEditText docxEditText = (DocxEditText) focus;
            DocxItemEntity docxItemEntity = findEntity(docxEditText);
            if (docxItemEntity == null) return;
            docxItemEntity.getSpannableStringBuilder().append(docxEditText.getText());//先保存已经设置的内容
            DocxCharElement charElement = docxItemEntity.getDocxEditText().getDocxCharElement(docxEditText.getSelectionStart());
            if (charElement != null) {
                int pound = findNextSize(charElement.getFontSize());
                if (pound > 0) {
                    int widthPx = (int) (dpiScreenPxNum * (pound * onePoundMm));
                    double realWdith = NumsUtils.formatTwoDecimal(allScale * widthPx);
                    if (pound == 12) {
                        realWdith = defaultTextSize;
                    }
                    docxItemEntity.getSpannableStringBuilder().setSpan(new AbsoluteSizeSpan((int) realWdith), docxEditText.getSelectionStart(), docxEditText.getSelectionEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                docxEditText.setFontSize(docxEditText.getSelectionStart(), docxEditText.getSelectionEnd(), pound);
                docxEditText.setText(docxItemEntity.getSpannableStringBuilder());
            }
        }
    }

    /**
     * Empties both lists together, then adds one focused empty box, so the page never stays
     * without a place to type.
     */
    public void clear() {
        realShowView.removeAllViews();
        docxItemEntities.clear();
        addNewEditView(0, true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The height is only raised, never lowered, and the page is redrawn so the bottom corner
        // marks follow the new height.
        if (h > viewHeight) {
            viewHeight = h;
            invalidate();
        }
    }
}
