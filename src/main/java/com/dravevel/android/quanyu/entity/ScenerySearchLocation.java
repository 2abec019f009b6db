/*
 * Integer x and y pair set at construction. Afterwards only y can change, through setY, while x
 * stays fixed.
 */
package com.dravevel.android.quanyu.entity;

/**
 * 探风景地图上景点标记的位置
 */
public class ScenerySearchLocation {
    private int x;
    private int y;

    public ScenerySearchLocation(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
