/*
 * Immutable pair: ColorAdapter parses the hex string to paint a swatch, and getIndex returns the
 * short index unchanged.
 */
package com.bin.david.smarttable.bean;

/**
 * POI 调色板序号与其显示色
 */
public class PoiColor {
    private short index;
    private String hex;

    public PoiColor(short index, String hex) {
        this.index = index;
        this.hex = hex;
    }

    public short getIndex() {
        return index;
    }

    public String getHex() {
        return hex;
    }
}
