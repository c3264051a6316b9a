/*
 * Runs each conversion of the file-convert screen end to end under Robolectric and reads its
 * output back with the libraries that wrote the input. Sources are built in a temporary folder:
 * PDFs with PDFBox and a bundled CJK font, Office files with Apache POI, PNGs from Bitmaps, and
 * UTF-8 text. `convert` opens the screen through EnterFunction with a label and answers the
 * document picker with the source Uris, then waits for the progress dialog to close. `output`
 * checks that the result text names the file and its folder and returns the file from
 * Documents/FileConvert. The label chooses both the conversion and the picker's MIME types.
 */
package com.dorvevo.module_office_tools.activity;

import static org.junit.Assert.*;
import static com.torvato.lib_base.TestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.dorvevo.module_office_tools.R;
import com.tom_roush.fontbox.ttf.TrueTypeCollection;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.font.PDType0Font;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;
import com.tom_roush.pdfbox.text.PDFTextStripper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.apache.poi.sl.usermodel.TextShape;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFPictureShape;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xslf.usermodel.XSLFTextBox;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileConvertActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Context context = ApplicationProvider.getApplicationContext();
    private File outDir;

    @Before
    public void storage() {
        // as on a device: Documents lies in the external storage root (Robolectric gives them different folders)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // The output folder is only computed here, not created; the unreadable-file test accepts
        // it missing.
        outDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "FileConvert");
    }

    /** Opens the screen through EnterFunction, picks the sources through the picker's result and waits for the conversion. */
    private FileConvertActivity convert(String label, File... sources) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The EnterFunction instance is not kept; it matters only for the intent it starts, which
        // the shadow then hands back.
        new EnterFunction(host, label);
        FileConvertActivity screen = Robolectric.buildActivity(FileConvertActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The label is shown as the title and also selects the conversion.
        assertEquals(label, ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        screen.findViewById(R.id.btnChoose).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // The picker's MIME types must equal FileConverter.sourceTypes for the same label.
        assertArrayEquals(FileConverter.sourceTypes(label), picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        // The first source always goes in the data Uri; with several sources a ClipData lists all
        // of them, with the first one as item 0.
        Intent result = new Intent().setData(Uri.fromFile(sources[0]));
        if (sources.length > 1) {
            ClipData clip = ClipData.newRawUri("", Uri.fromFile(sources[0]));
            for (int i = 1; i < sources.length; i++) clip.addItem(new ClipData.Item(Uri.fromFile(sources[i])));
            result.setClipData(clip);
        }
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, result);
        Dialog progress = ShadowDialog.getLatestDialog();
        // A progress dialog must be showing right after the result arrives; waiting for it to
        // close marks the end of the conversion.
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        waitUntil(() -> !progress.isShowing());
        return screen;
    }

    /** The output file that the result names, with its folder. */
    private File output(FileConvertActivity screen, String name) {
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutResult).getVisibility());
        String result = ((TextView) screen.findViewById(R.id.tvResult)).getText().toString();
        // The result text must name both the file and the folder before the file itself is
        // checked.
        assertTrue(result, result.contains(name) && result.contains(outDir.getPath()));
        File file = new File(outDir, name);
        assertTrue(file.getPath(), file.isFile());
        return file;
    }

    private File pdf(String name, String[]... pages) throws IOException {
        // PDFBox's Android loader needs the context before fonts and documents are used.
        PDFBoxResourceLoader.init(context);
        File file = tmp.newFile(name);
        try (PDDocument doc = new PDDocument(); TrueTypeCollection fonts = new TrueTypeCollection(context.getAssets().open("wqy-microhei.ttc"))) {
            // The font comes from the app's own asset collection and is embedded as a subset, so
            // the Chinese text extracts again.
            PDType0Font font = PDType0Font.load(doc, fonts.getFontByName("WenQuanYiMicroHei"), true);
            for (String[] lines : pages) {
                PDPage page = new PDPage(PDRectangle.A6);
                doc.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                    content.beginText();
                    content.setFont(font, 14);
                    content.setLeading(20);
                    // Text starts 20 points from the left and 380 points up from the bottom of an
                    // A6 page, with 14-point type and a 20-point line step.
                    content.newLineAtOffset(20, 380);
                    for (String line : lines) {
                        content.showText(line);
                        content.newLine();
                    }
                    content.endText();
                }
            }
            doc.save(file);
        }
        return file;
    }

    private static List<String> pageTexts(File file) throws IOException {
        List<String> texts = new ArrayList<>();
        try (PDDocument doc = PDDocument.load(file)) {
            PDFTextStripper stripper = new PDFTextStripper();
            // Setting the start and end pages to the same number (1-based) extracts one page at a
            // time; each text is trimmed.
            for (int i = 1; i <= doc.getNumberOfPages(); i++) {
                stripper.setStartPage(i);
                stripper.setEndPage(i);
                texts.add(stripper.getText(doc).trim());
            }
        }
        return texts;
    }

    private File write(String name, byte[] bytes) throws IOException {
        File file = tmp.newFile(name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    /**
     * POIXMLDocument covers the XSSF, XSLF and XWPF documents that the tests build.
     */
    private File poi(String name, org.apache.poi.POIXMLDocument doc) throws IOException {
        File file = tmp.newFile(name);
        try (OutputStream out = new FileOutputStream(file)) {
            doc.write(out);
        }
        return file;
    }

    private static String[] lines(String text) {
        // Trimming first drops the trailing newline, so the split gives no empty last entry; both
        // \n and \r\n line ends split.
        return text.trim().split("\\r?\\n");
    }

    @Test
    public void pdfToTxt() throws Exception {
        FileConvertActivity screen = convert("PDF转TXT", pdf("报告.pdf", new String[]{"第一页 Hello", "第二行"}, new String[]{"第二页 World"}));
        String text = new String(Files.readAllBytes(output(screen, "报告.txt").toPath()), StandardCharsets.UTF_8);
        // The text of both pages is joined as lines in order, with no page marker.
        assertArrayEquals(new String[]{"第一页 Hello", "第二行", "第二页 World"}, lines(text));
    }

    @Test
    public void pdfToWord() throws Exception {
        FileConvertActivity screen = convert("PDF转Word", pdf("报告.pdf", new String[]{"第一页 Hello", "第二行"}, new String[]{"第二页 World"}));
        try (XWPFDocument docx = new XWPFDocument(new java.io.FileInputStream(output(screen, "报告.docx")))) {
            List<String> paragraphs = new ArrayList<>();
            for (XWPFParagraph p : docx.getParagraphs()) paragraphs.add(p.getText());
            // Each line becomes a paragraph, and a paragraph whose text is "\n" holds the break
            // between the two pages.
            assertEquals(Arrays.asList("第一页 Hello", "第二行", "\n", "第二页 World"), paragraphs);
            assertTrue(docx.getParagraphs().get(2).getCTP().xmlText().contains("type=\"page\""));
        }
    }

    @Test
    public void pdfToExcel() throws Exception {
        // The two spaces between "年龄" and "城市" still give one cell boundary; rows from the second
        // page continue in the same sheet.
        FileConvertActivity screen = convert("PDF转Excel", pdf("名单.pdf", new String[]{"姓名 年龄  城市", "张三 25 北京"}, new String[]{"李四 30 上海"}));
        try (XSSFWorkbook workbook = new XSSFWorkbook(new java.io.FileInputStream(output(screen, "名单.xlsx")))) {
            List<String> rows = new ArrayList<>();
            for (Row row : workbook.getSheetAt(0)) {
                List<String> cells = new ArrayList<>();
                row.forEach(cell -> cells.add(cell.getStringCellValue()));
                rows.add(String.join("|", cells));
            }
            assertEquals(Arrays.asList("姓名|年龄|城市", "张三|25|北京", "李四|30|上海"), rows);
        }
    }

    @Test
    public void pdfToImages() throws Exception {
        FileConvertActivity screen = convert("PDF转图片", pdf("报告.pdf", new String[]{"第一页"}, new String[]{"第二页"}));
        // Two pages give exactly two files, named after the source with a 1-based page suffix.
        assertEquals(2, outDir.list().length);
        for (String name : new String[]{"报告_1.png", "报告_2.png"}) {
            Bitmap image = BitmapFactory.decodeFile(output(screen, name).getPath());
            // Pages are rendered at twice their size in points; A6 is about 297.6 by 419.5 points,
            // so about 595 by 839 pixels, within 1.
            assertEquals(Math.round(PDRectangle.A6.getWidth() * 2), image.getWidth(), 1);
            assertEquals(Math.round(PDRectangle.A6.getHeight() * 2), image.getHeight(), 1);
            int dark = 0;
            // The text sits about 39.5 points below the top edge, about 79 pixels at this scale,
            // so the top 120 rows hold the first line.
            for (int y = 0; y < 120; y++) for (int x = 0; x < image.getWidth(); x++) if (Color.red(image.getPixel(x, y)) < 100) dark++;
            assertTrue("the page's text is drawn", dark > 50);
        }
    }

    @Test
    public void pdfToPpt() throws Exception {
        FileConvertActivity screen = convert("PDF转PPT", pdf("报告.pdf", new String[]{"第一页"}, new String[]{"第二页"}));
        try (XMLSlideShow ppt = new XMLSlideShow(new java.io.FileInputStream(output(screen, "报告.pptx")))) {
            assertEquals(2, ppt.getSlides().size());
            for (XSLFSlide slide : ppt.getSlides()) {
                XSLFPictureShape picture = (XSLFPictureShape) slide.getShapes().get(0);
                // Each slide's first shape is a picture filling the whole slide, rendered at twice
                // the page width.
                assertEquals(new java.awt.Rectangle(ppt.getPageSize()), picture.getAnchor().getBounds());
                byte[] png = picture.getPictureData().getData();
                assertEquals(Math.round(PDRectangle.A6.getWidth() * 2), BitmapFactory.decodeByteArray(png, 0, png.length).getWidth(), 1);
            }
            // The slide width is the A6 width in points, rounded to 298.
            assertEquals(Math.round(PDRectangle.A6.getWidth()), ppt.getPageSize().width);
        }
    }

    @Test
    public void excelToPdf() throws Exception {
        XSSFWorkbook workbook = new XSSFWorkbook();
        Sheet people = workbook.createSheet("人员");
        String[][] cells = {{"姓名", "年龄", "城市"}, {"欧阳娜娜", "25", "北京"}, {"李四", "30", "上海"}};
        for (int r = 0; r < cells.length; r++) {
            Row row = people.createRow(r);
            for (int c = 0; c < 3; c++) row.createCell(c).setCellValue(cells[r][c]);
        }
        // The second sheet holds one number, which must print as "12.5" on its own page.
        workbook.createSheet("金额").createRow(0).createCell(0).setCellValue(12.5);
        FileConvertActivity screen = convert("Excel转PDF", poi("表格.xlsx", workbook));
        List<String> pages = pageTexts(output(screen, "表格.pdf"));
        assertEquals(2, pages.size());
        // Each sheet starts a page, and each row prints as one line with its cells separated by
        // single spaces.
        assertArrayEquals(new String[]{"姓名 年龄 城市", "欧阳娜娜 25 北京", "李四 30 上海"}, lines(pages.get(0)));
        assertEquals("12.5", pages.get(1));
    }

    @Test
    public void pptToPdf() throws Exception {
        XMLSlideShow ppt = new XMLSlideShow();
        for (String n : new String[]{"一", "二"}) {
            XSLFSlide slide = ppt.createSlide();
            slide.createTextBox().setText("正文" + n + "\nText " + n);
            XSLFTextBox title = slide.createTextBox();
            title.setText("标题" + n);
            // The title box is created after the body, yet the output puts the title text first on
            // each page.
            title.setTextPlaceholder(TextShape.TextPlaceholder.TITLE);
        }
        FileConvertActivity screen = convert("PPT转PDF", poi("演示.pptx", ppt));
        List<String> pages = pageTexts(output(screen, "演示.pdf"));
        assertEquals(2, pages.size());
        assertArrayEquals(new String[]{"标题一", "正文一", "Text 一"}, lines(pages.get(0)));
        assertArrayEquals(new String[]{"标题二", "正文二", "Text 二"}, lines(pages.get(1)));
    }

    @Test
    public void imagesToPdf() throws Exception {
        // Each entry gives width, height and fill colour: a 120 by 80 red image and a 60 by 90
        // blue one.
        int[][] sizes = {{120, 80, Color.RED}, {60, 90, Color.BLUE}};
        File[] images = new File[2];
        for (int i = 0; i < 2; i++) {
            Bitmap bitmap = Bitmap.createBitmap(sizes[i][0], sizes[i][1], Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(sizes[i][2]);
            images[i] = tmp.newFile("图片" + i + ".png");
            try (OutputStream out = new FileOutputStream(images[i])) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        FileConvertActivity screen = convert("图片转PDF", images);
        // The output is named after the first image and holds one page per image.
        try (PDDocument doc = PDDocument.load(output(screen, "图片0.pdf"))) {
            assertEquals(2, doc.getNumberOfPages());
            for (int i = 0; i < 2; i++) {
                PDPage page = doc.getPage(i);
                // Each page's media box matches its image's pixel size, and the embedded image
                // keeps its width.
                assertEquals(sizes[i][0], page.getMediaBox().getWidth(), 0.01);
                assertEquals(sizes[i][1], page.getMediaBox().getHeight(), 0.01);
                COSName name = page.getResources().getXObjectNames().iterator().next();
                Bitmap image = ((PDImageXObject) page.getResources().getXObject(name)).getImage();
                assertEquals(sizes[i][0], image.getWidth());
                int pixel = image.getPixel(sizes[i][0] / 2, sizes[i][1] / 2);
                // The centre pixel is strongly red with little blue only for the red image.
                assertEquals(sizes[i][2] == Color.RED, Color.red(pixel) > 200 && Color.blue(pixel) < 60);
            }
        }
    }

    @Test
    public void wordToPdf() throws Exception {
        XWPFDocument docx = new XWPFDocument();
        String wide = String.join("", Collections.nCopies(60, "长"));
        docx.createParagraph().createRun().setText("第一段 Word");
        // Sixty wide characters cannot fit on one line, so they wrap into two lines that rejoin to
        // the whole string.
        docx.createParagraph().createRun().setText(wide);
        String latin = String.join(" ", Collections.nCopies(30, "quick"));
        docx.createParagraph().createRun().setText(latin);
        // Fifty short paragraphs push the text past the first page; the last one must end page
        // two, and there are exactly two pages.
        for (int i = 1; i <= 50; i++) docx.createParagraph().createRun().setText("段落" + i);
        FileConvertActivity screen = convert("Word转PDF", poi("文档.docx", docx));
        List<String> pages = pageTexts(output(screen, "文档.pdf"));
        assertEquals(2, pages.size());
        String[] first = lines(pages.get(0));
        assertEquals("第一段 Word", first[0]);
        assertTrue(first[1].length() < 60 && (first[1] + first[2]).equals(wide));
        // The Latin line breaks at a space, so the two parts joined by a space give back the whole
        // sentence.
        assertEquals(latin, first[3] + " " + first[4]);     // broken at a space
        assertTrue(pages.get(1).endsWith("段落50"));
    }

    @Test
    public void txtToPdf() throws Exception {
        StringBuilder text = new StringBuilder("第一行 text\n");
        // Sixty lines in all, which must take exactly two pages, with "行60" ending the second.
        for (int i = 2; i <= 60; i++) text.append("行").append(i).append('\n');
        FileConvertActivity screen = convert("TXT转PDF", write("笔记.txt", text.toString().getBytes(StandardCharsets.UTF_8)));
        List<String> pages = pageTexts(output(screen, "笔记.pdf"));
        assertEquals(2, pages.size());
        assertTrue(pages.get(0).startsWith("第一行 text\n行2\n"));
        assertTrue(pages.get(1).endsWith("行60"));
    }

    @Test
    public void aFileThatIsNotWhatTheLabelSaysGivesAToastAndNoOutput() throws Exception {
        // The bytes are not a PDF, so reading fails: a toast asks for a correct file, the result
        // panel stays hidden and no output file is left.
        FileConvertActivity screen = convert("PDF转Word", write("假的.pdf", "不是PDF".getBytes(StandardCharsets.UTF_8)));
        assertEquals("文件无法读取，请选择正确的文件", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.layoutResult).getVisibility());
        assertTrue(!outDir.exists() || outDir.list().length == 0);
    }
}
