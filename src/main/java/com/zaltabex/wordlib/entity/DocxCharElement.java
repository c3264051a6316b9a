/*
 * Holds the formatting of one character of editor text: bold, italics, underline pattern,
 * strikethrough, hex color and point size. equals and hashCode compare only the formatting, never
 * the text, so two elements with the same style are equal whatever they contain. This lets
 * neighbouring characters be merged into one run and lets styles be used as map keys. The defaults
 * are plain black 12-point text with no underline.
 */
package com.zaltabex.wordlib.entity;

import org.apache.poi.xwpf.usermodel.UnderlinePatterns;

import java.util.Objects;

/**
 * 单个字符的样式；equals/hashCode 只比较样式（不比较文字），相同样式的相邻字符合成一个 run
 */
public class DocxCharElement {
    private String text = "";
    private boolean bold;
    private boolean italics;
    /**
     * NONE rather than null, so the equals check below never compares against a missing pattern.
     */
    private UnderlinePatterns underLineType = UnderlinePatterns.NONE;
    private boolean strikeThrough;
    /**
     * Stored as a string, so "#000000" and "#000" count as different styles.
     */
    private String color = "#000000";
    /**
     * Whole points, matching FontSize values such as XiaoSi (12).
     */
    private int fontSize = 12;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isItalics() {
        return italics;
    }

    public void setItalics(boolean italics) {
        this.italics = italics;
    }

    public UnderlinePatterns getUnderLineType() {
        return underLineType;
    }

    public void setUnderLineType(UnderlinePatterns underLineType) {
        this.underLineType = underLineType;
    }

    public boolean isStrikeThrough() {
        return strikeThrough;
    }

    public void setStrikeThrough(boolean strikeThrough) {
        this.strikeThrough = strikeThrough;
    }

    /** A highlight is not kept: the document is written without one. */
    public void setHighLight(boolean highLight) {
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DocxCharElement)) return false;
        DocxCharElement that = (DocxCharElement) o;
        // Text is left out on purpose: "a" in bold red 14 equals "b" in bold red 14, which is what
        // lets them share one run.
        return bold == that.bold && italics == that.italics && strikeThrough == that.strikeThrough
                && fontSize == that.fontSize
                && underLineType == that.underLineType && Objects.equals(color, that.color);
    }

    @Override
    public int hashCode() {
        // Uses the same six fields as equals, so equal styles always hash alike.
        return Objects.hash(bold, italics, underLineType, strikeThrough, color, fontSize);
    }
}
