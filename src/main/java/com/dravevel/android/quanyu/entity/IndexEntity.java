/*
 * Home page payload whose only field is the list of focus images.
 */
package com.dravevel.android.quanyu.entity;

import java.util.List;

/**
 * 首页数据实体
 */
public class IndexEntity {
    private List<FocusEntity> focus;

    public List<FocusEntity> getFocus() {
        return focus;
    }
}
