package com.dorvevo.module_office_tools.activity;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;

import com.tom_roush.fontbox.ttf.TrueTypeCollection;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.font.PDType0Font;
import com.tom_roush.pdfbox.pdmodel.graphics.image.JPEGFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;
import com.tom_roush.pdfbox.rendering.PDFRenderer;
import com.tom_roush.pdfbox.text.PDFTextStripper;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.extractor.WordExtractor;
import org.apache.poi.poifs.filesystem.FileMagic;
import org.apache.poi.sl.usermodel.PictureData;
import org.apache.poi.sl.usermodel.Shape;
import org.apache.poi.sl.usermodel.Slide;
import org.apache.poi.sl.usermodel.SlideShow;
import org.apache.poi.sl.usermodel.SlideShowFactory;
import org.apache.poi.sl.usermodel.TextShape;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFPictureData;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.BreakType;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The tool page's ten conversions. Outputs go to Documents/FileConvert, named after the source
 * with the new extension; when a source can't be read, the outputs written so far are deleted
 * and the error is thrown on.
 */
public class FileConverter {

    private static final String EXCEL = "application/vnd.ms-excel";
    private static final String XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
    private static final String PPT = "application/vnd.ms-powerpoint";
    private static final String PPTX = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
    private static final String DOC = "application/msword";
    private static final String DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";

    private final Context context;
    private final File dir;
    private final List<File> outputs = new ArrayList<>();

    public FileConverter(Context context) {
        this.context = context;
        dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "FileConvert");
    }

    /** The picker's types for a label's source. */
    public static String[] sourceTypes(String label) {
        if (label.startsWith("PDF")) {
            return new String[]{"application/pdf"};
        } else if (label.startsWith("Excel")) {
            return new String[]{EXCEL, XLSX};
        } else if (label.startsWith("PPT")) {
            return new String[]{PPT, PPTX};
        } else if (label.startsWith("图片")) {
            return new String[]{"image/*"};
        } else if (label.startsWith("Word")) {
            return new String[]{DOC, DOCX};
        }
        return new String[]{"text/plain"};
    }

    /** Runs the label's conversion on the sources (several only for 图片转PDF) and returns the files it wrote. */
    public List<File> convert(String label, List<Uri> sources) throws Exception {
        PDFBoxResourceLoader.init(context);
        Uri source = sources.get(0);
        String name = baseName(source);
        try {
            switch (label) {
                case "PDF转Word":
                    pdfToWord(source, name);
                    break;
                case "PDF转Excel":
                    pdfToExcel(source, name);
                    break;
                case "PDF转PPT":
                    pdfToPpt(source, name);
                    break;
                case "PDF转图片":
                    pdfToImages(source, name);
                    break;
                case "PDF转TXT":
                    pdfToTxt(source, name);
                    break;
                case "Excel转PDF":
                    excelToPdf(source, name);
                    break;
                case "PPT转PDF":
                    pptToPdf(source, name);
                    break;
                case "图片转PDF":
                    imagesToPdf(sources, name);
                    break;
                case "Word转PDF":
                    wordToPdf(source, name);
                    break;
                case "TXT转PDF":
                    txtToPdf(source, name);
                    break;
                default:
                    throw new IllegalArgumentException(label);
            }
        } catch (Exception e) {
            for (File file : outputs) {
                file.delete();
            }
            throw e;
        }
        return outputs;
    }

    private InputStream open(Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return in;
    }

    /** The source's file name without its extension. */
    private String baseName(Uri uri) {
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        }
        // a file uri has no provider to ask: its last segment names it
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** A new output file in the output folder. */
    private OutputStream create(String fileName) throws IOException {
        dir.mkdirs();
        File file = new File(dir, fileName);
        outputs.add(file);
        return new FileOutputStream(file);
    }

    private PDDocument loadPdf(Uri uri) throws IOException {
        try (InputStream in = open(uri)) {
            return PDDocument.load(in);
        }
    }

    /** The text lines of each page, blank lines left out. */
    private static List<List<String>> pageLines(PDDocument pdf) throws IOException {
        List<List<String>> pages = new ArrayList<>();
        PDFTextStripper stripper = new PDFTextStripper();
        for (int i = 1; i <= pdf.getNumberOfPages(); i++) {
            stripper.setStartPage(i);
            stripper.setEndPage(i);
            List<String> lines = new ArrayList<>();
            for (String line : stripper.getText(pdf).split("\\r?\\n")) {
                if (!line.trim().isEmpty()) {
                    lines.add(line);
                }
            }
            pages.add(lines);
        }
        return pages;
    }

    private void pdfToTxt(Uri source, String name) throws IOException {
        try (PDDocument pdf = loadPdf(source)) {
            String text = new PDFTextStripper().getText(pdf);
            try (OutputStream out = create(name + ".txt")) {
                out.write(text.getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private void pdfToWord(Uri source, String name) throws IOException {
        try (PDDocument pdf = loadPdf(source); XWPFDocument docx = new XWPFDocument()) {
            List<List<String>> pages = pageLines(pdf);
            for (int i = 0; i < pages.size(); i++) {
                if (i > 0) {
                    docx.createParagraph().createRun().addBreak(BreakType.PAGE);
                }
                for (String line : pages.get(i)) {
                    docx.createParagraph().createRun().setText(line);
                }
            }
            try (OutputStream out = create(name + ".docx")) {
                docx.write(out);
            }
        }
    }

    private void pdfToExcel(Uri source, String name) throws IOException {
        try (PDDocument pdf = loadPdf(source); XSSFWorkbook workbook = new XSSFWorkbook()) {
            Sheet sheet = workbook.createSheet();
            int rowIndex = 0;
            for (List<String> page : pageLines(pdf)) {
                for (String line : page) {
                    Row row = sheet.createRow(rowIndex++);
                    String[] cells = line.trim().split("\\s+");
                    for (int c = 0; c < cells.length; c++) {
                        row.createCell(c).setCellValue(cells[c]);
                    }
                }
            }
            try (OutputStream out = create(name + ".xlsx")) {
                workbook.write(out);
            }
        }
    }

    private void pdfToImages(Uri source, String name) throws IOException {
        try (PDDocument pdf = loadPdf(source)) {
            PDFRenderer renderer = new PDFRenderer(pdf);
            for (int i = 0; i < pdf.getNumberOfPages(); i++) {
                Bitmap bitmap = renderer.renderImage(i, 2f);
                try (OutputStream out = create(name + "_" + (i + 1) + ".png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                bitmap.recycle();
            }
        }
    }

    private void pdfToPpt(Uri source, String name) throws IOException {
        try (PDDocument pdf = loadPdf(source); XMLSlideShow ppt = new XMLSlideShow()) {
            PDFRenderer renderer = new PDFRenderer(pdf);
            for (int i = 0; i < pdf.getNumberOfPages(); i++) {
                if (i == 0) {
                    PDRectangle box = pdf.getPage(0).getCropBox();
                    ppt.setPageSize(new Dimension(Math.round(box.getWidth()), Math.round(box.getHeight())));
                }
                Bitmap bitmap = renderer.renderImage(i, 2f);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
                bitmap.recycle();
                XSLFPictureData picture = ppt.addPicture(png.toByteArray(), PictureData.PictureType.PNG);
                Dimension size = ppt.getPageSize();
                ppt.createSlide().createPicture(picture).setAnchor(new Rectangle(0, 0, size.width, size.height));
            }
            try (OutputStream out = create(name + ".pptx")) {
                ppt.write(out);
            }
        }
    }

    private void excelToPdf(Uri source, String name) throws Exception {
        DataFormatter formatter = new DataFormatter();
        try (InputStream in = open(source); Workbook workbook = WorkbookFactory.create(in); PdfText pdf = new PdfText(context)) {
            for (Sheet sheet : workbook) {
                List<String[]> rows = new ArrayList<>();
                List<Float> widths = new ArrayList<>();
                for (Row row : sheet) {
                    String[] cells = new String[Math.max(0, row.getLastCellNum())];
                    for (int c = 0; c < cells.length; c++) {
                        cells[c] = pdf.clean(formatter.formatCellValue(row.getCell(c)));
                        if (widths.size() <= c) {
                            widths.add(0f);
                        }
                        widths.set(c, Math.max(widths.get(c), pdf.width(cells[c])));
                    }
                    rows.add(cells);
                }
                // each column starts where the widest cell of the one before it ends
                float[] xs = new float[widths.size()];
                for (int c = 1; c < xs.length; c++) {
                    xs[c] = xs[c - 1] + widths.get(c - 1) + PdfText.GAP;
                }
                pdf.newPage();
                for (String[] cells : rows) {
                    pdf.row(xs, cells);
                }
            }
            pdf.save(create(name + ".pdf"));
        }
    }

    private void pptToPdf(Uri source, String name) throws Exception {
        try (InputStream in = open(source); SlideShow<?, ?> show = SlideShowFactory.create(in); PdfText pdf = new PdfText(context)) {
            for (Slide<?, ?> slide : show.getSlides()) {
                List<String> titles = new ArrayList<>();
                List<String> texts = new ArrayList<>();
                for (Shape<?, ?> shape : slide.getShapes()) {
                    if (shape instanceof TextShape) {
                        TextShape<?, ?> textShape = (TextShape<?, ?>) shape;
                        TextShape.TextPlaceholder placeholder = textShape.getTextPlaceholder();
                        boolean title = placeholder == TextShape.TextPlaceholder.TITLE || placeholder == TextShape.TextPlaceholder.CENTER_TITLE;
                        (title ? titles : texts).add(textShape.getText());
                    }
                }
                titles.addAll(texts);
                pdf.newPage();
                for (String text : titles) {
                    pdf.paragraphs(text);
                }
            }
            pdf.save(create(name + ".pdf"));
        }
    }

    private void imagesToPdf(List<Uri> sources, String name) throws IOException {
        try (PDDocument doc = new PDDocument()) {
            for (Uri uri : sources) {
                Bitmap bitmap;
                try (InputStream in = open(uri)) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                if (bitmap == null) {
                    throw new IOException("not an image: " + uri);
                }
                PDPage page = new PDPage(new PDRectangle(bitmap.getWidth(), bitmap.getHeight()));
                doc.addPage(page);
                PDImageXObject image = JPEGFactory.createFromImage(doc, bitmap);
                try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                    content.drawImage(image, 0, 0, bitmap.getWidth(), bitmap.getHeight());
                }
                bitmap.recycle();
            }
            try (OutputStream out = create(name + ".pdf")) {
                doc.save(out);
            }
        }
    }

    private void wordToPdf(Uri source, String name) throws IOException {
        List<String> paragraphs = new ArrayList<>();
        try (InputStream in = FileMagic.prepareToCheckMagic(open(source))) {
            FileMagic magic = FileMagic.valueOf(in);
            if (magic == FileMagic.OLE2) {
                try (HWPFDocument doc = new HWPFDocument(in)) {
                    paragraphs.addAll(Arrays.asList(new WordExtractor(doc).getParagraphText()));
                }
            } else if (magic == FileMagic.OOXML) {
                try (XWPFDocument docx = new XWPFDocument(in)) {
                    for (XWPFParagraph paragraph : docx.getParagraphs()) {
                        paragraphs.add(paragraph.getText());
                    }
                }
            } else {
                throw new IOException("not a Word file");
            }
        }
        try (PdfText pdf = new PdfText(context)) {
            for (String paragraph : paragraphs) {
                pdf.paragraphs(paragraph);
            }
            pdf.save(create(name + ".pdf"));
        }
    }

    private void txtToPdf(Uri source, String name) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = open(source)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        try (PdfText pdf = new PdfText(context)) {
            pdf.paragraphs(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            pdf.save(create(name + ".pdf"));
        }
    }

    /**
     * A PDF of text lines on A4 pages in the shipped CJK + Latin font (WenQuanYi Micro Hei),
     * starting a new page when one is full. The font collection stays open until the document
     * is saved.
     */
    static class PdfText implements AutoCloseable {
        static final float SIZE = 12;
        static final float LEADING = 18;
        static final float MARGIN = 50;
        static final float GAP = 12;

        private final PDDocument doc = new PDDocument();
        private final TrueTypeCollection collection;
        private final PDType0Font font;
        private PDPageContentStream content;
        private float y;

        PdfText(Context context) throws IOException {
            try (InputStream in = context.getAssets().open("wqy-microhei.ttc")) {
                collection = new TrueTypeCollection(in);
            }
            font = PDType0Font.load(doc, collection.getFontByName("WenQuanYiMicroHei"), true);
        }

        void newPage() throws IOException {
            if (content != null) {
                content.close();
            }
            PDPage page = new PDPage(PDRectangle.A4);
            doc.addPage(page);
            content = new PDPageContentStream(doc, page);
            y = page.getMediaBox().getHeight() - MARGIN;
        }

        /** One line: each text starts at its x from the left margin. */
        void row(float[] xs, String[] texts) throws IOException {
            if (content == null || y - LEADING < MARGIN) {
                newPage();
            }
            y -= LEADING;
            for (int i = 0; i < texts.length; i++) {
                if (!texts[i].isEmpty()) {
                    content.beginText();
                    content.setFont(font, SIZE);
                    content.newLineAtOffset(MARGIN + xs[i], y);
                    content.showText(texts[i]);
                    content.endText();
                }
            }
        }

        /**
         * Each line of the text, wrapped to the page width: Latin text at its last space, CJK text
         * or a word longer than the line at any character.
         */
        void paragraphs(String text) throws IOException {
            float max = PDRectangle.A4.getWidth() - 2 * MARGIN;
            for (String line : text.split("\\r\\n|[\\r\\n\\u000b]", -1)) {
                StringBuilder part = new StringBuilder();
                float width = 0;
                String clean = clean(line);
                for (int i = 0; i < clean.length(); ) {
                    String ch = new String(Character.toChars(clean.codePointAt(i)));
                    i += ch.length();
                    float w = width(ch);
                    if (width + w > max && part.length() > 0) {
                        String last = part.substring(part.length() - 1);
                        boolean inWord = !ch.equals(" ") && !cjk(ch) && !last.equals(" ") && !cjk(last);
                        int space = inWord ? part.lastIndexOf(" ") : -1;
                        row(new float[]{0}, new String[]{space > 0 ? part.substring(0, space) : part.toString()});
                        part.delete(0, space > 0 ? space + 1 : part.length());
                        width = width(part.toString());
                        if (ch.equals(" ")) {
                            continue;
                        }
                    }
                    part.append(ch);
                    width += w;
                }
                row(new float[]{0}, new String[]{part.toString()});
            }
        }

        /** A character of Chinese, Japanese or Korean text, after which a line may break. */
        boolean cjk(String ch) {
            Character.UnicodeScript script = Character.UnicodeScript.of(ch.codePointAt(0));
            return script == Character.UnicodeScript.HAN || script == Character.UnicodeScript.HIRAGANA
                    || script == Character.UnicodeScript.KATAKANA || script == Character.UnicodeScript.HANGUL;
        }

        /** The text without the characters the font has no glyph for. */
        String clean(String text) throws IOException {
            StringBuilder kept = new StringBuilder();
            for (int i = 0; i < text.length(); ) {
                String ch = new String(Character.toChars(text.codePointAt(i)));
                i += ch.length();
                try {
                    font.encode(ch);
                    kept.append(ch);
                } catch (IllegalArgumentException noGlyph) {
                    // left out
                }
            }
            return kept.toString();
        }

        float width(String text) throws IOException {
            return font.getStringWidth(text) * SIZE / 1000;
        }

        void save(OutputStream out) throws IOException {
            if (content == null) {
                newPage();
            }
            content.close();
            content = null;
            try {
                doc.save(out);
            } finally {
                out.close();
            }
        }

        @Override
        public void close() throws IOException {
            if (content != null) {
                content.close();
            }
            doc.close();
            collection.close();
        }
    }
}
