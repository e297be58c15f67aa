package com.nortavel;

/**
 * The serialized descriptor Mat of one image: rows, cols, OpenCV type and the Base64 of its bytes.
 */
public class ImageDescriptor {
    private int rows;
    private int cols;
    private int type;
    private String data;

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getCols() {
        return cols;
    }

    public void setCols(int cols) {
        this.cols = cols;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
