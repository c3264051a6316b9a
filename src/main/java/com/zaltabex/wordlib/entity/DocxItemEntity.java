/*
 * Wraps one editor item, either a DocxEditText or a DocxImageView, with its own text buffer and
 * paragraph alignment. Equality and hash are by identity of the wrapped view. Two wrappers around
 * the same view match, so lists and sets can find an item by its view. The alignment starts as
 * LEFT.
 */
package com.zaltabex.wordlib.entity;

import android.text.SpannableStringBuilder;
import android.view.View;

import com.zaltabex.wordlib.FontConstant;
import com.zaltabex.wordlib.widget.DocxEditText;
import com.zaltabex.wordlib.widget.DocxImageView;

/**
 * 编辑器里的一项：一个文字框或一张图片；两个 Entity 包着同一个 View 即相等
 */
public class DocxItemEntity {
    private final View itemView;
    /**
     * Each item owns its buffer; it is never replaced, so callers edit it in place.
     */
    private final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
    private FontConstant.Alignment alignment = FontConstant.Alignment.LEFT;

    public DocxItemEntity(DocxEditText docxEditText) {
        this.itemView = docxEditText;
    }

    public DocxItemEntity(DocxImageView docxImageView) {
        this.itemView = docxImageView;
    }

    public View getItemView() {
        return itemView;
    }

    //不是文字框时返回 null
    public DocxEditText getDocxEditText() {
        // Callers must check for null before using the text box.
        return itemView instanceof DocxEditText ? (DocxEditText) itemView : null;
    }

    public SpannableStringBuilder getSpannableStringBuilder() {
        return spannableStringBuilder;
    }

    public void setAlignment(FontConstant.Alignment alignment) {
        this.alignment = alignment;
    }

    @Override
    public boolean equals(Object o) {
        // Compares by reference, not by View.equals, so only the same view instance matches.
        return o instanceof DocxItemEntity && ((DocxItemEntity) o).itemView == itemView;
    }

    @Override
    public int hashCode() {
        // Identity hash agrees with the reference comparison in equals.
        return System.identityHashCode(itemView);
    }
}
