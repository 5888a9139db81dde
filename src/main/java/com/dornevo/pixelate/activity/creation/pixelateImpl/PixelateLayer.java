/*
 * Plain mutable holder for the grid settings. ZoomEditImageView.initEditSetting copies its five
 * ints out when it is called, so later setter calls do not reach an editor that is already set up.
 */
package com.dornevo.pixelate.activity.creation.pixelateImpl;

/**
 * 像素化参数: 网格的列数和行数, 每个小方块在输出图里的边长(px), 以及底板(模板)的宽高(小方块个数)。
 * 只保存调用方设置的值, 不做任何计算。
 */
public class PixelateLayer {
    // 透明度系数, 只有 Pixelate.getPixelColor 读取
    float alpha = 1;

    /**
     * Every int is 0 until it is set. The editor divides by templateWidth and templateHeight and
     * takes remainders by them and by cols, so these must be above 0 before editing.
     */
    private int cols;
    private int rows;
    private int cubeSize;
    private int templateWidth;
    private int templateHeight;

    public int getCols() {
        return cols;
    }

    public void setCols(int cols) {
        this.cols = cols;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getCubeSize() {
        return cubeSize;
    }

    public void setCubeSize(int cubeSize) {
        this.cubeSize = cubeSize;
    }

    public int getTemplateWidth() {
        return templateWidth;
    }

    public void setTemplateWidth(int templateWidth) {
        this.templateWidth = templateWidth;
    }

    public int getTemplateHeight() {
        return templateHeight;
    }

    public void setTemplateHeight(int templateHeight) {
        this.templateHeight = templateHeight;
    }
}
