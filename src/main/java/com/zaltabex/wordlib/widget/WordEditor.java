/*
 * Every editing, saving and query call is forwarded to the one PagerEditor. Before any content
 * exists, initPager sizes that page once from the screen width. A document is either started as a
 * single empty box or parsed with Apache POI on an io thread. Each paragraph then becomes, on the
 * main thread, a DocxEditText carrying spans plus per-character style elements, followed by a
 * DocxImageView for each embedded picture.
 */
package com.zaltabex.wordlib.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.LogUtils;
import com.zaltabex.wordlib.FontConstant;
import com.zaltabex.wordlib.R;
import com.zaltabex.wordlib.entity.DocxCharElement;
import com.zaltabex.wordlib.entity.DocxItemEntity;
import com.zaltabex.wordlib.interfaces.OnDocxLoadListener;

import org.apache.poi.util.Units;
import org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import org.apache.poi.xwpf.usermodel.UnderlinePatterns;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFPicture;
import org.apache.poi.xwpf.usermodel.XWPFRun;

import org.openxmlformats.schemas.drawingml.x2006.main.CTPositiveSize2D;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 文档编辑区：滚动容器里放一页 PagerEditor，页面按屏幕宽度缩放的 A4 纸
 */
public class WordEditor extends FrameLayout {
    //屏幕 dpi，PagerEditor 用 screenDpi / 25.4 算每毫米的像素
    int screenDpi;
    private final PagerEditor pagerEditor;
    /**
     * Guards initPager so the page is measured and set up once, even when several create or load
     * calls follow.
     */
    private boolean isInit = false;

    public WordEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.word_editor_contaienr_layout, this);
        screenDpi = getResources().getDisplayMetrics().densityDpi;
        pagerEditor = new PagerEditor(context);
        pagerEditor.setBackgroundColor(Color.WHITE);
        ((ViewGroup) getChildAt(0)).addView(pagerEditor, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    //A4 纸 210 x 297 mm 按屏幕宽度缩放；页边距上下 25.4mm、左右 31.8mm 同样缩放；只初始化一次
    private void initPager() {
        if (isInit) return;
        isInit = true;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The dpi cancels out: pxPerMm * allScale equals widthPixels / 210. On a 1080 px wide
        // screen a millimetre is about 5.14 px at any density, so margins become 130 px top and
        // bottom and 163 px left and right, and the page is 1527 px tall after truncation.
        double pxPerMm = screenDpi / 25.4;
        double allScale = metrics.widthPixels / (210 * pxPerMm);
        int topBottom = (int) (25.4 * pxPerMm * allScale);
        int leftRight = (int) (31.8 * pxPerMm * allScale);
        pagerEditor.init(this, allScale, metrics.widthPixels, (int) (297 * pxPerMm * allScale),
                topBottom, topBottom, leftRight, leftRight);
    }

    //新建文档：一个获得焦点的空文字框
    public void initCreateDocx() {
        initPager();
        pagerEditor.addNewEditView(0, true);
    }

    public void loadDocxForAssets(String assetPath, OnDocxLoadListener listener) {
        loadDocx(() -> getContext().getAssets().open(assetPath), listener);
    }

    public void loadDocxForPath(String filePath, OnDocxLoadListener listener) {
        loadDocx(() -> new FileInputStream(filePath), listener);
    }

    //子线程解析文档，主线程逐段加到页面上
    private void loadDocx(Callable<InputStream> source, OnDocxLoadListener listener) {
        initPager();
        // startLoad runs on the caller's thread before parsing begins; initPager comes first so
        // the page is sized before any paragraph arrives.
        listener.startLoad();
        Observable.create((ObservableOnSubscribe<XWPFDocument>) emitter -> {
            // source.call() runs here on the io thread, and try-with-resources closes the stream
            // once POI has read it. Any exception from opening or parsing reaches the error
            // callback through Observable.create.
            try (InputStream inputStream = source.call()) {
                emitter.onNext(new XWPFDocument(inputStream));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(document -> {
                    // Body paragraphs are added in document order on the main thread; only
                    // getParagraphs is walked, so tables are not read.
                    for (XWPFParagraph paragraph : document.getParagraphs()) {
                        addParagraph(paragraph);
                    }
                    listener.loadSuccess();
                }, throwable -> {
                    LogUtils.e("文档加载失败：" + throwable);
                    listener.loadError();
                });
    }

    //一段文字一个文字框（只有图片的段落不加），段里每张图片一个图片项
    private void addParagraph(XWPFParagraph paragraph) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        List<XWPFRun> runs = new ArrayList<>();
        List<XWPFPicture> pictures = new ArrayList<>();
        for (XWPFRun run : paragraph.getRuns()) {
            // A run holding any picture gives only its pictures; its text is not appended.
            if (!run.getEmbeddedPictures().isEmpty()) {
                pictures.addAll(run.getEmbeddedPictures());
                continue;
            }
            // start and end bound this run's text so each span covers exactly it;
            // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge from taking the run's style.
            int start = text.length();
            text.append(run.text());
            runs.add(run);
            int end = text.length();
            if (run.isBold()) text.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (run.isItalic()) text.setSpan(new StyleSpan(Typeface.ITALIC), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (run.getUnderline() != UnderlinePatterns.NONE) text.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (run.isStrikeThrough()) text.setSpan(new StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Only a six-digit hex colour becomes a span; values such as auto or null are skipped.
            if (isRgb(run.getColor())) text.setSpan(new ForegroundColorSpan(Color.parseColor("#" + run.getColor())), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Sizes scale so 12 pt equals defaultTextSize: with a default of 48 px, a 16 pt run
            // gets 64 px. POI gives -1 for an unset size, which the > 0 check skips.
            if (run.getFontSize() > 0) text.setSpan(new AbsoluteSizeSpan((int) (pagerEditor.defaultTextSize * run.getFontSize() / 12)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // A paragraph gets a box unless it has pictures and no text: an empty paragraph still
        // yields an empty box, keeping blank lines, while a picture-only one yields just image
        // items.
        if (pictures.isEmpty() || text.length() > 0) {
            DocxEditText docxEditText = new DocxEditText(getContext());
            docxEditText.setText(text);
            //文字框按文字建了每个字的样式，再照 run 填上
            int index = 0;
            // index walks the characters in the order they were appended, so each run maps onto
            // the elements after all earlier runs; a null element is skipped, yet index still
            // advances.
            for (XWPFRun run : runs) {
                for (int i = 0; i < run.text().length(); i++, index++) {
                    DocxCharElement element = docxEditText.getDocxCharElement(index);
                    if (element == null) continue;
                    element.setBold(run.isBold());
                    element.setItalics(run.isItalic());
                    element.setUnderLineType(run.getUnderline());
                    element.setStrikeThrough(run.isStrikeThrough());
                    // Stored as #RRGGBB in upper case; showTextState in the tab bar compares it
                    // without regard to case.
                    if (isRgb(run.getColor())) element.setColor("#" + run.getColor().toUpperCase());
                    if (run.getFontSize() > 0) element.setFontSize(run.getFontSize());
                }
            }
            // Only CENTER and RIGHT set the box's alignment value; LEFT, justified and unset
            // alignments just get start gravity and keep the value the box was built with.
            ParagraphAlignment alignment = paragraph.getAlignment();
            if (alignment == ParagraphAlignment.CENTER) {
                docxEditText.setAlignment(FontConstant.Alignment.CENTER);
                docxEditText.setGravity(Gravity.CENTER);
            } else if (alignment == ParagraphAlignment.RIGHT) {
                docxEditText.setAlignment(FontConstant.Alignment.RIGHT);
                docxEditText.setGravity(Gravity.RIGHT | Gravity.TOP);
            } else {
                docxEditText.setGravity(Gravity.START | Gravity.TOP);
            }
            pagerEditor.addParagraph(docxEditText);
        }
        // Picture items follow the paragraph's box, in the order their runs appeared.
        for (XWPFPicture picture : pictures) {
            DocxImageView docxImageView = new DocxImageView(getContext());
            docxImageView.setXwpfPictureData(picture.getPictureData());
            CTPositiveSize2D size = picture.getCTPicture().getSpPr().getXfrm().getExt();
            // Extents are in EMU, converted to points at 12700 EMU each and truncated, so 1270000
            // EMU gives 100.
            docxImageView.setPictureWidth((int) Units.toPoints(size.getCx()));
            docxImageView.setPictureHeight((int) Units.toPoints(size.getCy()));
            pagerEditor.addImageParagraph(docxImageView);
        }
    }

    private boolean isRgb(String color) {
        // Exactly six hex digits in either case; three- or eight-digit forms are rejected.
        return color != null && color.matches("[0-9A-Fa-f]{6}");
    }

    //编辑模式下每一项可编辑、可点击，查看模式下都不可以
    public void setModeType(boolean isEdit) {
        // Only the items present at the time of the call are switched; items added afterwards are
        // not touched by it.
        for (DocxItemEntity entity : pagerEditor.getDocxItemEntities()) {
            entity.getItemView().setEnabled(isEdit);
        }
    }

    public void insertImage(String imgPath, int width, int height) {
        pagerEditor.insertImage(imgPath, width, height);
    }

    public boolean checkContentIsNull() {
        return pagerEditor.checkContentIsNull();
    }

    public void clear() {
        pagerEditor.clear();
    }

    public Uri saveToDocx(String wordName, boolean isCover) throws IOException {
        return pagerEditor.saveToDocx(wordName, isCover);
    }

    public void coverSaveDoc(Uri uri) throws IOException {
        pagerEditor.coverSaveDoc(uri);
    }

    public void setTextStyle(FontConstant.TextStyle style) {
        pagerEditor.setTextStyle(style);
    }

    public void removeSpannable(Object span) {
        pagerEditor.removeSpannable(span);
    }

    public void setTextSize(String sizeName) {
        pagerEditor.setTextSize(sizeName);
    }

    public void addOnePoundSize() {
        pagerEditor.addOnePoundSize();
    }

    public void cutOnePoundSize() {
        pagerEditor.cutOnePoundSize();
    }

    public void setTextColor(String color) {
        pagerEditor.setTextColor(color);
    }

    public void setTextAlignment(FontConstant.Alignment alignment) {
        pagerEditor.setTextAlignment(alignment);
    }

    public DocxEditText getFocusEditText() {
        return pagerEditor.getFocusEditText();
    }
}
