/*
 * Holds the fixed choices the document editor uses: where a document comes from, paragraph
 * alignment, text styles, Chinese named font sizes with point values, and font colors as hex
 * strings. getPoundList turns the size enum into a plain list of points for pickers.
 */
package com.zaltabex.wordlib;

import java.util.ArrayList;
import java.util.List;

/**
 * 文档编辑用到的常量：文件来源、对齐方式、文字样式、字号和字体颜色
 */
public class FontConstant {

    //文档来源：assets 或本地文件
    public enum PathForm {
        ASSETS, LOCAL
    }

    public enum Alignment {
        LEFT, CENTER, RIGHT
    }

    public enum TextStyle {
        BOLD, ITALICS, UNDERLINE, STRIKEOUT, NORMAL
    }

    /**
     * 中文字号，从大到小；磅值取整数（POI 的字号是整磅）
     */
    public enum FontSize {
        /**
         * Declaration order runs from largest to smallest and sets the order of values() and
         * getPoundList.
         */
        ChuHao(42, "初号"), XiaoChu(36, "小初"), YiHao(26, "一号"), XiaoYi(24, "小一"),
        ErHao(22, "二号"), XiaoEr(18, "小二"), SanHao(16, "三号"), XiaoSan(15, "小三"),
        SiHao(14, "四号"), XiaoSi(12, "小四"), WuHao(10, "五号"), XiaoWu(9, "小五");

        private final int pound;
        private final String sizeName;

        FontSize(int pound, String sizeName) {
            this.pound = pound;
            this.sizeName = sizeName;
        }

        public int getPound() {
            return pound;
        }

        public String getSizeName() {
            return sizeName;
        }
    }

    public enum FontColor {
        /**
         * Each value is a #RRGGBB string, the same form DocxCharElement uses for its default
         * color.
         */
        BLACK("#000000"), RED("#FF0000"), ORANGE("#FF9900"), GREEN("#00B050"),
        BLUE("#0070C0"), PURPLE("#7030A0"), GRAY("#808080");

        private final String color;

        FontColor(String color) {
            this.color = color;
        }

        public String getColor() {
            return color;
        }
    }

    //字号磅值列表，与 FontSize 顺序一致
    public static List<Integer> getPoundList() {
        // Follows enum order, so for example the first entry is 42 (ChuHao), the last is 9
        // (XiaoWu), and an index into this list is also an index into FontSize.values().
        List<Integer> list = new ArrayList<>();
        for (FontSize fontSize : FontSize.values()) {
            list.add(fontSize.getPound());
        }
        return list;
    }
}
