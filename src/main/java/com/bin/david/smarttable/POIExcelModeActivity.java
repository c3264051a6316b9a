/*
 * Runs a spreadsheet editor that opens or creates an Excel workbook, shows one sheet at a time in
 * a SmartTable of POI cells, and writes changes back to a working file at tempFileName. Loading
 * goes through POIExcel2Table, which reports the sheet names and then each loaded sheet through
 * the ExcelCallback methods; those callbacks rebind the cell-click handler and refresh the shared
 * workbook reference. A tap on a table cell makes it the current cell (mCell), and the formula
 * bar, style toolbar and size dialog read or change that cell in place before redrawing the table.
 * Row, column, sheet and merge edits change the workbook structure instead, save it with
 * saveWorkBook, reload the sheet at index mSheet and then drop the selection. Leaving goes through
 * a save dialog that can rename the working file and returns its path as the activity result.
 */
package com.bin.david.smarttable;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.david.form.component.SelectionOperation;
import com.bin.david.form.core.SmartTable;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;
import com.bin.david.form.utils.DensityUtils;
import com.bin.david.form.utils.LetterUtils;
import com.bin.david.smarttable.adapter.ColorAdapter;
import com.bin.david.smarttable.adapter.FontSizeAdapter;
import com.bin.david.smarttable.adapter.SheetAdapter;
import com.bin.david.smarttable.bean.PoiColor;
import com.bin.david.smarttable.excel.ExcelCallback;
import com.bin.david.smarttable.formula.Formula;
import com.bin.david.smarttable.formula.FormulaDataSource;
import com.bin.david.smarttable.utils.DisplayUtil;
import com.bin.david.smarttable.utils.ExcelHelper;
import com.bin.david.smarttable.utils.FileUtil;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;
import com.qmuiteam.qmui.widget.popup.QMUIQuickAction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFFont;

/**
 * Acts as the ExcelCallback target of its own POIExcel2Table, so sheet loading ends in
 * getSheetListSuc and getSheetDataSuc on this instance.
 */
public class POIExcelModeActivity extends AppCompatActivity implements ExcelCallback, View.OnClickListener {

    /**
     * Renders POI Cell objects; the style and value handlers change a Cell and then only call
     * invalidate or notifyDataChanged to show the result.
     */
    private SmartTable<Cell> table;

    /**
     * Loads sheets from the working file into the table and holds the workbook that saveWorkBook
     * writes; onDestroy clears it and sets it to null.
     */
    private com.bin.david.smarttable.excel.POIExcel2Table iExcel2Table;
    private RecyclerView recyclerView;
    /**
     * Shows mSheetNames; its selected position is kept equal to mSheet by every sheet action.
     */
    SheetAdapter mSheetAdapter;

    // 底部功能
    ImageView mIvWhite;

    // 字体大小
    FontSizeAdapter mAdapter;
    RecyclerView mRvFont;

    EditText mEt;


    ImageView mIvNewSheet; // 新建工作表
    ImageView mIvMore; // 更多
    ImageView mIvClose; // 关闭
    ImageView mIvSave; // 保存

    RadioGroup mRgTool; //工具栏Group
    RadioButton mRbBj; //背景
    RadioButton mRbFontStyle; // 字体样式
    RadioButton mRbFontSize; // 字体大小
    RadioButton mRbAlign; // 对齐
    RadioButton mRbTs; // 填充色

    ViewGroup mBj, mFontStyle, mFontSize, mTs, mZtys;
    RadioGroup mAlign;
    RadioButton mAlignLeft, mAlignCenter, mAlignRight;

    CheckBox mCbJc, mCbqx, mCbXhx, mCbscx; // 加粗、倾斜、下划线、删除线

    TextView mTvAddTopRow, mTvAddBottomRow, mTvAddLeftCol, mTvAddRightCol, mTvDeleteCol,
            mTvDeleteRow;

    QMUITipDialog loadingDialog;
    QMUITipDialog tipDialog;

    View mClear, mConfirm;

    CheckBox mFx, mMergeCell;

    Button mCellSize, disMergeCell;

    /**
     * Values for the "mode" intent extra; MODE_EDIT is also forced when the intent carries a data
     * Uri.
     */
    public static int MODE_NEW = 33;
    public static int MODE_EDIT = 34;
    static {
        // Runs once when the class is initialised, before onCreate can load a workbook, and points
        // POI's XML stream factory lookups at the Aalto StAX implementations.
        System.setProperty("org.apache.poi.javax.xml.stream.XMLInputFactory",
                "com.fasterxml.aalto.stax.InputFactoryImpl");
        System.setProperty("org.apache.poi.javax.xml.stream.XMLOutputFactory",
                "com.fasterxml.aalto.stax.OutputFactoryImpl");
        System.setProperty("org.apache.poi.javax.xml.stream.XMLEventFactory",
                "com.fasterxml.aalto.stax.EventFactoryImpl");
    }


    /**
     * Index of the sheet shown in the table; structural edits, save-and-reload and the sheet popup
     * actions all use it, and mSheetNames and the sheet adapter are kept at the same positions.
     */
    private int mSheet;

    private int mode = MODE_NEW;
    private final String TAG = POIExcelModeActivity.class.getSimpleName();
    /**
     * Order matters here: initView must run first because it creates loadingDialog and the toolbar
     * views, and tempFileName must be resolved before loadSheetList reads it. In edit mode the
     * opened file is copied to a freshly generated path and only that copy is edited, so every
     * later save writes to the copy rather than the opened file.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayUtil.init(this);
        setContentView(R.layout.activity_excel_table);
        initView();
        loadingDialog.show();
        Intent intent = getIntent();
        if (intent != null) {
            Uri data = intent.getData();
            String filePath = "";
            // A data Uri means the activity was opened on a file from outside, so it is resolved
            // to a filesystem path and always treated as an edit.
            if (data != null) {
                filePath = getRealFilePath(this, data);
                mode = MODE_EDIT;
            } else {
                filePath = intent.getStringExtra("path");
                mode = intent.getIntExtra("mode", MODE_NEW);
            }
            if (filePath != null && TextUtils.isEmpty(filePath)) {
                tempFileName = fileName;
            }
            // isExcel returns 0 for a path it does not accept; a nonzero result picks the format
            // of the generated output path.
            int isExcel = ExcelHelper.isExcel(filePath);
            // An unsupported file ends the activity right away, before the table or converter are
            // set up.
            if (mode == MODE_EDIT) {
                if (isExcel == 0) {
                    Toast.makeText(this, "不支持该文件", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                } else {
                    String generateOutExcelPath = ExcelHelper.generateOutExcelPath(this, isExcel);
                    FileUtil.copy(new File(filePath), new File(generateOutExcelPath));
                    this.tempFileName = generateOutExcelPath;
                    Log.d(TAG, "编辑文件");
                }

            } else if (mode == MODE_NEW) {
                this.tempFileName = ExcelHelper.generateOutExcelPath(this, isExcel);
                Log.d(TAG, "新建文件");
            }
        }

        mIvWhite = findViewById(R.id.image_white);
        mIvWhite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Uses the same fill path as the colour swatches in initView, with the white
                // indexed colour, and needs a current cell.
                if (!checkCell()) return;

                ExcelHelper.setFillForegroundColor(mCell, workbook, IndexedColors.WHITE.index);
                table.invalidate();
            }
        });
        // Sets the library-wide default text size to 15sp, converted to pixels, before the table
        // is configured below.
        FontStyle.setDefaultTextSize(DensityUtils.sp2px(this, 15));

        recyclerView = findViewById(R.id.recyclerView);
        mEt = findViewById(R.id.et);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        table = findViewById(R.id.table);
        this.iExcel2Table = new com.bin.david.smarttable.excel.POIExcel2Table();
        // The converter reads the working file from storage rather than assets, and loadSheetList
        // starts the chain that ends in getSheetListSuc.
        iExcel2Table.setIsAssetsFile(false);
        iExcel2Table.initTableConfig(this, table);


        iExcel2Table.setCallback(this);
        iExcel2Table.loadSheetList(this, this.tempFileName);

        // Tapping the formula bar picks the selection mode: a formula cell, or the fx box already
        // checked, switches the table to MULTIPLE_FORMULA so later cell taps insert references;
        // any other cell returns to SINGLE selection and hides the clear and confirm buttons.
        mEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEt.setCursorVisible(true);

                if (!checkCell()) return;
                if (mCell.getCellTypeEnum() == CellType.FORMULA || mFx.isChecked()) {
                    table.getProvider().getOperation().setCurState(SelectionOperation.State.MULTIPLE_FORMULA);
                    mClear.setVisibility(View.VISIBLE);
                    mConfirm.setVisibility(View.VISIBLE);
                } else {
                    table.getProvider().getOperation().setCurState(SelectionOperation.State.SINGLE);
                    mClear.setVisibility(View.GONE);
                    mConfirm.setVisibility(View.GONE);
                }
            }
        });
        mEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.i(TAG, "beforeTextChanged:" + charSequence.toString());
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.i(TAG, "onTextChanged:" + charSequence.toString());
                iExcel2Table.getWorkbook();
                // Showing a tapped cell's text is no edit of it.
                if (isShowingCell || !checkCell()) return;
                // Keeps a numeric cell numeric: text such as 3.5 is stored as the double 3.5,
                // while text that isNumericE accepts but Double.parseDouble rejects, or any text
                // for a non-numeric cell, is stored as a string. Each keystroke writes straight
                // into the cell, so the redraw shows partial input as it is typed.
                if (mCell.getCellTypeEnum() == CellType.NUMERIC &&
                        LetterUtils.isNumericE(charSequence.toString())) {
                    try {
                        mCell.setCellValue(Double.parseDouble(charSequence.toString()));
                    } catch (NumberFormatException e) {

                        e.printStackTrace();
                        mCell.setCellValue(charSequence.toString());
                    }
                } else {
                    mCell.setCellValue(charSequence.toString());
                }
                table.invalidate();

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Returning false lets the default editor action handling continue after the table data is
        // refreshed.
        mEt.setOnEditorActionListener((v, actionId, event) -> {
            Log.e("输入完点击确认执行该方法", "输入结束");

            table.notifyDataChanged();
            return false;
        });

    }


    /**
     * Clears the converter before closing the activity's workbook reference; a close failure is
     * only logged and leaves the field set.
     */
    @Override
    protected void onDestroy() {
        if (iExcel2Table != null) {
            iExcel2Table.clear();
        }
        if (workbook != null) {
            try {
                workbook.close();
                workbook = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        iExcel2Table = null;
        super.onDestroy();
        DisplayUtil.destory();
    }

    /**
     * Receives the sheet names and keeps the same list as mSheetNames, so the sheet actions can
     * add, remove or rename entries at the position of mSheet; sheet 0 is loaded once the adapter
     * is in place. A null or empty list builds no adapter and loads nothing.
     */
    @Override
    public void getSheetListSuc(List<String> list) {
        recyclerView.setHasFixedSize(true);
        mSheetNames = list;
        if (list != null && list.size() > 0) {
            mSheetAdapter = new SheetAdapter(mSheetNames);

            mSheetAdapter.setOnItemClickListener((adapter, view, position) -> {
                loadingDialog.show();
                // Saves the open sheet's edits to the working file before another sheet is loaded,
                // then clears the selection so no cell of the old sheet stays current.
                saveWorkBook();
                mSheetAdapter.setSelectPosition(position);
                iExcel2Table.loadSheetContent(POIExcelModeActivity.this, position);
                mSheet = position;
                setSelectInvalid();

            });
            mSheetAdapter.setOnItemLongClickListener((adapter, view, position) -> {
                // Actions are only offered on the sheet that is already open, because rename, copy
                // and delete all act on mSheet.
                if (mSheet != position) return false;
                showSheetActionPopup(view);
                return false;
            });

            recyclerView.setAdapter(mSheetAdapter);

            iExcel2Table.loadSheetContent(this, 0);
        }
    }


    /**
     * Binds the click handler to the table data of the sheet just loaded; it returns early when
     * the table has no data yet, and getSheetDataSuc calls it again after each load.
     */
    private void setCellListenner()
    {
        TableData<Cell> tableData = table.getTableData();

        if (tableData == null) return;
        tableData.setOnItemClickListener((column, value, cell, col, row) -> {
            Log.i(TAG, "ItemClickL:" + value);
            // A tap on an empty position has no POI cell, so the row (if missing) and the cell are
            // created, the workbook is saved and the sheet reloaded, and the cell is fetched again
            // from the workbook that saveWorkBook replaced so the rest of the handler uses a cell
            // that belongs to it.
            if (cell == null && workbook != null) { //点击新单元格时创建单元格

                try {
                    Log.i(TAG, "创建Cell:" + value + "col:" + col + ",row" + row);
                    Row createRow = workbook.getSheetAt(mSheet).getRow(row);
                    if (createRow == null) {
                        createRow = workbook.getSheetAt(mSheet).createRow(row);
                    }
                    cell = createRow.createCell(col);
                    table.notifyDataChanged();
                    saveWorkBook();
                   iExcel2Table.loadSheetContent(POIExcelModeActivity.this, mSheet);
                    cell = workbook.getSheetAt(mSheet).getRow(row).getCell(col);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // In formula mode the tap does not change the current cell; it inserts the tapped
            // cell's reference at the formula bar's cursor, with a leading comma when the table
            // already has selected cells.
            if (table.getProvider().getOperation().getCurState() == SelectionOperation.State.MULTIPLE_FORMULA) {

                // Indices are 0-based and references 1-based, so row index 4 and column index 2
                // become row 5 and column 3 before the column number is turned into letters.
                int rNum = cell.getRowIndex() + 1;
                int cNum = cell.getColumnIndex() + 1;
                String cCode = LetterUtils.ToNumberSystem26(cNum);
                if (table.getProvider().getOperation().getSelectCellList().size() == 0) {
                    mEt.getEditableText().insert(mEt.getSelectionStart(),
                            String.format("%s", cCode + rNum));
                } else {
                    mEt.getEditableText().insert(mEt.getSelectionStart(),
                            String.format(",%s", cCode + rNum));
                }
                return;
            }
            // Rejects a null cell, for example when the creation above threw.
            if (!(cell instanceof Cell)) return;
            mCell = cell;
            mCol = col;
            mRow = row;
            // Raised while the bar is filled from the cell so onTextChanged does not write the
            // displayed text back into it, and lowered right after.
            isShowingCell = true;


            if (cell.getCellType() == 7 || cell.getCellTypeEnum() == CellType.FORMULA) {
                // A formula cell shows its formula text with a hidden cursor in single mode and
                // its displayed value otherwise; the fx box follows which of the two is shown.
                if (table.getProvider().getOperation().getCurState() == SelectionOperation.State.SINGLE) {
                    mEt.setText(cell.getCellFormula());
                    mEt.setCursorVisible(false);
                    mFx.setChecked(true);
                } else {
                    mEt.setText(value);
                    mFx.setChecked(false);
                }
            } else {
                mEt.setText(value);
                mFx.setChecked(false);
            }
            isShowingCell = false;

            // Syncs the style controls with an XSSF cell's font and alignment; these setChecked
            // calls fire the listeners from initView, which apply the same values back to mCell.
            // Cells of other types leave the controls as they were.
            if (cell instanceof XSSFCell) {
                XSSFCell xssfCell = (XSSFCell) cell;
                XSSFFont font = xssfCell.getCellStyle().getFont();
                mCbJc.setChecked(font.getBold()); // 加粗
                mCbqx.setChecked(font.getItalic()); // 倾斜
                mCbXhx.setChecked(font.getUnderline() == Font.U_SINGLE); // 下划线
                mCbscx.setChecked(font.getStrikeout()); // 删除线
                HorizontalAlignment horizontalAlignment = xssfCell.getCellStyle().getAlignmentEnum(); // 对齐

                // Cleared first so an alignment the three radios do not cover leaves none of them
                // checked.
                mAlign.clearCheck();

                Log.i(TAG, "alignmentEnum:" + horizontalAlignment);
                if (horizontalAlignment == HorizontalAlignment.LEFT) {
                    mAlignLeft.setChecked(true);
                } else if (horizontalAlignment == HorizontalAlignment.RIGHT) {
                    mAlignRight.setChecked(true);
                } else if (horizontalAlignment == HorizontalAlignment.CENTER) {
                    mAlignCenter.setChecked(true);
                } else {
                    mAlignCenter.setChecked(false);
                    mAlignRight.setChecked(false);
                    mAlignLeft.setChecked(false);
                }

                // The font size list holds point sizes, so setIndex takes the size itself, e.g. 11
                // for an 11pt font, not a list position.
                short fontHeightInPoints = font.getFontHeightInPoints();
                mAdapter.setIndex(fontHeightInPoints);
                mAdapter.notifyDataSetChanged();
            }
            List<CellRangeAddress> mergedRegions = cell.getSheet().getMergedRegions();
            for (CellRangeAddress region : mergedRegions) {
                region.isInRange(mCell);
            }

        });
    }

    /**
     * Column and row of the last tapped cell as reported by the table.
     */
    private int mCol;
    private int mRow;
    /**
     * True only while the click handler writes the cell's text into the formula bar.
     */
    private boolean isShowingCell;

    /**
     * Runs after a sheet is loaded: the old current cell is dropped, the click handler is bound to
     * the new table data, the workbook reference is refreshed from the converter, and the loading
     * dialog that the save-and-reload paths show is dismissed.
     */
    @Override
    public void getSheetDataSuc() {
        mCell = null;
        mEt.requestFocus();

        setCellListenner();
        workbook = iExcel2Table.getWorkbook();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        // Only the first load preselects the first cell of sheet 0; a missing first row throws
        // here and is only logged, and a missing first cell leaves mCell null.
        if (fistLoad) {
            try {
                mCell = workbook.getSheetAt(0).getRow(0).getCell(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            fistLoad = false;
        }
    }

    private String fileName = "";
    /**
     * Path of the working file that saveWorkBook writes, that share sends and that is returned as
     * the result; the save dialog can rename it.
     */
    private String tempFileName = "";



    /**
     * Back never leaves directly; it always asks whether to save, and only the dialog's save or
     * discard choices can finish the activity.
     */
    @Override
    public void onBackPressed() {
        performShowSaveDialog();
    }

    /**
     * Discard closes the workbook and deletes the working file before finishing, so neither an
     * edited copy nor a new file is kept; it needs a loaded workbook, otherwise the choice does
     * nothing.
     */
    private void performShowSaveDialog() {
        showDialog("是否保存文件", "是否保存改文件" + tempFileName + "？", new Callback() {
            @Override
            public void onSaveChosen() {
                onSave();
            }

            @Override
            public void onDiscardChosen() {

                if (workbook != null) {
                    try {
                        workbook.close();
                        FileUtil.deleteFile(tempFileName);
                        finish();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Returns the working path only after a successful save, and leaves through
     * super.onBackPressed because the overridden onBackPressed would show the save dialog again.
     */
    protected void onSave() {
        if (!saveWorkBook()) return;
        Intent intent = new Intent();
        intent.putExtra("path", tempFileName);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * Saves without leaving: the sheet is reloaded whether or not the save worked, and that
     * reload's getSheetDataSuc dismisses the loading dialog shown here; the result is set so a
     * later finish still reports the path.
     */
    protected void onTempSave() {
        loadingDialog.show();
        boolean saved = saveWorkBook();
       iExcel2Table.loadSheetContent(this, mSheet);
        if (!saved) return;
        Intent intent = new Intent();
        intent.putExtra("path", tempFileName);
        setResult(RESULT_OK, intent);
        Toast.makeText(this, "已保存至文件：" + tempFileName, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the leave dialog from the working file: its current name is the input's placeholder,
     * and an empty input saves under that name.
     */
    private void showDialog(String title, String placeholder, final Callback callback) {
        File file = new File(tempFileName);
        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
        builder.setTitle(title)
                .setPlaceholder(file.getName())
                .addAction("不保存", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onDiscardChosen();
                        }
                    }
                })
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(0, "保存", QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        String input = builder.getEditText().getText().toString();
                        if (!TextUtils.isEmpty(input)) {
                            int isExcel = ExcelHelper.isExcel(file.getAbsolutePath());
                            if (isExcel == 0) {
                                return;
                            }
                            // isExcel 2 gives .xlsx and any other accepted result .xls; for
                            // example, input report on an .xlsx working file renames it to
                            // report.xlsx in the same folder.
                            String outSuffix = isExcel == 2 ? ".xlsx" : ".xls";
                            File finalFile = new File(file.getParentFile().getAbsolutePath() + File.separator + input + outSuffix);
                            file.renameTo(finalFile);
                            // The rename happens before onSaveChosen, so the save then writes to
                            // the renamed path.
                            tempFileName = finalFile.getAbsolutePath();
                        }
                        if (callback != null) {
                            callback.onSaveChosen();
                        }
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /** True once the workbook is written to tempFileName. */
    private boolean saveWorkBook() {
        // Refuses while isCanEditing is false, i.e. during another write, with a loading toast and
        // a false result.
        if (!isCanEditing) {
            Toast.makeText(this, "加载中...", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (iExcel2Table != null) {
            Workbook workbook = iExcel2Table.getWorkbook();
            if (workbook != null) {
                try {
                    // Locks saving for the write; both the success path and the catch below set it
                    // back to true.
                    isCanEditing = false;
                    final File file = new File(tempFileName);
                    FileOutputStream outputStream = new FileOutputStream(file);
                    workbook.write(outputStream);
                    outputStream.flush();
                    outputStream.close();
                    // this.workbook takes whatever reload returns, so a Cell, Row or Sheet fetched
                    // earlier may not belong to it; the structural edits therefore reload the
                    // sheet and clear mCell afterwards.
                    this.workbook = iExcel2Table.reload(file);
                    isCanEditing = true;
                    try {
                        // Announces the saved file to the media scanner with the .xls MIME type; a
                        // failure here is only logged and the save still counts as done.
                        MediaScannerConnection.scanFile(this, new String[]{tempFileName}, new String[]{"application/vnd.ms-excel"}, (path, uri) -> {

                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        isCanEditing = true;
                    }
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println(e.getMessage());
                    isCanEditing = true;
                    Toast.makeText(this, "保存失败！", Toast.LENGTH_SHORT).show();
                }
            }
        }
        return false;
    }

    /**
     * Removes the current cell's row through ExcelHelper, then saves, reloads the open sheet and
     * drops the selection; exceptions are only logged.
     */
    public void deleteRow() {

        if (!checkCell()) return;
        loadingDialog.show();
        try {

            ExcelHelper.removeRow(workbook.getSheetAt(mSheet), mCell.getRowIndex());
            saveWorkBook();

           iExcel2Table.loadSheetContent(this, mSheet);
            setSelectInvalid();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same save, reload and deselect sequence as deleteRow, for the current cell's column; the
     * index is read before the loading dialog shows.
     */
    public void deleteCol() {

        if (!checkCell()) return;
        try {
            int index = mCell.getColumnIndex();
            loadingDialog.show();

            ExcelHelper.deleteColumn(workbook.getSheetAt(mSheet), index);
            saveWorkBook();

            iExcel2Table.loadSheetContent(this, mSheet);
            setSelectInvalid();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cleared by saveWorkBook while it writes and reopens the file; while false, further saves
     * return false at once.
     */
    boolean isCanEditing = true;

    /**
     * Set until the first sheet load so getSheetDataSuc preselects the first cell only once.
     */
    boolean fistLoad = true;
    private List<String> mSheetNames;

    /**
     * Offers rename, copy and delete for the open sheet in a small popup anchored at the
     * long-pressed tab.
     */
    private void showSheetActionPopup(View view) {


        QMUIQuickAction.Action action1 = new QMUIQuickAction.Action().text("重命名");
        action1.onClick(((quickAction, action, position) -> {
                    quickAction.dismiss();
                    showEditSheetNameDialog();
                })
        );
        QMUIQuickAction.Action action2 = new QMUIQuickAction.Action().text("复制");
        action2.onClick(((quickAction, action, position) -> {
            cpSheet(quickAction);
        }));
        QMUIQuickAction.Action action3 = new QMUIQuickAction.Action().text("删除");
        action3.onClick(((quickAction, action, position) -> {
            deleteSheet(quickAction);
        }));

        QMUIQuickAction quickAction = QMUIPopups.quickAction(this,
                QMUIDisplayHelper.dp2px(this, 56),
                QMUIDisplayHelper.dp2px(this, 56))
                .shadow(true)
                .edgeProtection(QMUIDisplayHelper.dp2px(this, 20))
                .addAction(action1)
                .addAction(action2)
                .addAction(action3);

        quickAction.show(view);
    }

    /**
     * Clones the open sheet to the end of the workbook, saves, then opens the clone, appending the
     * name POI gave it to mSheetNames.
     */
    private void cpSheet(QMUIQuickAction action) {
        action.dismiss();
        try {

            if (workbook != null) {

                loadingDialog.show();

                Sheet sheet = workbook.cloneSheet(mSheet);
                saveWorkBook();

                // The count is read after the clone, so with 3 sheets it is 4 and the copy at
                // index 3 becomes mSheet, the adapter selection and the sheet loaded.
                int numberOfSheets = workbook.getNumberOfSheets();

                String sheetName = sheet.getSheetName();
                mSheetNames.add(sheetName);
                mSheet = numberOfSheets - 1;
                mSheetAdapter.setSelectPosition(numberOfSheets - 1);
                iExcel2Table.loadSheetContent(this, numberOfSheets - 1);
                setSelectInvalid();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the open sheet unless it is the only one, and removes the same position from
     * mSheetNames so the names stay aligned with the workbook.
     */
    private void deleteSheet(QMUIQuickAction action) {
        action.dismiss();
        try {

            if (workbook != null) {
                int numberOfSheets = workbook.getNumberOfSheets();
                if (numberOfSheets == 1) {
                    Toast.makeText(this, "无法删除最后一个可见工作表", Toast.LENGTH_SHORT).show();
                    return;
                }
                loadingDialog.show();
                workbook.removeSheetAt(mSheet);
                saveWorkBook();
                mSheetNames.remove(mSheet);
                // Opens the last remaining sheet: with 3 sheets the index becomes 3 - 2 = 1,
                // whichever sheet was removed.
                mSheet = numberOfSheets - 2;
                mSheetAdapter.setSelectPosition(numberOfSheets - 2);
                iExcel2Table.loadSheetContent(this, numberOfSheets - 2);
                setSelectInvalid();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for a new sheet name; an empty input keeps the dialog open, and reNameSheet decides
     * whether this code still has to dismiss it.
     */
    private void showEditSheetNameDialog() {
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
        builder.setTitle("提示")
                .setPlaceholder("在此输入工作簿名称")
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", (dialog, index) -> {
                    CharSequence text = builder.getEditText().getText();
                    if (text != null && text.length() > 0) {
                        if (reNameSheet(dialog, text)) {
                            return;
                        }
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Renames the open sheet in the workbook, replaces the name at the same position in
     * mSheetNames, then saves and reloads. It returns true only when something threw, such as a
     * name POI rejects, in which case the dialog is already dismissed; false, including when no
     * workbook is loaded, tells the caller to dismiss it.
     */
    private boolean reNameSheet(QMUIDialog dialog, CharSequence text) {
        if (workbook != null) {


            String sheetName = text.toString();
            try {
                workbook.setSheetName(mSheet, sheetName);
                mSheetNames.remove(mSheet);
                mSheetNames.add(mSheet, sheetName);
                loadingDialog.show();
                saveWorkBook();
               iExcel2Table.loadSheetContent(this, mSheet);
                mSheetAdapter.setSelectPosition(mSheet);
            } catch (Exception e) {

                e.printStackTrace();
                dialog.dismiss();
                return true;
            }
        }
        return false;
    }

    /**
     * Current workbook, replaced on every save and sheet load; the style, merge and structure code
     * all work on it through index mSheet.
     */
    private Workbook workbook;

    /**
     * Cell that the toolbar, formula bar and size dialog act on; null means nothing is selected,
     * which checkCell reports.
     */
    private Cell mCell;

    /**
     * Wires every toolbar control and creates both tip dialogs; onCreate shows loadingDialog right
     * after calling this, so the dialogs must be created here.
     */
    private void initView() {

        mRvFont = findViewById(R.id.rv_font_size);
        final List<Integer> list = new ArrayList<>();
        // Point sizes 6 through 59, since the loop stops before 60.
        for (int i = 6; i < 60; i++) {
            list.add(i);
        }
        mAdapter = new FontSizeAdapter(R.layout.item_font_size, list);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvFont.setLayoutManager(manager);
        mRvFont.setAdapter(mAdapter);
        mAdapter.addChildClickViewIds(R.id.rb_font_size);
        // The tapped position is turned into its point size, e.g. position 0 gives 6 and position
        // 5 gives 11, and that size is written to the current cell's font.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            mAdapter.setIndex(list.get(position));
            mAdapter.notifyDataSetChanged();
            //We've changed the font size to the value of the click.
           
            ExcelHelper.setFontSize(mCell, workbook, (short) mAdapter.getIndex());
            table.invalidate();

        });

        // 颜色
        RecyclerView rvTsColor = findViewById(R.id.rv_ts_color);
        // Fill colours pair a POI indexed colour with a hex string; the index is what ExcelHelper
        // writes into the cell style.
        List<PoiColor> colorList = new ArrayList<>();

        colorList.add(new PoiColor(IndexedColors.BLACK.getIndex(), "#000000"));
        colorList.add(new PoiColor(IndexedColors.GREY_80_PERCENT.getIndex(), "#333333"));
        colorList.add(new PoiColor(IndexedColors.GREY_40_PERCENT.getIndex(), "#969696"));
        colorList.add(new PoiColor(IndexedColors.RED.getIndex(), "#eb3323"));
        colorList.add(new PoiColor(IndexedColors.DARK_RED.getIndex(), "#75140c"));
        colorList.add(new PoiColor(IndexedColors.ORANGE.getIndex(), "#ee6f2e"));
        colorList.add(new PoiColor(IndexedColors.YELLOW.getIndex(), "#fffe55"));
        colorList.add(new PoiColor(IndexedColors.LIGHT_GREEN.getIndex(), "#d7fdd1"));
        colorList.add(new PoiColor(IndexedColors.GREEN.getIndex(), "#25A83D"));

        LinearLayoutManager colorManager = new LinearLayoutManager(this);
        colorManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ColorAdapter colorAdapter = new ColorAdapter(R.layout.item_color, colorList);
        rvTsColor.setAdapter(colorAdapter);
        rvTsColor.setLayoutManager(colorManager);

        colorAdapter.addChildClickViewIds(R.id.rr_color);
        colorAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (!checkCell()) return;

            System.out.println("color=======" + colorList.get(position).getIndex());

            ExcelHelper.setFillForegroundColor(mCell, workbook, colorList.get(position).getIndex());
            table.invalidate();
        });

        // 字体颜色

        RecyclerView rvZtysColor = findViewById(R.id.rv_ztys_color);

        // Same palette as the fill list, kept as a separate list for the font colour row; a tap
        // sets the current cell's font colour instead of its fill.
        List<PoiColor> colorList2 = new ArrayList<>();
        colorList2.add(new PoiColor(IndexedColors.BLACK.getIndex(), "#000000"));
        colorList2.add(new PoiColor(IndexedColors.GREY_80_PERCENT.getIndex(), "#333333"));
        colorList2.add(new PoiColor(IndexedColors.GREY_40_PERCENT.getIndex(), "#969696"));
        colorList2.add(new PoiColor(IndexedColors.RED.getIndex(), "#eb3323"));
        colorList2.add(new PoiColor(IndexedColors.DARK_RED.getIndex(), "#75140c"));
        colorList2.add(new PoiColor(IndexedColors.ORANGE.getIndex(), "#ee6f2e"));
        colorList2.add(new PoiColor(IndexedColors.YELLOW.getIndex(), "#fffe55"));
        colorList2.add(new PoiColor(IndexedColors.LIGHT_GREEN.getIndex(), "#d7fdd1"));
        colorList2.add(new PoiColor(IndexedColors.GREEN.getIndex(), "#25A83D"));

        LinearLayoutManager colorManager2 = new LinearLayoutManager(this);
        colorManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        ColorAdapter colorAdapter2 = new ColorAdapter(R.layout.item_color, colorList2);

        rvZtysColor.setLayoutManager(colorManager2);
        rvZtysColor.setAdapter(colorAdapter2);

        colorAdapter2.addChildClickViewIds(R.id.rr_color);
        colorAdapter2.setOnItemChildClickListener((adapter, view, position) -> {
            if (!checkCell()) return;
            ExcelHelper.setFontColor(mCell, workbook, colorList2.get(position).getIndex());
            table.invalidate();
        });

        mIvNewSheet = findViewById(R.id.iv_new_sheet);
        mIvMore = findViewById(R.id.iv_more);
        mRgTool = findViewById(R.id.rg_tool);
        mIvClose = findViewById(R.id.iv_cloese);
        mIvSave = findViewById(R.id.iv_save);
        mRbBj = findViewById(R.id.rb_bj);
        mRbFontStyle = findViewById(R.id.rb_font_style);
        mRbAlign = findViewById(R.id.rb_align);
        mRbFontSize = findViewById(R.id.rb_font_size);
        mRbTs = findViewById(R.id.rb_ts);
        mBj = findViewById(R.id.container_bj);
        mFontStyle = findViewById(R.id.container_font_style);
        mFontSize = findViewById(R.id.container_font_size);
        mTs = findViewById(R.id.container_ts_colo);
        mAlign = findViewById(R.id.container_align);
        mZtys = findViewById(R.id.container_ztys_color);

        mAlignLeft = findViewById(R.id.rb_align_left);
        mAlignCenter = findViewById(R.id.rb_align_center);
        mAlignRight = findViewById(R.id.rb_align_right);

        mCbJc = findViewById(R.id.cb_jc);
        mCbqx = findViewById(R.id.cb_qx);
        mCbXhx = findViewById(R.id.cb_xhx);
        mCbscx = findViewById(R.id.cb_scx);
        mTvAddTopRow = findViewById(R.id.tv_add_top_row);
        mTvAddBottomRow = findViewById(R.id.tv_add_bottom_row);
        mTvAddLeftCol = findViewById(R.id.tv_add_left_col);
        mTvAddRightCol = findViewById(R.id.tv_add_right_col);
        mTvDeleteCol = findViewById(R.id.tv_delete_col);
        mTvDeleteRow = findViewById(R.id.tv_delete_row);
        mClear = findViewById(R.id.iv_clear);
        mConfirm = findViewById(R.id.iv_confirm);
        mFx = findViewById(R.id.iv_fx);

        mMergeCell = findViewById(R.id.mergeCell);
        mCellSize = findViewById(R.id.cellSize);
        disMergeCell = findViewById(R.id.disMergeCell);

        // A new sheet needs a loaded workbook, so the button does nothing until the first load.
        mIvNewSheet.setOnClickListener((v) -> {
            if (workbook == null) return;
            performNewSheet();
        });
        mIvMore.setOnClickListener(this::share);
        mIvClose.setOnClickListener((v) -> {
            onBackPressed();
        });
        mIvSave.setOnClickListener((v) -> {
            onTempSave();
        });
        // Inserts an empty row above the current cell's row: rows from that index to the last move
        // down one, keeping their heights, and the freed index gets a new row.
        mTvAddTopRow.setOnClickListener((v) -> {
            Log.d("TAG", "mTvAddTopRow:" + mCell);
            if (!checkCell()) return;
            loadingDialog.show();

           
            int rowIndex = mCell.getRowIndex();

            Sheet sheet = workbook.getSheetAt(mSheet);
            sheet.shiftRows(rowIndex, sheet.getLastRowNum(), 1, true, false);

            Row row = sheet.createRow(rowIndex);

            // Creates as many blank cells as the selected row spans from column 0; getLastCellNum
            // is one past the last index, so a row whose last cell sits at index 4 gets new cells
            // 0 to 4.
            for (int i = 0; i < mCell.getRow().getLastCellNum(); i++) {
                row.createCell(i);
            }
            saveWorkBook();

           iExcel2Table.loadSheetContent(this, mSheet);
            setSelectInvalid();


        });
        // Inserts below: the new row goes at the next index, and rows are shifted only when that
        // index already lies within the sheet, so adding under the last row only creates a row.
        mTvAddBottomRow.setOnClickListener((v) -> {
            if (!checkCell()) return;
            loadingDialog.show();
            int rowIndex = mCell.getRowIndex() + 1;

            Sheet sheet = workbook.getSheetAt(mSheet);

            if (rowIndex <= sheet.getLastRowNum())
                sheet.shiftRows(rowIndex, sheet.getLastRowNum(), 1, true, false);
            
            Row row = sheet.createRow(rowIndex);

            // The new row always gets 24 blank cells, columns 0 to 23, whatever the width of the
            // row above it.
            for (int i = 0; i < 24; i++) {
                row.createCell(i);
            }
            saveWorkBook();

           iExcel2Table.loadSheetContent(this, mSheet);
            setSelectInvalid();
        });
        mTvAddLeftCol.setOnClickListener((v) -> {
            if (!checkCell()) return;
            loadingDialog.show();

            try {
                // Inserts a column at the current cell's column, pushing that column right; if the
                // helper throws, the handler stops before saving.
                ExcelHelper.insertNewColumnBefore(workbook, mSheet, mCell.getColumnIndex());
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
            saveWorkBook();


           iExcel2Table.loadSheetContent(this, mSheet);
            setSelectInvalid();

        });
        mTvAddRightCol.setOnClickListener((v) -> {
            if (!checkCell()) return;
            loadingDialog.show();

            try {
                // Right insert reuses the same helper one column further on, so a cell in column 2
                // gets a new column 3.
                ExcelHelper.insertNewColumnBefore(workbook, mSheet, mCell.getColumnIndex() + 1);
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
            saveWorkBook();


           iExcel2Table.loadSheetContent(this, mSheet);
            setSelectInvalid();
        });
        mTvDeleteRow.setOnClickListener((v) -> {
            deleteRow();
        });
        mTvDeleteCol.setOnClickListener((v) -> {
            deleteCol();

        });
        // Only one panel is visible at a time: all are hidden, then the one matching the checked
        // tool is shown; an id matching none leaves all hidden.
        mRgTool.setOnCheckedChangeListener((group, checkedId) -> {
            Log.d("checkedId", String.valueOf(checkedId));
            setContainerGone();
            if (checkedId == R.id.rb_bj) {
                mBj.setVisibility(View.VISIBLE);
            } else if (checkedId == R.id.rb_font_style) {
                mFontStyle.setVisibility(View.VISIBLE);
            } else if (checkedId == R.id.rb_font_size) {
                mFontSize.setVisibility(View.VISIBLE);
            } else if (checkedId == R.id.rb_align) {
                mAlign.setVisibility(View.VISIBLE);
            } else if (checkedId == R.id.rb_ts) {
                mTs.setVisibility(View.VISIBLE);
            } else if (checkedId == R.id.rb_ztys) {
                mZtys.setVisibility(View.VISIBLE);
            }
        });

        // Only the radio being checked applies its alignment; the radio being unchecked in the
        // same group also fires but is ignored.
        mAlignLeft.setOnCheckedChangeListener((v, isChecked) -> {
            if (!checkCell()) return;
            if (isChecked) {

                ExcelHelper.setAlign(HorizontalAlignment.LEFT, mCell, workbook);
                table.invalidate();
            }

        });
        mAlignRight.setOnCheckedChangeListener((v, isChecked) -> {
            if (!checkCell()) return;
            if (isChecked) {

                ExcelHelper.setAlign(HorizontalAlignment.RIGHT, mCell, workbook);
                table.invalidate();
            }
        });
        mAlignCenter.setOnCheckedChangeListener((v, isChecked) -> {

            if (!checkCell()) return;
            if (isChecked) {
                ExcelHelper.setAlign(HorizontalAlignment.CENTER, mCell, workbook);

                table.invalidate();
            }
        });

        // Each font checkbox writes its own flag to the current cell's font and redraws; they also
        // fire when the cell click handler syncs them, writing the cell's existing value back.
        mCbJc.setOnCheckedChangeListener((button, isChecked) -> {


            if (!checkCell()) return;
            if (workbook == null) return;
            ExcelHelper.setFontBold(mCell, workbook, isChecked);
            table.invalidate();
        });
        mCbqx.setOnCheckedChangeListener((button, isChecked) -> {

            if (!checkCell()) return;
            if (workbook == null) return;
            ExcelHelper.setFontItalic(mCell, workbook, isChecked);
            table.invalidate();
        });
        mCbXhx.setOnCheckedChangeListener((button, isChecked) -> {

            if (!checkCell()) return;
            if (workbook == null) return;
            ExcelHelper.setFontUnderline(mCell, workbook, isChecked);
            table.invalidate();
        });
        mCbscx.setOnCheckedChangeListener((button, isChecked) -> {

            if (!checkCell()) return;
            if (workbook == null) return;
            ExcelHelper.setFontStrikeout(mCell, workbook, isChecked);
            table.invalidate();
        });

        // loadingDialog is shown by the save-and-reload actions and dismissed in getSheetDataSuc;
        // tipDialog is the one checkCell shows when no cell is selected.
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在加载")
                .create();
        tipDialog = new QMUITipDialog.Builder(this)

                .setTipWord("请选择单元格")
                .create();

        // Empties the current cell, makes it a string cell and unchecks fx, which leaves formula
        // mode through the fx listener.
        mClear.setOnClickListener((v) -> {
            if (!checkCell()) return;
            table.invalidate();
            mEt.setText("");
            mFx.setChecked(false);
            mCell.setCellValue("");
            mCell.setCellType(CellType.STRING);
        });
        // In formula mode the confirm button commits the bar as the current cell's formula; in
        // merge mode it asks before merging the selected range.
        mConfirm.setOnClickListener((v) -> {
            if (table.getProvider().getOperation().getCurState() == SelectionOperation.State.MULTIPLE_FORMULA) {

                if (!checkCell()) return;
                try {
                    List<SelectionOperation.SelectCell> selectCellList = table.getProvider().getOperation().getSelectCellList();

                    // Selected cells holding numeric-looking text are turned into real numbers
                    // first so the formula computes on numbers, e.g. the string 12 becomes 12.0.
                    // Each selected row must exist, since getRow(row).getCell(col) runs without a
                    // null check, and any throw ends in the error tip.
                    for (SelectionOperation.SelectCell item : selectCellList) {
                        int row = item.row;

                        int col = item.column;

                        Cell cell = workbook.getSheetAt(mSheet).getRow(row).getCell(col);
                        String cellValue = ExcelHelper.getCellValue(cell);
                        if (LetterUtils.isNumericE(cellValue)) {
                            try {
                                cell.setCellValue(Double.parseDouble(cellValue));

                                cell.setCellType(CellType.NUMERIC);
                            } catch (NumberFormatException e) {

                                e.printStackTrace();
                                cell.setCellValue(cellValue);
                            }
                        }

                    }

                    // Recalculation is forced and all formulas are evaluated at once, so a formula
                    // POI cannot parse or evaluate throws here and ends in the error tip, which
                    // closes itself after 1000 ms.
                    workbook.setForceFormulaRecalculation(true);
                    mCell.setCellValue(mEt.getText().toString());
                    mCell.setCellFormula(mEt.getText().toString());
                    workbook.getCreationHelper().createFormulaEvaluator().evaluateAll();
                } catch (Exception e) {

                    e.printStackTrace();
                    final QMUITipDialog tipDialog = new QMUITipDialog.Builder(this)
                            .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                            .setTipWord("您输入的公式内容有误")
                            .create();
                    tipDialog.show();
                    mEt.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tipDialog.dismiss();
                        }
                    }, 1000);

                    return;
                }
                // On success the fx box is unchecked, which returns the table to single selection
                // through its listener.
                mFx.setChecked(false);
                mEt.setCursorVisible(false);
            }

            if (table.getProvider().getOperation().getCurState() == SelectionOperation.State.MULTIPLE_MERGE) {
                showMergeTipDialog();
            }
        });

        // A CompoundButton toggles before its click listener runs, so a checked box means fx was
        // just turned on: the formula list opens and the box is unchecked again, and picking a
        // formula from the list checks it once more.
        mFx.setOnClickListener((v) -> {
            if (mFx.isChecked()) {
                showFormulaList();
            }
            mFx.setChecked(false);
        });
        mFx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Formula mode starts only while the bar's cursor is visible, i.e. after the bar
                // was tapped or a formula picked, and it unchecks merge mode since both use the
                // same selection state.
                if (isChecked && mEt.isCursorVisible()) {
                    mMergeCell.setChecked(false);
                    table.getProvider().getOperation().setCurState(SelectionOperation.State.MULTIPLE_FORMULA);
                    mClear.setVisibility(View.VISIBLE);
                    mConfirm.setVisibility(View.VISIBLE);
                } else {
                    table.getProvider().getOperation().setCurState(SelectionOperation.State.SINGLE);
                    mClear.setVisibility(View.GONE);
                    mConfirm.setVisibility(View.GONE);
                }
                table.invalidate();
            }
        });
        // Merge mode disables the formula bar and shows the confirm button, with a short tip that
        // closes after 1500 ms; unchecking returns to single selection.
        mMergeCell.setOnCheckedChangeListener((v, isChecked) -> {
            if (isChecked) {
                mFx.setChecked(false);
                table.getProvider().getOperation().setCurState(SelectionOperation.State.MULTIPLE_MERGE);
                mEt.setEnabled(false);
                mConfirm.setVisibility(View.VISIBLE);
                final QMUITipDialog tipDialog = new QMUITipDialog.Builder(this)
                        .setTipWord("选定两个单元格，确定合并范围")
                        .create();
                tipDialog.show();
                mEt.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tipDialog.dismiss();
                    }
                }, 1500);
            } else {
                table.getProvider().getOperation().setCurState(SelectionOperation.State.SINGLE);
                mEt.setEnabled(true);
                mConfirm.setVisibility(View.GONE);
            }
            table.invalidate();
        });

        // Opens a size dialog for the current cell's row and column; it is refused while merge or
        // formula selection is active.
        mCellSize.setOnClickListener((v) -> {
            if (!checkCell()) return;

            if (table.getProvider().getOperation().getCurState() == SelectionOperation.State.MULTIPLE_MERGE) {
                showToast("请先取消合并单元格");
                return;
            }

            if (table.getProvider().getOperation().getCurState() == SelectionOperation.State.MULTIPLE_FORMULA) {
                showToast("请先取消公式");
                return;
            }
            float heightInPoints = mCell.getRow().getHeightInPoints();
            int columnWidth = mCell.getSheet().getColumnWidth(mCell.getColumnIndex());
            // POI column widths are in 1/256 of a character width, so 2560 shows as 10 and an
            // entry of 12 is stored as 3072; integer division drops any remainder.
            int width = columnWidth / 256;
            QMUIDialog.CustomDialogBuilder customDialogBuilder = new QMUIDialog.CustomDialogBuilder(this);

            customDialogBuilder.setLayout(R.layout.dialog_cell_size);
            QMUIDialog customDialog = customDialogBuilder.create();

            EditText etHeight = customDialog.findViewById(R.id.et_height);
            etHeight.setText(String.valueOf(heightInPoints));

            EditText etWidth = customDialog.findViewById(R.id.et_width);
            etWidth.setText(String.valueOf(width));
            customDialog.findViewById(R.id.tv_cancel).setOnClickListener((v1) -> {
                customDialog.dismiss();
            });
            customDialog.findViewById(R.id.tv_confirm).setOnClickListener((v1) -> {

                try {

                    customDialog.dismiss();
                    // The height is applied before the width is parsed, so a bad width leaves the
                    // new height in place and only the toast reports the failure.
                    float cHeight = Float.parseFloat(etHeight.getText().toString());
                    mCell.getRow().setHeightInPoints(cHeight);


                    String cWidth = etWidth.getText().toString();
                    mCell.getSheet().setColumnWidth(mCell.getColumnIndex(), Integer.parseInt(cWidth) * 256);
                    table.notifyDataChanged();
                } catch (NumberFormatException e) {

                    e.printStackTrace();
                    Toast.makeText(this, "调整失败,请检查输入", Toast.LENGTH_SHORT).show();

                }
            });
            customDialog.show();
        });
        // Removes the first merged region that contains the current cell, using its position in
        // the list as the index, then saves and reloads; a cell outside every region leaves the
        // sheet unchanged.
        disMergeCell.setOnClickListener((v) -> {
            if (!checkCell()) return;
            List<CellRangeAddress> mergedRegions = mCell.getSheet().getMergedRegions();
            int index = 0;
            for (CellRangeAddress region : mergedRegions) {
                if (region.isInRange(mCell)) {
                    mCell.getSheet().removeMergedRegion(index);
                    loadingDialog.show();
                    saveWorkBook();

                   iExcel2Table.loadSheetContent(this, mSheet);
                    loadingDialog.dismiss();
                    break;

                }
                index++;
            }
        });
    }

    /**
     * Merges the rectangle spanned by the first two selected cells in either order: cells at row
     * 3, column 1 and row 1, column 4 give rows 1 to 3 and columns 1 to 4. Fewer than two
     * selections do nothing, and a region POI rejects shows its message in a toast.
     */
    private void doMerge() {
        List<SelectionOperation.SelectCell> selectCellList = table.getProvider().getOperation().getSelectCellList();
        if (selectCellList.size() < 2) return;
        try {
            int firstRow = Math.min(selectCellList.get(0).row, selectCellList.get(1).row);

            int startCol = Math.min(selectCellList.get(0).column, selectCellList.get(1).column) ;

            int lastRow = Math.max(selectCellList.get(0).row, selectCellList.get(1).row);

            int endCol = Math.max(selectCellList.get(0).column, selectCellList.get(1).column) ;

            CellRangeAddress region = new CellRangeAddress(firstRow, lastRow, startCol, endCol);
            workbook.getSheetAt(mSheet).addMergedRegion(region);
            loadingDialog.show();
            saveWorkBook();
           iExcel2Table.loadSheetContent(this, mSheet);
            mMergeCell.setChecked(false);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "单元格合并失败" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks for confirmation because only the top-left value survives a merge; confirming runs
     * doMerge.
     */
    private void showMergeTipDialog() {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("合并单元格")
                .setMessage("选定区域包含多重数值，合并单元格只保留在左上角的值")
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        doMerge();
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Adds a sheet through ExcelHelper, saves, and opens it as the current sheet.
     */
    private void performNewSheet() {

        try {
            // The count is read before the sheet is added, so it equals the new sheet's index:
            // with 2 sheets the new one is index 2, which matches the last position of mSheetNames
            // while that list mirrors the workbook.
            int mCurrentSheetIndex = workbook.getNumberOfSheets();
            loadingDialog.show();
            Sheet sheet = ExcelHelper.createSheet(workbook);
            saveWorkBook();
            mSheet = mCurrentSheetIndex;


            mSheetNames.add(sheet.getSheetName());
            mSheetAdapter.setSelectPosition(mSheetNames.size() - 1);
           iExcel2Table.loadSheetContent(this, mSheet);
            setSelectInvalid();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hides every tool panel; the tool group listener then shows one.
     */
    private void setContainerGone() {
        mBj.setVisibility(View.GONE);
        mFontStyle.setVisibility(View.GONE);
        mFontSize.setVisibility(View.GONE);
        mTs.setVisibility(View.GONE);
        mAlign.setVisibility(View.GONE);
        mZtys.setVisibility(View.GONE);
    }

    /**
     * Called after reloads so no cell from the previous table stays selected, both here and in the
     * table's own click point.
     */
    private void setSelectInvalid() {
        mCell = null;
        table.getProvider().setClickPointInvalid();
    }

    /**
     * Guard for cell actions: with no current cell it shows the tip for one second and returns
     * false.
     */
    private boolean checkCell() {
        if (mCell == null) {
            tipDialog.show();
            mEt.postDelayed(() -> {
                tipDialog.dismiss();
            }, 1000);
            return false;
        }
        return true;
    }
    //分享
    private void share(View view) {

        // Saves first so the shared file has the latest edits, and reloads the sheet to match the
        // reopened workbook.
        saveWorkBook();

       iExcel2Table.loadSheetContent(this, mSheet);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        File file = new File(tempFileName);

        // The file is shared through a content Uri whose authority is the package name plus
        // ".fileprovider", with read permission granted to the receiving app.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);

        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

        // The MIME type follows the extension: a name ending in .xls gets the legacy Excel type,
        // any other name the xlsx type.
        shareIntent.setType(tempFileName.endsWith(".xls") ? "application/vnd.ms-excel"
                : "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        startActivity(shareIntent);

    }

    /**
     * Lists each formula's base string; choosing one checks fx with the cursor shown, which enters
     * formula mode, and puts that text in the bar.
     */
    private void showFormulaList() {
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(this);
        builder.setGravityCenter(false)
                .setTitle("公式列表")
                .setAddCancelBtn(false)
                .setAllowDrag(true)
                .setNeedRightMark(false)
                .setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
                    if (!checkCell()) return;
                    mEt.setCursorVisible(true);
                    mFx.setChecked(true);
                    dialog.dismiss();
                    Formula formula = FormulaDataSource.getFormulaList().get(position);
                    mEt.setText(formula.getBaseStr());
                    mEt.setSelection(mEt.getText().toString().length() - 1);//公式起光标在括号中
                });

        List<Formula> formulaList = FormulaDataSource.getFormulaList();
        for (Formula formula :
                formulaList) {
            builder.addItem(formula.getBaseStr());
        }
        builder.build().show();
    }

    private void showToast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Outcome of the leave dialog: save, after any rename, or discard.
     */
    public interface Callback {
        void onSaveChosen();

        void onDiscardChosen();
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Maps a Uri to a filesystem path: no scheme or the file scheme uses the Uri path, the content
     * scheme reads the DATA column from the provider, and any other scheme, an empty cursor or a
     * missing column gives null.
     */
    public static String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

}
